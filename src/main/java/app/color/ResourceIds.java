/*
 * Holds Android resource identifiers as int constants in five nested holder classes: booleans,
 * dimensions, view ids, layouts and strings. Each holder lists a first block of abc_,
 * notification, action bar and search names. After a blank line comes a short block for channel,
 * chroma and color names. Every constant is static final and set from a literal, so javac copies
 * its value into each class that reads it. A value changed here reaches those classes only after
 * they are recompiled.
 */
package app.color;

// Resource identifiers, grouped by resource type.
@SuppressWarnings("unused")
public final class ResourceIds {

	/**
	 * Boolean resource ids. The six values run without gaps from 2131034112 to 2131034117.
	 */
	public static final class Bools {

		public static final int abc_action_bar_embed_tabs = 2131034112;
		public static final int abc_allow_stacked_button_bar = 2131034113;
		public static final int abc_config_actionMenuItemAllCaps = 2131034114;
		public static final int abc_config_closeDialogWhenTouchOutside = 2131034115;
		public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034116;

		/**
		 * Listed apart from the abc_ entries but numbered right after them, so reading order and
		 * numeric order agree in this holder. They do not agree in any of the four holders below.
		 */
		public static final int tablet_mode = 2131034117;

	}

	/**
	 * Dimension resource ids. The first block climbs by one from 2131165184 to 2131165257, then
	 * jumps to 2131165307.
	 */
	public static final class Dimens {

