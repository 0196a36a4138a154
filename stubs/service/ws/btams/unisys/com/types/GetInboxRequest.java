// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package service.ws.btams.unisys.com.types;

public class GetInboxRequest implements java.io.Serializable {

    protected int extensionNumber;

    protected java.lang.String mailboxNumber;

    public GetInboxRequest() {
    }

    public void setExtensionNumber(int arg0) {
        this.extensionNumber = arg0;
    }

    public void setMailboxNumber(java.lang.String arg0) {
        this.mailboxNumber = arg0;
    }
}
