package strata.common.bo;

import java.util.Hashtable;

import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * A <Code>Rule</Code> represents one specific Rule used in conjunction
 * with property management logic.  When a Rule executes logic it has
 * parameters, which are held as <Code>RulePrm</Code> objects.
 */

public class Rule extends BO implements strata.util.Rule {
   /**
    * Stored in the key's place rather than in fields here, the package ID and rule code are read
    * back through getKey().
    */
   static final long serialVersionUID = -9110191249961782282L; 

	/**
	 * The fully qualified java class name of the Rule.
	 */
	public String javaClass;
	
	
	/**
	 * A collection of <Code>RulePrm</Code> objects of the Rule
	 */	
	public BOCollection ruleParameters;

	/**
	 * Cache filled by getParameterValues on its first call and returned as is afterwards, so later
	 * changes to ruleParameters do not show in it.
	 */
	private Hashtable hashTable = null;
   
	/**
    * Creates a <Code>Rule</Code> and initialize it's <Code>RuleBOKey</Code>
    */
	public Rule() {
		setBOKey(new RuleBOKey());
	}

	/**
    * Creates a <Code>Rule</Code> and set it's <Code>RuleBOKey</Code>.
    * @param ruleBOKey a composite key for an instance of <Code>Rule</Code>
    */
	public Rule(RuleBOKey ruleBOKey) {
		setBOKey(ruleBOKey);
	}

	/**
	 * Creates a <Code>Rule</Code> object and passes the package identifier and a
	 * rule code to the BOKey constructor.
	 */
	public Rule(Integer propertyTypePkgSid, String ruleCode) {
		this(new RuleBOKey(propertyTypePkgSid, ruleCode));
	}

   /**
    * Returns the <Code>RuleBOKey</Code> that identifies the <Code>Rule</Code>
    * @return <Code>RuleBOKey</Code>
    */
	public RuleBOKey getKey() {
		return (RuleBOKey) getBOKey();
	}

	/**
    * Gets the rule code
    */
  @Override
   public String getRuleCode() {
      return getKey().ruleCode;
   }

  /**
   * The base rule performs no check and never throws.
   */
  @Override
   public void execute(Object arg) throws RuleViolationException {
   }

  
	/**
	 * Returns the Hashtable that holds the parameter values
	 * as a Hashtable whose key is the param code and value is
	 * the value of the parameter.
	 */
	public  Hashtable 
		getParameterValues () {
			// Every call after the first returns the same cached table.
			if (hashTable != null)
				return hashTable;
			hashTable = new Hashtable ();
			
			// ruleParameters must be set before the first call. A later parameter with the same
			// code replaces an earlier one, and a null code or value makes Hashtable.put throw
			// NullPointerException.
			for (int count = 0; count < ruleParameters.size (); count++) {
				RulePrm rp = (RulePrm) ruleParameters.get(count);
				hashTable.put(rp.getKey ().ruleParameterCode, rp.value);	
			}
			
			return hashTable;
	} 

  /**
    * Gets a <Code>RuleViolationException</Code>
    * @return a RuleViolationException
    */
	public RuleViolationException getRuleViolationException (String sysMsgCode, String[] msgParams) {
		return StationValidationUtil.getRuleViolationException(sysMsgCode, msgParams); 
   }

	/**
    * Gets a <Code>RuleViolationException</Code>
    * @return a RuleViolationException
    */
	public RuleViolationException getRuleViolationException (String sysMsgCode) {
		// Passes no message parameters.
		return getRuleViolationException(sysMsgCode, null);
	}
}
