// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class YesNoType implements java.io.Serializable {

    public static final YesNoType YES = new YesNoType("YES");

    public static final YesNoType NO = new YesNoType("NO");

    private static final java.util.Map<String, YesNoType> table = new java.util.HashMap<>();

    private String value;

    protected YesNoType(String value) {
        this.value = value;
        table.put(value, this);
    }

    public String toString() {
        return value;
    }
}
