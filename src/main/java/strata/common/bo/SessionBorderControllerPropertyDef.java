/*
 * Definition of one session border controller property: name in the BO key, default value, a type
 * found from a package SID and type code, and per-locale abbreviations and descriptions. Localized
 * texts are read with a fallback that starts at the requested locale string and follows the chain
 * DBUtil reports until a non-empty text appears. Definitions sort by name.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.StringUtil;
import strata.util.Unimplemented;

public class SessionBorderControllerPropertyDef extends BO
    implements PropertyDef,
               Comparable {

  static final long serialVersionUID = 8895281284703353570L;

  /**
   * Has no initial value, so getPropertyTypePackageID throws NullPointerException when unboxing it
   * until it is set.
   */
  public Integer propertyTypePackageSID;

  public String propertyTypeCode;

  public String defaultValue;

  /**
   * Null until filled; the lookups then return an empty string instead of failing.
   */
  public HashMap abbreviations;

  public HashMap descriptions;

  public SessionBorderControllerPropertyDef() {
    super();
    setBOKey(new SessionBorderControllerPropertyDefBOKey());
  }

  public SessionBorderControllerPropertyDefBOKey getKey() {
    return (SessionBorderControllerPropertyDefBOKey) getBOKey();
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
   * Exact locale first; when that text is missing or empty, each next locale string from DBUtil is
   * tried and the first non-empty text returned. If the chain ends without one, the last lookup is
   * returned, which may be null.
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

        if (StringUtil.isEmpty(retval))
          continue;
        else
          return retval;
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

        if (StringUtil.isEmpty(retval))
          continue;
        else
          return retval;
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
   * Looked up on every call; toString depends on it, so printing needs a resolvable type.
   */
  public strata.util.PropertyType getType() {
    return PropertyTypeManager.getType(propertyTypePackageSID, propertyTypeCode);
  }

  /**
   * Ascending by name, case-sensitive; the argument must be another
   * SessionBorderControllerPropertyDef.
   */
  public int compareTo(Object obj) {
    SessionBorderControllerPropertyDef propDef = (
        SessionBorderControllerPropertyDef) obj;
    return this.getName().compareTo(propDef.getName());
  }

  public String toString() {
    return "[type=" + getType().getName() + ", name=" + getName() +
        ",defaultValue=" + getDefaultValue() + "]";
  }
}
