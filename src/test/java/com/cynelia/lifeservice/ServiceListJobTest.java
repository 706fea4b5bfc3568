/*
 * Checks the life-service screens against a BackendServer that is started before each test and
 * stopped after it. The first test fixes the device position through system properties named by
 * LocationClient and waits for LocationHelper to report it. It then goes from the category screen
 * to the courier list and checks the list's order and distance text. The other tests open the
 * laundry's detail screen through laundryDetail and post a comment, a like and a report. The
 * location properties are process-wide, so tearDown clears them.
 */
package com.cynelia.lifeservice;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.util.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A service category lists its providers nearest first; a provider's detail takes a comment, a like and a report. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // Cleared even for tests that never set them; clearing an unset key has no effect.
        System.clearProperty(LocationClient.PROPERTY_LATITUDE);
        System.clearProperty(LocationClient.PROPERTY_LONGITUDE);
        StandIn.stop(server);
    }

    @Test
    public void aCategoryListsItsProvidersNearestFirst() {
        // The device stands by the second of the stand-in's two couriers, far from the first.
        System.setProperty(LocationClient.PROPERTY_LATITUDE, "39.9099");
        System.setProperty(LocationClient.PROPERTY_LONGITUDE, "116.4199");
        LocationHelper.requestLocation();
        // The test waits for the exact latitude, not just any location, so a location cached
        // earlier cannot pass.
        StandIn.idleUntil(() -> LocationHelper.getLastLocation() != null && LocationHelper.getLatitude() == 39.9099);

        final ServiceCategoryActivity categories = Robolectric.buildActivity(ServiceCategoryActivity.class).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(categories).contains("快递"));
        // Tapping the category's text starts the list screen, whose intent is taken from the
        // shadow.
        StandIn.tapText(categories.getWindow().getDecorView(), "快递");
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertNotNull(next);

        final ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class, next).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(list).contains("街口快递站"));
        List<String> texts = AppLauncher.visibleTexts(list);
        // Visible texts are read in screen order. The second courier must come exactly three
        // entries after the first, so each listed provider takes three texts.
        assertEquals(texts.toString(), texts.indexOf("小区速递点") + 3, texts.indexOf("街口快递站"));
        // The entry two after the first courier is its distance text, which must end in 米.
        assertTrue(texts.toString(), texts.get(texts.indexOf("小区速递点") + 2).endsWith("米"));
        // A provider of another category must not appear in this list at all.
        assertEquals(texts.toString(), -1, texts.indexOf("好帮手家政"));
    }

    @Test
    public void aProviderDetailTakesACommentAndALikeThatComeBackFromTheServer() {
        StandIn.signUp(server, "13900000412");
        final ServiceDetailActivity detail = laundryDetail();
        assertTrue(AppLauncher.visibleTexts(detail).contains("和平路 30 号"));

        // textview2 opens the reply dialog, and the newest dialog is the one typed into.
        detail.findViewById(R.id.textview2).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.id_reply_input_2)).setText("洗得很干净");
        // The comment must come back from the server and show up in the detail screen, not just in
        // the dialog.
        box.findViewById(R.id.id_reply_input).performClick();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("洗得很干净"));

        final TextView likes = (TextView) detail.findViewById(R.id.textview1);
        likes.performClick();
        // One tap must bring the count shown in textview1 to exactly 1.
        StandIn.idleUntil(() -> "1".equals(likes.getText().toString()));
    }

    @Test
    public void aReportOnAProviderIsAnsweredInWords() {
        StandIn.signUp(server, "13900000413");
        final ServiceDetailActivity detail = laundryDetail();
        // Tapping the 纠错 text starts the report screen, built from the intent the detail screen
        // started.
        StandIn.tapText(detail.getWindow().getDecorView(), "纠错");
        final ReportServiceActivity report = Robolectric.buildActivity(ReportServiceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The test picks no reason itself; the toast must match word for word, with the provider's
        // name and the reason.
        report.findViewById(R.id.id_report_service).performClick();
        // The answer is shown as the screen finishes, so the test waits for finishing before
        // reading the toast.
        StandIn.idleUntil(report::isFinishing);
        assertEquals("已收到你对洁净洗衣店的纠错（电话不通），我们会尽快核实", ShadowToast.getTextOfLatestToast());
    }

    /** The detail screen of the stand-in's laundry (provider 301), once it shows. */
    private static ServiceDetailActivity laundryDetail() {
        // Provider 301 goes in the xjy_provider_id extra; the method returns only once the
        // laundry's name is on screen, so callers can read the detail at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                .putExtra("xjy_provider_id", "301");
        final ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("洁净洗衣店"));
        return detail;
    }
}
