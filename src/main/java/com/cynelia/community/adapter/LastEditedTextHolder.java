/*
 * Holds the edit-time view and a hidden view of one LastEditedTextAdapter row.
 */
package com.cynelia.community.adapter;

import android.widget.TextView;

/**
 * LastEditedTextAdapter的Holder
 */
final class LastEditedTextHolder extends ViewHolder
{
    /**
     * 最后编辑时间
     */
    public TextView editTimeView;

    /**
     * 隐藏
     */
    public TextView hiddenView;

    private LastEditedTextHolder()
    {
    }

    /**
     * The byte argument is ignored; callers pass 0.
     */
    LastEditedTextHolder(byte unused)
    {
        this();
    }

}
