package strata.util.pswitch.dms100;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import strata.util.StringUtil;

/**
  * The class listing utilities for sync directory with switch.
  */

public class DMS100SyncUtils {
    public DMS100SyncUtils() {
    }

    /**
     * The method returns a list of versions from the given list of files
     */
    public List<Integer> getListVersion(List<File> lstFiles) {
        // Versions come from the text after the last dot of each lowercased file name. A name with
        // no dot is tested whole, and non-numeric suffixes are skipped. For example, "sync.12"
        // gives 12 and "sync.bak" gives nothing.
        List<Integer> lstVersion = new ArrayList<Integer>();
        for (int i = 0; i < lstFiles.size(); i++) {
            String fileName = lstFiles.get(i).getName().toLowerCase();
            String fileVersion = fileName.substring(fileName.lastIndexOf('.') + 1);
            if (StringUtil.isNumeric(fileVersion)) {
                lstVersion.add(Integer.parseInt(fileVersion));
            }
        }

        return lstVersion;
    }

    /**
     * 
     * The method return the version number which is not in lstVersion.
     * For example: 
     * 		lstVersion = {0,1}, the method returns 2.
     */
    public int getAvailableVersion(List<Integer> lstVersion) {
        // An empty list yields version 0.
        int version = 0;

        if (lstVersion.size() > 0) {
            // This sorts the caller's list in place, so the caller sees the new order.
            Collections.sort(lstVersion);

            int lastNumber = lstVersion.get(lstVersion.size() - 1);
            // The result is always one past the highest entry and never fills a gap. For example,
            // {0,2} returns 3 and {3,1} returns 4.
            while (lstVersion.contains(lastNumber)) {
                lastNumber++;
            }

            version = lastNumber;
        }
        return version;
    }
}
