/*
 * Drives UserItemListLoader through a seller's 23 published items and a newcomer's none, waiting
 * on its loading flag after each call. Each load reports a code through the ResultCallback's
 * onFailure. The listener collects these codes so the test can check how many loads ran and what
 * each one reported.
 */
package com.cynelia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynelia.adapter.ResultCallback;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Paging of a user's items (his profile): the first page holds 20, the next asks for what
 * remains from what is held, and once all are held no further request goes out; a user with no
 * items reports an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class UserItemListLoaderRulesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
        AuthSession.clearSession();
    }

    @Test
    public void pagesOnFromWhatIsHeldUntilTheTotalAndReportsAnEmptyList() {
        LoginResponse seller = StandIn.signUp(server, "13900007101");
        // 23 items are one full page of 20 plus 3 more, so two loads fetch everything and a third
        // has nothing left to ask for.
        for (int i = 1; i <= 23; i++) {
            StandIn.publish(seller, "物品" + i, i);
        }
        final UserItemListLoader loader = new UserItemListLoader(seller.userId);
        final List<Integer> states = new ArrayList<Integer>();
        loader.setListListener(listener(states));

        // clear starts the first load from nothing, which must hold 20 of the 23 items the server
        // reports.
        loader.clear();
        StandIn.idleUntil(() -> !loader.loading);
        assertEquals(23, loader.total);
        assertEquals(20, loader.items.size());
        assertTrue(loader.isItemLoaded(18));

        // With 20 of 23 held, this load asks for the remaining 3; the id set proves that the two
        // pages don't overlap.
        loader.refresh();
        StandIn.idleUntil(() -> !loader.loading);
        assertEquals(23, loader.items.size());
        Set<String> ids = new HashSet<String>();
        for (Object item : loader.items) {
            ids.add(((ItemBrief) item).itemId);
        }
        assertEquals(23, ids.size());
        // One code per load, both 1; the empty user's single load reports 0 instead.
        assertEquals("[1, 1]", states.toString());

        // With 23 of 23 held, refresh sends nothing, so loading is already false without any wait.
        loader.refresh();
        assertFalse(loader.loading);
        assertFalse(loader.isItemLoaded(22));

        LoginResponse newcomer = StandIn.signUp(server, "13900007102");
        final UserItemListLoader empty = new UserItemListLoader(newcomer.userId);
        final List<Integer> emptyStates = new ArrayList<Integer>();
        empty.setListListener(listener(emptyStates));
        empty.clear();
        StandIn.idleUntil(() -> !empty.loading);
        assertEquals("[0]", emptyStates.toString());
        assertEquals(0, empty.getSize());
        assertTrue(empty.items.isEmpty());
    }

    private static ResultCallback listener(final List<Integer> states) {
        return new ResultCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(int what, String info) {
                states.add(what);
            }
        };
    }
}
