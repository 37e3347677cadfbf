package com.tencent.liteav.demo.superplayer;

public final class R {
    private R() {
    }

    public static final class array {
        public static int font_color = 0;
        public static int font_size = 0;
        public static int outline_color = 0;
        public static int outline_width = 0;

        private array() {
        }
    }

    public static final class attr {
        public static int psb_backgroundColor = 0;
        public static int psb_max = 0;
        public static int psb_progress = 0;
        public static int psb_progressColor = 0;
        public static int psb_progressHeight = 0;
        public static int psb_thumbBackground = 0;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 0;
        public static int superplayer_biz_audio_progress_first = 0;
        public static int superplayer_biz_audio_progress_second = 0;
        public static int superplayer_black = 0;
        public static int superplayer_cache_btn_color = 0;
        public static int superplayer_cache_quality_list_bg = 0;
        public static int superplayer_color_gray = 0;
        public static int superplayer_color_tint_red = 0;
        public static int superplayer_default_bg = 0;
        public static int superplayer_default_progress_background_color = 0;
        public static int superplayer_default_progress_color = 0;
        public static int superplayer_shape_vip_tip_color = 0;
        public static int superplayer_super_vod_vtt_bg = 0;
        public static int superplayer_transparent = 0;
        public static int superplayer_vipwatch_yellow_color = 0;
        public static int superplayer_vod_player_text_color = 0;
        public static int superplayer_white = 0;
        public static int white = 0;

        private color() {
        }
    }

    public static final class dimen {
        public static int superplayer_media_controller_view_height = 0;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int superplayer_biz_video_progressbar = 0;
        public static int superplayer_blue_bottom_line = 0;
        public static int superplayer_bottom_shadow = 0;
        public static int superplayer_btn_back_play = 0;
        public static int superplayer_cache_menu_quality_ic = 0;
        public static int superplayer_default = 0;
        public static int superplayer_dropdown = 0;
        public static int superplayer_gray_thumb = 0;
        public static int superplayer_gray_track = 0;
        public static int superplayer_green_thumb = 0;
        public static int superplayer_green_track = 0;
        public static int superplayer_ic_danmuku_off = 0;
        public static int superplayer_ic_danmuku_on = 0;
        public static int superplayer_ic_float_close = 0;
        public static int superplayer_ic_light_max = 0;
        public static int superplayer_ic_light_min = 0;
        public static int superplayer_ic_play = 0;
        public static int superplayer_ic_player_lock = 0;
        public static int superplayer_ic_player_unlock = 0;
        public static int superplayer_ic_replay = 0;
        public static int superplayer_ic_vod_check = 0;
        public static int superplayer_ic_vod_cover_top = 0;
        public static int superplayer_ic_vod_download = 0;
        public static int superplayer_ic_vod_fullscreen = 0;
        public static int superplayer_ic_vod_more_normal = 0;
        public static int superplayer_ic_vod_pause_normal = 0;
        public static int superplayer_ic_vod_play_normal = 0;
        public static int superplayer_ic_vod_snapshot_normal = 0;
        public static int superplayer_ic_vod_thumb = 0;
        public static int superplayer_ic_volume_max = 0;
        public static int superplayer_ic_volume_min = 0;
        public static int superplayer_layer_list_progress_bar = 0;
        public static int superplayer_laylist_vod_video_progress = 0;
        public static int superplayer_multi_audio = 0;
        public static int superplayer_multi_subtitle = 0;
        public static int superplayer_pip_play_icon = 0;
        public static int superplayer_play_next = 0;
        public static int superplayer_playbackward = 0;
        public static int superplayer_playbackward_backgrand = 0;
        public static int superplayer_playforward = 0;
        public static int superplayer_playforward_backgrand = 0;
        public static int superplayer_round_blue_bt_bg = 0;
        public static int superplayer_seek_left = 0;
        public static int superplayer_seek_right = 0;
        public static int superplayer_setting = 0;
        public static int superplayer_setting_button = 0;
        public static int superplayer_shape_round_bg = 0;
        public static int superplayer_shape_vip_tip_bg = 0;
        public static int superplayer_shape_vtt_text_bg = 0;
        public static int superplayer_thumb = 0;
        public static int superplayer_top_shadow = 0;
        public static int superplayer_track = 0;
        public static int superplayer_vipwatch_yellow_shape = 0;

        private drawable() {
        }
    }

