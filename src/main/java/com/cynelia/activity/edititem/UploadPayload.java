/*
 * Mutable holder that pairs a byte array with a name; both fields start as null.
 */
package com.cynelia.activity.edititem;

public final class UploadPayload
{
  public byte[] content = null;
  public String name = null;
}
