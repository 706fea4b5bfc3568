/*
 * View tag carrying a share channel and whether its button is selected.
 */
package com.cynelia.adapter;

final class ShareTargetTag {
    boolean selected;
    ShareTarget target;
    boolean enabled;

    ShareTargetTag(ShareTarget shareTarget) {
        target = shareTarget;
    }
}
