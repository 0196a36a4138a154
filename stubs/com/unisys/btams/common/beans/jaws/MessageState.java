// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.btams.common.beans.jaws;

public class MessageState implements java.io.Serializable {

    private String value;

    protected MessageState(String value) {
        this.value = value;
    }

    public static final MessageState Deleted = new MessageState("Deleted");

    public static final MessageState Saved = new MessageState("Saved");

    public String toString() {
        return value;
    }
}
