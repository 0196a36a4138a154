/*
 * Business-object key for an HSD subscriber service, holding its integer SID; the no-argument
 * constructor leaves the SID at 0.
 */
package strata.cisco.bac;

import strata.common.bo.BOKey;

public class BACSubscriberServiceBOKey extends BOKey {
	static final long serialVersionUID = 2108379987561070966L;
	public int bacSubscriberServiceSID;
	

    public int getSID() {
        return bacSubscriberServiceSID;
    }

	public BACSubscriberServiceBOKey() {
		super();
	}
	
    public BACSubscriberServiceBOKey(int bacSubscriberServiceSID) {
        this.bacSubscriberServiceSID = bacSubscriberServiceSID;
    }
}
