/*
 * Renders the given bitmap through a processing view with a selectable focus effect, with a
 * TouchView stacked on top. setupProcessing builds the chain once, when the view is created: a
 * group attached to the view, a renderer for the bitmap, and an r filter fed into touchFilter and
 * paintFilter. The focus toolbar then calls onDiscard to install the r filter with circle mode on,
 * or onApply to install the ab filter with circle mode off. Each switch detaches the other filter
 * between the group's c() and d() calls. setFocusListener stores the caller's callback, and
 * touchFilter.w holds a FocusBitmapListener.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynelia.editimage.focus.TouchView;

import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.a.d.ab;
import project.android.imageprocessing.a.d.r;
import project.android.imageprocessing.a_2;

public class FocusContentFragment extends Fragment implements ToolbarActionListener,
        BitmapProvider {

    private Bitmap sourceBitmap;
    r radialFilter;
    ab linearFilter;
    FastImageProcessingView processingView;
    private a_2 filterGroup;
    private project.android.imageprocessing.c.c renderer;
    private project.android.imageprocessing.d.b touchFilter;
    private project.android.imageprocessing.d.d paintFilter;
    private TouchView touchView;

    BitmapCallback listener;

    /**
     * The focus shape handed to each new r filter and reapplied to it by onDiscard: centre (0.5,
     * 0.5), radius 0.25, feather 0.1.
     */
    PointF focusCenter = new PointF(0.5f, 0.5f);
    float focusRadius = 0.25f;
    float focusFeather = 0.1f;

    public static FocusContentFragment newInstance(Bitmap bmp) {
        FocusContentFragment fragment = new FocusContentFragment();
        fragment.sourceBitmap = bmp;
        return fragment;
    }

    /**
     * Always null: the activity checks for this class before BitmapProvider, so the focus result
     * reaches it through the listener set in setFocusListener instead.
     */
    @Override
    public final Bitmap getBitmap() {
        return null;
    }

    /**
     * Does nothing; the activity's cancel path calls it on every tool.
     */
    @Override
    public final void applyChanges() {
    }

    /**
     * Used for the Round selector. Precondition: setupProcessing completed, since renderer,
     * touchView and filterGroup are dereferenced.
     */
    @Override
    public final void onDiscard() {
        // Detaches the ab filter between filterGroup.c() and the closing filterGroup.d(), the same
        // pair that onPause and onResume call.
        if ( linearFilter != null ) {
            filterGroup.c();
            renderer.b(linearFilter);
            filterGroup.a(linearFilter);
        }
        // A new r filter is created only if none exists, taking the reciprocal of the ratio given
        // to processingView; otherwise its D, E and C fields take the current focus values.
        if ( radialFilter == null ) {
            radialFilter = new r(
                    1.0f, 
                    (float) renderer.o / renderer.n, 
                    focusCenter,
                    focusRadius, 
                    focusFeather);
            radialFilter.a(touchFilter);
            radialFilter.a(paintFilter);
        } else {
            radialFilter.D = focusCenter;
            radialFilter.E = focusRadius;
            radialFilter.C = focusFeather;
        }
        renderer.a(radialFilter);
        touchView.setCircleMode(true);
        touchView.invalidate();
        filterGroup.d();
        processingView.requestRender();
    }

    @Override
    public final void onApply() {
        // Square selector: removes r the same way and installs ab with fixed values 0.375 and
        // 0.625, resetting B and C to those values when ab already exists.
        if ( radialFilter != null ) {
            filterGroup.c();
            renderer.b(radialFilter);
            filterGroup.a(radialFilter);
        }
        if ( linearFilter == null ) {
            linearFilter = new ab(
                    1.0f, 
                    0.375f, 
                    0.625f, 
                    0.1f);
            linearFilter.a(touchFilter);
            linearFilter.a(paintFilter);
        } else {
            linearFilter.B = 0.375f;
            linearFilter.C = 0.625f;
        }
        renderer.a(linearFilter);
        touchView.setCircleMode(false);
        touchView.invalidate();
        filterGroup.d();
        processingView.requestRender();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        content.setBackgroundColor(0xFF000000);
        setupProcessing(content);
        return content;
    }

    private void setupProcessing(FrameLayout content) {
        // With no usable bitmap the frame stays black and empty, and the chain fields stay null.
        if ( sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        processingView = new FastImageProcessingView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        processingView.setLayoutParams(lp);
        content.addView(processingView);

        touchView = new TouchView(getActivity());
        touchView.setLayoutParams(lp);
        content.addView(touchView);

        filterGroup = new a_2();
        processingView.a(filterGroup);
        renderer = new project.android.imageprocessing.c.c(processingView, sourceBitmap);
        filterGroup.b(renderer);

        touchFilter = new project.android.imageprocessing.d.b();
        // processingView gets n/o, while the r filter gets o/n; touchView receives the raw n and
        // o.
        float aspect = (float) renderer.n / renderer.o;
        processingView.a(aspect);
        touchView.setImageSize(renderer.n, renderer.o);
        bindTouchListener();

        paintFilter = new project.android.imageprocessing.d.d(filterGroup);
        radialFilter = new r(
                1.0f, 
                (float) renderer.o / renderer.n, 
                focusCenter,
                focusRadius, 
                focusFeather);
        radialFilter.a(touchFilter);
        radialFilter.a(paintFilter);
        // Round is the starting selector, matching FocusToolbarFragment's default.
        renderer.a(radialFilter);
        bindFilterCallback();
    }

    @Override
    public void onPause() {
        // The c() and d() calls bracket pause and resume; they are skipped when setup returned
        // early.
        if ( filterGroup != null ) {
            filterGroup.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if ( filterGroup != null ) {
            filterGroup.d();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Only processingView is cleared; setFocusListener dereferences it, so it must be called
        // while the view exists.
        processingView = null;
        super.onDestroyView();
    }

    public final void setFocusListener(BitmapCallback listener) {
        this.listener = listener;
        // Sets touchFilter.v and requests a render; this is how the activity's OK starts the focus
        // result.
        touchFilter.v = true;
        processingView.requestRender();
    }

    private void bindTouchListener() {
        touchView.setListener(new FocusAdjustListener(this));
    }
    
    private void bindFilterCallback() {
        touchFilter.w = new FocusBitmapListener(this);
    }
}
