package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.util.DescribedEnumValue;
import strata.util.StringUtil;

/**
 * Ordering uses abbreviation then description, while equality uses only the code. Two elements
 * with different codes but the same text compare as 0 and collapse in sorted sets.
 */
public class PropertyTypeEnum extends BO implements DescribedEnumValue, Comparable {
    
  static final long serialVersionUID = -8082450413469898637L;

  public PropertyTypeEnum() {
        setBOKey(new PropertyTypeEnumBOKey());
    }

    public PropertyTypeEnum(PropertyTypeEnumBOKey key) {
        setBOKey(key);
    }

    public PropertyTypeEnum(String propertyTypeElement, String propertyTypeCode, Integer propertyTypePkgSID) {
        this(new PropertyTypeEnumBOKey(propertyTypeElement, propertyTypeCode, propertyTypePkgSID));
    }

    public PropertyTypeEnumBOKey getKey() {
        return (PropertyTypeEnumBOKey) getBOKey();
    }

  public String getAbbreviation() {
    return abbreviation;
  }

  public void setAbbreviation(String abbreviation) {
    this.abbreviation = abbreviation;
  }

  /**
   * Gets the description for the PropertyTypeEnum in the current user's Locale.
   * If not available then tries next Locale, till the default one 
   * Only use this method to get the description for the PropertyTypeEnum in the current user's Locale , 
   * as it returns the text which is needed
   * @return description value in current User's locale, else default one, if current one is not available
   */
  public String getDescription() {
      // Uses the JVM default locale string, such as "en_US", not a per-user setting.
      return getDescription(Locale.getDefault().toString());
  }
  
   
  /**
   * It get the description for the PropertyTypeEnum in the LocaleString passed.
   * Returns null of it does not exists.
   * Should not be used to fetch description String amd populate the UI,
   * as it does not fallback it to default Locale, as required.
   * But can be used to fetch the description values that should be displayed to the Admin while rendering the UI.
   * It should not be used in setters and getters of BO classes.
   * @param localeString 
   * @return description value in locale passed
   */
  public String getDescriptionStrict(String localeString) {
	    
	  String  retval  = "";
	  
	  if(descriptions == null) {
		  return "";
	  }
	  retval = (String)descriptions.get(localeString);
	  
	  return retval;
  }
  


  /**
   * An empty entry falls back through DBUtil's next locales until one is non-empty. If the chain
   * ends first, the last lookup is returned, which may be null or empty.
   */
  public String getDescription(String localeString) {
    
	String  retval  = "";
	
	if(descriptions == null) {
		return "";
	}
	
		
	retval = (String)descriptions.get(localeString);
    if(StringUtil.isEmpty(retval)) {
        while(true) {
	      if(DBUtil.isNextLocale(localeString)){
	          localeString = DBUtil.getNextLocaleString(localeString);
	    	  retval = (String)descriptions.get(localeString);
	    	  if(!StringUtil.isEmpty(retval)) {
	    		  return retval;
	    	  }
	      } else {
			  return retval;
	      }
	    }
    }
	  
		return retval;
	  
  }

  /**
   * Intentionally ignored; descriptions are filled only through the public map.
   */
  public void setDescription(String value) {
  }

  public String getCode() {
    return getKey().propertyTypeElement;
  }

  public void setCode(String code) {
    getKey().propertyTypeElement = code;
  }

  public int compareTo(Object obj) {
    // Any other type sorts after this one. A null abbreviation throws.
    if (!(obj instanceof PropertyTypeEnum)) {
      return -1;
    }
    if (!this.abbreviation.equals(((PropertyTypeEnum) obj).abbreviation)) {
      return this.abbreviation.compareTo(((PropertyTypeEnum) obj).abbreviation);
    }
    if (!this.getDescription().equals(((PropertyTypeEnum) obj).getDescription())) {
      return this.getDescription().compareTo(((PropertyTypeEnum) obj).getDescription());
    }
    return 0;
  }

  /**
   * Hashes the code, so the code must be non-null before the element goes into a hashed
   * collection.
   */
  public int hashCode() {
    return this.getCode().hashCode();
  }

  public boolean equals(Object obj) {
    if (obj == null || this.getClass() != obj.getClass()) {
      return false;
    }
    PropertyTypeEnum pte = (PropertyTypeEnum) obj;
    if (!this.getCode().equals(pte.getCode())) {
      return false;
    }
    return this.getKey().propertyTypeElement.equals(pte.getKey().propertyTypeElement);
  }

  public String toString() {
    return this.getDescription();
  }
  /**
   * Keyed by locale string such as "en_US".
   */
  public HashMap  descriptions = new HashMap();
  public String   abbreviation;
  public Integer  displaySequence = 0;

@Override
public Integer getDisplaySequence() {
	return displaySequence;
}

@Override
public void setDisplaySequence(Integer displaySequence) {
	this.displaySequence = displaySequence;
}
}
