/*
 * Tests adding a shipping address under Robolectric against a BackendServer from StandIn. The
 * first test opens the address list, clicks its add footer, and fills in and saves
 * AddAddressActivity. It then checks the saved record in the server profile, feeds the result back
 * to the list and waits for the new row. The second test clears the region data first and checks
 * that saving is refused with a toast and that nothing is stored.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A shipping address added from the address list is saved in the profile and listed. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /**
     * Reaches the ListView as the first child of the fragment's view, and fails if the fragment or
     * that layout is missing.
     */
    private static ListView list(ManageAddressActivity manage) {
        // The old support library wraps a fragment's view in a frame.
        return (ListView) ((android.view.ViewGroup) manage.getSupportFragmentManager().findFragmentById(R.id.id_post_detail).getView()).getChildAt(0);
    }

    @Test
    public void anAddedAddressIsSavedAndListed() throws Exception {
        LoginResponse user = StandIn.signUp(server, "13900000041");
        final ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        // The fragment arrives after setup, so the test polls until the fragment manager has it.
        StandIn.idleUntil(() -> manage.getSupportFragmentManager().findFragmentById(R.id.id_post_detail) != null);
        ListView rows = list(manage);
        // No address yet: only the "add" footer.
        assertEquals(1, rows.getAdapter().getCount());
        // The footer's view is built through the adapter and clicked directly, without any layout.
        rows.getAdapter().getView(0, null, rows).performClick();

        // The add screen is started for a result; the intent is kept so the same result can be fed
        // back later.
        Intent add = shadowOf(manage).getNextStartedActivityForResult().intent;
        final AddAddressActivity adding = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.name_input)).setText("张三");
        ((EditText) adding.findViewById(R.id.phone_input)).setText("13900000042");
        ((EditText) adding.findViewById(R.id.address_input)).setText("长安街1号");
        adding.findViewById(R.id.right_button).performClick();
        StandIn.idleUntil(adding::isFinishing);
        assertEquals(ManageAddressActivity.RESULT_CHANGED, shadowOf(adding).getResultCode());

        // The check reads the address straight from the server profile rather than from the
        // screen.
        JSONArray saved = server.accounts.byId(user.userId).profile.getJSONArray("Addresses");
        assertEquals(1, saved.length());
        JSONObject address = saved.getJSONObject(0);
        assertEquals("张三", address.getString("Name"));
        assertEquals("13900000042", address.getString("PhoneNumber"));

        // Delivers the add screen's result to the list screen, which then reloads.
        shadowOf(manage).receiveResult(add, ManageAddressActivity.RESULT_CHANGED, null);
        StandIn.idleUntil(() -> manage.getSupportFragmentManager().findFragmentById(R.id.id_post_detail) != null
                && list(manage).getAdapter().getCount() == 2);
        ListView shown = list(manage);
        String row = ((android.widget.TextView) ((android.view.ViewGroup) shown.getAdapter().getView(0, null, shown)).getChildAt(0)).getText().toString();
        // The row joins the region with the street, and the region reads 北京 although the test
        // never picked one.
        assertTrue(row, row.contains("张三") && row.contains("北京长安街1号"));
    }

    /**
     * Fixed screen qualifiers give the layout a definite size, because this test presses the save
     * button through StandIn.touch instead of performClick.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void savingBeforeTheRegionListIsReadAsksForTheRegion() {
        LoginResponse user = StandIn.signUp(server, "13900000043");
        // The region list is not read yet when the screen opens.
        RegionDataManager.resetData();
        final AddAddressActivity adding = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        ((EditText) adding.findViewById(R.id.name_input)).setText("李四");
        ((EditText) adding.findViewById(R.id.phone_input)).setText("13900000044");
        StandIn.touch(adding.findViewById(R.id.right_button));

        assertEquals("请选择所在地区~", ShadowToast.getTextOfLatestToast());
        assertFalse(adding.isFinishing());
        // The profile gains no Addresses key at all, not even an empty one.
        assertFalse(server.accounts.byId(user.userId).profile.has("Addresses"));
    }
}
