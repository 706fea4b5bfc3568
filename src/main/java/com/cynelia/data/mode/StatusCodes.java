/*
 * Holds three public int constants with the values 0, 1 and 2.
 */
package com.cynelia.data.mode;

public final class StatusCodes
{
  public static final int CODE_ZERO = 0;
  public static final int CODE_ONE = 1;
  public static final int CODE_TWO = 2;
}
