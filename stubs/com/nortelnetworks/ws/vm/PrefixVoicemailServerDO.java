// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class PrefixVoicemailServerDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String clientContact;

    protected com.nortelnetworks.ws.common.DomainNaturalKeyDO[] domains;

    protected java.lang.String name;

    protected java.lang.String prefix;

    public PrefixVoicemailServerDO() {
    }

    public PrefixVoicemailServerDO(Object arg0, Object arg1, Object arg2, Object arg3) {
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

    public boolean equals(Object obj) {
        if (!(obj instanceof PrefixVoicemailServerDO)) {
            return false;
        }
        PrefixVoicemailServerDO other = (PrefixVoicemailServerDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, clientContact, domains, name, prefix}, new Object[] {other.matchCriteriaNumber, other.clientContact, other.domains, other.name, other.prefix});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, clientContact, domains, name, prefix});
    }
}
