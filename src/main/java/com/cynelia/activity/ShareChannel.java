/*
 * Three share targets declared in order: contact, Weibo and QQ.
 */
package com.cynelia.activity;

enum ShareChannel {
    CONTACT,
    WEIBO,
    QQ
}
