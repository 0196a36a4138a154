// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dtg;

public class DirectToGatewayDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String destinationPrefix;

    protected java.lang.String forwardPrefix;

    protected java.lang.String transferPrefix;

    protected java.lang.String voipDestPrefix;

    protected java.lang.String voipForwPrefix;

    protected java.lang.String voipTrnsPrefix;

    public DirectToGatewayDO() {
    }

    public java.lang.String getDestinationPrefix() {
        return destinationPrefix;
    }

    public java.lang.String getForwardPrefix() {
        return forwardPrefix;
    }

    public java.lang.String getTransferPrefix() {
        return transferPrefix;
    }

    public java.lang.String getVoipDestPrefix() {
        return voipDestPrefix;
    }

    public java.lang.String getVoipForwPrefix() {
        return voipForwPrefix;
    }

    public java.lang.String getVoipTrnsPrefix() {
        return voipTrnsPrefix;
    }

    public void setDestinationPrefix(java.lang.String arg0) {
        this.destinationPrefix = arg0;
    }

    public void setForwardPrefix(java.lang.String arg0) {
        this.forwardPrefix = arg0;
    }

    public void setTransferPrefix(java.lang.String arg0) {
        this.transferPrefix = arg0;
    }

    public void setVoipDestPrefix(java.lang.String arg0) {
        this.voipDestPrefix = arg0;
    }

    public void setVoipForwPrefix(java.lang.String arg0) {
        this.voipForwPrefix = arg0;
    }

    public void setVoipTrnsPrefix(java.lang.String arg0) {
        this.voipTrnsPrefix = arg0;
    }
}
