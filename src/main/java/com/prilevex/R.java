package com.prilevex;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int bitmap = 2130968652;
        public static final int cellSpacing = 2130968699;
        public static final int columnCount = 2130968764;
        public static final int contentPadding = 2130968788;
        public static final int divideHeaderItemsEqually = 2130968832;
        public static final int dotControl = 2130968837;
        public static final int drawerLocation = 2130968841;
        public static final int font = 2130968924;
        public static final int fontProviderAuthority = 2130968926;
        public static final int fontProviderCerts = 2130968927;
        public static final int fontProviderFetchStrategy = 2130968928;
        public static final int fontProviderFetchTimeout = 2130968929;
        public static final int fontProviderPackage = 2130968930;
        public static final int fontProviderQuery = 2130968931;
        public static final int fontStyle = 2130968932;
        public static final int fontWeight = 2130968934;
        public static final int hGravity = 2130968944;
        public static final int headerBackgroundColor = 2130968946;
        public static final int headerBackgroundDrawable = 2130968947;
        public static final int headerItemClass = 2130968949;
        public static final int headerLocation = 2130968951;
        public static final int hitToCollapse = 2130968964;
        public static final int image = 2130968978;
        public static final int imageLocation = 2130968981;
        public static final int isDraggingEnabled = 2130968989;
        public static final int isPaginatable = 2130968996;
        public static final int isRefreshable = 2130968997;
        public static final int isToggleEnabled = 2130969000;
        public static final int layoutConfig = 2130969026;
        public static final int leftDrawerEffect = 2130969090;
        public static final int maskColor = 2130969110;
        public static final int message = 2130969155;
        public static final int orientation = 2130969208;
        public static final int pageSize = 2130969217;
        public static final int pressedBackground = 2130969256;
        public static final int releasedBackground = 2130969283;
        public static final int resourceID = 2130969284;
        public static final int rightDrawerEffect = 2130969288;
        public static final int selectMode = 2130969324;
        public static final int selectedHeaderBackgroundColor = 2130969329;
        public static final int selectedHeaderBackgroundDrawable = 2130969330;
        public static final int selectedImage = 2130969331;
        public static final int showScrollbar = 2130969342;
        public static final int spacing = 2130969351;
        public static final int spacingAfterLastItem = 2130969352;
        public static final int spacingBetweenItems = 2130969353;
        public static final int speed = 2130969355;
        public static final int supportsDragging = 2130969450;
        public static final int text = 2130969507;
        public static final int textColor = 2130969530;
        public static final int vGravity = 2130969609;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int gray = 2131100000;
        public static final int notification_action_color_filter = 2131100147;
        public static final int notification_icon_bg_color = 2131100148;
        public static final int ripple_material_light = 2131100224;
        public static final int secondary_text_default_material_light = 2131100238;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165422;
        public static final int compat_button_inset_vertical_material = 2131165423;
        public static final int compat_button_padding_horizontal_material = 2131165424;
        public static final int compat_button_padding_vertical_material = 2131165425;
        public static final int compat_control_corner_material = 2131165426;
        public static final int notification_action_icon_size = 2131165711;
        public static final int notification_action_text_size = 2131165712;
        public static final int notification_big_circle_margin = 2131165713;
        public static final int notification_content_margin_start = 2131165714;
        public static final int notification_large_icon_height = 2131165715;
        public static final int notification_large_icon_width = 2131165716;
        public static final int notification_main_column_padding_top = 2131165717;
        public static final int notification_media_narrow_margin = 2131165718;
        public static final int notification_right_icon_size = 2131165719;
        public static final int notification_right_side_padding_top = 2131165720;
        public static final int notification_small_icon_background_padding = 2131165721;
        public static final int notification_small_icon_size_as_large = 2131165722;
        public static final int notification_subtext_size = 2131165723;
        public static final int notification_top_pad = 2131165724;
        public static final int notification_top_pad_large_text = 2131165725;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int file = 2131231464;
        public static final int folder = 2131231494;
        public static final int ic_action_search = 2131231531;
        public static final int ic_launcher = 2131231565;
        public static final int icon = 2131231757;
        public static final int notification_action_background = 2131232311;
        public static final int notification_bg = 2131232312;
        public static final int notification_bg_low = 2131232313;
        public static final int notification_bg_low_normal = 2131232314;
        public static final int notification_bg_low_pressed = 2131232315;
        public static final int notification_bg_normal = 2131232316;
        public static final int notification_bg_normal_pressed = 2131232317;
        public static final int notification_icon_background = 2131232318;
        public static final int notification_template_icon_bg = 2131232319;
        public static final int notification_template_icon_low_bg = 2131232320;
        public static final int notification_tile_bg = 2131232321;
        public static final int notify_panel_notification_icon_bg = 2131232322;
        public static final int pull_down_arrow = 2131232399;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296398;
        public static final int action_divider = 2131296400;
        public static final int action_image = 2131296402;
        public static final int action_text = 2131296409;
        public static final int actions = 2131296410;
        public static final int async = 2131296825;
        public static final int blocking = 2131296867;
        public static final int bottomBar = 2131296871;
        public static final int chronometer = 2131297043;
        public static final int container = 2131297077;
        public static final int containerScrollView = 2131297078;
        public static final int contentContainer = 2131297080;
        public static final int contentTextView = 2131297082;
        public static final int discardButton = 2131297153;
        public static final int emptyContainer = 2131297208;
        public static final int emptyImageView = 2131297209;
        public static final int emptyMessageTextView = 2131297210;
        public static final int fdButtonCancel = 2131297302;
        public static final int fdButtonCreate = 2131297303;
        public static final int fdButtonSelect = 2131297304;
        public static final int fdEditTextFile = 2131297305;
        public static final int fdLinearLayoutCreate = 2131297306;
        public static final int fdLinearLayoutList = 2131297307;
        public static final int fdLinearLayoutSelect = 2131297308;
        public static final int fdrowimage = 2131297309;
        public static final int fdrowtext = 2131297310;
        public static final int forever = 2131297347;
        public static final int icon = 2131297443;
        public static final int icon_group = 2131297444;
        public static final int imageView = 2131297463;
        public static final int info = 2131297504;
        public static final int italic = 2131297535;
        public static final int itemsPresenter = 2131297627;
        public static final int lastUpdateTimeTextView = 2131297850;
        public static final int line1 = 2131297909;
        public static final int line3 = 2131297911;
        public static final int listView = 2131297928;
        public static final int messageTextView = 2131298264;
        public static final int normal = 2131298330;
        public static final int notification_background = 2131298351;
        public static final int notification_main_column = 2131298352;
        public static final int notification_main_column_container = 2131298353;
        public static final int partContentContainer = 2131298406;
        public static final int partContentPresenter = 2131298407;
        public static final int partItemsPresenter = 2131298408;
        public static final int partPageScrollView = 2131298409;
        public static final int path = 2131298416;
        public static final int progressBar = 2131298475;
        public static final int relativeLayout01 = 2131298575;
        public static final int right_icon = 2131298608;
        public static final int right_side = 2131298610;
        public static final int scrollView = 2131298736;
        public static final int text = 2131298942;
        public static final int text2 = 2131298943;
        public static final int textView = 2131298949;
        public static final int textViewFilename = 2131298954;
        public static final int tickTextView = 2131298975;
        public static final int time = 2131298976;
        public static final int timeTextView = 2131298980;
        public static final int title = 2131298986;
        public static final int useButton = 2131299557;
        public static final int volumnMeterContainer = 2131299880;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361808;
    }

    public static final class layout {
        private layout() {
        }

        public static final int bottom_refresh_indicator = 2131493156;
        public static final int breadcrumb = 2131493157;
        public static final int dandelion_controls_tab_control_bottom = 2131493175;
        public static final int dandelion_controls_tab_control_bottom_span = 2131493176;
        public static final int dandelion_controls_tab_control_button = 2131493177;
        public static final int dandelion_controls_tab_control_left = 2131493178;
        public static final int dandelion_controls_tab_control_top = 2131493179;
        public static final int dandelion_controls_tab_control_top_span = 2131493180;
        public static final int dot_control = 2131493204;
        public static final int file_content_viewer = 2131493292;
        public static final int file_dialog_main = 2131493293;
        public static final int file_dialog_row = 2131493294;
        public static final int image_button_image_location_left = 2131493459;
        public static final int image_button_image_location_top = 2131493460;
        public static final int items_control_section = 2131493524;
        public static final int list_box = 2131493562;
        public static final int list_box_cell = 2131493563;
        public static final int list_box_no_scrollbars = 2131493564;
        public static final int list_view_section = 2131493565;
        public static final int notification_action = 2131493634;
        public static final int notification_action_tombstone = 2131493635;
        public static final int notification_template_custom_big = 2131493642;
        public static final int notification_template_icon_group = 2131493643;
        public static final int notification_template_part_chronometer = 2131493647;
        public static final int notification_template_part_time = 2131493648;
        public static final int placeholder = 2131493689;
        public static final int record_dialog_overlay = 2131493724;
        public static final int recording_indicator = 2131493726;
        public static final int text_preview = 2131493781;
        public static final int toggle_select = 2131493783;
        public static final int top_refresh_indicator = 2131493785;
        public static final int wait_box = 2131493899;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820782;
        public static final int cameraUnavailable = 2131820901;
        public static final int cancel = 2131820907;
        public static final int cancelRecording = 2131820908;
        public static final int cant_read_folder = 2131820912;
        public static final int create = 2131820973;
        public static final int err = 2131821146;
        public static final int file_name = 2131821359;
        public static final int location = 2131822028;
        public static final int nnew = 2131822148;
        public static final int no_data = 2131822156;
        public static final int pdf_viewer_not_installed = 2131822302;
        public static final int pleaseSpeakToPhone = 2131822392;
        public static final int recorderUnavailable = 2131822547;
        public static final int recordingAlreadyStarted = 2131822548;
        public static final int recordingCancelled = 2131822549;
        public static final int recordingFail = 2131822550;
        public static final int recordingSuccess = 2131822551;
        public static final int recordingTimeExpired = 2131822552;
        public static final int recordingTooShort = 2131822553;
        public static final int select = 2131822642;
        public static final int status_bar_notification_info_overflow = 2131822787;
        public static final int useRecording = 2131823046;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131886097;
        public static final int TextAppearance_Compat_Notification = 2131886428;
        public static final int TextAppearance_Compat_Notification_Info = 2131886429;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886431;
        public static final int TextAppearance_Compat_Notification_Time = 2131886434;
        public static final int TextAppearance_Compat_Notification_Title = 2131886436;
        public static final int Widget_Compat_NotificationActionContainer = 2131886624;
        public static final int Widget_Compat_NotificationActionText = 2131886625;
        public static final int fadedInfoText = 2131886716;
        public static final int imageButtonImageView = 2131886718;
        public static final int titleText = 2131886764;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int ContentButton_pressedBackground = 0;
        public static final int ContentButton_releasedBackground = 1;
        public static final int[] ContentButton = {2130969256, 2130969283};
        public static final int DotControl_spacing = 0;
        public static final int[] DotControl = {2130969351};
        public static final int DrawerView_drawerLocation = 0;
        public static final int DrawerView_hitToCollapse = 1;
        public static final int DrawerView_leftDrawerEffect = 2;
        public static final int DrawerView_maskColor = 3;
        public static final int DrawerView_rightDrawerEffect = 4;
        public static final int DrawerView_supportsDragging = 5;
        public static final int[] DrawerView = {2130968841, 2130968964, 2130969090, 2130969110, 2130969288, 2130969450};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int ImageBox_resourceID = 0;
        public static final int[] FontFamily = {2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968924, 2130968932, 2130968933, 2130968934, 2130969589};
        public static final int[] ImageBox = {2130969284};
        public static final int ImageButton_image = 0;
        public static final int ImageButton_imageLocation = 1;
        public static final int ImageButton_selectedImage = 2;
        public static final int ImageButton_text = 3;
        public static final int ImageButton_textColor = 4;
        public static final int[] ImageButton = {2130968978, 2130968981, 2130969331, 2130969507, 2130969530};
        public static final int ItemsControl_cellSpacing = 0;
        public static final int ItemsControl_contentPadding = 1;
        public static final int ItemsControl_isPaginatable = 2;
        public static final int ItemsControl_isRefreshable = 3;
        public static final int ItemsControl_layoutConfig = 4;
        public static final int ItemsControl_pageSize = 5;
        public static final int[] ItemsControl = {2130968699, 2130968788, 2130968996, 2130968997, 2130969026, 2130969217};
        public static final int JumpList_columnCount = 0;
        public static final int JumpList_selectMode = 1;
        public static final int JumpList_spacing = 2;
        public static final int[] JumpList = {2130968764, 2130969324, 2130969351};
        public static final int ListBox_showScrollbar = 0;
        public static final int[] ListBox = {2130969342};
        public static final int Marquee_isToggleEnabled = 0;
        public static final int Marquee_orientation = 1;
        public static final int Marquee_spacingAfterLastItem = 2;
        public static final int Marquee_spacingBetweenItems = 3;
        public static final int Marquee_speed = 4;
        public static final int[] Marquee = {2130969000, 2130969208, 2130969352, 2130969353, 2130969355};
        public static final int PageScrollView_dotControl = 0;
        public static final int[] PageScrollView = {2130968837};
        public static final int Placeholder_bitmap = 0;
        public static final int Placeholder_message = 1;
        public static final int[] Placeholder = {2130968652, 2130969155};
        public static final int ScrollablePdfViewer_LayoutParams_hGravity = 0;
        public static final int ScrollablePdfViewer_LayoutParams_vGravity = 1;
        public static final int[] ScrollablePdfViewer_LayoutParams = {2130968944, 2130969609};
        public static final int TabControl_divideHeaderItemsEqually = 0;
        public static final int TabControl_dotControl = 1;
        public static final int TabControl_headerBackgroundColor = 2;
        public static final int TabControl_headerBackgroundDrawable = 3;
        public static final int TabControl_headerItemClass = 4;
        public static final int TabControl_headerLocation = 5;
        public static final int TabControl_isDraggingEnabled = 6;
        public static final int TabControl_selectedHeaderBackgroundColor = 7;
        public static final int TabControl_selectedHeaderBackgroundDrawable = 8;
        public static final int[] TabControl = {2130968832, 2130968837, 2130968946, 2130968947, 2130968949, 2130968951, 2130968989, 2130969329, 2130969330};
    }
}
