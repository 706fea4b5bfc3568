/*
 * Sends clicks from the topic share menu to the matching static TopicListFragment action, chosen
 * by the clicked view's id, and then records a topic_share analytics event. The event is logged
 * for every click, including views whose id matches no case.
 */
package com.cynelia.fragment;

import android.view.View;

import com.cynelia.R;
import com.cynelia.data.UmengEvents;

/**
 * 
 *         专题分享菜单的点击事件，点击后记录分享事件
 * 
 */
final class TopicListMenuClickListener implements View.OnClickListener {
    final TopicListFragment fragment;

    TopicListMenuClickListener(final TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // Ids not listed fall through the switch, and no action is taken for them.
        switch (v.getId()) {
            case R.id.share_to_friends_button :
                TopicListFragment.shareToFriends(this.fragment);
                break;
            case R.id.share_to_timeline_button :
                TopicListFragment.shareToTimeline(this.fragment);
                break;
            case R.id.share_weibo_button :
                TopicListFragment.shareWeibo(this.fragment);
                break;
            case R.id.share_qzone_button :
                TopicListFragment.shareQzone(this.fragment);
                break;
            case R.id.report_button :
                TopicListFragment.reportTopic(this.fragment);
                break;
            case R.id.remove_button :
                TopicListFragment.removeTopic(this.fragment);
                break;
            case R.id.refresh_button :
                TopicListFragment.refreshTopics(this.fragment);
                break;
            case R.id.copy_button :
                TopicListFragment.copyLink(this.fragment);
                break;
        }
        // This call sits outside the switch, so refresh, remove, report and copy clicks are all
        // counted as topic_share too.
        UmengEvents.onEvent(this.fragment.getActivity(), "topic_share");
    }

}
