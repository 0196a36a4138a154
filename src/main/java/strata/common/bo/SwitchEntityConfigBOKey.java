package strata.common.bo;

/**
 * Key for SwitchEntityConfig.
 * @see SwitchEntityConfig
 */
public class SwitchEntityConfigBOKey extends ConfigBOKey
{
    static final long serialVersionUID = 7L;

    /** The SID. */
    public Integer swEntConfigSID;
    
    /**
    * Constructor for SwitchEntityConfigBOKey.
    */
    public SwitchEntityConfigBOKey()
    {

    }
    
    /**
    * Constructor for SwitchEntityConfigBOKey.
    * @param switchEntityCfgSID
    */
    public SwitchEntityConfigBOKey(Integer switchEntityCfgSID)
    {
        // A null SID leaves the key unassigned. getSID() then returns null.
        swEntConfigSID = switchEntityCfgSID;
    }
}
