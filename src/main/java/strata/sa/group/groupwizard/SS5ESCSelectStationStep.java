/*
 * Station-selection step for an SS5E SC group: it narrows the selectable station actions with a
 * filter, then either forwards the chosen stations and group name to SS5ESCFeatSelectStep or, on
 * finish, adds them straight to the target group. The inherited station-action list is used by
 * both next and finish, and the group name arrives from the previous step through setGroupName.
 */
package strata.sa.group.groupwizard;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.gui.DataSetterException;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class SS5ESCSelectStationStep extends SelectStationsStep
{
    private String groupName;

    public SS5ESCSelectStationStep(Wizard wizard)
    {
        super(wizard);
    }

    /**
     * Left empty, so no station action is refused by an insert check in this step.
     */
    protected void assertCanInsert(StationAction stnAction) throws DataSetterException
    {
        //not needed here....
    }


    public Step next()
    {
        SS5ESCFeatSelectStep step = new SS5ESCFeatSelectStep(getWizard());
        step.setStationActions(stActions);
        step.setGroupName(groupName);
        return step;
    }

    /**
     * Each chosen station is added to the target group with 0; for SC1S and SC2S groups the
     * station also gets /SC1 or /SC2 activated unless it already has the plain or C-suffixed code,
     * e.g. a station in an SC1S group holding only /SC1C is left alone. Returns null, so no
     * further step follows.
     */
    public Step finish()
    {
        for (Iterator i = stActions.iterator(); i.hasNext(); )
        {
           StationAction stnAction = (StationAction) i.next();
           getTargetGroup().addMember(stnAction, 0);
            //now if this group is an ESc group, the station needs to get the main line
            //feature onto the station
            if (getTargetGroup().getGroupTypeCode().equals("SC1S"))
            {
                if (stnAction.findFeatureMember("/SC1") == null && stnAction.findFeatureMember("/SC1C") == null)
                    stnAction.activate(0, "/SC1" );
            }
            else if (getTargetGroup().getGroupTypeCode().equals("SC2S"))
            {
                if (stnAction.findFeatureMember("/SC2") == null && stnAction.findFeatureMember("/SC2C") == null)
                    stnAction.activate(0, "/SC2" );
            }
        }
        return null;
    }

    public Filter getStationActionFilter()
    {
        final Filter superFilter = super.getStationActionFilter();
        return new Filter()
        {
            // A station must first pass the inherited filter; then virtual stations, stations
            // already holding the group's type code as a feature member, and stations on another
            // switch are refused. Example: a station on switch 7 offered to a group on switch 12
            // fails the last test.
            public boolean meetsCriteria(Object obj)
            {
                boolean superWorks = superFilter.meetsCriteria(obj);
                if (!superWorks) return false;

                StationAction stnAction = (StationAction) obj;
                if (stnAction.isVirtual()) return false;

                //adding a member to a group that it is already a member of is illegal
                String ftCode = getTargetGroup().getGroupTypeCode();
                FeatureMember fm =
                        stnAction.findFeatureMember(ftCode);
                if (fm != null)
                {
                    return false;
                }
                else
                {
                    fm = stnAction.findFeatureMember(getTargetGroup().getGroupTypeCode());
                    if (fm != null)
                    {
                        return false;
                    }
                }


                //cannot add if it is not on same switch
                int stnPKSwitch = stnAction.getPkSwitch();
                int grpPKSwitch = getGroupAction().getTargetGroup().getPKSwitch();
                if (stnPKSwitch != grpPKSwitch) return false;

                return true;
            }
        };
    }


    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupName()
    {
        return groupName;
    }
}
