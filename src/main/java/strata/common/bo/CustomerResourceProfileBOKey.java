/*
 * Holds the integer primary key of a customer resource profile. Its getter treats a null or
 * non-positive value as "no key" and returns null.
 */
package strata.common.bo;

public class CustomerResourceProfileBOKey extends BOKey
{
	static final long serialVersionUID = -2417341446446719296L;

	public Integer pkCustResourceProf;
	
	public CustomerResourceProfileBOKey()
	{
	}
	
	public CustomerResourceProfileBOKey( Integer pkCustResourceProf )
	{
		this.pkCustResourceProf = pkCustResourceProf;
	}

	public Integer getPkCustResourceProf()
	{
		// Only values above zero count: 7 gives 7, while 0 or -3 gives null. The field itself and
		// toString keep the raw value.
		if( pkCustResourceProf != null && pkCustResourceProf > 0)
			return pkCustResourceProf;
		else
			return null;
	}
	

	public String toString()
	{
		StringBuffer sb = new StringBuffer("CustomerResourceProfileBOKey: ");
		sb.append("\n--PK_CUSTRESOURCEPROF: " + pkCustResourceProf);
		return sb.toString();
	}

}
