package strata.common.bo;

/**
 * This identifies the composite key of Rule Parameter.
 */

public class RulePrmBOKey extends BOKey
{
   static final long serialVersionUID = -604653251139176572L; 

   /**
    * The ID of the package that the Rule belongs to
    */
   	public Integer propertyTypePkgSid;

	/**
	 * The code
	 */
	public String ruleCode;

	/**
	 * The parameter code
	 */
	public String ruleParameterCode;

   /**
    * Creates an empty <Code>RulePrmBOKey</Code> object.
    */
	public RulePrmBOKey() {}

	/**
    * Creates a <Code>RulePrmBOKey</Code> object for a <Code>packageSid</Code>
    * and <Code>ruleParameterCode</Code>; the rule code is not set.
    */
	public RulePrmBOKey(Integer propertyTypePkgSid, String RulePrmCode, String ruleParameterCode) {
		// RulePrmCode is not assigned to any field; ruleCode stays null with either constructor
		// unless set directly.
		this.propertyTypePkgSid = propertyTypePkgSid;
		this.ruleParameterCode = ruleParameterCode;
	}
}
