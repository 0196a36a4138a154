package strata.common.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.bo.Rule;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.sa.StationAdminManager;
import strata.util.RuleViolationException;

public class GICRule extends Rule
{
	static final long serialVersionUID = 6979876932859600042L;

    public GICRule()
    {
    }

    /**
     * The GIC rule takes the GICMEMNO and GICNAME properties into account.
     * The rule validates:
     * A)  That no two GIC features on the same switch contain the same GICMEMNO and
     *     the same GICNAME.  If any two features do contain the same GICNAME and GICMEMNO
     *     a Rule Violation message will be returned.
     * B)  For the group associated with the GIC member:
     *     1)  The group type is set to GIC and its name to the GICNAME.
     *     2)  GICMEMNO has the same length as that of the first member of the group.
     * C)  That no two non-template stations in the group share the same GICMEMNO.
     * @param objectToValidate the Object being validated against the rule
     * @throws RuleViolationException
     */
    public void execute(Object objectToValidate) throws RuleViolationException
    {
        FeatureMember fm = null;

        if (objectToValidate instanceof FeatureMember)
        {
            fm = (FeatureMember)objectToValidate;
        }

        // Members with no order, and all members on switch synch orders, are not checked.
        if (fm != null && fm.getOrder() != null && !fm.getOrder().isSwitchSynchOrder())
        {
            String gicMemNumber = fm.getPropertyValue("GICMEMNO");
            String gicName = fm.getPropertyValue("GICNAME");

            // Part A: no other GIC member on the same switch, on a station of the order not being
            // deactivated, may share both GICNAME and GICMEMNO.
            Iterator i = fm.getOrder().getStationActions().iterator();
            while (i.hasNext())
            {
                StationAction stnAction = (StationAction)i.next();
                if (stnAction.isDeactivate())
                    continue;

                Station targetStation = stnAction.getTargetStation();
                Collection gicCollection = targetStation.getFeatureMembersOnStation("GIC");
                Iterator gicIter = gicCollection.iterator();
                while ( gicIter.hasNext())
                {
                    FeatureMember gicOccurance = (FeatureMember)gicIter.next();
                    // The identity test keeps the member from matching itself.
                    if (gicOccurance != fm &&
                        gicOccurance.getPKSwitch().equals(fm.getPKSwitch()) &&
                        gicOccurance.getPropertyValue("GICNAME").equals(gicName) &&
                        gicOccurance.getPropertyValue("GICMEMNO").equals(gicMemNumber))
                        throw new RuleViolationException(new FeatureActionMsg("VLD_INVGIC"));
                }
            }

            // Part B changes the group before validating it. The type and name stay set even if a
            // violation is thrown below.
            Group grp = fm.getGroup();
            if (grp != null)
            {
                grp.setGroupTypeCode("GIC");
                grp.setName(gicName);

                // The length is compared only with the first member, and an empty group skips this
                // check. For example, first member "0012" and new "123" fail and report 4 digits.
                if ( grp.getMembers().size() > 0 )
                {
                    GroupMember gm = (GroupMember)fm.getGroup().getMembers().get(0);
                    if (gm.getPropertyValue("GICMEMNO").length() !=
                        fm.getPropertyValue("GICMEMNO").length())
                        throw new RuleViolationException(buildMemNoMessage(fm, gm.getPropertyValue("GICMEMNO").length()));
                }

                // Part C: among group members on non-template stations, GICMEMNO must be unique.
                // Members whose station lookup returns null are ignored.
                ArrayList<String> gicMemNoList = new ArrayList<String>();
                i = fm.getGroup().getMembers().iterator();
                while ( i.hasNext() )
                {
                    GroupMember gm = (GroupMember)i.next();
                    String curGicMemNo = gm.getPropertyValue("GICMEMNO");

                    // One station lookup per group member.
                    Station curStation = StationAdminManager.getService().getStationForSID(gm.getStationSID());

                    if ( curStation != null && !curStation.isTemplate() )
                    {
                        // ArrayList.contains matches null too, so two null GICMEMNO values also
                        // count as duplicates.
                        if ( gicMemNoList.contains(curGicMemNo) )
                        {
                            throw new RuleViolationException(new FeatureActionMsg("VLD_INVGIC"));
                        } else {
                            gicMemNoList.add(curGicMemNo);
                        }
                    }
                }
            }
        }
    }

    private FeatureActionMsg buildMemNoMessage(FeatureMember fm, int digits)
    {
        // Parameter 0 is the first member's GICMEMNO length, which is the required digit count.
        SystemMessageParameter smp = new SystemMessageParameter("0", ("" + digits));
        BOCollection boc = new BOCollection();
        boc.add(smp);

        return new FeatureActionMsg("", "VLD_GICMEMNO_LENGTH", boc);
    }
}
