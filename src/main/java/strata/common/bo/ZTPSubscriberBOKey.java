/*
 * Key identifying a ZTP subscriber by a subscriber ID string that can be set at construction or
 * later through setSubscriberID.
 */
package strata.common.bo;

public class ZTPSubscriberBOKey extends BOKey {
    static final long serialVersionUID = 5489632154213684214L;

    public String subscriberID;

    public ZTPSubscriberBOKey() {
    }

    public ZTPSubscriberBOKey(String subscriberID) {
        this.subscriberID = subscriberID;
    }
    public String getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }
}
