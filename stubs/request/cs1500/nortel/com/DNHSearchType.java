// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DNHSearchType implements java.io.Serializable {

    public static final DNHSearchType CIRCULAR = new DNHSearchType("CIRCULAR");

    public static final DNHSearchType SEQUENTIAL = new DNHSearchType("SEQUENTIAL");

    public static final DNHSearchType ROUND_ROBIN = new DNHSearchType("ROUND_ROBIN");

    public static final DNHSearchType FIRST = new DNHSearchType("FIRST");

    private static final java.util.Map<String, DNHSearchType> table = new java.util.HashMap<>();

    private String value;

    protected DNHSearchType(String value) {
        this.value = value;
        table.put(value, this);
    }

    public String toString() {
        return value;
    }
}
