package strata.common.bo;

import java.io.Serializable;

/**
 * business object to represent the base table ExtensionModuleType.
 * This class represents a type of ExtensionModule. A combination of switch
 * plus extension type identifies the template for a type of extension module.
 */

public class ExtensionModuleType extends BO implements Serializable
{
    static final long serialVersionUID = 6499582663257342961L;

    public String shortDescription;
    public String abbreviation;
    public Integer numberOfKeys;
    public Integer startKey;
    public String pkLocaleCode;

    public ExtensionModuleType()
    {
        this.setBOKey(new ExtensionModuleTypeBOKey());
    }
    public ExtensionModuleType(ExtensionModuleTypeBOKey key)
    {
        this.setBOKey(key);
    }
    /**
     * The type code comes first, then the switch type, matching the key constructor.
     */
    public ExtensionModuleType(String extensionModuleType, String switchType)
    {
        this(new ExtensionModuleTypeBOKey(extensionModuleType,switchType));
    }

    public ExtensionModuleTypeBOKey getKey()
    {
        return (ExtensionModuleTypeBOKey)getBOKey();
    }

    /**
     * A null start key reads as 0.
     */
    public int getStartKey()
    {
        if (startKey != null)
            return startKey.intValue();

        return 0;
    }

    /**
     * numberOfKeys must be set, since unboxing a null value throws.
     */
    public int getNumberOfKeys()
    {
        return numberOfKeys.intValue();
    }

    /**
     * The code is read from the key, not from a field of this object.
     */
    public String getCode()
    {
        return getKey().extensionModuleTypeCode;
    }

}
