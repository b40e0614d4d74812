/*
 * Holds named int constants with no logic, grouped by name prefix. Each value is distinct, and
 * names and values both ascend alphabetically together. Some neighbours have gaps between their
 * values, so a constant's value cannot be worked out by counting its position.
 */
package app.dialog.res;

public final class DialogResIds {
	/**
	 * These static final int literals are compile-time constants that javac copies into every
	 * class that reads them. Changing a value here has no effect on such callers until they are
	 * recompiled too.
	 */
	public static final int abc_action_bar_home_description = 0x7f0e0000;
	public static final int abc_action_bar_up_description = 0x7f0e0001;
	public static final int abc_action_menu_overflow_description = 0x7f0e0002;
	public static final int abc_action_mode_done = 0x7f0e0003;
	public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
	public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
	public static final int abc_capital_off = 0x7f0e0006;
	public static final int abc_capital_on = 0x7f0e0007;
	public static final int abc_menu_alt_shortcut_label = 0x7f0e0008;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0009;
	public static final int abc_menu_delete_shortcut_label = 0x7f0e000a;
	public static final int abc_menu_enter_shortcut_label = 0x7f0e000b;
	public static final int abc_menu_function_shortcut_label = 0x7f0e000c;
	public static final int abc_menu_meta_shortcut_label = 0x7f0e000d;
	public static final int abc_menu_shift_shortcut_label = 0x7f0e000e;
	public static final int abc_menu_space_shortcut_label = 0x7f0e000f;
	public static final int abc_menu_sym_shortcut_label = 0x7f0e0010;
	public static final int abc_prepend_shortcut_label = 0x7f0e0011;
	public static final int abc_search_hint = 0x7f0e0012;
	public static final int abc_searchview_description_clear = 0x7f0e0013;
	public static final int abc_searchview_description_query = 0x7f0e0014;
	public static final int abc_searchview_description_search = 0x7f0e0015;
	public static final int abc_searchview_description_submit = 0x7f0e0016;
	public static final int abc_searchview_description_voice = 0x7f0e0017;
	public static final int abc_shareactionprovider_share_with = 0x7f0e0018;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0e0019;
	public static final int abc_toolbar_collapse_description = 0x7f0e001a;
	/**
	 * The values skip a step from the previous constant to this one, so neighbouring names do not
	 * imply neighbouring values.
	 */
	public static final int app_name = 0x7f0e001c;
	/**
	 * The dialoglib_ group runs without gaps through dialoglib_year. cancel and ok sit among the
	 * time-unit names by alphabet, not by purpose.
	 */
	public static final int dialoglib_cancel = 0x7f0e0056;
	public static final int dialoglib_day = 0x7f0e0057;
	public static final int dialoglib_hour = 0x7f0e0058;
	public static final int dialoglib_minute = 0x7f0e0059;
	public static final int dialoglib_month = 0x7f0e005a;
	public static final int dialoglib_ok = 0x7f0e005b;
	public static final int dialoglib_second = 0x7f0e005c;
	public static final int dialoglib_waitting = 0x7f0e005d;
	public static final int dialoglib_year = 0x7f0e005e;
	public static final int dwebview_audio_permission_denied_tips = 0x7f0e0060;

	/**
	 * The blank line above is only layout; the dwebview_ values continue directly from the audio
	 * entry.
	 */
	public static final int dwebview_btn_text_denied_cancel = 0x7f0e0061;
	public static final int dwebview_btn_text_denied_setting = 0x7f0e0062;
	public static final int dwebview_camera_permission_denied_tips = 0x7f0e0063;
	public static final int dwebview_cancel = 0x7f0e0064;
	public static final int dwebview_error = 0x7f0e0065;
	public static final int dwebview_location_permission_denied_tips = 0x7f0e0066;
	public static final int dwebview_ok = 0x7f0e0067;
	public static final int dwebview_refresh = 0x7f0e0068;
	public static final int dwebview_video_permission_denied_tips = 0x7f0e0069;
	/**
	 * The permission_name_ entries are in alphabetical order and have consecutive values.
	 */
	public static final int permission_name_calendar = 0x7f0e00e3;
	public static final int permission_name_camera = 0x7f0e00e4;
	public static final int permission_name_contacts = 0x7f0e00e5;
	public static final int permission_name_location = 0x7f0e00e6;
	public static final int permission_name_microphone = 0x7f0e00e7;
	public static final int permission_name_phone = 0x7f0e00e8;
	public static final int permission_name_sensors = 0x7f0e00e9;
	public static final int permission_name_sms = 0x7f0e00ea;
	public static final int permission_name_storage = 0x7f0e00eb;
	public static final int search_menu_title = 0x7f0e0103;
	public static final int status_bar_notification_info_overflow = 0x7f0e0118;

	/**
	 * The widget_ptr_ group comes last in both name order and value.
	 */
	public static final int widget_ptr_refresh_complete = 0x7f0e013f;
	public static final int widget_ptr_refreshing = 0x7f0e0140;
	public static final int widget_ptr_release_refresh = 0x7f0e0141;
	public static final int widget_ptr_will_refresh = 0x7f0e0142;


}
