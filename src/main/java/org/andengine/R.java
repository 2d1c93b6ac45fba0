package org.andengine;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bt_download=0x7f020000;
        public static final int bt_play=0x7f020001;
        public static final int bt_setring=0x7f020002;
        public static final int bt_setup=0x7f020003;
        public static final int bt_setup_click=0x7f020004;
        public static final int bt_soundoff=0x7f020005;
        public static final int bt_soundon=0x7f020006;
        public static final int count_back=0x7f020007;
        public static final int count_back_lock=0x7f020008;
        public static final int count_left=0x7f020009;
        public static final int count_left_click=0x7f02000a;
        public static final int count_left_lock=0x7f02000b;
        public static final int count_right=0x7f02000c;
        public static final int count_right_click=0x7f02000d;
        public static final int count_right_lock=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int loading=0x7f020010;
        public static final int loading1=0x7f020011;
        public static final int loading2=0x7f020012;
        public static final int loading3=0x7f020013;
        public static final int loading4=0x7f020014;
        public static final int loading5=0x7f020015;
        public static final int loading6=0x7f020016;
        public static final int loading_back=0x7f020017;
        public static final int openbox_00sheep=0x7f020018;
        public static final int openbox_01pig=0x7f020019;
        public static final int openbox_02chiken=0x7f02001a;
        public static final int openbox_03cow=0x7f02001b;
        public static final int openbox_04horse=0x7f02001c;
        public static final int row_bot=0x7f02001d;
        public static final int row_top=0x7f02001e;
        public static final int set_title=0x7f02001f;
        public static final int setting_new=0x7f020020;
        public static final int thum=0x7f020021;
        public static final int x_bt_setup=0x7f020022;
        public static final int x_count_left=0x7f020023;
        public static final int x_count_left_lock=0x7f020024;
        public static final int x_count_right=0x7f020025;
        public static final int x_count_right_lock=0x7f020026;
        public static final int x_row_bot=0x7f020027;
        public static final int x_row_top=0x7f020028;
    }
    public static final class id {
        public static final int backsetting=0x7f070003;
        public static final int bt_plays=0x7f07000c;
        public static final int bt_setrings=0x7f07000b;
        public static final int bt_setups=0x7f070007;
        public static final int bt_sound=0x7f07000a;
        public static final int imgView=0x7f070000;
        public static final int li_bottom=0x7f070009;
        public static final int li_bottom_set=0x7f070006;
        public static final int li_line_bottom=0x7f070008;
        public static final int li_line_top=0x7f070004;
        public static final int li_line_top_img=0x7f070005;
        public static final int li_top=0x7f070001;
        public static final int set_title=0x7f070002;
    }
    public static final class layout {
        public static final int loadinglayout=0x7f030000;
        public static final int main=0x7f030001;
        public static final int setting=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int loadingTheme=0x7f050001;
        public static final int myTheme=0x7f050000;
    }
    public static final class xml {
        public static final int optionpreference=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
