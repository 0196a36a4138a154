/*
 * Holds one service provider's login and password, identified by a ZTPUserBOKey that each
 * constructor installs through setBOKey and getKey casts back.
 */
package strata.common.bo;

/**
 * ZTP user account (login and password) of a service provider, keyed by the provider ID.
 */
public class ZTPUser extends ModelBO {
    public String userLogin;
    public String password;

    public ZTPUser() {
        setBOKey(new ZTPUserBOKey());
    }

    public ZTPUser(ZTPUserBOKey key) {
        setBOKey(key);
    }

    /**
     * Delegates to the key constructor, so the provider ID becomes the object's key.
     */
    public ZTPUser(Integer serviceProviderID) {
        this(new ZTPUserBOKey(serviceProviderID));
    }

    /**
     * Throws ClassCastException if a key of another type was set.
     */
    public ZTPUserBOKey getKey() {
        return (ZTPUserBOKey)getBOKey();
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
