/*
 * Builds a list of Android app processes by scanning /proc, with debug logging controlled by one
 * static flag. listProcesses turns each numeric /proc directory into an AndroidAppProcess, skips
 * the entries the library rejects, and reports read errors through logDebugWithThrowable.
 */
package unnamed;

import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AndroidProcessUtils {
  /**
   * Both log helpers check this flag and return before any formatting while it is false.
   */
  private static boolean logEnabled = false;

  public static void logDebug(String msg, Object... args) {
    if (!logEnabled) {
      return;
    }

    // A message is formatted only when arguments are passed, so a message that contains '%' but
    // has no arguments is logged as written.
    if (args.length != 0) msg = String.format(msg, args);
    Log.d("AndroidProcesses", msg);
  }

  public static void logDebugWithThrowable(Throwable tr, String msg, Object... args) {
    if (!logEnabled) {
      return;
    }

    if (args.length != 0) msg = String.format(msg, args);
    Log.d("AndroidProcesses", msg, tr);
  }

  public static List<AndroidAppProcess> listProcesses() {
    List<AndroidAppProcess> listAppProcess = new ArrayList<>();

    File[] files = new File("/proc").listFiles();
    for (File file : files) {
      if (!file.isDirectory()) {
        continue;
      }

      int pid;
      try {
        // Only directories whose names parse as integers are process ids, so entries such as
        // "self" are skipped.
        pid = Integer.parseInt(file.getName());
      } catch (NumberFormatException e) {
        continue;
      }

      try {
        AndroidAppProcess process = new AndroidAppProcess(pid);
        listAppProcess.add(process);
      } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
        // ignore
      } catch (IOException e) {
        // The error is logged and the scan goes on, so one unreadable process does not stop the
        // whole list.
        logDebugWithThrowable(e, "Error reading from /proc/%d.", pid);
      }
    }

    return listAppProcess;
  }
}
