/*
 * Collects int layout identifiers as public static final constants, so the Java compiler copies
 * each value into any class that reads it. Editing a value here changes nothing in callers that
 * are already compiled until they are rebuilt. The class holds no state and no methods.
 */
package unnamed;

/**
 * Only static constants are declared, so the class is used by name and never needs an instance.
 * Entries follow no order by name or by value.
 */
public final class LayoutIds {
    /**
     * Every value shown is distinct and lies between 2130903040 and 2130903176. A duplicate would
     * make two names indistinguishable wherever only the int is compared.
     */
    public static final int tooltip_textview = 2130903176;
    /**
     * Holds the lowest value in the list, though it is declared second, so position in the file
     * carries no meaning.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_select_dialog_material = 2130903064;
    public static final int support_simple_spinner_dropdown_item = 2130903171;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int notification_template_lines = 2130903155;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int select_dialog_singlechoice_material = 2130903168;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int notification_template_part_time = 2130903158;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_screen_simple = 2130903059;
    public static final int select_dialog_multichoice_material = 2130903167;
    public static final int notification_media_action = 2130903150;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int notification_template_big_media_narrow = 2130903154;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int select_dialog_item_material = 2130903166;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int notification_media_cancel_action = 2130903151;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int notification_template_part_chronometer = 2130903157;
    public static final int notification_template_big_media = 2130903153;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int notification_template_media = 2130903156;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_search_view = 2130903063;
}
