/*
 * Represents an extension module placed on a station version, identified by switch type, module
 * type code and start key. Type details such as key count, abbreviation and description are
 * fetched from SwitchTypeManager on each call rather than stored. Equality and hashing use the
 * same three fields, and the natural order is by start key.
 */
package strata.common.bo;

import strata.common.service.switchtype.SwitchTypeManager;

/**
 * business object (bo) to represent the base table ExtensionModule.
 * This class represents the instance of an extension module type, uniquely identified within a station
 * by its start key.
 */
public class ExtensionModule extends BO  implements Comparable, Cloneable
{
    static final long serialVersionUID = -7968064337449423770L;

    public String extensionModuleTypeCode;   // the type code for this extension module instance
    public String switchType;

    public int stationSID;
    public int stationVersion;

    public int startKey;                     // the first key for this module

    public ExtensionModule()
    {
        this(new ExtensionModuleBOKey());
    }

    private ExtensionModule(ExtensionModuleBOKey boKey)
    {
        setBOKey(boKey);
    }

    public ExtensionModule(String switchType, String code, int startKey)
    {
       this();
       this.extensionModuleTypeCode = code;
       this.switchType = switchType;
       this.startKey = startKey;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ExtensionModule))
            return false;
        ExtensionModule otherEM = (ExtensionModule)obj;
        if (this.startKey != otherEM.startKey)
            return false;
        // Comparing interned strings by identity gives the same result as String.equals; the type
        // code and switch type must be non-null on both sides, or this throws
        // NullPointerException.
        if (this.extensionModuleTypeCode.intern() != otherEM.extensionModuleTypeCode.intern())
            return false;

        return this.switchType.intern() == otherEM.switchType.intern();
    }

    /**
     * Builds a null-tolerant hash over startKey, type code and switch type, the same fields that
     * equals compares.
     */
    public int hashCode()
    {
        int result = startKey;
        result = 31 * result + (extensionModuleTypeCode == null ? 0 : extensionModuleTypeCode.hashCode());
        result = 31 * result + (switchType == null ? 0 : switchType.hashCode());
        return result;
    }

    public ExtensionModuleBOKey getKey()
    {
        return (ExtensionModuleBOKey)getBOKey();
    }

    public ExtensionModuleType getType()
    {
        return SwitchTypeManager.getExtensionModuleType(switchType, extensionModuleTypeCode);
    }

    public int getNumberOfKeys()
    {
        return getType().getNumberOfKeys();
    }

    public int getStartKey()
    {
        return startKey;
    }

    public String getAbbreviation()
    {
        return getType().abbreviation;
    }
    public String getDescription()
    {
        return getType().shortDescription;
    }

    /**
     * Sorts ascending by start key through subtraction, e.g. 1 against 19 gives -18; any other
     * kind of object compares as 0.
     */
    public int compareTo(Object obj)
    {
        if (obj instanceof ExtensionModule)
        {
            ExtensionModule em = (ExtensionModule)obj;
            return getStartKey() - em.getStartKey();
        }
        return 0;
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException.
     */
    protected Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
        }
        return null;
    }
}
