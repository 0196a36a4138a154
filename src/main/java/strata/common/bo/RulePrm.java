package strata.common.bo;

/**
 * This encapsulates a Rule parameter object. <Code>RulePrm</Code> can be
 * associated with <Code>Package(propertyTypePkgSid)</Code>, <Code>Property TypeSid</Code>, and 
 * <Code>Connection TypeSid</Code>.  
 */


public class RulePrm extends BO
{
   static final long serialVersionUID = 116497847199569601L; 

   /**
    * The property type package where this parameter belongs
    */
   public Integer  parmPropTypePkgSid;

   /**
    * The property type where this parameter belongs
    */
   public String parmPropTypeCode;


   /**
    * The value of the parameter
    */
   public String value;

	/**
    * Creates a <Code>RulePrm</Code> and initialize it's <Code>RulePrmBOKey</Code>
    */
   public RulePrm() {
      // Rule.getParameterValues reads ruleParameterCode from this key and value from this object,
      // so both must be set before the parameter is used there.
      setBOKey(new RulePrmBOKey());
   }

	/**
    * Creates a <Code>RulePrm</Code> and set it's <Code>RulePrmBOKey</Code>.
    * Note: RulePrm has a null RuleCode BO Key.
    */
   public RulePrm(RulePrmBOKey ppBOKey) {
      setBOKey(ppBOKey);
   }

	/**
    * Creates a <Code>RulePrm</Code> and passes the package ID, the rule code
    * and the rule parameter code to the BOKey constructor.
    */
   public RulePrm(Integer propertyTypePkgSid, String ruleCode, String ruleParameterCode) {
	  this(new RulePrmBOKey(propertyTypePkgSid, ruleCode, ruleParameterCode));
   }

  /**
    * Returns the <Code>RulePrmBOKey</Code> that identifies the <Code>RulePrm</Code>
    * @return <Code>RulePrmBOKey</Code>
    */

   public RulePrmBOKey getKey() {
      // Throws ClassCastException if a key of another type was set.
      return (RulePrmBOKey) getBOKey();
   }
}
