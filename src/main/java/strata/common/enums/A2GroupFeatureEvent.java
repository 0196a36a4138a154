package strata.common.enums;

/**
 * Names of the events that a USER feature fires on the A2 switch type when it is deactivated, or
 * its deactivation is cancelled, so that the A2 group features of the station follow it.
 */
public enum A2GroupFeatureEvent {
    DEACTIVATE("A2.A2GROUPFEATURE.DEACTIVATE_GROUP_FEATURE"),
    CANCEL_DEACTIVATE("A2.A2GROUPFEATURE.CANCEL_DEACTIVATE_GROUP_FEATURE");

    private final String text;

    private A2GroupFeatureEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return text;
    }
}
