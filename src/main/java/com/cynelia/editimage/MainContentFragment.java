/*
 * Shows the current image on the main edit screen, with delete and set-cover buttons that report
 * to a CoverActionCallback; the activity rebuilds it through newInstance after every applied or
 * cancelled tool.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynelia.R;

public class MainContentFragment extends Fragment implements View.OnClickListener {
    
    private CoverActionCallback listener;
    
    private Bitmap bitmap;
    private int index;
   
    /**
     * Keeps the passed bitmap reference; the activity owns and recycles that bitmap.
     */
    public static MainContentFragment newInstance(Bitmap bitmap, int index) {
        MainContentFragment fragment = new MainContentFragment();
        fragment.index = index;
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_main, null);
        ((ImageView) root.findViewById(R.id.img_content)).
            setImageBitmap(bitmap);
        root.findViewById(R.id.btn_delete).setOnClickListener(this);
        View setCover = root.findViewById(R.id.btn_set_cover);
        // For index 0 the set-cover button is hidden but still takes up layout space, and it gets
        // no click listener.
        if ( index == 0 ) {
            setCover.setVisibility(View.INVISIBLE);
        } else {
            setCover.setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Delete calls onClearCover, which the activity routes to its delete confirmation.
            case R.id.btn_delete:
                if ( listener != null ) {
                    listener.onClearCover();
                }
                break;
            case R.id.btn_set_cover:
                if ( listener != null ) {
                    listener.onSetAsCover();
                }
                break;
        }
    }
    
    public final void setMainContentListener(CoverActionCallback listener) {
        this.listener = listener;
    }

}
