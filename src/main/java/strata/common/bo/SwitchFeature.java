package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.FeatureCommandIF;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.dms100.feature.SimpleFeature;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.CollectionUtil;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * Per-switch feature record, keyed by switch and feature code. Most behaviour is delegated to the
 * switch type feature found through switchTypeCode and parentFeatureCode, so both must be set
 * before any delegating method is called.
 */
public class SwitchFeature extends BO implements strata.pswitch.Feature {
	static final long serialVersionUID = 6735319676448047315L;
	public String switchTypeCode;
	public String parentFeatureCode;     
	public BOCollection featureProperties;
	/**
	 * Transient, so it is not serialized; after deserialization getFeature looks the switch type
	 * feature up again on first use.
	 */
	private transient strata.pswitch.Feature feature;

	public SwitchFeature() {
		this(new SwitchFeatureBOKey());
	}
	
	public SwitchFeature(SwitchFeatureBOKey boKey) {
		setBOKey(boKey);
	}
	
	public SwitchFeature(Integer pkSwitch, String featureCode, String parentFeatureCode, String switchType) {
		this();
		getKey().pkSwitch = pkSwitch;
		getKey().featureCode = featureCode;
		this.parentFeatureCode = parentFeatureCode;
		this.switchTypeCode = switchType;
	}
	
	/**
	 * The parent feature code is the given feature's own code. Key and switch type are set before
	 * createFeatureProperties, because that call depends on getFeature and on getKey.
	 */
	public SwitchFeature(strata.pswitch.Feature feature, Integer pkSwitch) {
		this();
		getKey().pkSwitch = pkSwitch;
		getKey().featureCode = feature.getFeatureCode();
		this.parentFeatureCode = feature.getFeatureCode();
		this.switchTypeCode = feature.getSwitchTypeCode();
		createFeatureProperties();
	}
	
    public Integer getPkSwitch() {
		return getKey().pkSwitch;
	}
    
	@Override
	public String getFeatureCode() {
		return getKey().featureCode;
	}

	/** 
	 * @see strata.pswitch.Feature#getProperty(String)
	 */
	@Override
	public strata.pswitch.FeatureProperty getProperty(String name) {
		// Linear scan by name; the first match wins and null means no property has that name.
		// getFeatureProperties sorts the collection as a side effect.
		Iterator i = getFeatureProperties().iterator();
		while (i.hasNext()) {
			strata.pswitch.FeatureProperty fp = (strata.pswitch.FeatureProperty) i.next();
			if (fp.getName().equals(name))
				return fp;
		}
		return null;
	}

	public SwitchFeatureBOKey getKey() {
		return (SwitchFeatureBOKey) getBOKey();
	}

	@Override
	public boolean isLineFeature() {
		return getFeature().isLineFeature();
	}

	@Override
	public String getDirectoryNumber(FeatureMember instance) {
		return getFeature().getDirectoryNumber(instance);
	}

	/** 
	 * Returns the switchType.
	 * @return String
	 */
	@Override
	public String getSwitchTypeCode() {
		return switchTypeCode;
	}

	/**
	 * Sets the switchType.
	 * @param switchTypeCode The switchType to set
	 */
	public void setSwitchTypeCode(String switchTypeCode) {
		this.switchTypeCode = switchTypeCode;
	}
	
	/**
	 * Sets the parentFeatureCode.
	 * @param parentFeatureCode The parentFeatureCode to set
	 */
	public void setParentFeatureCode(String parentFeatureCode) {
		// Only a real change marks the object modified; assigning the same value leaves the flag
		// as it was.
		if (didItChange(this.parentFeatureCode, parentFeatureCode)) {
			this.parentFeatureCode = parentFeatureCode;
			setIsModified(true);
		}
	}

	/** 
	 * Returns the parentFeatureCode.
	 * @return String
	 */
	@Override
	public String getParentFeatureCode() {
		return parentFeatureCode;
	}

	/** 
	 * @see strata.pswitch.Feature#checkRequiredProperties(FeatureMember)
	 */
	@Override
	public void checkRequiredProperties(FeatureMember instance)	throws RuleViolationException {
		getFeature().checkRequiredProperties(instance);
	}

