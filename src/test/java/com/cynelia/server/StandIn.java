package com.cynelia.server;

import android.os.Looper;

import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.RegisterCellPhoneRequest;
import com.cynelia.data.mode.SmsCodeRequest;
import com.cynelia.image.BaseRequest;
import com.cynelia.image.WebResponseListener;

import java.io.IOException;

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
     * stops the stand-in, so that no late reply reaches the next test.
     */
    public static void stop(BackendServer server) {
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
        try {
            idleUntil(() -> drained[0]);
        } finally {
            server.stop();
        }
    }

    /** Makes this user the signed-in one. */
    public static void signIn(LoginResponse login) {
        AuthSession.setAccessKey(login.sessionId);
        AuthSession.setUserName(login.userId);
    }
}
