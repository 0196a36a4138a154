/*
 * Report status codes, plus a names table that turns a code into its label. Codes 5 to 7 are not
 * defined, and the table fills them so that lookup by index still works.
 */
package strata.common.bo;

public interface ReportStatus {

    public static final int UNREADY = 0;
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 3;
    public static final int CANCELED = 4;
    public static final int VIEW = 8;
    public static final int PRINT = 9;
    public static final int SCHEDULE = 10;
    public static final int EMAIL = 11;

    public int getReportStatus();

    /**
     * Indexed directly by status code: the three "UNASSIGNED" entries take slots 5 to 7, so
     * names[VIEW] (8) is "VIEW" and names[EMAIL] (11) is "EMAIL".
     */
    public static final String[] names = {"UNREADY",
                                          "READY",
                                          "RUNNING",
                                          "FINISHED",
                                          "CANCELLED",
                                          "UNASSIGNED",
                                          "UNASSIGNED",
                                          "UNASSIGNED",
                                          "VIEW",
                                          "PRINT",
                                          "SCHEDULE",
                                          "EMAIL"};
}
