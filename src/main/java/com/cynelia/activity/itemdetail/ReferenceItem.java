/*
 * One row of the references list: either a normal entry wrapping a user brief, or a placeholder of
 * a given type with no brief.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.mode.UserBrief;

final class ReferenceItem {
  final ReferencesFragment fragment;
  public UserBrief brief;
  public ReferenceType type;

  public ReferenceItem(final ReferencesFragment fragment, final UserBrief brief) {
    this(fragment, brief, ReferenceType.NOMAL);
  }

  public ReferenceItem(final ReferencesFragment fragment, final ReferenceType type) {
    this(fragment, null, type);
  }

  /**
   * Both public constructors lead here; the brief-only one sets the type to NOMAL.
   */
  private ReferenceItem(final ReferencesFragment fragment, final UserBrief brief, final ReferenceType type) {
    this.fragment = fragment;
    this.brief = brief;
    this.type = type;
  }
}
