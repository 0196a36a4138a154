// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class AddType implements java.io.Serializable {

    protected java.lang.String address;

    protected java.lang.String brand;

    protected java.lang.String channel;

    protected com.unisys.www.MCPI.ChannelStatus status;

    public AddType() {
    }

    public void setAddress(java.lang.String arg0) {
        this.address = arg0;
    }

    public void setBrand(java.lang.String arg0) {
        this.brand = arg0;
    }

    public void setChannel(java.lang.String arg0) {
        this.channel = arg0;
    }

    public void setStatus(com.unisys.www.MCPI.ChannelStatus arg0) {
        this.status = arg0;
    }
}
