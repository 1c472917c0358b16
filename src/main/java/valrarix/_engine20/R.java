package valrarix._engine20;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int color_picker_frame = 2130837504;
		public static final int color_picker_hues = 2130837505;
		public static final int color_picker_saturation = 2130837506;
		public static final int color_picker_saturation_bg = 2130837507;
		public static final int color_picker_value = 2130837508;
		public static final int fifty_percent_black = 2130837509;
		public static final int garland = 2130837510;
		public static final int icon = 2130837511;
		public static final int preferencecolor_swatch = 2130837512;
		public static final int thumbnail = 2130837513;
		public static final int twentyfive_percent_black = 2130837514;
		public static final int wreath = 2130837515;
		public static final int xmastree = 2130837516;
	}

	public static final class id {
		public static final int ButtonLayoutBottom = 2131230747;
		public static final int LinearLayout01 = 2131230767;
		public static final int SliderBar = 2131230769;
		public static final int SliderLabelCenter = 2131230766;
		public static final int SliderLabelLeft = 2131230768;
		public static final int SliderLabelRight = 2131230770;
		public static final int TextView01 = 2131230740;
		public static final int TextView02 = 2131230728;
		public static final int TextView03 = 2131230729;
		public static final int TextView04 = 2131230730;
		public static final int TextView05 = 2131230731;
		public static final int TextView06 = 2131230726;
		public static final int alpha = 2131230724;
		public static final int button_1 = 2131230748;
		public static final int button_2 = 2131230749;
		public static final int button_3 = 2131230750;
		public static final int button_4 = 2131230751;
		public static final int button_5 = 2131230752;
		public static final int button_close = 2131230735;
		public static final int button_otherproducts = 2131230734;
		public static final int button_settings = 2131230739;
		public static final int button_takeme = 2131230732;
		public static final int button_upgrade = 2131230733;
		public static final int button_web = 2131230761;
		public static final int buttons_linearlayout = 2131230760;
		public static final int gamesurfaceview = 2131230746;
		public static final int horizlayout = 2131230763;
		public static final int horizlayout2 = 2131230764;
		public static final int horizlayout3 = 2131230765;
		public static final int howto_description = 2131230727;
		public static final int howto_landscape_column1 = 2131230737;
		public static final int howto_landscape_column2 = 2131230738;
		public static final int howto_landscape_columncontainer = 2131230736;
		public static final int howto_linearlayout = 2131230725;
		public static final int hue = 2131230721;
		public static final int label_main = 2131230743;
		public static final int label_summary = 2131230744;
		public static final int main_summary_layout = 2131230742;
		public static final int preview = 2131230720;
		public static final int saturation = 2131230722;
		public static final int swatch = 2131230745;
		public static final int upsell_bullet1 = 2131230755;
		public static final int upsell_bullet2 = 2131230756;
		public static final int upsell_bullet3 = 2131230757;
		public static final int upsell_bullet4 = 2131230758;
		public static final int upsell_bullet5 = 2131230759;
		public static final int upsell_desc = 2131230754;
		public static final int upsell_header = 2131230753;
		public static final int upsell_title = 2131230762;
		public static final int value = 2131230723;
		public static final int widget_frame = 2131230741;
	}

	public static final class layout {
		public static final int color_picker = 2130903040;
		public static final int howto = 2130903041;
		public static final int howto_landscape = 2130903042;
		public static final int howto_nook = 2130903043;
		public static final int howto_nosupport = 2130903044;
		public static final int preferencecolor_layout = 2130903045;
		public static final int testactivitylayout = 2130903046;
		public static final int upsell = 2130903047;
		public static final int upsell_landscape = 2130903048;
		public static final int value_slider = 2130903049;
	}

	public static final class raw {
		public static final int animblended_vs = 2131034112;
		public static final int blur3_ps = 2131034113;
		public static final int blur3_vs = 2131034114;
		public static final int blur5_ps = 2131034115;
		public static final int blur5_vs = 2131034116;
		public static final int circle_etc1 = 2131034117;
		public static final int default_ps = 2131034118;
		public static final int depth_ps = 2131034119;
		public static final int depth_vs = 2131034120;
		public static final int flakes = 2131034121;
		public static final int house_background = 2131034122;
		public static final int house_background_etc1 = 2131034123;
		public static final int house_brick = 2131034124;
		public static final int house_brick_etc1 = 2131034125;
		public static final int house_bush1 = 2131034126;
		public static final int house_bush2 = 2131034127;
		public static final int house_camera = 2131034128;
		public static final int house_glass = 2131034129;
		public static final int house_glass_etc1 = 2131034130;
		public static final int house_ground = 2131034131;
		public static final int house_introom = 2131034132;
		public static final int house_intwall_etc1 = 2131034133;
		public static final int house_ribbon = 2131034134;
		public static final int house_ribbon_etc1 = 2131034135;
		public static final int house_siding = 2131034136;
		public static final int house_siding_etc1 = 2131034137;
		public static final int house_snow_etc1 = 2131034138;
		public static final int house_swags = 2131034139;
		public static final int house_tree1 = 2131034140;
		public static final int house_tree2 = 2131034141;
		public static final int house_tree3 = 2131034142;
		public static final int house_tree4 = 2131034143;
		public static final int house_tree5 = 2131034144;
		public static final int house_trim = 2131034145;
		public static final int house_whitelights = 2131034146;
		public static final int house_windows = 2131034147;
		public static final int house_wreaths = 2131034148;
		public static final int house_xmastree = 2131034149;
		public static final int lightree_background = 2131034150;
		public static final int lightree_camera = 2131034151;
		public static final int lightree_tree1 = 2131034152;
		public static final int lights_points_ps = 2131034153;
		public static final int lights_points_vs = 2131034154;
		public static final int lighttree_background_etc1 = 2131034155;
		public static final int lighttree_base_etc1 = 2131034156;
		public static final int mesh_character = 2131034157;
		public static final int p_snow2 = 2131034158;
		public static final int particle_basic_ps = 2131034159;
		public static final int particle_basic_vs = 2131034160;
		public static final int plane_16x16 = 2131034161;
		public static final int plane_2x2 = 2131034162;
		public static final int plane_rendertarget = 2131034163;
		public static final int points_ps = 2131034164;
		public static final int points_vs = 2131034165;
		public static final int scroll_vs = 2131034166;
		public static final int simple_ps = 2131034167;
		public static final int simple_vs = 2131034168;
		public static final int simpledark_ps = 2131034169;
		public static final int tint_ps = 2131034170;
		public static final int tree_greenlights = 2131034171;
		public static final int typewriter_ps = 2131034172;
		public static final int typewriter_vs = 2131034173;
	}

	public static final class string {
		public static final int app_description = 2131099683;
		public static final int app_name_paid = 2131099682;
		public static final int color_a = 2131099652;
		public static final int color_dialog_title = 2131099648;
		public static final int color_h = 2131099649;
		public static final int color_s = 2131099650;
		public static final int color_v = 2131099651;
		public static final int high = 2131099687;
		public static final int howto_close = 2131099663;
		public static final int howto_getdonation = 2131099660;
		public static final int howto_namedefault = 2131099667;
		public static final int howto_nook_close = 2131099676;
		public static final int howto_nook_description = 2131099670;
		public static final int howto_nook_how1 = 2131099671;
		public static final int howto_nook_how2 = 2131099672;
		public static final int howto_nook_how3 = 2131099673;
		public static final int howto_nook_settings = 2131099675;
		public static final int howto_nook_takeme = 2131099674;
		public static final int howto_nook_title = 2131099669;
		public static final int howto_nosupport = 2131099664;
		public static final int howto_nosupport_title = 2131099665;
		public static final int howto_otherproducts = 2131099661;
		public static final int howto_takeme = 2131099662;
		public static final int howto_text1 = 2131099654;
		public static final int howto_text1_paid = 2131099655;
		public static final int howto_text2 = 2131099656;
		public static final int howto_text3 = 2131099657;
		public static final int howto_text4 = 2131099658;
		public static final int howto_text5 = 2131099659;
		public static final int howto_title = 2131099653;
		public static final int howto_toast1 = 2131099666;
		public static final int howto_toast2 = 2131099668;
		public static final int low = 2131099688;
		public static final int pref_scene = 2131099684;
		public static final int pref_scene_desc = 2131099685;
		public static final int pref_snowdensity = 2131099689;
		public static final int pref_snowdensity_def = 2131099691;
		public static final int pref_snowdensity_desc = 2131099690;
		public static final int pref_snowgravity = 2131099695;
		public static final int pref_snowgravity_def = 2131099697;
		public static final int pref_snowgravity_desc = 2131099696;
		public static final int pref_snownoise = 2131099692;
		public static final int pref_snownoise_def = 2131099694;
		public static final int pref_snownoise_desc = 2131099693;
		public static final int title_snow = 2131099686;
		public static final int upsell_close = 2131099680;
		public static final int upsell_getfull = 2131099678;
		public static final int upsell_products = 2131099681;
		public static final int upsell_title = 2131099677;
		public static final int upsell_visitwebpage = 2131099679;
	}

	public static final class array {
		public static final int array_3210 = 2131165185;
		public static final int array_scene = 2131165186;
		public static final int array_scene_desc = 2131165187;
		public static final int array_snowdensity_desc = 2131165184;
	}

	public static final class xml {
		public static final int settings = 2130968576;
		public static final int wallpaper = 2130968577;
	}
}
