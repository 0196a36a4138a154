/*
 * Key of an ExtensionModule holding an int SID, which is 0 when the key is built with the
 * no-argument constructor.
 */
package strata.common.bo;

public class ExtensionModuleBOKey extends BOKey
{
    static final long serialVersionUID = 3112993660514758598L;

    public int extensionModuleSID;

    public ExtensionModuleBOKey()
    {
    }

    public ExtensionModuleBOKey(int extensionModuleSID)
    {
        this.extensionModuleSID = extensionModuleSID;
    }

}
