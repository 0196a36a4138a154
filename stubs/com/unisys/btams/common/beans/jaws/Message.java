// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.btams.common.beans.jaws;

public class Message implements java.io.Serializable {

    protected java.lang.String cLI;

    protected java.lang.String messageRef;

    protected java.lang.String messageURI;

    protected Object timestamp;

    public Message() {
    }

    public java.lang.String getCLI() {
        return cLI;
    }

    public java.lang.String getMessageRef() {
        return messageRef;
    }

    public java.lang.String getMessageURI() {
        return messageURI;
    }

    public Object getTimestamp() {
        return timestamp;
    }
}
