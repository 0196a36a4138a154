// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class DeleteType implements java.io.Serializable {

    protected java.lang.String address;

    protected java.lang.String channel;

    public DeleteType() {
    }

    public void setAddress(java.lang.String arg0) {
        this.address = arg0;
    }

    public void setChannel(java.lang.String arg0) {
        this.channel = arg0;
    }
}
