/*
 * Supplies the Safari switch's answers to the generic switch-type hooks: the command factory,
 * station editor class, message code suffix, wildcard OE property code and image, and which
 * feature member counts as primary (the one on key 0). It checks that an active station action
 * carries a DN on key 0, builds a single-thread collector for one station's directory number, and
 * forwards property and model change events to its own listeners. Two static helpers compare a
 * version string with 5.5 and 7.0.
 */
package strata.pswitch.safari;

import java.beans.PropertyChangeEvent;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.pswitch.Collector;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchMessage;
import strata.pswitch.safari.dataSync.SingleThreadStationCollector;
import strata.util.ModelChangeEvent;
import strata.util.StringUtil;

public class SafariSwitchType extends SwitchTypeBO {

    static final long serialVersionUID = -8179140214155251616L;

    public static String EDITOR = "strata.sa.SafariStationEditorPanel";

    @Override
    public SwitchMessage getChangeOECommand(StationAction.OEAction oeAction) {
        // Returns a message with an empty command string, while the station type change below
        // returns null.
        return new StringSwitchMessage("");
    }

    @Override
    public SwitchMessage getChangeStationTypeCommand(StationAction.StationTypeAction stationTypeAction) {
        return null;
    }

    @Override
    public void synchronizeExtensionModules(Station station) {
    }

    @Override
    public SwitchCommandFactory getSwitchCommandFactory() {
        return new SafariCommandFactory();
    }

    @Override
    public String getStationEditor() {
        return EDITOR;
    }

    @Override
    public boolean isPrimary(FeatureMember fm) {
        boolean isPrimary = false;
        if (fm.getKeyNumber() == 0) {
            isPrimary = true;
        }
        return isPrimary;
    }

    @Override
    public String getSystemMessageCodeSuffix() {
        return "_SAFARI";
    }

    @Override
    public String getOELenPropertyTypeCode() {
        return "SAFARI_WILDCARD_OE";
    }

    @Override
    public StationActionMsg validateDNPresent(StationAction stAction) {
        StationActionMsg stActionMsg = null;
        // No message for a null or deactivating action; otherwise VLD_1PDN_STN is returned unless
        // the target station and its set category exist and a DN is found on key 0.
        if (stAction != null && !stAction.isDeactivate()) {
            stActionMsg = new StationActionMsg("VLD_1PDN_STN");
            if (stAction.getTargetStation() != null && stAction.getTargetStation().getSetCategory() != null) {
                if (stAction.findFeatureMember(0, "DN") != null) {
                    return null;
                } else {
                    return stActionMsg;
                }
            } else {
                return stActionMsg;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getImageName() {
        return "safari.jpg";
    }

    @Override
    public Collector getCollector(Station station, SwitchSummary synchSwitchSummary, StatusListener statusListener)
            throws Exception {
        // The collector covers only the one directory number of the given station.
        Collector collector = new SingleThreadStationCollector(synchSwitchSummary,
                                                               new String[]{station.getDirectoryNumber()},
                                                               statusListener);
        return collector;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        this.firePropertyChange(event);
    }

    @Override
    public void modelChange(ModelChangeEvent event) {
        this.fireModelChange(event);
    }

    @Override
    public String getCustomerGroupName(Station station) {
        // Reads the DN on key 0. An empty profile name is reported as null.
        FeatureMember dn = station.findFeatureMember(0, "DN");
        if (dn == null) {
            return null;
        }
        String custGrp = dn.getPropertyValue("csgProfileName");
        // The literal comes first so a null property value is returned as null without a
        // NullPointerException.
        return (("").equals(custGrp)) ? null : custGrp;
    }

    /**
     * Empty input gives false; text that is not a number leaves d at 0.0 and so gives true.
     * Examples: "5.4" true, "5.5" false, "x" true.
     */
    public static boolean isPre5_5(String s) {
        if (StringUtil.isEmpty(s)) {
            return false;
        }
        double d = 0.0;
        try {
            d = Double.parseDouble(s);
        } catch (NumberFormatException e) {
        }
        if (d < 5.5) {
            return true;
        }
        return false;
    }

    /**
     * Same rules with 7.0 as the limit: "6.9" true, "7.0" false, empty false, unparsable true.
     */
    public static boolean isPre7_0(String s) {
        if (StringUtil.isEmpty(s)) {
            return false;
        }
        double d = 0.0;
        try {
            d = Double.parseDouble(s);
        } catch (NumberFormatException e) {
        }
        if (d < 7.0) {
            return true;
        }
        return false;
    }

    @Override
    public FeatureMember getSIPFeature(Station st) {
        return st.findFeatureMember("DN");
    }

}
