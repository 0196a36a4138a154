package strata.common.bo;

/**
 * ScheduleParameterBOKey identifies a schedule parameter object.
 */

public class ScheduleParameterBOKey extends BOKey {
   static final long serialVersionUID = 3376131059358931048L; 

   /**
    * Schedule parameter sid
    */
   public int scheduleParameterSID;


   /**
    * Creates an empty <Code>ScheduleParameterBOKey</Code> object
    */
	public ScheduleParameterBOKey() {}

	/**
    * Creates a <Code>ScheduleParameterBOKey</Code> object for a <Code>scheduleParameterSID</Code>
    */
	public ScheduleParameterBOKey(int scheduleParameterSID) {
		// The SID is an int, so an empty key holds 0 rather than null.
		this.scheduleParameterSID = scheduleParameterSID;
	}
}
