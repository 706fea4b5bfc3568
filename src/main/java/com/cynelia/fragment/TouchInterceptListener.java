/*
 * Toggles whether the banner flow's parent may intercept touch events: a() forbids interception
 * and b() allows it again.
 */
package com.cynelia.fragment;

/**
 * 控制横幅视图的父视图是否拦截触摸事件
 */
final class TouchInterceptListener implements org.taptwo.android.widget.h {

    TouchInterceptListener(HomeFragment fragment2) {
		this.fragment = fragment2;
	}

	final HomeFragment fragment;
	@Override
    public final void a() {
        fragment.bannerFlow.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void b() {
        // Only the release call is wrapped; an exception there is printed and swallowed.
        try {
        	fragment.bannerFlow.getParent().requestDisallowInterceptTouchEvent(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
