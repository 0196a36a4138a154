// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package service.ws.btams.unisys.com.types;

public class UpdateMessageRequest implements java.io.Serializable {

    protected com.unisys.btams.common.domain.jaws.Mailbox mailbox;

    public UpdateMessageRequest() {
    }

    public void setMailbox(com.unisys.btams.common.domain.jaws.Mailbox arg0) {
        this.mailbox = arg0;
    }
}
