/*
 * Business-object key for a subscriber address, wrapping the integer SID that getSID returns and
 * that getServiceOrderResult places into each ADDRESS service action.
 */
package strata.common.service.addressbook;

import strata.common.bo.BOKey;

public class SubscriberAddressBOKey extends BOKey {

	static final long serialVersionUID = 2108379987561070966L;
	
	
	public Integer subscriberAddressSID;
	
	public Integer getSID(){
		return subscriberAddressSID;
	}
	
	public SubscriberAddressBOKey(){
		
	}
	public SubscriberAddressBOKey(Integer subscriberAddrID){
		this.subscriberAddressSID = subscriberAddrID;
	}

}
