/*
 * Paged source of one provider's comments. Each page is a ProviderCommentListRequest with
 * providerId set to the service id, and reset reports a page size of 10.
 */
package com.cynelia.lifeservice.adapter;

import com.cynelia.data.PageEventListener;
import com.cynelia.data.PagedAdapterDataManager;
import com.cynelia.data.mode.ProviderCommentListRequest;

final class ServiceCommentListRequest extends PagedAdapterDataManager {

    private final int pageSize = 10;
    private String serviceId;
    
    public ServiceCommentListRequest(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    protected int reset() {
        return pageSize;
    }

    @Override
    protected PageEventListener newPage() {
    	ProviderCommentListRequest r = new ProviderCommentListRequest();
    	r.providerId = this.serviceId;
        return r;
    }

}
