package fm.jiecao.jcvideoplayer_lib;

public final class R {
    public static final class dimen {
        public static final int jc_progress_dialog_margin_top = 2131230842;
        public static final int jc_volume_dialog_margin_left = 2131230843;
    }
    public static final class drawable {
        public static final int jc_back = 2130837644;
        public static final int jc_backward_icon = 2130837645;
        public static final int jc_click_error_selector = 2130837646;
        public static final int jc_click_pause_selector = 2130837647;
        public static final int jc_click_play_selector = 2130837648;
        public static final int jc_dialog_progress = 2130837649;
        public static final int jc_dialog_progress_bg = 2130837650;
        public static final int jc_enlarge = 2130837651;
        public static final int jc_error_normal = 2130837652;
        public static final int jc_error_pressed = 2130837653;
        public static final int jc_forward_icon = 2130837654;
        public static final int jc_loading = 2130837655;
        public static final int jc_loading_bg = 2130837656;
        public static final int jc_pause_normal = 2130837657;
        public static final int jc_pause_pressed = 2130837658;
        public static final int jc_play_normal = 2130837659;
        public static final int jc_play_pressed = 2130837660;
        public static final int jc_progress = 2130837661;
        public static final int jc_seek_progress = 2130837662;
        public static final int jc_seek_thumb = 2130837663;
        public static final int jc_seek_thumb_normal = 2130837664;
        public static final int jc_seek_thumb_pressed = 2130837665;
        public static final int jc_shrink = 2130837666;
        public static final int jc_title_bg = 2130837667;
        public static final int jc_volume_icon = 2130837668;
        public static final int jc_volume_progress_bg = 2130837669;
    }
    public static final class id {
        public static final int back = 2131493048;
        public static final int bottom_progressbar = 2131493202;
        public static final int cover = 2131493200;
        public static final int current = 2131493195;
        public static final int duration_image_tip = 2131493203;
        public static final int duration_progressbar = 2131493206;
        public static final int fullscreen = 2131493198;
        public static final int layout_bottom = 2131493194;
        public static final int layout_top = 2131493199;
        public static final int loading = 2131493022;
        public static final int progress = 2131493196;
        public static final int start = 2131492945;
        public static final int surface_container = 2131493193;
        public static final int thumb = 2131493201;
        public static final int title = 2131492984;
        public static final int total = 2131493197;
        public static final int tv_current = 2131493204;
        public static final int tv_duration = 2131493205;
        public static final int volume_progressbar = 2131493207;
    }
    public static final class layout {
        public static final int jc_layout_base = 2130903101;
        public static final int jc_layout_standard = 2130903102;
        public static final int jc_progress_dialog = 2130903103;
        public static final int jc_volume_dialog = 2130903104;
    }
    public static final class string {
        public static final int no_url = 2131099668;
        public static final int tips_not_wifi = 2131099669;
        public static final int tips_not_wifi_cancel = 2131099670;
        public static final int tips_not_wifi_confirm = 2131099671;
    }
    public static final class style {
        public static final int jc_popup_toast_anim = 2131296608;
        public static final int jc_style_dialog_progress = 2131296609;
        public static final int jc_vertical_progressBar = 2131296610;
    }
}
