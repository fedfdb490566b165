package com.main.beatit;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int close=0x7f020001;
        public static final int close_push=0x7f020002;
        public static final int contactkim=0x7f020003;
        public static final int delete=0x7f020004;
        public static final int extract=0x7f020005;
        public static final int extract_push=0x7f020006;
        public static final int finger=0x7f020007;
        public static final int han=0x7f020008;
        public static final int ic_action_search=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int imgclap=0x7f02000b;
        public static final int imgcowbell=0x7f02000c;
        public static final int imgcrash=0x7f02000d;
        public static final int imghatcl=0x7f02000e;
        public static final int imghatop=0x7f02000f;
        public static final int imghatpd=0x7f020010;
        public static final int imgkick=0x7f020011;
        public static final int imgride=0x7f020012;
        public static final int imgshaker=0x7f020013;
        public static final int imgsnare=0x7f020014;
        public static final int imgspeak1=0x7f020015;
        public static final int imgspeak2=0x7f020016;
        public static final int imgstick=0x7f020017;
        public static final int imgtamb=0x7f020018;
        public static final int imgtomfloor=0x7f020019;
        public static final int imgtomlrg=0x7f02001a;
        public static final int imgvibra=0x7f02001b;
        public static final int imported=0x7f02001c;
        public static final int imported_push=0x7f02001d;
        public static final int kim=0x7f02001e;
        public static final int metronome=0x7f02001f;
        public static final int pad=0x7f020020;
        public static final int pad_normal=0x7f020021;
        public static final int pad_push=0x7f020022;
        public static final int pattern=0x7f020023;
        public static final int pattern_del=0x7f020024;
        public static final int pattern_off=0x7f020025;
        public static final int pattern_on=0x7f020026;
        public static final int pattern_play=0x7f020027;
        public static final int pattern_push=0x7f020028;
        public static final int patterns=0x7f020029;
        public static final int patterns_push=0x7f02002a;
        public static final int play=0x7f02002b;
        public static final int play_push=0x7f02002c;
        public static final int record=0x7f02002d;
        public static final int record_push=0x7f02002e;
        public static final int reset=0x7f02002f;
        public static final int reset_push=0x7f020030;
        public static final int sidebar=0x7f020031;
        public static final int stop=0x7f020032;
        public static final int stop_push=0x7f020033;
        public static final int title=0x7f020034;
    }
    public static final class id {
        public static final int btn1=0x7f090004;
        public static final int btn2=0x7f090006;
        public static final int btn3=0x7f090008;
        public static final int btn4=0x7f09000a;
        public static final int btn5=0x7f09000c;
        public static final int btn6=0x7f09000e;
        public static final int btn7=0x7f090010;
        public static final int btn8=0x7f090012;
        public static final int btnChange1=0x7f09001e;
        public static final int btnChange2=0x7f090020;
        public static final int btnChange3=0x7f090022;
        public static final int btnChange4=0x7f090024;
        public static final int btnChange5=0x7f090026;
        public static final int btnChange6=0x7f090028;
        public static final int btnChange7=0x7f09002a;
        public static final int btnChange8=0x7f09002c;
        public static final int btnClearFiles=0x7f09001c;
        public static final int btnExtractCancel=0x7f09001a;
        public static final int btnExtractOK=0x7f090019;
        public static final int btnPattern=0x7f090017;
        public static final int btnPlay=0x7f090014;
        public static final int btnRecord=0x7f090016;
        public static final int btnStop=0x7f090015;
        public static final int etName=0x7f090018;
        public static final int ivCntFace=0x7f090002;
        public static final int ivCntFace2=0x7f090000;
        public static final int ivPad1=0x7f090005;
        public static final int ivPad2=0x7f090007;
        public static final int ivPad3=0x7f090009;
        public static final int ivPad4=0x7f09000b;
        public static final int ivPad5=0x7f09000d;
        public static final int ivPad6=0x7f09000f;
        public static final int ivPad7=0x7f090011;
        public static final int ivPad8=0x7f090013;
        public static final int ivPadChange1=0x7f09001f;
        public static final int ivPadChange2=0x7f090021;
        public static final int ivPadChange3=0x7f090023;
        public static final int ivPadChange4=0x7f090025;
        public static final int ivPadChange5=0x7f090027;
        public static final int ivPadChange6=0x7f090029;
        public static final int ivPadChange7=0x7f09002b;
        public static final int ivPadChange8=0x7f09002d;
        public static final int ivSmall1=0x7f090030;
        public static final int ivSmall10=0x7f090046;
        public static final int ivSmall11=0x7f090049;
        public static final int ivSmall12=0x7f09004b;
        public static final int ivSmall13=0x7f09004e;
        public static final int ivSmall14=0x7f090050;
        public static final int ivSmall15=0x7f090053;
        public static final int ivSmall16=0x7f090055;
        public static final int ivSmall2=0x7f090032;
        public static final int ivSmall3=0x7f090035;
        public static final int ivSmall4=0x7f090037;
        public static final int ivSmall5=0x7f09003a;
        public static final int ivSmall6=0x7f09003c;
        public static final int ivSmall7=0x7f09003f;
        public static final int ivSmall8=0x7f090041;
        public static final int ivSmall9=0x7f090044;
        public static final int lay1=0x7f09002e;
        public static final int lay2=0x7f090033;
        public static final int lay3=0x7f090038;
        public static final int lay4=0x7f09003d;
        public static final int lay5=0x7f090042;
        public static final int lay6=0x7f090047;
        public static final int lay7=0x7f09004c;
        public static final int lay8=0x7f090051;
        public static final int layoutPatterns=0x7f09001d;
        public static final int llPads1=0x7f09002f;
        public static final int llPads10=0x7f090045;
        public static final int llPads11=0x7f090048;
        public static final int llPads12=0x7f09004a;
        public static final int llPads13=0x7f09004d;
        public static final int llPads14=0x7f09004f;
        public static final int llPads15=0x7f090052;
        public static final int llPads16=0x7f090054;
        public static final int llPads2=0x7f090031;
        public static final int llPads3=0x7f090034;
        public static final int llPads4=0x7f090036;
        public static final int llPads5=0x7f090039;
        public static final int llPads6=0x7f09003b;
        public static final int llPads7=0x7f09003e;
        public static final int llPads8=0x7f090040;
        public static final int llPads9=0x7f090043;
        public static final int menu_preference=0x7f090056;
        public static final int tvCntContent=0x7f090003;
        public static final int tvCntContent2=0x7f090001;
        public static final int tvFileItem=0x7f09001b;
    }
    public static final class layout {
        public static final int abouthan=0x7f030000;
        public static final int aboutkim=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int extractdialog=0x7f030003;
        public static final int fileitem=0x7f030004;
        public static final int filelist=0x7f030005;
        public static final int intro=0x7f030006;
        public static final int patterns=0x7f030007;
        public static final int soundchange=0x7f030008;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int clap=0x7f050000;
        public static final int cowbell=0x7f050001;
        public static final int crash=0x7f050002;
        public static final int hatcl=0x7f050003;
        public static final int hatop=0x7f050004;
        public static final int hatpd=0x7f050005;
        public static final int hitbrass=0x7f050006;
        public static final int kick=0x7f050007;
        public static final int met_main=0x7f050008;
        public static final int met_sub=0x7f050009;
        public static final int ride=0x7f05000a;
        public static final int shaker=0x7f05000b;
        public static final int snaph=0x7f05000c;
        public static final int snare=0x7f05000d;
        public static final int stick=0x7f05000e;
        public static final int tamb=0x7f05000f;
        public static final int tomfloor=0x7f050010;
        public static final int tomtoms=0x7f050011;
        public static final int vibra=0x7f050012;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int title_activity_main=0x7f060003;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class xml {
        public static final int preference=0x7f040000;
    }
}
