/*
 * Starts a BackendServer, signs up one seller, uploads a 640x640 JPEG and publishes "Desk lamp" at
 * 40 with it, keeping the item id and the login for the tests. Most tests open MyDealActivity,
 * find the row for that item through myItemRow, click one of its buttons, build the started
 * activity from the recorded intent, and then check the server's stored item. findList, myItemRow
 * and rowPosition locate the row by walking the window's view tree for the first ListView and
 * matching ItemBrief ids in its adapter. Sold items are made by sending an ItemSuccessRequest
 * before the screen opens.
 */
package com.cynelia.activity.edititem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.MyDealActivity;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.camera.TakeMultiPictureForEditActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemSuccessRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.UploadImageRequest;
import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** From my selling list, editing my item's price and 需邮寄 reaches the server, relisting it (from the list or the item's page) opens a copy, and deleting it removes it. */
@RunWith(RobolectricTestRunner.class)
public class EditItemJobTest {
    private BackendServer server;
    /**
     * Set in setUp. One test replaces it with a second item, and rowPosition always matches
     * against its current value.
     */
    private String itemId;
    private LoginResponse login;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        login = StandIn.signUp(server, "13800000111");
        Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        UploadImageRequest upload = new UploadImageRequest();
        upload.imageData = out.toByteArray();
        upload.sessionId = AuthSession.getAccessKey();
        // The image id from this upload is passed to publish, so the item is published with this
        // picture.
        UploadImageResponse image = StandIn.send(upload);
        itemId = StandIn.publish(login, "Desk lamp", 40, "Bright", image.imageId);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /**
     * Depth-first search that returns the first ListView in child order, the view itself included,
     * or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** My selling list, once it shows my item: the row's view. */
    private View myItemRow(MyDealActivity deals) {
        final ListView[] list = new ListView[1];
        // list is an array so the lambda can keep the ListView it found; the condition holds only
        // once a ListView exists, has an adapter, and that adapter has a row for itemId.
        StandIn.idleUntil(() -> (list[0] = findList(deals.getWindow().getDecorView())) != null
                && list[0].getAdapter() != null && rowPosition(list[0].getAdapter()) >= 0);
        ListAdapter adapter = list[0].getAdapter();
        // The row is built fresh from the adapter with no convertView, and its buttons are clicked
        // on that view.
        return adapter.getView(rowPosition(adapter), null, list[0]);
    }

