// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.safariview2.server.oss.config;

public class SVAttribute implements java.io.Serializable {

    protected Object key;

    protected java.lang.String _value;

    public SVAttribute() {
    }

    public SVAttribute(java.lang.String arg0, java.lang.String arg1) {
        this._value = arg0;
    }

    public Object getKey() {
        return key;
    }

    public java.lang.String getValue() {
        return _value;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SVAttribute)) {
            return false;
        }
        SVAttribute other = (SVAttribute) obj;
        return java.util.Arrays.deepEquals(new Object[] {key, _value}, new Object[] {other.key, other._value});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {key, _value});
    }
}
