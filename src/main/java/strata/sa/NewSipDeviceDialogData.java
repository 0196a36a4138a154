/*
 * Holds the dialog result: the selected template key and the user profile option text, both set
 * once in the constructor and read through getters.
 */
package strata.sa;

public class NewSipDeviceDialogData {

    private Integer newTemplateKey;

    private String userProfile;

    public NewSipDeviceDialogData(final Integer newTemplateKey, final String userProfile) {
        this.newTemplateKey = newTemplateKey;
        this.userProfile = userProfile;
    }

    public Integer getNewTemplateKey() {
        return newTemplateKey;
    }

    public String getUserProfile() {
        return userProfile;
    }
}
