package strata.common.bo;

/**
 * RuleBOKey identifies a Rule's object's code and package
 */

public class RuleBOKey extends BOKey {
   static final long serialVersionUID = 6794528888288194025L; 

   /**
    * The ID of the package that the <Code>Rule</Code> belongs to
    */
   public Integer propertyTypePkgSid;

   /**
    * The code
    */
   public String ruleCode;

   /**
    * Creates an empty <Code>RuleBOKey</Code> object
    */
	public RuleBOKey() {}

	/**
    * Creates a <Code>RuleBOKey</Code> object for a <Code>propertyTypePkgSid</Code> and
    * <Code>ruleCode</Code>
    */
	public RuleBOKey(Integer propertyTypePkgSid, String ruleCode) {
		// Either argument may be null; the no-argument constructor leaves both null.
		this.propertyTypePkgSid = propertyTypePkgSid;		
		this.ruleCode = ruleCode;		
	} 
}