		public static final int abc_action_bar_content_inset_material = 2131165184;
		public static final int abc_action_bar_content_inset_with_nav = 2131165185;
		public static final int abc_action_bar_default_height_material = 2131165186;
		public static final int abc_action_bar_default_padding_end_material = 2131165187;
		public static final int abc_action_bar_default_padding_start_material = 2131165188;
		public static final int abc_action_bar_elevation_material = 2131165189;
		public static final int abc_action_bar_icon_vertical_padding_material = 2131165190;
		public static final int abc_action_bar_overflow_padding_end_material = 2131165191;
		public static final int abc_action_bar_overflow_padding_start_material = 2131165192;
		public static final int abc_action_bar_progress_bar_size = 2131165193;
		public static final int abc_action_bar_stacked_max_height = 2131165194;
		public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
		public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
		public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
		public static final int abc_action_button_min_height_material = 2131165198;
		public static final int abc_action_button_min_width_material = 2131165199;
		public static final int abc_action_button_min_width_overflow_material = 2131165200;
		public static final int abc_alert_dialog_button_bar_height = 2131165201;
		public static final int abc_button_inset_horizontal_material = 2131165202;
		public static final int abc_button_inset_vertical_material = 2131165203;
		public static final int abc_button_padding_horizontal_material = 2131165204;
		public static final int abc_button_padding_vertical_material = 2131165205;
		public static final int abc_cascading_menus_min_smallest_width = 2131165206;
		public static final int abc_config_prefDialogWidth = 2131165207;
		public static final int abc_control_corner_material = 2131165208;
		public static final int abc_control_inset_material = 2131165209;
		public static final int abc_control_padding_material = 2131165210;
		public static final int abc_dialog_fixed_height_major = 2131165211;
		public static final int abc_dialog_fixed_height_minor = 2131165212;
		public static final int abc_dialog_fixed_width_major = 2131165213;
		public static final int abc_dialog_fixed_width_minor = 2131165214;
		public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165215;
		public static final int abc_dialog_list_padding_top_no_title = 2131165216;
		public static final int abc_dialog_min_width_major = 2131165217;
		public static final int abc_dialog_min_width_minor = 2131165218;
		public static final int abc_dialog_padding_material = 2131165219;
		public static final int abc_dialog_padding_top_material = 2131165220;
		public static final int abc_dialog_title_divider_material = 2131165221;
		public static final int abc_disabled_alpha_material_dark = 2131165222;
		public static final int abc_disabled_alpha_material_light = 2131165223;
		public static final int abc_dropdownitem_icon_width = 2131165224;
		public static final int abc_dropdownitem_text_padding_left = 2131165225;
		public static final int abc_dropdownitem_text_padding_right = 2131165226;
		public static final int abc_edit_text_inset_bottom_material = 2131165227;
		public static final int abc_edit_text_inset_horizontal_material = 2131165228;
		public static final int abc_edit_text_inset_top_material = 2131165229;
		public static final int abc_floating_window_z = 2131165230;
		public static final int abc_list_item_padding_horizontal_material = 2131165231;
		public static final int abc_panel_menu_list_width = 2131165232;
		public static final int abc_progress_bar_height_material = 2131165233;
		public static final int abc_search_view_preferred_height = 2131165234;
		public static final int abc_search_view_preferred_width = 2131165235;
		public static final int abc_seekbar_track_background_height_material = 2131165236;
		public static final int abc_seekbar_track_progress_height_material = 2131165237;
		public static final int abc_select_dialog_padding_start_material = 2131165238;
		public static final int abc_switch_padding = 2131165239;
		public static final int abc_text_size_body_1_material = 2131165240;
		public static final int abc_text_size_body_2_material = 2131165241;
		public static final int abc_text_size_button_material = 2131165242;
		public static final int abc_text_size_caption_material = 2131165243;
		public static final int abc_text_size_display_1_material = 2131165244;
		public static final int abc_text_size_display_2_material = 2131165245;
		public static final int abc_text_size_display_3_material = 2131165246;
		public static final int abc_text_size_display_4_material = 2131165247;
		public static final int abc_text_size_headline_material = 2131165248;
		public static final int abc_text_size_large_material = 2131165249;
		public static final int abc_text_size_medium_material = 2131165250;
		public static final int abc_text_size_menu_header_material = 2131165251;
		public static final int abc_text_size_menu_material = 2131165252;
		public static final int abc_text_size_small_material = 2131165253;
		public static final int abc_text_size_subhead_material = 2131165254;
		public static final int abc_text_size_subtitle_material_toolbar = 2131165255;
		public static final int abc_text_size_title_material = 2131165256;
		public static final int abc_text_size_title_material_toolbar = 2131165257;
		/**
		 * From here the first block skips numbers: 2131165308 is followed by 2131165312, and
		 * 2131165318 by 2131165325. Each value must therefore be read from its own line and cannot
		 * be found by counting entries.
		 */
		public static final int disabled_alpha_material_dark = 2131165307;
		public static final int disabled_alpha_material_light = 2131165308;
		public static final int highlight_alpha_material_colored = 2131165312;
		public static final int highlight_alpha_material_dark = 2131165313;
		public static final int highlight_alpha_material_light = 2131165314;
		public static final int hint_alpha_material_dark = 2131165315;
		public static final int hint_alpha_material_light = 2131165316;
		public static final int hint_pressed_alpha_material_dark = 2131165317;
		public static final int hint_pressed_alpha_material_light = 2131165318;
		/**
		 * The notification_ entries form one unbroken run of fifteen, from 2131165325 to
		 * 2131165339, the highest values in this holder.
		 */
		public static final int notification_action_icon_size = 2131165325;
		public static final int notification_action_text_size = 2131165326;
		public static final int notification_big_circle_margin = 2131165327;
		public static final int notification_content_margin_start = 2131165328;
		public static final int notification_large_icon_height = 2131165329;
		public static final int notification_large_icon_width = 2131165330;
		public static final int notification_main_column_padding_top = 2131165331;
		public static final int notification_media_narrow_margin = 2131165332;
		public static final int notification_right_icon_size = 2131165333;
		public static final int notification_right_side_padding_top = 2131165334;
		public static final int notification_small_icon_background_padding = 2131165335;
		public static final int notification_small_icon_size_as_large = 2131165336;
		public static final int notification_subtext_size = 2131165337;
		public static final int notification_top_pad = 2131165338;
		public static final int notification_top_pad_large_text = 2131165339;

		/**
		 * These five values, 2131165263 to 2131165267, fall in the jump between
		 * abc_text_size_title_material_toolbar (2131165257) and disabled_alpha_material_dark
		 * (2131165307). So none of them equals a value in the first block, even though this block
		 * is listed last.
		 */
		public static final int channel_view_margin_bottom = 2131165263;
		public static final int channel_view_margin_top = 2131165264;
		public static final int chroma_dialog_width = 2131165265;
		public static final int color_view_height = 2131165266;
		public static final int color_view_width = 2131165267;

	}

	/**
	 * View id resources. In the first block the names run in ASCII order and the values rise
	 * strictly with them, from 2131296264 to 2131296604, with many gaps. For example,
	 * action_divider is 2131296275 and the next entry, action_image, is 2131296283.
	 */
	public static final class Ids {

