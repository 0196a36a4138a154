// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1;

public class ParameterType implements java.io.Serializable {

    protected java.lang.String name;

    protected java.lang.String _value;

    protected java.lang.String id;

    public ParameterType() {
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String get_value() {
        return _value;
    }

    public void setId(java.lang.String arg0) {
        this.id = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void set_value(java.lang.String arg0) {
        this._value = arg0;
    }
}
