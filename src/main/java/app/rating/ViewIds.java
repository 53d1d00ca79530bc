/*
 * Holds int view ids as static constants; RateThisAppHelper looks up its two clickable views by
 * rateus and suggestion through findViewById. All other fields are compile-time constants whose
 * values rise strictly down the list. rateus and suggestion are assigned in the static block at
 * the end, and their values fall into the gaps of that rising order.
 */
package app.rating;

/**
 * R.id -> View Ids.
 */
public final class ViewIds {

	/**
	 * A blank final with no initializer, so Java requires the static block to assign it exactly
	 * once. Because it is not a constant variable, other classes read it at run time instead of
	 * inlining it, and it cannot be used as a switch case label.
	 */
	public static final int rateus;
	/**
	 * Same rule as rateus: it is assigned once in the static block and read at run time when the
	 * suggestion view is looked up.
	 */
	public static final int suggestion;

    /**
     * These fields are compile-time constants, so Java copies their values into the classes that
     * use them. Changing a value here takes effect there only after those classes are recompiled.
     */
    public static final int BOTTOM_END = 0x7f0a0001;
    public static final int BOTTOM_START = 0x7f0a0002;
    public static final int NO_DEBUG = 0x7f0a000e;
    public static final int SHOW_ALL = 0x7f0a0014;
    public static final int SHOW_PATH = 0x7f0a0015;
    public static final int SHOW_PROGRESS = 0x7f0a0016;
    public static final int TOP_END = 0x7f0a0019;
    public static final int TOP_START = 0x7f0a001a;
    public static final int accelerate = 0x7f0a001f;
    /**
     * Names sort as strings, so the numbered suffixes run 0, 1, 10 … 19, 2, 20 … rather than in
     * numeric order.
     */
    public static final int accessibility_action_clickable_span = 0x7f0a0020;
    public static final int accessibility_custom_action_0 = 0x7f0a0021;
    public static final int accessibility_custom_action_1 = 0x7f0a0022;
    public static final int accessibility_custom_action_10 = 0x7f0a0023;
    public static final int accessibility_custom_action_11 = 0x7f0a0024;
    public static final int accessibility_custom_action_12 = 0x7f0a0025;
    public static final int accessibility_custom_action_13 = 0x7f0a0026;
    public static final int accessibility_custom_action_14 = 0x7f0a0027;
    public static final int accessibility_custom_action_15 = 0x7f0a0028;
    public static final int accessibility_custom_action_16 = 0x7f0a0029;
    public static final int accessibility_custom_action_17 = 0x7f0a002a;
    public static final int accessibility_custom_action_18 = 0x7f0a002b;
    public static final int accessibility_custom_action_19 = 0x7f0a002c;
    /**
     * An example of the string order: suffix 2 follows 19, and its value is 0x7f0a002d, one above
     * that of suffix 19.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a002d;
    public static final int accessibility_custom_action_20 = 0x7f0a002e;
    public static final int accessibility_custom_action_21 = 0x7f0a002f;
    public static final int accessibility_custom_action_22 = 0x7f0a0030;
    public static final int accessibility_custom_action_23 = 0x7f0a0031;
    public static final int accessibility_custom_action_24 = 0x7f0a0032;
    public static final int accessibility_custom_action_25 = 0x7f0a0033;
    public static final int accessibility_custom_action_26 = 0x7f0a0034;
    public static final int accessibility_custom_action_27 = 0x7f0a0035;
    public static final int accessibility_custom_action_28 = 0x7f0a0036;
    public static final int accessibility_custom_action_29 = 0x7f0a0037;
    public static final int accessibility_custom_action_3 = 0x7f0a0038;
    public static final int accessibility_custom_action_30 = 0x7f0a0039;
    public static final int accessibility_custom_action_31 = 0x7f0a003a;
    public static final int accessibility_custom_action_4 = 0x7f0a003b;
    public static final int accessibility_custom_action_5 = 0x7f0a003c;
    public static final int accessibility_custom_action_6 = 0x7f0a003d;
    public static final int accessibility_custom_action_7 = 0x7f0a003e;
    public static final int accessibility_custom_action_8 = 0x7f0a003f;
    public static final int accessibility_custom_action_9 = 0x7f0a0040;
    public static final int action0 = 0x7f0a0041;
    public static final int action_bar = 0x7f0a0042;
    public static final int action_bar_activity_content = 0x7f0a0043;
    public static final int action_bar_container = 0x7f0a0044;
    public static final int action_bar_root = 0x7f0a0045;
    public static final int action_bar_spinner = 0x7f0a0046;
    public static final int action_bar_subtitle = 0x7f0a0047;
    public static final int action_bar_title = 0x7f0a0048;
    public static final int action_container = 0x7f0a0049;
    public static final int action_context_bar = 0x7f0a004a;
    public static final int action_divider = 0x7f0a004b;
    public static final int action_image = 0x7f0a004c;
    public static final int action_menu_divider = 0x7f0a004d;
    public static final int action_menu_presenter = 0x7f0a004e;
    public static final int action_mode_bar = 0x7f0a004f;
    public static final int action_mode_bar_stub = 0x7f0a0050;
    public static final int action_mode_close_button = 0x7f0a0051;
    public static final int action_text = 0x7f0a0052;
    public static final int actions = 0x7f0a0053;
    public static final int activity_chooser_view_content = 0x7f0a0054;
    public static final int add = 0x7f0a0059;
    public static final int alertTitle = 0x7f0a005c;
    public static final int aligned = 0x7f0a005d;
    public static final int animateToEnd = 0x7f0a0061;
    public static final int animateToStart = 0x7f0a0062;
    public static final int asConfigured = 0x7f0a0067;
    public static final int async = 0x7f0a0068;
    public static final int auto = 0x7f0a0069;
    public static final int autoComplete = 0x7f0a006a;
    public static final int autoCompleteToEnd = 0x7f0a006b;
    public static final int autoCompleteToStart = 0x7f0a006c;
    public static final int barrier = 0x7f0a006e;
    public static final int baseline = 0x7f0a0070;
    public static final int bidirectional = 0x7f0a0072;
    public static final int blocking = 0x7f0a0073;
    public static final int bottom = 0x7f0a0075;
    public static final int bounce = 0x7f0a0076;
    public static final int buttonPanel = 0x7f0a0080;
    public static final int cancel_action = 0x7f0a0083;
    public static final int cancel_button = 0x7f0a0084;
    public static final int center = 0x7f0a0088;
    public static final int chain = 0x7f0a008c;
    public static final int checkbox = 0x7f0a008e;
    public static final int checked = 0x7f0a008f;
    public static final int chip = 0x7f0a0090;
    public static final int chip1 = 0x7f0a0091;
    public static final int chip2 = 0x7f0a0092;
    public static final int chip3 = 0x7f0a0093;
    public static final int chip_group = 0x7f0a0094;
    public static final int chronometer = 0x7f0a0095;
    public static final int circle_center = 0x7f0a0096;
    public static final int circular = 0x7f0a0097;
    public static final int clear_text = 0x7f0a0098;
    public static final int confirm_button = 0x7f0a00a3;
    public static final int container = 0x7f0a00a9;
    public static final int content = 0x7f0a00aa;
    public static final int contentPanel = 0x7f0a00ab;
    public static final int coordinator = 0x7f0a00ac;
    public static final int cos = 0x7f0a00ad;
    public static final int custom = 0x7f0a00b1;
    public static final int customPanel = 0x7f0a00b2;
    public static final int cut = 0x7f0a00b3;
    public static final int date_picker_actions = 0x7f0a00b7;
    public static final int decelerate = 0x7f0a00b9;
    public static final int decelerateAndComplete = 0x7f0a00ba;
    public static final int decor_content_parent = 0x7f0a00bb;
    public static final int default_activity_button = 0x7f0a00bd;
    public static final int deltaRelative = 0x7f0a00be;
    public static final int design_bottom_sheet = 0x7f0a00c1;
    public static final int design_menu_item_action_area = 0x7f0a00c2;
    public static final int design_menu_item_action_area_stub = 0x7f0a00c3;
    public static final int design_menu_item_text = 0x7f0a00c4;
    public static final int design_navigation_view = 0x7f0a00c5;
    public static final int dialog_button = 0x7f0a00c6;
    public static final int dragDown = 0x7f0a00d2;
    public static final int dragEnd = 0x7f0a00d3;
    public static final int dragLeft = 0x7f0a00d4;
    public static final int dragRight = 0x7f0a00d5;
    public static final int dragStart = 0x7f0a00d6;
    public static final int dragUp = 0x7f0a00d7;
    public static final int dropdown_menu = 0x7f0a00d9;
    public static final int easeIn = 0x7f0a00db;
    public static final int easeInOut = 0x7f0a00dc;
    public static final int easeOut = 0x7f0a00dd;
    public static final int edit_query = 0x7f0a00de;
    public static final int end = 0x7f0a00df;
    public static final int end_padder = 0x7f0a00e0;
    public static final int expand_activities_button = 0x7f0a00ec;
    public static final int expanded_menu = 0x7f0a00ed;
    public static final int fade = 0x7f0a00ef;
    public static final int fill = 0x7f0a00f3;
    public static final int filled = 0x7f0a00f6;
    public static final int fixed = 0x7f0a00f8;
    public static final int flip = 0x7f0a00fb;
    public static final int floating = 0x7f0a00fc;
    public static final int forever = 0x7f0a00fe;
    public static final int ghost_view = 0x7f0a0102;
    public static final int ghost_view_holder = 0x7f0a0103;
    public static final int gone = 0x7f0a0105;
    public static final int group_divider = 0x7f0a010e;
    public static final int guideline = 0x7f0a0110;
    public static final int header_title = 0x7f0a0112;
    public static final int home = 0x7f0a0114;
    public static final int honorRequest = 0x7f0a0116;
    public static final int icon = 0x7f0a0118;
    public static final int icon_group = 0x7f0a0119;
    public static final int ignore = 0x7f0a011c;
    public static final int ignoreRequest = 0x7f0a011d;
    public static final int image = 0x7f0a011e;
    public static final int incoming = 0x7f0a0124;
    public static final int info = 0x7f0a0126;
    public static final int invisible = 0x7f0a0127;
    public static final int italic = 0x7f0a0128;
    public static final int item_touch_helper_previous_elevation = 0x7f0a012a;
    public static final int jumpToEnd = 0x7f0a012c;
    public static final int jumpToStart = 0x7f0a012d;
    public static final int labeled = 0x7f0a012e;
    public static final int largeLabel = 0x7f0a0131;
    public static final int layout = 0x7f0a0132;
    public static final int left = 0x7f0a0138;
    public static final int line1 = 0x7f0a013a;
    public static final int line3 = 0x7f0a013b;
    public static final int linear = 0x7f0a013d;
    public static final int listMode = 0x7f0a013f;
    public static final int list_item = 0x7f0a0141;
    public static final int masked = 0x7f0a0148;
    public static final int material_clock_display = 0x7f0a0149;
    public static final int material_clock_face = 0x7f0a014a;
    public static final int material_clock_hand = 0x7f0a014b;
    public static final int material_clock_period_am_button = 0x7f0a014c;
    public static final int material_clock_period_pm_button = 0x7f0a014d;
    public static final int material_clock_period_toggle = 0x7f0a014e;
    public static final int material_hour_text_input = 0x7f0a014f;
    public static final int material_hour_tv = 0x7f0a0150;
    public static final int material_label = 0x7f0a0151;
    public static final int material_minute_text_input = 0x7f0a0152;
    public static final int material_minute_tv = 0x7f0a0153;
    public static final int material_textinput_timepicker = 0x7f0a0154;
    public static final int material_timepicker_cancel_button = 0x7f0a0155;
    public static final int material_timepicker_container = 0x7f0a0156;
    public static final int material_timepicker_edit_text = 0x7f0a0157;
    public static final int material_timepicker_mode_button = 0x7f0a0158;
    public static final int material_timepicker_ok_button = 0x7f0a0159;
    public static final int material_timepicker_view = 0x7f0a015a;
    public static final int material_value_index = 0x7f0a015b;
    public static final int media_actions = 0x7f0a017e;
    public static final int message = 0x7f0a017f;
    public static final int middle = 0x7f0a0180;
    public static final int mini = 0x7f0a0181;
    public static final int month_grid = 0x7f0a0182;
    public static final int month_navigation_bar = 0x7f0a0183;
    public static final int month_navigation_fragment_toggle = 0x7f0a0184;
    public static final int month_navigation_next = 0x7f0a0185;
    public static final int month_navigation_previous = 0x7f0a0186;
    public static final int month_title = 0x7f0a0187;
    public static final int motion_base = 0x7f0a0188;
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a018b;
    public static final int mtrl_calendar_days_of_week = 0x7f0a018c;
    public static final int mtrl_calendar_frame = 0x7f0a018d;
    public static final int mtrl_calendar_main_pane = 0x7f0a018e;
    public static final int mtrl_calendar_months = 0x7f0a018f;
    public static final int mtrl_calendar_selection_frame = 0x7f0a0190;
    public static final int mtrl_calendar_text_input_frame = 0x7f0a0191;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0a0192;
    public static final int mtrl_card_checked_layer_id = 0x7f0a0193;
    public static final int mtrl_child_content_container = 0x7f0a0194;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a0195;
    public static final int mtrl_motion_snapshot_view = 0x7f0a0196;
    public static final int mtrl_picker_fullscreen = 0x7f0a0197;
    public static final int mtrl_picker_header = 0x7f0a0198;
    public static final int mtrl_picker_header_selection_text = 0x7f0a0199;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0a019a;
    public static final int mtrl_picker_header_toggle = 0x7f0a019b;
    public static final int mtrl_picker_text_input_date = 0x7f0a019c;
    public static final int mtrl_picker_text_input_range_end = 0x7f0a019d;
    public static final int mtrl_picker_text_input_range_start = 0x7f0a019e;
    public static final int mtrl_picker_title_text = 0x7f0a019f;
    public static final int multiply = 0x7f0a01a0;
    public static final int navigation_header_container = 0x7f0a01ac;
    public static final int none = 0x7f0a01b2;
    public static final int normal = 0x7f0a01b3;
    public static final int notification_background = 0x7f0a01b4;
    public static final int notification_main_column = 0x7f0a01b6;
    public static final int notification_main_column_container = 0x7f0a01b7;
    public static final int off = 0x7f0a01ba;
    public static final int on = 0x7f0a01bb;
    public static final int outgoing = 0x7f0a01bc;
    public static final int outline = 0x7f0a01bd;
    public static final int packed = 0x7f0a01be;
    public static final int parallax = 0x7f0a01c0;
    public static final int parent = 0x7f0a01c1;
    public static final int parentPanel = 0x7f0a01c2;
    public static final int parentRelative = 0x7f0a01c3;
    public static final int parent_matrix = 0x7f0a01c4;
    public static final int password_toggle = 0x7f0a01c6;
    public static final int path = 0x7f0a01c7;
    public static final int pathRelative = 0x7f0a01c8;
    public static final int percent = 0x7f0a01cc;
    public static final int pin = 0x7f0a01ce;
    public static final int position = 0x7f0a01da;
    public static final int postLayout = 0x7f0a01db;
    public static final int progress_circular = 0x7f0a01e3;
    public static final int progress_horizontal = 0x7f0a01e4;
    public static final int radio = 0x7f0a01e7;
    /**
     * The value of rateus, set in the static block, falls between this value and the next.
     */
    public static final int rate_title = 0x7f0a01e9;

