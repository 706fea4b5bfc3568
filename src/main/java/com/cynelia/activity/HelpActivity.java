/*
 * Opens the in-app browser on a fixed help page with a fixed title, and records an analytics event
 * named help each time start is called.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.data.UmengEvents;

public class HelpActivity extends XJYBrowserActivity
{
  protected final String url = "http://mobile43.market.example/apphelp_for_android";
  private final String title = "玩转小交易";

  public static void start(Context context)
  {
    context.startActivity(new Intent(context, HelpActivity.class));
    UmengEvents.onEvent(context, "help");
  }

  @Override
  protected String getStartUrl()
  {
    return "http://mobile43.market.example/apphelp_for_android";
  }

  @Override
  protected final String getPageTitle()
  {
    return "玩转小交易";
  }

  /**
   * Analytics timing is paired: onResume here and onPause below must both report to MobclickAgent.
   */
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
}
