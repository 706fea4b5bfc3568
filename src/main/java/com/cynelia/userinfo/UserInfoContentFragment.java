/*
 * Shows a user's profile summary as the header of a ListView whose rows come from a
 * UserInfoAdapter keyed by that user's uid. The UserInfoDetail arrives in the fragment arguments
 * under "user_detail" in onCreate. onCreateView builds the list, binds the header from that detail
 * and starts the adapter load. The adapter reports back through the ItemListView callbacks:
 * onComplete and onFailure record the loaded count and bind the items row. Clicks on the header
 * rows and link icons all route through onClick, which opens browsers, detail screens or the
 * account-binding screen.
 */
package com.cynelia.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.WeiboBrowserActivity;
import com.cynelia.adapter.ItemListView;
import com.cynelia.adapter.UserInfoAdapter;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.UserInfoResponse.UserInfoDetail;
import com.cynelia.login.BindAccountActivity;

import java.util.List;

/**
 * Implements ItemListView so the adapter can report back. Only onComplete and onFailure do work;
 * the other callbacks have empty bodies.
 */
public class UserInfoContentFragment extends Fragment implements View.OnClickListener, ItemListView {
    
    /**
     * listView上所有Item的个数，进入页面时值初始化为-1
     */
    private int itemCount = -1;
    /**
     * Sum of the three friend-list sizes computed in bindViews. onCommonFriendsClick opens the
     * friends screen only when it is above zero.
     */
    private int friendCount = 0;
    
    /**
     * Progress indicator inside the header. It is hidden when created and when loading ends, and
     * cleared in onDestroyView so that late adapter callbacks skip it.
     */
    private View progressView;
    
    /**
     * Stays null when the fragment has no arguments. In that case no header binding and no adapter
     * load take place.
     */
    private UserInfoDetail userDetail;
    
