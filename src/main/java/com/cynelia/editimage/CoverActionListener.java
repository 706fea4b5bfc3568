package com.cynelia.editimage;

/**
 * Forwards cover actions to the activity.
 */
final class CoverActionListener implements CoverActionCallback {

    final EditImageActivity activity;

    private CoverActionListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClearCover() {
        EditImageActivity.access$3500(activity);
    }

    @Override
    public final void onSetAsCover() {
        EditImageActivity.access$3400(activity, true);
        EditImageActivity.access$4200(activity, "已经设为首图~");
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    CoverActionListener(EditImageActivity activity, byte b) {
        this(activity);
    }
}
