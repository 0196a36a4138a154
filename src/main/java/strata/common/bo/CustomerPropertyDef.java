/*
 * Describes a customer-defined property: a name held in its key, a default value, a property type
 * named by a package SID and a type code, a sequence number, and abbreviation and description text
 * stored per locale string. The two text lookups try the requested locale first. If that gives an
 * empty value, they follow the fallback chain from DBUtil. getType resolves the type through
 * PropertyTypeManager on each call instead of storing it, so toString also depends on that lookup.
 * compareTo orders definitions by name.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;
import strata.util.Unimplemented;

public class CustomerPropertyDef extends BO implements PropertyDef,SequenceNumbered
{
  /**
   * Defaults to 0 instead of null; getPropertyTypePackageID unboxes it, so setting it to null
   * makes that getter throw a NullPointerException.
   */
  public Integer propertyTypePackageSID = new Integer(0);
  
  public String propertyTypeCode;
  public String defaultValue = "";
  
  public Integer sequence = new Integer (0);
  
  /**
   * Maps a locale string, in Locale.toString form, to the abbreviation text; descriptions below
   * uses the same keys for the description text.
   */
  public HashMap abbreviations = new HashMap();
  public HashMap descriptions = new HashMap();

  public CustomerPropertyDef()
  {
      // The key must exist before getName or setName is called, because both go through getKey's
      // cast of the stored BOKey.
      setBOKey(new CustomerPropertyDefBOKey());
  }
  
  public CustomerPropertyDefBOKey getKey(){
	  return (CustomerPropertyDefBOKey)getBOKey();
  }
  
  public void setName(String name)
  {
      getKey().setName(name);
  }
  
  public String getName()
  {
      return getKey().getName();
  }
  
  public void setDefaultValue(String value)
  {
    defaultValue = value;
  }
  
  public String getDefaultValue()
  {
    return defaultValue;
  }
  
  /**
   * Returns the abbreviation of this label.
   * @return The abbreviation.
   */
  public String getAbbreviation()
  {
    // Uses the JVM default locale, so the result changes with the default locale of the running
    // process.
    return getAbbreviation(Locale.getDefault().toString());
  }

  /**
   * Returns the abbreviation for the given locale, falling back through
   * the next locales until a non-empty value is found.
   */
  public String getAbbreviation(String localeString)
  {
    String retval = "";
    
    // A null map gives an empty string. A missing locale can still give null (see below).
    if(abbreviations == null) return "";
    
    retval = (String)abbreviations.get(localeString);
    
    // Only when the first lookup is null or empty does it walk the fallback chain. At each step it
    // asks DBUtil whether another locale follows, and it moves to that locale.
    if(StringUtil.isEmpty(retval))
    {
      do 
      {
        if(!DBUtil.isNextLocale(localeString))
        {
          // When the chain runs out, it returns the last value looked up. That can be null as well
          // as an empty string.
          return retval;
        }
        else
        {
          localeString = DBUtil.getNextLocaleString(localeString);			
          retval = (String)abbreviations.get(localeString);

          if (!StringUtil.isEmpty(retval))
          {
            return retval;
          }
        }
      } while (StringUtil.isEmpty(retval));
    }
    
    return retval;
  }
  
  /**
   * Returns the description of this label.
   *
   * @return The description.
   */
  public String getDescription()
  {
    return getDescription(Locale.getDefault().toString());
  }

  /**
   * Returns the description for the given locale, falling back through
   * the next locales until a non-empty value is found.
   */
  public String getDescription(String localeString)
  {
    String retval = "";
    
    // Same fallback walk as getAbbreviation, applied to the descriptions map; it can also return
    // null when no locale in the chain has text.
    if(descriptions == null) return "";
    
    retval = (String)descriptions.get(localeString);
		
    if(StringUtil.isEmpty(retval))
    {
      do 
      {
        if(!DBUtil.isNextLocale(localeString))
        {
          return retval;
        }
        else
        {
          localeString = DBUtil.getNextLocaleString(localeString);
          retval = (String)descriptions.get(localeString);

          if (!StringUtil.isEmpty(retval))
          {
            return retval;
          }
        }
      } while (StringUtil.isEmpty(retval));
      
    }
    
    return retval;
  }
  
  
  public void setType(strata.util.PropertyType type)
  {
    throw new Unimplemented();
  }
  
  public String getPropertyTypeCode()
  {
    return propertyTypeCode;
  }
  
  public int getPropertyTypePackageID()
  {
    return propertyTypePackageSID.intValue();
  }
  
  public strata.util.PropertyType getType()
  {
    // Looks the type up again on every call from the package SID and code, so the result reflects
    // whatever PropertyTypeManager holds at that moment.
    return PropertyTypeManager.getType(propertyTypePackageSID, propertyTypeCode);
  }

  public int compareTo(Object obj)
  {
    // Throws ClassCastException for any object that is not a CustomerPropertyDef. A null name on
    // this side throws NullPointerException.
    CustomerPropertyDef propDef = (CustomerPropertyDef)obj;
    return getName().compareTo( propDef.getName() );
  }
  
  public String toString()
  {
    return "[type="+getType().getName()+", name="+getName()+",defaultValue="+getDefaultValue()+"]";
  }

  public Integer getSequence()
  {
    // Starts at 0; the SequenceNumbered interface exposes it.
    return sequence;
  }
}
