/*
 * Model object for a ZTP profile, keyed by a ZTPProfileBOKey carrying the profile string, with
 * profile and provider ID also held as fields.
 */
package strata.common.bo;

public class ZTPProfile extends ModelBO {
    public String profile;
    public Integer providerID;

    public ZTPProfile() {
        setBOKey(new ZTPProfileBOKey());
    }

    public ZTPProfile(ZTPProfileBOKey key) {
        setBOKey(key);
    }

    public ZTPProfile(String pkZTP) {
        // Sets only the key's profile; the profile field stays null.
        this(new ZTPProfileBOKey(pkZTP));
    }

    public ZTPProfileBOKey getKey() {
        return (ZTPProfileBOKey)getBOKey();
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Integer getProviderID() {
        return providerID;
    }

    public void setProviderID(Integer providerID) {
        this.providerID = providerID;
    }

    public void delete(ZTPProfileBOKey key) throws BOException {
        // Deletes the record for the given key through BO.delete, which need not be this object's
        // own key.
        BO.delete(key);
    }
}
