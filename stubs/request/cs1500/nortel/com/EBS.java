// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class EBS implements java.io.Serializable {

    protected int eBSGroup;

    public EBS() {
    }

    public void setEBSGroup(int arg0) {
        this.eBSGroup = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof EBS)) {
            return false;
        }
        EBS other = (EBS) obj;
        return java.util.Arrays.deepEquals(new Object[] {eBSGroup}, new Object[] {other.eBSGroup});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {eBSGroup});
    }
}
