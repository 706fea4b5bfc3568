package com.cynelia.editimage;

/**
 * Forwards each tool choice to the activity.
 */
final class ToolSelectListener implements ToolSelectCallback {

    final EditImageActivity activity;

    private ToolSelectListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFilterSelected() {
        EditImageActivity.access$3800(activity);
    }

    @Override
    public final void onCropSelected() {
        EditImageActivity.access$3700(activity);
    }

    @Override
    public final void onRotateSelected() {
        EditImageActivity.access$4000(activity);
    }

    @Override
    public final void onTextSelected() {
        EditImageActivity.access$3900(activity);
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    ToolSelectListener(EditImageActivity activity, byte b) {
        this(activity);
    }
}
