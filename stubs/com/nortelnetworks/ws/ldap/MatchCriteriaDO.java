// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class MatchCriteriaDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int matchCriteriaNumber;

    public MatchCriteriaDO() {
    }

    public int getMatchCriteriaNumber() {
        return matchCriteriaNumber;
    }

    public void setMatchCriteriaNumber(int arg0) {
        this.matchCriteriaNumber = arg0;
    }
}
