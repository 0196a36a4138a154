/*
 * Order key extended with a log SID; the no-argument constructor leaves both SIDs at 0.
 */
package strata.common.bo;

public class OrderLogBOKey 
	extends OrderBOKey
{
	static final long serialVersionUID = 1122426194784557369L;
	public int orderLogSID;
	
	public OrderLogBOKey()
	{
	}
}
