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

    public boolean equals(Object obj) {
        if (!(obj instanceof Message)) {
            return false;
        }
        Message other = (Message) obj;
        return java.util.Arrays.deepEquals(new Object[] {cLI, messageRef, messageURI, timestamp}, new Object[] {other.cLI, other.messageRef, other.messageURI, other.timestamp});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {cLI, messageRef, messageURI, timestamp});
    }
}
