/*
 * Holds two public, mutable string fields, first and second, with no behavior.
 */
package com.cynelia.data;

public final class TextPair {
    public String first;
    public String second;
}
