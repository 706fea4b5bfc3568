/*
 * Reply type for dymAuth; it adds nothing to LoginResponse, so it carries exactly that class's
 * fields.
 */
package com.cynelia.dym.auth;

import com.cynelia.data.mode.LoginResponse;

public final class DymAuthResponse extends LoginResponse {

	public DymAuthResponse() {
		super();
	}
}
