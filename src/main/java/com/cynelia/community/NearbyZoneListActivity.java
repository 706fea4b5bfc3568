/*
 * Hosts the nearby-zones list fragment under a title that can include the zone count. The count
 * arrives as an intent extra set by start: a positive count is appended in brackets, and otherwise
 * the plain title is used. reload sends the user to login when no access key is held, and to
 * MyZoneActivity otherwise.
 */
package com.cynelia.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.community.fragment.NearbyZoneListFragment;
import com.cynelia.data.AuthSession;
import com.cynelia.login.LoginActivity;

/**
 * 跳入社区的页面
 * 
 */
public class NearbyZoneListActivity extends XJYReturnHomeFragmentActivity {
    
    private static final String ZONE_COUNT_KEY = "zone_count";
    
    private static final String MY_ZONE_TITLE = "我的足迹";
    
    private static final String NEARBY_TITLE = "身边的小区";
    
    /**
     * Stays null when the activity is started without the count extra, so setTitle then receives
     * null.
     */
    private String title = null;
    
    public static void start(Context context, int zoneCount) {
        Intent intent = new Intent(context, NearbyZoneListActivity.class);
        intent.putExtra(ZONE_COUNT_KEY, zoneCount);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_zone_list);
        bindBackButton();
        if(getIntent().hasExtra(ZONE_COUNT_KEY)){
            int zoneCount = getIntent().getIntExtra(ZONE_COUNT_KEY, 0);
            if(zoneCount > 0){
                // For a count of 5, this yields the nearby title followed by (5).
                title = NEARBY_TITLE + "("+zoneCount+")";
            }else {
                title = NEARBY_TITLE;
            }
        }
        this.setTitle(title);
        setActionText(MY_ZONE_TITLE);
        addFragment();
    }
    
    private void onRecordStart(){
        if(getIntent().hasExtra(ZONE_COUNT_KEY)){
            int zoneCount = getIntent().getIntExtra(ZONE_COUNT_KEY, 0);
            if(zoneCount > 0){
                title = NEARBY_TITLE + "("+zoneCount+")";
            }else {
                title = NEARBY_TITLE;
            }
        }
    }


    /**
     * Uses add rather than replace, and adds nothing when the container already holds a fragment,
     * e.g. one restored after recreation.
     */
    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.content) != null) {
            return;
        }
        NearbyZoneListFragment f = new NearbyZoneListFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, f).commitAllowingStateLoss();
    }
    
    /**
     * Checks the access key on each call, so a user who has since logged in goes straight to their
     * zone page.
     */
    @Override
    protected final void reload() {
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(this);
        } else {
            MyZoneActivity.start(this);
        }
    }
}
