// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi;

public class NameValue implements java.io.Serializable {

    protected java.lang.String name;

    protected java.lang.String _value;

    public NameValue() {
    }

    public NameValue(java.lang.String arg0, java.lang.String arg1) {
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getValue() {
        return _value;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof NameValue)) {
            return false;
        }
        NameValue other = (NameValue) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, _value}, new Object[] {other.name, other._value});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, _value});
    }
}
