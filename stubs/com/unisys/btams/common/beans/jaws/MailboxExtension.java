// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.btams.common.beans.jaws;

public class MailboxExtension implements java.io.Serializable {

    protected com.unisys.btams.common.beans.jaws.Message[] message;

    public MailboxExtension() {
    }

    public com.unisys.btams.common.beans.jaws.Message[] getMessage() {
        return message;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MailboxExtension)) {
            return false;
        }
        MailboxExtension other = (MailboxExtension) obj;
        return java.util.Arrays.deepEquals(new Object[] {message}, new Object[] {other.message});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {message});
    }
}
