// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class DeviceType implements java.io.Serializable {

    protected java.lang.String _value;

    public DeviceType() {
    }

    public static com.nextone.www.ivms.schema.config.endpoint.DeviceType fromValue(java.lang.String arg0) {
        return null;
    }

    public java.lang.String getValue() {
        return _value;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DeviceType)) {
            return false;
        }
        DeviceType other = (DeviceType) obj;
        return java.util.Arrays.deepEquals(new Object[] {_value}, new Object[] {other._value});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {_value});
    }
}
