/*
 * Plugs FundFrozenRequest into ItemListDataManager, with a page size of 20 and "fundFrozen" as
 * reset()'s string, and keeps the base class's item merging.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.FundFrozenRequest;
import com.cynelia.data.mode.itemlist.ItemListRequest;

public final class FundFrozenListData extends ItemListDataManager {
	
	private final int	pageSize	= 20;
	
	@Override
	protected final int getPageSize() {
		
		return this.pageSize;
	}
	
	@Override
	protected final String reset() {
		
		return "fundFrozen";
	}
	
	@Override
	protected final ItemListRequest newRequest() {
		
		return new FundFrozenRequest();
	}
	
	
}
