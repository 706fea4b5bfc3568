/*
 * Mutable holder for three strings, each null until it is assigned.
 */
package com.cynelia.data;

public final class StringTriple {

  public String first = null;
  public String second = null;
  public String third = null;
}
