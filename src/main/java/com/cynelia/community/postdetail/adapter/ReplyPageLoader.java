/*
 * Loads pages of replies through CategoryPostLoader, whose reset() is overridden here to return a
 * PAGE_SIZE of 10.
 */
package com.cynelia.community.postdetail.adapter;

import com.cynelia.community.adapter.CategoryPostLoader;

public final class ReplyPageLoader extends CategoryPostLoader {

    private static final int PAGE_SIZE = 10;


    /**
     * PostReplyAdapter passes a post id here.
     */
    public ReplyPageLoader(String categoryId) {
        super(categoryId);
    }

    @Override
    protected final int reset() {
        return PAGE_SIZE;
    }
}
