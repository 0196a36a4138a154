package strata.common.service.time;

import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.ScheduleBOKey;

public class SMDRAndReportJobScheduleEntry extends JobScheduleEntry {

    public SMDRAndReportJobScheduleEntry ()
    {
        this (new ScheduleBOKey ());
    }

    public SMDRAndReportJobScheduleEntry (ScheduleBOKey boKey)
    {
        super (boKey);
    }

    //-----------------------------------------------------------------------------------------
    protected HashMap generateParms(Iterator iter) {
        HashMap hash = super.generateParms(iter);
        AdSchdEntryDef def = getSchdEntryDef();
        String schdExecutable = def == null ? "" : def.schdExecutable;
        // Only these two executables, matched ignoring case, get PK_USER (the entry's user, as the
        // schedule editor sets it) and JOB_NAME. They are put after the inherited parameters, so
        // they replace entries with the same names.
        if(schdExecutable.equalsIgnoreCase("smbspl01") ||
           schdExecutable.equalsIgnoreCase("adbrwspl")) {
            hash.put("PK_USER", getPkUser().toString());
            hash.put("JOB_NAME", getName());
        }
        return hash;
    }

    //-----------------------------------------------------------------------------------------
}
