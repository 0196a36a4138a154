// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class SplashRingingType implements java.io.Serializable {

    private String value;

    protected SplashRingingType(String value) {
        this.value = value;
    }

    public static final SplashRingingType RG = new SplashRingingType("RG");

    public static final SplashRingingType NRG = new SplashRingingType("NRG");

    public String toString() {
        return value;
    }
}
