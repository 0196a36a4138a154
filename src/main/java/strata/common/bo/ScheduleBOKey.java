package strata.common.bo;

/**
 * ScheduleBOKey identifies a schedule object.
 */

public class ScheduleBOKey extends BOKey {
   static final long serialVersionUID = -8147355360271079407L; 

   /**
    * Schedule sid
    */
   public Integer scheduleSID;

   /**
    * Creates an empty <Code>ScheduleBOKey</Code> object
    */
	public ScheduleBOKey() {}

	/**
    * Creates a <Code>ScheduleBOKey</Code> object for a <Code>scheduleSID</Code>
    */
	public ScheduleBOKey(Integer _scheduleSID) {
		// May be null; the no-argument constructor also leaves it null.
		scheduleSID = _scheduleSID;		
	} 

	public Integer getScheduleSID() {
		return scheduleSID;
	}
}
