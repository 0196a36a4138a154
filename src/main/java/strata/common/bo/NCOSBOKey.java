package strata.common.bo;

/**
 * Key for NCOS business object.
 */
public class NCOSBOKey extends CustomerGroupBOKey
{
  	// Unique ID for serializable interface
	static final long serialVersionUID = -7952067327796720769L;

	public String ncos;
	public Integer pkSwitch;

	public NCOSBOKey() {}

	public NCOSBOKey(String ncos, Integer pkSwitch, Integer pkCustGrp)
	{
       	// The customer group key goes to the superclass, which holds it in pkCustomerGroup. The
       	// NCOS code and switch key are held here.
       	super(pkCustGrp);
		this.pkSwitch	= pkSwitch;
		this.ncos	= ncos;
	}

	/** Accessor method for NCOS code */
	public String getNCOS()
	{
		return ncos;
	}

	public void setNCOS( String ncos )
	{
		this.ncos = ncos;
	}

	/** Accessor method for switch primary key */
	public Integer getPKSwitch()
	{
		return pkSwitch;
	}

	public void setPKSwitch( Integer pkSwitch )
	{
		this.pkSwitch = pkSwitch;
	}
	
	/** 
	 * Gets the primary key for the customer group associated with this key
	 */
	@Override
	public Integer getPkCustGroup()
	{
		return pkCustomerGroup;
	}
	
	/**
	 * Overrides the customer group primary key.
	 * 
	 * @param pk
	 * 		The new customer group PK to override the current value.
	 */
	public void setPkCustGroup(Integer pk)
	{
		// This writes the inherited field directly, the same field that getPkCustGroup returns.
		pkCustomerGroup = pk;
	}
}
