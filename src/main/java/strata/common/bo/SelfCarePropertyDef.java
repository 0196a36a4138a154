package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;
import strata.util.Unimplemented;

/**
 * This encapsulates a property definition for self-care properties
 */

public class SelfCarePropertyDef extends BO implements PropertyDef, SequenceNumbered
{

   /**
    * Starts at 0. getPropertyTypePackageID unboxes it, so setting it to null makes that getter
    * throw NullPointerException.
    */
   private Integer  propertyTypePackageSID = 0;

  /**
    * propertyTypeCode for the category
    */
   private String  propertyTypeCode;


   /**
   * descriptions
   */
  private HashMap descriptions;


  /**
    * default value for the property
    */
   private String defaultValue = "";

   /**
    * Starts at 0 rather than null.
    */
   private Integer sequence = 0;

  /**
   * abbreviations
   */
  private HashMap abbreviations;

	/**
    * Creates a <Code>SelfCarePropertyDef</Code> object and initialize it's <Code>SelfCarePropertyDefBOKey</Code>.
    */
	public SelfCarePropertyDef() {
            // Both maps start empty, so lookups give empty results until a setter replaces them.
            this.abbreviations = new HashMap();
            this.descriptions  = new HashMap();
            setBOKey( new SelfCarePropertyDefBOKey());
	}

	/**
	 * Returns SC Property composite key (identifier).
	 * @return SC Property composite key
	 */
	public SelfCarePropertyDefBOKey getKey () {
		return (SelfCarePropertyDefBOKey) getBOKey ();
	}

    /**
     *
     * Get the name
     */
    @Override
    public String getName() {
        // The name lives in the key, so renaming changes the definition's identity.
        return getKey ().getName ();
    }

    /**
     *
     * Set it's name
     */
    @Override
    public void setName( String name) {
        getKey ().setName (name);
    }

    /**
     *
     * Get the default value for this property
     */
	@Override
	public String getDefaultValue () {
            return defaultValue;
	}

    /**
     *
     * Set the default value for this property
     */
    @Override
    public void setDefaultValue( String value) {
        this.defaultValue = value;
    }

  /**
    * Sets abbreviations
    */
  public void setAbbreviations( HashMap h) {
    // The map is kept as given, not copied; a null map makes getAbbreviation return an empty
    // string.
    this.abbreviations = h;
  }


   /**
    * Gets the field abbreviation that is related with user
    * locale.
    * @return a String with the abbreviation
    */
  @Override
  public String getAbbreviation() {
    // Uses the JVM default locale.
    return getAbbreviation( Locale.getDefault().toString());
  }


   /**
    * Gets the field abbreviation for the given locale, falling back
    * to the next locales in turn.
    * @return a String with the abbreviation
    */
  public String getAbbreviation(String localeString) {
     String retval = "";
     if ( abbreviations == null)
         return "";
     
     // A non-empty entry for the exact locale string wins. Otherwise the DBUtil fallback chain is
     // walked and the first non-empty entry is returned.
     retval = (String)abbreviations.get( localeString );
     if (StringUtil.isEmpty(retval)) {
         while (DBUtil.isNextLocale( localeString )) {
             localeString = DBUtil.getNextLocaleString( localeString );
             retval = (String)abbreviations.get( localeString );
             if (!StringUtil.isEmpty(retval))
                 return retval;
         }
     }
     // When nothing in the chain matches, this is the last lookup result, which may be null or
     // empty.
     return retval;
  }

  /**
    * Sets descriptions
    */
  public void setDescriptions( HashMap h) {
    // The map is kept as given, not copied; a null map makes getDescription return an empty
    // string.
    this.descriptions = h;
  }

 /**
  * Gets the field description that is related with user
  * locale.
  * @return a String with the description
  */
  @Override
  public String getDescription() {
    return getDescription( Locale.getDefault().toString());
  }

   /**
    * Gets the field description for the given locale, falling back
    * to the next locales in turn.
    * @return a String with the description
    */
  public String getDescription(String localeString) {
     String retval = "";
     if ( descriptions == null)
         return "";
     
     // Same fallback as getAbbreviation, and likewise may return null when no locale matches.
     retval = (String)descriptions.get( localeString );
     if (StringUtil.isEmpty(retval)) {
         while (DBUtil.isNextLocale( localeString )) {
             localeString = DBUtil.getNextLocaleString( localeString );
             retval = (String)descriptions.get( localeString );
             if (!StringUtil.isEmpty(retval))
                 return retval;
         }
     }
     return retval;
  }

     /**
     * Sets the propertyTypeCode for the property definition
     * @param propertyTypeCode
     */
	public void setPropertyTypeCode( String propertyTypeCode) {
		this.propertyTypeCode = propertyTypeCode;
	}

	/**
    * Gets propertyTypeCode for the property definition.
    *
    * @return propertyTypeCode
    */
	@Override
	public String getPropertyTypeCode() {
            return propertyTypeCode;
	}

   /**
	* Sets the propType Package system id for property definition
    * @param propertyTypePackageSID
    */
   public void setPropertyTypePackageSID( Integer propertyTypePackageSID) {
       this.propertyTypePackageSID = propertyTypePackageSID;
   }

   /**
    * Gets the propType Package system id for the property definition
    * @return int propTypePackageSid
    */
   @Override
   public int getPropertyTypePackageID() {
      // Throws NullPointerException if the package SID was set to null.
      return propertyTypePackageSID.intValue();
   }

   /**
    * Get the property type of this property definition
    * @return a <Code>PropertyType</Code> object
    * @see strata.util.PropertyType
    */
	@Override
	public strata.util.PropertyType getType() {
      // Resolved on every call from package SID and type code; nothing is cached here.
      return PropertyTypeManager.getType (propertyTypePackageSID, propertyTypeCode);
	}


	/**
    * Set the property type code and package.
    * @exception Unimplemented
    */
	@Override
	public void setType( strata.util.PropertyType type) {
      // Always throws; set the type through setPropertyTypeCode and setPropertyTypePackageSID.
      throw new Unimplemented();
   }


   public int compareTo( Object obj) {
      PropertyDef propDef = (PropertyDef)obj;
      return getName().compareTo( propDef.getName());
   }

   @Override
   public String toString() {
      // Calls getName on the resolved type without a null check.
      return "[type=" + this.getType().getName() + ", name=" + this.getName() + ",defaultValue=" + this.getDefaultValue() + "]";
   }


	@Override
	public Integer getSequence() {
      		return sequence;
	}

	public void setSequence(Integer sequence) {
                this.sequence = sequence;
	}
}
