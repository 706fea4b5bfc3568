/*
 * Wraps a private untyped ArrayList; size reports its element count, and both static methods have
 * empty bodies.
 */
package com.cynelia.chat;

import java.util.ArrayList;

public final class ItemList {

    private ArrayList items = new ArrayList();

    private static void warmUp() {

    }

    private static void reset() {

    }

    private int size() {
        return items.size();
    }
}
