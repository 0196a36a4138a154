// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class FGDAType implements java.io.Serializable {

    protected int nEXT;

    public FGDAType() {
    }

    public void addNewMD() {
    }

    public void setNEXT(int arg0) {
        this.nEXT = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof FGDAType)) {
            return false;
        }
        FGDAType other = (FGDAType) obj;
        return java.util.Arrays.deepEquals(new Object[] {nEXT}, new Object[] {other.nEXT});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {nEXT});
    }
}
