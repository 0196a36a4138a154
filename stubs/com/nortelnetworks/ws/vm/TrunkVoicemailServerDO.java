// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class TrunkVoicemailServerDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected Object appSvrAddress;

    protected java.lang.String clientContact;

    protected com.nortelnetworks.ws.common.DomainNaturalKeyDO[] domains;

    protected com.nortelnetworks.ws.vm.HostNaturalKeyDO host;

    protected java.lang.String name;

    protected Object password;

    protected Object port;

    protected java.lang.String smdiServerName;

    protected Object smdiVersion;

    protected java.lang.String terminalServerName;

    protected com.nortelnetworks.ws.vm.TrunkTypeDO trunkType;

    protected java.lang.String userName;

    public TrunkVoicemailServerDO() {
    }

    public TrunkVoicemailServerDO(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11) {
    }

    public Object getAppSvrAddress() {
        return appSvrAddress;
    }

    public java.lang.String getClientContact() {
        return clientContact;
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getDomains() {
        return domains;
    }

    public com.nortelnetworks.ws.vm.HostNaturalKeyDO getHost() {
        return host;
    }

    public java.lang.String getName() {
        return name;
    }

    public Object getPassword() {
        return password;
    }

    public Object getPort() {
        return port;
    }

    public java.lang.String getSmdiServerName() {
        return smdiServerName;
    }

    public Object getSmdiVersion() {
        return smdiVersion;
    }

    public java.lang.String getTerminalServerName() {
        return terminalServerName;
    }

    public com.nortelnetworks.ws.vm.TrunkTypeDO getTrunkType() {
        return trunkType;
    }

    public java.lang.String getUserName() {
        return userName;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TrunkVoicemailServerDO)) {
            return false;
        }
        TrunkVoicemailServerDO other = (TrunkVoicemailServerDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, appSvrAddress, clientContact, domains, host, name, password, port, smdiServerName, smdiVersion, terminalServerName, trunkType, userName}, new Object[] {other.matchCriteriaNumber, other.appSvrAddress, other.clientContact, other.domains, other.host, other.name, other.password, other.port, other.smdiServerName, other.smdiVersion, other.terminalServerName, other.trunkType, other.userName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, appSvrAddress, clientContact, domains, host, name, password, port, smdiServerName, smdiVersion, terminalServerName, trunkType, userName});
    }
}
