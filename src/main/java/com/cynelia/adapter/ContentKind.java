/*
 * Names five content kinds for list view items.
 */
package com.cynelia.adapter;

/**
 * ListView item
 */
enum ContentKind {
	eText, eLink, eConfirm, eAddress, eExtended
}
