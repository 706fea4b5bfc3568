/*
 * Receives a parsed list or a failure, as RennFriendCallback delivers them.
 */
package com.cynelia.data;

import java.util.List;

public interface ListCallback {

	void onSuccess(List result);

	void onFailure();
}
