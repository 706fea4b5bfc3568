/*
 * A two-button toolbar that picks the focus selector shape and tells its listener: choosing Round
 * calls onDiscard, and choosing Square calls onApply. selectorType holds the choice, and
 * updateSelection mirrors it onto the buttons' selected state when the view is built and after
 * each change.
 */
package com.cynelia.editimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class FocusToolbarFragment extends Fragment implements View.OnClickListener {

    public static enum SelectorType {
        Round,
        Square,
    }

    private ToolbarActionListener listener;

    private View roundButton;
    private View squareButton;

    /**
     * Starts as Round, matching the r filter that FocusContentFragment installs first; as a field
     * it survives view recreation, so a rebuilt view shows the last choice.
     */
    private SelectorType selectorType = SelectorType.Round;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_toolbar_focus, null);
        roundButton = root.findViewById(R.id.btn_round);
        roundButton.setOnClickListener(this);
        squareButton = root.findViewById(R.id.btn_square);
        squareButton.setOnClickListener(this);
        updateSelection();
        return root;
    }

    /**
     * Needs both button fields, which exist only between onCreateView and onDestroyView.
     */
    private void updateSelection() {
        switch ( selectorType ) {
            case Round:
                roundButton.setSelected(true);
                squareButton.setSelected(false);
                break;
            case Square:
                roundButton.setSelected(false);
                squareButton.setSelected(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        roundButton = null;
        squareButton = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_round:
                // Tapping the already-selected shape does nothing. Example: from Round, tapping
                // square gives Square and calls onApply; tapping square again makes no call.
                if ( selectorType != SelectorType.Round ) {
                    selectorType = SelectorType.Round;
                    updateSelection();
                    if ( listener != null ) {
                        listener.onDiscard();
                    }
                }
                break;
            case R.id.btn_square:
                if ( selectorType != SelectorType.Square ) {
                    selectorType = SelectorType.Square;
                    updateSelection();
                    if ( listener != null ) {
                        listener.onApply();
                    }
                }
                break;
        }
    }
    
    private void selectRound() {
        if ( selectorType != SelectorType.Round ) {
            selectorType = SelectorType.Round;
            updateSelection();
            if ( listener != null ) {
                listener.onDiscard();
            }
        }
    }
    
    private void selectSquare() {
        if ( selectorType != SelectorType.Square ) {
            selectorType = SelectorType.Square;
            updateSelection();
            if ( listener != null ) {
                listener.onApply();
            }
        }
    }

    /**
     * The activity's showFocus sets this to the FocusContentFragment shown beside the toolbar;
     * with null, clicks change only the buttons.
     */
    public final void setFocusToolbarListener(ToolbarActionListener listener) {
        this.listener = listener;
    }
}
