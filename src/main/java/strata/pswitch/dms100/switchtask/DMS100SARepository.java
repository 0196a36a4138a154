package strata.pswitch.dms100.switchtask;

import java.io.IOException;
import java.util.Properties;

import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Prioritized;

/**
 * Reads station data from a DMS100 on a connection with the given capabilities, borrowed at the
 * given priority and handed back after each query.
 */
public class DMS100SARepository
{
    private final SwitchSummary switchSummary;
    private final Properties capabilities;
    private final Prioritized priority;

    public DMS100SARepository(SwitchSummary switchSummary, Properties capabilities, Prioritized priority)
    {
        this.switchSummary = switchSummary;
        this.capabilities = capabilities;
        this.priority = priority;
    }

    /**
     * QSIMR for the line on the OE: its simultaneous-ringing group.
     */
    public QsimrInfo getQsimrInfo(String oeCode) throws IOException, SwitchUnavailable, InterruptedException
    {
        SessionSwitchConnection con = Switch.getConnection(switchSummary.getPkSwitch(), priority, capabilities);
        if (con == null) {
            throw new SwitchUnavailable("No connection to " + switchSummary.getSwitchId());
        }
        try {
            con.sendln("qsimr " + oeCode);
            String response = con.expectPrompt();
            if (response.indexOf("ERROR") != -1) {
                throw new IOException("QSIMR " + oeCode + ": " + response);
            }
            return new QsimrInfo(response);
        } finally {
            con.close();
        }
    }
}
