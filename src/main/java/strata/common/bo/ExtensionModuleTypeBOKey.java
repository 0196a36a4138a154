/*
 * Key of an ExtensionModuleType: the pair of module type code and switch type, both null with the
 * no-argument constructor.
 */
package strata.common.bo;

public class ExtensionModuleTypeBOKey extends BOKey
{
    static final long serialVersionUID = 4450117243335160168L;

    public String extensionModuleTypeCode;
    public String switchType;

    public ExtensionModuleTypeBOKey()
    {
    }

    public ExtensionModuleTypeBOKey(String extensionModuleTypeCode, String switchType)
    {
        this.extensionModuleTypeCode = extensionModuleTypeCode;
        this.switchType = switchType;
    }

}
