/*
 * Maps boolean resource names to IDs, each built from package byte 0x7f, type byte 0x09 and an
 * entry index from 0 to 7. The three page-number defaults take entries 0 to 2, ahead of the
 * circle, line, title and underline ones.
 */
package com.cynelia;

public final class R$bool {
    public static final int default_circle_indicator_centered=0x7f090003;
    public static final int default_circle_indicator_snap=0x7f090004;
    public static final int default_line_indicator_centered=0x7f090005;
    public static final int default_page_number_indicator_page_number_text_bold=0x7f090000;
    public static final int default_page_number_indicator_show_change_page_buttons=0x7f090001;
    public static final int default_page_number_indicator_show_start_end_buttons=0x7f090002;
    public static final int default_title_indicator_selected_bold=0x7f090006;
    public static final int default_underline_indicator_fades=0x7f090007;
}
