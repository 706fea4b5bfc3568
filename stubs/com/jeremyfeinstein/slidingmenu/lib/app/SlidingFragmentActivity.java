/*
 * Stand-in for jfeinstein10's SlidingFragmentActivity (com.jeremyfeinstein.slidingmenu.lib.app),
 * which no registry serves; the app calls it by its shrunk (ProGuard) member names, kept here:
 *   a()             the activity's SlidingMenu
 *   a(int layoutRes) set the menu shown behind the content (call before or after setContentView)
 *   c()             slide the content back over the menus
 * A small working replacement: a support FragmentActivity whose window holds a SlidingMenu; every
 * setContentView puts its view in the menu's content area.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean menuAttached = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	/** The sliding menu that holds this activity's content. */
	public SlidingMenu a() {
		return slidingMenu;
	}

	/** Sets the menu shown behind the content from a layout resource. */
	public void a(int layoutRes) {
		slidingMenu.setMenu(LayoutInflater.from(this).inflate(layoutRes, slidingMenu, false));
		attachMenu();
	}

	/** Slides the content back over the menus. */
	public void c() {
		slidingMenu.showContent();
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		attachMenu();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setContentView(view);
	}

	private void attachMenu() {
		if (!menuAttached) {
			menuAttached = true;
			super.setContentView(slidingMenu);
		}
	}
}
