/*
 * Shows a list of pictures full screen in a dialog fragment. showImages builds an instance, sets
 * its fields and shows it; onCreateView then puts a pager of picture fragments and a circle
 * indicator into the inflated layout. The dialog dismisses itself when the pager adapter reports a
 * selection through IndexSelectCallback. The pictures and the start index are carried through
 * recreation by the saved state.
 */
package com.cynelia.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pageindicatorlib.CirclePageIndicator;
import com.cynelia.R;
import com.cynelia.activity.itemdetail.FullScreenPictureFragmentAdapter;
import com.cynelia.activity.itemdetail.IndexSelectCallback;

import java.io.Serializable;
import java.util.List;

public class ShowFullScreenImagesDialog extends DialogFragment implements IndexSelectCallback {
    /**
     * Must be Serializable, because onSaveInstanceState casts it in order to store it.
     */
    List pictures;
    int startIndex = 0;

    public static void showImages(List pictures, int startIndex, FragmentManager fragmentManager) {
        ShowFullScreenImagesDialog dialog = createInstance(pictures, startIndex);
        // Shown under the fixed fragment tag "dialog".
        dialog.show(fragmentManager, "dialog");
    }

    /**
     * Values are set as plain fields on a fresh instance before it is shown, and kept in the saved
     * state.
     */
    private static ShowFullScreenImagesDialog createInstance(List pictures, int startIndex) {
        ShowFullScreenImagesDialog dialog = new ShowFullScreenImagesDialog();
        dialog.setPictures(pictures);
        dialog.setStartIndex(startIndex);
        return dialog;
    }

    protected final void setPictures(List pictures) {
        this.pictures = pictures;
    }

    protected final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated after a rotation gets its pictures back from the saved state.
        if (savedInstanceState != null) {
            pictures = (List) savedInstanceState.getSerializable("pictures");
            startIndex = savedInstanceState.getInt("start_index");
        }
        // setStyle is called in onCreate so the style is in place before the dialog window is
        // built.
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.photo_detail_theme;
        setStyle(style, theme);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("pictures", (Serializable) pictures);
        outState.putInt("start_index", startIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the layout must contain views with the ids photos_pager and
        // indicator.
        View dialog = inflater.inflate(getLayoutResId(), null);
        ViewPager photosPager = (ViewPager) dialog.findViewById(R.id.photos_pager);
        FullScreenPictureFragmentAdapter pagerAdapter =
                new FullScreenPictureFragmentAdapter(getChildFragmentManager(), pictures);
        pagerAdapter.setClickListener(this);
        photosPager.setAdapter(pagerAdapter);
        // startIndex is passed only to the indicator, and only when there are two or more
        // pictures.
        setupIndicator(dialog, photosPager, pictures, startIndex);
        return dialog;
    }

    /**
     * Protected so a subclass can supply a different layout or a different indicator setup.
     */
    protected int getLayoutResId() {
        return R.layout.dialog_picture_detail;
    }

    protected void setupIndicator(View dialog, ViewPager photosPager, List
            pictures, int startIndex) {
        final CirclePageIndicator indicator = (CirclePageIndicator)
                dialog.findViewById(R.id.indicator);

        // A null list or a list with a single picture hides the indicator.
        if (pictures == null || pictures.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(photosPager);
            indicator.setCurrentItem(startIndex);
        }
    }

    /**
     * The index is not used; any selection closes the dialog.
     */
    @Override public final void onIndexSelected(int index) {
        dismiss();
    }
}
