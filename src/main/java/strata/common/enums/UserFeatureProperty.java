package strata.common.enums;

/**
 * The A2 USER feature code and the names of the USER feature properties that other features read.
 * getText and toString both return the text.
 */
public enum UserFeatureProperty {
    FEATURE_NAME("USER"),
    DOMAIN("DOMAIN"),
    SUBDOMAIN("SUBDOMAIN"),
    PASSWORD("PASSWORD"),
    CORE_SESM_SP("CORE_SESM_SP");

    private final String text;

    private UserFeatureProperty(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return text;
    }
}
