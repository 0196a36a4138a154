// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.btams.common.beans.jaws;

public class MailboxExtension implements java.io.Serializable {

    protected com.unisys.btams.common.beans.jaws.Message[] message;

    public MailboxExtension() {
    }

    public com.unisys.btams.common.beans.jaws.Message[] getMessage() {
        return message;
    }
}
