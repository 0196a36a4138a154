package strata.common.bo;

import strata.common.service.admin.AdminManager;
import strata.subscriber.selfcare.SelfCareService;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.Unimplemented;

/**
 * This encapsulates a <Code>SelfCareProperty</Code>
 *
 * @see strata.subscriber.selfcare.SelfCareService
 *
 */

public class SelfCareProperty extends BO {

    public static final String    LAST_LOGIN_TIME = "lastLoginTime";

    private String                name;
    private Integer               pkSelfCare;
    private String                value;
    private SelfCareService       selfCare;


    /**
     * Creates a <Code>SelfCareProperty</Code> and initializes it's <Code>SelfCarePropertyBOKey</Code>
     */

    public SelfCareProperty() {
        setBOKey( new SelfCarePropertyBOKey());
    }



    /**
     * Creates a self-care property.
     * @param key BOK that identifies this property.
     */
    public SelfCareProperty(SelfCarePropertyBOKey key) {
        setBOKey( key);
    }


    /**
     * This constructor creates a <Code>SelfCareProperty</Code> object for an empty <Code>SelfCarePropertyBOKey</Code>
     * and sets the <Code>name</Code> and <Code>value</Code> of the object
     * from the specified <Code>PropertyDef</Code>.
     */
    public SelfCareProperty( PropertyDef propDef) {
       this();
       name = propDef.getName();
       // propDef must be non-null; its name and default value are copied while the key stays
       // empty.
       value= propDef.getDefaultValue();
     }

    /**
     * Returns the <Code>SelfCarePropertyBOKey</Code> that identifies the <Code>SelfCareProperty</Code>
     * @return <Code>SelfCarePropertyBOKey</Code>
     */
    public SelfCarePropertyBOKey getKey() {
        return (SelfCarePropertyBOKey) getBOKey();
    }



    /**
     * Returns the self-care property SID.
     * @return SelfCareProperty object ID
     */
    public Integer getSID() {
        // Same value as getKey().getSelfCarePropertySID().
        return ((SelfCarePropertyBOKey) getBOKey()).getSelfCarePropertySID();
    }

    public SelfCareService getSelfCare() {
        return selfCare;
    }

    public void setSelfCare(SelfCareService selfCare) {
        this.selfCare = selfCare;
    }

   public String getAbbreviation() {
      // Looks the definition up by name and uses it without a null check.
      return getPropertyDef().getAbbreviation();
   }


   /**
    * Returns the user property def that defines this property.
    * @return a <Code>PropertyDef</Code>
    */
  public PropertyDef getPropertyDef() {
      // Looked up by name on every call, so renaming changes the definition, type and sequence
      // this property reports.
      return AdminManager.getAdminManager().getUserPropertyDef(name);
  }



    /**
     * This method throws the Unimplemented exception.
     */
	public void setPropertyDef( PropertyDef propertyDef) {
		throw new Unimplemented();
	}


   /**
    * Boolean indicating whether a property in the property list is required
    * @return always <Code>true</Code>
    */
	public boolean isRequired() {
      // Every self-care property counts as required, whatever its definition says.
      return true;
   }



 	/**
    * Gets the property name
    */
  	public String getName() {
		return name;
	}

   public void setName( String name) {
      if( didItChange( this.name, name)) {
         this.name = name;
         setIsModified( true);
      }
   }


	/**
    * Set the property value
    */
	public void setValue( String value) throws PropertyTypeException {
      // The value is stored as given, with no type check here; only a real change marks the object
      // modified.
      if( didItChange( this.value, value)) {
         this.value = value;
         setIsModified( true);
      }
	}

	/**
    * Get the property value, or an empty string if it is not set
    */
	public String getValue() {
      // Null reads as empty here, but getValueSID, valueEquals and toString use the raw field and
      // still see null.
      if ( value == null)
         return "";

      return value;
   }

  /**
    * Creates the Object that reflects more clearly what a property
    * represents, based on the property type.
    * @see strata.util.PropertyType#getValueSID
    */
  public Object getValueSID() {
    return getType().getValueSID( this, value );
  }



  /**
    * Gets the property type of a <Code>SelfCareProperty</Code>
    * @return a PropertyType {@link strata.util.PropertyType}
    */
  public strata.util.PropertyType getType() {
		return getPropertyDef().getType();
  }

  /**
    * Compares the property value with a particular value.
    */
  public boolean valueEquals(String value) {
    return PropertyUtil.valueEqualsValue(this.value , value);
  }
  

  /**
   * returns a String value like : "name=value"
   */
  @Override
  public String toString() {
    // A null value prints as text, e.g. "lastLoginTime=null".
    return name + "=" + value;
  }


	/**
   * Gets the <Code>SelfCareProperty</Code> sequence.
   */
   public Integer getSequence() {
      // The definition must be a SelfCarePropertyDef, or the cast throws ClassCastException.
      SelfCarePropertyDef def = (SelfCarePropertyDef)getPropertyDef();
      return def.getSequence();
   }
 
}
