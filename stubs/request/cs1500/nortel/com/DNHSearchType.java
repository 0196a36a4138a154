// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DNHSearchType implements java.io.Serializable {

    private String value;

    protected DNHSearchType(String value) {
        this.value = value;
    }

    public static final DNHSearchType CIRCULAR = new DNHSearchType("CIRCULAR");

    public static final DNHSearchType SEQUENTIAL = new DNHSearchType("SEQUENTIAL");

    public static final DNHSearchType ROUND_ROBIN = new DNHSearchType("ROUND_ROBIN");

    public static final DNHSearchType FIRST = new DNHSearchType("FIRST");

    public String toString() {
        return value;
    }
}
