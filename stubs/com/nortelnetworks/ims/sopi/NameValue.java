// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class NameValue implements java.io.Serializable {

    protected java.lang.String name;

    protected java.lang.String _value;

    public NameValue() {
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getValue() {
        return _value;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setValue(java.lang.String arg0) {
        this._value = arg0;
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
