/*
 * Drives TakeMultiPictureActivity and EditImageActivity against the server from StandIn.start,
 * with the PictureCamera shadow fed whatever JPEG the test stores in its static picture field.
 * Each test signs a user up, takes photos with the shutter view, waits until the static
 * byteDataList fills, and opens the editor from a thumbnail. It then passes the editor's result
 * back with receiveResult, because Robolectric does not deliver activity results by itself. The
 * helpers draw solid-colour JPEGs and read one channel of the centre pixel back, so brightness or
 * photo order can be checked despite JPEG loss.
 */
package com.cynelia.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.SeekBar;

import com.cynelia.R;
import com.cynelia.activity.additem.PublishItemJobTest;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** A taken photo, opened from its thumbnail, is brightened and the camera screen keeps the edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PublishItemJobTest.PictureCamera.class)
public class EditImageJobTest {
    /**
     * The server for the current test, started before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Declares a camera feature on the shadow package manager, so the camera screen finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /**
     * Solid grey at level 100 in every channel, saved as JPEG at quality 95; the centre pixel
     * stays near 100, which leaves room for the later gain of 40.
     */
    private static byte[] grey(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(100, 100, 100));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static int red(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Reads the red channel of the centre pixel; in the grey photo this equals its brightness.
        return Color.red(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void aBrightenedPhotoReplacesTheTakenOne() {
        StandIn.signUp(server, "13800000091");
        PublishItemJobTest.PictureCamera.picture = grey(720, 960);
        TakeMultiPictureActivity camera = Robolectric.buildActivity(TakeMultiPictureActivity.class).setup().get();
        // id_take_multi_picture_8 takes the picture; the bytes arrive asynchronously, so the test
        // waits until the list holds one entry.
        camera.findViewById(R.id.id_take_multi_picture_8).performClick();
        StandIn.idleUntil(() -> TakeMultiPictureActivity.byteDataList.size() == 1);
        int before = red((byte[]) TakeMultiPictureActivity.byteDataList.get(0));

        // id_take_multi_picture_3 is the thumbnail of the first photo, and tapping it must start
        // the editor.
        camera.findViewById(R.id.id_take_multi_picture_3).performClick();
        Intent open = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), open.getComponent().getClassName());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, open).setup().get();
        // Opens the brightness control, sets it to 100 and applies it with the first btn_ok; the
        // second btn_ok ends the editor with its result.
        editor.findViewById(R.id.btn_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((SeekBar) editor.findViewById(R.id.seekbar_brightness)).setProgress(100);
        editor.findViewById(R.id.btn_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_ok).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Passes the editor's result code and intent back to the camera together with the intent
        // that started the editor.
        shadowOf(camera).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(1, TakeMultiPictureActivity.byteDataList.size());
        int after = red((byte[]) TakeMultiPictureActivity.byteDataList.get(0));
        // Red must rise by at least 40, so a start of 100 needs 140 or more; the message shows
        // both values if this fails.
        assertTrue(before + " -> " + after, after >= before + 40);
    }

    /**
     * Same as grey, but with any colour at a fixed 720 by 960 size.
     */
    private static byte[] coloured(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Takes a red then a blue photo and opens the editor on the second one. */
    private EditImageActivity openSecondOfTwo(TakeMultiPictureActivity camera, Intent[] opened) {
        PublishItemJobTest.PictureCamera.picture = coloured(Color.RED);
        camera.findViewById(R.id.id_take_multi_picture_8).performClick();
        StandIn.idleUntil(() -> TakeMultiPictureActivity.byteDataList.size() == 1);
        PublishItemJobTest.PictureCamera.picture = coloured(Color.BLUE);
        camera.findViewById(R.id.id_take_multi_picture_8).performClick();
        StandIn.idleUntil(() -> TakeMultiPictureActivity.byteDataList.size() == 2);
        // id_take_multi_picture_4 opens the second photo, so the intent must carry KEY_INDEX 1,
        // the zero-based index of the blue photo.
        camera.findViewById(R.id.id_take_multi_picture_4).performClick();
        // The started intent is returned through the array, so the caller can hand it to
        // receiveResult later.
        opened[0] = shadowOf(camera).getNextStartedActivity();
        assertEquals(1, opened[0].getIntExtra(EditImageActivity.KEY_INDEX, -1));
        return Robolectric.buildActivity(EditImageActivity.class, opened[0]).setup().get();
    }

    private static int blue(Object jpeg) {
        byte[] bytes = (byte[]) jpeg;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return Color.blue(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSecondPhotoSetAsCoverComesFirstAndDeletingItLeavesTheOther() {
        StandIn.signUp(server, "13800000092");
        TakeMultiPictureActivity camera = Robolectric.buildActivity(TakeMultiPictureActivity.class).setup().get();
        Intent[] opened = new Intent[1];
        EditImageActivity editor = openSecondOfTwo(camera, opened);
        StandIn.touch(editor.findViewById(R.id.btn_set_cover));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(camera).receiveResult(opened[0], Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Setting the cover moves the blue photo to index 0 and the red one to index 1; blue above
        // 200 or below 50 tells them apart despite JPEG loss.
        assertTrue(blue(TakeMultiPictureActivity.byteDataList.get(0)) > 200);
        assertTrue(blue(TakeMultiPictureActivity.byteDataList.get(1)) < 50);
        // The thumbnail bitmaps keep the count of two after the swap.
        assertEquals(2, TakeMultiPictureActivity.bitmapList.size());

        camera.findViewById(R.id.id_take_multi_picture_3).performClick();
        Intent first = shadowOf(camera).getNextStartedActivity();
        EditImageActivity again = Robolectric.buildActivity(EditImageActivity.class, first).setup().get();
        StandIn.touch(again.findViewById(R.id.btn_delete));
        // Delete asks for confirmation, and dialog_right_button confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        shadowOf(camera).receiveResult(first, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // Both lists drop to one entry, and the photo that remains is the red one.
        assertEquals(1, TakeMultiPictureActivity.byteDataList.size());
        assertEquals(1, TakeMultiPictureActivity.bitmapList.size());
        assertTrue(blue(TakeMultiPictureActivity.byteDataList.get(0)) < 50);
    }
}
