/*
 * Builds page requests for AdapterDataManager, using reset() as the page size. Each request comes
 * from newPage() and is given two numbers, first through onRangeRemoved and then through
 * onRangeInserted.
 */
package com.cynelia.data;

import com.cynelia.image.PageData;

abstract public class PagedAdapterDataManager extends AdapterDataManager
{
	protected abstract PageEventListener newPage();
	
	protected abstract int reset();
	
	private int getLoadedCount() {
		
		return items.size();
	}

	private int getVisibleCount() {

		int pageSize = this.reset();
		int remainingCount = this.getRemainingCount();
		return remainingCount > pageSize ? pageSize : remainingCount;
	}

	private int fillPlaceholders(int requestPosition) {

		int pageSize = this.reset();
		// With a page size of 20, requestPosition 45 gives 25 here and 20 from trimTail;
		// requestPosition 12 gives 0 and 12.
		return requestPosition > pageSize ? requestPosition - pageSize : 0;
	}

	private int trimTail(int requestPosition) {

		int pageSize = this.reset();
		return requestPosition > pageSize ? pageSize : requestPosition;
	}

	@Override
	protected final PageData buildRefreshRequest() {

		PageEventListener request = this.newPage();
        request.onRangeRemoved(0);
        request.onRangeInserted(this.reset());

		return request;
	}

	@Override
	protected final PageData buildLoadMoreRequest() {

		PageEventListener request = this.newPage();
        // For load-more, the loaded item count, then the smaller of the page size and
        // getRemainingCount().
        request.onRangeRemoved(this.getLoadedCount());
        request.onRangeInserted(this.getVisibleCount());

		return request;
	}

	@Override
	protected final PageData buildRequestAt(int requestPosition) {

		PageEventListener request = this.newPage();
        request.onRangeRemoved(this.fillPlaceholders(requestPosition));
        request.onRangeInserted(this.trimTail(requestPosition));

		return request;
	}
}
