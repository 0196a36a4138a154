// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class DetailedCallAction extends com.nortelnetworks.ims.sopi.RoutesAction implements java.io.Serializable {

    protected com.nortelnetworks.ims.sopi.CallDestination[] destinations;

    public DetailedCallAction() {
    }

    public void setDestinations(com.nortelnetworks.ims.sopi.CallDestination[] arg0) {
        this.destinations = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DetailedCallAction)) {
            return false;
        }
        DetailedCallAction other = (DetailedCallAction) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, destinations}, new Object[] {other.name, other.destinations});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, destinations});
    }
}
