// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.btams.common.beans.jaws;

public class MessageState implements java.io.Serializable {

    public static final Object Deleted = null;

    public static final Object Saved = null;

    public MessageState() {
    }
}
