// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.btams.common.beans.jaws;

public class UpdateMessage implements java.io.Serializable {

    protected java.lang.Object messageState;

    public UpdateMessage() {
    }

    public void setMessageState(java.lang.Object arg0) {
        this.messageState = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UpdateMessage)) {
            return false;
        }
        UpdateMessage other = (UpdateMessage) obj;
        return java.util.Arrays.deepEquals(new Object[] {messageState}, new Object[] {other.messageState});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {messageState});
    }
}
