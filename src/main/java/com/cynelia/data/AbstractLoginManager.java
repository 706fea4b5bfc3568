/*
 * Base for third-party sign-in: a subclass gets a platform token, then calls requestLogin, which
 * sends an OpenAuthRequest through RequestManager with this object as the response listener.
 * onWebResponse completes the round trip: it fills UserPreferences from the response, shows a
 * message, sends a broadcast and calls both push receivers' report methods. Once cancelled is set,
 * messages, the cover screen, broadcasts and the whole response handler are suppressed.
 * requestLogin raises loggingIn and a response lowers it. The three listeners are optional, and
 * every call to them is null-checked.
 */
package com.cynelia.data;

import android.content.Context;
import android.content.Intent;

import com.cynelia.activity.CoverActivity;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.OpenAuthRequest;
import com.cynelia.image.RequestManager;
import com.cynelia.image.WebResponseListener;
import com.cynelia.push.GetuiPushReceiver;
import com.cynelia.push.XiaomiPushReceiver;

public abstract class AbstractLoginManager implements WebResponseListener {
    private Context context;
    /**
     * Set by cancel(); nothing in this class sets it back to false.
     */
    public boolean cancelled = false;
    public boolean loggingIn = false;
    /**
     * Chosen per request: true when a session access key already existed, so an account is being
     * bound rather than logged in.
     */
    private boolean binding = false;
    public LoginMessageListener messageListener;
    public LoginStateListener stateListener;
    LoginSuccessListener successListener;
    protected static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public abstract void login();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public AbstractLoginManager(Context context) {
        this.context = context;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    // The argument is not used; the flag is always cleared.
    public final void stopLoggingIn(boolean ignored) {
        this.loggingIn = false;
    }

    public final boolean isLoggingIn() {
        return this.loggingIn;
    }

    protected final void notifyStarted() {
        if (stateListener != null) {
            stateListener.onLoginStart();
        }
    }

    protected final void notifyFinished() {
        if (stateListener != null) {
            stateListener.onLoginEnd();
        }
    }

    protected final void showMessage(String text) {
        // Messages are dropped after cancel() or when no listener is set.
        if ((cancelled) || (messageListener == null)) {
            return;
        }
        messageListener.onTextEntered(text);
    }

    public final void setMessageListener(LoginMessageListener listener) {
        messageListener = listener;
    }

    protected final void startCoverActivity(Context context) {
        if (cancelled) {
            return;
        }
        Intent intent = new Intent(context, CoverActivity.class);
        context.startActivity(intent);
    }

    public final void setStateListener(LoginStateListener listener) {
        stateListener = listener;
    }

    /**
     * Turns a lifetime in seconds into an absolute expiry in epoch millis, one day early. Example:
     * "86400" gives now + 86,400,000 − 86,400,000 = now, and "7776000" (90 days) gives now + 89
     * days. Non-numeric or null input makes parseLong throw NumberFormatException, and 0 is
     * returned.
     */
    protected static long computeExpiryTime(String expiresIn) {
        try {
            long raw = System.currentTimeMillis()
                    + Long.parseLong(expiresIn) * 1000;
            return raw - (1 * ONE_DAY_MILLIS);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final void setSuccessListener(LoginSuccessListener listener) {
        this.successListener = listener;
    }

    protected final void requestLogin(String token, String userId,
            String platform) {
        this.loggingIn = true;
        OpenAuthRequest request = new OpenAuthRequest();
        request.source = platform;
        request.token = token;
        request.userId = userId;
        // An existing access key marks this as a bind: the key goes into the request as sessionId,
        // and the later success path uses the bind action and onBound.
        if (AuthSession.getAccessKey() != null) {
            request.sessionId = AuthSession.getAccessKey();
            this.binding = true;
        } else {
            this.binding = false;
        }
        // Timeouts in milliseconds: 20 s to connect, 40 s to read.
        request.connectTimeout = 20000;
        request.readTimeout = 40000;
        RequestManager.getInstance().sendRequest(request, this);
        this.notifyStarted();
    }

    @Override
    public void onWebResponse(BaseResponse response) {
        // After cancel the response is ignored entirely: no end notification, and loggingIn is
        // left as it was.
        if (this.cancelled)
            return;
        // The state listener hears the end before the outcome is examined, for null, failed and
        // successful responses alike.
        this.notifyFinished();
        // A null response counts as a failure and shows a fixed message.
        if (response == null) {
            this.loggingIn = false;
            this.showMessage("登录失败，请尝试重新登录");
            return;
        }
        // Any non-null response is expected to be a LoginResponse; another type would throw
        // ClassCastException here.
        LoginResponse loginResponse = (LoginResponse) response;
        // On failure the server's description text is shown as is.
        if (!loginResponse.succeeded) {
            this.showMessage(loginResponse.description);
        } else {
            // User details are taken from the response before saveAllSessions runs with the stored
            // context.
            UserPreferences.loadUserDetails(loginResponse);
            UserPreferences.saveAllSessions(this.context);
            if (this.binding) {
                this.showMessage("绑定账号成功~");
            } else {
                this.showMessage("登录成功");
            }
            Context context = this.context;
            // Checked again, so the broadcast is skipped if cancel() arrived after the first
            // check.
            if (!this.cancelled) {
                String action = "com.cynelia.ACTION_LOGIN";
                if (this.binding) {
                    action = "com.cynelia.ACTION_BIND_SUCCEED";
                }

                Intent intent = new Intent(action);
                context.sendBroadcast(intent);
            }
            if ((this.binding) && (this.successListener != null)) {
                this.successListener.onBound();
            }
            // Push ids are reported after every successful response, whether or not a broadcast
            // was sent.
            GetuiPushReceiver.reportClientId();
            XiaomiPushReceiver.reportRegistration();
        }
        // Reached for failed and successful responses; only the null case clears the flag earlier.
        this.loggingIn = false;
    }

    private void handleLoginSuccess() {
        if (this.binding) {
            this.showMessage("绑定账号成功~");
        } else {
            this.showMessage("登录成功");
        }
        Context context = this.context;
        if (!this.cancelled) {
            String action = this.binding ? "com.cynelia.ACTION_BIND_SUCCEED" : "com.cynelia.ACTION_LOGIN";
            context.sendBroadcast(new Intent(action));
        }
        if ((this.binding) && (this.successListener != null)) {
            this.successListener.onBound();
        }
        GetuiPushReceiver.reportClientId();
        XiaomiPushReceiver.reportRegistration();
    }

    private void broadcastLoginResult() {
        Context context = this.context;
        if (!this.cancelled) {
            String action = this.binding ? "com.cynelia.ACTION_BIND_SUCCEED" : "com.cynelia.ACTION_LOGIN";
            context.sendBroadcast(new Intent(action));
        }
        if ((this.binding) && (this.successListener != null)) {
            this.successListener.onBound();
        }
    }

    private void sendLoginBroadcast(Context context) {
        if (!this.cancelled) {
            String action = this.binding ? "com.cynelia.ACTION_BIND_SUCCEED" : "com.cynelia.ACTION_LOGIN";
            context.sendBroadcast(new Intent(action));
        }
    }

    private void notifyBound() {
        if (this.successListener != null) {
            this.successListener.onBound();
        }
    }

}
