/*
 * Describes one configurable property of a service provider: its name, held in the BO key, a
 * default value, a type looked up from a type package and code, a sequence number, and per-locale
 * abbreviations and descriptions. The locale-keyed maps are read through a fallback walk that
 * starts at the requested locale string and steps through the locale chain DBUtil reports until a
 * non-empty text turns up. Definitions sort by name.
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

public class ServiceProviderPropertyDef extends BO implements PropertyDef, SequenceNumbered {

  /**
   * Starts at 0, so getPropertyTypePackageID, which unboxes it to int, has a value on a fresh
   * instance.
   */
  public Integer propertyTypePackageSID = new Integer(0);
  public String propertyTypeCode;
  public String defaultValue = "";
  public Integer sequence = new Integer(0);
  /**
   * Looked up with locale strings of the kind Locale.toString gives, for example en_US, as
   * getAbbreviation() passes for the default locale.
   */
  public HashMap abbreviations = new HashMap();
  public HashMap descriptions = new HashMap();

  public ServiceProviderPropertyDef() {
    setBOKey(new ServiceProviderPropertyDefBOKey());
  }

  public ServiceProviderPropertyDefBOKey getKey() {
    return (ServiceProviderPropertyDefBOKey)getBOKey();
  }

  public void setName(String name) {
    getKey().setName(name);
  }

  public String getName() {
    return getKey().getName();
  }

  public void setDefaultValue(String value) {
    defaultValue = value;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getAbbreviation() {
    return getAbbreviation(Locale.getDefault().toString());
  }

  /**
   * Tries the exact locale string first; only a missing or empty hit starts the fallback loop,
   * which replaces localeString with each next string DBUtil gives and returns the first non-empty
   * text. If the chain runs out, the last lookup is returned as is, so the result can be null as
   * well as empty.
   */
  public String getAbbreviation(String localeString) {
    String retval = "";

    if (abbreviations == null)
      return "";

    retval = (String) abbreviations.get(localeString);
    if (StringUtil.isEmpty(retval)) {
      while (DBUtil.isNextLocale(localeString)) {
        localeString = DBUtil.getNextLocaleString(localeString);
        retval = (String) abbreviations.get(localeString);

        if (StringUtil.isEmpty(retval)) continue;
        else return retval;
      }
    }

    return retval;
  }

  public String getDescription() {
    return getDescription(Locale.getDefault().toString());
  }

  public String getDescription(String localeString) {
    String retval = "";

    if (descriptions == null)
      return "";

    retval = (String) descriptions.get(localeString);
    if (StringUtil.isEmpty(retval)) {
      while (DBUtil.isNextLocale(localeString)) {
        localeString = DBUtil.getNextLocaleString(localeString);
        retval = (String) descriptions.get(localeString);

        if (StringUtil.isEmpty(retval)) continue;
        else return retval;
      }
    }

    return retval;
  }

  public void setType(strata.util.PropertyType type) {
    throw new Unimplemented();
  }

  public String getPropertyTypeCode() {
    return propertyTypeCode;
  }

  public int getPropertyTypePackageID() {
    return propertyTypePackageSID;
  }

 /**
  * Resolved through PropertyTypeManager on every call rather than cached, so toString also
  * performs a lookup.
  */
 public strata.util.PropertyType getType() {
    return PropertyTypeManager.getType(propertyTypePackageSID, propertyTypeCode);
 }

 /**
  * Orders by name, case-sensitively; the argument must be another ServiceProviderPropertyDef or
  * the cast throws.
  */
 public int compareTo(Object obj) {
      ServiceProviderPropertyDef propDef = (ServiceProviderPropertyDef) obj;
      return getName().compareTo(propDef.getName());
  }


  public String toString() {
    return "[type=" + getType().getName() + ", name=" + getName() + ",defaultValue=" + getDefaultValue() + "]";
  }

  public Integer getSequence() {
    return sequence;
  }

}