    /**
     * Created only in onCreateView, and only when userDetail is non-null. Its getDataCount
     * supplies itemCount.
     */
    private UserInfoAdapter friendsAdapter;
    /**
     * The host activity captured in onCreate. It is used to build views, read resources and create
     * intents.
     */
    private Context context;
    
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        
        Bundle args = getArguments();
        // Without arguments userDetail stays null, and onCreateView then builds a list that has
        // only the header and footer.
        if (args == null) {
            return;
        }
        userDetail = (UserInfoDetail) args.getSerializable("user_detail");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code. A cache hint of 0 (transparent) and a divider height of 0
        // give a transparent list without dividers.
        ListView listView = new ListView(context);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.list_selector_background);
        listView.setBackgroundColor(Color.WHITE);
        listView.setVerticalScrollBarEnabled(false);
        // The same horizontal padding from a dimension resource is applied on both sides, with no
        // vertical padding.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.UserInfoMarginLeftAndRight);
        listView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
        
        // Inflated with a null parent; the header is attached by addHeaderView below, not by the
        // inflater.
        View headerView = inflater.inflate(R.layout.user_info_content_header, null);
        progressView = headerView.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);
        
        if(userDetail != null) {
            bindViews(headerView);
        }
        
        // The header and footer are added before setAdapter, which ListView on older Android
        // releases requires.
        listView.addHeaderView(headerView);
        
        listView.addFooterView(inflater.inflate(R.layout.user_info_content_footer, null));
        
        if (userDetail != null) {
            String uid = userDetail.getUid();
            friendsAdapter = new UserInfoAdapter(context, uid);
            listView.setAdapter(friendsAdapter);
            // The listener is set before load so that completion callbacks reach this fragment.
            friendsAdapter.setListener(this);
            friendsAdapter.load();
        }
        
        return listView;
    }
    
    @Override
    public void onDestroyView() {
        // Dropping the reference lets adapter callbacks that arrive after the view is gone skip
        // the progress update.
        progressView = null;
        super.onDestroyView();
    }
    
    /**
     * Fills the header from userDetail: the social links, the relationship text, the bind-account
     * controls chosen by relationship and session state, and the common-friends count.
     */
    private void bindViews(View v) {
        if (userDetail == null) return;
        
        bindSocialLinks(v);
        
        TextView mutualText = (TextView) v.findViewById(R.id.mutual_text);
        String relationship = userDetail.getRelationship();
        if (relationship != null )   {
            mutualText.setVisibility(View.VISIBLE);
            mutualText.setText(relationship);
        }
        else {
            mutualText.setVisibility(View.GONE);
        }
        
        // 这两个文本在同一位置显示，这不太好的写法
        TextView bindAccountText = (TextView) v.findViewById(R.id.bind_and_relationship);
        View bindAccountButton = v.findViewById(R.id.menu_button);
        View unbindAccountButton = v.findViewById(R.id.bind_account);
        View relationshipNoticeText = v.findViewById(R.id.relationship_notice);
        View relationshipLayout = v.findViewById(R.id.relationship_invent);
        
        // Four cases follow from whether a relationship exists and whether the session is
        // incomplete. With both, the bind text, button and notice show. With a relationship only,
        // the button shows without a click listener. With an incomplete session only, the bind
        // text, both buttons and the relationship layout show. With neither, only the button is
        // hidden.
        boolean incompleteSession = AuthSession.isSessionIncomplete();
        if (relationship != null && incompleteSession) {
            bindAccountText.setVisibility(View.VISIBLE);
            bindAccountText.setText("绑定其他账号");
            bindAccountButton.setVisibility(View.VISIBLE);
            bindAccountButton.setOnClickListener(this);
            unbindAccountButton.setVisibility(View.GONE);
            relationshipNoticeText.setVisibility(View.VISIBLE);
            relationshipLayout.setVisibility(View.GONE);
        }
        else if(relationship != null) {
            bindAccountButton.setVisibility(View.VISIBLE);
            relationshipNoticeText.setVisibility(View.GONE);
            relationshipLayout.setVisibility(View.GONE);
            bindAccountText.setVisibility(View.GONE);
            unbindAccountButton.setVisibility(View.GONE);
        }
        else if (incompleteSession) {
            bindAccountButton.setVisibility(View.VISIBLE);
            bindAccountButton.setOnClickListener(this);
            unbindAccountButton.setVisibility(View.VISIBLE);
            relationshipNoticeText.setVisibility(View.GONE);
            relationshipLayout.setVisibility(View.VISIBLE);
            bindAccountText.setVisibility(View.VISIBLE);
            bindAccountText.setText("绑定其他账号，查看好友关系");
        }
        else {
            // Only the button is changed here; the other four views keep whatever visibility the
            // layout gives them.
            bindAccountButton.setVisibility(View.GONE);
        }
        
        // 共同好友
        View commonFriendsMargin = v.findViewById(R.id.common_friends_margin);
        
        // 统计共同好友的数量
        int statsSum = 0;
        // A null list counts as zero. For example, 2 common friends, null QQ friends and 3 phone
        // friends give 5.
        List commonFriends = userDetail.getCommonFriends();
        if (commonFriends != null) {
            statsSum += commonFriends.size();
        }
        List qqFriends = userDetail.getQqFriends();
        if (qqFriends != null) {
            statsSum += qqFriends.size();
        }
        List phoneFriends = userDetail.getPhoneFriends();
        if (phoneFriends != null) {
            statsSum += phoneFriends.size();
        }
        
        // Stored so that onCommonFriendsClick can check the count later without recomputing it.
        friendCount = statsSum; 
        
        TextView commonFriendsText = (TextView) v.findViewById(R.id.common_friends_text);
        commonFriendsText.setText(statsSum + "");
        View commonFriendsArrow = v.findViewById(R.id.common_friends_arrow);
        // Only a positive count makes the row clickable, shows the arrow and marks the text
        // selected. At 0 the number still shows, but the arrow is hidden.
        if (statsSum > 0) {
            commonFriendsMargin.setOnClickListener(this);
            commonFriendsArrow.setVisibility(View.VISIBLE);
            commonFriendsText.setSelected(true);
        }
        else {
            commonFriendsArrow.setVisibility(View.GONE);
            commonFriendsText.setSelected(false);
        }
    }

    /**
     * 绑定并监听社交链接
     * 
     * @param v 根View
     */
    private void bindSocialLinks(View v) {
        View socialLinkLayout = v.findViewById(R.id.social_link_layout);
        // The whole section is hidden unless at least one of the four URLs is non-null. Inside the
        // section, each icon gets a click listener when its URL exists and is hidden otherwise.
        if (hasSocialLinks()) {
            socialLinkLayout.setVisibility(View.VISIBLE);
            
            String weiboUrl = userDetail.getWeiboUrl();
            View sineWeiboLink = v.findViewById(R.id.sine_weibo_icon);
            if (weiboUrl != null) {
                sineWeiboLink.setOnClickListener(this);
            }
            else {
                sineWeiboLink.setVisibility(View.GONE);
            }
            
            String tencentWeboUrl = userDetail.getTencentWeboUrl();
            View tencentWeiboLink = v.findViewById(R.id.tencent_weibo_icon);
            if (tencentWeboUrl != null) {
                tencentWeiboLink.setOnClickListener(this);
            }
            else {
                tencentWeiboLink.setVisibility(View.GONE);
            }
            
            String qzoneUrl = userDetail.getQzoneUrl();
            View qzoneLink = v.findViewById(R.id.qzone_icon);
            if (qzoneUrl != null) {
                qzoneLink.setOnClickListener(this);
            }
            else {
                qzoneLink.setVisibility(View.GONE);
            }
            
            String renrenUrl = userDetail.getRenrenUrl();
            View renrenLink = v.findViewById(R.id.renren_icon);
            if (renrenUrl != null) {
                renrenLink.setOnClickListener(this);
            }
            else {
                renrenLink.setVisibility(View.GONE);
            }
            
        }
        else {
            socialLinkLayout.setVisibility(View.GONE);
        }
    }

    private static void doNothing() {}
    private boolean hasSocialLinks() {
        return userDetail != null
                &&(userDetail.getWeiboUrl() != null
                    || userDetail.getTencentWeboUrl() != null
                    || userDetail.getQzoneUrl() != null
                    || userDetail.getRenrenUrl() != null);
    }
    
    /**
     * Shows itemCount in the items row. With a positive count the row becomes clickable and shows
     * its arrow. Otherwise the row gets a shadow background, its divider is hidden and the arrow
     * becomes invisible but still takes up space.
     */
    private void bindMoreItems(View v) {
        TextView moreItemsText = (TextView) v.findViewById(R.id.more_items_text);
        moreItemsText.setText(itemCount + "");
        View moreItems = v.findViewById(R.id.more_items);
        View moreItemsArrow = v.findViewById(R.id.more_items_arrow);
        if (itemCount > 0) {
            moreItems.setOnClickListener(this);
            moreItemsArrow.setVisibility(View.VISIBLE);
        } else {
            // The padding is saved before setBackgroundResource and reapplied after it, because
            // setting a background drawable can replace a view's padding with the drawable's
            // padding.
            int leftPadding = moreItems.getPaddingLeft();
            int rightPadding = moreItems.getPaddingRight();
            int topPadding = moreItems.getPaddingTop();
            int bottomPadding = moreItems.getPaddingBottom();
            moreItems.setBackgroundResource(R.drawable.profile_item_shadew_bg);
            moreItems.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            
            // 如果没有相关商品，则将“商品列表”一行下面的商品列表提示分割线隐藏
            View moreItemsMargin = v.findViewById(R.id.more_items_divider);
            moreItemsMargin.setVisibility(View.GONE);
            moreItemsArrow.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 统计好友的数量
     * 
     * @return 好友总数
     */
    private int countFriends() {
        // Uses the same null-tolerant sum as bindViews and also updates friendCount. userDetail
        // must be non-null when this is called.
        int statsSum = 0;
        List commonFriends = userDetail.getCommonFriends();
        if (commonFriends != null) {
            statsSum += commonFriends.size();
        }
        List qqFriends = userDetail.getQqFriends();
        if (qqFriends != null) {
            statsSum += qqFriends.size();
        }
        List phoneFriends = userDetail.getPhoneFriends();
        if (phoneFriends != null) {
            statsSum += phoneFriends.size();
        }
        friendCount = statsSum;
        return statsSum;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Only views given this listener in bindViews or bindMoreItems
        // arrive here, and an id without a case is ignored.
        switch(v.getId()) {
            // 点击共同好友
            case R.id.common_friends_margin:
                onCommonFriendsClick();
                break;
            // 点击“商品列表”
            case R.id.more_items:
                onMoreItemsClick();
                break;
            // 点击新浪微博图标
            case R.id.sine_weibo_icon:
                onWeiboClick();
                break;
            // 点击腾讯微博图标
            case R.id.tencent_weibo_icon:
                onTencentClick();
                break;
            // 点击QQ空间图标
            case R.id.qzone_icon:
                onQzoneClick();
                break;
            // 点击人人网图标
            case R.id.renren_icon:
                onRenrenClick();
                break;
            // 点击“绑定其他账号”
            case R.id.menu_button:
                // menu_button is the bind-other-accounts button wired in bindViews; tapping it
                // opens the account-binding screen.
                startActivity(new Intent(context, BindAccountActivity.class));
                break;
        }
    }
    
    /**
     * 响应点击共同好友
     */
    private void onCommonFriendsClick() {
        // The event is recorded on every click, even when the count is zero and nothing opens.
        UmengEvents.onEvent(getActivity(), "user_info_common_friend");
        if (friendCount> 0) {
            Intent commonFriendSintent = new Intent(context, SameFriendsNoLoadActivity.class);
            commonFriendSintent.putExtra("user_detail", userDetail);
            // The screen is started through the host activity, so its result goes to the
            // activity's onActivityResult with request code 0, not to this fragment.
            getActivity().startActivityForResult(commonFriendSintent, 0);
        }
    }

    /**
     * 响应点击“商品列表”
     */
    private void onMoreItemsClick() {
        UmengEvents.onEvent(getActivity(), "user_info_more_items");
        // itemCount stays -1 until the adapter reports, so a click that comes before then opens
        // nothing.
        if (itemCount > 0) {
            Intent allItemsIntent = new Intent(context, AllItemsActivity.class);
            allItemsIntent.putExtra("items_num", itemCount);
            allItemsIntent.putExtra("user_detail", userDetail);
            getActivity().startActivityForResult(allItemsIntent, 0);
        }
    }
    
    /**
     * 显示用户的新浪微博
     */
    private void onWeiboClick() {
        // Uses the two-argument start without a title, unlike the other link handlers, which go
        // through openWebPage.
        WeiboBrowserActivity.start(userDetail.getWeiboUrl(), context);
    }
    
    /**
     * 显示用户的腾讯微博
     */
    private void onTencentClick() {
        openWebPage(userDetail.getTencentWeboUrl(), "腾讯微博");
    }
    
    /**
     * 显示用户的QQ空间
     */
    private void onQzoneClick() {
        openWebPage(userDetail.getQzoneUrl(), "QQ空间");
    }
    
    /**
     * 显示用户的人人网个人页面
     */
    private void onRenrenClick() {
        openWebPage(userDetail.getRenrenUrl(), "人人网");
    }
    
    /**
     * 打开网页
     * 
     * @param url 网页地址
     * @param title 标题
     */
    private void openWebPage(String url, String title) {
        WeiboBrowserActivity.start(url, title, getActivity());
    }

    /**
     * Runs when the adapter finishes loading. It hides the progress view, takes the adapter's data
     * count as itemCount, and binds the items row if the view still exists.
     */
    @Override
    public final void onComplete() {
        if(progressView != null) progressView.setVisibility(View.GONE);
        itemCount = friendsAdapter.getDataCount();
        // getView returns null once the view is destroyed, so a late callback only updates
        // itemCount.
        View v = this.getView();
        if(v != null) {
            bindMoreItems(v);
        }
    };
    /**
     * These remaining ItemListView callbacks do nothing in this fragment.
     */
    @Override
    public final void onFinish() {};
    @Override
    public final void onMessage(String description) {};
    @Override
    public final void showError(int errorCode, String description) {};
    @Override
    public final void onWarning(String description) {};
    /**
     * Handles a failure the same way as onComplete, so a failed load still shows whatever count
     * the adapter holds. For example, a count of 0 gives a row with a shadow background that
     * cannot be clicked.
     */
    @Override
    public final void onFailure(int errorCode, String description) {
        if(progressView != null) progressView.setVisibility(View.GONE);
        itemCount = friendsAdapter.getDataCount();
        View v = this.getView();
        if(v != null) {
            bindMoreItems(v);
        }
    };
    @Override
    public final void onRecordStart() {};
    @Override
    public final void hideLoading2() {};
    @Override
    public final void showEmptyState() {};
}
