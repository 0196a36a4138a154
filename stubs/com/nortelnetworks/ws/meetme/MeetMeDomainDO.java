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

    public boolean equals(Object obj) {
        if (!(obj instanceof MeetMeDomainDO)) {
            return false;
        }
        MeetMeDomainDO other = (MeetMeDomainDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, operatorID, smtpServer, chairEndsConf, imEnabled, nameEnabled, tonesEnabled}, new Object[] {other.matchCriteriaNumber, other.operatorID, other.smtpServer, other.chairEndsConf, other.imEnabled, other.nameEnabled, other.tonesEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, operatorID, smtpServer, chairEndsConf, imEnabled, nameEnabled, tonesEnabled});
    }
}
