package strata.pswitch.dms100;

import java.util.StringTokenizer;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.util.PropertyTypeException;

/**
 * Reads the volatile call forwarding data of one key from a DMS100 QDN answer into the target
 * station of an action. The data is what a user changes on the set and the switch alone holds: the
 * forward-to DN and the status of CFU, CFB, CFD and CFK, in the layout CHANGECFX sends them
 * ("[key] CFx fdn|$ A|I"). A line without a key number belongs to every key.
 */
public class DMS100QdnVolatileDataParser
{
    private final StationAction stationAction;
    private final String qdnResult;

    public DMS100QdnVolatileDataParser(StationAction stationAction, String qdnResult)
    {
        this.stationAction = stationAction;
        this.qdnResult = qdnResult;
    }

    public void parse(int keyNum) throws PropertyTypeException
    {
        Station station = stationAction.p_targetStation;
        StringTokenizer lines = new StringTokenizer(qdnResult, "\r\n");
        while (lines.hasMoreTokens()) {
            String[] t = lines.nextToken().trim().split("\\s+");
            int i = 0;
            if (t[0].matches("\\d+")) {
                if (Integer.parseInt(t[0]) != keyNum) {
                    continue;
                }
                i = 1;
            }
            if (t.length < i + 3 || !t[i].matches("CF[UBDK]") || !t[i + 2].matches("[AI]")) {
                continue;
            }
            String code = t[i];
            String fdn = t[i + 1].equals("$") ? "" : t[i + 1];
            String status = t[i + 2].equals("A") ? "ACT" : "INACT";
            FeatureMember fm = station.findFeatureMember(keyNum, code);
            String fdnName = "FDN";
            if (fm == null) {
                fm = station.findFeatureMember(keyNum, code + "_MBS_STATUS");
                if (!code.equals("CFK")) {
                    fdnName = code + "DN";
                }
            }
            if (fm != null) {
                fm.setPropertyValue(fdnName, fdn);
                fm.setPropertyValue("STATUS", status);
            }
        }
    }
}
