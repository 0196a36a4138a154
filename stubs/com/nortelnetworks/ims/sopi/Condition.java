// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class Condition implements java.io.Serializable {

    protected java.lang.String type;

    protected java.lang.String[] values;

    public Condition() {
    }

    public java.lang.String getType() {
        return type;
    }

    public java.lang.String[] getValues() {
        return values;
    }

    public void setType(java.lang.String arg0) {
        this.type = arg0;
    }

    public void setValues(java.lang.String[] arg0) {
        this.values = arg0;
    }
}
