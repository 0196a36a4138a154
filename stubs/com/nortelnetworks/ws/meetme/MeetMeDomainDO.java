// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String operatorID;

    protected java.lang.String smtpServer;

    protected boolean chairEndsConf;

    protected boolean imEnabled;

    protected boolean nameEnabled;

    protected boolean tonesEnabled;

    public MeetMeDomainDO() {
    }

    public MeetMeDomainDO(boolean arg0, boolean arg1, boolean arg2, java.lang.String arg3, java.lang.String arg4, boolean arg5) {
        this.chairEndsConf = arg0;
        this.imEnabled = arg1;
        this.nameEnabled = arg2;
        this.operatorID = arg3;
        this.smtpServer = arg4;
        this.tonesEnabled = arg5;
    }

    public java.lang.String getOperatorID() {
        return operatorID;
    }

    public java.lang.String getSmtpServer() {
        return smtpServer;
    }

    public boolean isChairEndsConf() {
        return chairEndsConf;
    }

    public boolean isImEnabled() {
        return imEnabled;
    }

    public boolean isNameEnabled() {
        return nameEnabled;
    }

    public boolean isTonesEnabled() {
        return tonesEnabled;
    }
}
