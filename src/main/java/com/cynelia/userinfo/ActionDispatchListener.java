/*
 * Maps an integer action index onto one of three operations of the owning UserInfoController and
 * keeps no state of its own.
 */
package com.cynelia.userinfo;

import com.cynelia.listener.ActionListener;

/**
 * Dispatches the chosen action index to the corresponding
 * method of the {@link UserInfoController}.
 */
final class ActionDispatchListener implements ActionListener {

    final UserInfoController owner;
    
    ActionDispatchListener(UserInfoController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onAction(int action) {
        // Index 0 likes, 1 cancels the like and 2 requests VIP status. Any other value, including
        // a negative one, falls to default and does nothing.
        switch (action) {
        case 0:
            owner.likeItemAction();
            break;
        case 1:
            owner.cancelLikeItemAction();
            break;
        case 2:
            owner.getVipStatus();
            break;
        default:
            break;
        }
    }
}
