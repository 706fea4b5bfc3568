/*
 * Callback from AddAssuranceFragment's back button, carrying whether assurance is selected.
 */
package com.cynelia.assurance;

public interface AssuranceToggleListener {

    void onToggled(boolean enabled);
}
