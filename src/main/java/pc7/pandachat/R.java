package pc7.pandachat;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int ic_launcher_background = 0x7f050041;

    public static int purple_200 = 0x7f050058;

    public static int purple_500 = 0x7f050059;

    public static int purple_700 = 0x7f05005a;

    public static int teal_200 = 0x7f050067;

    public static int teal_700 = 0x7f050068;

    public static int white = 0x7f05006d;
  }

  public static final class drawable {
    private drawable() {}

    public static int arrow_down = 0x7f070050;

    public static int arrow_up = 0x7f070051;

    public static int avatar = 0x7f070052;

    public static int bamboo = 0x7f070053;

    public static int bg_onboarding = 0x7f070054;

    public static int chat_icon = 0x7f07005d;

    public static int error_message_icon = 0x7f070071;

    public static int folder_icon = 0x7f070072;

    public static int generic_library_icon = 0x7f070073;

    public static int google_icon = 0x7f070074;

    public static int home_icon = 0x7f070077;

    public static int html_library_icon = 0x7f070078;

    public static int ic_chat = 0x7f07007f;

    public static int ic_edit = 0x7f070080;

    public static int ic_launcher_background = 0x7f070081;

    public static int ic_launcher_foreground = 0x7f070082;

    public static int ic_suggested_questions = 0x7f070083;

    public static int image_library_icon = 0x7f070084;

    public static int jira_icon = 0x7f070085;

    public static int key = 0x7f070086;

    public static int leave = 0x7f070087;

    public static int left_button = 0x7f070088;

    public static int mp3_library_icon = 0x7f070089;

    public static int panda_onboarding = 0x7f070096;

    public static int pdf_library_icon = 0x7f070097;

    public static int ppt_library_icon = 0x7f070098;

    public static int profile_icon = 0x7f070099;

    public static int progress_100 = 0x7f07009a;

    public static int reddit_library_icon = 0x7f07009b;

    public static int right_button = 0x7f07009c;

    public static int scan_document_icon = 0x7f07009d;

    public static int send = 0x7f07009e;

    public static int trash = 0x7f0700a1;

    public static int txt_library_icon = 0x7f0700a2;

    public static int upload_document_icon = 0x7f0700a3;

    public static int user = 0x7f0700a4;

    public static int web_icon = 0x7f0700a5;

    public static int webpage_library_icon = 0x7f0700a6;

    public static int wikipedia_icon = 0x7f0700a7;

    public static int wikipedia_library_icon = 0x7f0700a8;

    public static int word_library_icon = 0x7f0700a9;

    public static int xlsx_library_icon = 0x7f0700aa;

    public static int youtube_icon = 0x7f0700ab;

    public static int youtube_library_icon = 0x7f0700ac;
  }

  public static final class font {
    private font() {}

    public static int inter_black = 0x7f080000;

    public static int inter_bold = 0x7f080001;

    public static int inter_extrabold = 0x7f080002;

    public static int inter_extralight = 0x7f080003;

    public static int inter_light = 0x7f080004;

    public static int inter_medium = 0x7f080005;

    public static int inter_regular = 0x7f080006;

    public static int inter_semibold = 0x7f080007;

    public static int inter_thin = 0x7f080008;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_foreground = 0x7f0d0001;

    public static int ic_launcher_round = 0x7f0d0002;
  }

  public static final class raw {
    private raw() {}

    public static int en = 0x7f0e0000;

    public static int onboarding_animation = 0x7f0e0002;

    public static int p_logo = 0x7f0e0003;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0f001c;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f0f0027;

    public static int default_web_client_id = 0x7f0f003c;

    public static int gcm_defaultSenderId = 0x7f0f0040;

    public static int google_api_key = 0x7f0f0041;

    public static int google_app_id = 0x7f0f0042;

    public static int google_crash_reporting_api_key = 0x7f0f0043;

    public static int google_storage_bucket = 0x7f0f0044;

    public static int project_id = 0x7f0f004b;
  }

  public static final class style {
    private style() {}

    public static int Theme_Pandachat = 0x7f10010d;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f120000;

    public static int data_extraction_rules = 0x7f120001;

    public static int path_provider = 0x7f120002;
  }
}
