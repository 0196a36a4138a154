/*
 * Model object for a ZTP subscriber with a provider ID, keyed by a ZTPSubscriberBOKey that also
 * carries the subscriber ID.
 */
package strata.common.bo;

public class ZTPSubscriber extends ModelBO {
    public String subscriberID;
    public Integer providerID;

    public ZTPSubscriber() {
        setBOKey(new ZTPSubscriberBOKey());
    }

    public ZTPSubscriber(ZTPSubscriberBOKey key) {
        setBOKey(key);
    }

    public ZTPSubscriber(String pkZTP) {
        // Fills only the key's subscriber ID, leaving the subscriberID field null until
        // setSubscriberID is called.
        this(new ZTPSubscriberBOKey(pkZTP));
    }

    public String getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }

    public Integer getProviderID() {
        return providerID;
    }

    public void setProviderID(Integer providerID) {
        this.providerID = providerID;
    }
    
    public ZTPSubscriberBOKey getKey() {
        return (ZTPSubscriberBOKey)getBOKey();
    }
}
