/*
 * Callback fired after a successful login that bound an account.
 */
package com.cynelia.data;

public interface LoginSuccessListener {
    void onBound();
}
