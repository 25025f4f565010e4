package androidx.wear.compose.material3;

/** Wear Compose Material 3 resources. */
public final class R {
  private R() {}

  /** Declarations of the resources used by the Compose Material 3 */
  public static final class drawable {
    private drawable() {}

    public static int wear_m3c_check_animation = 2131231010;

    public static int wear_m3c_error = 2131231011;

    public static int wear_m3c_failure_animation = 2131231012;

    public static int wear_m3c_open_on_phone_animation = 2131231013;
  }

  /** Declarations of the string resources used by the Compose Material 3 */
  public static final class string {
    private string() {}

    public static int wear_m3c_alert_dialog_content_description_confirm_button = 2131820898;

    public static int wear_m3c_alert_dialog_content_description_dismiss_button = 2131820899;

    public static int wear_m3c_date_picker_day = 2131820900;

    public static int wear_m3c_date_picker_heading = 2131820901;

    public static int wear_m3c_date_picker_month = 2131820902;

    public static int wear_m3c_date_picker_year = 2131820903;

    public static int wear_m3c_open_on_phone = 2131820904;

    public static int wear_m3c_open_on_phone_icon_content_description = 2131820905;

    public static int wear_m3c_picker_click_to_adjust_hint = 2131820906;

    public static int wear_m3c_picker_click_to_select_hint = 2131820907;

    public static int wear_m3c_picker_confirm_button_content_description = 2131820908;

    public static int wear_m3c_picker_next_button_content_description = 2131820909;

    public static int wear_m3c_slider_decrease_content_description = 2131820910;

    public static int wear_m3c_slider_increase_content_description = 2131820911;

    public static int wear_m3c_time_picker_heading = 2131820912;

    public static int wear_m3c_time_picker_hour = 2131820913;

    public static int wear_m3c_time_picker_minute = 2131820914;

    public static int wear_m3c_time_picker_period = 2131820915;

    public static int wear_m3c_time_picker_second = 2131820916;
  }

  /** Declarations of the plurals resources used by the Compose Material 3 */
  public static final class plurals {
    private plurals() {}

    public static int wear_m3c_time_picker_hours_content_description = 2131689474;

    public static int wear_m3c_time_picker_minutes_content_description = 2131689475;

    public static int wear_m3c_time_picker_seconds_content_description = 2131689476;
  }
}
