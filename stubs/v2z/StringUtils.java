// Stand-in for the outside string helper class; members written from this project's callers.
package v2z;

public final class StringUtils {

    private StringUtils() {
    }

    public static String valueOf(Object value) {
        return String.valueOf(value);
    }
}
