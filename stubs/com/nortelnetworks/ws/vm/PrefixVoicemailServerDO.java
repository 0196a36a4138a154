// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class PrefixVoicemailServerDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String clientContact;

    protected com.nortelnetworks.ws.common.DomainNaturalKeyDO[] domains;

    protected java.lang.String name;

    protected java.lang.String prefix;

    public PrefixVoicemailServerDO() {
    }

    public PrefixVoicemailServerDO(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg2, java.lang.String arg3) {
        this.name = arg0;
        this.clientContact = arg1;
        this.domains = arg2;
        this.prefix = arg3;
    }

    public java.lang.String getClientContact() {
        return clientContact;
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getDomains() {
        return domains;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getPrefix() {
        return prefix;
    }
}
