package strata.subscriber.selfcare;

import strata.common.bo.BOKey;

public class SelfCareServiceBOKey  extends BOKey {
    /** ServiceSID. */
    public Integer serviceSID;

    /** No argument constructor. */
    public SelfCareServiceBOKey() {}
    
    /** Constructs a SelfCareServiceBOKey with the specified key. */
    public SelfCareServiceBOKey(Integer serviceSID) {
        this.serviceSID = serviceSID;
    }
    
    /** Returns the identifier of this ServiceBOKey. */
    public Integer getServiceSID() { return serviceSID; }
    
    /** Sets the identifier of this ServiceBOKey. */
    public void setServiceSID(Integer identifier) {	this.serviceSID = identifier; }
    
}
