/*
 * Key identifying a ZTP profile by its profile string, which stays null with the no-argument
 * constructor.
 */
package strata.common.bo;

public class ZTPProfileBOKey extends BOKey {
    static final long serialVersionUID = 5489632154213684214L;

    public String profile;

    public ZTPProfileBOKey() {
    }

    public ZTPProfileBOKey(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }
}
