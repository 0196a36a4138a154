/*
 * Abstract base for a switch feature, keyed by switch type and feature code, carrying per-locale
 * descriptions, a property list and a list of rule objects. validate drives checking in a fixed
 * order: subclass common rules, then each stored rule, then a group resource profile check for
 * group members, then required properties unless the station is a template. Most switch-message
 * and hook methods return empty results or do nothing here. Subclasses override them to add real
 * behaviour. Property defaults can be overridden per switch type, feature and property through
 * Config, and descriptions fall back through a chain of locales supplied by DBUtil.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.FeatureCommandIF;
import strata.pswitch.MultiInstancePerKeyFeature;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.IndentedStringBuffer;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Root class to represent a feature of a switch.  This class is also responsible for various rules and switch message creation
 * for the concrete subclasses.
 *
 */
public abstract class Feature extends BO implements strata.pswitch.Feature, ModelChangeListener, PropertyChangeListener {

    static final long serialVersionUID = -8480517161386745035L;

    /**
     * Read by isSupported and checkAction; an unsupported feature rejects action type code 2
     * unless the member is activating.
     */
    public boolean supported;

    public boolean isLineFeature;

    public String javaClass;

    public String abbreviation;

    /**
     * Maps a locale string to a short description; getDescription walks the locale fallback chain
     * through this map.
     */
    public HashMap shortDescriptions = new HashMap();

    public String buttonLabel;

    public String featureCategory;

    /**
     * Created on first use by getFeatureProperties when still null.
     */
    public BOCollection featureProperties;

    /**
     * Iterated in order by executeFeatureRules, each element used as a strata.util.Rule.
     */
    public BOCollection featureRules;

    private SwitchTypeBO switchType;

    /**
     * Locale string to subscriber description, read with fallback by getSubscriberDescription.
     */
    public HashMap subscriberDescriptions;
    // default value -1
    public int requiredSwitchCmds = -1;
    
    //number of switch commands completed
    public int curSwitchCmdCnt = 0;

    /* Null object feature */
      
    public final static Feature NULL_FEATURE = new Feature() {
        // Null-object feature: common rules do nothing, so validation on it only runs its stored
        // rules and the later checks in validate.
        public void executeCommonRules(FeatureMember fm) {
        }
        
        public boolean isGroupFeature() {
            return false;
        }
      
    };
    
    
    /**
     * Creates a feature with a new, empty key.
     *
     */
    public Feature() {
        // Every feature starts with its own fresh FeatureBOKey, so getKey is never null after
        // construction.
        this(new FeatureBOKey());
    }

    public Feature(FeatureBOKey boKey) {
    	setBOKey(boKey);
	}

    /**
     * Switch type and feature code live in the key rather than in fields, so getSwitchTypeCode,
     * getCode and getFeatureCode all read them from there.
     */
    public Feature(String switchType, String featureCode, boolean supported) {
        this();
        this.getKey().switchType = switchType;
        this.getKey().featureCode = featureCode;
        this.supported = supported;
    }

	public FeatureBOKey getKey() {

        return (FeatureBOKey) super.getBOKey();
    }

    /**
     *@see strata.pswitch.Feature#isLineFeature()
     */
    public boolean isLineFeature() {

        return this.isLineFeature;
    }

    /**
     *@see strata.pswitch.Feature#isSupported()
     */
    public boolean isSupported() {

        return this.supported;
    }

    /**
     * Property Sorting
     * @param sorting boolean
     */
    public void setPropertySorting(boolean sorting) {

        // Passing false clears the comparator rather than restoring an earlier one.
        if (sorting) {
            featureProperties.setComparator(FeatureProperty.SEQUENCE_COMPARATOR);
        } else {
            featureProperties.setComparator(null);
        }
    }

    /**
     * Get the Directory number for a feature. Defaulted to empty string.
     *
     * @return String - Directory number as a string.
     */
    public String getDirectoryNumber(FeatureMember instance) {

        return "";
    }

