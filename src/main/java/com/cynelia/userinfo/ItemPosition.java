/*
 * Declares four position constants: Top, Middle, Bottom and SingleTop.
 */
package com.cynelia.userinfo;

enum ItemPosition {
    Top,
    Middle,
    Bottom,
    SingleTop
}
