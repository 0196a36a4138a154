// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class ChannelStatus implements java.io.Serializable {

    public static final Object PendingConfirmation = null;

    public ChannelStatus() {
    }
}