	/** 
	 * @see strata.pswitch.Feature#getCompletedForm(FeatureMember, int)
	 */
	@Override
	public SS5EBaseForm getCompletedForm(FeatureMember fm, int transactionType) {
		return getFeature().getCompletedForm(fm, transactionType);
	}

	/** 
	 * @see strata.pswitch.Feature#validate(FeatureMember)
	 */
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException {
		// A RuleViolationException reaches the caller. Any other Throwable, Errors included, is
		// only logged, so the caller sees validation succeed.
		try {
			getFeature().validate(instance);
		} catch (Throwable t) {
			if (t instanceof RuleViolationException)
				throw (RuleViolationException) t;
			Log.error(t);
		}
	}

	/** 
	 * Returns the switch type feature this feature delegates to.
	 * @return Feature
	 */
	public strata.pswitch.Feature getFeature() {
		// Lazily cached. A null lookup result is not cached, so the lookup is repeated on every
		// call until it succeeds.
		if (feature != null)
			return feature;
		feature = SwitchTypeManager.getFeature(switchTypeCode, parentFeatureCode);
		return feature; 
	}

	/**
	 * @see strata.pswitch.Feature#getFeatureProperties()
	 */
	@Override
	public Collection getFeatureProperties() {
		// Never returns null. The collection is sorted in place by sequence on every call, so
		// callers always iterate in sequence order.
		if (featureProperties == null)
			featureProperties = new BOCollection();
		CollectionUtil.sort(featureProperties, FeatureProperty.SEQUENCE_COMPARATOR);
		return featureProperties;
	}

	/**
	 * @see strata.pswitch.Feature#setCode(String)
	 */
	@Override
	public void setCode(String featureCode) {
		getKey().featureCode = featureCode;
	}
	
	/**
	 * @see strata.pswitch.Feature#getCode()
	 */
	@Override
	public String getCode() {
		return getFeatureCode();
	}
	/**
	 * @see strata.pswitch.Feature#setAbbreviation(String)
	 */
	@Override
	public void setAbbreviation(String abbreviation) {
		getFeature().setAbbreviation(abbreviation);
	}

	/**
	 * @see strata.pswitch.Feature#getAbbreviation()
	 */
	@Override
	public String getAbbreviation() {
		// Only the SAFARI switch type takes its abbreviation from the switch type feature; every
		// other type uses the feature code. A null switchTypeCode throws NullPointerException
		// here.
		if (getSwitchTypeCode().equals("SAFARI"))
			return getFeature().getAbbreviation();
		else			
			return getFeatureCode();
	}

	/**
	 * @see strata.pswitch.Feature#setDescription(String)
	 */
	@Override
	public void setDescription(String description) {
		getFeature().setDescription(description);
	}

	/**
	 * @see strata.pswitch.Feature#getDescription()
	 */
	@Override
	public String getDescription() {
		return getFeature().getDescription();
	}

