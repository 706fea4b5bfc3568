/*
 * Retry click listener: any click, from whichever view it is attached to, calls
 * HomeFragment.loadHomeData again.
 */
package com.cynelia.fragment;

import android.view.View;

final class HomeFragmentRetryClickListener implements View.OnClickListener {
    
    final HomeFragment fragment;
    
    HomeFragmentRetryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        fragment.loadHomeData();
    }
}