		/**
		 * The lowest id here is 2131296264. The next, action_bar, is 2131296266, so no constant in
		 * this holder has 2131296265.
		 */
		public static final int action0 = 2131296264;
		public static final int action_bar = 2131296266;
		public static final int action_bar_activity_content = 2131296267;
		public static final int action_bar_container = 2131296268;
		public static final int action_bar_root = 2131296269;
		public static final int action_bar_spinner = 2131296270;
		public static final int action_bar_subtitle = 2131296271;
		public static final int action_bar_title = 2131296272;
		public static final int action_container = 2131296273;
		public static final int action_context_bar = 2131296274;
		public static final int action_divider = 2131296275;
		public static final int action_image = 2131296283;
		public static final int action_menu_divider = 2131296284;
		public static final int action_menu_presenter = 2131296285;
		public static final int action_mode_bar = 2131296286;
		public static final int action_mode_bar_stub = 2131296287;
		public static final int action_mode_close_button = 2131296288;
		public static final int action_text = 2131296291;
		public static final int actions = 2131296295;
		public static final int activity_chooser_view_content = 2131296296;
		public static final int add = 2131296297;
		public static final int alertTitle = 2131296299;
		public static final int always = 2131296301;
		public static final int beginning = 2131296306;
		public static final int bottom = 2131296311;
		public static final int buttonPanel = 2131296313;
		public static final int cancel_action = 2131296316;
		public static final int checkbox = 2131296326;
		public static final int chronometer = 2131296328;
		public static final int collapseActionView = 2131296332;
		public static final int contentPanel = 2131296336;
		public static final int custom = 2131296338;
		public static final int customPanel = 2131296339;
		public static final int decor_content_parent = 2131296341;
		public static final int default_activity_button = 2131296342;
		public static final int disableHome = 2131296353;
		public static final int edit_query = 2131296365;
		public static final int end = 2131296367;
		public static final int end_padder = 2131296368;
		public static final int expand_activities_button = 2131296376;
		public static final int expanded_menu = 2131296377;
		public static final int home = 2131296395;
		public static final int homeAsUp = 2131296396;
		public static final int icon = 2131296397;
		public static final int icon_group = 2131296398;
		public static final int ifRoom = 2131296400;
		public static final int image = 2131296401;
		public static final int info = 2131296403;
		public static final int line1 = 2131296412;
		public static final int line3 = 2131296413;
		public static final int listMode = 2131296415;
		public static final int list_item = 2131296416;
		public static final int media_actions = 2131296422;
		public static final int middle = 2131296423;
		public static final int multiply = 2131296427;
		public static final int never = 2131296442;
		public static final int none = 2131296450;
		public static final int normal = 2131296451;
		public static final int notification_background = 2131296452;
		public static final int notification_main_column = 2131296453;
		public static final int notification_main_column_container = 2131296454;
		public static final int parentPanel = 2131296461;
		public static final int preview_container = 2131296468;
		public static final int progress_circular = 2131296470;
		public static final int progress_horizontal = 2131296471;
		public static final int radio = 2131296472;
		public static final int right_icon = 2131296488;
		public static final int right_side = 2131296489;
		public static final int screen = 2131296497;
		public static final int scrollIndicatorDown = 2131296499;
		public static final int scrollIndicatorUp = 2131296500;
		public static final int scrollView = 2131296501;
		public static final int search_badge = 2131296503;
		public static final int search_bar = 2131296504;
		public static final int search_button = 2131296505;
		public static final int search_close_btn = 2131296506;
		public static final int search_edit_frame = 2131296507;
		public static final int search_go_btn = 2131296508;
		public static final int search_mag_icon = 2131296509;
		public static final int search_plate = 2131296510;
		public static final int search_src_text = 2131296511;
		public static final int search_voice_btn = 2131296512;
		public static final int select_dialog_listview = 2131296514;
		public static final int shortcut = 2131296518;
		public static final int showCustom = 2131296519;
		public static final int showHome = 2131296520;
		public static final int showTitle = 2131296521;
		public static final int spacer = 2131296531;
		public static final int split_action_bar = 2131296532;
		public static final int src_atop = 2131296536;
		public static final int src_in = 2131296537;
		public static final int src_over = 2131296538;
		public static final int status_bar_latest_event_content = 2131296542;
		public static final int submenuarrow = 2131296545;
		public static final int submit_area = 2131296546;
		public static final int tabMode = 2131296548;
		public static final int text = 2131296549;
		public static final int text2 = 2131296550;
		public static final int textSpacerNoButtons = 2131296551;
		public static final int textSpacerNoTitle = 2131296552;
		public static final int time = 2131296562;
		public static final int title = 2131296565;
		public static final int titleDividerNoCustom = 2131296566;
		public static final int title_template = 2131296567;
		public static final int top = 2131296570;
		public static final int topPanel = 2131296571;
		public static final int up = 2131296582;
		public static final int useLogo = 2131296584;
		public static final int withText = 2131296602;
		public static final int wrap_content = 2131296604;

