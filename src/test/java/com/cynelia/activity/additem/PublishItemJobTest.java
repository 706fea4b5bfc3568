/*
 * Drives the publish path end to end: a picture taken on TakeMultiPictureActivity, then the first
 * step AddItemFirstActivity with a typed description, then the second step AddItemSecondActivity
 * with a name and price. The path ends at ItemDetailNewActivity, whose item id is looked up on the
 * server. The PictureCamera shadow replaces Camera.takePicture so the screen receives the JPEG
 * built by jpeg, and the package manager is told the device has a camera. The first step is kept
 * as a controller in firstStep so tearDown can take it through pause, stop and destroy.
 */
package com.cynelia.activity.additem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.activity.itemdetail.ItemDetailNewActivity;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** A photo taken on the camera screen goes through both publish steps and the server holds the item. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishItemJobTest.PictureCamera.class)
public class PublishItemJobTest {

    /** The camera is a device: this one hands the screen the picture the test made. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static so a test can set it before the camera screen is built; each test sets it before
         * any picture is taken.
         */
        public static byte[] picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // Calls back only the jpeg callback, at once and with a null camera, so the shutter
            // and raw callbacks never fire.
            jpeg.onPictureTaken(picture, null);
        }
    }

    private BackendServer server;
    /** The first step keeps the uploaded pictures' ids until it is destroyed, as the app destroys it. */
    private ActivityController<AddItemFirstActivity> firstStep;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Marks the camera feature as present on the package manager before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void tearDown() {
        if (firstStep != null) {
            // Runs only when a test opened the first step; the destroy at the end of the chain
            // ends the first step's hold on its picture ids.
            firstStep.pause().stop().destroy();
        }
        StandIn.stop(server);
    }

    /**
     * Builds a solid red bitmap of width by height and returns it as JPEG bytes at quality 90; the
     * publish error test and the voice note test reuse it for their pictures.
     */
    public static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void aTakenPhotoIsUploadedAndTheItemPublished() throws Exception {
        String seller = StandIn.signUp(server, "13800000081").userId;
        PictureCamera.picture = jpeg(960, 1280);

        final TakeMultiPictureActivity camera = Robolectric.buildActivity(TakeMultiPictureActivity.class).setup().get();
        // The picture from PictureCamera is expected to land in the static byteDataList, which is
        // awaited next until it holds exactly one entry.
        camera.findViewById(R.id.id_take_multi_picture_8).performClick();
        StandIn.idleUntil(() -> TakeMultiPictureActivity.byteDataList.size() == 1);
        camera.findViewById(R.id.id_take_multi_picture).performClick();

        Intent first = shadowOf(camera).getNextStartedActivity();
        assertEquals(AddItemFirstActivity.class.getName(), first.getComponent().getClassName());
        firstStep = Robolectric.buildActivity(AddItemFirstActivity.class, first).setup();
        AddItemFirstActivity step1 = firstStep.get();
        // Photo loading is awaited through isPhotosLoading before sharedPhotoList is read; the
        // list must then hold the one photo taken.
        StandIn.idleUntil(() -> !AddItemFirstActivity.isPhotosLoading());
        assertEquals(1, AddItemFirstActivity.sharedPhotoList.size());
        step1.findViewById(R.id.text_mode_text).performClick();
        ((EditText) step1.findViewById(R.id.desc)).setText("A red lamp, hardly used");
        step1.findViewById(R.id.publish_button).performClick();

        Intent second = shadowOf(step1).getNextStartedActivity();
        assertEquals(AddItemSecondActivity.class.getName(), second.getComponent().getClassName());
        final AddItemSecondActivity step2 = Robolectric.buildActivity(AddItemSecondActivity.class, second).setup().get();
        EditText name = (EditText) step2.findViewById(R.id.nameEdit);
        StandIn.touch(name);
        name.setText("Red lamp");
        EditText price = (EditText) step2.findViewById(R.id.priceEdit);
        StandIn.touch(price);
        price.setText("35");
        // The three hints are joined with spaces and compared as one string, so any hint that
        // differs shows in a single failure message.
        assertEquals("请输入商品名称 请输入转让价格 描述一下吧", name.getHint() + " " + price.getHint() + " "
                + ((EditText) step2.findViewById(R.id.edittext_text)).getHint());
        // 可交换 is drawn on, and off once its bar is touched
        View swap = step2.findViewById(R.id.swapToggle);
        assertNotNull("可交换 shows no on/off", swap.getBackground());
        // The current state drawable is kept so the toggle's change after the touch shows up as a
        // different drawable object.
        Drawable swapOn = swap.getBackground().getCurrent();
        StandIn.touch(swap);
        assertNotSame(swapOn, swap.getBackground().getCurrent());
        StandIn.touch(step2.findViewById(R.id.finish_edit_text));
        StandIn.touch(step2.findViewById(R.id.publish));

        final Intent[] detail = new Intent[1];
        // detail is an array so the lambda can store the first started intent it sees; once set it
        // is not read again, since getNextStartedActivity hands out each intent once.
        StandIn.idleUntil(() -> detail[0] != null || (detail[0] = shadowOf(step2).getNextStartedActivity()) != null);
        assertEquals(ItemDetailNewActivity.class.getName(), detail[0].getComponent().getClassName());
        // The item id reaches the detail screen as the xjy_item_id extra, and the server's stored
        // item is read by that id.
        JSONObject item = server.items.item(detail[0].getStringExtra("xjy_item_id"));
        assertNotNull(item);
        assertEquals("Red lamp", item.optString("Name"));
        assertEquals(35, item.optInt("Price"));
        assertEquals("A red lamp, hardly used", item.optString("Description"));
        assertEquals(seller, item.getJSONObject("SellerDetail").optString("UserId"));
        assertEquals(1, item.optJSONArray("Images").length());
        // The default of true makes a missing CanSwap field fail the check, so the touch on the
        // swap toggle must have switched it off.
        assertFalse(item.optBoolean("CanSwap", true));
        // Publishing also finishes the camera screen the flow started from.
        assertTrue(camera.isFinishing());
    }

    /** Signs up, takes one photo on the camera screen and opens the first publish step on it. */
    private void openFirstStep(String phone) throws Exception {
        StandIn.signUp(server, phone);
        PictureCamera.picture = jpeg(960, 1280);
        TakeMultiPictureActivity camera = Robolectric.buildActivity(TakeMultiPictureActivity.class).setup().get();
        camera.findViewById(R.id.id_take_multi_picture_8).performClick();
        StandIn.idleUntil(() -> TakeMultiPictureActivity.byteDataList.size() == 1);
        camera.findViewById(R.id.id_take_multi_picture).performClick();
        // The first step is built from the camera's recorded intent and kept in firstStep so
        // tearDown destroys it.
        firstStep = Robolectric.buildActivity(AddItemFirstActivity.class, shadowOf(camera).getNextStartedActivity()).setup();
        StandIn.idleUntil(() -> !AddItemFirstActivity.isPhotosLoading());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void backFromTheSecondStepTheDescriptionCanBeSentOnAgain() throws Exception {
        openFirstStep("13800000083");
        AddItemFirstActivity step1 = firstStep.get();
        StandIn.touch(step1.findViewById(R.id.text_mode_text));
        ((EditText) step1.findViewById(R.id.desc)).setText("Desk lamp");
        // The first tap starts the second step; the same first-step instance is then taken back
        // through the lifecycle, as on a return from it.
        StandIn.touch(step1.findViewById(R.id.publish_button));
        assertEquals(AddItemSecondActivity.class.getName(),
                shadowOf(step1).getNextStartedActivity().getComponent().getClassName());

        // the user presses back on the second step and lands here again
        firstStep.pause().stop().restart().start().resume();
        ((EditText) step1.findViewById(R.id.desc)).setText("Desk lamp, with bulb");
        // After the restart, a second tap must again start the second step, this time carrying the
        // edited description under USER_INPUT_EXTRA.
        StandIn.touch(step1.findViewById(R.id.publish_button));
        Intent again = shadowOf(step1).getNextStartedActivity();
        assertNotNull("the second publish tap is ignored", again);
        assertEquals("Desk lamp, with bulb", again.getStringExtra(AddItemFirstActivity.USER_INPUT_EXTRA));
    }

    @Test
    public void aZeroPriceIsRefusedAndTheItemCanThenBePublished() throws Exception {
        openFirstStep("13800000082");
        firstStep.get().findViewById(R.id.text_mode_text).performClick();
        ((EditText) firstStep.get().findViewById(R.id.desc)).setText("Chair");
        firstStep.get().findViewById(R.id.publish_button).performClick();
        final AddItemSecondActivity step2 = Robolectric.buildActivity(AddItemSecondActivity.class,
                shadowOf(firstStep.get()).getNextStartedActivity()).setup().get();
        ((EditText) step2.findViewById(R.id.nameEdit)).setText("Chair");
        ((EditText) step2.findViewById(R.id.priceEdit)).setText("0");
        step2.findViewById(R.id.publish).performClick();
        // The looper is idled so the toast posted by the refusal is shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("价格必须大于0", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step2).getNextStartedActivity());

        ((EditText) step2.findViewById(R.id.priceEdit)).setText("12");
        // The same second-step screen takes a corrected price of 12 after the refusal, so the
        // refusal leaves it usable.
        step2.findViewById(R.id.publish).performClick();
        final Intent[] detail = new Intent[1];
        StandIn.idleUntil(() -> detail[0] != null || (detail[0] = shadowOf(step2).getNextStartedActivity()) != null);
        assertEquals(12, server.items.item(detail[0].getStringExtra("xjy_item_id")).optInt("Price"));
    }
}
