// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DeleteDNHHuntGroupType implements java.io.Serializable {

    protected int dNHHuntGroup;

    public DeleteDNHHuntGroupType() {
    }

    public void setDNHHuntGroup(int arg0) {
        this.dNHHuntGroup = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DeleteDNHHuntGroupType)) {
            return false;
        }
        DeleteDNHHuntGroupType other = (DeleteDNHHuntGroupType) obj;
        return java.util.Arrays.deepEquals(new Object[] {dNHHuntGroup}, new Object[] {other.dNHHuntGroup});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {dNHHuntGroup});
    }
}
