// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

/**
 * Carries the fields of a mailbox query's reply; this stub has setters only for COS and mailbox,
 * so its other getters give null unless code sets the protected fields directly.
 */
public class QueryMailboxResponse implements java.io.Serializable {

    protected java.lang.String cOS;

    protected java.lang.String countryCode;

    protected com.unisys.www.MCPI.LocatorType locator;

    protected java.lang.String mailbox;

    protected com.unisys.www.MCPI.RelationType[] relations;

    protected java.lang.String serviceProvider;

    public QueryMailboxResponse() {
    }

    public java.lang.String getCOS() {
        return cOS;
    }

    public java.lang.String getCountryCode() {
        return countryCode;
    }

    public com.unisys.www.MCPI.LocatorType getLocator() {
        return locator;
    }

    public java.lang.String getMailbox() {
        return mailbox;
    }

    public com.unisys.www.MCPI.RelationType[] getRelations() {
        return relations;
    }

    public java.lang.String getServiceProvider() {
        return serviceProvider;
    }

    public void setCOS(java.lang.String arg0) {
        this.cOS = arg0;
    }

    public void setMailbox(java.lang.String arg0) {
        this.mailbox = arg0;
    }
}
