/*
 * Unchecked exception that records the group, the component and a status reason code for a failed
 * license check; the message is built on demand in getMessage.
 */
package strata.common.service.license;

/**
 *
 * used to throw license fail exception
 *
 */
public class LicenseException extends RuntimeException {

    private final int reason;
    private final String group;
    private final String component;

    public LicenseException(String group, String component, int reason) {
        this.reason = reason;
        this.group = group;
        this.component = component;
    }

    public final String getMessage() {
        // The returned text is the same whichever reason code is stored.
        if (reason == LicenseConstants.LICENSE_EXPIRED) {
            return "License is expired for group [ " + group + "], component [" + component + "].";
        }
        else {
        return "License is expired for group [ " + group + "], component [" + component + "].";
        }
    }
}
