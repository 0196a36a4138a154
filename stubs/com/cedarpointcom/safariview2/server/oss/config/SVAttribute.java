// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.safariview2.server.oss.config;

public class SVAttribute implements java.io.Serializable {

    protected java.lang.String key;

    protected java.lang.String _value;

    public SVAttribute() {
    }

    public SVAttribute(java.lang.String arg0, java.lang.String arg1) {
        this.key = arg0;
        this._value = arg1;
    }

    public java.lang.String getKey() {
        return key;
    }

    public java.lang.String getValue() {
        return _value;
    }
}
