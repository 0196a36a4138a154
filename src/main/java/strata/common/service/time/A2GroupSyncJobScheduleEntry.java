/*
 * Builds the parameter list shown for a group sync schedule entry. Hidden parameters are dropped
 * first, and then the value of the GroupType parameter decides whether Principal or DN is also
 * left out.
 */
package strata.common.service.time;

import strata.common.bo.BOCollection;
import strata.common.bo.ScheduleParameter;

public class A2GroupSyncJobScheduleEntry extends JobScheduleEntry {

    public A2GroupSyncJobScheduleEntry() {
        super();
    }

    @Override
    public BOCollection getVisibleParameters() {
        BOCollection parms = new BOCollection();
        for (Object param : getParameters()) {
            ScheduleParameter sp = (ScheduleParameter)param;
            if (!sp.isHidden()) {
                parms.add(sp);
            }
        }
        BOCollection visibleParameters = new BOCollection();
        // Stays empty when no visible GroupType has a value, and empty counts as a non-whisper
        // type; if several visible GroupType parameters have values, the last one wins.
        String groupType = "";
        for (Object objParam: parms){
            ScheduleParameter sp = (ScheduleParameter)objParam;
            if (sp.getName().equals("GroupType") && sp.getValue()!=null) {
                groupType = sp.getValue();
            }
        }

        for (Object objParam: parms){
            ScheduleParameter sp = (ScheduleParameter)objParam;
            // With GroupType "Whisper Mode Conference", DN is dropped and Principal is kept; any
            // other or missing type drops Principal and keeps DN.
            if((sp.getName().equals("Principal") && !groupType.equals("Whisper Mode Conference")) || (sp.getName().equals("DN") && groupType.equals("Whisper Mode Conference"))){
                continue;
            }
            visibleParameters.add(objParam);
        }
        return visibleParameters;

    }
}
