/*
 * Schedule entry for the Safari AMA job. Each of the three constructors runs the matching
 * RTBScheduleEntry constructor, then records the processor class name and schedule job id held in
 * this class's fields.
 */
package strata.pswitch.safari.rtb.ama;

import strata.common.bo.ScheduleBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.service.time.RTBScheduleEntry;

public class SafariAMAScheduleEntry extends RTBScheduleEntry {

    static final long serialVersionUID = -2646494741009150816L;
    String switchID;
    SwitchSummary swSummary;
    String myScheduleJobId = "SafariAMAScheduleJob";
    String myJobClassName = "strata.pswitch.safari.rtb.ama.SafariAMAProcessor";

    public SafariAMAScheduleEntry() {
        // The field initializers for myJobClassName and myScheduleJobId run only after super()
        // returns. The setters therefore have to be called here rather than from the superclass
        // constructor, which would see null.
        super();
        setJobClassName(myJobClassName);
        setScheduleJobId(myScheduleJobId);
    }

    public SafariAMAScheduleEntry(ScheduleBOKey pKey) {
        super(pKey);
        setJobClassName(myJobClassName);
        setScheduleJobId(myScheduleJobId);
    }

    public SafariAMAScheduleEntry(SwitchSummary pSwitchSummary) {
        super(pSwitchSummary);
        setJobClassName(myJobClassName);
        setScheduleJobId(myScheduleJobId);
    }
}
