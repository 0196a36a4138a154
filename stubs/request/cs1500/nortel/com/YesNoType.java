// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class YesNoType implements java.io.Serializable {

    private String value;

    protected YesNoType(String value) {
        this.value = value;
    }

    public static final YesNoType YES = new YesNoType("YES");

    public static final YesNoType NO = new YesNoType("NO");

    public String toString() {
        return value;
    }
}
