/*
 * Membership of one customer in a speed call group. The customer is held only in the key, and the
 * scGrpSID field is copied into the key only when propagateParentSID is called.
 */
package strata.common.bo;

public class SpeedCallGroupCustomer extends BO
{
	static final long serialVersionUID = 194140204067733503L;

	//---FIELDS---//
	public Integer scGrpSID;

	//---CTOR---//
	public SpeedCallGroupCustomer()
	{
		super();
		this.setBOKey(new SpeedCallGroupCustomerBOKey());
	}
	
	//---ACCESSORS---//
	public SpeedCallGroupCustomerBOKey getKey()
	{
		return (SpeedCallGroupCustomerBOKey)(this.getBOKey());
	}
	
	public Integer getPkCustomer()
	{
		return getKey().pkCustomer;
	}
	
	public void setPkCustomer(Integer pkCustomer)
	{
		getKey().pkCustomer = pkCustomer;
	}
	
	//---METHODS---//	
	public void propagateParentSID()
	{
		this.getKey().scGrpSID = this.scGrpSID;
	}
}
