/*
 * Kind of reference row: an empty placeholder or a normal user entry.
 */
package com.cynelia.activity.itemdetail;

enum ReferenceType {
  EMPTY, NOMAL
}
