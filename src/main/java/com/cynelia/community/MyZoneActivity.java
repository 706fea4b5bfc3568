/*
 * Shows the user's own activity as three tabs. Each tab is backed by one list fragment that is
 * created on first use and then kept for reuse. A tab click changes contentType, which swaps the
 * matching fragment into the content container and updates which tab looks selected. A result with
 * code 2 either refreshes one post in the mine and liked lists, when a post id comes back, or asks
 * the visible fragment to refresh. The enum at the end maps the three tab kinds to and from fixed
 * ints.
 */
package com.cynelia.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.community.fragment.MyLikedPostListFragment;
import com.cynelia.community.fragment.MyPostListFragment;
import com.cynelia.community.fragment.MyReplyListFragment;

public class MyZoneActivity extends XJYReturnHomeFragmentActivity implements
        OnClickListener {
    
    /**
     * Fixed header title; NearbyZoneListActivity uses the same text for its action label.
     */
    private final String title = "我的足迹";
    
    private View tabMine;
    
    private View tabReply;
    
    private View tabLiked;
    
    /**
     * Starts on the mine tab, which onCreate shows; only setContentType changes it afterwards.
     */
    private ContentType contentType = ContentType.MINE;
    
    /**
     * The three fragments below are created lazily by their getters and reused, so returning to a
     * tab shows the same instance rather than a new one.
     */
    private MyPostListFragment postFragment;
    
    private MyReplyListFragment replyFragment;
    
    private MyLikedPostListFragment likedFragment;
    
    public static void start(Context context) {
        Intent intent = new Intent(context, MyZoneActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zone);
        bindBackButton();
        this.setTitle(title);
        bindRightButton();
        // The fragment is placed before the tabs are bound. updateTabs must run after bindTabs,
        // since it calls setSelected on the tab views that bindTabs looks up.
        onRecordStart();
        bindTabs();
        updateTabs();
    }
    
    /**
     * Picks the fragment for the current contentType and replaces whatever the container holds.
     * commitAllowingStateLoss lets the swap go through even after state has been saved, at the
     * risk of that change being lost on restore.
     */
    private void onRecordStart() {
        Fragment f = null;
        switch (contentType) {
        case MINE:
            f = getPostFragment();
            break;
        case REPLY:
            f = getReplyFragment();
            break;
        case LIKED:
            f = getLikedFragment();
            break;
        default:
            f = getPostFragment();
            break;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, f).commitAllowingStateLoss();
    }
    
    private void bindTabs() {
        tabMine = findViewById(R.id.tab_mine);
        tabMine.setOnClickListener(this);
        tabReply = findViewById(R.id.tab_reply);
        tabReply.setOnClickListener(this);
        tabLiked = findViewById(R.id.tab_liked);
        tabLiked.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tab_mine:
            setContentType(ContentType.MINE);
            break;
        case R.id.tab_reply:
            setContentType(ContentType.REPLY);
            break;
        case R.id.tab_liked:
            setContentType(ContentType.LIKED);
            break;
        default:
            break;
        }
    }
    
    private void updateTabs() {
        switch (contentType) {
        case MINE:
            tabMine.setSelected(true);
            tabReply.setSelected(false);
            tabLiked.setSelected(false);
            break;
        case REPLY:
            tabMine.setSelected(false);
            tabReply.setSelected(true);
            tabLiked.setSelected(false);
            break;
        case LIKED:
            tabMine.setSelected(false);
            tabReply.setSelected(false);
            tabLiked.setSelected(true);
            break;
        default:
            break;
        }
    }
    
    /**
     * A click on the tab already shown is ignored, so its fragment is not replaced again.
     * Otherwise the fragment swap and the tab highlight change together.
     */
    private void setContentType(ContentType contentType) {
        if (contentType != this.contentType) {
            this.contentType = contentType;
            onRecordStart();
            updateTabs();
        }
    }
    
    private Fragment createFragment() {
        Fragment f = null;
        switch (contentType) {
        case MINE:
            f = getPostFragment();
            break;
        case REPLY:
            f = getReplyFragment();
            break;
        case LIKED:
            f = getLikedFragment();
            break;
        default:
            f = getPostFragment();
            break;
        }
        return f;
    }
    
    /**
     * Returns the fragment now in the content container, or null when there is none or the lookup
     * throws.
     */
    private Fragment findCurrentFragment() {
        Fragment f = null;
        try {
            FragmentManager fm = getSupportFragmentManager();
            f = fm.findFragmentById(R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }
    
    private Fragment getPostFragment() {
        if (postFragment == null) {
            postFragment = new MyPostListFragment();
        }
        return postFragment;
    }
    
    private Fragment getReplyFragment() {
        if (replyFragment == null) {
            replyFragment = new MyReplyListFragment();
        }
        return replyFragment;
    }
    
    private Fragment getLikedFragment() {
        if (likedFragment == null) {
            likedFragment = new MyLikedPostListFragment();
        }
        return likedFragment;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the only result handled, and only when data is present: a returned post id
        // refreshes that post, while no id refreshes the visible list.
        if (resultCode == 2) {
            if (data != null) {
                String id = data.getStringExtra("xjy_post_id");
                if (id != null) {
                    onTextEntered(id);
                } else {
                    refreshCurrentFragment();
                }
            }
        }
    }
    
    /**
     * Refreshes the given post in the mine and liked fragments, each only if it has been created
     * and implements PostRefreshable; the reply fragment is not touched.
     */
    private void onTextEntered(String postId) {
        if (postFragment instanceof PostRefreshable) {
            postFragment.refreshPost(postId);
        }
        if (likedFragment instanceof PostRefreshable) {
            likedFragment.refreshPost(postId);
        }
    }
    
    /**
     * A visible fragment that does not implement PostRefreshable is left as it is.
     */
    private void refreshCurrentFragment() {
        Fragment f = findCurrentFragment();
        if (f instanceof PostRefreshable) {
            ((PostRefreshable)f).refresh();
        }
    }
    
    /**
     * 几个列表类型：我发的贴/我回复的/赞过的
     * 
     */
    public enum ContentType {
        
        MINE, REPLY, LIKED;
        /**
         * Int codes that int2Enum and Enum2Int below pair with the constants.
         */
        public static final int MINE_INT = 0;
        public static final int REPLY_INT = 1;
        public static final int LIKED_INT = 2;
        
        /**
         * Any unknown code, for example 7, falls back to MINE.
         */
        public static ContentType int2Enum(int type) {
            ContentType contentType;
            switch (type) {
            case MINE_INT:
                contentType = MINE;
                break;
            case REPLY_INT:
                contentType = REPLY;
                break;
            case LIKED_INT:
                contentType = LIKED;
                break;
            default:
                contentType = MINE;
                break;
            }
            return contentType;
        }
        
        /**
         * Inverse of int2Enum for the three constants. A null argument throws, because a switch on
         * an enum dereferences it.
         */
        public static int Enum2Int(ContentType type) {
            int intType;
            switch (type) {
            case MINE:
                intType = MINE_INT;
                break;
            case REPLY:
                intType = REPLY_INT;
                break;
            case LIKED:
                intType = LIKED_INT;
                break;
            default:
                intType = MINE_INT;
                break;
            }
            return intType;
        }
    }
    
}