    public static final class id {
        public static int base_data_recycler_view = 0;
        public static int base_title = 0;
        public static int iv_superplayer_playbackward = 0;
        public static int iv_superplayer_playforward = 0;
        public static int rv_item_data = 0;
        public static int sp_font_color = 0;
        public static int sp_font_size = 0;
        public static int sp_outline_color = 0;
        public static int sp_outline_width = 0;
        public static int subtitle_setting_back = 0;
        public static int subtitle_setting_done = 0;
        public static int subtitle_setting_font_color_rv = 0;
        public static int subtitle_setting_font_color_tv = 0;
        public static int subtitle_setting_font_size_rv = 0;
        public static int subtitle_setting_font_size_tv = 0;
        public static int subtitle_setting_outline_color_rv = 0;
        public static int subtitle_setting_outline_color_tv = 0;
        public static int subtitle_setting_outline_width_rv = 0;
        public static int subtitle_setting_outline_width_tv = 0;
        public static int subtitle_setting_reset = 0;
        public static int subtitle_view = 0;
        public static int superplayer_bt_show_cache_list = 0;
        public static int superplayer_cache_menu_root = 0;
        public static int superplayer_cl_current_quality_container = 0;
        public static int superplayer_cloud_video_view = 0;
        public static int superplayer_cml_cache_menu = 0;
        public static int superplayer_controller_float = 0;
        public static int superplayer_controller_large = 0;
        public static int superplayer_controller_small = 0;
        public static int superplayer_cover_view = 0;
        public static int superplayer_danmuku_view = 0;
        public static int superplayer_dynamic_watermark = 0;
        public static int superplayer_dynamic_watermark_layout = 0;
        public static int superplayer_float_cloud_video_view = 0;
        public static int superplayer_gesture_progress = 0;
        public static int superplayer_iv = 0;
        public static int superplayer_iv_back = 0;
        public static int superplayer_iv_center = 0;
        public static int superplayer_iv_close = 0;
        public static int superplayer_iv_current_quality = 0;
        public static int superplayer_iv_danmuku = 0;
        public static int superplayer_iv_download = 0;
        public static int superplayer_iv_fullscreen = 0;
        public static int superplayer_iv_is_cache = 0;
        public static int superplayer_iv_lock = 0;
        public static int superplayer_iv_more = 0;
        public static int superplayer_iv_pause = 0;
        public static int superplayer_iv_pip = 0;
        public static int superplayer_iv_play_next = 0;
        public static int superplayer_iv_progress_thumbnail = 0;
        public static int superplayer_iv_snap = 0;
        public static int superplayer_iv_snapshot = 0;
        public static int superplayer_iv_sound_track = 0;
        public static int superplayer_iv_subtitle = 0;
        public static int superplayer_large_iv_water_mark = 0;
        public static int superplayer_large_tv_vtt_text = 0;
        public static int superplayer_ll_bottom = 0;
        public static int superplayer_ll_mirror = 0;
        public static int superplayer_ll_progress_head = 0;
        public static int superplayer_ll_replay = 0;
        public static int superplayer_ll_speed = 0;
        public static int superplayer_ll_title = 0;
        public static int superplayer_pb_live = 0;
        public static int superplayer_pb_progress_bar = 0;
        public static int superplayer_play_backward = 0;
        public static int superplayer_play_forward = 0;
        public static int superplayer_rb_speed1 = 0;
        public static int superplayer_rb_speed125 = 0;
        public static int superplayer_rb_speed15 = 0;
        public static int superplayer_rb_speed2 = 0;
        public static int superplayer_resume = 0;
        public static int superplayer_rg = 0;
        public static int superplayer_rl_cache_menu_container = 0;
        public static int superplayer_rl_top = 0;
        public static int superplayer_rv_cache_list = 0;
        public static int superplayer_rv_quality_list = 0;
        public static int superplayer_sb_audio = 0;
        public static int superplayer_sb_light = 0;
        public static int superplayer_seekbar_progress = 0;
        public static int superplayer_small_iv_background = 0;
        public static int superplayer_small_iv_water_mark = 0;
        public static int superplayer_switch_accelerate = 0;
        public static int superplayer_switch_mirror = 0;
        public static int superplayer_tv = 0;
        public static int superplayer_tv_back_to_live = 0;
        public static int superplayer_tv_current = 0;
        public static int superplayer_tv_current_quality = 0;
        public static int superplayer_tv_duration = 0;
        public static int superplayer_tv_progress_time = 0;
        public static int superplayer_tv_quality = 0;
        public static int superplayer_tv_quality_label = 0;
        public static int superplayer_tv_quality_name = 0;
        public static int superplayer_tv_title = 0;
        public static int superplayer_tv_title_full_screen = 0;
        public static int superplayer_tv_video_name = 0;
        public static int superplayer_video_progress_layout = 0;
        public static int superplayer_vip_watch_view = 0;
        public static int superplayer_vod_more = 0;
        public static int superplayer_vod_resolution = 0;
        public static int superplayer_vod_selection_sound_track = 0;
        public static int superplayer_vod_selection_subtitle = 0;
        public static int superplayer_vod_selection_subtitle_setting = 0;
        public static int tv_item = 0;
        public static int view_divide = 0;
        public static int view_divide_two = 0;
        public static int vip_view = 0;
        public static int vip_watch_back_img = 0;
        public static int vip_watch_handle_vip_btn = 0;
        public static int vip_watch_retry_btn = 0;
        public static int vip_watch_tip_close = 0;
        public static int vip_watch_tip_txt = 0;
        public static int vip_watch_tip_view = 0;

