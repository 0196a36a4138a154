// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class SCA implements java.io.Serializable {

    protected byte sCAListSize;

    public SCA() {
    }

    public void setSCAListSize(byte arg0) {
        this.sCAListSize = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SCA)) {
            return false;
        }
        SCA other = (SCA) obj;
        return java.util.Arrays.deepEquals(new Object[] {sCAListSize}, new Object[] {other.sCAListSize});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {sCAListSize});
    }
}
