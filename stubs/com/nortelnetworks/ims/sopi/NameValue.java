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
}
