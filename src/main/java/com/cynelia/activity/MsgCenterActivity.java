/*
 * Shows the message list and offers to mark all messages read. onCreate needs an access key, then
 * puts a MsgExpListFragment in its container. reload is overridden to show a confirm dialog whose
 * listener is MsgCenterConfirmListener. A LoginManager is created lazily by onRecordStart or
 * markAllReadLocal, receives activity results, and is cancelled on destroy.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginManager;
import com.cynelia.data.UmengEvents;
import com.cynelia.fragment.MsgExpListFragment;
import com.cynelia.login.InputMobileBindActivity;
import com.cynelia.widget.MessageDialog;

public class MsgCenterActivity extends XJYReturnHomeFragmentActivity
{
  private final String markAllReadText = "全部已读";
  private LoginManager markReadHelper;
  private MsgExpListFragment msgFragment;
  private final String title = "消息";

  public static void start(Context context)
  {
    context.startActivity(new Intent(context, MsgCenterActivity.class));
    UmengEvents.onEvent(context, "msg_center");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_msg_center);
    if (AuthSession.getAccessKey() == null)
    {
      finish();
      return;
    }
    this.msgFragment = new MsgExpListFragment();
    // replace rather than add, so any fragment already in the container is swapped for this new
    // instance.
    getSupportFragmentManager().beginTransaction().replace(2131100321, this.msgFragment).commit();
    bindBackButton();
    setTitle("消息");
    setActionText("全部已读");
  }

  @Override
  protected final void reload()
  {
    MessageDialog dialog = new MessageDialog(this);
    // The buttons report to MsgCenterConfirmListener, which holds this activity; nothing in this
    // method changes any message.
    dialog.withMessage("全部标记为已读").setBodyText("将所有消息标记为已读，可能会遗漏重要的交易消息。").setLeftButtonText("取消").setRightButtonText("全部已读").setListener(new MsgCenterConfirmListener(this));
    dialog.show();
  }

  void refreshMsgList()
  {
    Fragment fragment = getMsgFragment();
    // The instanceof test also covers a missing fragment, since it is false for null.
    if ((fragment instanceof MsgExpListFragment))
      ((MsgExpListFragment)fragment).reloadData();
  }

  public final void onRecordStart()
  {
    // Created once and kept in the field, so onActivityResult and onDestroy reach the same
    // instance.
    if (this.markReadHelper == null)
      this.markReadHelper = new LoginManager(this);
    this.markReadHelper.loginQq();
  }

  public final void markAllReadLocal()
  {
    if (this.markReadHelper == null)
      this.markReadHelper = new LoginManager(this);
    this.markReadHelper.loginSina();
  }

  public final void openMobileBind()
  {
    startActivity(new Intent(this, InputMobileBindActivity.class));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results go to the helper first, if one exists, and then to the base class.
    if (this.markReadHelper != null)
      this.markReadHelper.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    Fragment fragment = getMsgFragment();
    // A new intent to the running screen clears the list before refreshing it, so it is rebuilt
    // from scratch.
    if ((fragment instanceof MsgExpListFragment))
    {
      MsgExpListFragment listFragment = (MsgExpListFragment)fragment;
      listFragment.resetList();
      listFragment.refreshList();
    }
  }

  @Override
  protected final void showPushDialog(Intent intent)
  {
  }

  final Fragment getMsgFragment()
  {
    return getSupportFragmentManager().findFragmentById(2131100321);
  }

  private void refreshMsgFragment()
  {
    Fragment fragment = getMsgFragment();
    if ((fragment instanceof MsgExpListFragment))
    {
      MsgExpListFragment listFragment = (MsgExpListFragment)fragment;
      listFragment.resetList();
      listFragment.refreshList();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy()
  {
    // cancelAll runs before the field is cleared; the refresh_new_state broadcast is sent on every
    // destroy, even when onCreate finished early.
    if (this.markReadHelper != null)
    {
      this.markReadHelper.cancelAll();
      this.markReadHelper = null;
    }
    sendBroadcast(new Intent("com.cynelia.refresh_new_state"));
    super.onDestroy();
  }

  private void onTextEntered(String action)
  {
    sendBroadcast(new Intent(action));
  }

  @Override
  protected final void sendReturnHome()
  {
    sendBroadcast(new Intent("com.cynelia.return_home"));
  }
}
