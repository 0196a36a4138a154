/*
 * Composite key of a speed call group membership, made of the group's scGrpSID plus pkCustomer;
 * the one-argument constructor leaves scGrpSID null.
 */
package strata.common.bo;

public class SpeedCallGroupCustomerBOKey extends BOKey
{
	static final long serialVersionUID = -7225026310420558463L;

	//---FIELDS---//
	public Integer scGrpSID;
	public Integer pkCustomer;
		
	//---CTOR---//
	public SpeedCallGroupCustomerBOKey()
	{
		super();
	}
	
	//---CTOR---//
	public SpeedCallGroupCustomerBOKey(Integer pkCustomer)
	{
		super();
		this.pkCustomer = pkCustomer;
	}
}
