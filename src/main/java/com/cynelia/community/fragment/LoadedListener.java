/*
 * Callback contract with one method, onLoaded, that implementers run when a load completes.
 */
package com.cynelia.community.fragment;

public interface LoadedListener {
    void onLoaded();
}
