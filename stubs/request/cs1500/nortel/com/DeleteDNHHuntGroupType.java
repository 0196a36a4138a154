// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DeleteDNHHuntGroupType implements java.io.Serializable {

    protected int dNHHuntGroup;

    public DeleteDNHHuntGroupType() {
    }

    public void setDNHHuntGroup(int arg0) {
        this.dNHHuntGroup = arg0;
    }
}
