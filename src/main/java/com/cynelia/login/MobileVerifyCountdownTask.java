/*
 * Drives the resend countdown of MobileVerifyActivity: each run decrements the shared
 * countdownSeconds, shows it and reschedules itself one second later; at zero it enables resending
 * instead.
 */
package com.cynelia.login;

final class MobileVerifyCountdownTask implements Runnable {
    final MobileVerifyActivity activity;
    
    MobileVerifyCountdownTask(MobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.updateCountdown(activity.countdownSeconds);
            activity.handler.postDelayed(this, 1000);
        } else {
            // 倒计时结束
            activity.showResendEnabled();
        }
    }
}