    public static final int rectangles = 0x7f0a01ed;
    public static final int reverseSawtooth = 0x7f0a01fd;
    public static final int right = 0x7f0a01fe;
    public static final int right_icon = 0x7f0a01ff;
    public static final int right_side = 0x7f0a0200;
    public static final int rounded = 0x7f0a0203;
    public static final int row_index_key = 0x7f0a0205;
    public static final int save_non_transition_alpha = 0x7f0a0208;
    public static final int save_overlay_view = 0x7f0a0209;
    public static final int sawtooth = 0x7f0a020a;
    public static final int scale = 0x7f0a020b;
    public static final int screen = 0x7f0a020c;
    public static final int scrollIndicatorDown = 0x7f0a020e;
    public static final int scrollIndicatorUp = 0x7f0a020f;
    public static final int scrollView = 0x7f0a0210;
    public static final int scrollable = 0x7f0a0212;
    public static final int search_badge = 0x7f0a0217;
    public static final int search_bar = 0x7f0a0218;
    public static final int search_button = 0x7f0a0219;
    public static final int search_close_btn = 0x7f0a021a;
    public static final int search_edit_frame = 0x7f0a021b;
    public static final int search_go_btn = 0x7f0a021c;
    public static final int search_mag_icon = 0x7f0a021d;
    public static final int search_plate = 0x7f0a021e;
    public static final int search_src_text = 0x7f0a021f;
    public static final int search_voice_btn = 0x7f0a0220;
    public static final int select_dialog_listview = 0x7f0a0221;
    public static final int selected = 0x7f0a0222;
    public static final int selection_type = 0x7f0a0223;
    public static final int shortcut = 0x7f0a022c;
    public static final int sin = 0x7f0a0230;
    public static final int slide = 0x7f0a0235;
    public static final int smallLabel = 0x7f0a0236;
    public static final int snackbar_action = 0x7f0a023a;
    public static final int snackbar_text = 0x7f0a023b;
    public static final int spacer = 0x7f0a023f;
    public static final int spline = 0x7f0a0241;
    public static final int split_action_bar = 0x7f0a0242;
    public static final int spread = 0x7f0a0243;
    public static final int spread_inside = 0x7f0a0244;
    public static final int square = 0x7f0a0245;
    public static final int src_atop = 0x7f0a0246;
    public static final int src_in = 0x7f0a0247;
    public static final int src_over = 0x7f0a0248;
    public static final int standard = 0x7f0a0249;
    public static final int start = 0x7f0a024a;
    public static final int startHorizontal = 0x7f0a024b;
    public static final int startVertical = 0x7f0a024c;
    public static final int staticLayout = 0x7f0a0251;
    public static final int staticPostLayout = 0x7f0a0252;
    public static final int status_bar_latest_event_content = 0x7f0a0253;
    public static final int stop = 0x7f0a026c;
    public static final int stretch = 0x7f0a026d;
    public static final int submenuarrow = 0x7f0a026e;
    public static final int submit_area = 0x7f0a026f;
    public static final int tabMode = 0x7f0a0272;
    public static final int tag_accessibility_actions = 0x7f0a0274;
    public static final int tag_accessibility_clickable_spans = 0x7f0a0275;
    public static final int tag_accessibility_heading = 0x7f0a0276;
    public static final int tag_accessibility_pane_title = 0x7f0a0277;
    public static final int tag_screen_reader_focusable = 0x7f0a027b;
    public static final int tag_transition_group = 0x7f0a027d;
    public static final int tag_unhandled_key_event_manager = 0x7f0a027e;
    public static final int tag_unhandled_key_listeners = 0x7f0a027f;
    public static final int test_checkbox_android_button_tint = 0x7f0a0283;
    public static final int test_checkbox_app_button_tint = 0x7f0a0284;
    public static final int test_radiobutton_android_button_tint = 0x7f0a0285;
    public static final int test_radiobutton_app_button_tint = 0x7f0a0286;
    public static final int text = 0x7f0a0287;
    public static final int text2 = 0x7f0a0288;
    public static final int textSpacerNoButtons = 0x7f0a028a;
    public static final int textSpacerNoTitle = 0x7f0a028b;
    public static final int text_content = 0x7f0a028e;
    public static final int text_input_end_icon = 0x7f0a028f;
    public static final int text_input_start_icon = 0x7f0a0290;
    public static final int textinput_counter = 0x7f0a0292;
    public static final int textinput_error = 0x7f0a0293;
    public static final int textinput_helper_text = 0x7f0a0294;
    public static final int textinput_placeholder = 0x7f0a0295;
    public static final int textinput_prefix_text = 0x7f0a0296;
    public static final int textinput_suffix_text = 0x7f0a0297;
    /**
     * The values keep rising but are not consecutive; a new id must not reuse any value already in
     * the class.
     */
    public static final int time = 0x7f0a02c4;
    public static final int title = 0x7f0a02c7;
    public static final int titleDividerNoCustom = 0x7f0a02c8;
    public static final int title_template = 0x7f0a02c9;
    public static final int top = 0x7f0a02ce;
    public static final int topPanel = 0x7f0a02cf;
    public static final int touch_outside = 0x7f0a02d0;
    public static final int transition_current_scene = 0x7f0a02d5;
    public static final int transition_layout_save = 0x7f0a02d6;
    public static final int transition_position = 0x7f0a02d7;
    public static final int transition_scene_layoutid_cache = 0x7f0a02d8;
    public static final int transition_transform = 0x7f0a02d9;
    public static final int triangle = 0x7f0a02da;
    public static final int unchecked = 0x7f0a02e6;
    public static final int uniform = 0x7f0a02e7;
    public static final int unlabeled = 0x7f0a02e8;
    public static final int up = 0x7f0a02eb;
    public static final int view_offset_helper = 0x7f0a030f;
    public static final int visible = 0x7f0a0310;
    public static final int withinBounds = 0x7f0a0318;
    public static final int wrap = 0x7f0a0319;
    public static final int wrap_content = 0x7f0a031a;
    public static final int zero_corner_chip = 0x7f0a031b;

    static {
        // The assignment order here does not matter, because each field is set once and neither
        // depends on the other.
        rateus = 0x7f0a01ea;
        // This value falls between submit_area and tabMode, so it stays distinct from every
        // constant above.
        suggestion = 0x7f0a0271;
    }
}
