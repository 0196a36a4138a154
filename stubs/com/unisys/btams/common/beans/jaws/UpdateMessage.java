// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.btams.common.beans.jaws;

public class UpdateMessage implements java.io.Serializable {

    protected com.unisys.btams.common.beans.jaws.MessageState messageState;

    public UpdateMessage() {
    }

    public void setMessageState(com.unisys.btams.common.beans.jaws.MessageState arg0) {
        this.messageState = arg0;
    }
}
