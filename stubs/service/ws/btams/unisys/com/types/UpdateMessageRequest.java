// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package service.ws.btams.unisys.com.types;

public class UpdateMessageRequest implements java.io.Serializable {

    protected com.unisys.btams.common.domain.jaws.Mailbox mailbox;

    public UpdateMessageRequest() {
    }

    public void setMailbox(com.unisys.btams.common.domain.jaws.Mailbox arg0) {
        this.mailbox = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UpdateMessageRequest)) {
            return false;
        }
        UpdateMessageRequest other = (UpdateMessageRequest) obj;
        return java.util.Arrays.deepEquals(new Object[] {mailbox}, new Object[] {other.mailbox});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {mailbox});
    }
}
