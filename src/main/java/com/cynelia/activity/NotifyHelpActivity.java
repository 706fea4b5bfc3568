/*
 * Opens the help page at a section named by an optional intent extra, falling back to the parent's
 * start URL.
 */
package com.cynelia.activity;

public class NotifyHelpActivity extends HelpActivity {

    public static final String anchorExtra = "xjy_anchor";

    private String anchor = null;

    /**
     * anchor stays null unless this runs before getStartUrl.
     */
    @Override
    protected final void beforeLoad() {
        anchor = getIntent().getStringExtra(anchorExtra);
    }

    @Override
    protected final String getStartUrl() {
        if (anchor != null) {
            // For an extra of "faq", the URL ends in "#faq".
            return "http://mobile43.helpsite.example/apphelp_for_android" + "#" + anchor;
        }
        return super.getStartUrl();
    }
}
