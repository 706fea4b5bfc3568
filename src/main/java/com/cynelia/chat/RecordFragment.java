/*
 * Voice input panel for chat. It builds a view with a record button served by the base fragment's
 * long-click and touch listeners, a button that switches to text input, and a toggle whose
 * selected state it flips and reports to a VoiceRecordListener.
 */
package com.cynelia.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynelia.R;
import com.cynelia.activity.additem.NoVoiceFragment;

/**
 * 音频录制Fragment
 */
public class RecordFragment extends NoVoiceFragment {

    private final int maxDuration2 = 60000;
    private VoiceRecordListener recordListener;
    private View recordButton;

    public RecordFragment() {
        maxDuration = getMaxDuration(); // 录音的最大时长 60秒
    }

    /**
     * 录音的最大时长（毫秒）
     */
    private static int getMaxDuration() {
        return 60000;
    }

    public final void setSelectedState(final boolean isSelected) {
        if (recordButton != null) {
            recordButton.setSelected(isSelected); // 是否处于录音状态
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_inputfragment, null);
        Button recordVoiceButton = (Button) view.findViewById(R.id.record_voice_button); //录音button，长按事件
        recordVoiceButton.setOnLongClickListener(this);
        recordVoiceButton.setOnTouchListener(this);
        View textButton = view.findViewById(R.id.voiceSwitchButton); //  跳到文字输入
        textButton.setOnClickListener(this);
        recordButton = view.findViewById(R.id.edit_button); //录音 打字切换button
        recordButton.setOnClickListener(this);
        return view;
    }
    
    @Override
    public void onDestroyView() {
        // Cleared so that setSelectedState does nothing once the view is gone, instead of touching
        // a stale view.
        recordButton = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // super runs first for every click; only the edit_button toggle is handled here.
        super.onClick(view);
        
        if (view.getId() == R.id.edit_button) { //录音 打字切换button
            boolean isPressed = view.isSelected();
            if (recordListener != null) {
                // The listener gets the new state before the view changes: an unselected toggle
                // reports true and then becomes selected.
                recordListener.onFocusChanged(view, !isPressed); //录音 打字切换button变换
            }
            view.setSelected(!isPressed);
        }
    }

    public final void setListener(VoiceRecordListener listener) {
        this.recordListener = listener;
        // The same object is also stored in the base listener field, so base-class callbacks and
        // the focus-change callback reach one listener.
        this.listener = listener;
    }
}
