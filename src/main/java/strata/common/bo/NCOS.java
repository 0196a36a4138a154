package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

/**
 * NCOS business object.
 * <p>
 * Associates an NCOS with a switch and a customer group,
 * and provides a description of the NCOS for users.
 */
public class NCOS extends BO
{
   // Unique ID for serializable interface
	static final long serialVersionUID = 6480460668273424381L;

  	public String origDescription;

	/** Construct an initialized business object */
	public NCOS()
	{
        // Every instance starts with an NCOSBOKey, which the key-backed accessors below depend on.
        setBOKey(new NCOSBOKey());
	}

  	/** The key for this business object */
	public NCOSBOKey getKey()
	{
		// If setBOKey is later given a key of another type, this cast throws ClassCastException.
		return (NCOSBOKey) getBOKey();
	}

	/** Get for NCOS code */
	public String getNCOS()
	{
		return getKey().getNCOS();
	}
	
	/**
	 * Set for NCOS code, stored in the key of this object.
	 * 
	 * @param authGroup
	 * 		The new NCOS code to associate with this object.    
	 */
	public void setNCOS(String authGroup)
	{
		getKey().setNCOS(authGroup);
	}

	/** Get for switch business object ID */
	public Integer getPkSwitch()
	{
		return getKey().getPKSwitch();
	}

	/**
	 * Set for switch business object ID, stored in the key of this object.
	 * 
	 * @param pkSwitch
	 * 		The new switch primary key to use in this object.
	 */
	public void setPkSwitch(Integer pkSwitch)
	{
		getKey().setPKSwitch(pkSwitch);
	}
	
	/**
	 * Gets the customer group primary key associated with this NCOS
	 */
	public Integer getPkCustGroup()
	{
		return getKey().getPkCustGroup();
	}

	/**
	 * Overrides the customer group primary key.
	 * 
	 * @param pk
	 * 		The new customer group PK to override the current value.
	 */
	public void setPkCustGroup(Integer pk)
	{
		getKey().setPkCustGroup(pk);
	}
	
	/** Get for description */
	public String getDescription()
	{
		return origDescription;
	}

	/** Set for description */
	public void setDescription(String v)
	{
		// Only a change that differs after trimming is stored and marks the object modified. The
		// stored value is v untrimmed. Going from "Local" to " Local " keeps "Local" and leaves
		// the modified flag alone.
		if (didItChange(origDescription, v))
		{
			origDescription = v;
			setIsModified(true);
		}
	}

   /**
    * Gets the switch ID for this business object's switch
    */
    public String getSwitchID()
    {
        // Each call queries SwitchManager again and nothing is cached here.
        return SwitchManager.getSwitchManager().getSwitchSummary(getPkSwitch()).getSwitchId();
    }

    public String getSwitchID(Integer pkSwitch)
    {
        return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchId();
    }

    public String getSwitchTypeCode(Integer pkSwitch)
    {
        return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchTypeCode();
    }
			
}
