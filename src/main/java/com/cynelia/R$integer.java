/*
 * Maps integer resource names to IDs, packed from package byte 0x7f, integer type byte 0x0c and
 * entries 0 through 4 in the listed order.
 */
package com.cynelia;

public final class R$integer {
    public static final int default_circle_indicator_orientation=0x7f0c0000;
    public static final int default_title_indicator_footer_indicator_style=0x7f0c0001;
    public static final int default_title_indicator_line_position=0x7f0c0002;
    public static final int default_underline_indicator_fade_delay=0x7f0c0003;
    public static final int default_underline_indicator_fade_length=0x7f0c0004;
}