    /**
     * Returns the first position whose item is an ItemBrief with itemId, or -1 when there is none,
     * which myItemRow treats as not ready yet.
     */
    private int rowPosition(ListAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ItemBrief && itemId.equals(((ItemBrief) adapter.getItem(i)).itemId)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void editingThePriceReachesTheServer() {
        MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        myItemRow(deals).findViewById(R.id.my_selling_edit_button).performClick();

        Intent edit = shadowOf(deals).getNextStartedActivity();
        assertEquals(EditSellingItemActivity.class.getName(), edit.getComponent().getClassName());
        final EditSellingItemActivity editor = Robolectric.buildActivity(EditSellingItemActivity.class, edit).setup().get();
        // The fields are read only after content_root turns visible; by then the price field must
        // hold the stored 40.
        StandIn.idleUntil(() -> editor.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        assertEquals("40", ((EditText) editor.findViewById(R.id.edit_price)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_price)).setText("55");
        // 需邮寄's bar opens on the stored choice and flips under a finger
        View shipping = editor.findViewById(R.id.shipping_toggle);
        // The stored flag is read rather than assumed, so the check works whichever value publish
        // stored.
        boolean stored = server.items.item(itemId).optBoolean("NeedShipping");
        assertEquals(stored, shipping.isSelected());
        StandIn.touch(shipping);
        assertEquals(!stored, shipping.isSelected());
        editor.findViewById(R.id.edit_bottom_submit).performClick();

        // The editor's finishing is awaited before the server's item is read for the new price,
        // the unchanged name and the flipped shipping flag.
        StandIn.idleUntil(() -> editor.isFinishing());
        assertEquals(55, server.items.item(itemId).optInt("Price"));
        assertEquals("Desk lamp", server.items.item(itemId).optString("Name"));
        assertEquals(!stored, server.items.item(itemId).optBoolean("NeedShipping"));
    }

    /** Turned sideways while my item's picture shows full screen, the editor is built again with the picture. */
    @Test
    public void aPictureShownFullScreenStaysWhenTheScreenTurns() {
        MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        myItemRow(deals).findViewById(R.id.my_selling_edit_button).performClick();
        final ActivityController<EditSellingItemActivity> screen = Robolectric.buildActivity(EditSellingItemActivity.class,
                shadowOf(deals).getNextStartedActivity()).setup();
        final ViewGroup pictures = (ViewGroup) screen.get().findViewById(R.id.picture_view_pager);
        // a finger on the picture, once it has loaded, opens it full screen
        StandIn.idleUntil(() -> {
            ArrayList<View> pages = new ArrayList<View>();
            pictures.addTouchables(pages);
            for (View page : pages) {
                StandIn.touch(page);
            }
            return screen.get().getSupportFragmentManager().findFragmentByTag("dialog") != null;
        });
        // recreate rebuilds the activity as a configuration change would, and the dialog fragment
        // must come back with its pager holding the one picture.
        screen.recreate();
        DialogFragment viewer = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(1, ((ViewPager) viewer.getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** Saving my item untouched keeps its 7 days: the day bar opens on the stored days, not on 3. */
    @Test
    public void savingUntouchedKeepsTheValidDays() {
        MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        myItemRow(deals).findViewById(R.id.my_selling_edit_button).performClick();
        final EditSellingItemActivity editor = Robolectric.buildActivity(EditSellingItemActivity.class,
                shadowOf(deals).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> editor.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        editor.findViewById(R.id.edit_bottom_submit).performClick();

        // Nothing is changed before submit, so ValidDays of 7 on the server shows that the editor
        // sent the stored value.
        StandIn.idleUntil(() -> editor.isFinishing());
        assertEquals(7, server.items.item(itemId).optInt("ValidDays"));
    }

    /** On my item that has no pictures, adding a picture opens the picker. */
    @Test
    public void addingAPictureToAnItemWithNoneOpensThePicker() {
        // A second item with no image id; itemId now points at it, so myItemRow finds this row
        // rather than the lamp's.
        itemId = StandIn.publish(login, "Chair", 20, "Sturdy");
        MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        myItemRow(deals).findViewById(R.id.my_selling_edit_button).performClick();
        final EditSellingItemActivity editor = Robolectric.buildActivity(EditSellingItemActivity.class,
                shadowOf(deals).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> editor.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        editor.findViewById(R.id.picture_add_text).performClick();

        assertEquals(TakeMultiPictureForEditActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Relisting my sold item opens a copy; the original no longer offers relist. */
    @Test
    public void aRelistedItemOffersNoRelistAgain() {
        ItemSuccessRequest sold = new ItemSuccessRequest();
        sold.itemId = itemId;
        // Marks the item sold on the server before the list opens, so its row shows the relist
        // label in place of edit.
        assertTrue(StandIn.send(sold).isSucceeded());
        MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        TextView relist = myItemRow(deals).findViewById(R.id.my_selling_edit_button);
        assertEquals("重新上架", relist.getText().toString());
        relist.performClick();
        StandIn.idleUntil(() -> "重新发布成功~".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh MyDealActivity reads the list again, and the original's button is expected to be
        // hidden but still take its space: INVISIBLE, not GONE.
        MyDealActivity reloaded = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        assertEquals(View.INVISIBLE, myItemRow(reloaded).findViewById(R.id.my_selling_edit_button).getVisibility());
    }

    @Test
    public void deletingTheItemRemovesItFromTheServer() {
        MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        myItemRow(deals).findViewById(R.id.my_selling_item_delete_button).performClick();
        // The delete button opens a confirmation dialog, and its right button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();

        StandIn.idleUntil(() -> server.items.item(itemId) == null);
        assertNull(server.items.item(itemId));
    }

    /** On my sold item's page, the relist prompt opens the copy and closes the original. */
    @Test
    public void theRelistPromptOnTheItemOpensTheCopy() {
        ItemSuccessRequest sold = new ItemSuccessRequest();
        sold.itemId = itemId;
        assertTrue(StandIn.send(sold).isSucceeded());
        final ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                Navigator.createItemDetailIntent(itemId, RuntimeEnvironment.getApplication(), false)).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("您已经完成了这条交易。如果还想转让，请重新发布>"));
        StandIn.tap(detail.getWindow().getDecorView(), "请重新发布");
        StandIn.idleUntil(() -> "交易重新发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The original closes 1.5 s later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(detail.isFinishing());
        // The copy is another ItemDetailActivity, and the original item is marked IsDuplicated on
        // the server.
        final Intent copy = shadowOf(detail).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), copy.getComponent().getClassName());
        assertTrue(server.items.item(itemId).optBoolean("IsDuplicated"));
    }
}
