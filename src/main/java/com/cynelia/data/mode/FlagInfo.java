/*
 * Holds a flag's name, value and visible and checked state; starts hidden.
 */
package com.cynelia.data.mode;

public final class FlagInfo {

	public boolean visible;
	public boolean checked;
	public String value;
	public String name;

	public FlagInfo() {
		visible = false;
	}

}
