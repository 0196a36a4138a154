/*
 * Speed call group on one switch, holding its member customers as SpeedCallGroupCustomer objects
 * in a BOCollection. Members are either added directly or created with this group's SID copied
 * into their key. Lookups by customer key scan the list in order. getSwitchID resolves the switch
 * identifier for pkSwitch through the SwitchManager singleton.
 */
package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

public class SpeedCallGroup extends BO
{
	static final long serialVersionUID = 6615446910505121676L;

	//---FIELDS---//
	public BOCollection customers = new BOCollection();
	public Integer pkSwitch;
	public String name;
	
	//---CTOR---//
	public SpeedCallGroup()
	{
		super();
		this.setBOKey(new SpeedCallGroupBOKey());
	}
	
	//---ACCESSORS---//
	public SpeedCallGroupBOKey getKey()
	{
		return (SpeedCallGroupBOKey)(this.getBOKey());
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public Integer getPkSwitch()
	{
		return this.pkSwitch;
	}
	
	public void setPkSwitch(Integer pkSwitch)
	{
		this.pkSwitch = pkSwitch;
	}
	
	//---METHODS---//
	public void add(SpeedCallGroupCustomer scgc)
	{
		this.customers.add(scgc);
	}
	
	public SpeedCallGroupCustomer getSpeedCallGroupCustomer(Integer pkCustomer)
	{
		SpeedCallGroupCustomer scgc = null;
		
		for(int i=0; i<this.customers.size(); i++)
		{
			scgc = (SpeedCallGroupCustomer)customers.get(i);
			// Each member must have a non-null pkCustomer or this call throws
			// NullPointerException; a null argument matches nothing.
			if( scgc.getPkCustomer().equals( pkCustomer ) )
				return scgc;
		}
		return null;
	}
	
	public boolean contains(Integer pkCustomer)
	{
		SpeedCallGroupCustomer scgc = null;
		
		for(int i=0; i<this.customers.size(); i++)
		{
			scgc = (SpeedCallGroupCustomer)customers.get(i);
			// Uses the same scan and the same null rules as getSpeedCallGroupCustomer, but returns
			// only whether a match exists.
			if( scgc.getPkCustomer().equals( pkCustomer ) )
				return true;
		}
		return false;
	}
	
	//---ACCESSORS---//
	public BOCollection getSpeedCallGroupCustomers()
	{
		return this.customers;
	}
	
	public SpeedCallGroupCustomer createSpeedCallGroupCustomer(Integer pkC)
	{
		SpeedCallGroupCustomer ret = new SpeedCallGroupCustomer();
		// Copies the group's current key SID, so a group whose SID is still null produces members
		// with a null group SID.
		ret.getKey().scGrpSID = this.getKey().scGrpSID;
		ret.setPkCustomer(pkC);
		customers.add(ret);

		return ret;
	}
	
	public String getSwitchID()
	{
		return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchId();
	}
}
