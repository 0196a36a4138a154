// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class TrunkVoicemailServerDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO appSvrAddress;

    protected java.lang.String clientContact;

    protected com.nortelnetworks.ws.common.DomainNaturalKeyDO[] domains;

    protected com.nortelnetworks.ws.vm.HostNaturalKeyDO host;

    protected java.lang.String name;

    protected java.lang.String password;

    protected java.lang.Integer port;

    protected com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO smdiServerName;

    protected java.lang.Float smdiVersion;

    protected com.nortelnetworks.ws.data.config.TermServerNaturalKeyDO terminalServerName;

    protected com.nortelnetworks.ws.vm.TrunkTypeDO trunkType;

    protected java.lang.String userName;

    public TrunkVoicemailServerDO() {
    }

    public TrunkVoicemailServerDO(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg2, com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO arg3, java.lang.String arg4, java.lang.Integer arg5, com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO arg6, java.lang.Float arg7, com.nortelnetworks.ws.data.config.TermServerNaturalKeyDO arg8, java.lang.String arg9, com.nortelnetworks.ws.vm.HostNaturalKeyDO arg10, com.nortelnetworks.ws.vm.TrunkTypeDO arg11) {
        this.userName = arg0;
        this.clientContact = arg1;
        this.domains = arg2;
        this.appSvrAddress = arg3;
        this.password = arg4;
        this.port = arg5;
        this.smdiServerName = arg6;
        this.smdiVersion = arg7;
        this.terminalServerName = arg8;
        this.name = arg9;
        this.host = arg10;
        this.trunkType = arg11;
    }

    public com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO getAppSvrAddress() {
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

    public java.lang.String getPassword() {
        return password;
    }

    public java.lang.Integer getPort() {
        return port;
    }

    public com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO getSmdiServerName() {
        return smdiServerName;
    }

    public java.lang.Float getSmdiVersion() {
        return smdiVersion;
    }

    public com.nortelnetworks.ws.data.config.TermServerNaturalKeyDO getTerminalServerName() {
        return terminalServerName;
    }

    public com.nortelnetworks.ws.vm.TrunkTypeDO getTrunkType() {
        return trunkType;
    }

    public java.lang.String getUserName() {
        return userName;
    }
}
