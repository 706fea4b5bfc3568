/*
 * Switches between three deal lists, selling, bought and joined, inside one container, driven by
 * three tab views. currentTab holds the choice and starts at MY_SELLING. selectTab updates it,
 * then showTabFragment swaps in that tab's fragment and updateTabSelection marks the matching
 * view. Each list fragment is created on first use and kept in a field, so returning to a tab puts
 * back the same instance.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cynelia.R;
import com.cynelia.data.UmengEvents;
import com.cynelia.fragment.MyJoinedListFragment;
import com.cynelia.fragment.MybuyingListFragment;
import com.cynelia.fragment.MysellingListFragment;

public class MyDealActivity extends XJYReturnHomeFragmentActivity
  implements View.OnClickListener
{
  private MybuyingListFragment boughtFragment;
  /**
   * Default tab; onCreate shows its list before any click.
   */
  private MyDealType currentTab = MyDealType.MY_SELLING;
  private MyJoinedListFragment joinedFragment;
  private View joinedTab;
  private final String title = "我的小交易";
  private View boughtTab;
  private MysellingListFragment sellingFragment;
  private View sellingTab;

  public static void start(Context context)
  {
    context.startActivity(new Intent(context, MyDealActivity.class));
    UmengEvents.onEvent(context, "my_deals");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_deal);
    bindBackButton();
    setTitle("我的小交易");
    bindRightButton();
    // The fragment is shown before the tab views are looked up, but updateTabSelection must wait
    // until all three are assigned because it calls setSelected on each.
    showTabFragment();
    this.sellingTab = findViewById(R.id.selling_tab);
    this.sellingTab.setOnClickListener(this);
    this.boughtTab = findViewById(R.id.bought_tab);
    this.boughtTab.setOnClickListener(this);
    this.joinedTab = findViewById(R.id.joined_tab);
    this.joinedTab.setOnClickListener(this);
    updateTabSelection();
  }

  private void onRecordStart()
  {
    this.sellingTab = findViewById(R.id.selling_tab);
    this.sellingTab.setOnClickListener(this);
    this.boughtTab = findViewById(R.id.bought_tab);
    this.boughtTab.setOnClickListener(this);
    this.joinedTab = findViewById(R.id.joined_tab);
    this.joinedTab.setOnClickListener(this);
  }

  private void updateTabSelection()
  {
    // Exactly one tab view ends up selected; e.g. MY_BOUGHT selects the bought view and clears the
    // other two.
    switch (this.currentTab)
    {
    case MY_SELLING:
      this.sellingTab.setSelected(true);
      this.boughtTab.setSelected(false);
      this.joinedTab.setSelected(false);
      break;
    case MY_BOUGHT:
      this.sellingTab.setSelected(false);
      this.boughtTab.setSelected(true);
      this.joinedTab.setSelected(false);
      break;
    case MY_JOINED:
      this.sellingTab.setSelected(false);
      this.boughtTab.setSelected(false);
      this.joinedTab.setSelected(true);
      break;
    default:
      break;
    }
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.selling_tab:
      selectTab(MyDealType.MY_SELLING);
      break;
    case R.id.bought_tab:
      selectTab(MyDealType.MY_BOUGHT);
      break;
    case R.id.joined_tab:
      selectTab(MyDealType.MY_JOINED);
      break;
    default:
      break;
    }
  }

  /**
   * A tap on the tab already shown returns early, so its fragment is not replaced again.
   */
  private void selectTab(MyDealType tab)
  {
    if (tab != this.currentTab)
    {
      this.currentTab = tab;
      showTabFragment();
      updateTabSelection();
    }
  }

  void showTabFragment()
  {
    Fragment fragment;
    switch (this.currentTab)
    {
    case MY_SELLING:
      fragment = getSellingFragment();
      break;
    case MY_BOUGHT:
      // Only the bought list gets a clear action, attached once when its fragment is first
      // created.
      if (this.boughtFragment == null)
      {
        this.boughtFragment = new MybuyingListFragment();
        this.boughtFragment.setClearAction(new MyDealCallbackImpl(this));
      }
      fragment = this.boughtFragment;
      break;
    case MY_JOINED:
      if (this.joinedFragment == null)
        this.joinedFragment = new MyJoinedListFragment();
      fragment = this.joinedFragment;
      break;
    // Any other tab value falls back to the selling list.
    default:
      fragment = getSellingFragment();
      break;
    }
    // replace drops whatever fragment the container held; commitAllowingStateLoss lets a switch go
    // through even after state was saved.
    getSupportFragmentManager().beginTransaction().replace(2131099678, fragment).commitAllowingStateLoss();
  }

  private Fragment getTabFragment()
  {
    Fragment fragment;
    switch (this.currentTab)
    {
    case MY_SELLING:
      fragment = getSellingFragment();
      break;
    case MY_BOUGHT:
      if (this.boughtFragment == null)
      {
        this.boughtFragment = new MybuyingListFragment();
        this.boughtFragment.setClearAction(new MyDealCallbackImpl(this));
      }
      fragment = this.boughtFragment;
      break;
    case MY_JOINED:
      if (this.joinedFragment == null)
        this.joinedFragment = new MyJoinedListFragment();
      fragment = this.joinedFragment;
      break;
    default:
      fragment = getSellingFragment();
      break;
    }
    return fragment;
  }

  /**
   * Lazy getter shared by the selling case and the fallback case of the switch.
   */
  private Fragment getSellingFragment()
  {
    if (this.sellingFragment == null)
      this.sellingFragment = new MysellingListFragment();
    return this.sellingFragment;
  }

  private Fragment getBoughtFragment()
  {
    if (this.boughtFragment == null)
    {
      this.boughtFragment = new MybuyingListFragment();
      this.boughtFragment.setClearAction(new MyDealCallbackImpl(this));
    }
    return this.boughtFragment;
  }

  private Fragment getJoinedFragment()
  {
    if (this.joinedFragment == null)
      this.joinedFragment = new MyJoinedListFragment();
    return this.joinedFragment;
  }
}
