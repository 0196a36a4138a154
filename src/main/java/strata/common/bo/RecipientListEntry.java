/*
 * Holds one email recipient entry that can be tied to a customer, user and service provider, and
 * marks itself modified when the email or default flag changes. Its business-state comparison
 * treats fields left null on the other entry as matching anything, apart from the email, which is
 * always compared.
 */
package strata.common.bo;

public class RecipientListEntry extends BO implements BusinessState {

    private static final long serialVersionUID = 8167894526948610279L;
    
    //The number of records maintained in the list
    public final static int LIST_SIZE = 10;
    
    
    /**
     * The setters for this and the three following ids assign directly without touching the
     * modified flag.
     */
    private Integer pkUserRecipients;
    private Integer pkCustomer;
    private Integer pkUser;
    private Integer serviceProviderId;
    private String emailAddress;
    private boolean isDefault;

    public RecipientListEntry() {
        this(new RecipientListEntryBOKey());
    }
    
    /**
     * Use this constructor instead of the default one, 
     * if you have set the primary key in the key.
     */
    public RecipientListEntry(RecipientListEntryBOKey key) {
        setBOKey(key);
    }
    
    public RecipientListEntryBOKey getKey() {
        return (RecipientListEntryBOKey) getBOKey();
    }

    public boolean getIsDefault() {
        return isDefault;
    }
    
    public void setDefault(boolean isDefault) {
        // Only a real change updates the field and sets the modified flag.
        if (didItChange(this.isDefault, isDefault)) {
            this.isDefault = isDefault;
            setIsModified(true);
        }
    }

    public String getEmailAddress() {
        // A null email is replaced by an empty string and stored, so this getter never returns
        // null.
        if (emailAddress == null) emailAddress = "";
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        if (didItChange(this.emailAddress, emailAddress)) {
            this.emailAddress = emailAddress;
            setIsModified(true);
        }
    }

    public Integer getPkUserRecipients() {
        return pkUserRecipients;
    }

    public void setPkUserEmails(Integer pkUserRecipients) {
        this.pkUserRecipients = pkUserRecipients;
    }

    public Integer getPkCustomer() {
        return pkCustomer;
    }

    public void setPkCustomer(Integer pkCustomer) {
        this.pkCustomer = pkCustomer;
    }

    public Integer getPkUser() {
        return pkUser;
    }

    public void setPkUser(Integer pkUser) {
        this.pkUser = pkUser;
    }

    public Integer getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(Integer serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    @Override
    public boolean businessStateEquals(BusinessState bo) throws ClassCastException {
        RecipientListEntry entry = (RecipientListEntry) bo;
        // Each id is compared only when the argument has it set: an argument with a null
        // pkCustomer and the same email matches whatever pkCustomer this entry holds, so the test
        // is not symmetric.
        if (bo == null) return false;
        // Because getEmailAddress never returns null, the email is compared in every call; a null
        // email and an empty email count as equal.
        if (entry.getEmailAddress() != null && !entry.getEmailAddress().equals(getEmailAddress())) {
            return false;
        }
        if (entry.getPkCustomer() != null && !entry.getPkCustomer().equals(getPkCustomer())) {
            return false;
        }
        if (entry.getPkUser() != null && !entry.getPkUser().equals(getPkUser())) {
            return false;
        }
        if (entry.getServiceProviderId() != null && !entry.getServiceProviderId().equals(getServiceProviderId())) {
            return false;
        }
        // The default flag and pkUserRecipients are never compared.
        return true;
    }

    @Override
    public String dumpStructure() {
        // Only the email is output as the structure.
        return getEmailAddress();
    }
    
    @Override
    public String toString() {
        return "RecipientListEntry [emailAddress=" + getEmailAddress() + "]";
    }
}
