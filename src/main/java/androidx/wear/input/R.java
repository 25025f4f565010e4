package androidx.wear.input;

/**
 * Convenience class that offers access to supported R values.
 */
public final class R {
    private R() {}

    public static final class array {

        private array() {}

        public static int progress_spinner_sequence = 2130903041;
    }

    public static final class color {

        private color() {}

        public static int action_button_background = 2131099675;

        public static int ambient_mode_text = 2131099676;

        public static int black = 2131099683;

        public static int black_54p = 2131099684;

        public static int black_86p = 2131099685;

        public static int blue_a400 = 2131099687;

        public static int button_icon_color = 2131099695;

        public static int card_default_background = 2131099700;

        public static int circular_button_disabled = 2131099701;

        public static int circular_button_normal = 2131099702;

        public static int circular_button_pressed = 2131099703;

        public static int dark_blue = 2131099715;

        public static int dark_grey = 2131099716;

        public static int dark_red = 2131099717;

        public static int dialog_background = 2131099718;

        public static int dialog_shade_background = 2131099719;

        public static int disabled_text_light = 2131099724;

        public static int dismiss_close = 2131099725;

        public static int dismiss_close_pressed = 2131099726;

        public static int dismiss_overlay_bg = 2131099727;

        public static int green = 2131099739;

        public static int grey = 2131099740;

        public static int light_grey = 2131099744;

        public static int orange = 2131099759;

        public static int primary_text_dark = 2131099764;

        public static int primary_text_light = 2131099769;

        public static int red_a200 = 2131099774;

        public static int secondary_text_light = 2131099781;

        public static int semitransparent_grey = 2131099782;

        public static int white = 2131099795;
    }

    public static final class drawable {

        private drawable() {}

        public static int action_item_background = 2131230841;

        public static int action_item_icon_background = 2131230842;

        public static int ic_cc_settings_button_bottom = 2131230968;

        public static int ic_cc_settings_button_center = 2131230969;

        public static int ic_cc_settings_button_e = 2131230970;

        public static int ic_cc_settings_button_top = 2131230971;

        public static int ic_expand_less_white_22 = 2131230972;

        public static int ic_more_horiz_24dp_wht = 2131230974;

        public static int ic_more_vert_24dp_wht = 2131230975;

        public static int preference_wrapped_icon = 2131230995;
    }

    public static final class id {

        private id() {}

        public static int nested_icon = 2131361986;
    }

    public static final class string {

        private string() {}

        public static int buttons_rect_bottom_center = 2131820673;

        public static int buttons_rect_bottom_left = 2131820674;

        public static int buttons_rect_bottom_right = 2131820675;

        public static int buttons_rect_left_bottom = 2131820676;

        public static int buttons_rect_left_center = 2131820677;

        public static int buttons_rect_left_top = 2131820678;

        public static int buttons_rect_right_bottom = 2131820679;

        public static int buttons_rect_right_center = 2131820680;

        public static int buttons_rect_right_top = 2131820681;

        public static int buttons_rect_top_center = 2131820682;

        public static int buttons_rect_top_left = 2131820683;

        public static int buttons_rect_top_right = 2131820684;

        public static int buttons_round_bottom_center = 2131820685;

        public static int buttons_round_bottom_left = 2131820686;

        public static int buttons_round_bottom_left_lower = 2131820687;

        public static int buttons_round_bottom_left_upper = 2131820688;

        public static int buttons_round_bottom_right = 2131820689;

        public static int buttons_round_bottom_right_lower = 2131820690;

        public static int buttons_round_bottom_right_upper = 2131820691;

        public static int buttons_round_center_left = 2131820692;

        public static int buttons_round_center_right = 2131820693;

        public static int buttons_round_top_center = 2131820694;

        public static int buttons_round_top_left = 2131820695;

        public static int buttons_round_top_left_lower = 2131820696;

        public static int buttons_round_top_left_upper = 2131820697;

        public static int buttons_round_top_right = 2131820698;

        public static int buttons_round_top_right_lower = 2131820699;

        public static int buttons_round_top_right_upper = 2131820700;
    }
}
