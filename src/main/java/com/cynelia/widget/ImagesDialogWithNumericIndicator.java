/*
 * Full-screen image dialog that uses a numeric page indicator. show builds an instance through
 * createInstance, which sets the inherited pictures and startIndex fields directly, and shows it
 * with the tag "dialog". getLayoutResId and setupIndicator override hooks of
 * ShowFullScreenImagesDialog.
 */
package com.cynelia.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pageindicatorlib.NumericPageIndicator;
import com.cynelia.R;

import java.util.List;

public class ImagesDialogWithNumericIndicator extends ShowFullScreenImagesDialog {

    public static void show(List urls, int startIndex, FragmentManager fm) {
        ImagesDialogWithNumericIndicator dialog = createInstance(urls, startIndex);
		dialog.show(fm, "dialog");
	}

	private static ImagesDialogWithNumericIndicator createInstance(List urls, int startIndex) {
        ImagesDialogWithNumericIndicator dialog = new ImagesDialogWithNumericIndicator();
        dialog.pictures = urls;
		dialog.startIndex = startIndex;
		return dialog;
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.dialog_show_images_with_numeric_indicator;
	}

    @Override
    protected final void setupIndicator(View indicatorOwnerView, ViewPager viewPager, List pictures, int pos) {
        NumericPageIndicator indicator = (NumericPageIndicator)indicatorOwnerView.findViewById(R.id.numerical_pager_indicator);
        // The indicator is bound to the pager and moved to pos only when there are pictures; a
        // null or empty list hides it.
        if (pictures != null && pictures.size() > 0){
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(pos);
        }else {
            indicator.setVisibility(View.GONE);
        }
    }
}
