// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DNH implements java.io.Serializable {

    protected Object dN;

    protected int dNHHuntGroup;

    public DNH() {
    }

    public void addNewFRST() {
    }

    public void addNewOVFL() {
    }

    public void setDN(Object arg0) {
        this.dN = arg0;
    }

    public void setDNHHuntGroup(int arg0) {
        this.dNHHuntGroup = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DNH)) {
            return false;
        }
        DNH other = (DNH) obj;
        return java.util.Arrays.deepEquals(new Object[] {dN, dNHHuntGroup}, new Object[] {other.dN, other.dNHHuntGroup});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {dN, dNHHuntGroup});
    }
}
