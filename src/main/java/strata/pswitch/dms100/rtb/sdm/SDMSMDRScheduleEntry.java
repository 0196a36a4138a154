/*
 * Schedule entry for the SDMSMDRProcessor job: each constructor passes its argument to
 * RTBScheduleEntry, then sets the job class name and schedule job id from the private string
 * fields.
 */
package strata.pswitch.dms100.rtb.sdm;

import strata.common.bo.ScheduleBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.service.time.RTBScheduleEntry;

public class SDMSMDRScheduleEntry extends RTBScheduleEntry 
{

  static final long serialVersionUID = 1480056223609274246L;
	
  /**
   * These initializers run after super() returns and before the constructor bodies, so the setter
   * calls see these literal values.
   */
  private String myScheduleJobId = "SDMSMDRScheduleJob";
  private String myJobClassName = "strata.pswitch.dms100.rtb.sdm.SDMSMDRProcessor";
  SwitchSummary swSummary;
  String switchID;
  
  public SDMSMDRScheduleEntry() 
  {
    super();
    setJobClassName(myJobClassName);
    setScheduleJobId(myScheduleJobId);
  }

  public SDMSMDRScheduleEntry(ScheduleBOKey key) 
  {
    super(key);
    setJobClassName(myJobClassName);
    setScheduleJobId(myScheduleJobId);
     
  }
  
  
  public SDMSMDRScheduleEntry(SwitchSummary _swSummary) 
  {
     super(_swSummary);
     setJobClassName(myJobClassName);
     setScheduleJobId(myScheduleJobId);
  }
  
  
}
