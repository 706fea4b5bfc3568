/*
 * Stand-in for android-wheel's WheelViewAdapter (kankan.wheel.widget.adapters), which no registry
 * serves: what a WheelView shows, as one line of text per item.
 */
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);

	/** Text size of the items, in sp. */
	int getTextSize();
}
