package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;

/**
 * A password policy Property Definition of what a certain property can contain. This
 * includes the base type, help information and a default value.
 */
public class PassPolicyPropertyDef extends BO implements PropertyDef, SequenceNumbered {
    
    /**
     * Defaults to package 0 so getPropertyTypePackageID cannot hit a null unless this field is set
     * to null.
     */
    public Integer propertyTypePackageSID = new Integer(0);
    public String propertyTypeCode;
    /**
     * An empty string rather than null, so callers always get text.
     */
    public String defaultValue = "";
    
    /**
     * Both maps are keyed by locale string, as produced by Locale.toString, and map to display
     * text.
     */
    public java.util.HashMap abbreviations = new java.util.HashMap();
    public java.util.HashMap descriptions = new java.util.HashMap();
    
    public Integer sequence;
    
    public PassPolicyPropertyDef() {
        setBOKey(new PassPolicyPropertyDefBOKey());
    }
    
    public PassPolicyPropertyDefBOKey getKey() {
        return (PassPolicyPropertyDefBOKey) getBOKey();
    }
    
    public void setName(String name) {
        getKey().setName(name);
    }
    
    public String getName() {
        return getKey().getName();
    }
    
    /**
     * Stored as given. Unlike the property value, it is not formatted or checked against the type.
     */
    public void setDefaultValue(String value) throws PropertyTypeException {
        this.defaultValue = value;
    }
    
    public String getDefaultValue() {
        return this.defaultValue;
    }
    
    public strata.util.PropertyType getType() {
        return PropertyTypeManager.getType(this.propertyTypePackageSID, this.propertyTypeCode);
    }
    
    /**
     * Ignored because getType resolves the type from propertyTypePackageSID and propertyTypeCode
     * on every call.
     */
    public void setType(strata.util.PropertyType type) {
        // the type is looked up from the package and code, so nothing is stored here
    }
    
    public String getAbbreviation() {
        return getAbbreviation(Locale.getDefault().toString());
    }
    
    /**
     * Tries the exact locale, then each next locale that DBUtil reports, until a non-empty text is
     * found. When every locale tried has no entry, the result is what get returned last, which can
     * be null rather than empty.
     */
    public String getAbbreviation(String localeString) {
        
        String retval = "";
        
        // A null map yields an empty string, not null.
        if (abbreviations == null) {
            return "";
        }
        
        retval = (String) this.abbreviations.get(localeString);
        
        // if null, theres nothing in this locale so go thru one by one thru hierarchy
        
        while (StringUtil.isEmpty(retval)) {
            if (DBUtil.isNextLocale(localeString)) {
                localeString = DBUtil.getNextLocaleString(localeString);
                retval = (String) this.abbreviations.get(localeString);
                if (!StringUtil.isEmpty(retval)) {
                    // if the abbreviation isnt empty return it
                    break;
                }
            }
            
            else {
                break;
            }
        }
        return retval;
    }
    
    public String getDescription() {
        return getDescription(Locale.getDefault().toString());
    }
    
    /**
     * Same locale fallback as getAbbreviation, applied to descriptions.
     */
    public String getDescription(String localeString) {
        
        String retval = "";
        
        if (this.descriptions == null) {
            return "";
        }
        
        retval = (String) this.descriptions.get(localeString);
        
        // if null, theres nothing in this locale so go thru one by one thru hierarchy
        
        while (StringUtil.isEmpty(retval)) {
            if (DBUtil.isNextLocale(localeString)) {
                localeString = DBUtil.getNextLocaleString(localeString);
                retval = (String) this.descriptions.get(localeString);
                if (!StringUtil.isEmpty(retval)) {
                    // if the description isnt empty return it
                    break;
                }
            }
            
            else {
                break;
            }
        }
        return retval;
    }
    
    public String getPropertyTypeCode() {
        return propertyTypeCode;
    }
    
    public int getPropertyTypePackageID() {
        return propertyTypePackageSID.intValue();
    }
    
    public Integer getSequence() {
        return sequence;
    }
}
