package com.belrefen.ProjectDGGFreeDemonInApp;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_no=0x7f020000;
        public static final int btn_yes=0x7f020001;
        public static final int chbox0=0x7f020002;
        public static final int chbox1=0x7f020003;
        public static final int g_i_01=0x7f020004;
        public static final int g_i_02=0x7f020005;
        public static final int g_i_03=0x7f020006;
        public static final int g_i_04=0x7f020007;
        public static final int g_i_05=0x7f020008;
        public static final int g_i_06=0x7f020009;
        public static final int g_i_07=0x7f02000a;
        public static final int g_i_08=0x7f02000b;
        public static final int g_i_09=0x7f02000c;
        public static final int g_i_10=0x7f02000d;
        public static final int g_i_11=0x7f02000e;
        public static final int giftbox=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int icon_def=0x7f020011;
        public static final int ptn_ch=0x7f020012;
        public static final int win_nt=0x7f020013;
        public static final int win_pa=0x7f020014;
    }
    public static final class id {
        public static final int IB_NtExit=0x7f06000c;
        public static final int IB_NtOk=0x7f06000e;
        public static final int IB_PaCheckBox=0x7f060015;
        public static final int IB_PaExit=0x7f060013;
        public static final int IB_PaOk=0x7f060014;
        public static final int IV_NtBack=0x7f06000b;
        public static final int PB_Banner=0x7f060001;
        public static final int PB_Nt=0x7f06000f;
        public static final int PB_Wv=0x7f06001a;
        public static final int WV_Banner=0x7f060000;
        public static final int WV_Nt=0x7f06000d;
        public static final int WV_Pa=0x7f060018;
        public static final int Wv_Wv=0x7f060019;
        public static final int gift_btn_close=0x7f060002;
        public static final int gift_item_btn_ok=0x7f06000a;
        public static final int gift_item_img=0x7f060005;
        public static final int gift_item_txt_cnt=0x7f060007;
        public static final int gift_item_txt_message=0x7f060009;
        public static final int gift_item_txt_name=0x7f060006;
        public static final int gift_listview=0x7f060004;
        public static final int gift_txt_message=0x7f060003;
        public static final int imageView1=0x7f060012;
        public static final int lay_notifi=0x7f060010;
        public static final int linearLayout1=0x7f060008;
        public static final int textView1=0x7f060016;
        public static final int textView2=0x7f060017;
        public static final int txt_nofi_message=0x7f060011;
    }
    public static final class layout {
        public static final int banner=0x7f030000;
        public static final int gift=0x7f030001;
        public static final int gift_item=0x7f030002;
        public static final int main=0x7f030003;
        public static final int notice=0x7f030004;
        public static final int notifi=0x7f030005;
        public static final int privacy=0x7f030006;
        public static final int webview=0x7f030007;
    }
    public static final class raw {
        public static final int notisound=0x7f040000;
    }
    public static final class string {
        public static final int PID=0x7f050015;
        public static final int allow=0x7f050024;
        public static final int app_name=0x7f050000;
        public static final int application_error=0x7f050025;
        public static final int buy_button=0x7f050028;
        public static final int check_license=0x7f050021;
        public static final int check_market=0x7f05000b;
        public static final int checking_license=0x7f050022;
        public static final int commentmsg=0x7f050019;
        public static final int commenttitle=0x7f050018;
        public static final int dont_allow=0x7f050023;
        public static final int game_ip=0x7f05000c;
        public static final int game_port=0x7f05000d;
        public static final int ggvender=0x7f050009;
        public static final int google=0x7f050005;
        public static final int kakaomsg1=0x7f050016;
        public static final int kakaomsg2=0x7f050017;
        public static final int kt=0x7f050003;
        public static final int ktvender=0x7f050007;
        public static final int lapt_phone_number_1=0x7f05000e;
        public static final int lapt_phone_number_2=0x7f05000f;
        public static final int lapt_phone_number_3=0x7f050010;
        public static final int lapt_phone_number_4=0x7f050011;
        public static final int lapt_phone_number_5=0x7f050012;
        public static final int lapt_phone_number_6=0x7f050013;
        public static final int lapt_phone_number_7=0x7f050014;
        public static final int lg=0x7f050004;
        public static final int lgvender=0x7f050008;
        public static final int loadingmsg=0x7f050001;
        public static final int payType=0x7f05000a;
        public static final int quit_button=0x7f050029;
        public static final int savefileName1=0x7f05001d;
        public static final int savefileName2=0x7f05001e;
        public static final int savefileName3=0x7f05001f;
        public static final int savefileName4=0x7f050020;
        public static final int saveoptionfileName=0x7f05001c;
        public static final int savepathApp=0x7f05001b;
        public static final int savepathLAPtech=0x7f05001a;
        public static final int sk=0x7f050002;
        public static final int skvender=0x7f050006;
        public static final int unlicensed_dialog_body=0x7f050027;
        public static final int unlicensed_dialog_title=0x7f050026;
    }
}
