/*
 * Stand-in for a ViewFlow adapter contract of the taptwo android-widgets library
 * (org.taptwo.android.widget), kept under the shrunk (ProGuard) name the app uses. No registry
 * serves the library. An adapter that repeats its items to loop (getCount() a multiple of the
 * real count) implements it, so ViewFlow and its indicator count and place the real items.
 */
package org.taptwo.android.widget;

public interface c {
	/** The number of distinct items. */
	int a();
}
