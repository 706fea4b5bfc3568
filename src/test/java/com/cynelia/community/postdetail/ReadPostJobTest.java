/*
 * Reads another user's post under Robolectric, in PostDetailActivity and in FreePostListActivity.
 * The post's title, content and labels must show, and a reply typed in the dialog must be listed
 * on screen and stored. A like from the detail button or from a list row must raise the count to 1
 * and add one liker. postByAnother writes the post as one user and leaves a second user signed in,
 * so every action comes from a reader, not the author. Results are confirmed on the server through
 * reply and liker list requests.
 */
package com.cynelia.community.postdetail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.community.FreePostListActivity;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.community.AddPostRequest;
import com.cynelia.data.mode.community.AddPostResponse;
import com.cynelia.data.mode.community.LikeListResponse;
import com.cynelia.data.mode.community.LikerListRequest;
import com.cynelia.data.mode.community.PostReply;
import com.cynelia.data.mode.community.ReplyListRequest;
import com.cynelia.data.mode.community.ReplyListResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PostDetailActivity shows another user's post, and a reply typed in it reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ReadPostJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void aPostShowsItsContentAndTakesAReply() {
        final String postId = postByAnother("13900000381", "谁有梯子", "想借梯子用一下午", "13900000382", false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("xjy_post_id", postId);
        final PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // Waiting for btn_reply lets the post finish loading before the visible texts are read.
        StandIn.idleUntil(() -> screen.findViewById(R.id.btn_reply) != null);
        List<String> texts = AppLauncher.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("谁有梯子"));
        assertTrue(texts.toString(), texts.contains("想借梯子用一下午"));
        assertTrue(texts.toString(), texts.contains("回复") && texts.contains("赞"));

        StandIn.touch(screen.findViewById(R.id.btn_reply));
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.id_reply_input_2)).setText("我有，来拿吧");
        box.findViewById(R.id.id_reply_input).performClick();
        // The first ListView in the window, found depth first, is taken to be the reply list.
        final ListView replies = firstList(screen.getWindow().getDecorView());
        StandIn.idleUntil(() -> {
            // Each poll scrolls to the last row, where the new reply is expected, because only
            // rows in view have views whose text can be read.
            replies.setSelection(replies.getCount() - 1);
            return AppLauncher.visibleTexts(screen).contains("我有，来拿吧");
        });

        ReplyListRequest request = new ReplyListRequest();
        request.postId = postId;
        request.limit = 10;
        ReplyListResponse list = StandIn.send(request);
        // The reader's reply must be the post's only one; a limit of 10 would also return a
        // duplicate.
        assertEquals(1, list.getCount());
        assertEquals("我有，来拿吧", ((PostReply) list.getItems().get(0)).getContent());
    }

    @Test
    public void aLikeTappedOnThePostReachesTheServerAndCounts() {
        final String postId = postByAnother("13900000383", "出一台旧冰箱", "能用，自提", "13900000384", false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("xjy_post_id", postId);
        final PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> screen.findViewById(R.id.btn_like) != null);
        final TextView likes = (TextView) screen.findViewById(R.id.btn_like);
        // A new post starts at 0; after the tap, the wait polls until the button reads 1, and the
        // server must then list exactly one liker.
        assertEquals("0", likes.getText().toString());
        likes.performClick();
        StandIn.idleUntil(() -> "1".equals(((TextView) screen.findViewById(R.id.btn_like)).getText().toString()));
        assertEquals(1, likers(postId));
    }

    /** On the free stuff list, a finger on the count beside 赞 likes the post. */
    @Test
    public void aLikeTouchedOnAPostRowCounts() {
        final String postId = postByAnother("13900000385", "送一把旧椅子", "要的来拿", "13900000386", true);
        final FreePostListActivity free = Robolectric.buildActivity(FreePostListActivity.class).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(free).contains("送一把旧椅子"));
        // The server for this test holds only this one free post, so the first item_like found is
        // in its row.
        final TextView likes = (TextView) free.findViewById(R.id.item_like);
        ViewGroup pair = (ViewGroup) likes.getParent();
        // The view just before the count in its parent must read 赞, so the count being touched is
        // the like count and not another number in the row.
        assertEquals("赞", ((TextView) pair.getChildAt(pair.indexOfChild(likes) - 1)).getText().toString());
        // Touched rather than clicked, the way a finger presses it.
        StandIn.touch(likes);
        StandIn.idleUntil(() -> "1".equals(likes.getText().toString()));
        assertEquals(1, likers(postId));
    }

    /** The id of a post that the first user writes in zone 1 (free stuff or not); the second user is signed in after. */
    private String postByAnother(String author, String title, String content, String reader, boolean free) {
        // The second signUp replaces the author's session with the reader's in AuthSession, so
        // only the post id carries over to the reader.
        StandIn.signUp(server, author);
        AddPostRequest add = new AddPostRequest();
        add.zoneId = "1";
        add.title = title;
        add.content = content;
        // The free flag puts the post on the list that aLikeTouchedOnAPostRowCounts opens.
        add.freeItemPost = free;
        String postId = ((AddPostResponse) StandIn.send(add)).postId;
        StandIn.signUp(server, reader);
        return postId;
    }

    private static int likers(String postId) {
        LikerListRequest request = new LikerListRequest();
        request.postId = postId;
        request.limit = 10;
        LikeListResponse list = StandIn.send(request);
        return list.getCount();
    }

    /**
     * Searches the view tree depth first and returns null when no ListView is found.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
