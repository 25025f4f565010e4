/*
 * Static wrappers over android.util.Log that tag each message "VOIP"; the Throwable overloads
 * first print the stack trace to standard error.
 */
package org.brivazo.challegram.voip;

import android.util.Log;

class VLog {

  public static void v (String msg) {
    Log.v("VOIP", msg);
  }

  public static void d (String msg) {
    Log.d("VOIP", msg);
  }

  public static void i (String msg) {
    Log.i("VOIP", msg);
  }

  public static void w (String msg) {
    Log.w("VOIP", msg);
  }

  public static void e (String msg) {
    Log.e("VOIP", msg);
  }

  public static void e (Throwable x) {
    x.printStackTrace();
    Log.e("VOIP", x.toString());
  }

  /**
   * Only msg is sent to Log here; the throwable's details appear only in the printed stack trace.
   */
  public static void e (String msg, Throwable x) {
    x.printStackTrace();
    Log.e("VOIP", msg);
  }

}
