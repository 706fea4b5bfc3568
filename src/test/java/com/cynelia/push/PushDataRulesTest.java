package com.cynelia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.activity.NotifyHelpActivity;
import com.cynelia.activity.PromotionWapPageActivity;
import com.cynelia.assurance.NotifyAddAssuranceActivity;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.AuthSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules by which a push's link is read and turned into the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PushDataRulesTest {

    @After
    public void tearDown() {
        // Clears the user name that eachTypeOpensItsScreenWithItsData sets, so later tests don't
        // start signed in.
        AuthSession.clearSession();
    }

    @Test
    public void linksAreReadAsTypeAndDecodedDataAndMalformedOnesAreRefused() {
        // Surrounding spaces are trimmed and the data is percent-decoded, %20 becoming the space
        // in "水杯 A".
        PushData item = PushData.getPushData("  xjy://item/%E6%B0%B4%E6%9D%AF%20A  ");
        assertEquals(PushData.TYPE_ITEM, item.type);
        assertEquals("水杯 A", item.data);

        // A type with no path part has null data.
        PushData messages = PushData.getPushData("xjy://messages");
        assertEquals(PushData.TYPE_MSGS, messages.type);
        assertNull(messages.data);

        // An http or https link is its own type, with the whole URL as data.
        PushData web = PushData.getPushData("https://m.example.com/act?id=3");
        assertEquals(PushData.TYPE_HTTP, web.type);
        assertEquals("https://m.example.com/act?id=3", web.data);

        // An empty type, a single slash after the scheme, another scheme and null all give no
        // PushData.
        assertNull(PushData.getPushData("xjy://"));
        assertNull(PushData.getPushData("xjy:/item/1"));
        assertNull(PushData.getPushData("ftp://example.com/f"));
        assertNull(PushData.getPushData(null));
    }

    @Test
    public void eachTypeOpensItsScreenWithItsData() {
        Context context = RuntimeEnvironment.getApplication();
        // The user link below names this same id, which makes it the signed-in user's own.
        AuthSession.setUserName("u-self");

        Intent help = PushData.getIntent(context, PushData.getPushData("xjy://help/refund"));
        assertScreen(NotifyHelpActivity.class, help);
        assertEquals("refund", help.getStringExtra(NotifyHelpActivity.anchorExtra));
        // Masking with the three flags checks that each is set while allowing other flags on the
        // intent.
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, help.getFlags() & flags);

        Intent insurance = PushData.getIntent(context, PushData.getPushData("xjy://itemInsurance/i42"));
        assertScreen(NotifyAddAssuranceActivity.class, insurance);
        assertEquals("i42", insurance.getStringExtra(NotifyAddAssuranceActivity.EXTRA_ITEM_ID));

        Intent web = PushData.getIntent(context, PushData.getPushData("http://m.example.com/p"));
        assertScreen(PromotionWapPageActivity.class, web);
        assertEquals("http://m.example.com/p", web.getStringExtra("xjy_key_url"));

        Intent post = PushData.getIntent(context, PushData.getPushData("xjy://post/p7"));
        assertScreen(PostDetailActivity.class, post);
        assertEquals("p7", post.getStringExtra("xjy_post_id"));

        Intent zone = PushData.getIntent(context, PushData.getPushData("xjy://zone/z3"));
        assertScreen(ZonePostListActivity.class, zone);
        assertEquals("z3", zone.getStringExtra("xjy_zone_id"));

        // A link to the signed-in user himself opens his own account, not a stranger's profile.
        assertScreen(AccountInfoActivity.class, PushData.getIntent(context, PushData.getPushData("xjy://user/u-self")));

        // A type that needs data and has none, and an unknown type, open nothing.
        assertNull(PushData.getIntent(context, PushData.getPushData("xjy://item")));
        // getIntent accepts the null from a failed parse as well as an unknown type.
        assertNull(PushData.getIntent(context, PushData.getPushData("xjy://bogus/1")));
        // friendItems counts as a main-page type and messages does not.
        assertTrue(PushData.isMainPageType(PushData.getPushData("xjy://friendItems").type));
        assertFalse(PushData.isMainPageType(PushData.TYPE_MSGS));
    }

    /**
     * Compares the intent's explicit component with the expected activity's class name; an intent
     * without a component fails here with an exception.
     */
    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
