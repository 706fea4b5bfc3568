/*
 * The four share channels that ShareClickListener dispatches on.
 */
package com.cynelia.adapter;

enum ShareTarget {
    WEIBO,
    QQ,
    WEIXIN,
    MOBILE
}
