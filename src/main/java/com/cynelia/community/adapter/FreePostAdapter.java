/*
 * Post list adapter with the user-row layout, fed by a FreePostLoader.
 */
package com.cynelia.community.adapter;

import android.app.Activity;

public final class FreePostAdapter extends PostItemAdapter {

    public FreePostAdapter(Activity activity) {
        super(activity);
        this.bindDataSet(new FreePostLoader());
    }

}
