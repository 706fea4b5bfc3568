/*
 * Maps dimension resource names to IDs built from package byte 0x7f, dimension type byte 0x0a and
 * an entry index; code passes these to resource lookups that return sizes, paddings and margins.
 * The 73 fields use entry indexes 0x00 through 0x48 with none repeated or skipped, listed by name
 * rather than by index. Since the constants are compile-time values, Java embeds them in every
 * reader, so a changed value reaches those readers only once they are recompiled.
 */
package com.cynelia;

public final class R$dimen {
    /**
     * add_menu_height is entry 0x3a and add_menu_width the next entry 0x3b, so the pair stays
     * adjacent in ID order as well as by name.
     */
    public static final int add_menu_height=0x7f0a003a;
    public static final int add_menu_width=0x7f0a003b;
    public static final int bargain_dialog_text_size=0x7f0a002d;
    public static final int camera_cover_view_frame_margin_left_right=0x7f0a0022;
    public static final int chat_message_item_padding_long=0x7f0a0031;
    public static final int chat_message_item_padding_short=0x7f0a0030;
    public static final int chat_message_item_padding_top_bottom=0x7f0a0032;
    public static final int chat_plus_dialog_height=0x7f0a0020;
    public static final int chat_plus_dialog_offset=0x7f0a001f;
    /**
     * The circle indicator defaults use entries 0x03 and 0x04, right after the three page number
     * defaults at 0x00 to 0x02.
     */
    public static final int default_circle_indicator_radius=0x7f0a0003;
    public static final int default_circle_indicator_stroke_width=0x7f0a0004;
    public static final int default_line_indicator_gap_width=0x7f0a0006;
    public static final int default_line_indicator_line_width=0x7f0a0005;
    public static final int default_line_indicator_stroke_width=0x7f0a0007;
    public static final int default_page_number_indicator_bottom_padding=0x7f0a0002;
    /**
     * The page number text size takes entry 0x00, giving 0x7f0a0000, the lowest dimension ID, even
     * though it is listed after the padding entries 0x01 and 0x02.
     */
    public static final int default_page_number_indicator_text_size=0x7f0a0000;
    public static final int default_page_number_indicator_top_padding=0x7f0a0001;
    /**
     * The title indicator defaults cover entries 0x08 to 0x0f, ending with top padding at 0x0f.
     */
    public static final int default_title_indicator_clip_padding=0x7f0a0008;
    public static final int default_title_indicator_footer_indicator_height=0x7f0a000a;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f0a000b;
    public static final int default_title_indicator_footer_line_height=0x7f0a0009;
    public static final int default_title_indicator_footer_padding=0x7f0a000c;
    public static final int default_title_indicator_text_size=0x7f0a000d;
    public static final int default_title_indicator_title_padding=0x7f0a000e;
    public static final int default_title_indicator_top_padding=0x7f0a000f;
    public static final int dialog_xjy_width=0x7f0a001b;
    public static final int grid_item_hot_label_bg_height=0x7f0a0015;
    public static final int grid_padding_left=0x7f0a0013;
    public static final int grid_padding_right=0x7f0a0014;
    public static final int indicator_corner_radius=0x7f0a0011;
    public static final int indicator_internal_padding=0x7f0a0012;
    public static final int indicator_right_padding=0x7f0a0010;
    public static final int invite_header_arrow_margin_right=0x7f0a002b;
    public static final int invite_header_icon_margin_left=0x7f0a0028;
    public static final int invite_header_item_padding_top_bottom=0x7f0a002a;
    public static final int invite_header_text_margin_left=0x7f0a0029;
    public static final int invite_header_text_size=0x7f0a002c;
    public static final int item_detail_bottom_height=0x7f0a003c;
    public static final int item_detail_bv_contact_menu_space=0x7f0a0019;
    public static final int item_detail_bv_contact_menu_text_size=0x7f0a001a;
    public static final int item_detail_bv_contact_menu_tv_width=0x7f0a0018;
    public static final int item_detail_contact_menu_cell_padding_right=0x7f0a001c;
    public static final int item_detail_image_height=0x7f0a002e;
    public static final int list_item_friends_share_picture=0x7f0a0016;
    public static final int list_item_my_deal_height=0x7f0a0017;
    public static final int long_btn_padding=0x7f0a0027;
    public static final int main_page_list_margain_bottom=0x7f0a002f;
    public static final int msg_item_margain_horizontal_edge=0x7f0a0039;
    /**
     * The four msg_list button margins run backward by name: the no_child bottom margin is 0x47
     * and the plain top margin is 0x44.
     */
    public static final int msg_list_no_child_single_button_bottom_margin=0x7f0a0047;
    public static final int msg_list_no_child_single_button_top_margin=0x7f0a0046;
    public static final int msg_list_single_button_bottom_margin=0x7f0a0045;
    public static final int msg_list_single_button_top_margin=0x7f0a0044;
    public static final int msg_text_margain_horizontal_edge=0x7f0a0038;
    public static final int post_item_common_margain_horizontal_edge=0x7f0a0036;
    public static final int same_friends_avatar_size=0x7f0a003d;
    public static final int same_friends_item_margain_horizontal=0x7f0a003e;
    public static final int same_friends_item_margain_horizontal_bg=0x7f0a003f;
    public static final int same_friends_item_margain_vertical=0x7f0a0040;
    public static final int share_app_page_row_horizontal_margain=0x7f0a0042;
    public static final int share_app_page_row_text_size=0x7f0a0043;
    public static final int slide_menu_middle_text_size=0x7f0a001e;
    public static final int sliding_up_dialog_height=0x7f0a001d;
    /**
     * take_picture_bar_height at 0x23 directly follows camera_cover_view_frame_margin_left_right
     * at 0x22.
     */
    public static final int take_picture_bar_height=0x7f0a0023;
    public static final int two_column_list_item_margain_horizontal_edge=0x7f0a0033;
    public static final int user_info_content_row_blank=0x7f0a0041;
    public static final int user_info_item_list_blank_between_row=0x7f0a0026;
    public static final int user_info_item_list_padding_bottom=0x7f0a0024;
    public static final int user_info_item_list_padding_top=0x7f0a0025;
    public static final int user_info_items_list_padding_left_right=0x7f0a0021;
    /**
     * worth_or_not_button_dialog_height holds 0x48, the highest entry, giving 0x7f0a0048.
     */
    public static final int worth_or_not_button_dialog_height=0x7f0a0048;
    public static final int zone_name_width=0x7f0a0034;
    public static final int zone_tabs_indicator_width=0x7f0a0037;
    /**
     * zone_top_post_margain_left is entry 0x35, between zone_name_width at 0x34 and the entry 0x36
     * used by post_item_common_margain_horizontal_edge.
     */
    public static final int zone_top_post_margain_left=0x7f0a0035;
}
