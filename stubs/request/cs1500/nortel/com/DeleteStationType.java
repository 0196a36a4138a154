// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DeleteStationType implements java.io.Serializable {

    protected Object directoryNumber;

    public DeleteStationType() {
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DeleteStationType)) {
            return false;
        }
        DeleteStationType other = (DeleteStationType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber}, new Object[] {other.directoryNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber});
    }
}
