package strata.util;

/**
 * Helpers for the export/import tools, which accept a file written by another build of the same
 * release.
 */
public class ExportImportUtil
{
    private ExportImportUtil()
    {
    }

    /**
     * Drops the build number, the last dot-separated part of a version: "8.19.0.123" gives
     * "8.19.0". A version without a dot is returned trimmed, null stays null.
     */
    public static String removeBuildNumber(String version)
    {
        if (version == null)
        {
            return null;
        }
        String v = version.trim();
        int dot = v.lastIndexOf('.');
        return dot < 0 ? v : v.substring(0, dot);
    }
}
