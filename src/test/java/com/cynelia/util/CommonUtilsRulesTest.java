package com.cynelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Shared links (sharing the app, sharing an item) name the channel they went out through,
 * joined to any query the link already has.
 */
public class CommonUtilsRulesTest {

    @Test
    public void aSharedLinkIsTaggedWithItsChannel() {
        assertEquals("http://m.example.com/item/7?from=sms",
                CommonUtils.appendPushParams("http://m.example.com/item/7", "sms"));
        assertEquals("http://m.example.com/app?v=2&from=weixin",
                CommonUtils.appendPushParams("http://m.example.com/app?v=2", "weixin"));
        assertNull(CommonUtils.appendPushParams(null, "weibo"));
    }
}
