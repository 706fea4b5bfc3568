/*
 * Edits one shipping address inside a fragment and closes with a result code its caller can check.
 * onCreate needs an access key, wires the save and delete views, and either reuses a restored
 * EditAddressFragment or builds one from the shipping_address extra. A save click asks the
 * fragment to loadSelectedRegion, and the fragment reports back through the overridden callbacks.
 * onRecordStart and onLoadFailure hide the loading view, set result 1 or -1 and finish.
 */
package com.cynelia.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.fragment.EditAddressFragment;
import com.cynelia.fragment.HomeTabListener;

import java.io.Serializable;

public class EditAddressActivity extends XJYReturnHomeFragmentActivity
  implements View.OnClickListener, HomeTabListener
{
  EditAddressFragment addressFragment;
  private final String saveText = "保存";
  private final String title = "编辑收货地址";

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_address);
    // Without an access key the screen finishes before any view or fragment is wired.
    if (AuthSession.getAccessKey() == null)
    {
      finish();
      return;
    }
    findViewById(2131099681).setOnClickListener(this);
    findViewById(2131099680).setOnClickListener(this);
    // After a restore the framework has already re-added the fragment, so it is reused and only
    // its listener is set again rather than adding a second one.
    Fragment restored = getSupportFragmentManager().findFragmentById(2131099678);
    if (restored instanceof EditAddressFragment)
    {
      this.addressFragment = (EditAddressFragment)restored;
      this.addressFragment.setListener(this);
    }
    else
    {
      initFragment();
    }
    bindBackButton();
    setTitle("编辑收货地址");
    TextView saveButton = (TextView)findViewById(2131099849);
    saveButton.setText("保存");
    saveButton.setOnClickListener(this);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  private void initFragment()
  {
    this.addressFragment = new EditAddressFragment();
    this.addressFragment.setListener(this);
    // When no address extra is passed, the fragment gets no arguments at all.
    Serializable address = getIntent().getSerializableExtra("shipping_address");
    if (address != null)
    {
      Bundle args = new Bundle();
      args.putSerializable("shipping_address", address);
      this.addressFragment.setArguments(args);
    }
    getSupportFragmentManager().beginTransaction().add(2131099678, this.addressFragment).commit();
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // This view and the save TextView both lead to the same save request through the fragment.
    case 2131099680:
    case 2131099849:
      this.addressFragment.loadSelectedRegion();
      break;
    case 2131099681:
      // The delete path only shows a confirmation; ConfirmAddressClickListener handles the
      // positive button and DismissDialogListener the negative one.
      new AlertDialog.Builder(this).setMessage("确定删除收货地址？").setNegativeButton("取消", new DismissDialogListener(this)).setPositiveButton("确定", new ConfirmAddressClickListener(this)).create().show();
      break;
    default:
      break;
    }
  }

  private void requestSave()
  {
    this.addressFragment.loadSelectedRegion();
  }

  private void showDeleteDialog()
  {
    new AlertDialog.Builder(this).setMessage("确定删除收货地址？").setNegativeButton("取消", new DismissDialogListener(this)).setPositiveButton("确定", new ConfirmAddressClickListener(this)).create().show();
  }

  private void showDeleteDialogAgain()
  {
    new AlertDialog.Builder(this).setMessage("确定删除收货地址？").setNegativeButton("取消", new DismissDialogListener(this)).setPositiveButton("确定", new ConfirmAddressClickListener(this)).create().show();
  }

  @Override
  public final void onLoadStart()
  {
    showLoading();
  }

  @Override
  public final void onRecordStart()
  {
    hideLoading();
    // ManageAddressActivity rebuilds its list only on result 1; the failure path below sets -1,
    // which it ignores.
    setResult(1);
    finish();
  }

  @Override
  public final void onLoadFailure()
  {
    hideLoading();
    setResult(-1);
    finish();
  }

  private static void noteMessage(String message)
  {
  }
}
