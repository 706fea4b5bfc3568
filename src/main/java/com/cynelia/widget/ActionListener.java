/*
 * Declares one no-argument callback, onAction, run when an action happens.
 */
package com.cynelia.widget;

public abstract interface ActionListener
{
	public abstract void onAction();
}
