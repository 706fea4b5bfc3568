/*
 * Lists the user's shipping addresses and opens screens to add or edit one. onCreate starts two
 * independent loads, region data through RegionDataManager and the profile through ProfileLoader.
 * ShowAddressFragment is only placed once both have finished, whichever ends last. The add and
 * edit screens are started for a result; a result of 1 from either drops the current fragment and
 * reloads the profile, which then rebuilds the list.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.Callback;
import com.cynelia.data.ProfileCallback;
import com.cynelia.data.ProfileLoader;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.mode.Profile;
import com.cynelia.fragment.ListPositionActions;
import com.cynelia.fragment.ShowAddressFragment;
import com.cynelia.util.CommonUtils;

import java.io.Serializable;

public class ManageAddressActivity extends XJYReturnHomeFragmentActivity
  implements Callback, ProfileCallback, ListPositionActions
{
  public static final int RESULT_CHANGED = 1;
  private final int addRequestCode = 11;
  /**
   * Set by onComplete when the region load finishes; paired with profileLoaded so the fragment
   * waits for both.
   */
  private boolean addressesReady = false;
  private final int editRequestCode = 10;
  private Profile profile;
  private boolean profileLoaded = false;
  private final String title = "收货地址";

  public static void start(Context context)
  {
    context.startActivity(new Intent(context, ManageAddressActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_address);
    if (AuthSession.getAccessKey() == null)
    {
      finish();
      return;
    }
    RegionDataManager regionDataManager = new RegionDataManager(this);
    regionDataManager.listener = this;
    regionDataManager.startLoading();
    loadAddresses();
    bindBackButton();
    setTitle("收货地址");
    bindRightButton();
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

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Clears RegionDataManager's shared data through a static call when this screen is destroyed.
    RegionDataManager.resetData();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only result 1 (RESULT_CHANGED, which EditAddressActivity sets on success) refreshes; since
    // addressesReady stays true, the next onProfileLoaded shows the new fragment at once.
    if (resultCode == 1)
    {
      FragmentManager fragmentManager = getSupportFragmentManager();
      Fragment fragment = fragmentManager.findFragmentById(2131099678);
      fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
      loadAddresses();
    }
  }

  private void refreshAfterEdit()
  {
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentById(2131099678);
    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    loadAddresses();
  }

  private void removeAddressFragment()
  {
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentById(2131099678);
    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
  }

  private void loadAddresses()
  {
    ProfileLoader profileLoader = new ProfileLoader();
    profileLoader.callback = this;
    profileLoader.loadProfile();
    // The loading view shown here is hidden by onProfileLoaded whether or not data came back.
    showLoading();
  }

  private void initProfileLoader()
  {
    RegionDataManager regionDataManager = new RegionDataManager(this);
    regionDataManager.listener = this;
    regionDataManager.startLoading();
  }

  @Override
  public final void onProfileLoaded(Profile loadedProfile)
  {
    hideLoading();
    // A load that ends after destruction only hides the loading view and changes nothing else.
    if (!this.isDestroyed)
    {
      if (loadedProfile != null)
      {
        this.profileLoaded = true;
        this.profile = loadedProfile;
        if (this.addressesReady)
          showAddressFragment();
      }
      else
      {
        // A null profile shows a no-data toast and leaves profileLoaded false, so no list is shown
        // for this load.
        CommonUtils.showNoDataToast((Context)this);
      }
    }
  }

  @Override
  public final void onComplete()
  {
    // Example: the profile arrives first while addressesReady is false, so nothing shows; this
    // call then sets the flag, sees profileLoaded and shows the list.
    this.addressesReady = true;
    if (this.profileLoaded && !this.isDestroyed)
      showAddressFragment();
  }

  @Override
  public final void onRecordStart()
  {
    startActivityForResult(new Intent(this, AddAddressActivity.class), this.addRequestCode);
  }

  @Override
  public final void onPositionChanged(int position)
  {
    Intent intent = new Intent(this, EditAddressActivity.class);
    // The address at the tapped position is passed as a Serializable extra, which
    // EditAddressActivity forwards to its fragment; position must index profile.addresses.
    intent.putExtra("shipping_address", (Serializable)this.profile.addresses.get(position));
    startActivityForResult(intent, this.editRequestCode);
  }

  @Override
  public final void hidePage(int position)
  {
  }

  /**
   * replace lets a list already in the container give way to the new one; without a profile the
   * fragment gets no arguments.
   */
  private void showAddressFragment()
  {
    ShowAddressFragment addressFragment = new ShowAddressFragment();
    addressFragment.setSelectMode(false);
    if (this.profile != null)
    {
      Bundle args = new Bundle();
      args.putSerializable("profile", this.profile);
      addressFragment.setArguments(args);
    }
    addressFragment.setListener(this);
    getSupportFragmentManager().beginTransaction().replace(2131099678, addressFragment).commitAllowingStateLoss();
  }

  private void replaceFragment(Fragment fragment)
  {
    getSupportFragmentManager().beginTransaction().replace(2131099678, fragment).commitAllowingStateLoss();
  }

  private static void noop()
  {
  }
}
