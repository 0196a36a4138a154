package strata.pswitch.dms100.switchtask;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The answer to QSIMR for one line: its "NAME: value" lines in order, LEN (0), pilot DN (1),
 * status (2), PIN (3) and members (4). Each member is a DN followed by its blocking flag (Y or N)
 * when the switch has block-user-controls.
 */
public class QsimrInfo
{
    public static final int LEN = 0;
    public static final int PILOT_DN = 1;
    public static final int STATUS = 2;
    public static final int PIN = 3;
    public static final int MEMBERS = 4;

    private final ArrayList<String> fields = new ArrayList<String>();

    public QsimrInfo(String qsimrResponse)
    {
        StringTokenizer lines = new StringTokenizer(qsimrResponse, "\r\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.add(line.substring(colon + 1).trim());
            }
        }
    }

    /**
     * The value of a field. The members keep their blocking flags only when the switch has
     * block-user-controls.
     */
    public String getString(int field, boolean blockUserControls)
    {
        String value = field < fields.size() ? fields.get(field) : "";
        if (field == MEMBERS && !blockUserControls) {
            value = value.replaceAll("(^|\\s)[YN](?=\\s|$)", " ").replaceAll("\\s+", " ").trim();
        }
        return value;
    }
}
