package com.norlatia.app;

public final class R {
    public static final class anim {
        public static final int cycle=0x7f040000;
        public static final int scale_anim=0x7f040001;
        public static final int scale_anim_out=0x7f040002;
        public static final int shake=0x7f040003;
        public static final int trans_in=0x7f040004;
        public static final int xunlei_in=0x7f040005;
        public static final int xunlei_out=0x7f040006;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010002;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int spots=0x7f010003;
    }
    public static final class color {
        public static final int red=0x7f070000;
    }
    public static final class drawable {
        public static final int buttons_bg20=0x7f020000;
        public static final int buttons_next=0x7f020001;
        public static final int buttons_play=0x7f020002;
        public static final int buttons_quit=0x7f020003;
        public static final int buttons_replay=0x7f020004;
        public static final int clock=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int img_banding=0x7f020007;
        public static final int img_block_m=0x7f020008;
        public static final int ld1=0x7f020009;
        public static final int ld10=0x7f02000a;
        public static final int ld11=0x7f02000b;
        public static final int ld12=0x7f02000c;
        public static final int ld13=0x7f02000d;
        public static final int ld14=0x7f02000e;
        public static final int ld15=0x7f02000f;
        public static final int ld16=0x7f020010;
        public static final int ld17=0x7f020011;
        public static final int ld2=0x7f020012;
        public static final int ld3=0x7f020013;
        public static final int ld4=0x7f020014;
        public static final int ld5=0x7f020015;
        public static final int ld6=0x7f020016;
        public static final int ld7=0x7f020017;
        public static final int ld8=0x7f020018;
        public static final int ld9=0x7f020019;
        public static final int ldw_bg=0x7f02001a;
        public static final int light_bulb=0x7f02001b;
        public static final int mainbg=0x7f02001c;
        public static final int mainbg1=0x7f02001d;
        public static final int mainbg2=0x7f02001e;
        public static final int mainbg3=0x7f02001f;
        public static final int mainbg4=0x7f020020;
        public static final int message_count_background=0x7f020021;
        public static final int moveblock=0x7f020022;
        public static final int music_player_progress_button=0x7f020023;
        public static final int popbg=0x7f020024;
        public static final int refresh=0x7f020025;
        public static final int seek_bar=0x7f020026;
        public static final int seekbar_style=0x7f020027;
        public static final int shape=0x7f020028;
        public static final int thumb=0x7f020029;
    }
    public static final class id {
        public static final int SecondaryProgress=0x01010000;
        public static final int adlayout=0x7f090015;
        public static final int btndlam=0x7f090008;
        public static final int btnkitty=0x7f090009;
        public static final int btnlayout=0x7f090017;
        public static final int btnmd=0x7f090007;
        public static final int btnsdq=0x7f09000a;
        public static final int clock=0x7f090012;
        public static final int domobAd=0x7f090016;
        public static final int game_view=0x7f090014;
        public static final int mainlayout=0x7f09000b;
        public static final int menu_imgbtn=0x7f090003;
        public static final int next_imgbtn=0x7f090005;
        public static final int play_btn=0x7f09000c;
        public static final int poptitle=0x7f090006;
        public static final int recordtxt=0x7f090011;
        public static final int refresh_btn=0x7f090019;
        public static final int replay_imgbtn=0x7f090004;
        public static final int scoretxt=0x7f090010;
        public static final int text_message=0x7f090001;
        public static final int text_refresh_num=0x7f090018;
        public static final int text_time=0x7f090002;
        public static final int text_tip_num=0x7f09001a;
        public static final int timer=0x7f090013;
        public static final int timetxt=0x7f09000f;
        public static final int tip_btn=0x7f09001b;
        public static final int title_img=0x7f09000d;
        public static final int txtlayout=0x7f09000e;
        public static final int view_dialog=0x7f090000;
    }
    public static final class layout {
        public static final int dialog_view=0x7f030000;
        public static final int pop_layout=0x7f030001;
        public static final int welcome=0x7f030002;
    }
    public static final class raw {
        public static final int alarm=0x7f050000;
        public static final int back2new=0x7f050001;
        public static final int bg=0x7f050002;
        public static final int choose=0x7f050003;
        public static final int disappear1=0x7f050004;
        public static final int item1=0x7f050005;
        public static final int item2=0x7f050006;
        public static final int lose=0x7f050007;
        public static final int win=0x7f050008;
    }
    public static final class string {
        public static final int alert_dialog_cancel=0x7f080006;
        public static final int alert_dialog_ok=0x7f080005;
        public static final int app_name=0x7f080001;
        public static final int hello=0x7f080000;
        public static final int quit=0x7f080003;
        public static final int sure_quit=0x7f080004;
        public static final int time=0x7f080002;
    }
    public static final class style {
        public static final int cmpop_style=0x7f060000;
        public static final int dialog=0x7f060001;
    }
    public static final class styleable {
        /** The following are custom attributes for the cn.domob.android.ads.DomobAdView component.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_backgroundColor com.norlatia.app:backgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_keywords com.norlatia.app:keywords}</code></td><td></td></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_primaryTextColor com.norlatia.app:primaryTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_refreshInterval com.norlatia.app:refreshInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_spots com.norlatia.app:spots}</code></td><td></td></tr>
           </table>
           @see #cn_domob_android_ads_DomobAdView_backgroundColor
           @see #cn_domob_android_ads_DomobAdView_keywords
           @see #cn_domob_android_ads_DomobAdView_primaryTextColor
           @see #cn_domob_android_ads_DomobAdView_refreshInterval
           @see #cn_domob_android_ads_DomobAdView_spots
         */
        public static final int[] cn_domob_android_ads_DomobAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.norlatia.app.R.attr#backgroundColor}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
         *
         * @attr name com.norlatia.app:backgroundColor
        */
        public static final int cn_domob_android_ads_DomobAdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.norlatia.app.R.attr#keywords}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
         *
         * @attr name com.norlatia.app:keywords
        */
        public static final int cn_domob_android_ads_DomobAdView_keywords = 2;
        /**
          <p>This symbol is the offset where the {@link com.norlatia.app.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
         *
         * @attr name com.norlatia.app:primaryTextColor
        */
        public static final int cn_domob_android_ads_DomobAdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.norlatia.app.R.attr#refreshInterval}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
         *
         * @attr name com.norlatia.app:refreshInterval
        */
        public static final int cn_domob_android_ads_DomobAdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.norlatia.app.R.attr#spots}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.
         *
         * @attr name com.norlatia.app:spots
        */
        public static final int cn_domob_android_ads_DomobAdView_spots = 3;
    };
}
