// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class SplashRingingType implements java.io.Serializable {

    public static final SplashRingingType RG = new SplashRingingType("RG");

    public static final SplashRingingType NRG = new SplashRingingType("NRG");

    private static final java.util.Map<String, SplashRingingType> table = new java.util.HashMap<>();

    private String value;

    protected SplashRingingType(String value) {
        this.value = value;
        table.put(value, this);
    }

    public String toString() {
        return value;
    }
}
