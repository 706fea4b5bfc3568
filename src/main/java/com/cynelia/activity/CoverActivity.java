/*
 * Splash screen that shows the cover layout and posts CoverFinishRunnable 1500 ms later, while the
 * empty onBackPressed keeps the back key from leaving early.
 */
package com.cynelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.cynelia.R;

public class CoverActivity extends Activity {

    /**
     * Created with the activity on the main thread, so the posted runnable runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover);
        handler.postDelayed(new CoverFinishRunnable(this), 1500L);
    }

    @Override
    public void onBackPressed() {
    }
}
