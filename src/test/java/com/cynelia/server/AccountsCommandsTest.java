package com.cynelia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileRequest;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.OpenAuthRequest;
import com.cynelia.data.mode.RegisterCellPhoneRequest;
import com.cynelia.data.mode.SmsCodeRequest;
import com.cynelia.image.BaseRequest;
import com.cynelia.image.WebResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Accounts through the app's own requests: register by phone, then log in with the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountsCommandsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        BaseRequest.setBaseUrl(server.url());
    }

    @After
    public void stop() {
        StandIn.stop(server);
    }

    /** Sends the request and waits for the reply its listener gets on the main looper. */
    static BaseResponse send(BaseRequest request) throws InterruptedException {
        final BaseResponse[] reply = new BaseResponse[1];
        final boolean[] done = new boolean[1];
        request.listener = new WebResponseListener() {
            @Override
            public void onWebResponse(BaseResponse response) {
                reply[0] = response;
                done[0] = true;
            }
        };
        request.send();
        for (int i = 0; i < 1000 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", done[0]);
        assertNotNull("no response", reply[0]);
        return reply[0];
    }

    @Test
    public void registerByPhoneThenLogIn() throws Exception {
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.process = "registration";
        sms.phoneNumber = "13900001111";
        assertTrue(send(sms).succeeded);

        RegisterCellPhoneRequest register = new RegisterCellPhoneRequest();
        register.phoneNumber = "13900001111";
        register.password = "secret";
        register.verificationCode = server.accounts.codes.get("registration 13900001111");
        LoginResponse registered = (LoginResponse) send(register);
        assertTrue(registered.description, registered.succeeded);
        assertEquals("13900001111", registered.bindMobile);

        OpenAuthRequest wrong = new OpenAuthRequest();
        wrong.source = "cellPhone";
        wrong.userId = "13900001111";
        wrong.token = "not the password";
        assertTrue(!send(wrong).succeeded);

        OpenAuthRequest login = new OpenAuthRequest();
        login.source = "cellPhone";
        login.userId = "13900001111";
        login.token = "secret";
        LoginResponse loggedIn = (LoginResponse) send(login);
        assertTrue(loggedIn.description, loggedIn.succeeded);
        assertEquals(registered.userId, loggedIn.userId);
        assertNotNull(loggedIn.sessionId);

        GetProfileRequest profile = new GetProfileRequest();
        profile.sessionId = loggedIn.sessionId;
        GetProfileResponse got = (GetProfileResponse) send(profile);
        assertTrue(got.succeeded);
        assertEquals("13900001111", got.profile.mobile);
    }
}
