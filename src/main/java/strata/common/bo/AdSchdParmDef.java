/*
 * Holds the metadata for one parameter of an ad hoc schedule entry. It carries protect and
 * required flags, display and validation ordering, a default value, a property type named by
 * package id and code, and descriptions keyed by locale. The parameter's identity, a mnemonic and
 * a name, lives in the key rather than in this object. getType resolves the type on every call,
 * and getDescription falls back through a chain of locales until it finds text.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * This class hold the ad hoc schedule metadata
 */
public class AdSchdParmDef extends BO
    implements PropertyDef
{
	static final long serialVersionUID = 4280286194528436451L;
    public boolean protectFlag;
    public int displaySeq;
    public int validationSeq;
    public boolean required;
    public String defaultValue;
    public String propertyTypeCode;
    public int propertyTypePkgSID;
    /**
     * Maps a locale string, such as the value of Locale.toString(), to description text. Values
     * are cast to String when read.
     */
    public HashMap descriptions = new HashMap();

    public AdSchdParmDef()
    {
        this(new AdSchdParmDefBOKey());
    }

    public AdSchdParmDef(AdSchdParmDefBOKey key)
    {
        setBOKey( key);
    }

    public AdSchdParmDefBOKey getKey()
    {
        return (AdSchdParmDefBOKey)getBOKey();
    }

    public String getPropertyTypeCode()
    {
        return propertyTypeCode;
    }

    public int getPropertyTypePackageID()
    {
        return propertyTypePkgSID;
    }

    public String getMnemonic()
    {
        // The mnemonic is inherited by the key from AdSchdEntryDefBOKey.
        return getKey().mnemonic;
    }

    public boolean isRequired()
    {
        return required;
    }

    public int getDisplaySequence()
    {
        return displaySeq;
    }

    /*
     * This is a dump used for debugging
     */
    public StringBuffer dumpChild( String indent, StringBuffer sb)
    {
        // Writes only the parameter name, one line at the given indent, and returns the same
        // buffer so calls can be chained.
        sb.append( indent + "Parm:  "+ getKey().name +"\n");
        return sb;
    }

    /**
     * This allows the name for a PropertyDef to be set
     */
    public void setName(String name)
    {
        getKey().name = name;
    }

    public String getName()
    {
        return getKey().name;
    }

    /**
     * This allows the default value for a PropertyDef to be set
     */
    public void setDefaultValue(String value) throws PropertyTypeException
    {
        defaultValue = value;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * This allows the property type for the PropertyDef to be set
     */
    public void setType(strata.util.PropertyType type)
    {
    }

    /**
     * This allows the property type for the PropertyDef to retrieved
     */
    public strata.util.PropertyType getType()
    {
        // Nothing is cached, so each call asks PropertyTypeManager again using the stored package
        // id and code. setType above leaves both unchanged, so the type can only be changed
        // through those two fields.
        return PropertyTypeManager.getType(propertyTypePkgSID, propertyTypeCode);
    }

    public String getAbbreviation()
    {
        return "";
    }

    public String getDescription()
    {
        // Uses the JVM default locale, for example "en_US", as the first key to try.
        return getDescription(Locale.getDefault().toString());
    }

    public String getDescription(String localeString)
    {
        String sReturn = "";

        // A null map returns "". A map that lacks every locale in the fallback chain returns null
        // instead, because sReturn is then whatever the last get returned.
        if (descriptions == null)
        {
            return "";
        }

        sReturn = (String)descriptions.get(localeString);

        // Keeps stepping to DBUtil's next locale while the current result is null or empty. It
        // stops at the first non-empty text or when DBUtil reports no further locale.
        while ((StringUtil.isEmpty(sReturn)) && (DBUtil.isNextLocale(localeString)))
        {
            localeString = DBUtil.getNextLocaleString(localeString);

            sReturn = (String)descriptions.get(localeString);
        }

        return sReturn;
    }

}
