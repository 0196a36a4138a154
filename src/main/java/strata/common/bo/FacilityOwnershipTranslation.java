/*
 * Holds one facility ownership translation record: a switch key, a customer key, a facility type,
 * a CLLI name, a user reference and a switch name, with its own FacilityOwnershipTranslationBOKey.
 * Each setter stores a new value and marks the object modified only when didItChange reports a
 * difference, so setting an equal value leaves the modified flag alone. allRequiredFieldsEntered
 * checks the required fields in a fixed order and reports the first one missing.
 */
package strata.common.bo;

import java.util.Vector;

public class FacilityOwnershipTranslation extends BO {

    static final long serialVersionUID = -4737127183790112546L;

    public Integer pkSwitch;

    public Integer pkCustomerID;

    public String factype;

    public String clliName;

    public String userReference;

    public String switchName;

    /**
     * Integer keys start as null and strings as empty, so a freshly built object fails
     * allRequiredFieldsEntered with NO_FACTYPE.
     */
    private void initValues() {
        this.pkSwitch = null;
        this.pkCustomerID = null;
        this.factype = "";
        this.clliName = "";
        this.userReference = "";
        this.switchName = "";
    }

    /**
     * Sets switch name
     * 
     * @param switchName String
     */
    public void setSwitchName(String switchName) {

        // The field and the modified flag change only together, and only on a real difference;
        // every setter in this class follows the same pattern.
        if (didItChange(this.switchName, switchName)) {
            this.switchName = switchName;
            setIsModified(true);
        }
    }

    /**
     * Returns switch name
     * 
     * @return String
     */
    public String getSwitchName() {

        return this.switchName;
    }

    /**
     * Returns Primary Key of switch
     * 
     * @return Integer
     */
    public Integer getPkSwitch() {

        return this.pkSwitch;
    }

    /**
     * Sets Primary Key of switch 
     * 
     * @param pkswitch Integer
     */
    public void setPkSwitch(Integer pkswitch) {

        if (didItChange(this.pkSwitch, pkswitch)) {
            this.pkSwitch = pkswitch;
            setIsModified(true);
        }
    }

    /**
     * Returns Primary Key of customer
     * 
     * @return Integer
     */
    public Integer getPkCustomer() {

        return this.pkCustomerID;
    }

    /**
     * Sets Primary Key of customer
     * 
     * @param cust Integer
     */
    public void setPkCustomer(Integer cust) {

        if (didItChange(this.pkCustomerID, cust)) {
            this.pkCustomerID = cust;
            setIsModified(true);
        }
    }

    /**
     * Returns facility type
     * 
     * @return String
     */
    public String getFactype() {

        return this.factype;
    }

    /**
     * Sets facility type
     * 
     * @param type String
     */
    public void setFactype(String type) {

        if (didItChange(this.factype, type)) {
            this.factype = type;
            setIsModified(true);
        }
    }

    /**
     * Returns CLLI Name
     * 
     * @return String
     */
    public String getClliName() {

        return this.clliName;
    }

    /**
     * Sets CLLI Name
     * 
     * @param clli String
     */
    public void setClliName(String clli) {

        if (didItChange(this.clliName, clli)) {
            this.clliName = clli;
            setIsModified(true);
        }
    }

    /**
     * Returns user reference
     * 
     * @return String
     */
    public String getUserReference() {

        return this.userReference;
    }

    /**
     * sets user reference
     * 
     * @param ref String
     */
    public void setUserReference(String ref) {

        if (didItChange(this.userReference, ref)) {
            this.userReference = ref;
            setIsModified(true);
        }
    }

    public FacilityOwnershipTranslation() {

        // Defaults are set first, then a new key is attached whose translationSid starts at 0, so
        // getKey never returns null on a new object.
        initValues();
        super.setBOKey(new FacilityOwnershipTranslationBOKey());
    }

    /**
     * FacilityOwnershipTranslationBOKey
     * @return FacilityOwnershipTranslationBOKey
     */
    public FacilityOwnershipTranslationBOKey getKey() {

        return (FacilityOwnershipTranslationBOKey) super.getBOKey();
    }

    /**
     * Only the facility type and user reference appear, so two records differing only in switch or
     * CLLI print the same.
     */
    public String toString() {

        return "FacilityOwnershipTranslation { " + getFactype() + ", " + getUserReference() + " }";
    }

    /**
     * The first element is always a Boolean; on failure a second element names the missing field.
     * Checks run in the order factype, pkSwitch, clliName and stop at the first failure: with
     * factype "X" and pkSwitch 0 the result is [false, "NO_SWITCH"], whatever the CLLI.
     * pkCustomerID, userReference and switchName are never checked.
     */
    public Vector allRequiredFieldsEntered() {

        Vector results = new Vector();

        if (this.factype == null || this.factype.equals("")) {
            results.addElement(new Boolean(false));
            results.addElement("NO_FACTYPE");
        } else if (this.pkSwitch == null || this.pkSwitch.intValue() == 0) {
            results.addElement(new Boolean(false));
            results.addElement("NO_SWITCH");
        } else if (this.clliName == null || this.clliName.equals("")) {
            results.addElement(new Boolean(false));
            results.addElement("NO_CLLI");
        } else {
            results.addElement(new Boolean(true));
        }
        return results;
    }
}
