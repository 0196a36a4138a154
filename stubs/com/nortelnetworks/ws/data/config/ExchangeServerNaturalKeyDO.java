// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class ExchangeServerNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public ExchangeServerNaturalKeyDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ExchangeServerNaturalKeyDO)) {
            return false;
        }
        ExchangeServerNaturalKeyDO other = (ExchangeServerNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
