package strata.common.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * This class provides the logic to validate RCVD/TERM/PILOT feature addition and deletion The logic
 * is: Either RCVD and PILOT floats on KEY OR RCVD&TERM float on KEY NOTE: generic validator has to
 * take care for order/keylist configuration; Hunt Group is not on PILOT/HUNT_PILOT_ONLY
 */
public class RcvdTermPilotRule extends Rule
{
    static final long serialVersionUID = -7160201661106100565L;

    @Override
    public void execute(Object o) throws RuleViolationException
    {
        FeatureMember fm = null;
        String firstAssociatedFeature = "";
        String secondAssociatedFeature = "";
        if (o instanceof FeatureMember)
        {
            fm = (FeatureMember) o;
        }
        FeatureAction fa = fm.getAction();

        // Nothing to check when the station is being deactivated
        if (fa != null && fa.getStationAction().isDeactivate())
        {
            return;
        }

        // set associate features
        if (fm.getFeatureCode().equalsIgnoreCase("RCVD"))
        {

            firstAssociatedFeature = "PILOT";
            secondAssociatedFeature = "TERM";
        }
        else if (fm.getFeatureCode().equalsIgnoreCase("PILOT"))
        {
            firstAssociatedFeature = "TERM";
            secondAssociatedFeature = "RCVD";
        }
        else
            // TERM
        {
            firstAssociatedFeature = "RCVD";
            secondAssociatedFeature = "PILOT";
        }

        // action type 2 is a drop
        if (fa != null && fa.getActionTypeCode() == 2)
        {
            // need to figure out if there are PILOT or TERM feature left on the KEY, if yes then
            // throw
            // RuleViolationException
            List list = new ArrayList(fa.getStationAction().getTargetStation().getFeatureMembersOnStation(
                firstAssociatedFeature));
            list.addAll(fa.getStationAction().getTargetStation().getFeatureMembersOnStation(
                secondAssociatedFeature));

            if (!list.isEmpty())
            {
                Iterator i = list.iterator();
                while (i.hasNext())
                {
                    FeatureMember f = (FeatureMember) i.next();
                    if (f.getKeyNumber() == fm.getKeyNumber())
                    {
                        return;
                    }
                }
            }
            // Deactivating the hunt group on this key also allows the drop, even when no
            // associated feature remains.
            FeatureMember hunt = getHuntGroupFeatureMember(fm);
            if (hunt != null && hunt.getAction() != null && hunt.getAction().isDeactivate())
            {
                return;
            }
            throw new RuleViolationException(buildSystemMessage("VLD_RCVD", fm,
                firstAssociatedFeature, secondAssociatedFeature));
        }
        else if (fa != null)
        { // Add mode
            // Hunt Pilot only feature can be added on PILOT
            if (!isPilot(fm))
            {
                throw new RuleViolationException(buildSystemMessage("VLD_HUNT_PILOT_ONLY", fm, fm
                    .getFeatureCode()));
            }
            // Is First associated feature is on the KEY
            if (fm.getParentKey().hasFeature(firstAssociatedFeature))
            {
                throw new RuleViolationException(buildSystemMessage("VLD_RCVD_PILOT_TERM", fm,
                    firstAssociatedFeature));
            }
            // Is second associated feature is on the KEY
            else if (fm.getParentKey().hasFeature(secondAssociatedFeature))
            {
                throw new RuleViolationException(buildSystemMessage("VLD_RCVD_PILOT_TERM", fm,
                    secondAssociatedFeature));
            }
        }
    }

    /**
     * To find the feature is associated with HUNT PILOT or not
     *
     */
    private boolean isPilot(FeatureMember fm)
    {

        // Returns true only when a hunt group feature exists on the key, it has a group member,
        // and that member's PILOT property equals "Y" (case ignored).
        FeatureMember featMember = getHuntGroupFeatureMember(fm);

        if (featMember == null)
        {
            return false;
        }
        if (featMember.getGroupMember() == null)
        {
            return false;
        }

        if (featMember.getGroupMember().getProperty("PILOT").getValue() != null
            && featMember.getGroupMember().getProperty("PILOT").getValue().equalsIgnoreCase(
                "Y"))
        {
            return true;
        }
        return false;
    }

    /**
     * To find the DLH/DNH/MLH feature on the same key as the feature
     *
     */
    private FeatureMember getHuntGroupFeatureMember(FeatureMember fm)
    {
        // The lookup order is DLH, then DNH, then MLH; the first one found on the key is used.
        FeatureMember ftMbr = fm.getStation().findFeatureMember(fm.getKeyNumber(),
            "DLH");
        if (ftMbr == null)
        {
            ftMbr = fm.getStation().findFeatureMember(fm.getKeyNumber(),
                "DNH");
        }
        if (ftMbr == null)
        {
            ftMbr = fm.getStation().findFeatureMember(fm.getKeyNumber(),
                "MLH");
        }
        return ftMbr;
    }

    /**
     * @param code String
     * @param fm FeatureMember
     * @return FeatureActionMsg
     */
    private FeatureActionMsg buildSystemMessage(String code, FeatureMember fm,
        String firstAssocFeat, String secondAssocFeat)
    {
        // The message parameters are ordered: this feature, first associated, second associated.
        return new FeatureActionMsg(code, new String[]
        { fm.getFeatureCode(), firstAssocFeat, secondAssocFeat });
    }

    /**
     * @param code String
     * @param fm FeatureMember
     * @return FeatureActionMsg
     */
    private FeatureActionMsg buildSystemMessage(String code, FeatureMember fm,
        String incompatFeat)
    {
        return new FeatureActionMsg(code, new String[]
        { fm.getFeatureCode(), incompatFeat });
    }

}
