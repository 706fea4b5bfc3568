/*
 * Shows one zone's post list, taking the zone id, name and a mine flag from intent extras set by
 * start. The zone name becomes the title. When the flag is set, the name view is recentred, capped
 * in width and made clickable with an extra icon. reload logs an analytics event and opens the
 * add-post screen, or login when no access key is held. When the add-post screen returns OK, or
 * any screen returns code 2, the list fragment in the content container is told to reload.
 */
package com.cynelia.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.community.fragment.ZonePostListFragment;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.login.LoginActivity;
import com.cynelia.util.CommonUtils;

public class ZonePostListActivity extends XJYReturnHomeFragmentActivity {
    
    private final static String POST_TITLE = "发帖";
    
    /**
     * Request code for the add-post screen; onActivityResult checks it again.
     */
    private static final int REQUEST_CODE = 1;
    
    private String zoneId;
    
    private String zoneName;
    
    private boolean isMine = false;
    
    public static void start(Context context, String zoneId, String zoneName, boolean isMine) {
        Intent intent = new Intent(context, ZonePostListActivity.class);
        intent.putExtra("xjy_zone_id", zoneId);
        intent.putExtra("xjy_zone_name", zoneName);
        intent.putExtra("xjy_zone_mine", isMine);
        context.startActivity(intent);
    }
    
    /**
     * Same as the four-argument start, with the mine flag false.
     */
    public static void start(Context context, String zoneId, String zoneName) {
        start(context, zoneId, zoneName, false);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        zoneId = intent.getStringExtra("xjy_zone_id");
        zoneName = intent.getStringExtra("xjy_zone_name");
        if (intent.hasExtra("xjy_zone_mine")) {
            isMine = intent.getBooleanExtra("xjy_zone_mine", false);
        }

        // Reuses the nearby list layout, which provides the content container that the post
        // fragment is added to.
        setContentView(R.layout.activity_nearby_zone_list);
        bindBackButton();
        this.setTitle(zoneName);
        setActionText(POST_TITLE);
        if(isMine){
            TextView zoneNameTV=(TextView)findViewById(R.id.zone_name);
            LayoutParams params=(LayoutParams)zoneNameTV.getLayoutParams();
            DisplayMetrics dm = CommonUtils.getDisplayMetrics2(this);
            int rightDp=150;
            // Caps the name width at the screen width minus 150 dp, converted to pixels by dpToPx.
            int maxWidth = dm.widthPixels - CommonUtils.dpToPx(this, rightDp);
            
            params.width=LayoutParams.WRAP_CONTENT;
            // An anchor of 0 clears the LEFT_OF and RIGHT_OF rules, so CENTER_IN_PARENT alone
            // positions the name.
            params.addRule(RelativeLayout.LEFT_OF,0);
            params.addRule(RelativeLayout.RIGHT_OF,0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            zoneNameTV.setLayoutParams(params);
            zoneNameTV.setMaxWidth(maxWidth);
            
            if (zoneNameTV != null) {
                zoneNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_add_to_zone, 0);
                zoneNameTV.setOnClickListener(new NearbyZoneClickListener(this));
            }
        }
        addFragment();
    }
    
    @Override
    protected final void reload() {
        // The event is logged on every call, whether or not the user is logged in.
        UmengEvents.onEvent(this, "zone_add_post");
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(this);
        } else {
            openAddPost();
        }
    }
    
    private void onRecordStart(){
        Intent intent = getIntent();
        zoneId = intent.getStringExtra("xjy_zone_id");
        zoneName = intent.getStringExtra("xjy_zone_name");
        if (intent.hasExtra("xjy_zone_mine")) {
            isMine = intent.getBooleanExtra("xjy_zone_mine", false);
        }
    }


    private void openAddPost() {
        AddPostActivity.start(zoneId, false, REQUEST_CODE, this);
    }
    
    /**
     * Adds no fragment when the container already holds one, for instance one restored by the
     * fragment manager, so a recreated activity does not stack two lists. The zone id is passed in
     * the fragment's arguments.
     */
    private void addFragment() {
        if (findPostFragment() != null) {
            return;
        }
        ZonePostListFragment f = new ZonePostListFragment();
        Bundle b = new Bundle();
        b.putString("xjy_zone_id", zoneId);
        f.setArguments(b);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, f).commitAllowingStateLoss();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 triggers a reload whatever the request code, while the add-post request also
        // needs RESULT_OK.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refreshPostList();
        }else if(resultCode == 2){
            refreshPostList();
        }
    }
    
    /**
     * The reload is skipped when the container is empty or holds a fragment of another type.
     */
    private void refreshPostList(){
        Fragment f = findPostFragment();
        if (f instanceof ZonePostListFragment) {
            ((ZonePostListFragment)f).reload();
        }
    }

    final Fragment findPostFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
