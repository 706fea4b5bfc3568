/*
 * Hosts a ServiceCategoryFragment on a titled screen with back and right buttons, opened through
 * start.
 */
package com.cynelia.lifeservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.lifeservice.fragment.ServiceCategoryFragment;

public class ServiceCategoryActivity extends XJYReturnHomeFragmentActivity {
    private static final String TITLE = "服务";

    public static void start(Context context) {
        context.startActivity(new Intent(context, ServiceCategoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_category);
        bindBackButton();
        setTitle(TITLE);
        bindRightButton();
        ServiceCategoryFragment fragment = new ServiceCategoryFragment();
        // The fragment is added only on a fresh launch, because after recreation the fragment
        // manager restores the earlier one and another add would stack a second copy.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(2131099678, fragment).commitAllowingStateLoss();
    }

    /**
     * Adds a category fragment to the same container without checking saved state, so each call
     * stacks another instance.
     */
    private void addCategoryFragment() {
        ServiceCategoryFragment fragment = new ServiceCategoryFragment();
        getSupportFragmentManager().beginTransaction().add(2131099678, fragment).commitAllowingStateLoss();
    }
}
