/*
 * Definition of a user property: its name lives in the key, while its type is resolved from a
 * package SID and code, and its abbreviation and description are looked up per locale string with
 * a fallback chain supplied by DBUtil.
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

public class UserPropertyDef extends BO implements PropertyDef, SequenceNumbered {
    public Integer propertyTypePackageSID;
    public String propertyTypeCode;
    public String defaultValue;
    public Integer sequence;
    /**
     * Both maps are keyed by locale strings, such as the one Locale.toString gives, and hold
     * String values.
     */
    public HashMap abbreviations;
    public HashMap descriptions;

    public UserPropertyDef() {
        // These defaults keep the package SID and sequence non-null, so getPropertyTypePackageID
        // can unbox them; propertyTypeCode is left null.
        propertyTypePackageSID = new Integer(0);
        defaultValue = "";
        sequence = new Integer(0);
        abbreviations = new HashMap();
        descriptions = new HashMap();
        setBOKey(new UserPropertyDefBOKey());
    }

    public UserPropertyDefBOKey getKey() {
        return (UserPropertyDefBOKey)getBOKey();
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
        // Uses the JVM default locale, so the result depends on where the code runs.
        return getAbbreviation(Locale.getDefault().toString());
    }

    public String getAbbreviation(String localeString) {
        String retval = "";
        if(abbreviations == null){
            return "";
        }

        retval = (String)abbreviations.get(localeString);

        // On a miss, walks the locale chain DBUtil provides one step at a time and stops at the
        // first non-empty entry; if none matches, the result of the last lookup is returned.
        if (StringUtil.isEmpty(retval)) {
            while (DBUtil.isNextLocale(localeString)) {
                localeString = DBUtil.getNextLocaleString(localeString);
                retval = (String)abbreviations.get(localeString);
                if (!StringUtil.isEmpty(retval)) {
                    break;
                }
            }
        }
        return retval;
    }

    public String getDescription() {
        return getDescription(Locale.getDefault().toString());
    }

    public String getDescription(String localeString) {
        String retval = "";
        if(descriptions == null){
            return "";
        }

        retval = (String)descriptions.get(localeString);

        // Same fallback walk as getAbbreviation, over the descriptions map.
        if (StringUtil.isEmpty(retval)) {
            while (DBUtil.isNextLocale(localeString)) {
                localeString = DBUtil.getNextLocaleString(localeString);
                retval = (String)descriptions.get(localeString);
                if (!StringUtil.isEmpty(retval)) {
                    break;
                }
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
        // Unboxes the SID, so a null assigned to the public field throws NullPointerException
        // here.
        return propertyTypePackageSID;
    }

    public strata.util.PropertyType getType() {
        return PropertyTypeManager.getType(propertyTypePackageSID, propertyTypeCode);
    }

    public int compareTo(Object obj) {
        PropertyDef propDef = (PropertyDef)obj;
        // Orders by name only, and throws ClassCastException for objects that are not a
        // PropertyDef.
        return this.getName().compareTo(propDef.getName());
    }

    public String toString() {
        return "[type=" + getType().getName() + ", name=" + getName() + ",defaultValue=" + getDefaultValue() + "]";
    }

    public Integer getSequence() {
        return sequence;
    }
}
