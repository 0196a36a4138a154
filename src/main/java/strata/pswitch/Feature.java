package strata.pswitch;

import java.util.Collection;
import java.util.Comparator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/** 
 * Feature defines the methods that feature must implement.
 */
public interface Feature 
{
  void setCode (String code) ;
  String getCode ();
  
  void setAbbreviation(String abbreviation);
  String getAbbreviation();

  void setDescription(String description);
  String getDescription();
  String getSubscriberDescription();
  String getSubscriberDescription(String pkLocale);

  public boolean isLineFeature();

  public String getDirectoryNumber (FeatureMember featureMember);
  
  public boolean propertyIsRequired(PropertyDef  def, FeatureMember featureMember);

  /**
   * action selects which message is built for featureMember.
   */
  public SwitchMessage getSwitchMessage(FeatureMember featureMember, int action);

  public Collection getFeatureProperties() ;

  public void validate(FeatureMember featureMember)  throws RuleViolationException;
  public void checkRequiredProperties(FeatureMember featureMember)  throws RuleViolationException;
 
  public SS5EBaseForm getCompletedForm(FeatureMember featureMember, int action);
  public Object getSwitchMessageObject(FeatureMember featureMember, int action);
  public boolean isSupported();
  /**
   * Return null if there is no parent, otherwise return the feature code of the
   * parent feature that shares data with this feature.
   * @return a feature code
   */ 
  public String getParentFeatureCode();
	
  public String getSwitchTypeCode();
  public String getFeatureCode();
    
  public FeatureProperty getProperty(String propDescrip);

  public void establishActionDependencies(FeatureMember featureMember);
 
  public boolean isGroupFeature();
  
  /**
   * Checks the expression and reports a failure as a RuleViolationException carrying messageKey
   * and the optional params.
   */
  public void assertTrue(boolean expression, String messageKey, String[] params)
      throws RuleViolationException;
  public void assertTrue(boolean expression, String messageKey)
      throws RuleViolationException;
  public void assertFalse(boolean expression, String messageKey, String[] params)
      throws RuleViolationException;
  public void assertFalse(boolean expression, String messageKey)
      throws RuleViolationException;
  /**
   * Throws unconditionally with messageKey and the optional params.
   */
  public void throwRuleViolation(String messageKey, String[] params)
      throws RuleViolationException;
  public void throwRuleViolation(String messageKey)
      throws RuleViolationException;
  
  public boolean isPropertyEditable(FeaturePropertyMember propertyMember);
  public boolean isIgnoreEditablePermission(FeaturePropertyMember propertyMember);
  
  
  public String getFeatureCategory();


    /** Checks to make sure this action can have its preview data destroyed */
  public void assertCanUndo(FeatureAction action) throws RuleViolationException;

    /**
     * Do Feature processing at station copy time.
     *
     * @param featureMember - An instance of the feature on the network.
     */
    public void determinePropertiesOnStnCopy(FeatureMember featureMember);
    
    public boolean isMultiInstancePerKeyFeature();
    
    public String getPropertyDefaultValue(Integer featurePropertyPackageID, String mode);
    
    public void checkAction(int action, FeatureMember featureMember) throws RuleViolationException;

	/**
	 * Called for a command sent on connection.
	 */
	public void doFeatureCommandCheck(FeatureCommandIF command, SwitchConnection connection);
	
	public int getCurSwitchCmdCnt();

	public void setCurSwitchCmdCnt(int curSwitchCmdCnt);

	public int getRequiredSwitchCmds();

	public void setRequiredSwitchCmds(int switchCmds);
	
	/**
	 * Used to find the roll back command need for the feature, if any.
	 * 
	 * @param featureMember
	 * @param action
	 * @return the roll back SwitchMessage
	 */
	public SwitchMessage getRollBackMessage(FeatureMember featureMember, int action);
    
    public void setDefaultValues(FeatureMember member);
	

    /**
     * Compare 2 features by their feature codes.
  */
  class DefaultFeatureComparator implements Comparator
  {
    /**
     * Raw Comparator: both arguments must be Features, or a ClassCastException is thrown.
     */
    public int compare(Object o1, Object o2)
    {
      Feature f1 = (Feature)o1;
      Feature f2 = (Feature)o2;

      // Uses String.compareTo, so ordering is case-sensitive and a null feature code throws
      // NullPointerException.
      return f1.getFeatureCode().compareTo(f2.getFeatureCode());
    }
  }
}
