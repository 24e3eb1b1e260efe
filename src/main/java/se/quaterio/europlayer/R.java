package se.quaterio.europlayer;

public final class R {

    private R() {}

    public static final class color {
        public static int accent_purple           = 0x7f06001b;
        public static int active_card             = 0x7f06001c;
        public static int error                   = 0x7f06005b;
        public static int inactive_card           = 0x7f060069;
        public static int panel_stroke            = 0x7f0602fb;
        public static int text_muted              = 0x7f060310;
        public static int text_primary            = 0x7f060311;
        private color() {}
    }

    public static final class drawable {
        public static int bg_app                  = 0x7f080079;
        public static int bg_control_button       = 0x7f08007a;
        public static int bg_folder_row           = 0x7f08007b;
        public static int bg_outer_frame          = 0x7f08007c;
        public static int bg_panel_metal          = 0x7f08007d;
        public static int bg_playlist_footer      = 0x7f08007e;
        public static int bg_playlist_header      = 0x7f08007f;
        public static int bg_playlist_list        = 0x7f080080;
        public static int bg_search_box           = 0x7f080081;
        public static int bg_small_button         = 0x7f080082;
        public static int bg_track_row            = 0x7f080083;
        public static int bg_track_row_selected   = 0x7f080084;
        public static int bg_visualizer_box       = 0x7f080085;
        public static int ic_next                 = 0x7f0800f5;
        public static int ic_pause                = 0x7f0800f6;
        public static int ic_play                 = 0x7f0800f7;
        public static int ic_prev                 = 0x7f0800f8;
        public static int ic_repeat               = 0x7f0800f9;
        public static int ic_shuffle              = 0x7f0800fb;
        public static int seek_thumb              = 0x7f080145;
        public static int seek_track              = 0x7f080146;
        public static int thumb_round             = 0x7f080148;
        private drawable() {}
    }

    public static final class id {
        public static int album                   = 0x7f0a0049;
        public static int albumLabel              = 0x7f0a004a;
        public static int albumShuffleBtn         = 0x7f0a004b;
        public static int albumShuffleIcon        = 0x7f0a004c;
        public static int albumShuffleLabel       = 0x7f0a004d;
        public static int audioBars               = 0x7f0a005a;
        public static int bassBtn                 = 0x7f0a0062;
        public static int clearBtn                = 0x7f0a007f;
        public static int errorText               = 0x7f0a00c1;
        public static int folderName              = 0x7f0a0108;
        public static int loadingBar              = 0x7f0a0138;
        public static int nextBtn                 = 0x7f0a0181;
        public static int nowPlaying              = 0x7f0a018a;
        public static int playPauseBtn            = 0x7f0a01ac;
        public static int prevBtn                 = 0x7f0a01b1;
        public static int progressSeek            = 0x7f0a01b2;
        public static int repeatBtn               = 0x7f0a01b8;
        public static int rescanBtn               = 0x7f0a01ba;
        public static int rootContainer           = 0x7f0a01c0;
        public static int rowRoot                 = 0x7f0a01c2;
        public static int searchInput             = 0x7f0a01ce;
        public static int shuffleBtn              = 0x7f0a01e2;
        public static int timeLabel               = 0x7f0a0226;
        public static int title                   = 0x7f0a0227;
        public static int trackCount              = 0x7f0a022e;
        public static int trackList               = 0x7f0a022f;
        public static int volumeLabel             = 0x7f0a024b;
        public static int volumeSeek              = 0x7f0a024c;
        private id() {}
    }

    public static final class layout {
        public static int activity_main           = 0x7f0d001c;
        public static int item_folder             = 0x7f0d0039;
        public static int item_track              = 0x7f0d003a;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher             = 0x7f0f0000;
        public static int ic_launcher_round       = 0x7f0f0001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name                = 0x7f11001c;
        public static int next                    = 0x7f1100cf;
        public static int not_playing             = 0x7f1100d0;
        public static int now_playing_badge       = 0x7f1100d1;
        public static int play_pause              = 0x7f1100d7;
        public static int previous                = 0x7f1100d8;
        public static int repeat                  = 0x7f1100d9;
        public static int screen_subtitle         = 0x7f1100da;
        public static int screen_title            = 0x7f1100db;
        public static int search_hint             = 0x7f1100dc;
        public static int shuffle                 = 0x7f1100e1;
        private string() {}
    }

    public static final class style {
        public static int Theme_EuroPlayer        = 0x7f12024c;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules            = 0x7f140000;
        private xml() {}
    }
}
