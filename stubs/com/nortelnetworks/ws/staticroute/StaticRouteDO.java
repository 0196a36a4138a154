// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.staticroute;

public class StaticRouteDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String route;

    public StaticRouteDO() {
    }

    public java.lang.String getRoute() {
        return route;
    }

    public void setRoute(java.lang.String arg0) {
        this.route = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StaticRouteDO)) {
            return false;
        }
        StaticRouteDO other = (StaticRouteDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, route}, new Object[] {other.matchCriteriaNumber, other.route});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, route});
    }
}
