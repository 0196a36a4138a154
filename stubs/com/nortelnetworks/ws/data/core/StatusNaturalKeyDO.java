// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.core;

public class StatusNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    protected java.lang.String _value;

    public StatusNaturalKeyDO() {
    }

    public java.lang.String getValue() {
        return _value;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StatusNaturalKeyDO)) {
            return false;
        }
        StatusNaturalKeyDO other = (StatusNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, _value}, new Object[] {other.name, other._value});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, _value});
    }
}
