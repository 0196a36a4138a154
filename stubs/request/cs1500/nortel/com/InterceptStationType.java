// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class InterceptStationType implements java.io.Serializable {

    protected Object directoryNumber;

    public InterceptStationType() {
    }

    public request.cs1500.nortel.com.ICPType addNewInterceptType() {
        request.cs1500.nortel.com.ICPType child = new request.cs1500.nortel.com.ICPType();
        children.add(child);
        return child;
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof InterceptStationType)) {
            return false;
        }
        InterceptStationType other = (InterceptStationType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber}, new Object[] {other.directoryNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
