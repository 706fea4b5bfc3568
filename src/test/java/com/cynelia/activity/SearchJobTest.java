/*
 * Tests both ways into item results, under Robolectric, against a BackendServer from StandIn that
 * holds two published items. A word typed on the search screen, or the matching category cell,
 * must start DealCategoryOrSearchActivity. That screen is then built from the started intent and
 * must list the matching item and not the other one. textView finds the category cell by its
 * exact, visible text.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A search word typed on the search screen, or a category of its grid, lists the matching items on the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void aSearchListsTheMatchingItems() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        StandIn.publish(seller, "旧自行车", 120);
        StandIn.publish(seller, "台灯", 120);

        Activity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("自行车");
        // The results screen is started at once on the click; the next line reads it without
        // idling.
        search.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(DealCategoryOrSearchActivity.class.getName(), next.getComponent().getClassName());

        final Activity results = Robolectric.buildActivity(DealCategoryOrSearchActivity.class, next).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(results).contains("旧自行车"));
        // Absence is checked only after presence has been seen, so an empty list cannot pass.
        assertTrue(AppLauncher.visibleTexts(results).toString(), !AppLauncher.visibleTexts(results).contains("台灯"));
    }

    @Test
    public void aCategoryOfTheServersTreeListsItsItems() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        StandIn.publish(seller, "旧自行车", 120);
        StandIn.publish(seller, "台灯", 120);

        final Activity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // Waits for the category grid to appear, since it is filled in after the screen opens.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(search).contains("车"));
        View category = textView(search.getWindow().getDecorView(), "车");
        // The click listener may sit on a parent of the label, so the search climbs until it finds
        // a view that has one.
        while (!category.hasOnClickListeners()) {
            category = (View) category.getParent();
        }
        category.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(DealCategoryOrSearchActivity.class.getName(), next.getComponent().getClassName());

        final Activity results = Robolectric.buildActivity(DealCategoryOrSearchActivity.class, next).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(results).contains("旧自行车"));
        assertTrue(AppLauncher.visibleTexts(results).toString(), !AppLauncher.visibleTexts(results).contains("台灯"));
    }

    /**
     * Searches depth-first in pre-order and returns the first shown TextView whose text equals the
     * target exactly, or null if there is none; for example, a view reading 旧自行车 does not match 车,
     * because this is equals and not contains.
     */
    private static View textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
