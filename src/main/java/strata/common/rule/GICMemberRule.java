/*
 * Rejects a GIC feature member whose GICNAME and GICMEMNO pair is already used by another GIC
 * member on the same switch. The check walks every station action of the member's order and
 * compares the member against the GIC members on each action's target station. Members with no
 * order and members on switch synch orders are not checked.
 */
package strata.common.rule;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;

public class GICMemberRule extends Rule
{
    public GICMemberRule()
    {
    }


    /**
     * Throws a violation if another GIC feature member on the same switch, on a station of the
     * order that is not being deactivated, has the same GICNAME and GICMEMNO.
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

        if (fm != null && fm.getOrder() != null && !fm.getOrder().isSwitchSynchOrder())
        {
            String gicMemNumber = fm.getPropertyValue("GICMEMNO");
            String gicName = fm.getPropertyValue("GICNAME");

            Iterator i = fm.getOrder().getStationActions().iterator();
            while (i.hasNext())
            {
                StationAction stnAction = (StationAction)i.next();
                // A station action that deactivates is skipped, so GIC members on a station being
                // removed never cause a violation.
                if (stnAction.isDeactivate())
                    continue;

                Station targetStation = stnAction.getTargetStation();
                Collection gicCollection = targetStation.getFeatureMembersOnStation("GIC");
                Iterator gicIter = gicCollection.iterator();

                while ( gicIter.hasNext())
                {
                    FeatureMember gicOccurance = (FeatureMember)gicIter.next();
                    // The != identity test excludes fm itself when it is found on its own station,
                    // while an equal but distinct object still counts. Both properties must match
                    // on the same switch: GRP1/12 against GRP1/13 passes, and GRP1/12 against
                    // GRP1/12 fails. equals is called on the occurrence's property values, so
                    // those values must be non-null.
                    if (gicOccurance != fm &&
                        gicOccurance.getPKSwitch().equals(fm.getPKSwitch()) &&
                        gicOccurance.getPropertyValue("GICNAME").equals(gicName) &&
                        gicOccurance.getPropertyValue("GICMEMNO").equals(gicMemNumber))
                        throw new RuleViolationException(new FeatureActionMsg("VLD_INVGIC"));
                }
            }
        }
    }
}
