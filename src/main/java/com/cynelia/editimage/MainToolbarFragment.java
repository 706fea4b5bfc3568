/*
 * The main tool menu: four buttons forwarded to a ToolSelectCallback, which the activity maps to
 * the rotate, crop, brightness and focus screens.
 */
package com.cynelia.editimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class MainToolbarFragment extends Fragment implements View.OnClickListener {

    private ToolSelectCallback listener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_toolbar_main,  null);
        root.findViewById(R.id.btn_filter).setOnClickListener(this);
        root.findViewById(R.id.btn_crop).setOnClickListener(this);
        root.findViewById(R.id.btn_rotate).setOnClickListener(this);
        root.findViewById(R.id.btn_text).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, every click is ignored.
        if ( listener != null ) {
            switch (view.getId()) {
                case R.id.btn_crop:
                    listener.onCropSelected();
                    break;
                case R.id.btn_filter:
                    listener.onFilterSelected();
                    break;
                case R.id.btn_rotate:
                    listener.onRotateSelected();
                    break;
                case R.id.btn_text:
                    listener.onTextSelected();
                    break;
            }
        }
    }
    
    /**
     * The activity sets this before committing, each time it builds a new main toolbar.
     */
    public final void setMainToolbarListener(ToolSelectCallback listener) {
        this.listener = listener;
    }

}