    public String getJavaClass() {

        return this.javaClass;
    }

    public void setJavaClass(String javaClass) {

        this.javaClass = javaClass;
    }

    public void setButtonLabel(String buttonLabel) {

        this.buttonLabel = buttonLabel;
    }

    public String getButtonLabel() {

        return this.buttonLabel;
    }

    /**
     * @see strata.pswitch.Feature#getSwitchTypeCode()
     */
    public String getSwitchTypeCode() {

        return this.getKey().switchType;
    }

    /**
     * @see strata.pswitch.Feature#getParentFeatureCode()
     */
    public String getParentFeatureCode() {

        return this.getKey().featureCode;
    }

    /**
     * @see strata.pswitch.Feature#getProperty(String)
     */
    public strata.pswitch.FeatureProperty getProperty(String name) {

        // Linear scan returning the first property whose name matches exactly, or null when none
        // does.
        for (Iterator i = getFeatureProperties().iterator(); i.hasNext();) {
            FeatureProperty fp = (FeatureProperty) i.next();
            if (fp.getName().equals(name)) {
                return fp;
            }
        }
        return null;
    }

    /**
     * @see strata.pswitch.Feature#getPropertyDefaultValue(Integer, String)
     */
    
    public String getPropertyDefaultValue(Integer pkCustomer, String name) {
    	//a system wide override of the default value may be configured per switch type, feature and property
        
        for (Iterator i = getFeatureProperties().iterator(); i.hasNext();) {
            FeatureProperty fp = (FeatureProperty) i.next();
            if (fp.getName().equals(name)) {
           
            	// The lookup key joins switch type, feature code and property name: switch type
            	// "A", code "CFW", property "DN" gives "strata.pswitch.A.CFW.DN". A non-empty
            	// configured value wins over the property's own default.
            	String overRideDefaultValue = strata.common.Config.getProperty("strata.pswitch." + this.getSwitchTypeCode() + "." + this.getFeatureCode() + "." + name);	
            	if(overRideDefaultValue != null && !overRideDefaultValue.equals(""))
            		return overRideDefaultValue;
            	
            	return fp.getDefaultValue();
            }
        }
        // An unknown property name yields an empty string, not null, unlike getProperty.
        return "";

    }

    public void appendStructure(IndentedStringBuffer builder) {

        // Writes a one-line header, then the properties one indent level deeper; indent and
        // outdent must stay paired so later output keeps its level.
        builder.append("Feature [OID=").append(this.getOID()).append(", switchType=").append(this.getSwitchTypeCode())
                .append(", featureCode=").append(this.getCode()).append("]").newLine();

        builder.indent();
        appendCollection("properties", this.featureProperties, builder);
        builder.outdent();
    }

    /**
     * @see strata.pswitch.Feature#setCode(String)
     */
    public void setCode(String featureCode) {

        // Writes the key directly and does not call setIsModified, unlike setFeatureCategory.
        this.getKey().featureCode = featureCode;
    }

    /**
     * @see strata.pswitch.Feature#getCode()
     */
    public String getCode() {

        return this.getKey().featureCode;
    }

    /**
     * @see strata.pswitch.Feature#setAbbreviation(String)
     */
    public void setAbbreviation(String abbreviation) {

        this.abbreviation = abbreviation;
    }

    /**
     * @see strata.pswitch.Feature#getAbbreviation()
     */
    public String getAbbreviation() {

        return this.abbreviation;
    }

    /**
     * @see strata.pswitch.Feature#setDescription(String)
     */
    public void setDescription(String description) {

    	//Do nothing!
    }

    /**
     * @see strata.pswitch.Feature#getDescription()
     */
    public String getDescription() {

    	// Uses the JVM default locale string, such as "en_US", as the starting point of the
    	// fallback chain.
    	return this.getDescription(Locale.getDefault().toString());
    }
    
