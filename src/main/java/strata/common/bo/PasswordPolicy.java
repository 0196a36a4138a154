/*
 * Holds a named password policy as a set of string properties and turns them into password checks.
 * Properties are read by name, changed with a change event, and snapshotted into a name-to-value
 * map that can be replayed onto a policy. validatePassword builds a PasswordValidatorBuilder from
 * the rules flagged "Y" and runs the built validator. Outside client mode it then checks the
 * user's password history for reuse. Every rule switch also needs the policyControlEnabled
 * property, so turning that off disables all content rules.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordDb;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordPolicyManager;
import strata.common.service.password.PasswordSetFailedException;
import strata.common.service.password.PasswordValidatorBuilder;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.RuleViolationException;

public class PasswordPolicy extends ModelBO implements PropertyContainer {

    /**
     * Created lazily by getPropertiesConstructed and null until the first add, so getProperties
     * can return null on a fresh policy.
     */
    public BOCollection properties;

    public PasswordPolicy() {
        setBOKey(new PasswordPolicyBOKey());
    }

    public PasswordPolicy(String policyName) {
        this(new PasswordPolicyBOKey(policyName));
    }

    public PasswordPolicy(PasswordPolicyBOKey key) {
        setBOKey(key);
    }

    public PasswordPolicyBOKey getKey() {
        return (PasswordPolicyBOKey)getBOKey();
    }

    /**
     * Creates the collection on first use so the add paths never see null; read paths such as
     * getProperties do not create it.
     */
    private Collection getPropertiesConstructed() {
        if (properties == null) {
            properties = new BOCollection();
        }
        return properties;
    }

    /**
     * Every definition counts as required, which matches validate rejecting any blank value.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef) {
        return true;
    }

    public void addProperty(Property property) {
        getPropertiesConstructed().add(property);
    }

    /**
     * Before any property was added there is nothing to remove, so the null collection is left as
     * it is.
     */
    public void removeProperty(Property property) {
        if (properties == null) {
            return;
        }
        getProperties().remove(property);
    }

    /**
     * Adds to the existing properties instead of replacing them, so earlier entries are kept.
     */
    public void setProperties(Collection propertyCollection) {
        getPropertiesConstructed().addAll(propertyCollection);
    }

    public Collection getProperties() {
        return properties;
    }

    public Property getProperty(String name) {
        Iterator i = properties.iterator();
        while (i.hasNext()) {
            Property p = (Property)i.next();
            // Interning both names makes == compare contents, so the first property whose name
            // equals the given one is returned, or null if none does.
            if ((p.getName()).intern() == name.intern()) {
                return p;
            }
        }
        return null;
    }

    public String getPropertyValue(String name) {
        return PropertyUtil.getValue(this, name);
    }

    /**
     * Unknown names are ignored and no event fires. For a known name the old value is read before
     * the update so the event carries both, e.g. minLength going from 6 to 8.
     */
    public void setPropertyValue(String name, String value) throws PropertyTypeException {
        Property p = getProperty(name);
        if (p != null) {
            String oldValue = p.getValue();
            p.setValue(value);
            PropertyChangeEvent evt = new PropertyChangeEvent(this, "user.property.value", oldValue, value);
            firePropertyChange(evt);
        }
    }

    //
    // Every policy property must have a non-blank value.
    //
    public void validate() throws RuleViolationException {
        // Each property is cast to PassPolicyProperty, so the collection must hold only that type.
        // The first blank or whitespace-only value stops the loop with VLD_PROP_VAL_REQD naming
        // that property.
        Iterator i = getProperties().iterator();
        while (i.hasNext()) {
            PassPolicyProperty prop = (PassPolicyProperty)i.next();
            if ((getPropertyValue(prop.getName())).trim().equals("")) {
                throw new RuleViolationException(new SystemMessage("VLD_PROP_VAL_REQD",
                        new String[] { prop.getName() }));
            }
        }
    }

    /**
     * Checks the password of the given user against the rules of this policy.
     *
     * @param userID
     * @param password
     * @throws PasswordException
     */
    public void validatePassword(String userID, String password) throws PasswordException {
        PasswordValidatorBuilder passwordValidatorBuilder = new PasswordValidatorBuilder();

        // Both branches run the same content rules. Only server mode adds the history check, and
        // it runs only after the built validator returns without throwing.
        if (!StrataClient.isClientMode()) {
            validatePasswordPolicyContent(passwordValidatorBuilder, userID);
            passwordValidatorBuilder.build().validatePassword(userID, password);

            // the server side also checks the password against the user's
            // password history (aging and usage sequence interval)
            validatePasswordServer(userID, password);

        } else {
            validatePasswordPolicyContent(passwordValidatorBuilder, userID);
            passwordValidatorBuilder.build().validatePassword(userID, password);
        }
    }

    /**
     * Enables one builder rule per policy flag. minLength is parsed with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException. Every other rule is switched on through
     * passwordPolicyRequired, which also needs policyControlEnabled.
     */
    private void validatePasswordPolicyContent(PasswordValidatorBuilder passwordValidatorBuilder,
            String userID) {
        if (isPasswordPolicyControlEnabled()) {
            passwordValidatorBuilder.enableMinLengthRule(Integer.parseInt(getPropertyValue("minLength")));
        }

        if (passwordPolicyRequired("alphanumAndSpecialChar")) {
            passwordValidatorBuilder.enableAlphanumAndSpecialCharRule();
        }

        if (passwordPolicyRequired("oneOrMoreUppercaseChar")) {
            passwordValidatorBuilder.enableOneOrMoreUppercaseCharRule();
        }
        if (passwordPolicyRequired("oneOrMoreNumericalDigits")) {
            passwordValidatorBuilder.enableOneOrMoreNumericalDigitsRule();
        }
        if (passwordPolicyRequired("DisallowAnyPartOfTheUser")) {
            // This rule receives the user ID so the password can be compared against it.
            passwordValidatorBuilder.enableDisallowAnyPartOfTheUserRule(userID);
        }
        //
        // the dictionary check only runs outside client mode
        //
        if (!StrataClient.isClientMode()) {
            if (passwordPolicyRequired("DisallowDictionaryWords")) {
                // The word list location comes from the WordListDictionary config entry, with null
                // passed as the fallback when the entry is not set.
                passwordValidatorBuilder.enableDisallowDictionaryWordsRule(strata.common.Config.getProperty("WordListDictionary",
                        null));
            }
        }
        if (passwordPolicyRequired("DisallowAnyCharMoreThan3")) {
            passwordValidatorBuilder.enableDisallowAnyCharMoreThan3Rule();
        }
    }

    /**
     * The history maps each earlier password to the Date it was last used. An empty history
     * passes, and so does a password that is not among its keys. Otherwise the password must first
     * have aged enough and then keep an acceptable usage interval, and each failure carries the
     * manager's policy value in its message.
     */
    private void validatePasswordServer(String userID, String newPassword) throws PasswordSetFailedException {
        Map userPasswords = PasswordDb.instance().getUserPasswordHistory(PasswordDb.instance().getPKUser(userID));
        if (userPasswords.keySet().size() == 0) {
            return;
        }
        Date lastUsage = (Date)userPasswords.get(newPassword);
        // password is not in the user's history
        if (lastUsage == null) {
            return;
        }
        // The error text takes reuseAgePeriod from the policy held by PasswordPolicyManager, not
        // necessarily from this instance.
        if (!PasswordPolicyManager.instance().hasPasswordSufficientlyAged(lastUsage)) {
            throw new PasswordSetFailedException(new SystemMessage("VLD_PASS_NOT_AGED", new String[] { PasswordPolicyManager
                    .instance().getPasswordPolicy().getPropertyValue("reuseAgePeriod") }));
        }
        if (!PasswordPolicyManager.instance().isUsageSequenceIntervalAcceptable(lastUsage, userPasswords.values())) {
            throw new PasswordSetFailedException(new SystemMessage("VLD_PASS_AGE_CNT", new String[] { PasswordPolicyManager
                    .instance().getPasswordPolicy().getPropertyValue("usageSequenceInterval") }));
        }

    }

    /**
     * Both flags must be exactly "Y". For example, with policyControlEnabled "Y" and
     * oneOrMoreUppercaseChar "y" the result is false, because equals is case-sensitive.
     */
    public boolean passwordPolicyRequired(String property) {
        return isPasswordPolicyControlEnabled() && getPropertyValue(property).equals("Y");
    }

    public boolean isPasswordPolicyControlEnabled() {

        return getPropertyValue("policyControlEnabled").equals("Y");
    }

    /**
     * The snapshot copies the current string values, so later edits to this policy do not change
     * it.
     */
    public BOState captureState() {
        return new PassPolicyState(this);
    }

    public void setState(BOState state) {
        state.setStateOfBO(this);
    }

    /**
     * A name-to-value snapshot of a policy; the TreeMap replays the values in name order.
     */
    private static class PassPolicyState implements BOState {

        private Map properties = new TreeMap();

        public PassPolicyState(PasswordPolicy policy) {
            Iterator i = policy.getProperties().iterator();
            while (i.hasNext()) {
                PassPolicyProperty p = (PassPolicyProperty)i.next();
                properties.put(p.getName(), p.getValue());
            }
        }

        /**
         * Restores through setPropertyValue, so each value fires a change event and names the
         * target policy lacks are skipped. A PropertyTypeException is logged and the remaining
         * values are still applied.
         */
        public void setStateOfBO(BO bo) {
            PasswordPolicy policy = (PasswordPolicy)bo;
            Iterator i = properties.keySet().iterator();
            while (i.hasNext()) {
                String propName = (String)i.next();
                String val = (String)properties.get(propName);
                try {
                    policy.setPropertyValue(propName, val);
                } catch (PropertyTypeException e) {
                    Log.error(e);
                }
            }
        }

        /**
         * Comparing snapshots is not supported; any call throws UnsupportedOperationException.
         */
        public boolean isDifferentState(BOState state) {
            throw new UnsupportedOperationException();
        }

    }

}
