/*
 * Gives each layout name a public static final int that javac inlines into every reader, so a
 * changed value reaches callers only once they are recompiled. Names are in ASCII order and values
 * rise strictly with them, from 2131492864 to 2131493016, with no repeats.
 */
package app.resourceids;

@SuppressWarnings("ALL")
public final class LayoutIds
{
    /**
     * Lowest value here. It sits above every value in DrawableIds and below every value in
     * StringIds.
     */
    public static final int abc_action_bar_title_item = 2131492864;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout = 2131492866;
    public static final int abc_action_menu_layout = 2131492867;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material = 2131492869;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout = 2131492875;
    /**
     * The three values 2131492876 to 2131492878 lie unused between the previous constant and this
     * one.
     */
    public static final int abc_dialog_title_material = 2131492879;
    public static final int abc_expanded_menu_layout = 2131492880;
    public static final int abc_list_menu_item_checkbox = 2131492881;
    public static final int abc_list_menu_item_icon = 2131492882;
    public static final int abc_list_menu_item_layout = 2131492883;
    public static final int abc_list_menu_item_radio = 2131492884;
    public static final int abc_popup_menu_header_item_layout = 2131492885;
    public static final int abc_popup_menu_item_layout = 2131492886;
    /**
     * Skips 2131492887, so this id is not the previous id plus 1.
     */
    public static final int abc_screen_content_include = 2131492888;
    public static final int abc_screen_simple = 2131492889;
    public static final int abc_screen_simple_overlay_action_mode = 2131492890;
    public static final int abc_screen_toolbar = 2131492891;
    public static final int abc_search_dropdown_item_icons_2line = 2131492892;
    public static final int abc_search_view = 2131492893;
    public static final int abc_select_dialog_material = 2131492894;
    public static final int abc_tooltip = 2131492895;
    /**
     * Follows 17 unused values, 2131492896 to 2131492912.
     */
    public static final int custom_dialog = 2131492913;
    public static final int notification_action = 2131492984;
    public static final int notification_action_tombstone = 2131492985;
    /**
     * Six values, 2131492986 to 2131492991, are unused before this constant.
     */
    public static final int notification_template_custom_big = 2131492992;
    public static final int notification_template_icon_group = 2131492993;
    public static final int notification_template_part_chronometer = 2131492997;
    public static final int notification_template_part_time = 2131492998;
    public static final int select_dialog_item_material = 2131493009;
    public static final int select_dialog_multichoice_material = 2131493010;
    public static final int select_dialog_singlechoice_material = 2131493011;
    /**
     * Highest value in the class, reached after four unused values, 2131493012 to 2131493015.
     */
    public static final int support_simple_spinner_dropdown_item = 2131493016;
}
