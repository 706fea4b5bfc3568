/*
 * Holds the one array resource ID: package byte 0x7f, array type byte 0x0d, entry 0.
 */
package com.cynelia;

public final class R$array {
    public static final int alert_dialog_handle_mobile=0x7f0d0000;
}
