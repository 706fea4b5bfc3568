package com.cynelia.server;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.cynelia.activity.MainActivity;
import com.cynelia.activity.MsgCenterActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.data.mode.AddItemResponse;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.BuyItemRequest;
import com.cynelia.data.mode.BuyItemResponse;
import com.cynelia.data.mode.ConfirmDeliveryRequest;
import com.cynelia.data.mode.DealItemRequest;
import com.cynelia.data.mode.FundDetail;
import com.cynelia.data.mode.FundDetailRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.RegisterCellPhoneRequest;
import com.cynelia.data.mode.ResultList;
import com.cynelia.data.mode.SmsCodeRequest;
import com.cynelia.data.mode.UploadContactsRequest;
import com.cynelia.data.mode.UploadContactsResponse;
import com.cynelia.image.BaseRequest;
import com.cynelia.image.WebResponseListener;

import org.json.JSONException;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the backend stand-in's tests: starts it with the app's endpoint pointed at it, sends the app's
 * own requests to it as the app does, and signs users up through the app's requests.
 */
public final class StandIn {

    private StandIn() {
    }

    /** A running stand-in on a free loopback port, with BaseRequest pointed at it. */
    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(0);
        BaseRequest.setBaseUrl(server.url());
        return server;
    }

    /** Sends the request and gives the reply its listener gets on the main looper. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseResponse> T send(BaseRequest request) {
        final BaseResponse[] reply = new BaseResponse[1];
        final boolean[] done = new boolean[1];
        request.setListener(new WebResponseListener() {
            @Override
            public void onWebResponse(BaseResponse response) {
                reply[0] = response;
                done[0] = true;
            }
        });
        request.send();
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("no reply", done[0]);
        assertNotNull("no response", reply[0]);
        return (T) reply[0];
    }

    /**
     * Registers a user by phone number (smsCode, then registerCellPhone with the code the server
     * "sent") and signs in as him, as the app keeps a session (AuthSession).
     */
    public static LoginResponse signUp(BackendServer server, String phone) {
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.process = SmsCodeRequest.typeRegistration;
        sms.phoneNumber = phone;
        assertTrue(send(sms).isSucceeded());
        RegisterCellPhoneRequest register = new RegisterCellPhoneRequest();
        register.phoneNumber = phone;
        register.password = "secret";
        register.verificationCode = server.accounts.codes.get(SmsCodeRequest.typeRegistration + " " + phone);
        LoginResponse login = send(register);
        assertTrue(login.getDescription(), login.isSucceeded());
        signIn(login);
        return login;
    }

    /**
     * Runs the main looper, while the app's requests go to the stand-in on their worker thread, until
     * the condition holds (10 s at most).
     */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            boolean met;
            while (!(met = condition.call()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("timed out", met);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets every request the app still has on its worker deliver its reply within this test, then
     * stops the stand-in, so that no late reply reaches the next test. A reply may send another
     * request (an item page reloads after an action), so the worker is drained three times.
     */
    public static void stop(BackendServer server) {
        try {
            for (int round = 0; round < 3; round++) {
                drain();
            }
        } finally {
            server.stop();
        }
    }

    private static void drain() {
        final boolean[] drained = new boolean[1];
        com.cynelia.image.RequestManager.getInstance().enqueue(new com.cynelia.image.PageData() {
            @Override
            public BaseResponse getResult() {
                return null;
            }
        }, new WebResponseListener() {
            @Override
            public void onWebResponse(BaseResponse response) {
                drained[0] = true;
            }
        });
        idleUntil(() -> drained[0]);
    }

    /** Makes this user the signed-in one. */
    public static void signIn(LoginResponse login) {
        AuthSession.setAccessKey(login.sessionId);
        AuthSession.setUserName(login.userId);
    }

    /** The owner uploads one contact, this name with this number, as the app uploads his address book. */
    public static void uploadContacts(LoginResponse owner, String name, String phone) {
        ResultList contact = new ResultList();
        contact.description = name;
        contact.items = Collections.singletonList(phone);
        UploadContactsRequest upload = new UploadContactsRequest();
        upload.sessionId = owner.sessionId;
        upload.contacts = Collections.singletonList(contact);
        UploadContactsResponse uploaded = send(upload);
        assertTrue(uploaded.description, uploaded.succeeded);
    }

    /** The seller publishes an item for sale, valid 7 days, with no description; returns its id. */
    public static String publish(LoginResponse seller, String name, int price) {
        return publish(seller, name, price, null, null);
    }

    /** The seller publishes an item for sale, valid 7 days, with this description; returns its id. */
    public static String publish(LoginResponse seller, String name, int price, String description) {
        return publish(seller, name, price, description, null);
    }

    /**
     * The seller publishes an item for sale through the app's AddItemRequest, valid 7 days, with this
     * description and uploaded image (each null for none); asserts it succeeded and returns its id.
     */
    public static String publish(LoginResponse seller, String name, int price, String description, String imageId) {
        AddItemRequest add = new AddItemRequest();
        add.itemSessionId = seller.sessionId;
        add.name = name;
        add.price = price;
        add.description = description;
        add.validDays = 7;
        add.setForSale(true);
        if (imageId != null) {
            add.images = Collections.singletonList(imageId);
        }
        AddItemResponse added = send(add);
        assertTrue(added.description, added.succeeded);
        return added.itemId;
    }

    /** The user with this session buys the item with alipay and the stand-in marks the order paid. */
    public static void buyPaid(BackendServer server, String sessionId, String itemId) throws JSONException {
        BuyItemRequest buy = new BuyItemRequest();
        buy.sessionId = sessionId;
        buy.itemId = itemId;
        buy.paymentProvider = "alipay";
        BuyItemResponse order = send(buy);
        assertTrue(order.getDescription(), order.isSucceeded());
        server.deals.markPaid(order.getUrl().substring(order.getUrl().lastIndexOf('/') + 1));
    }

    /**
     * The user earns this amount on his funds account the only way there is: another user (signed up
     * with this phone number) buys an item of his, a test marks the order paid, he agrees to the
     * deal and the buyer confirms delivery. He is the signed-in user again afterwards.
     */
    public static void earn(BackendServer server, LoginResponse user, int amount, String buyerPhone) throws JSONException {
        String itemId = publish(user, "旧物", amount);
        dealDone(server, user, signUp(server, buyerPhone), itemId);
        signIn(user);
    }

    /** The buyer buys the seller's item and the stand-in marks it paid, the seller agrees and the buyer confirms delivery. */
    public static void dealDone(BackendServer server, LoginResponse seller, LoginResponse buyer, String itemId) throws JSONException {
        buyPaid(server, buyer.sessionId, itemId);
        DealItemRequest agree = new DealItemRequest();
        agree.itemId = itemId;
        agree.didAgree = true;
        agree.sessionId = seller.sessionId;
        assertTrue(StandIn.<BaseResponse>send(agree).succeeded);
        ConfirmDeliveryRequest delivered = new ConfirmDeliveryRequest();
        delivered.itemId = itemId;
        delivered.sessionId = buyer.sessionId;
        assertTrue(StandIn.<BaseResponse>send(delivered).succeeded);
    }

    /** The user's available funds, as the funds screen reads them. */
    public static double balance(LoginResponse user) {
        FundDetailRequest request = new FundDetailRequest();
        request.sessionId = user.sessionId;
        return StandIn.<FundDetail>send(request).available;
    }

    /** The page the stand-in serves at this URL (e.g. a payment page), as text. */
    public static String page(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Clicks the main screen's bottom tab "我的" (Mine), not a row such as 我的小区. */
    public static boolean clickMineTab(MainActivity main) {
        return tapText(main.getWindow().getDecorView(), "我的");
    }

    /**
     * Taps the shown view whose whole text is this one, such as a tab's word, or else the nearest
     * view around it that takes taps. Fails when nothing shows the text.
     */
    public static boolean tapText(View root, String text) {
        for (View view : shown(root, text)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                return view.performClick();
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The signed-in user's message centre, opened as the app opens it, once it shows this text. */
    public static MsgCenterActivity messageCentre(String shown) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MsgCenterActivity.start(caller);
        final MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idleUntil(() -> !shown(centre.getWindow().getDecorView(), shown).isEmpty());
        return centre;
    }

    /**
     * Taps the list row that shows this text as a finger does: the row's own listener if it has one,
     * else the list's item click. Returns the row.
     */
    public static View tapRow(View root, String text) {
        View row = firstShown(root, text);
        while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        if (!row.performClick()) {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        return row;
    }

    /** Taps the shown view that carries this text, such as a button's word. */
    public static void tap(View root, String text) {
        firstShown(root, text).performClick();
    }

    /**
     * Touches the view as a finger does: down and up at the centre of its rectangle, sent through
     * its window. A view that a scrolling pane holds beyond its edge is scrolled to first, as the
     * user scrolls to it. Fails when the view has no room or its centre is not on the window.
     */
    public static void touch(View view) {
        // a scroll the last input started ends first, as the user waits for the screen to settle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        String name = String.valueOf(view);
        Rect shown = new Rect();
        assertTrue(name + " has no room on the window", view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(shown));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(name + "'s centre is not on the window", shown.contains((int) x, (int) y));
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View firstShown(View root, String text) {
        ArrayList<View> found = shown(root, text);
        assertFalse("nothing shows " + text, found.isEmpty());
        return found.get(0);
    }

    private static ArrayList<View> shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
