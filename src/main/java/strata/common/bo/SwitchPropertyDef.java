package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.StringUtil;
import strata.util.Unimplemented;

/**
 * There is a <code>Collection</code> of these (<code>PropertyDef</code>'s)
 * which define the properties for a described switch type.  These are needed
 * for all add/edit operations as well as getting the switch's current
 * configuration.
 */
public class SwitchPropertyDef extends BO implements PropertyDef,Comparable
{
	static final long serialVersionUID = 8895281284703353570L;
	
	public Integer propertyTypePackageSID;
	
	public String propertyTypeCode;
	
	public String defaultValue;

    /**
     * These are maps of localized abbreviations and descriptions which can be used
     * to provide much of the display which one sees in the Switch Configuration/Data
     * screens.
     * The hash key is the locale string that the abbreviation/description pair
     * are associated with.
     */
	public HashMap abbreviations;
	public HashMap descriptions;
	/**
	 * The name lives only in the key, so the key must exist before setName/getName are used.
	 */
	public SwitchPropertyDef()
	{
		setBOKey(new SwitchPropertyDefBOKey());
	}
    public SwitchPropertyDefBOKey getKey()
    {
        return (SwitchPropertyDefBOKey)getBOKey();
    }
   
	
	/**
	 * Just set the name in the <code>SwitchPropertyDefBOKey</code>
	 * instance.
	 * 
	 * @param string
	 */
	@Override
    public void setName(String string)
	{
		getKey().setName(string);
	}
	
	/**
	 * The name in the <code>SwitchPropertyDefBOKey</code> instance.
	 * 
	 * @return the name of this.
	 */
	@Override
    public String getName()
	{
		return getKey().getName();
	}
	
	
	/**
	 * @see strata.util.PropertyDef#setDefaultValue(String)
	 */
	@Override
    public void setDefaultValue(String value)
	{
		defaultValue = value;
	}
	
	/**
	 * @see strata.util.PropertyDef#getDefaultValue()
	 */
	@Override
    public String getDefaultValue()
	{
		return defaultValue;
	}	
	
	/**
	 * @see strata.util.PropertyDef#getAbbreviation()
	 */
	@Override
    public String getAbbreviation()
	{
		// Uses the JVM default locale string, such as "en_US" for Locale.US.
		String locale = Locale.getDefault().toString();
		return getAbbreviation(locale);	
	}
	
	/**
     * Locate the localized abbreviation.  If none, try
     * again using a fall-back mechanism so the UI has anything to
     * display.
     * 
     * @param language - locale string, such as Locale.getDefault().toString()
     * 
     * @return abbreviation String, or an empty or null string if none is found
     */
    public String getAbbreviation(String language)
    {
		String dbAbv = "";
		String new_language = "";
		// Without a map, returns "" and no fallback locales are tried.
		if (abbreviations == null)
  			return "";
		dbAbv = (String)abbreviations.get(language);	
		if(StringUtil.isEmpty(dbAbv))
		{
			// Walks the DBUtil locale chain until a non-empty abbreviation is found or no next
			// locale exists. If the chain ends, the last lookup is returned, which may be null.
			do
			{
  				if ( DBUtil.isNextLocale(language) )
  				{
  	  				new_language = DBUtil.getNextLocaleString(language);
    				dbAbv = (String)abbreviations.get(new_language);
    				if( StringUtil.isEmpty(dbAbv))
    					language = new_language;
    				else
    					break;
  				}
  				else
  					break;
  			} while( StringUtil.isEmpty(dbAbv));   				   			
		}
		return dbAbv;
    } // getAbbreviation
	
    /**
     * @see strata.util.PropertyDef#getDescription()
     */
    @Override
    public String getDescription()
    {
	   String locale = Locale.getDefault().toString();
	   return getDescription(locale);
    } // getDescription()

    /**
    * Locate the localized description.  If none, try
    * again using a fall-back mechanism so the UI has anything to
    * display.
    * 
    * @param language - locale string, such as Locale.getDefault().toString()
    * 
    * @return description String, or an empty or null string if none is found
    */
    public String getDescription(String language)
    {
    	String dbDesc = "";
    	String new_language = "";
   	// Same fallback rules as getAbbreviation(String), applied to descriptions.
   	if (descriptions == null)
    			return "";
    	dbDesc = (String)descriptions.get(language);	
   	if(StringUtil.isEmpty(dbDesc))
    	{
    		do
    		{
      			if ( DBUtil.isNextLocale(language) )
      			{
      				new_language = DBUtil.getNextLocaleString(language);
      				dbDesc = (String)descriptions.get(new_language);
      				if( StringUtil.isEmpty(dbDesc))
      					language = new_language;
      				else
      					break;
      			}
      			else
      				break;
      		} while( StringUtil.isEmpty(dbDesc));   				   			
    	}
    	return dbDesc;
    } // getDescription

    @Override
    public void setType(strata.util.PropertyType type)
	{
    	throw new Unimplemented();
	}
    @Override
    public  String getPropertyTypeCode()
    {
        return propertyTypeCode;
    }
    @Override
    public  int getPropertyTypePackageID()
    {
        // Auto-unboxing: a null propertyTypePackageSID throws NullPointerException.
        return propertyTypePackageSID;
    }
    
	/**
	 * @see strata.util.PropertyDef#getType()
	 */
	@Override
    public strata.util.PropertyType getType()
	{
		// Resolved on every call; nothing is cached.
		return PropertyTypeManager.getType(propertyTypePackageSID, propertyTypeCode);
	}
	

	@Override
    public int compareTo(Object obj)
	{
		SwitchPropertyDef propDef = (SwitchPropertyDef)obj;
		// Ascending by name, the opposite of SwitchProperty.compareTo.
		return getName().compareTo(propDef.getName());
	}
	
    
	@Override
    public String toString()
	{
		StringBuilder retVal = new StringBuilder();
		// toString resolves the type, so it needs a valid package SID and type code.
		retVal.append("[type=").append(getType().getName());
		retVal.append(", name=").append(getName());
		retVal.append(",defaultValue=").append(getDefaultValue());
		retVal.append("]");
		return retVal.toString();
	}
}
