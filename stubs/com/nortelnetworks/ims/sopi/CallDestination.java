// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class CallDestination implements java.io.Serializable {

    protected java.lang.String[] destinations;

    protected java.lang.String instantMessage;

    protected java.lang.Integer numOfRings;

    protected java.lang.String ringBackTone;

    protected java.lang.String webPush;

    public CallDestination() {
    }

    public java.lang.String[] getDestinations() {
        return destinations;
    }

    public java.lang.String getInstantMessage() {
        return instantMessage;
    }

    public java.lang.Integer getNumOfRings() {
        return numOfRings;
    }

    public java.lang.String getRingBackTone() {
        return ringBackTone;
    }

    public java.lang.String getWebPush() {
        return webPush;
    }

    public void setDestinations(java.lang.String[] arg0) {
        this.destinations = arg0;
    }

    public void setInstantMessage(java.lang.String arg0) {
        this.instantMessage = arg0;
    }

    public void setNumOfRings(java.lang.Integer arg0) {
        this.numOfRings = arg0;
    }

    public void setRingBackTone(java.lang.String arg0) {
        this.ringBackTone = arg0;
    }

    public void setWebPush(java.lang.String arg0) {
        this.webPush = arg0;
    }
}
