/*
 * Text input panel for chat, built on TextFragment. setupViews wires a record/speak toggle, a
 * second button and back-key handling, and the text is cleared after each action.
 */
package com.cynelia.chat;

import android.view.LayoutInflater;
import android.view.View;

import com.cynelia.R;
import com.cynelia.activity.additem.TextFragment;

/**
 * 文字消息消息Fragment
 */
public class TextActionFragment extends TextFragment {

    private View toggleView;
    InputBarListener listener7;

    public final void setAutoFocus(boolean isPressed) {
        if (toggleView != null) {
            toggleView.setSelected(isPressed); // 是否被按住（是否处于录音状态）
        }
    }
    
    @Override
    protected final void onAfterAction() {
        clearText();
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.text_inputfragment, null);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Set to null after the base teardown, so setAutoFocus does nothing once the view is gone.
        toggleView = null;
    }

    @Override
    protected final void setupViews(View rootView) {
        toggleView = rootView.findViewById(R.id.edit_button);
        toggleView.setOnClickListener(new TextToggleClickListener(this)); // 录音 说话按钮响应事件
        View chooseImageButton = rootView.findViewById(R.id.choose_image_button);
        chooseImageButton.setOnClickListener(new TextSendClickListener(this));
        
        // The layout's editText must be an EditTextCatchBackEvent or this cast throws; the
        // callback lets back presses reach this fragment.
        EditTextCatchBackEvent catchBackEvent = (EditTextCatchBackEvent) editText;
        catchBackEvent.setBackListener(new TextActionCallback(this));
    }

    public final void setListener(InputBarListener listener) {
        this.listener7 = listener;
        // Stored both in the base field and in the package-visible listener7, so both the base
        // class and this package's code can reach the same listener.
        this.listener = listener;
    }
}
