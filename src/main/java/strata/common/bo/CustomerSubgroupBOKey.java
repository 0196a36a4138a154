/*
 * Composite key of a customer group PK and a subgroup number; the no-arg constructor leaves both
 * at 0.
 */
package strata.common.bo;

public class CustomerSubgroupBOKey extends BOKey
{
  static final long serialVersionUID = 8277543814858960925L;

	public int pkCustomerGroup;
	public int custSubgroup;
	

	
	public CustomerSubgroupBOKey()
	{
	}
	
	public CustomerSubgroupBOKey(int pkCustomerGroup, int custSubgroup)
	{
		this.pkCustomerGroup = pkCustomerGroup;
		this.custSubgroup = custSubgroup;
	}
	
}
