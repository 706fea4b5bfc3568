/*
 * Pairs an optional description with an items list that starts empty, not null.
 */
package com.cynelia.data.mode;

import java.util.ArrayList;
import java.util.List;

public final class ResultList {
	
	public String description;
	public List items;
	
	public ResultList() {
		description = null;
		items = new ArrayList();
	}

}
