// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class CallAction implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.CallDestination[] destinations;

    public CallAction() {
    }

    public com.nortelnetworks.ims.sopi.CallDestination[] getDestinations() {
        return destinations;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CallAction)) {
            return false;
        }
        CallAction other = (CallAction) obj;
        return java.util.Arrays.deepEquals(new Object[] {destinations}, new Object[] {other.destinations});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {destinations});
    }
}
