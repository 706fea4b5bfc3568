/*
 * Takes a picture through the shared PictureCamera shadow, holds the first step's record button
 * for three seconds, writes known bytes into the file the screen records to, and releases the
 * button. The release is expected to start the second step with that file's path. After publishing
 * with a name and price, the server's item must report a three-second voice note with a voice URL.
 * EditSellingItemActivity for that item must then show a LoadVoiceFragment whose playback download
 * yields the same bytes.
 */
package com.cynelia.activity.additem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.edititem.EditSellingItemActivity;
import com.cynelia.activity.edititem.LoadVoiceFragment;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A voice note held on the first publish step goes out with the item, and the item's editor
 * plays it back from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishItemJobTest.PictureCamera.class)
public class VoiceNoteJobTest {
    private BackendServer server;
    /** The first step keeps the uploaded pictures' ids until it is destroyed, as the app destroys it. */
    private ActivityController<AddItemFirstActivity> firstStep;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The media player is a device: every clip it is given lasts three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        if (firstStep != null) {
            firstStep.pause().stop().destroy();
        }
        StandIn.stop(server);
    }

    /**
     * Sends one MotionEvent of the given action at (1, 1), with both times set to now, then
     * recycles it because obtained events come from a shared pool.
     */
    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aHeldVoiceNoteIsPublishedAndPlaysBack() throws Exception {
        StandIn.signUp(server, "13800000121");
        PublishItemJobTest.PictureCamera.picture = PublishItemJobTest.jpeg(960, 1280);
        TakeMultiPictureActivity camera = Robolectric.buildActivity(TakeMultiPictureActivity.class).setup().get();
        camera.findViewById(R.id.id_take_multi_picture_8).performClick();
        StandIn.idleUntil(() -> TakeMultiPictureActivity.byteDataList.size() == 1);
        camera.findViewById(R.id.id_take_multi_picture).performClick();
        firstStep = Robolectric.buildActivity(AddItemFirstActivity.class, shadowOf(camera).getNextStartedActivity()).setup();
        final AddItemFirstActivity step1 = firstStep.get();

        // Hold the record button for three seconds; the microphone is a device, so the test writes
        // what it recorded into the file the screen records to.
        View record = step1.findViewById(R.id.record_button);
        // ACTION_DOWN followed by a long click starts the hold; the short idle lets the screen set
        // audioPath before it is checked.
        touch(record, MotionEvent.ACTION_DOWN);
        record.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNotNull(step1.audioPath);
        // Three seconds of looper time let the screen's timer advance, and its text is then
        // awaited until it starts with 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final TextView timer = (TextView) step1.findViewById(R.id.text_timer);
        StandIn.idleUntil(() -> timer.getText().toString().startsWith("3"));
        // These bytes are written over the recording so that playback later can be compared with
        // known content.
        byte[] voice = "voice note: AAC frames".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(step1.audioPath);
        out.write(voice);
        out.close();
        // Releasing the button after about three seconds ends the hold, which is expected to start
        // the second step at once.
        touch(record, MotionEvent.ACTION_UP);

        Intent second = shadowOf(step1).getNextStartedActivity();
        // The recorded file's path is passed on, unchanged, as AUDIO_URI_EXTRA.
        assertEquals(step1.audioPath, second.getStringExtra(AddItemFirstActivity.AUDIO_URI_EXTRA));
        final AddItemSecondActivity step2 = Robolectric.buildActivity(AddItemSecondActivity.class, second).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) step2.findViewById(R.id.nameEdit)).setText("Radio");
        ((EditText) step2.findViewById(R.id.priceEdit)).setText("20");
        step2.findViewById(R.id.publish).performClick();
        final Intent[] detail = new Intent[1];
        StandIn.idleUntil(() -> detail[0] != null || (detail[0] = shadowOf(step2).getNextStartedActivity()) != null);
        String itemId = detail[0].getStringExtra("xjy_item_id");
        JSONObject item = server.items.item(itemId);
        // With every clip reported as 3000 ms long, a stored length of 3 shows the length is
        // counted in seconds.
        assertEquals(3, item.optInt("VoiceNoteLength"));
        assertNotNull(item.optString("VoiceUrl", null));

        // Playback: the owner's editor shows the clip; tapping play downloads it from the server.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditSellingItemActivity.class);
        edit.putExtra("xjy_item_id", itemId);
        final EditSellingItemActivity editor = Robolectric.buildActivity(EditSellingItemActivity.class, edit).setup().get();
        // The fragment in fragment_placeholder is awaited until it is a LoadVoiceFragment, since
        // at first it may hold another fragment or none.
        StandIn.idleUntil(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder) instanceof LoadVoiceFragment);
        final LoadVoiceFragment player = (LoadVoiceFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
        // The duration text is the length in seconds followed by a double quote, here 3".
        assertEquals("3\"", ((TextView) player.getView().findViewById(R.id.duration_text)).getText().toString());
        player.getView().findViewById(R.id.play_button).performClick();
        StandIn.idleUntil(() -> player.getVoicePath() != null);
        // The downloaded file must match, byte for byte, what the test wrote into the recording.
        assertArrayEquals(voice, Files.readAllBytes(new File(player.getVoicePath()).toPath()));
    }
}
