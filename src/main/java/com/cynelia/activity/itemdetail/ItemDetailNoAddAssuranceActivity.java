/*
 * Item detail screen whose add-assurance skip callback simply finishes the activity.
 */
package com.cynelia.activity.itemdetail;

public class ItemDetailNoAddAssuranceActivity extends ItemDetailActivity {
    public final void onAddAssuranceSkipped() {
        finish();
    }
}
