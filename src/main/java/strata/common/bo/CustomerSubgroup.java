/*
 * A customer subgroup, identified by a group PK and a subgroup number held in its key, with a
 * short description.
 */
package strata.common.bo;

public class CustomerSubgroup extends BO
{
	static final long serialVersionUID = 7723995911336149198L;

	public String shortDescription;
	

  public CustomerSubgroup()
  {
      setBOKey(new CustomerSubgroupBOKey());
  }
  
  public CustomerSubgroup(CustomerSubgroupBOKey key)
  {
      setBOKey(key);
  }
  
  public CustomerSubgroup(int pkCustomerGroup, int custSubgroup)
  {
      this(new CustomerSubgroupBOKey(pkCustomerGroup,custSubgroup));
      // Only this constructor sets shortDescription to an empty string; the other two leave it
      // null.
      shortDescription = "";
  }
  
  public CustomerSubgroupBOKey getKey(){
	  return (CustomerSubgroupBOKey)getBOKey();
  }
  
}
