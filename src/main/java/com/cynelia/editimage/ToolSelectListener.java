/*
 * Maps tool picks to EditImageActivity screens: filter opens focus, crop opens cut, rotate opens
 * rotate, and text opens brightness. Change this mapping here, since the callback names alone
 * don't show which screen each one opens.
 */
package com.cynelia.editimage;

final class ToolSelectListener implements ToolSelectCallback {

    final EditImageActivity activity;

    private ToolSelectListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFilterSelected() {
        activity.showFocus();
    }

    @Override
    public final void onCropSelected() {
        activity.showCut();
    }

    @Override
    public final void onRotateSelected() {
        activity.showRotate();
    }

    @Override
    public final void onTextSelected() {
        activity.showBrightness();
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    ToolSelectListener(EditImageActivity activity, byte b) {
        this(activity);
    }
}
