/*
 * Maps each option constant to the display text that toString returns; besides filter choices,
 * several constants hold yes/no spellings, an icon name or a folder name.
 */
package strata.common.enums;

public enum SipDevicesUserProfilesOption {
    BOTH("Both"),
    SIP_DEVICES_ONLY("SIP Devices Only"),
    USER_PROFILES_ONLY("User Profiles Only"),
    USER_PROFILE_YES("Yes"),
    USER_PROFILE_Y("Y"),
    USER_PROFILE_NO("No"),
    USER_PROFILE_N("N"),
    USER_PROFILE_ICON_NAME("UserProfile"),
    ZERO_TOUCH_PROVISIONING_FOLDER("Zero Touch Provisioning");
    
    private final String text;
    
    private SipDevicesUserProfilesOption(String text) {
        this.text = text;
    }
    
    public String toString() {
        return text;
    }
}
