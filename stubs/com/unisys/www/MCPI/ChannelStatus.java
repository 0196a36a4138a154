// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class ChannelStatus implements java.io.Serializable {

    private String value;

    protected ChannelStatus(String value) {
        this.value = value;
    }

    public static final ChannelStatus PendingConfirmation = new ChannelStatus("PendingConfirmation");

    public String toString() {
        return value;
    }
}
