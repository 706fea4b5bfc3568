/*
 * Stand-in for android-wheel's OnWheelScrollListener (kankan.wheel.widget), which no registry
 * serves: told when a drag on a WheelView starts and when the wheel has settled on an item.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
