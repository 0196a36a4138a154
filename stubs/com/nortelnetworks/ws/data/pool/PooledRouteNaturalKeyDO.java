// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.pool;

public class PooledRouteNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public PooledRouteNaturalKeyDO() {
    }

    public PooledRouteNaturalKeyDO(java.lang.String arg0) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PooledRouteNaturalKeyDO)) {
            return false;
        }
        PooledRouteNaturalKeyDO other = (PooledRouteNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
