// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DeleteOptionType implements java.io.Serializable {

    protected Object directoryNumber;

    public DeleteOptionType() {
    }

    public void addLineOption(Object arg0) {
    }

    public void addNewCFB() {
    }

    public void addNewCFD() {
    }

    public void addNewCFW() {
    }

    public request.cs1500.nortel.com.DNH addNewDNH() {
        request.cs1500.nortel.com.DNH child = new request.cs1500.nortel.com.DNH();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.EBSDelete addNewEBS() {
        request.cs1500.nortel.com.EBSDelete child = new request.cs1500.nortel.com.EBSDelete();
        children.add(child);
        return child;
    }

    public void addNewMD() {
    }

    public void addNewSCA() {
    }

    public void addNewSCF() {
    }

    public void addNewSCR() {
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DeleteOptionType)) {
            return false;
        }
        DeleteOptionType other = (DeleteOptionType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber}, new Object[] {other.directoryNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
