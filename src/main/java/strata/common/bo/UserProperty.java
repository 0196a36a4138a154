/*
 * Named string setting of one user, whose definition, type, abbreviation and sequence are looked
 * up by name through the admin manager on each call. The owning User must be attached with
 * setUser, because unlocking the account through setValue writes back to that user's login failure
 * count.
 */
package strata.common.bo;

import strata.common.service.admin.AdminManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.Unimplemented;

public class UserProperty extends BO implements Property, SequenceNumbered {
    private static final String LAST_LOGIN_TIME = "lastLoginTime";
    private static final String LOGIN_FAILURE_COUNT = "loginFailureCount";
    private static final String USER_LOCKED = "userLocked";
    private static final String USER_REVOKE = "userRevoked";

    public String name;
    public Integer pkUser;
    public String value;
    /**
     * Read only by setValue to reset the failure count; setUser is its only setter here.
     */
    private User user;

    public UserProperty() {
        setBOKey(new UserPropertyBOKey());
    }

    public UserProperty(UserPropertyBOKey key) {
        setBOKey(key);
    }

    public UserProperty(PropertyDef propDef) {
        this();
        name = propDef.getName();
        // Starts from the definition's default value; the key stays empty.
        value = propDef.getDefaultValue();
    }

    public UserPropertyBOKey getKey() {
        return (UserPropertyBOKey)getBOKey();
    }

    public Integer getSID() {
        return getKey().getUserPropertySID();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setPropertyDef(PropertyDef propertyDef) {
        throw new Unimplemented();
    }

    public String getAbbreviation() {
        return getPropertyDef().getAbbreviation();
    }

    public PropertyDef getPropertyDef() {
        return AdminManager.getAdminManager().getUserPropertyDef(name);
    }

    public boolean isRequired() {
        return true;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) throws PropertyTypeException {
        // Only when didItChange reports a change is the value stored and the property marked
        // modified; otherwise nothing happens.
        if (didItChange(this.value, value)) {
            this.value = value;
            setIsModified(true);
            // Setting userLocked to N also sets the user's loginFailureCount to 0, so user must be
            // non-null here.
            if (getName().equals(USER_LOCKED) && value.equals("N")) {
                user.setPropertyValue(LOGIN_FAILURE_COUNT, "0");
            }
        }
    }

    public String getValue() {
        // A missing value reads as an empty string, while getValueSID and valueEquals still see
        // the raw null.
        if(value == null){
            return "";
        }
        return value;
    }

    public Object getValueSID() {
        return getType().getValueSID(this, value);
    }

    public strata.util.PropertyType getType() {
        return getPropertyDef().getType();
    }

    public boolean valueEquals(String value) {
        return PropertyUtil.valueEqualsValue(this.value, value);
    }

    public boolean isEditable() {
        // The failure count, revoked flag and last login time are read-only.
        if (getName().equals(LOGIN_FAILURE_COUNT)) return false;
        if (getName().equals(USER_REVOKE)) return false;
        if (getName().equals(LAST_LOGIN_TIME)) return false;

        return true;
    }

    public String toString() {
        return name + "=" + value;
    }

    public Integer getSequence() {
        // Assumes the admin manager returns a UserPropertyDef for this name; another PropertyDef
        // type fails the cast.
        UserPropertyDef def = (UserPropertyDef) getPropertyDef();
        return def.getSequence();
    }
}
