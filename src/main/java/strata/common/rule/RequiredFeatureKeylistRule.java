/*
 * Rejects adding a feature on a key unless at least one required feature from the rule parameters
 * is keylisted to that key. Each parameter value is looked up on the station. A required feature
 * with an empty KEYLIST counts for every key, and one whose keylist holds the key number passes.
 * Drops are not checked, and if none of the required features is on the station the rule passes.
 */
package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * This class defines a rule for validating that a client message contains a keylist with the
 * required feature
 */
public class RequiredFeatureKeylistRule extends Rule 
{
    static final long serialVersionUID = 5748438437519407832L;
    /**
     * Set by execute and read again by buildSystemMessage for the notification text, so a message
     * can only be built after execute has loaded it.
     */
    private Hashtable paramHt = null;
    
    @Override
    public void execute(Object o) throws RuleViolationException 
    {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
        {
            fm = (FeatureMember)o;
        }

        if (fm == null) //invalid input, nothing to check
        {
            return;
        }
        FeatureAction ftAction = (FeatureAction)fm.getAction();
        if (ftAction != null) 
        {
            // action type 2 is a drop
            if (ftAction.getActionTypeCode() == 2)
                 return;
         }
        paramHt = getParameterValues();

        // Each value in the table is treated as a feature code, and the first one whose keylist
        // covers the key ends the check.
        Iterator featIter = paramHt.values().iterator();
        boolean atleastOneFt = false;
        while (featIter.hasNext())
        {
            String featCode = (String) featIter.next();
            FeatureMember reqFtMem = StationValidationUtil.getFeatureMemberOnStation(fm, featCode);
            if (reqFtMem == null) continue;
            atleastOneFt = true;
            String keyListStr = (String)reqFtMem.getPropertyValue("KEYLIST");
            // An empty keylist means the required feature is on every key, so any key is accepted.
            if(keyListStr.equals(""))
            {
                return;
            }
            Set keys = StationValidationUtil.keylistSet(keyListStr);
            // The set is searched with the key number boxed as an Integer: key 3 passes when the
            // parsed keylist holds 3.
            Integer origKey = new Integer(fm.getKeyNumber());
            if(keys != null)
            {
                if (keys.contains(origKey))
                {
                    return;
                } 
            }

        }

        if (atleastOneFt)
        {
            throw new RuleViolationException(buildSystemMessage(fm));
        }
    }

    private FeatureActionMsg buildSystemMessage(FeatureMember fm)
    {
        SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
        SystemMessageParameter smp2 = new SystemMessageParameter("1",
                                             (String) paramHt.get("notification"));
        BOCollection boc=new BOCollection();
        boc.add(smp);
        boc.add(smp2);
        return new FeatureActionMsg(
            "Feature " + fm.getFeatureCode() + " needs to be keylisted with other required feature(s).",
             "VLD_RQ_FT_KLIST", boc);
    }

}
