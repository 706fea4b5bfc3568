/*
 * Shows every reply in a post's thread by hosting an AllTheReplyListFragment. start packs the post
 * id, the reply id and a serializable MyReplyData into the intent extras, and onCreate forwards
 * them under the same keys as the fragment's arguments.
 */
package com.cynelia.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.community.fragment.AllTheReplyListFragment;
import com.cynelia.data.mode.community.MyReplyInfo;

public class AllTheReplyActivity extends XJYReturnHomeFragmentActivity
{
    private final String allReplyTitle = "所有回复";
    /**
     * Summary of the user's own reply, carried to the fragment so it does not have to fetch it.
     */
    private AllTheReplyListFragment.MyReplyData myReplyData;
    private String postId;
    private String replyId;

    /**
     * Only quote, content, zone name and zone id are carried over. replyInfo and its
     * myReply must be non-null.
     */
    public static void start(Context context, MyReplyInfo replyInfo)
    {
        AllTheReplyListFragment.MyReplyData replyData = new AllTheReplyListFragment.MyReplyData();
        replyData.quote = replyInfo.quote;
        replyData.content = replyInfo.myReply.content;
        replyData.zoneName = replyInfo.myReply.zoneName;
        replyData.zoneId = replyInfo.myReply.zoneId;
        Intent intent = new Intent(context, AllTheReplyActivity.class);
        intent.putExtra("xjy_post_id", replyInfo.myReply.postId);
        intent.putExtra("xjy_reply_id", replyInfo.myReply.replyId);
        intent.putExtra("xjy_my_reply_data", replyData);
        context.startActivity(intent);
    }

    private static AllTheReplyListFragment.MyReplyData buildReplyData(MyReplyInfo replyInfo)
    {
        AllTheReplyListFragment.MyReplyData replyData = new AllTheReplyListFragment.MyReplyData();
        replyData.quote = replyInfo.quote;
        replyData.content = replyInfo.myReply.content;
        replyData.zoneName = replyInfo.myReply.zoneName;
        replyData.zoneId = replyInfo.myReply.zoneId;
        return replyData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.postId = intent.getStringExtra("xjy_post_id");
        this.replyId = intent.getStringExtra("xjy_reply_id");
        // getSerializableExtra returns the MyReplyData instance that start put in, deserialized
        // again when needed.
        this.myReplyData = ((AllTheReplyListFragment.MyReplyData)intent.getSerializableExtra("xjy_my_reply_data"));
        setContentView(R.layout.activity_all_the_reply);
        bindBackButton();
        // The title and back button are set before the early return below, so a recreated activity
        // gets them too.
        setTitle("所有回复");
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // one here would show two fragments stacked in R.id.content.
        if (savedInstanceState != null)
        {
            return;
        }
        AllTheReplyListFragment fragment = new AllTheReplyListFragment();
        Bundle args = new Bundle();
        args.putString("xjy_post_id", this.postId);
        args.putString("xjy_reply_id", this.replyId);
        args.putSerializable("xjy_my_reply_data", this.myReplyData);
        fragment.setArguments(args);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved;
        // the transaction may then be lost on a later restore.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
    }

    private void onRecordStart()
    {
        Intent intent = getIntent();
        this.postId = intent.getStringExtra("xjy_post_id");
        this.replyId = intent.getStringExtra("xjy_reply_id");
        this.myReplyData = ((AllTheReplyListFragment.MyReplyData)intent.getSerializableExtra("xjy_my_reply_data"));
    }

    private void addReplyFragment()
    {
        AllTheReplyListFragment fragment = new AllTheReplyListFragment();
        Bundle args = new Bundle();
        args.putString("xjy_post_id", this.postId);
        args.putString("xjy_reply_id", this.replyId);
        args.putSerializable("xjy_my_reply_data", this.myReplyData);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
    }
}
