package strata.admin.tracker;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Directory helpers for the server side of the log tracker (AdminManager.getLogDirListing).
 */
public class DirUtil {

  /**
   * Adds to the list the path of every file under the given directory and its subdirectories,
   * relative to that directory and with '/' as separator, so that a name can be handed back to
   * AdminManager.trackLogFile, which resolves it against the same directory.
   */
  public static void getFlatLogFileList(File dir, List lst) {
    addFiles(dir, "", lst);
  }

  private static void addFiles(File dir, String prefix, List lst) {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    Arrays.sort(files);
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        addFiles(files[i], prefix + files[i].getName() + "/", lst);
      }
      else if (files[i].isFile()) {
        lst.add(prefix + files[i].getName());
      }
    }
  }
}
