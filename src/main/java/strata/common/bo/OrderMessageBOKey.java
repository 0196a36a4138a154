/*
 * Key holding an integer message SID, which is 0 unless given to the constructor.
 */
package strata.common.bo;

public class OrderMessageBOKey 
	extends BOKey
{
	static final long serialVersionUID = -529307260190328574L;
	public int orderMessageSID;
	
	public OrderMessageBOKey()
	{
	}
	
	public OrderMessageBOKey( int orderMessageSID )
	{
		this.orderMessageSID = orderMessageSID;
	}
}
