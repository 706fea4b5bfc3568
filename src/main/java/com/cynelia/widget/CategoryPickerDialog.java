/*
 * Presents a two-wheel picker at the bottom of the screen. The category wheel lists the entries of
 * RegionDataManager.provinces, and the item wheel lists the cities that citiesByProvince holds for
 * the chosen province. Changing the category refills the item wheel. Four helper listener classes
 * share categoryWheel, categoryScrolling and itemScrolling with this dialog, and they report a
 * province and city pair to the CategorySelectListener only when neither wheel is mid-scroll.
 * Pressing back also reports the current pair before dismissing.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cynelia.R;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.StringTriple;
import com.cynelia.data.TextPair;

import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public final class CategoryPickerDialog extends Dialog {

    /**
     * Package-private so that CategoryWheelScrollListener can read its current item once a scroll
     * ends.
     */
    WheelView categoryWheel;

    private WheelView itemWheel;

    private CategorySelectListener listener;

    /**
     * Each flag is set by its wheel's scroll listener while that wheel is dragged. The change
     * listeners check both flags, so notifySelection fires for a settled position rather than for
     * every index passed during a drag.
     */
    boolean categoryScrolling = false;
    boolean itemScrolling = false;

    public final static int MODE_ONE = 1;

    public final static int MODE_TWO = 2;

    public final static int MODE_THREE = 3;

    public CategoryPickerDialog(Context context) {
        super(context, R.style.wheel_dialog);
    }

    private CategoryPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_picker_dialog);
        // populateItems writes to itemWheel, and the category wheel's listeners call
        // populateItems, so the item wheel is set up before the category wheel gets its listeners.
        initItemWheel();
        initCategoryWheel();
        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        // An outside tap cancels without calling notifySelection, unlike the back key.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Applies the same bottom, full-width, wrap-height, half-dimmed layout that onCreate sets
     * inline.
     */
    private void applyWindowLayout() {
        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
    }

    private void initCategoryWheel() {
        categoryWheel = (WheelView) findViewById(R.id.category_wheel);
        // Labels come from the second field of each province pair in list order, so wheel index i
        // maps back to RegionDataManager.provinces.get(i).
        final int provinceCount = RegionDataManager.provinces.size();
        final String[] provincesArray = new String[provinceCount];
        for (int i = 0; i < provinceCount; i++) {
            final TextPair province = RegionDataManager.provinces.get(i);
            provincesArray[i] = province.second;
        }
        final ArrayWheelAdapter categoryAdapter = new ArrayWheelAdapter(
                getContext(), provincesArray);
        categoryWheel.setViewAdapter(categoryAdapter);
        categoryWheel.setVisibleItems(3);
        categoryWheel.addChangingListener(new CategoryWheelListener(this));
        categoryWheel.addScrollingListener(new CategoryWheelScrollListener(
                this));
        categoryWheel.setCurrentItem(0);
    }

    private void initItemWheel() {
        itemWheel = (WheelView) findViewById(R.id.item_wheel);
        itemWheel.setVisibleItems(5);
        itemWheel.addChangingListener(new ItemWheelListener(this));
        itemWheel.addScrollingListener(new ItemWheelScrollListener(this));
        populateItems(0);
    }

    /**
     * The province's first field keys citiesByProvince, and each city's second field becomes a
     * label, so wheel index j is cities.get(j). The province must have an entry in that map.
     * Resetting to item 0 keeps the old index from pointing past the new list, for example index 7
     * after switching to a province with 3 cities.
     */
    void populateItems(int category) {
        final TextPair province = RegionDataManager.provinces.get(category);
        final List<StringTriple> cities;
        cities = RegionDataManager.citiesByProvince.get(province.first);
        final int length = cities.size();
        final String[] nameArray = new String[length];
        for (int i = 0; i < length; i++) {
            nameArray[i] = cities.get(i).second;
        }
        final ArrayWheelAdapter adapter = new ArrayWheelAdapter(getContext(),
                nameArray);
        adapter.setTextSize(18);
        itemWheel.setViewAdapter(adapter);
        itemWheel.setCurrentItem(0);
    }

    /**
     * Resolves both wheel indexes through the same lists the adapters were built from, so the
     * reported pair matches the labels on screen. Does nothing when no listener is set.
     */
    void notifySelection() {
        if (listener != null) {
            final int provinceIndex = categoryWheel.getCurrentItem();
            final TextPair province = RegionDataManager.provinces
                    .get(provinceIndex);
            final int cityIndex = itemWheel.getCurrentItem();
            final List<StringTriple> cities = RegionDataManager.citiesByProvince
                    .get(province.first);
            final StringTriple city = cities.get(cityIndex);
            listener.onItemSelected(province, city);
        }
    }

    /**
     * Back reports the current selection and then dismisses, so it acts as confirm.
     */
    @Override
    public void onBackPressed() {
        notifySelection();
        dismiss();
    }

}
