package org.brivazo.challegram.voip;

public final class BuildConfig {

  public static final boolean EXPERIMENTAL = true;

  public static final String APPLICATION_ID = "org.example.tgx";

  public static final int VERSION_CODE = 1751000;

  public static final String VERSION_NAME = "0.27.8.1751-universal-debug";

  public static final int ORIGINAL_VERSION_CODE = 1751;

  public static final String ORIGINAL_VERSION_NAME = "0.27.8.1751";

  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "universal";

  public static final String TELEGRAM_API_HASH = "YOUR_TELEGRAM_API_HASH";

  public static final int TELEGRAM_API_ID = 0;

  public static final String LANGUAGE_PACK = "android_x";

  public static final String TELEGRAM_UPDATES_CHANNEL = "tgx_log";

  public static final String TELEGRAM_RESOURCES_CHANNEL = "Y2xvdWRfdGd4X2FuZHJvaWRfcmVzb3Vy";

  public static final String PROJECT_NAME = "TGX Example";

  public static final String GOOGLE_PLAY_URL = null;

  public static final String AMAZON_APPSTORE_URL = null;

  public static final String GALAXY_STORE_URL = null;

  public static final String HUAWEI_APPGALLERY_URL = null;

  public static final String DOWNLOAD_URL = "https://telegram.org/dlx";

  public static final String SOURCES_URL = "https://github.com/TGX-Android/Telegram-X";

  public static final String REMOTE_URL = "https://github.com/TGX-Android/Telegram-X";

  public static final String TDLIB_REMOTE_URL = "https://github.com/tdlib/td";

  public static final String TDLIB_VERSION = "1.8.49-e894536";

  public static final String JNI_VERSION = "235.0.0";

  public static final String LEVELDB_VERSION = "6.0.0";

  public static final String OPENSSL_VERSION = "1.1";

  public static final String OPENSSL_VERSION_FULL = "1.1.1w";

  public static final boolean WEBP_ENABLED = true;

  public static final String WEBP_COMMIT = "845d547";

  public static final String WEBP_COMMIT_URL = "https://github.com/webmproject/libwebp/tree/845d5476a866141ba35ac133f856fa62f0b7445f";

  public static final String COMMIT = "c8a15b4";

  public static final String COMMIT_FULL = "c8a15b45f8aefb6db6ea8057edcae10883d254d9";

  public static final long COMMIT_DATE = 1748614886L;

  public static final String COMMIT_URL = "https://github.com/TGX-Android/Telegram-X/tree/c8a15b45f8aefb6db6ea8057edcae10883d254d9";

  public static final String NDK_VERSION = "23.2.8568313";

  public static final int ABI = 0;

  public static final String[] PULL_REQUEST_AUTHOR = new String[] {};

  public static final String[] PULL_REQUEST_COMMIT = new String[] {};

  public static final long[] PULL_REQUEST_COMMIT_DATE = new long[] {};

  public static final String[] PULL_REQUEST_COMMIT_FULL = new String[] {};

  public static final long[] PULL_REQUEST_ID = new long[] {};

  public static final String[] PULL_REQUEST_URL = new String[] {};

  public static final int EMOJI_VERSION = 6;

  public static final String EMOJI_BUILTIN_ID = "apple";

  public static final String SAFETYNET_API_KEY = null;

  public static final String RECAPTCHA_KEY_ID = null;

  public static final String THEME_FILE_EXTENSION = "tgx-theme";

  public static final String FFMPEG_COMMIT = "e821e6c";

  public static final String FFMPEG_COMMIT_URL = "https://github.com/FFmpeg/FFmpeg/tree/e821e6c21de9b71fcf287252d155468f116c19e4";

  public static final String TGCALLS_COMMIT = "ece6194";

  public static final String TGCALLS_COMMIT_URL = "https://github.com/TGX-Android/tgcalls/tree/ece6194813afe5b66117ce65cd186c357325d7eb";

  public static final String WEBRTC_COMMIT = "6ecff4f";

  public static final String WEBRTC_COMMIT_URL = "https://github.com/TGX-Android/webrtc/tree/6ecff4f2446ff7d4ce38ca1c764f023e44dbcb1b";
}
