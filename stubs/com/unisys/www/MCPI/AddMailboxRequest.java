// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class AddMailboxRequest implements java.io.Serializable {

    protected Object cOS;

    protected java.lang.String mailbox;

    protected java.lang.String countryCode;

    protected com.unisys.www.MCPI.LocatorType locator;

    protected com.unisys.www.MCPI.RelationType[] relations;

    protected java.lang.String sPID;

    protected com.unisys.www.MCPI.StateEnum state;

    public AddMailboxRequest() {
    }

    public java.lang.String getCOS() {
        return (java.lang.String) cOS;
    }

    public java.lang.String getMailbox() {
        return mailbox;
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

    public void setRelations(com.unisys.www.MCPI.RelationType[] arg0) {
        this.relations = arg0;
    }

    public void setSPID(java.lang.String arg0) {
        this.sPID = arg0;
    }

    public void setState(com.unisys.www.MCPI.StateEnum arg0) {
        this.state = arg0;
    }
}
