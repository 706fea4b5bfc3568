/*
 * Declares the four actions a Renren invite screen can trigger.
 */
package com.cynelia.invite;

public interface RenrenInviteActions {
    
    public void reload();
    
    public void invite();
    
    public void selectAll();
    
    public void clearSelection();
    
}
