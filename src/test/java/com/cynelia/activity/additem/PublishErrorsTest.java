/*
 * Exercises the second publish step, AddItemSecondActivity, opened straight from an intent with a
 * description in user_input, so the camera and first step are skipped. When a test needs a photo,
 * the camera screen's static picture list is filled by hand. The test then types a name and price
 * and taps publish, expecting a toast, no started activity and no pictures stored on the server
 * for the seller. With the list empty, the screen is expected to toast and finish as soon as it is
 * set up.
 */
package com.cynelia.activity.additem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cynelia.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The publish screen's second step refuses an item with no name, and closes when it has no photo. */
@RunWith(RobolectricTestRunner.class)
public class PublishErrorsTest {
    private BackendServer server;
    private String seller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        seller = StandIn.signUp(server, "13800000091").userId;
        // byteDataList and sharedPhotoList are static, so they outlive a test; clearing them here,
        // and the list again in tearDown, keeps one test's picture from reaching another.
        TakeMultiPictureActivity.byteDataList.clear();
        AddItemFirstActivity.sharedPhotoList = null;
    }

    @After
    public void tearDown() {
        TakeMultiPictureActivity.byteDataList.clear();
        StandIn.stop(server);
    }

    private static Intent secondStep() {
        return new Intent(RuntimeEnvironment.getApplication(), AddItemSecondActivity.class)
                .putExtra("user_input", "A blue chair");
    }

    @Test
    public void aBlankNameIsRefusedAndNothingIsPublished() {
        // The camera screen leaves the taken picture in its list, as the publish flow expects.
        TakeMultiPictureActivity.byteDataList.add(PublishItemJobTest.jpeg(64, 64));
        AddItemSecondActivity step2 = Robolectric.buildActivity(AddItemSecondActivity.class, secondStep()).setup().get();
        ((EditText) step2.findViewById(R.id.nameEdit)).setText("   ");
        ((EditText) step2.findViewById(R.id.priceEdit)).setText("20");
        step2.findViewById(R.id.publish).performClick();
        ShadowLooper.idleMainLooper();
        // A name of only spaces counts as blank, so it is refused like an empty one.
        assertEquals("请输入商品名称~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step2).getNextStartedActivity());
        // The refusal unlocks the button: the next tap is checked again, not told "publishing".
        step2.findViewById(R.id.publish).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入商品名称~", ShadowToast.getTextOfLatestToast());
        // No pictures for the seller on the server means the refusal came before any upload.
        assertTrue(server.items.pictures(seller).isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPriceTooLargeForANumberGetsTheLimitToastAndNothingIsPublished() {
        TakeMultiPictureActivity.byteDataList.add(PublishItemJobTest.jpeg(64, 64));
        AddItemSecondActivity step2 = Robolectric.buildActivity(AddItemSecondActivity.class, secondStep()).setup().get();
        ((EditText) step2.findViewById(R.id.nameEdit)).setText("Blue chair");
        ((EditText) step2.findViewById(R.id.priceEdit)).setText("99999999999");
        // Eleven digits is past the largest int, 2147483647, so the price cannot be read as an int
        // and the limit toast is expected instead.
        StandIn.touch(step2.findViewById(R.id.publish));
        ShadowLooper.idleMainLooper();
        assertEquals(MainFragment.PRICE_LIMIT_ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step2).getNextStartedActivity());
        assertTrue(server.items.pictures(seller).isEmpty());
    }

    @Test
    public void withoutAPhotoTheScreenSaysSoAndCloses() {
        AddItemSecondActivity step2 = Robolectric.buildActivity(AddItemSecondActivity.class, secondStep()).setup().get();
        ShadowLooper.idleMainLooper();
        // Nothing was added to byteDataList in this test, and that is what makes the screen report
        // the missing picture.
        assertEquals("获取图片出错，请重试拍照或选择图片(002)", ShadowToast.getTextOfLatestToast());
        assertTrue(step2.isFinishing());
    }
}
