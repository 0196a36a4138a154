/*
 * Holds the definition of one report parameter: its data type, code, order, default and current
 * value, whether it is required, and its description text per locale. getDescription and
 * getFullDescription look up text by locale string, falling back through the locale keys DBUtil
 * supplies. getAbbreviation, toString and dump all build on getDescription. The parameter's
 * property type is not stored here: getType rebuilds it on each call from the package SID and type
 * code through PropertyTypeManager. The parameter kind is held to ReportParamType's two codes.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.StringUtil;

public class ReportParamDef extends BO implements ReportParamType, PropertyDef {

	static final long serialVersionUID = -6841545098193418413L;

	public Integer reportDefSID;

	/**
	 * Starts as USER, and setParamType only ever stores USER or SYSTEM (0 or 1), so dump can use
	 * it as an index into ReportParamType.names.
	 */
	private int paramType = USER; // default

	public String dataType;

	/**
	 * Maps locale strings, such as "en_US", to short description text; getDescription,
	 * getAbbreviation and toString read it.
	 */
	public HashMap descriptions = new HashMap();
	
	/**
	 * Keyed the same way as descriptions but holding the long text; only getFullDescription reads
	 * it.
	 */
	public HashMap fullDescriptions = new HashMap();
	
	public String reportParamCode;

	public Integer sequence;

	public String defaultValue;
	
	public String databaseIdentifier;	

	public String defaultOperator;

	public String propertyTypeCode;

	public int propertyTypePkgSid;

	public String required;
	
	public Integer paramKey;
	
	public String paramTextKey;
	
	public String name;
	
	private String paramValue;	 // value of the parameter, kept as a string

	public String getDataType() {
		return dataType;
	}

	/**
	 * Attaches an empty key so getKey is never null; dump then prints its unset SID as "null".
	 */
	public ReportParamDef() {
		setBOKey(new ReportParamDefBOKey());

	}

	public ReportParamDef(ReportParamDefBOKey key) {
		setBOKey(key);
	}

	public ReportParamDef(Integer reportParamDefSID) {
		setBOKey(new ReportParamDefBOKey(reportParamDefSID));
	}

	public ReportParamDefBOKey getKey() {
		return (ReportParamDefBOKey) getBOKey();
	}

	/**
	 * Any value other than SYSTEM or USER is dropped without error and the previous kind stays.
	 */
	public void setParamType(int newParamType) {
		if (newParamType == SYSTEM || newParamType == USER) {
		    paramType = newParamType;
		}
	}

	public int getParamType() {
	    return paramType;
	}
	
	public void setParameterValue(String newParamValue) {
		paramValue = newParamValue;
	}
	
	public String getParameterValue() {
	    return paramValue;
	}		

	public String getPropertyTypeCode() {
		return propertyTypeCode;
	}

	public int getPropertyTypePkgSid() {
		return propertyTypePkgSid;
	}

	/**
	 * Returns the same field as getPropertyTypePkgSid.
	 */
	public int getPropertyTypePackageID() {
		return  propertyTypePkgSid;
	}

	public String getRequired() {
		return required;
	}

	public String getDescription() {
		// Locale.toString gives forms such as "en_US", matching the keys descriptions is expected
		// to hold.
		return getDescription(Locale.getDefault().toString());
	}
	
	public String getDescription(String localeString) { // support i18n
	    String retval = "";
	    if (descriptions == null) {
	        return "";
	    }
	    
	    // retrieve org lang/country
	    retval = (String) descriptions.get(localeString);
	    // Fallback runs only when the exact key gives missing or empty text. Each pass derives the
	    // next key from the one just tried, and the first non-empty text wins. If every key
	    // misses, the result of the last lookup is returned, so the caller can get null rather
	    // than "".
	    if (StringUtil.isEmpty(retval)) {
	        // retrieve org lang, ignore country
	        while (DBUtil.isNextLocale(localeString)) {
	            localeString = DBUtil.getNextLocaleString(localeString);
	            retval = (String) descriptions.get(localeString);
	            if (!StringUtil.isEmpty(retval)) {
	                return retval;
	            }
	        }
	    }
	    return retval;
	}

    public String getFullDescription(String localeString) { // support i18n
        String retval = "";
        if (descriptions == null) {
            return "";
        }
        
        // retrieve org lang/country
        retval = (String) fullDescriptions.get(localeString);
        // Same fallback walk as getDescription, but over fullDescriptions.
        if (StringUtil.isEmpty(retval)) {
            // retrieve org lang, ignore country
            while (DBUtil.isNextLocale(localeString)) {
                localeString = DBUtil.getNextLocaleString(localeString);
                retval = (String) fullDescriptions.get(localeString);
                if (!StringUtil.isEmpty(retval)) {
                    return retval;
                }
            }
        }
        return retval;
    }
	

	public String getAbbreviation() {
	    // There is no separate abbreviation; it is the description in the default locale.
	    return getDescription();
	}

	public void setDefaultValue(String value) {
		defaultValue = value;
	}


	public String getDefaultValue() {
		return defaultValue;
	}


	public void setName(String value) {
	    name = value;
	}


	public String getName() {
	    return name;
	}

    public String getParamCode() {
        return reportParamCode;
    }
    
    public void setParamCode( String paramCode ){
	    reportParamCode = paramCode;
	}
    
    public void setParameterKey( Integer key ){
       paramKey = key;    
    }
    
    public Integer getParameterKey(){
        return paramKey;
    }  
    
    public void setParameterTextKey( String key ){
        paramTextKey = key;    
     }
     
	public String getParameterTextKey(){
	    return paramTextKey;
	}
    
	// Implementation of the abstract method declared in PropertyDef Interface
    public boolean validateValue(String value) throws BOException
    {
    	// Every value is accepted and nothing is thrown, so PropertyDef callers get no checking
    	// from this class.
    	return true;    	
    }
    

	public String toString() {
		return "\nReportParamDef name: " + getDescription();

	}

	public String dump(String indent) {
		// The first line comes from toString, and after it comes one indented line per field, in a
		// fixed order.
		StringBuffer sb = new StringBuffer();
		Integer i = getKey().reportParamDefSID;
		sb.append(this.toString() + "\n");

		if (i == null) {
			sb.append(indent + "reportParamDefSID : null\n");
		} else {
			sb.append(indent + "reportParamDefSID : " + i.toString() + "\n");
		}
		sb.append(indent + "reportDefSID      : " + this.reportDefSID + "\n");
		sb.append(indent + "dataType          : " + this.dataType + "\n");
		sb.append(indent + "paramKey          : " + this.paramKey + "\n");
		// The index stays in range because setParamType admits only 0 or 1.
		sb.append(indent + "paramType         : " + this.paramType + " [" + names[this.paramType] + "]\n");
		sb.append(indent + "reportParamCode   : " + this.reportParamCode + "\n");
		sb.append(indent + "sequence          : " + this.sequence + "\n");		
		sb.append(indent + "defaultValue      : " + this.defaultValue + "\n");		

		return sb.toString();
	}
	
	public boolean isRequired() {
		// Only "Y", in either case, means required; "N", "yes" or any other text means not
		// required.
		if(this.getRequired().equalsIgnoreCase("Y"))
			return true;
		else
			return false;
	}

	public strata.util.PropertyType getType() {
		// Resolved on every call, so changing propertyTypePkgSid or propertyTypeCode changes the
		// type at once; setType below stores nothing.
		return PropertyTypeManager.getType(this.propertyTypePkgSid, this.propertyTypeCode);
	}
	
	public void setType(strata.util.PropertyType propertyType) {
		
	}

	public void setRequired(String string) {
		required = string;
	}
}