		/**
		 * These eight ids interleave with the first block without repeating any of its values. For
		 * example, button_bar at 2131296314 sits between buttonPanel (2131296313) and
		 * cancel_action (2131296316), and seekbar at 2131296513 sits between search_voice_btn
		 * (2131296512) and select_dialog_listview (2131296514).
		 */
		public static final int button_bar = 2131296314;
		public static final int channel_container = 2131296321;
		/**
		 * color_view here is a view id and is a different value from Dimens.color_view_height and
		 * Dimens.color_view_width. Only the holder class it is qualified with tells a reader which
		 * kind of resource it is.
		 */
		public static final int color_view = 2131296333;
		public static final int label = 2131296407;
		public static final int negative_button = 2131296441;
		public static final int positive_button = 2131296465;
		public static final int seekbar = 2131296513;
		public static final int tv_color_indicator = 2131296575;

	}

	/**
	 * Layout resource ids. The abc_ entries run without gaps from 2131427328 to 2131427354. The
	 * notification_, select_dialog_ and spinner entries run without gaps from 2131427405 to
	 * 2131427423.
	 */
	public static final class Layouts {

		public static final int abc_action_bar_title_item = 2131427328;
		public static final int abc_action_bar_up_container = 2131427329;
		public static final int abc_action_bar_view_list_nav_layout = 2131427330;
		public static final int abc_action_menu_item_layout = 2131427331;
		public static final int abc_action_menu_layout = 2131427332;
		public static final int abc_action_mode_bar = 2131427333;
		public static final int abc_action_mode_close_item_material = 2131427334;
		public static final int abc_activity_chooser_view = 2131427335;
		public static final int abc_activity_chooser_view_list_item = 2131427336;
		public static final int abc_alert_dialog_button_bar_material = 2131427337;
		public static final int abc_alert_dialog_material = 2131427338;
		public static final int abc_alert_dialog_title_material = 2131427339;
		public static final int abc_dialog_title_material = 2131427340;
		public static final int abc_expanded_menu_layout = 2131427341;
		public static final int abc_list_menu_item_checkbox = 2131427342;
		public static final int abc_list_menu_item_icon = 2131427343;
		public static final int abc_list_menu_item_layout = 2131427344;
		public static final int abc_list_menu_item_radio = 2131427345;
		public static final int abc_popup_menu_header_item_layout = 2131427346;
		public static final int abc_popup_menu_item_layout = 2131427347;
		public static final int abc_screen_content_include = 2131427348;
		public static final int abc_screen_simple = 2131427349;
		public static final int abc_screen_simple_overlay_action_mode = 2131427350;
		public static final int abc_screen_toolbar = 2131427351;
		public static final int abc_search_dropdown_item_icons_2line = 2131427352;
		public static final int abc_search_view = 2131427353;
		public static final int abc_select_dialog_material = 2131427354;
		/**
		 * This run starts 51 past the end of the abc_ run (2131427354 to 2131427405). So the two
		 * runs cannot be treated as one range.
		 */
		public static final int notification_action = 2131427405;
		public static final int notification_action_tombstone = 2131427406;
		public static final int notification_media_action = 2131427407;
		public static final int notification_media_cancel_action = 2131427408;
		public static final int notification_template_big_media = 2131427409;
		public static final int notification_template_big_media_custom = 2131427410;
		public static final int notification_template_big_media_narrow = 2131427411;
		public static final int notification_template_big_media_narrow_custom = 2131427412;
		public static final int notification_template_custom_big = 2131427413;
		public static final int notification_template_icon_group = 2131427414;
		public static final int notification_template_lines_media = 2131427415;
		public static final int notification_template_media = 2131427416;
		public static final int notification_template_media_custom = 2131427417;
		public static final int notification_template_part_chronometer = 2131427418;
		public static final int notification_template_part_time = 2131427419;
		public static final int select_dialog_item_material = 2131427420;
		public static final int select_dialog_multichoice_material = 2131427421;
		public static final int select_dialog_singlechoice_material = 2131427422;
		public static final int support_simple_spinner_dropdown_item = 2131427423;

