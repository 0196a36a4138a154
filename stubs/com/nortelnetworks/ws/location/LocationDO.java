// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.location;

public class LocationDO extends com.nortelnetworks.ws.data.core.LocationNaturalKeyDO implements java.io.Serializable {

    public LocationDO() {
    }

    public LocationDO(java.lang.String arg0, java.lang.String arg1) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LocationDO)) {
            return false;
        }
        LocationDO other = (LocationDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber}, new Object[] {other.name, other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber});
    }
}