    /**
     * Returns "" when there is no map at all. Otherwise it tries the given locale, then each next
     * locale from DBUtil while the result is empty. If no locale has an entry, the last lookup's
     * result is returned, which may be null.
     */
    public String getDescription(String localeString) {

    	String retval = "";
    	
    	if(this.shortDescriptions == null) return "";
		
    	retval = (String) shortDescriptions.get(localeString);
		
    	while(StringUtil.isEmpty(retval) && DBUtil.isNextLocale(localeString)) {
			
			localeString = DBUtil.getNextLocaleString(localeString);
			retval = (String) shortDescriptions.get(localeString);
					
		}
		
		return(retval);
    }

    //By default all properties are Required.
    /**
     * @see strata.pswitch.Feature#propertyIsRequired(PropertyDef, FeatureMember)
     */
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {

        return true;
    }

    /**
     * @see strata.pswitch.Feature#getRollBackMessage(FeatureMember, int)
     */
    public SwitchMessage getRollBackMessage(FeatureMember instance, int transactionType) {
        // Empty message by default; subclasses that send real rollback commands override this.
        return new strata.pswitch.StringSwitchMessage();
    }

    /**
     * @see strata.pswitch.Feature#getSwitchMessage(FeatureMember, int)
     */
    public SwitchMessage getSwitchMessage(FeatureMember instance, int transactionType) {

        return new strata.pswitch.StringSwitchMessage();
    }

    /**
     * @see strata.pswitch.Feature#getFeatureProperties()
     */
    public Collection getFeatureProperties() {

        if (featureProperties == null) {
            featureProperties = new strata.common.bo.BOCollection();
        }
        return this.featureProperties;
    }

