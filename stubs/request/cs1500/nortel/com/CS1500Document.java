// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class CS1500Document implements java.io.Serializable {

    protected request.cs1500.nortel.com.CS1500Type cS1500;

    public CS1500Document() {
    }

    public request.cs1500.nortel.com.CS1500Type getCS1500() {
        return cS1500;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CS1500Document)) {
            return false;
        }
        CS1500Document other = (CS1500Document) obj;
        return java.util.Arrays.deepEquals(new Object[] {cS1500}, new Object[] {other.cS1500});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {cS1500});
    }
}
