package strata.pswitch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The session server connections of one switch, by connection type.
 */
public class SessionServerConnectionSummaries implements Serializable
{
    private final ArrayList summaries = new ArrayList();

    public void add(SessionServerConnectionSummary summary)
    {
        summaries.add(summary);
    }

    /**
     * The provisioning port's connection (type OPI), whose login changeOPIPassword changes; null
     * when the switch has none.
     */
    public SessionServerConnectionSummary getOMPSummary()
    {
        for (Iterator i = summaries.iterator(); i.hasNext();) {
            SessionServerConnectionSummary summary = (SessionServerConnectionSummary) i.next();
            if ("OPI".equals(summary.getType())) {
                return summary;
            }
        }
        return null;
    }
}
