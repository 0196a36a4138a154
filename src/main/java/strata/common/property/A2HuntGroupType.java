package strata.common.property;

import java.util.HashMap;
import java.util.Map;

import strata.common.bo.Group;
import strata.common.bo.GroupProperty;
import strata.common.bo.SwitchSummary;
import strata.pswitch.a2.A2SwitchType;

public class A2HuntGroupType extends EnumType
{
    /**
     * Keys run from 0 to size-1 so the removal loops below can look each type up by position.
     */
    private final static Map<Integer, String> pilotHuntGroups = new HashMap<>();
    private final static Map<Integer, String> dnHuntGroups = new HashMap<>();
    static {
        pilotHuntGroups.put(0, "DLH");
        pilotHuntGroups.put(1, "MLH");
        pilotHuntGroups.put(2, "SLH");
        dnHuntGroups.put(0, "CDNH");
        dnHuntGroups.put(1, "SDNH");
        dnHuntGroups.put(2, "SimDNH");
    }   
    @Override
    public Map getValues(Object context)
    {        
        // Removals act on a copy of the base values.
        Map map = new HashMap(super.getValues(context));
        if (context instanceof GroupProperty) {
            GroupProperty gp = (GroupProperty) context;
            Group group = gp.getGroup();
            SwitchSummary swSum = gp.getGroup().getSwitchSummary();
            // With a SID of 0 both families stay available.
            if(group.getSID() != 0) {
                if(pilotHuntGroups.containsValue(group.getPropertyValue("GROUP_TYPE"))) {
                    for(int i = 0; i < dnHuntGroups.size(); i++) {
                        map.remove(dnHuntGroups.get(i));
                    }
                }
                else if(dnHuntGroups.containsValue(group.getPropertyValue("GROUP_TYPE"))) {
                    for(int i = 0; i < pilotHuntGroups.size(); i++) {
                        map.remove(pilotHuntGroups.get(i));
                    }
                }
            }
            if(!A2SwitchType.isVersion18_0_20_0OrLater(swSum) || !"A2".equals(swSum.getSwitchTypeCode())) {
                //only available for 18.0.20.0 a2 switches or greater
                map.remove("SLH");
                map.remove("SimDNH");   
            }
        }
        return map;
    }
}
