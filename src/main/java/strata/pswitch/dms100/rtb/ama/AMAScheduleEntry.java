/*
 * Schedule entry for the AMAProcessor job: each constructor passes its argument to
 * RTBScheduleEntry, then sets the job class name and schedule job id from the two string fields
 * below.
 */
package strata.pswitch.dms100.rtb.ama;

import strata.common.bo.ScheduleBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.service.time.RTBScheduleEntry;

public class AMAScheduleEntry extends RTBScheduleEntry
{
  static final long serialVersionUID = -1790591156269967013L;
  
  /**
   * Field initializers run after super() returns, so these values are set when each constructor
   * body calls the setters.
   */
  String myScheduleJobId = "AMAScheduleJob";
  String myJobClassName = "strata.pswitch.dms100.rtb.ama.AMAProcessor";
  SwitchSummary swSummary;
  String switchID;
  
  public AMAScheduleEntry() 
  {
    super();
    setJobClassName(myJobClassName);
    setScheduleJobId(myScheduleJobId);
  }

  public AMAScheduleEntry(ScheduleBOKey key) 
  {
    super(key);
    setJobClassName(myJobClassName);
    setScheduleJobId(myScheduleJobId);
  }
  
  public AMAScheduleEntry(SwitchSummary _swSummary) 
  {
    super(_swSummary);
    setJobClassName(myJobClassName);
    setScheduleJobId(myScheduleJobId);
  }
  
}
