/*
 * Shows the services of one category. The category id and name arrive as extras set by start; the
 * name becomes the title and the id is passed to a ServiceListFragment through its arguments.
 * Without an id the screen closes at once.
 */
package com.cynelia.lifeservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.UmengEvents;
import com.cynelia.lifeservice.fragment.ServiceListFragment;

public class ServiceListActivity extends XJYReturnHomeFragmentActivity {
    private String catId;
    private String catName;
    /**
     * Extra keys. start, onCreate and the fragment argument all repeat these literals, so a rename
     * must cover every use.
     */
    public static final String extraCatName = "xjy_cat_name";
    public static final String extraCatId = "xjy_cat_id";

    public static void start(Context context, String catId, String catName) {
        Intent intent = new Intent(context, ServiceListActivity.class);
        intent.putExtra("xjy_cat_id", catId);
        intent.putExtra("xjy_cat_name", catName);
        context.startActivity(intent);
        UmengEvents.onEvent(context, "service_list");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        catName = intent.getStringExtra("xjy_cat_name");
        catId = intent.getStringExtra("xjy_cat_id");
        if (catId == null) {
            finish();
        } else {
            setContentView(R.layout.activity_service_list);
            bindBackButton();
            setTitle(catName);
            bindRightButton();
            // The fragment is added only on first creation. After recreation the restored fragment
            // keeps its arguments, so no second copy is added.
            if (savedInstanceState == null) {
                ServiceListFragment fragment = new ServiceListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("xjy_cat_id", catId);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(2131099678, fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Builds and adds a list fragment for the current catId without checking saved state, so each
     * call adds another instance.
     */
    private void addListFragment() {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("xjy_cat_id", catId);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(2131099678, fragment).commitAllowingStateLoss();
    }
}
