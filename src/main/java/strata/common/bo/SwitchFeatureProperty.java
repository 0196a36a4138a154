/*
 * Models one feature property of a particular switch, identified by a key of switch, feature code
 * and property code. It stores its own default value, and forwards descriptive metadata such as
 * description, abbreviation, type, locale, sequence and folder to a switch type feature property.
 * The switch type property is found through SwitchTypeManager using switchTypeCode, parFeatureCode
 * and this property's code, and is then cached. Setters for forwarded attributes change that
 * switch type property, not this object. Only setDefaultValue marks this object as modified.
 */
package strata.common.bo;

import java.io.Serializable;

import strata.common.service.switchtype.SwitchTypeManager;

public class SwitchFeatureProperty extends BO implements strata.pswitch.FeatureProperty, Serializable {
	
	static final long serialVersionUID = -7431227397959989808L;
	public String defaultValue;
	public String switchTypeCode;
	public String parFeatureCode;
	/**
	 * Switch type property returned by the lookup in getFeatureProperty; it stays null until a
	 * lookup returns a non-null result.
	 */
	private strata.pswitch.FeatureProperty parFtProp = null; 

	/**
	 * The fresh key's codes start as null, so getName and getFeatureCode return null until the key
	 * is filled in.
	 */
	public SwitchFeatureProperty() {
		setBOKey(new SwitchFeaturePropertyBOKey());
	}
	
	public SwitchFeatureProperty(SwitchFeaturePropertyBOKey key) {
		setBOKey(key);
	}

	/**
	 * @param pkSwitch
	 * @param featureCode
	 * @param featurePropertyCode
	 */
	public SwitchFeatureProperty(
		Integer pkSwitch,
		String featureCode,
		String featurePropertyCode) {
		this(new SwitchFeaturePropertyBOKey(pkSwitch, featureCode, featurePropertyCode));
	}

	/**
	 * Returns the switch type feature property this property delegates to.
	 * @return FeatureProperty
	 */
	public strata.pswitch.FeatureProperty getFeatureProperty() {
		// A null lookup result is not cached, so each call asks SwitchTypeManager again. A cached
		// result is not cleared when switchTypeCode or parFeatureCode change, so set both before
		// the first forwarded call.
		if (parFtProp != null)
			return parFtProp;
		// The lookup uses parFeatureCode, not the feature code held in this object's key.
		parFtProp =
			SwitchTypeManager.getFeatureProperty(
				getSwitchTypeCode(),
				getParFeatureCode(),
				getFeaturePropertyCode());
		return parFtProp;
	}

	/*
	 * @see strata.pswitch.FeatureProperty#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String descr) {
		// Writes to the forwarded switch type property rather than to a field of this object.
		getFeatureProperty().setDescription(descr);
	}

	/*
	 * @see strata.pswitch.FeatureProperty#getDescription()
	 */
	@Override
	public String getDescription() {
		return getFeatureProperty().getDescription();
	}
	
	/*
	 * @see strata.pswitch.FeatureProperty#getSubscriberDescription()
	 */
	@Override
	public String getSubscriberDescription() {
		return getFeatureProperty().getSubscriberDescription();
	}
	
	/*
	 * @see strata.pswitch.FeatureProperty#getSubscriberDescription(String)
	 */
	@Override
	public String getSubscriberDescription(String localeString) {
		return getFeatureProperty().getSubscriberDescription(localeString);
	}

    	
    	@Override
    	public boolean isCalculatedProperty() {
		// Fills the cache through getFeatureProperty if needed; stays false when no switch type
		// property is found.
		if (getFeatureProperty() != null)
			return parFtProp.isCalculatedProperty();
		return false;
    	}

	/*
	 * @see strata.pswitch.FeatureProperty#setAbbreviation(java.lang.String)
	 */
	@Override
	public void setAbbreviation(String abbr) {
		getFeatureProperty().setAbbreviation(abbr);
	}

	/*
	 * @see strata.pswitch.FeatureProperty#getAbbreviation()
	 */
	@Override
	public String getAbbreviation() {
		return getFeatureProperty().getAbbreviation();
	}

	public SwitchFeaturePropertyBOKey getKey() {
		// The cast succeeds when the key set through setBOKey is a SwitchFeaturePropertyBOKey, as
		// all three constructors arrange.
		return (SwitchFeaturePropertyBOKey) getBOKey();
	}

	/*
	 * @see strata.pswitch.FeatureProperty#setDefaultValue(java.lang.String)
	 */
	@Override
	public void setDefaultValue(String value) {
		// didItChange decides whether to assign, so setting the current value again leaves the
		// modified flag untouched.
		if (didItChange(defaultValue, value)) {
			defaultValue = value;
		setIsModified(true);
	}
	}

