/*
 * Business object for one named IDP property value. Its definition, type, abbreviation and
 * sequence are looked up by name through AdminManager on each call. IDP builds these objects from
 * definitions, and IDPPropertyState captures and restores a name/value pair for IDP's state
 * handling.
 */
package strata.common.bo;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;
import strata.util.Unimplemented;

public class IDPProperty extends BO implements Property, SequenceNumbered {

  public String name;

  public Integer pkIDP;

  public String value;

  private IDP idp;

  /** Construct a new IDPProperty. 
   */
  public IDPProperty() {
    setBOKey(new IDPPropertyBOKey());
  }

  public IDPProperty(IDPPropertyBOKey key) {
    setBOKey(key);
  }

  /**
   * Starts from the definition's default. setValue marks the new property modified, and its
   * declared PropertyTypeException is dropped here.
   */
  public IDPProperty(PropertyDef propDef) {
    this();
    name = propDef.getName();
    try {
      setValue(propDef.getDefaultValue());
    }
    catch (PropertyTypeException e) {
    }
  }

  public IDPPropertyBOKey getKey() {
  	return (IDPPropertyBOKey)getBOKey();
  }

  public Integer getSID() {
  	return getKey().getIDPPropertySID();
  }

  public void setIDP(IDP idp) {
  	this.idp = idp;
  }

  public IDP getIDP() {
  	return idp;
  }

  /** 
   * @see strata.util.Property#setPropertyDef(PropertyDef)
   */
  public void setPropertyDef(PropertyDef propertyDef) {
    // The definition always comes from the name, so it cannot be set directly.
    throw new Unimplemented();
  }

  public String getAbbreviation() {
    return getPropertyDef().getAbbreviation();
  }

  /** 
   * @see strata.util.Property#getPropertyDef()
   */
  public PropertyDef getPropertyDef() {
    // No reference is kept; each call resolves the definition by the current name.
    return AdminManager.getAdminManager().getIDPPropertyDef(name);
  }

  /** 
   * @see strata.util.Property#isRequired()
   */
  public boolean isRequired() {
    return true;
  }

  /** 
   * @see strata.util.Property#getName()
   */
  public String getName() {
    return name;
  }

  /** 
   * @see strata.util.Property#setValue(String)
   */
  public void setValue(String value) throws PropertyTypeException {
    this.value = value;
    setIsModified(true);
  }

  /** 
   * @see strata.util.Property#getValue()
   */
  public String getValue() {
    return value;
  }

  /**
   * @see strata.util.Property#getValueSID()
   */
  public Object getValueSID() {
    // Delegates to the property type from the definition to turn the raw value into its SID form.
    return getType().getValueSID(this, value);
  }

  /** 
   * @see strata.util.Property#getType()
   */
  public strata.util.PropertyType getType() {
    return getPropertyDef().getType();
  }

  /** 
   * @see strata.util.Property#valueEquals(String)
   */
  public boolean valueEquals(String value) {
    return PropertyUtil.valueEqualsValue(this.value, value);
  }

  /** 
   * @see strata.util.Property#isEditable()
   */
  public boolean isEditable() {
    // verifyDate and stnsVerifiedCount are read-only; every other property is editable.
    return (getPropertyDef().getName().equals("verifyDate") || getPropertyDef()
        .getName().equals("stnsVerifiedCount")) ? false : true;
  }

  public String toString() {
    return name + "=" + value;
  }

	/**
	 * Sequence comes from the definition, which IDP's sorting of its properties can use through
	 * SequenceNumbered.
	 */
	public Integer getSequence() {
		IDPPropertyDef def = 
			(IDPPropertyDef)getPropertyDef();
		return def.getSequence();
	}

	public BOState computeState() {
		return new IDPPropertyState(this);
	}

	public void setState(BOState state) {
		state.setStateOfBO(this);
	}

	/**
	 * Holds only name and value; keys and flags are not captured.
	 */
	public static class IDPPropertyState implements BOState {

		private String propName;
		private String propValue;

		public IDPPropertyState(IDPProperty property) {
			this.propName = property.getName();
			this.propValue = property.getValue();
		}

		public String getName() {
			return propName;
		}

		/**
		 * Restore failures are logged through Log.error rather than thrown.
		 */
		public void setStateOfBO(BO bo) {
			try {
				IDPProperty property = (IDPProperty)bo;
				property.setValue(propValue);
			}
			catch(Exception exp) {
				Log.error(exp);
			}				
		}

		/**
		 * Compares values only. IDPState pairs states by name before calling this, so names are
		 * not checked here.
		 */
		public boolean isDifferentState(BOState state) {
			IDPPropertyState paramState = (IDPPropertyState)state;

			if(StringUtil.isDifferent(paramState.propValue, propValue)) {
				return true;
			}
			return false;
		}
	}

  /** 
   * @see strata.common.bo.BO#setIsPersistent(boolean)
   */
  public void setIsPersistent(boolean value) {
    super.setIsPersistent(value);
  }

  /** 
   * @see strata.common.bo.BO#setIsModified(boolean)
   */
  public void setIsModified(boolean value) {
    super.setIsModified(value);
  }

  /** 
   * @see strata.common.bo.BO#setIsPersistable(boolean)
   */
  public void setIsPersistable(boolean value) {
    super.setIsPersistable(value);
  }
}
