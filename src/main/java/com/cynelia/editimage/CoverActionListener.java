/*
 * Routes cover actions to EditImageActivity: clearing opens its delete dialog, and setting the
 * cover flags the image as first and reports it with a message.
 */
package com.cynelia.editimage;

final class CoverActionListener implements CoverActionCallback {

    final EditImageActivity activity;

    private CoverActionListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClearCover() {
        activity.showDeleteDialog();
    }

    @Override
    public final void onSetAsCover() {
        activity.setFirst = true;
        activity.onTextEntered("已经设为首图~");
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    CoverActionListener(EditImageActivity activity, byte b) {
        this(activity);
    }
}
