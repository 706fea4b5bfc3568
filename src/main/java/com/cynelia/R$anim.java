/*
 * Maps animation resource names to integer IDs for resource lookups. Each ID packs the app package
 * byte 0x7f, the animation type byte 0x04 and an entry index.
 */
package com.cynelia;

public final class R$anim {
    public static final int edit_image_slide_down_out=0x7f040000;
    public static final int edit_image_slide_up_in=0x7f040001;
    /**
     * fade_in is entry 2 of type 0x04, so its ID is 0x7f040002.
     */
    public static final int fade_in=0x7f040002;
    public static final int fade_out=0x7f040003;
    public static final int push_up_in=0x7f040004;
    public static final int slide_in_from_bottom=0x7f040005;
    public static final int slide_in_from_top=0x7f040006;
    public static final int slide_in_left=0x7f040007;
    public static final int slide_in_up=0x7f040008;
    public static final int slide_in_up_slow=0x7f040009;
    public static final int slide_out_down=0x7f04000a;
    public static final int slide_out_down_slow=0x7f04000b;
    public static final int slide_out_left=0x7f04000c;
    public static final int slide_out_to_bottom=0x7f04000d;
    public static final int slide_out_to_top=0x7f04000e;
}