    /**
     * No check by default; validate calls this last, and only for stations that are not templates.
     */
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        
    }

    public SS5EBaseForm getCompletedForm(FeatureMember fm, int transactionType) {

        return null;

    }
    
    /**
    * @see strata.pswitch.Feature#getSwitchMessageObject(FeatureMember,int) 
    */
    public Object getSwitchMessageObject(FeatureMember fm, int transactionType){

      return null;

    }

    public String toString() {

        // Builds one indented "locale:description" line per entry in shortDescriptions, in the
        // map's iteration order.
        String descs=new String();

		java.util.Iterator iter = this.shortDescriptions.keySet().iterator();
		while ( iter.hasNext() ) {
			String	locale = (String)iter.next();
			descs +=  "\n\t --> " + locale + ":" + this.shortDescriptions.get(locale);			
		}
        

        return "----------------------------------------------\n" +
                "Feature Code:" + this.getKey().featureCode + "\n Switch Type Code: " +
                this.getKey().switchType + "\n Supported: " + this.supported + "\n Line Feature: " + this.isLineFeature +
                "\n Java Class: " + this.javaClass + "\n Abbreviation: " + this.abbreviation + "\n Button Label: " + this.buttonLabel +
                "\n Short Descriptions: " + descs;
    }

    public void setFeatureCategory(String category) {

        if (didItChange(this.featureCategory, category)) {
            this.featureCategory = category;
            setIsModified(true);
        }
    }

    public String getFeatureCategory() {
        // Looked up from SwitchTypeManager by switch type and feature code and cached in the
        // field. A null lookup is not cached, so the next call tries again.
        if(this.featureCategory == null) {
            this.featureCategory = SwitchTypeManager.getFeatureCategory(this.getKey().switchType, this.getKey().featureCode);
        }
        return this.featureCategory;
    }

    public Collection getFeatureRules() {

        return featureRules;
    }

    /**
     * Subclasses put their fixed checks here; validate runs them before any stored rule.
     */
    public abstract void executeCommonRules(FeatureMember fm) throws RuleViolationException;

    /**
     * @see strata.pswitch.Feature#validate(FeatureMember)
     */
    public void validate(FeatureMember instance) throws RuleViolationException {

        // Order matters: a RuleViolationException from any step propagates at once and skips every
        // later step.
        executeCommonRules(instance);
        executeFeatureRules(instance);
        
        // Runs only for group feature members whose station has a customer resource profile; the
        // inner null check repeats the condition already tested.
        if (instance.isGroupFeatureMember() && instance.getStationCustomerResourceProfile()!=null) {
        	CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
        	if (crp!=null){
				String groupName = instance.getPropertyValue("NAME");
				Order order = instance.getOrder();
				GroupAction grpAction = order.findGroupActionByFeatureMember(instance);
				if (grpAction!=null){
					Group targetGrp = grpAction.getTargetGroup();
					
					// A mismatch needs both resource profile keys present and unequal: station
					// profile 5 against target group profile 7 throws VLD_GROUPS_IN_STATION_CRP
					// with the group type code. Otherwise the group action validates itself. With
					// no group action for the member, this check is skipped.
					if (targetGrp!=null && crp.getPkResourceProfile()!=null && targetGrp.getPkCustomerResourceProfile()!=null && crp.getPkResourceProfile().intValue()!=targetGrp.getPkCustomerResourceProfile().intValue()){
						Log.error("Customer Resource Profile "+crp.getResourceProfileName() + " is not valid for "+targetGrp.getGroupTypeCode() + " Group " +groupName + ".");
						throwRuleViolation("VLD_GROUPS_IN_STATION_CRP",new String[]{targetGrp.getGroupTypeCode()});
					} else {
						grpAction.validate();
					}
				}
        	}
        }
        
        /*
         * Templates skip the required properties check.
         */
        if (!instance.getStation().isTemplate()){
        	checkRequiredProperties(instance);
        }

    }

    /**
     * executeFeatureRules
     * 
     * @param instance FeatureMember
     * @throws RuleViolationException
     */
    public void executeFeatureRules(FeatureMember instance) throws RuleViolationException {

        // Rules run in collection order, and the first rule that throws stops the rest.
        Iterator i = getFeatureRules().iterator();
        while (i.hasNext()) {
            strata.util.Rule rule = (strata.util.Rule) i.next();
            rule.execute(instance);
        }
    }

    /**
     * @see strata.pswitch.Feature#getFeatureCode()
     */
    public String getFeatureCode() {

        return this.getKey().featureCode;
    }

    /**
     * Wraps the message code and parameters in a FeatureActionMsg, so callers receive a coded
     * message rather than text.
     */
    public void throwRuleViolation(String messageCode, String[] messageParameters) throws RuleViolationException {

        FeatureActionMsg msg = new FeatureActionMsg(messageCode, messageParameters);

        throw new RuleViolationException(msg);
    }

    public void throwRuleViolation(String messageCode) throws RuleViolationException {

        FeatureActionMsg msg = new FeatureActionMsg(messageCode);

        throw new RuleViolationException(msg);
    }

    /**
     * Throws only when the condition is false; the assertFalse variants invert the value and
     * delegate here.
     */
    public void assertTrue(boolean value, String messageCode, String[] messageParameters) throws RuleViolationException {

        if (!value) {
            throwRuleViolation(messageCode, messageParameters);
        }
    }

    public void assertTrue(boolean value, String messageCode) throws RuleViolationException {

        if (!value) {
            throwRuleViolation(messageCode);
        }
    }

    public void assertFalse(boolean value, String messageCode, String[] messageParameters) throws RuleViolationException {

        assertTrue(!value, messageCode, messageParameters);
    }

    public void assertFalse(boolean value, String messageCode) throws RuleViolationException {

        assertTrue(!value, messageCode);
    }

    public void establishActionDependencies(FeatureMember instance) {
    }

    public SwitchTypeBO getSwitchType() {

        return this.switchType;
    }

    public void propertyChange(PropertyChangeEvent event) {
    }

    public void modelChange(ModelChangeEvent event) {
    }

    public void setSwitchType(SwitchTypeBO switchType) {

        this.switchType = switchType;
    }

    public boolean isGroupFeature() {

        // Decided by type: only subclasses of GroupFeature answer true unless a subclass overrides
        // this.
        return this instanceof strata.common.bo.GroupFeature;
    }

    public boolean isPropertyEditable(FeaturePropertyMember property) {

        // Delegates to the singleton permission facade, so the answer depends on the current
        // user's feature access roles.
        return UserFeatAccRoleFacade.getInstance().isUserGrantedFeatPropEditPerm(property);
    }

    public boolean isIgnoreEditablePermission(FeaturePropertyMember property) {

        return false;
    }

    public void assertCanUndo(FeatureAction action) throws RuleViolationException {
    }

    public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
    }

    /**
     * Some features have specific business rules for performing action typecodes.
     * @param actionTypeCode int
     * @param featureMember FeatureMember
     */
    public void checkAction(int actionTypeCode, FeatureMember featureMember) throws RuleViolationException {

        // Action type code 3 is refused when both the feature member and its station are
        // deactivating.
        if ((actionTypeCode == 3) && featureMember.getAction().isDeactivate() &&
                featureMember.getStation().getStationAction().isDeactivate()) {
            throwRuleViolation("VLD_DEACT_STN_FEAT_REAC");
        }
        // For an unsupported feature, action type code 2 passes only when the member's action is
        // an activation; otherwise it throws VLD_UNSUPPORTED_FEAT.
        if (!isSupported() && (actionTypeCode == 2)) {
            if (featureMember.getAction().isActivate())
                return;
            throwRuleViolation("VLD_UNSUPPORTED_FEAT");
        }
    }

    /**
     * @see strata.pswitch.Feature#doFeatureCommandCheck(FeatureCommandIF, SwitchConnection)
     */ 
     public void doFeatureCommandCheck(FeatureCommandIF cmd, SwitchConnection con){
       //do nothing.
     }
     
    public String getSubscriberDescription() {
    	
    	// Starts from a fixed "en_US" locale, not the JVM default used by getDescription.
    	return getSubscriberDescription("en_US");
    }
    
    /**
     * Walks the same locale fallback chain as getDescription. If no locale has a non-empty
     * subscriber description, it falls back to getDescription in the default locale. A missing map
     * still returns "".
     */
    public String getSubscriberDescription(String localeString) {

    	String retval = "";
    	
    	if(this.subscriberDescriptions == null) return "";
		
    	retval = (String) subscriberDescriptions.get(localeString);
		
    	while(StringUtil.isEmpty(retval) && DBUtil.isNextLocale(localeString)) {
			
			localeString = DBUtil.getNextLocaleString(localeString);
			retval = (String) subscriberDescriptions.get(localeString);
			
			if (!StringUtil.isEmpty(retval)) return(retval);			
		}
		
		return(StringUtil.isEmpty(retval)?getDescription():retval);
    }
    
   /**
    *  Method to return the number of switch commands completed 
    *
    */
    public int getCurSwitchCmdCnt(){
      // Compared against requiredSwitchCmds by callers; this class only stores the two counts.
      return curSwitchCmdCnt;
    }
    
   /**
    *  Method to set the number of switch commands completed  
    *
    */    
    public void setCurSwitchCmdCnt(int curSwitchCmdCnt){
      this.curSwitchCmdCnt = curSwitchCmdCnt; 
    }
        
    public int getRequiredSwitchCmds(){
      return this.requiredSwitchCmds;
    }
    
    public void setRequiredSwitchCmds(int requiredSwitchCmds){
      this.requiredSwitchCmds = requiredSwitchCmds;
    
    }
    
    /**
     * Sets the default values of the feature; does nothing by default.
     * 
     */
	public void setDefaultValues(FeatureMember instance) {
	}

    public boolean isMultiInstancePerKeyFeature() {

        // Decided by type: true only for features that implement MultiInstancePerKeyFeature.
        return this instanceof MultiInstancePerKeyFeature;
    }
}