	/**
	 * @see strata.pswitch.Feature#getSubscriberDescription()
	 */
	@Override
	public String getSubscriberDescription() {
		return getFeature().getSubscriberDescription();
	}
	/**
	 * @see strata.pswitch.Feature#getSubscriberDescription(String)
	 */
	@Override
	public String getSubscriberDescription(String localeString) {
		return getFeature().getSubscriberDescription(localeString);
	}
	/** 
	 * @see strata.pswitch.Feature#propertyIsRequired(PropertyDef,
	 * FeatureMember)
	 */
	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		return getFeature().propertyIsRequired(propertyDef, instance);
	}

	/** 
	 * @see strata.pswitch.Feature#getSwitchMessage(FeatureMember, int)
	 */
	@Override
	public SwitchMessage getSwitchMessage(FeatureMember instance, int transactionType) {
		return getFeature().getSwitchMessage(instance, transactionType);
	}

	/**
	 * @see strata.pswitch.Feature#isSupported()
	 */
	@Override
	public boolean isSupported() {
		return getFeature().isSupported();
	}

	/**
	 * Copies default values from newf onto properties this feature already has, matched by name.
	 * Properties found only in newf are ignored. Returns true if at least one default was set.
	 */
	public boolean syncExistingFeature(SwitchFeature newf) {
		boolean reallySync = false;
		Iterator i = newf.getFeatureProperties().iterator();
		while (i.hasNext()) {
			strata.pswitch.FeatureProperty newfp = (strata.pswitch.FeatureProperty) i.next();
			strata.pswitch.FeatureProperty myfp = this.getProperty(newfp.getName());
			// A null or different current default counts as out of date.
			// SwitchFeatureProperty.getDefaultValue never returns null, so the null test only
			// matters for other property types.
			if (myfp != null && (myfp.getDefaultValue() == null || !myfp.getDefaultValue().equals(newfp.getDefaultValue()))) {
				try {
					myfp.setDefaultValue(newfp.getDefaultValue());
					reallySync = true;
				} catch(PropertyTypeException pte) {
					// A value rejected for its type is logged and skipped; the remaining
					// properties are still synced.
					Log.error(pte, "Unable tp set the default value");
				}
			}
		}
		return reallySync;
	}
	/**
	 * Creates the collection on first use and marks the feature modified on every add, duplicates
	 * included.
	 */
	public void add(SwitchFeatureProperty featureProperty){
		if(featureProperties == null){
			featureProperties = new BOCollection();
		}
		featureProperties.add(featureProperty);
		isModified = true;
	}
	/**
	 * Does nothing when no property was ever added, and leaves the modified flag untouched.
	 */
	public void remove(SwitchFeatureProperty featureProperty){ 
		if(featureProperties == null) return;
		featureProperties.remove(featureProperty);
	}
	/**
	 * Builds one SwitchFeatureProperty per property of the switch type feature, keyed by this
	 * switch and feature code. Each one copies its switch type and feature code from the source so
	 * that it can find its own switch type property later.
	 */
	public void createFeatureProperties(){
		strata.pswitch.Feature parent = getFeature();
		Iterator i = parent.getFeatureProperties().iterator();
		while(i.hasNext()){
			// Every property of the switch type feature must be a FeatureProperty, or the cast
			// throws ClassCastException.
			FeatureProperty fp = (FeatureProperty)i.next();
			SwitchFeatureProperty swFtProp = new SwitchFeatureProperty(getKey().pkSwitch, getKey().featureCode, fp.getFeaturePropertyCode());
			swFtProp.setSwitchTypeCode(fp.getSwitchTypeCode());
			swFtProp.setParFeatureCode(fp.getFeatureCode());
			swFtProp.setDefaultValue(fp.getDefaultValue());
			this.add(swFtProp);
		}
	}
	/**
	 * Returns the first property whose code matches, or null. Every element must be a
	 * SwitchFeatureProperty.
	 */
	public SwitchFeatureProperty getFeatureProperty(String fPropCode){
		// getFeatureProperties is called on every pass; it also creates the collection when it is
		// missing, which makes the direct field access below valid.
		for(int i = 0; i < getFeatureProperties().size(); i++){
			SwitchFeatureProperty swProp = (SwitchFeatureProperty)featureProperties.get(i);
			if(swProp.getFeaturePropertyCode().equals(fPropCode))
				return swProp;
		}
		return null;
	}

	/** 
	 * @see strata.pswitch.Feature#establishActionDependencies(FeatureMember)
	 */
	@Override
	public void establishActionDependencies(FeatureMember instance) {
			getFeature().establishActionDependencies(instance);
	}

	@Override
	public boolean isGroupFeature() {
		return getFeature().isGroupFeature();
	}

	public boolean isCfxFeature() {
		// True only for DMS100 features whose switch type feature is a SimpleFeature that reports
		// itself as CFX.
		if (switchTypeCode.equals("DMS100") && getFeature() instanceof SimpleFeature && 
			((SimpleFeature) getFeature()).isCfxFeature()) {
			return true;
		}
		return false;
	}

	public boolean checkKeyList(String prmKeyList, int prmKeyListInstance) {
		// Always false when the switch type feature is not a SimpleFeature; otherwise the static
		// SimpleFeature check decides.
		if (getFeature() instanceof SimpleFeature) {
			SimpleFeature feature = (SimpleFeature)getFeature(); 
			return SimpleFeature.checkKeyList(prmKeyList, prmKeyListInstance);
		}
		
		return false;
	}
	/**
	 * @see strata.pswitch.Feature#assertTrue(boolean, String, String[])
	 */
	@Override
	public void assertTrue(boolean value, String messageCode, String[] messageParameters) 
		throws RuleViolationException {
		if (!value)
			throwRuleViolation(messageCode, messageParameters);
	}

	/** 
	 * @see strata.pswitch.Feature#assertTrue(boolean, String)
	 */
	@Override
	public void assertTrue(boolean value, String messageCode) throws RuleViolationException {
		if (!value)
			throwRuleViolation(messageCode);
	}

	/** 
	 * @see strata.pswitch.Feature#assertFalse(boolean, String, String[])
	 */
	@Override
	public void assertFalse(boolean value, String messageCode, String[] messageParameters) 
		throws RuleViolationException { 
		assertTrue(!value, messageCode, messageParameters);	
	}

	/** 
	 * @see strata.pswitch.Feature#assertFalse(boolean, String)
	 */
	@Override
	public void assertFalse(boolean value, String messageCode) throws RuleViolationException {
		assertTrue(!value, messageCode);	
	}

	/** 
	 * @see strata.pswitch.Feature#throwRuleViolation(String, String[])
	 */
	@Override
	public void throwRuleViolation(String messageCode, String[] messageParameters) throws RuleViolationException {
		FeatureActionMsg msg = new FeatureActionMsg(messageCode, messageParameters);
		throw new RuleViolationException(msg);
	}
	/** 
	 * @see strata.pswitch.Feature#throwRuleViolation(String)
	 */
	@Override
	public void throwRuleViolation(String messageCode) throws RuleViolationException {
		FeatureActionMsg msg = new FeatureActionMsg(messageCode);
		throw new RuleViolationException(msg);
	}
	/** 
	 * @see strata.pswitch.Feature#isPropertyEditable(FeaturePropertyMember)
	 */
	@Override
	public boolean isPropertyEditable(FeaturePropertyMember property) {
		return getFeature().isPropertyEditable(property);				
	}
	/** 
	 * @see strata.pswitch.Feature#isIgnoreEditablePermission(FeaturePropertyMember)
	 */
	@Override
	public boolean isIgnoreEditablePermission(FeaturePropertyMember property) {
		return getFeature().isIgnoreEditablePermission(property);				
	}
	/** 
	 * @see strata.pswitch.Feature#getFeatureCategory()
	 */
	@Override
	public String getFeatureCategory() {
		return getFeature().getFeatureCategory();
	}
	/** 
	 * @see strata.pswitch.Feature#assertCanUndo(FeatureAction)
	 */
	@Override
	public void assertCanUndo(FeatureAction action) throws RuleViolationException {
		getFeature().assertCanUndo(action);
	}
	/** 
	 * @see strata.pswitch.Feature#determinePropertiesOnStnCopy(FeatureMember)
	 */
	@Override
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		getFeature().determinePropertiesOnStnCopy(copiedMember);
	}
	
	/**
	 * Default lookup order: the customer's default valid value, then a non-empty Config override,
	 * then the property's own default. Returns "" when no property has that name.
	 */
	@Override
	public String getPropertyDefaultValue(Integer pkCustomer, String name) {
		
		Iterator i = getFeatureProperties().iterator();
		while (i.hasNext()) {
			strata.pswitch.FeatureProperty fp = (strata.pswitch.FeatureProperty) i.next();
			if (fp.getName().equals(name)) {
				// Valid values are consulted when a customer is given and the property is a
				// FeatureProperty with valid values. They are also consulted when the property is
				// a SwitchFeatureProperty whose switch type property has valid values, even if
				// pkCustomer is null.
				if ((pkCustomer != null && fp instanceof FeatureProperty && ((FeatureProperty) fp).validValuesFlag) || (fp instanceof SwitchFeatureProperty && (((FeatureProperty) ((SwitchFeatureProperty) fp).getFeatureProperty()).validValuesFlag))) {
					// A default valid value configured for the customer takes precedence;
					// otherwise fall back to the config override and then the property default.
					BOCollection fpvvs = AdminManager.getAdminManager().getUserFeatureValidValues(pkCustomer,fp);
					Iterator iter = fpvvs.iterator();
					while (iter.hasNext()) {
						FeaturePropertyValidValue fpvv = (FeaturePropertyValidValue) iter.next();
						
						// A valid value is taken only if switch type, feature code and property
						// code all match and it is marked as the default; the first such value
						// wins.
						if ( ((FeaturePropertyValidValueBOKey)fpvv.getBOKey()).switchtype.equals(fp.getSwitchTypeCode()) && 
							((FeaturePropertyValidValueBOKey)fpvv.getBOKey()).featureCode.equals(fp.getFeatureCode()) && 
							((FeaturePropertyValidValueBOKey)fpvv.getBOKey()).featurePropertyCode.equals(name) && 
							((FeaturePropertyValidValueBOKey)fpvv.getBOKey()).defaultVal == true)
							return ((FeaturePropertyValidValueBOKey)fpvv.getBOKey()).validValue;
					}
					
				}
				// For switch type DMS100, feature code F1 and property P1 the key is
				// "strata.pswitch.DMS100.F1.P1". An empty value counts as no override.
				String overRideDefaultValue = strata.common.Config.getProperty("strata.pswitch."+this.getSwitchTypeCode()+"."+ this.getFeatureCode()+"."+name);
				if (overRideDefaultValue != null && !overRideDefaultValue.equals("")) return overRideDefaultValue;
				return fp.getDefaultValue();
			}
		}
		return "";
	}
	
	/** 
	 * @see strata.pswitch.Feature#checkAction(int, FeatureMember)
	 */
	@Override
	public void checkAction(int actionTypeCode, FeatureMember featureMember) throws RuleViolationException {
		getFeature().checkAction(actionTypeCode, featureMember);
	}

	@Override
	public void doFeatureCommandCheck(FeatureCommandIF cmd,
            SwitchConnection con) {
        getFeature().doFeatureCommandCheck(cmd, con);
    }
	/**
	 * The feature code alone, so features of different switches print the same.
	 */
	@Override
	public String toString(){
		return getFeatureCode();
	}

    /**
     * @see strata.pswitch.Feature#getCurSwitchCmdCnt()
     */
    @Override
    public int getCurSwitchCmdCnt() {
        return getFeature().getCurSwitchCmdCnt();
    }
    /**
     * @see strata.pswitch.Feature#setCurSwitchCmdCnt(int)
     */
    @Override
    public void setCurSwitchCmdCnt(int curSwitchCmdCnt) {
        getFeature().setCurSwitchCmdCnt(curSwitchCmdCnt);
    }

    /**
     * @see strata.pswitch.Feature#getRequiredSwitchCmds()
     */
    @Override
    public int getRequiredSwitchCmds() {
        return getFeature().getRequiredSwitchCmds();
    }
    /**
     * @see strata.pswitch.Feature#setRequiredSwitchCmds(int)
     */
    @Override
    public void setRequiredSwitchCmds(int requiredSwitchCmds) {
        getFeature().setRequiredSwitchCmds(requiredSwitchCmds);
    }

    /** 
     * @see strata.pswitch.Feature#getRollBackMessage(FeatureMember, int)
     */
    @Override
    public SwitchMessage getRollBackMessage(FeatureMember instance, int actionType) {
        return getFeature().getRollBackMessage(instance, actionType);   
    }
    
	@Override
	public Object getSwitchMessageObject(FeatureMember fm, int transactionType){
		return getFeature().getSwitchMessageObject(fm,transactionType);
	}

	/** 
     * @see strata.pswitch.Feature#setDefaultValues(FeatureMember)
     */
    @Override
    public void setDefaultValues(FeatureMember instance) {
    }
	/** 
     * @see strata.pswitch.Feature#isMultiInstancePerKeyFeature()
     */
    @Override
    public boolean isMultiInstancePerKeyFeature() {
        return getFeature().isMultiInstancePerKeyFeature();
    }

}
