/*
 * Controls which stations may join a DMS-100 GIC group and passes the selection on to the member
 * number step. Stations are offered only if the inherited filter accepts them and they share the
 * group's PK switch. Inserting a single-button station that already holds a GIC feature is refused
 * with a VLD_STN_1 system message.
 */
package strata.sa.group.groupwizard;

import strata.common.bo.BOCollection;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.DataSetterException;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Step for selecting the stations of a DMS-100 GIC group.
 */
public class DMS100GICSelectStationStep extends SelectStationsStep {

    private String groupName;

    private int memNumMaxDigits;

    public DMS100GICSelectStationStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * Multi-button stations are never refused here; a single-button station is refused only when
     * findFeatureMember finds GIC.
     */
    protected void assertCanInsert(StationAction stnAction)
            throws DataSetterException {
        boolean failSw = false;

        // A single-button station may hold only one GIC.
        if (!stnAction.isMultiButton()) {
            if (stnAction.findFeatureMember("GIC") != null) {
                failSw = true;
            }
        }

        if (failSw) {
            SystemMessage gicOnStation = buildGICSystemMessage();
            throw new DataSetterException(gicOnStation);
        }
    }

    private SystemMessage buildGICSystemMessage() {
        // Parameter "0" of the message carries the feature name GIC.
        SystemMessageParameter smp = new SystemMessageParameter("0", "GIC");

        BOCollection boc = new BOCollection();
        boc.add(smp);

        return new SystemMessage("Feature GIC can only exist once per station.",
                "VLD_STN_1", boc);
    }

    public Step next() {
        // The group name, digit limit and station list move forward; the member number map starts
        // out unset on the new step.
        DMS100GICSelMemNumStep nextStep = new DMS100GICSelMemNumStep(getWizard());
        nextStep.setGroupName(getGroupName());
        nextStep.setMemNumMaxDigits(getMemNumMaxDigits());
        nextStep.setStationActions(getStationActions());
        return nextStep;
    }

    public Step finish() {
        return null;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setMemNumMaxDigits(int maxDigits) {
        this.memNumMaxDigits = maxDigits;
    }

    public int getMemNumMaxDigits() {
        return memNumMaxDigits;
    }

    public Filter getStationActionFilter() {
        // The inherited filter is fetched once, when this method is called, and the returned
        // filter runs it before the PK switch check.
        final Filter superFilter = super.getStationActionFilter();
        return new Filter() {
            public boolean meetsCriteria(Object obj) {
                boolean superWorks = superFilter.meetsCriteria(obj);
                if (!superWorks)
                    return false;

                StationAction stnAction = (StationAction) obj;
                int stnPKSwitch = stnAction.getPkSwitch();
                int grpPKSwitch = getGroupAction().getTargetGroup().getPKSwitch();
                if (stnPKSwitch != grpPKSwitch)
                    return false;

                return true;
            }
        };
    }
}