		/**
		 * Shares its name with Ids.button_bar but not its value: 2131427362 here against
		 * 2131296314 there. Both compile side by side because each lives in its own nested class,
		 * so an unqualified or wrongly qualified reference silently picks the other resource kind.
		 */
		public static final int button_bar = 2131427362;
		/**
		 * channel_row and chroma_view take 2131427363 and 2131427364. All three layouts in this
		 * block fall inside the gap between the two runs above.
		 */
		public static final int channel_row = 2131427363;
		public static final int chroma_view = 2131427364;

	}

	/**
	 * String resource ids. The abc_ entries run unbroken from 2131689472 to 2131689502.
	 */
	public static final class Strings {

		public static final int abc_action_bar_home_description = 2131689472;
		public static final int abc_action_bar_home_description_format = 2131689473;
		public static final int abc_action_bar_home_subtitle_description_format = 2131689474;
		public static final int abc_action_bar_up_description = 2131689475;
		public static final int abc_action_menu_overflow_description = 2131689476;
		public static final int abc_action_mode_done = 2131689477;
		public static final int abc_activity_chooser_view_see_all = 2131689478;
		public static final int abc_activitychooserview_choose_application = 2131689479;
		public static final int abc_capital_off = 2131689480;
		public static final int abc_capital_on = 2131689481;
		public static final int abc_font_family_body_1_material = 2131689482;
		public static final int abc_font_family_body_2_material = 2131689483;
		public static final int abc_font_family_button_material = 2131689484;
		public static final int abc_font_family_caption_material = 2131689485;
		public static final int abc_font_family_display_1_material = 2131689486;
		public static final int abc_font_family_display_2_material = 2131689487;
		public static final int abc_font_family_display_3_material = 2131689488;
		public static final int abc_font_family_display_4_material = 2131689489;
		public static final int abc_font_family_headline_material = 2131689490;
		public static final int abc_font_family_menu_material = 2131689491;
		public static final int abc_font_family_subhead_material = 2131689492;
		public static final int abc_font_family_title_material = 2131689493;
		public static final int abc_search_hint = 2131689494;
		public static final int abc_searchview_description_clear = 2131689495;
		public static final int abc_searchview_description_query = 2131689496;
		public static final int abc_searchview_description_search = 2131689497;
		public static final int abc_searchview_description_submit = 2131689498;
		public static final int abc_searchview_description_voice = 2131689499;
		public static final int abc_shareactionprovider_share_with = 2131689500;
		public static final int abc_shareactionprovider_share_with_application = 2131689501;
		public static final int abc_toolbar_collapse_description = 2131689502;
		/**
		 * Far past the abc_ run: search_menu_title is 2131689657 and the entry below is
		 * 2131689663.
		 */
		public static final int search_menu_title = 2131689657;
		/**
		 * 2131689663 is the largest value in all five holders, and it is still below
		 * Integer.MAX_VALUE, 2147483647. So every literal here fits as a positive int; a literal
		 * past that bound would not compile as an int.
		 */
		public static final int status_bar_notification_info_overflow = 2131689663;

		/**
		 * app_name (2131689509) and the channel_ labels (2131689529 to 2131689536) lie between the
		 * abc_ run and search_menu_title. So listing order in this holder is not numeric order.
		 */
		public static final int app_name = 2131689509;
		/**
		 * The eight channel_ labels are numbered in alphabetical name order, alpha through value,
		 * and not by color model. Offsetting from channel_alpha by a channel's place in RGB or HSV
		 * order gives the wrong label: channel_alpha + 1 (2131689530) is channel_blue, not
		 * channel_red.
		 */
		public static final int channel_alpha = 2131689529;
		public static final int channel_blue = 2131689530;
		public static final int channel_green = 2131689531;
		public static final int channel_hue = 2131689532;
		/**
		 * channel_lightness (2131689533) and channel_value (2131689536) are separate ids, so
		 * lightness and value need their own labels and cannot share one.
		 */
		public static final int channel_lightness = 2131689533;
		public static final int channel_red = 2131689534;
		public static final int channel_saturation = 2131689535;
		public static final int channel_value = 2131689536;

	}

}
