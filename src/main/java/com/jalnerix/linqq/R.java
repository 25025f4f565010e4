package com.jalnerix.linqq;

/**
 * Convenience class that offers access to supported R values.
 */
public final class R {
    private R() {}

    public static final class color {

        private color() {}

        public static int black = 2131099683;

        public static int blue = 2131099686;

        public static int blue_dark = 2131099688;

        public static int ic_launcher_background = 2131099743;

        public static int purple_200 = 2131099770;

        public static int purple_500 = 2131099771;

        public static int purple_700 = 2131099772;

        public static int red = 2131099773;

        public static int teal_200 = 2131099789;

        public static int teal_700 = 2131099790;

        public static int white = 2131099795;
    }

    public static final class drawable {

        private drawable() {}

        public static int bookmark = 2131230843;

        public static int call = 2131230852;

        public static int call_end = 2131230853;

        public static int circle = 2131230854;

        public static int close = 2131230857;

        public static int download = 2131230877;

        public static int file_icon = 2131230959;

        public static int ic_launcher_round = 2131230973;

        public static int mic = 2131230976;

        public static int mic_off = 2131230977;

        public static int next_icon = 2131230978;

        public static int outgoing = 2131230992;

        public static int outgoing_read = 2131230993;

        public static int play = 2131230994;

        public static int qr_background = 2131230996;

        public static int qr_tg = 2131230997;

        public static int remove_icon = 2131231000;

        public static int search = 2131231001;

        public static int send = 2131231002;

        public static int sending = 2131231003;

        public static int settings = 2131231004;

        public static int speaker_notes = 2131231005;

        public static int stop = 2131231006;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 2131623936;

        public static int ic_launcher_foreground = 2131623937;

        public static int ic_launcher_round = 2131623938;
    }

    public static final class raw {

        private raw() {}

        public static int ic_down = 2131755010;

        public static int placeholder = 2131755011;
    }

    public static final class string {

        private string() {}

        public static int Accept = 2131820544;

        public static int Animation = 2131820545;

        public static int App_setting = 2131820546;

        public static int Audio_Error = 2131820547;

        public static int Bio = 2131820548;

        public static int Bot = 2131820549;

        public static int Call = 2131820550;

        public static int Call_Ended = 2131820551;

        public static int Calling = 2131820552;

        public static int Channel = 2131820553;

        public static int Chat_Info = 2131820554;

        public static int Clear_cache = 2131820555;

        public static int Clear_documents = 2131820556;

        public static int Clear_photos = 2131820557;

        public static int Clear_thumbnails = 2131820558;

        public static int Clear_videos = 2131820559;

        public static int Clear_voice = 2131820560;

        public static int Clearing_cache = 2131820561;

        public static int Confirm_logout_sure = 2131820562;

        public static int Connecting = 2131820563;

        public static int Connecting_Telegram_Sever = 2131820564;

        public static int Declined = 2131820565;

        public static int Declined_call = 2131820566;

        public static int Deleted_User = 2131820567;

        public static int Deleted_message = 2131820568;

        public static int Description = 2131820569;

        public static int Disconnected_client = 2131820570;

        public static int Done = 2131820571;

        public static int Download_Complete = 2131820572;

        public static int Draft = 2131820573;

        public static int End_call = 2131820574;

        public static int Error = 2131820575;

        public static int Error_ImgView = 2131820576;

        public static int Exchanging_Encryption_Keys = 2131820577;

        public static int Failed_call = 2131820578;

        public static int Failed_request = 2131820579;

        public static int File = 2131820580;

        public static int Gif = 2131820581;

        public static int Group_Chat = 2131820582;

        public static int HOME = 2131820583;

        public static int Hang_Up = 2131820584;

        public static int Hung_up = 2131820585;

        public static int Incoming_call = 2131820586;

        public static int Information = 2131820587;

        public static int Invite_Link = 2131820588;

        public static int Last_month = 2131820589;

        public static int Last_week = 2131820590;

        public static int Lately = 2131820591;

        public static int Login_Successful = 2131820592;

        public static int Logout = 2131820593;

        public static int Member = 2131820594;

        public static int Missed_call = 2131820595;

        public static int No_app_to_handle_this_url = 2131820596;

        public static int No_thumbnail_available = 2131820597;

        public static int OK = 2131820598;

        public static int Offline = 2131820599;

        public static int Online = 2131820600;

        public static int Password = 2131820601;

        public static int Password_Error = 2131820602;

        public static int Phone_Number = 2131820603;

        public static int Photo = 2131820604;

        public static int Private_Chat = 2131820605;

        public static int Read_failed = 2131820606;

        public static int Reply = 2131820607;

        public static int Request_error = 2131820608;

        public static int Reset_self = 2131820609;

        public static int Restart = 2131820610;

        public static int Retry = 2131820611;

        public static int Ringing = 2131820612;

        public static int Same_Chat = 2131820613;

        public static int Same_name_image_exists = 2131820614;

        public static int Save_success = 2131820615;

        public static int Saved_Messages = 2131820616;

        public static int Settings = 2131820617;

        public static int Start_messaging = 2131820618;

        public static int Subscribers = 2131820619;

        public static int Successful = 2131820620;

        public static int Supergroup_Chat = 2131820621;

        public static int Telegram_not_connected = 2131820622;

        public static int Unable_get_username = 2131820623;

        public static int Unable_open_url = 2131820624;

        public static int Unknown = 2131820625;

        public static int Unknown_Message = 2131820626;

        public static int Unknown_chat = 2131820627;

        public static int Update = 2131820628;

        public static int User_Privacy_Restricted = 2131820629;

        public static int Video = 2131820630;

        public static int VideoMessage = 2131820631;

        public static int Voice = 2131820632;

        public static int Voice_Note = 2131820633;

        public static int Voice_call = 2131820634;

        public static int Voice_call_activity = 2131820635;

        public static int Waiting = 2131820636;

        public static int Welcome_to_app = 2131820637;

        public static int about_activity_setting = 2131820665;

        public static int agree = 2131820666;

        public static int app_name = 2131820670;

        public static int archive = 2131820671;

        public static int bio = 2131820672;

        public static int chat_activity_main = 2131820708;

        public static int chat_info_activity_main = 2131820709;

        public static int disagree = 2131820732;

        public static int edit = 2131820734;

        public static int empty_message = 2131820735;

        public static int failing = 2131820788;

        public static int img_activity_view = 2131820790;

        public static int incoming_call = 2131820792;

        public static int join_in = 2131820794;

        public static int joined_the_group = 2131820795;

        public static int last_seen = 2131820796;

        public static int last_seen_just_now = 2131820797;

        public static int last_seen_minutes_at = 2131820798;

        public static int last_seen_yesterday_at = 2131820799;

        public static int loading = 2131820800;

        public static int main_chats = 2131820867;

        public static int message_input = 2131820869;

        public static int password = 2131820872;

        public static int phoneNumber = 2131820873;

        public static int scan_qr = 2131820876;

        public static int search = 2131820877;

        public static int show_unknown_message_type = 2131820880;

        public static int title_activity_login = 2131820889;

        public static int title_activity_main = 2131820890;

        public static int title_activity_setting = 2131820891;

        public static int title_activity_welcome = 2131820892;

        public static int url = 2131820895;

        public static int username = 2131820896;

        public static int view_activity = 2131820897;
    }

    public static final class style {

        private style() {}

        public static int Theme_Linqq = 2131886382;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 2132017152;

        public static int data_extraction_rules = 2132017153;

        public static int file_paths = 2132017154;
    }
}
