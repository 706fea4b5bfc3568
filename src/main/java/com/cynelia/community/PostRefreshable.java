/*
 * Lists that can reload entirely, or refresh a single post by its id.
 */
package com.cynelia.community;

public interface PostRefreshable {
	
    public void refresh();
    
    public void refreshPost(String postId);
}
