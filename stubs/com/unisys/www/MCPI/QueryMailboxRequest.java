// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class QueryMailboxRequest implements java.io.Serializable {

    protected java.lang.String mailbox;

    public QueryMailboxRequest() {
    }

    public java.lang.String getMailbox() {
        return mailbox;
    }

    public void setMailbox(java.lang.String arg0) {
        this.mailbox = arg0;
    }
}
