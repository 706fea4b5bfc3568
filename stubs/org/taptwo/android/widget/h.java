/*
 * Stand-in for the ViewFlow touch listener of the taptwo android-widgets library
 * (org.taptwo.android.widget), kept under the shrunk (ProGuard) name the app uses. No registry
 * serves the library. ViewFlow calls a() when a horizontal drag on it starts (the parent should
 * stop intercepting) and b() when that touch ends.
 */
package org.taptwo.android.widget;

public interface h {
	void a();

	void b();
}
