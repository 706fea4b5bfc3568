/*
 * Hosts an InputAddressFragment for entering a new delivery address, with a save button in the
 * title bar that tells the fragment to submit. Without an access key the screen finishes at once.
 * Otherwise it reuses a fragment restored by the FragmentManager or adds a new one, and in both
 * cases registers itself as that fragment's listener. The fragment then drives the outcome:
 * onLoadStart shows loading, and onRecordStart hides it, sets result 1 and closes the screen.
 */
package com.cynelia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.fragment.InputAddressFragment;
import com.cynelia.fragment.HomeTabListener;

public class AddAddressActivity extends XJYReturnHomeFragmentActivity implements View.OnClickListener, HomeTabListener {

    private final String newAddressTitle;
    private final String saveText;

    public AddAddressActivity() {
        newAddressTitle = "新增收货地址";
        saveText = "保存";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.with_fragment);
        if (AuthSession.getAccessKey() == null) {
            finish();
            return;
        }
        // After recreation the FragmentManager has already restored the fragment, so adding
        // another would stack a second form. The new activity instance still has to register
        // itself as its listener.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.body_content);
        if (restored instanceof InputAddressFragment) {
            ((InputAddressFragment) restored).setListener(this);
        } else {
            InputAddressFragment addressFragment = new InputAddressFragment();
            addressFragment.setListener(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.body_content, addressFragment)
                    .commit();
        }

        bindBackButton();
        setTitle(newAddressTitle);
        TextView saveView = (TextView) findViewById(R.id.right_button);
        saveView.setText(saveText);
        saveView.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.body_content);
                if (f != null) {
                    // The cast relies on onCreate having put an InputAddressFragment in
                    // body_content.
                    InputAddressFragment addressFragment = (InputAddressFragment) f;
                    addressFragment.submitAddress();
                }
                break;
        }
    }

    private void submitFragmentForm() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.body_content);
        if (f != null) {
            ((InputAddressFragment) f).submitAddress();
        }
    }

    @Override
    public void onLoadFailure() {
    }

    @Override
    public void onLoadStart() {
        // Loading stays visible until onRecordStart hides it.
        showLoading();
    }

    @Override
    public void onRecordStart() {
        hideLoading();
        // Result code 1 is what the starting screen receives after a successful save.
        setResult(1);
        finish();
    }
}
