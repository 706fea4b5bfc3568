/*
 * Variant of the assurance screen opened with only an item id. onRecordStart accepts the intent
 * when that id is present, and initContent sends a request with it. NotifyResponseCallback then
 * stores the returned item, runs bindItem and shows the progress view. Until that reply arrives,
 * item stays null and no fragment exists.
 */
package com.cynelia.assurance;

import android.view.View;

import com.cynelia.R;
import com.cynelia.audio.Navigator;
import com.cynelia.data.ApiRequests;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

public class NotifyAddAssuranceActivity extends AddAssuranceActivity {

    public static final String EXTRA_ITEM_ID = "xjy_item_id";

    private String itemId = null;

    /**
     * Looked up lazily by each method that uses it.
     */
    View progressView;

    @Override
    protected final boolean onRecordStart() {
        itemId = getIntent().getStringExtra(EXTRA_ITEM_ID);
        return itemId != null;
    }

    @Override
    protected final void initContent() {

        if (progressView == null) {
            progressView = this.findViewById(R.id.add_assurance_progress);
        }
        progressView.setVisibility(View.INVISIBLE);

        // Without network the screen stays empty, because item is never loaded.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkToast(this);
            return;
        }

        showLoading();

        WebResponseListener listener = new NotifyResponseCallback(this);
        ApiRequests.submitDelete(itemId, listener);
    }

    @Override
    protected final void closeActivity2() {
        // Opens the item's detail page in place of the base class's plain finish.
        Navigator.openItemDetail(itemId, this);
    }

    private void attachAssuranceFragment() {

        if (progressView == null) {
            progressView = this.findViewById(R.id.add_assurance_progress);
        }
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Package-private and called by NotifyResponseCallback. The base method of the same name is
     * private, so this is a separate method, not an override.
     */
    void attachNewAssuranceFragment() {
        if (progressView == null) {
            progressView = this.findViewById(R.id.add_assurance_progress);
        }
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the same request as initContent but leaves the progress view untouched.
     */
    private void requestItemDetail() {

        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkToast(this);
            return;
        }

        showLoading();

        WebResponseListener listener = new NotifyResponseCallback(this);
        ApiRequests.submitDelete(itemId, listener);
    }
}
