package strata.common.bo.atd;

import strata.common.bo.BO;

/**
 * Company directory entry. As in the other records, each setter flags the object modified only
 * when didItChange reports a new value, so repeated writes of the same value do not mark it
 * modified.
 */
public class AtdCompanyDirectory extends BO {
    
    /**
     * Held as an int, so a phone number must fit the int range.
     */
    private int phoneNumber;
    private String firstName;  
    private String lastName;
    private String mailboxNumber;
    private int pkCustomer;

    public AtdCompanyDirectory() {
        this(new AtdCompanyDirectoryBOKey());
    }

    public AtdCompanyDirectory(AtdCompanyDirectoryBOKey boKey) {
        setBOKey(boKey);
    }

    /**
     * Return the primary key (database sid) of the object.
     */
    public AtdCompanyDirectoryBOKey getKey() {
        // The cast holds as long as the stored key is an AtdCompanyDirectoryBOKey, which both
        // constructors ensure.
        return (AtdCompanyDirectoryBOKey) getBOKey();
    }

    /**
     * Database SID from the key, not a field of this object.
     */
    public int getID() {
        return getKey().getID();
    }

    /**
     * @return the phoneNumber
     */
    public int getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(int phoneNumber) {
        if (!didItChange(this.phoneNumber, phoneNumber)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName the firstName to set
     */
    public void setFirstName(String firstName) {
        if (!didItChange(this.firstName, firstName)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.firstName = firstName;
    }

    /**
     * @return the lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName the lastName to set
     */
    public void setLastName(String lastName) {
        if (!didItChange(this.lastName, lastName)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.lastName = lastName;
    }

    public void setMailboxNumber(String mailboxNumber) {

        if (!didItChange(this.mailboxNumber, mailboxNumber)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.mailboxNumber = mailboxNumber;
    } //end setMailboxNumber

    public String getMailboxNumber() {
        return mailboxNumber;
    } //end getMailboxNumber
    
    public void setPkCustomer(int pkCust) {

        if (!didItChange(pkCustomer, pkCust)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        pkCustomer= pkCust;
    } //end setPkCustomer

    public int getPkCustomer() {
        return pkCustomer;
    } //end getPkCustomer
}
