/*
 * Three tab kinds; TabClickListener and TabPanel.showTab switch on them.
 */
package com.cynelia.userinfo;

enum TabType {
    DEAL,
    RECOMMEND,
    POST
}
