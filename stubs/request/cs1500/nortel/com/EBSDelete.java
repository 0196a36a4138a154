// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class EBSDelete implements java.io.Serializable {

    protected request.cs1500.nortel.com.EBSGroupNumber eBSGroup;

    public EBSDelete() {
    }

    public void setEBSGroup(request.cs1500.nortel.com.EBSGroupNumber arg0) {
        this.eBSGroup = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof EBSDelete)) {
            return false;
        }
        EBSDelete other = (EBSDelete) obj;
        return java.util.Arrays.deepEquals(new Object[] {eBSGroup}, new Object[] {other.eBSGroup});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {eBSGroup});
    }
}
