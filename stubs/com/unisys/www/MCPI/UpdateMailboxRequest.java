// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

/**
 * Collects the fields of a mailbox update request through setters; in this stub, only COS, mailbox
 * and new mailbox can be read back, and the other fields have setters only.
 */
public class UpdateMailboxRequest implements java.io.Serializable {

    protected java.lang.String cOS;

    protected java.lang.String mailbox;

    protected java.lang.String newMailbox;

    protected java.lang.String countryCode;

    protected com.unisys.www.MCPI.LocatorType locator;

    protected com.unisys.www.MCPI.LocatorType newLocator;

    protected java.lang.String pIN;

    protected com.unisys.www.MCPI.UpdateRelationsType relations;

    protected java.lang.String sPID;

    public UpdateMailboxRequest() {
    }

    public java.lang.String getCOS() {
        return cOS;
    }

    public java.lang.String getMailbox() {
        return mailbox;
    }

    public java.lang.String getNewMailbox() {
        return newMailbox;
    }

    public void setCOS(java.lang.String arg0) {
        this.cOS = arg0;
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

    public void setNewLocator(com.unisys.www.MCPI.LocatorType arg0) {
        this.newLocator = arg0;
    }

    public void setNewMailbox(java.lang.String arg0) {
        this.newMailbox = arg0;
    }

    public void setPIN(java.lang.String arg0) {
        this.pIN = arg0;
    }

    public void setRelations(com.unisys.www.MCPI.UpdateRelationsType arg0) {
        this.relations = arg0;
    }

    public void setSPID(java.lang.String arg0) {
        this.sPID = arg0;
    }
}
