package strata.sa.group.groupwizard;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class LineHuntSelectStationsStep extends SelectStationsStep {
    public LineHuntSelectStationsStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * With no members yet, the next step picks the primary station; otherwise the stations go
     * straight to key assignment. Both steps receive the same stActions.
     */
    public Step next() {
        // If there are not members yet, immediately go to the primary
        // selector
        if (getGroupAction().getMemberActions().size() == 0) {
            EstablishPrimaryStep toReturn = new EstablishPrimaryStep(getWizard());
            toReturn.setStationActions(stActions);
            return toReturn;

        }

        LineHuntKeyAssignmentStep toReturn = new LineHuntKeyAssignmentStep(getWizard());
        toReturn.setStationActions(stActions);
        return toReturn;
    }

    /**
     * Analog stations are refused with the VLD_IBN_HUNT_INS message.
     */
    protected void assertCanInsert(StationAction stnAction) throws DataSetterException {
        if (stnAction.isAnalog()) {
            throw new DataSetterException(new SystemMessage("VLD_IBN_HUNT_INS"));
        }
    }

    public Filter getStationActionFilter() {
        final Filter superFilter = super.getStationActionFilter();

        // Verifies that the station doesn't have the same hunt already
        // and is on the group's switch
        return new Filter() {
            public boolean meetsCriteria(Object obj) {
                // A rejection by the base filter always wins; the checks below can only narrow the
                // result.
                if (!superFilter.meetsCriteria(obj)) {
                    return false;
                }

                StationAction stnAction = (StationAction) obj;

                if (stnAction.isAnalog()) {
                }

                Group group = getTargetGroup();
                String groupDN = group.getPropertyValue("DN");

                // If there is no DN, this is part of a brand new group
                if (!groupDN.equals("")) {
                    // Verify that we aren't just inserting the hunt group to itself
                    List stnFeatureMembers = stnAction.getTargetStation().getFeatureMembersOnStation(group.getGroupTypeCode());
                    // A station that already holds a member of this group type with the group's DN
                    // is excluded.
                    for (Iterator i = stnFeatureMembers.iterator(); i.hasNext();) {
                        FeatureMember huntFM = (FeatureMember) i.next();
                        if (huntFM.getPropertyValue("DN").equals(groupDN)) {
                            return false;
                        }
                    }
                }

                // Verify that the switches match
                int stnPKSwitch = stnAction.getPkSwitch();
                int grpPKSwitch = getGroupAction().getTargetGroup().getPKSwitch();
                if (stnPKSwitch != grpPKSwitch) {
                    return false;
                }

                return true;
            }
        };
    }

}
