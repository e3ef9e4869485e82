/*
 * Maps each layout name to a fixed int and holds nothing else: no methods, state or logic, so
 * every use is a read of one constant by name. All 24 values lie from 2130903040 to 2130903153,
 * below the lowest anim value 2130968576, so no layout number equals an anim number.
 */
package android.support.v7.appcompat;

/**
 * With no declared constructor the class gets Java's default public one, yet an instance would
 * hold nothing, since every member is static.
 */
public final class layout {
    /**
     * The first 23 constants run without a gap, 2130903040 through 2130903062, each one more than
     * the line before.
     */
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    /**
     * As compile-time constants these values are copied into each reading class, which keeps an
     * old number until it is recompiled.
     */
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    /**
     * This value is 113 above abc_action_bar_decor, so none of the 90 numbers from 2130903063 to
     * 2130903152 is used in this class.
     */
    public static final int support_simple_spinner_dropdown_item = 2130903153;
}
