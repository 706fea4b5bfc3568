/*
 * Maps color resource names to IDs with package byte 0x7f and color type byte 0x08, the form
 * passed to resource lookups. The entry indexes run from 0x00 to 0x4a, each used once across the
 * 75 fields. The fields are sorted by name, so an ID cannot be inferred from a field's position.
 * Like all static final int constants, these values are copied into the classes that read them, so
 * changing one here also means rebuilding those readers.
 */
package com.cynelia;

public final class R$color {
    /**
     * bg_black (0x2c) comes before bg_blue (0x26) by name although its entry index is higher, an
     * example of name order and ID order diverging.
     */
    public static final int bg_black=0x7f08002c;
    public static final int bg_blue=0x7f080026;
    public static final int bg_dark_blue=0x7f080027;
    public static final int bg_deep_gray=0x7f08002b;
    public static final int bg_gray=0x7f08002a;
    public static final int bg_light_blue=0x7f080028;
    public static final int bg_light_gray=0x7f08002d;
    public static final int bg_near_white=0x7f08002e;
    public static final int bg_white=0x7f08002f;
    public static final int bg_xlight_blue=0x7f080029;
    public static final int big_white_btn_text_color=0x7f08003c;
    public static final int black=0x7f080018;
    public static final int black_white_selectable_text_color=0x7f08003d;
    public static final int black_white_text_color=0x7f08003e;
    public static final int blue=0x7f08001e;
    public static final int blue_gray_text_clolor=0x7f08003f;
    public static final int blue_white_text_color=0x7f080040;
    public static final int btn_bg_diabled=0x7f080032;
    public static final int btn_bg_original=0x7f080030;
    public static final int btn_bg_pressed=0x7f080031;
    public static final int btn_text_white_blue=0x7f080041;
    public static final int category_cat_name_color=0x7f080042;
    public static final int category_tab_text_color=0x7f080043;
    public static final int deep_blue_white_text_color=0x7f080044;
    /**
     * Entry 0x0b plus the 0x7f08 prefix gives 0x7f08000b; the three circle indicator defaults hold
     * consecutive entries 0x0b, 0x0c and 0x0d.
     */
    public static final int default_circle_indicator_fill_color=0x7f08000b;
    public static final int default_circle_indicator_page_color=0x7f08000c;
    public static final int default_circle_indicator_stroke_color=0x7f08000d;
    public static final int default_line_indicator_selected_color=0x7f08000e;
    public static final int default_line_indicator_unselected_color=0x7f08000f;
    /**
     * The page number indicator colors take entries 0x00 to 0x02, the lowest in this class, with
     * text_color at 0x00 although it is listed last of the three.
     */
    public static final int default_page_number_indicator_page_number_text_color=0x7f080001;
    public static final int default_page_number_indicator_pressed_button_color=0x7f080002;
    public static final int default_page_number_indicator_text_color=0x7f080000;
    public static final int default_title_indicator_footer_color=0x7f080010;
    public static final int default_title_indicator_selected_color=0x7f080011;
    public static final int default_title_indicator_text_color=0x7f080012;
    public static final int default_underline_indicator_selected_color=0x7f080013;
    public static final int dialog_buy_risk_prompt_ignore_risk_text=0x7f080045;
    public static final int gray=0x7f080019;
    public static final int gray_black_selected_text_color=0x7f080046;
    public static final int gray_deep_bg=0x7f08001b;
    public static final int gray_page_bg=0x7f08001a;
    public static final int grey_white_selected_text_color=0x7f080047;
    public static final int invite_header_weixin_text_color=0x7f080048;
    public static final int item_detail_bottom_bg=0x7f080036;
    public static final int left_menu_bg=0x7f080014;
    public static final int left_menu_menus_name_color=0x7f080015;
    public static final int settings_qq_sina_text_color=0x7f080049;
    public static final int table_item_default=0x7f08001d;
    public static final int table_item_pressed=0x7f08001c;
    public static final int text_black=0x7f080023;
    public static final int text_blue=0x7f08001f;
    public static final int text_blue_pressed=0x7f080020;
    public static final int text_gray=0x7f080022;
    public static final int text_white=0x7f080021;
    public static final int text_white_pressed=0x7f080025;
    public static final int text_yellow=0x7f080024;
    public static final int title_bg=0x7f080017;
    public static final int title_text_color=0x7f080016;
    public static final int translucent_black=0x7f080035;
    public static final int translucent_white=0x7f080034;
    public static final int transparent=0x7f080033;
    /**
     * The vpi__ holo colors fill entries 0x03 through 0x0a, between the page number colors and the
     * circle indicator colors.
     */
    public static final int vpi__background_holo_dark=0x7f080003;
    public static final int vpi__background_holo_light=0x7f080004;
    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f080007;
    public static final int vpi__bright_foreground_disabled_holo_light=0x7f080008;
    public static final int vpi__bright_foreground_holo_dark=0x7f080005;
    public static final int vpi__bright_foreground_holo_light=0x7f080006;
    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f080009;
    public static final int vpi__bright_foreground_inverse_holo_light=0x7f08000a;
    /**
     * white_black_text_color holds 0x4a, the highest entry in this class.
     */
    public static final int white_black_text_color=0x7f08004a;
    public static final int zone_icon_bg_blue=0x7f08003b;
    public static final int zone_icon_bg_brown=0x7f080039;
    public static final int zone_icon_bg_green=0x7f080038;
    public static final int zone_icon_bg_purple=0x7f080037;
    /**
     * The five zone icon backgrounds take entries 0x37 to 0x3b in the order purple, green, brown,
     * red, blue, not the alphabetical order shown.
     */
    public static final int zone_icon_bg_red=0x7f08003a;
}
