// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class CeaseMailboxRequest implements java.io.Serializable {

    protected java.lang.String mailbox;

    protected java.lang.String countryCode;

    protected com.unisys.www.MCPI.LocatorType locator;

    public CeaseMailboxRequest() {
    }

    public java.lang.String getMailbox() {
        return mailbox;
    }

    public void setCountryCode(java.lang.String arg0) {
        this.countryCode = arg0;
    }

    public void setLocator(com.unisys.www.MCPI.LocatorType arg0) {
        this.locator = arg0;
    }

    public void setMailbox(java.lang.String arg0) {
        this.mailbox = arg0;
    }
}
