/*
 * Category reply loader that also sends a given list type as the request's replyId, with page size
 * 10.
 */
package com.cynelia.community.adapter;

final class SubCategoryPostLoader extends CategoryPostLoader {

    private final int pageSize = 10;

    private String type;

    public SubCategoryPostLoader(String f, String t) {
        super(f);
        type = t;
    }

    @Override
    protected final String getListType() {
        return type;
    }

    @Override
    protected final int reset() {
        return pageSize;
    }

}
