// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.btams.common.domain.jaws;

public class Mailbox implements java.io.Serializable {

    protected java.lang.String mailbox;

    public Mailbox() {
    }

    public void setMailbox(java.lang.String arg0) {
        this.mailbox = arg0;
    }
}