        private id() {
        }
    }

    public static final class layout {
        public static int superplayer_item_for_custom_spinner = 0;
        public static int superplayer_item_for_drop_down = 0;
        public static int superplayer_item_new_vod = 0;
        public static int superplayer_layout_new_vod_snap = 0;
        public static int superplayer_more_popup_view = 0;
        public static int superplayer_video_progress_layout = 0;
        public static int superplayer_video_volume_brightness_progress_layout = 0;
        public static int superplayer_vod_base_item_view = 0;
        public static int superplayer_vod_base_list_view = 0;
        public static int superplayer_vod_cache_menu_list_item = 0;
        public static int superplayer_vod_cache_quality_list_item = 0;
        public static int superplayer_vod_download_list_menu = 0;
        public static int superplayer_vod_player_float = 0;
        public static int superplayer_vod_player_fullscreen = 0;
        public static int superplayer_vod_player_window = 0;
        public static int superplayer_vod_subtitle_setting_view = 0;
        public static int superplayer_vod_view = 0;
        public static int superplayer_vod_vipwatch_view = 0;

        private layout() {
        }
    }

    public static final class string {
        public static int superplayer_2k = 0;
        public static int superplayer_4k = 0;
        public static int superplayer_audio_track = 0;
        public static int superplayer_audio_tracks = 0;
        public static int superplayer_back_live = 0;
        public static int superplayer_brightness = 0;
        public static int superplayer_current_quality = 0;
        public static int superplayer_danmu = 0;
        public static int superplayer_download_failed = 0;
        public static int superplayer_download_quality_invalid = 0;
        public static int superplayer_enter_setting_fail = 0;
        public static int superplayer_fhd2 = 0;
        public static int superplayer_float_play_fail = 0;
        public static int superplayer_flu = 0;
        public static int superplayer_fsd = 0;
        public static int superplayer_hardware_Acceleration = 0;
        public static int superplayer_hd = 0;
        public static int superplayer_mirror = 0;
        public static int superplayer_multi_speed_playback = 0;
        public static int superplayer_off = 0;
        public static int superplayer_original_picture = 0;
        public static int superplayer_playbackward = 0;
        public static int superplayer_playforward = 0;
        public static int superplayer_replay = 0;
        public static int superplayer_resolution_name = 0;
        public static int superplayer_screenshot_fail = 0;
        public static int superplayer_sd = 0;
        public static int superplayer_sharpness = 0;
        public static int superplayer_small_video_special_effects_editing = 0;
        public static int superplayer_sound = 0;
        public static int superplayer_start_download = 0;
        public static int superplayer_subtitle = 0;
        public static int superplayer_test_video = 0;
        public static int superplayer_view_cache_list = 0;
        public static int superplayer_vipwatch_endwatch_tip = 0;
        public static int superplayer_vipwatch_open_vip_tip = 0;
        public static int superplayer_vipwatch_retry_tip = 0;

        private string() {
        }
    }

    public static final class style {
        public static int SuperPlayerAppProgressBarStyle = 0;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] SuperPlayerTCPointSeekBar = new int[]{R.attr.psb_backgroundColor, R.attr.psb_max, R.attr.psb_progress, R.attr.psb_progressColor, R.attr.psb_progressHeight, R.attr.psb_thumbBackground};
        public static int SuperPlayerTCPointSeekBar_psb_backgroundColor = 0;
        public static int SuperPlayerTCPointSeekBar_psb_max = 1;
        public static int SuperPlayerTCPointSeekBar_psb_progress = 2;
        public static int SuperPlayerTCPointSeekBar_psb_progressColor = 3;
        public static int SuperPlayerTCPointSeekBar_psb_progressHeight = 4;
        public static int SuperPlayerTCPointSeekBar_psb_thumbBackground = 5;

        private styleable() {
        }
    }
}
