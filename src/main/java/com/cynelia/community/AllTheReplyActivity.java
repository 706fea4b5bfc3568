package com.cynelia.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.community.fragment.AllTheReplyListFragment;
import com.cynelia.data.mode.community.MyReplyInfo;

/**
 * Shows all replies of one post. The post id, reply id and reply summary from the intent are
 * handed on to AllTheReplyListFragment.
 */
public class AllTheReplyActivity extends XJYReturnHomeFragmentActivity
{
    private final String allReplyTitle = "所有回复";
    private AllTheReplyListFragment.MyReplyData myReplyData;
    private String postId;
    private String replyId;

    /**
     * Only quote, content, zone name and zone id are carried over. paramMyReplyInfo and its
     * myReply must be non-null.
     */
    public static void start(Context paramContext, MyReplyInfo paramMyReplyInfo)
    {
        String str1 = paramMyReplyInfo.myReply.postId;
        String str2 = paramMyReplyInfo.myReply.replyId;
        AllTheReplyListFragment.MyReplyData localMyReplyData = new AllTheReplyListFragment.MyReplyData();
        localMyReplyData.quote = paramMyReplyInfo.quote;
        localMyReplyData.content = paramMyReplyInfo.myReply.content;
        localMyReplyData.zoneName = paramMyReplyInfo.myReply.zoneName;
        localMyReplyData.zoneId = paramMyReplyInfo.myReply.zoneId;
        Intent localIntent = new Intent(paramContext, AllTheReplyActivity.class);
        localIntent.putExtra("xjy_post_id", str1);
        localIntent.putExtra("xjy_reply_id", str2);
        // Stored as a Serializable extra, and onCreate reads it back under the same key.
        localIntent.putExtra("xjy_my_reply_data", localMyReplyData);
        paramContext.startActivity(localIntent);
    }

    private static AllTheReplyListFragment.MyReplyData buildReplyData(MyReplyInfo paramMyReplyInfo)
    {
        AllTheReplyListFragment.MyReplyData localMyReplyData = new AllTheReplyListFragment.MyReplyData();
        localMyReplyData.quote = paramMyReplyInfo.quote;
        localMyReplyData.content = paramMyReplyInfo.myReply.content;
        localMyReplyData.zoneName = paramMyReplyInfo.myReply.zoneName;
        localMyReplyData.zoneId = paramMyReplyInfo.myReply.zoneId;
        return localMyReplyData;
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        Intent localIntent = getIntent();
        this.postId = localIntent.getStringExtra("xjy_post_id");
        this.replyId = localIntent.getStringExtra("xjy_reply_id");
        // The keys must match those written by start. A missing extra leaves the field null, and
        // null is passed on to the fragment.
        this.myReplyData = ((AllTheReplyListFragment.MyReplyData)localIntent.getSerializableExtra("xjy_my_reply_data"));
        setContentView(R.layout.activity_all_the_reply);
        bindBackButton();
        setTitle("所有回复");
        if (paramBundle != null)
        {
            return;
        }
        AllTheReplyListFragment localAllTheReplyListFragment = new AllTheReplyListFragment();
        Bundle localBundle = new Bundle();
        // The fragment arguments reuse the intent's key names, so the fragment reads the same
        // keys.
        localBundle.putString("xjy_post_id", this.postId);
        localBundle.putString("xjy_reply_id", this.replyId);
        localBundle.putSerializable("xjy_my_reply_data", this.myReplyData);
        localAllTheReplyListFragment.setArguments(localBundle);
        // commitAllowingStateLoss lets the add proceed even after state has been saved, though
        // that addition may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.content, localAllTheReplyListFragment).commitAllowingStateLoss();
    }

    private void onRecordStart()
    {
        Intent localIntent = getIntent();
        this.postId = localIntent.getStringExtra("xjy_post_id");
        this.replyId = localIntent.getStringExtra("xjy_reply_id");
        this.myReplyData = ((AllTheReplyListFragment.MyReplyData)localIntent.getSerializableExtra("xjy_my_reply_data"));
    }

    private void addReplyFragment()
    {
        AllTheReplyListFragment localAllTheReplyListFragment = new AllTheReplyListFragment();
        Bundle localBundle = new Bundle();
        localBundle.putString("xjy_post_id", this.postId);
        localBundle.putString("xjy_reply_id", this.replyId);
        localBundle.putSerializable("xjy_my_reply_data", this.myReplyData);
        localAllTheReplyListFragment.setArguments(localBundle);
        getSupportFragmentManager().beginTransaction().add(R.id.content, localAllTheReplyListFragment).commitAllowingStateLoss();
    }
}
