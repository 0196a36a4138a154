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
    * , rule code and <Code>ruleParameterCode</Code>.
    */
	public RulePrmBOKey(Integer propertyTypePkgSid, String RulePrmCode, String ruleParameterCode) {
		// RulePrmCode is assigned to ruleCode.
		this.propertyTypePkgSid = propertyTypePkgSid;
		this.ruleCode = RulePrmCode;
		this.ruleParameterCode = ruleParameterCode;
	}
}