	/**
	 * @return the defaultValue for this property
	 */
	@Override
	public String getDefaultValue() {
		// A null default is replaced by an empty string and stored, so this getter never returns
		// null.
		if (defaultValue == null)
		defaultValue = "";
		return defaultValue;
	}
	
	/*
	 * @see strata.pswitch.FeatureProperty#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) {
		getFeatureProperty().setName(name);
	}

	/**
	 * @return the name of this property
	 */
	@Override
	public String getName() {
		// Reads the property code from this object's key instead of asking the forwarded property.
		return getKey().featurePropertyCode;
	}

	/*
	 * @see strata.pswitch.FeatureProperty#getType()
	 */
	@Override
	public strata.util.PropertyType getType() {
		return getFeatureProperty().getType();
	}

	/*
	 * @see strata.pswitch.FeatureProperty#setType(strata.util.PropertyType)
	 */
	@Override
	public void setType(strata.util.PropertyType propertyType) {
		getFeatureProperty().setType(propertyType);
	}

	/*
	 * @see strata.pswitch.FeatureProperty#getPropertyTypeCode()
	 */
	@Override
	public String getPropertyTypeCode() {
		return getFeatureProperty().getPropertyTypeCode();
	}

	/*
	 * @see strata.pswitch.FeatureProperty#setPropertyTypeCode(java.lang.String)
	 */
	@Override
	public void setPropertyTypeCode(String propertyTypeCode) {
		getFeatureProperty().setPropertyTypeCode(propertyTypeCode);
	}

	@Override
	public int getPropertyTypePackageID() {
		return getFeatureProperty().getPropertyTypePackageID();
	}

	@Override
	public void setPropertyTypePackageID(Integer propTypePackageID) {
		getFeatureProperty().setPropertyTypePackageID(propTypePackageID);
	}

	/*
	 * @see strata.pswitch.FeatureProperty#setPkLocaleCode(java.lang.String)
	 */
	@Override
	public void setPkLocaleCode(String pkLocaleCode) {
		getFeatureProperty().setPkLocaleCode(pkLocaleCode);
	}

	/*
	 * @see strata.pswitch.FeatureProperty#getPkLocaleCode()
	 */
	@Override
	public String getPkLocaleCode() {
		return getFeatureProperty().getPkLocaleCode();
	}

	/*
	 * @see strata.pswitch.FeatureProperty#setSequence(java.lang.Integer)
	 */
	@Override
	public void setSequence(Integer sequence) {
		getFeatureProperty().setSequence(sequence);
	}

	/*
	 * @see strata.pswitch.FeatureProperty#getSequence()
	 */
	@Override
	public Integer getSequence() {
		return getFeatureProperty().getSequence();
	}

	/*
	 * @see strata.pswitch.FeatureProperty#setFolderName(java.lang.String)
	 */
	@Override
	public void setFolderName(String folName) {
		getFeatureProperty().setFolderName(folName);
	}

	/*
	 * @see strata.pswitch.FeatureProperty#getFolderName()
	 */
	@Override
	public String getFolderName() {
		return getFeatureProperty().getFolderName();
	}

	/**
	 * @return the featurePropertyCode of this SwitchFeatureProperty
	 */
	@Override
	public String getFeaturePropertyCode() {
		// Returns the same value as getName, which is the key's featurePropertyCode.
		return getName();
	}

        @Override
        public String getFeatureCode() {
          // Comes from the key and is a separate field from parFeatureCode, which drives the
          // lookup.
          return getKey().featureCode;
        }

	/** 
	 * Returns the switchTypeCode.
	 * @return String
	 */
	@Override
	public String getSwitchTypeCode() {
		return switchTypeCode;
	}

	/**
	 * Sets the switchTypeCode.
	 * @param switchTypeCode The switchTypeCode to set
	 */
	public void setSwitchTypeCode(String switchTypeCode) {
		this.switchTypeCode = switchTypeCode;
	}

	/** 
	 * Returns the parFeatureCode.
	 * @return String
	 */
	public String getParFeatureCode() {
		return parFeatureCode;
	}

	/**
	 * Sets the parFeatureCode.
	 * @param parFeatureCode The parFeatureCode to set
	 */
	public void setParFeatureCode(String parFeatureCode) {
		this.parFeatureCode = parFeatureCode;
	}

	@Override
	public String toString() {
		// With switchTypeCode "S1", feature code "F" and property code "P", this returns "S1:F:P";
		// any null part appears as the text "null".
		return getSwitchTypeCode() + ":" + getFeatureCode() + ":" + getFeaturePropertyCode();
	}

}
