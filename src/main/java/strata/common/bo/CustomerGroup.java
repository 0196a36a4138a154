package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.c15.CustGroupValidator;
import strata.safari.bo.BillingCode;
import strata.safari.bo.BillingCodeBOKey;
import strata.safari.bo.CSG;
import strata.util.Filter;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceComparator;
import strata.util.StringUtil;

/**
 * Model of a CustGroup
 *
 */
public class CustomerGroup extends ModelBO implements PropertyContainer {
    static final long serialVersionUID = -959919390382669633L;

    /**
     * Prefix put before the name of every duplicate, e.g. "ABC" becomes "COPY_OF_ABC". It is
     * public and not final, so changing it changes all later duplicates.
     */
    public static String COPY_LABEL = "COPY_OF_";

    /** FK to SWITCH (switch ID) Value is null if no switch. */
    public Integer pkSwitch;

    /** The name of the switch associated with this object */
    public String switchName = "";

    /** The name of the customer associated with this object */
    public String customerName;

    /** The name of the custGroup specified for this object. */
    public String customerGroup = "";

    /** the group number **/
    public Integer groupNumber;

    public BOCollection ncosList;

    /** The name of the xla specified for this CSG. **/
    public String xlaName;

    /** The custGroup properties for this object. */
    public BOCollection properties;

    /** The set of custGroupProperties after filtering **/
    public BOCollection filteredProperties;

    /** The last state captured when #captureState was called. */
    private CustGroupState lastCapturedState;

    public CSG csg;

    public BOCollection billingCodes;

    public boolean onSwitch;

    //transient so we don't serialize stuff we don't need
    private transient String custGroupCopiedFrom;

    /**
     * Default Constructor for CustomerGroup
     */
    public CustomerGroup() {
        // Starts with a fresh key, and initProperties builds the property set from the current
        // definitions.
        this(new CustomerGroupBOKey());
    }

    public CustomerGroup(CustomerGroupBOKey key) {
        setBOKey(key);
        initProperties();
    }

    /**
     * Constructor with custgroup primary key.
     */
    public CustomerGroup(Integer pkCustomerGroup) {
        this(new CustomerGroupBOKey(pkCustomerGroup));
    }

    /**
     * Constructor with a CustGroup string param
     *
     * @param customerGroup
     *            the customerGroup.
     */
    public CustomerGroup(String customerGroup) {
        // The name is assigned directly, so it is not trimmed and the object is not marked
        // modified, unlike setCustomerGroup.
        this();
        this.customerGroup = customerGroup;
    }

    public CustomerGroup(String customerGroup, Integer pkSwitch) {
        this(customerGroup);
        this.pkSwitch = pkSwitch;
    }

    /**
     * Returns the key for this custgroup.
     */
    public CustomerGroupBOKey getKey() {
        return (CustomerGroupBOKey) super.getBOKey();
    }

    /**
     * Returns a duplicate of this object. The duplicate keeps the switch, gets the name prefixed with COPY_LABEL and
     * is marked as not on the switch. If this custgroup is on the switch, the duplicate remembers the name of the
     * custgroup it was copied from.
     */
    @Override
	public BO duplicate() {
		// The switch is read through getPkSwitch, so a switch ID of 0 is copied as null.
		CustomerGroup cg = (CustomerGroup) super.duplicate();
		cg.setPkSwitch(getPkSwitch());
		cg.setCustomerGroup(COPY_LABEL + getCustomerGroup());
		// The copied-from name is the original unprefixed name. It is taken only when this object
		// is on the switch, and the copy itself is always marked off the switch.
		if (isOnSwitch()) {
			cg.setCustGroupCopiedFrom(getCustomerGroup());
		}
		cg.setOnSwitch(false);
		return cg;
	}

    public void initProperties() {
        // Returns early when properties already exist, so calling this again never resets values
        // already set.
        if (properties != null && properties.size() > 0) {
            return;
        }
        properties = new BOCollection();
        reevaluateRequiredProperties();
        Collections.sort(properties, SequenceComparator.DEFAULT);
    }

    /**
     * Sets the switch associated with this CustGroup.
     */
    public void setPkSwitch(Integer swit) {
        // The setters mark the object modified only when the value actually changes.
        if (didItChange(pkSwitch, swit)) {
            pkSwitch = swit;
            setIsModified(true);
        }
    }

    /**
     * Sets the CustGroup name
     */
    public void setCustomerGroup(String grp) {
        if (didItChange(customerGroup, grp)) {
            // The comparison uses the untrimmed argument but the stored value is trimmed. So " A "
            // replacing "A" still marks the object modified.
            customerGroup = grp.trim();
            setIsModified(true);
        }
    }

    /**
     * Sets the SwitchName
     */
    public void setSwitchName(String name) {
        if (didItChange(switchName, name)) {
            switchName = name;
            setIsModified(true);
        }
    }

    /**
     * Returns the name of the switch associated with this object
     */
    public String getSwitchName() {
        return switchName;
    }

    public Integer getPkSwitch() {
        // A switch ID of 0 counts the same as no switch, e.g. 0 returns null.
        if ((pkSwitch == null) || (pkSwitch.intValue() == 0)) {
            return null;
        } else {
            return pkSwitch;
        }
    }

    /**
     * Returns the name of the customer with which this custgroup is associated Reads CustomerName from the customer
     * summary object with the matching pkCustomer. The result is cached for performance.
     *
     * @return the customer name.
     */
    public String getCustomerName() {
        // Store a cached copy of the customer name to make table sorting
        // easier
        if (StringUtil.isEmpty(customerName) && getPkCustomer() != null) {
            // Looked up only while the cached name is empty. A later setPkCustomer does not
            // refresh it.
            customerName = AdminManager.getAdminManager().getCustomerSummary(
				getPkCustomer()).getName();
        }
        return customerName;
    }

    /**
     * Returns the FK to CUSTOMER for this object
     */
    public Integer getPkCustomer() {
        return getKey().getPkCustomer();
    }

    /**
     * Sets the FK to CUSTOMER
     */
    public void setPkCustomer(Integer pkCustomer) {
        getKey().setPkCustomer(pkCustomer);
    }

    /**
     * Returns the FK to CUSTGROUP for this object
     */
    public Integer getPkCustGroup() {
        return getKey().pkCustomerGroup;
    }

    /**
     * Returns the name of the custGroup specified for this object.
     *
     * @return the custGroup.
     */
    public String getCustomerGroup() {
        return customerGroup;
    }

    /**
     * Returns the group number
     *
     * @return the group number.
     */
    public Integer getGroupNumber() {
        return groupNumber;
    }

    /**
     * Sets the group number
     *
     * @param groupNumber
     *            Sets the group number.
     */
    public void setGroupNumber(Integer groupNumber) {
        if (didItChange(this.groupNumber, groupNumber)) {
            this.groupNumber = groupNumber;
            setIsModified(true);
        }
    }

    /**
     * Stops at the first failed check, so the name, switch and quota checks yield at most one
     * message. C15 validation runs only after all three pass.
     */
    public Vector allRequiredFieldsEntered() {
        // Assemble validation messages
        Vector<SystemMessage> results = new Vector<SystemMessage>();

        // Test for required entry of CustGroup name
        if ((customerGroup == null) || (customerGroup.equals(""))) {
            // System message if custgroup name not entered.
            results.addElement(new SystemMessage("NO_CGRP"));
            return results;
        }
        // Test for required entry of Switch
        if ((pkSwitch == null) || (pkSwitch.intValue() == 0)) {
            // System message if switch not entered.
            results.addElement(new SystemMessage("NO_SWITCH"));
            return results;
        }
        //check rule for STN Verify Quota
        if (getPropertyValue("enforceStnVerifyQuota").equals("Y") && getPropertyValue("stnVerifyQuota").trim().equals("")) {
        	results.addElement(new SystemMessage("VLD_VFYQUOTA_REQD"));
        	return results;
        }
        // The switch type is looked up only here, after pkSwitch is known to be neither null nor
        // 0.
        String switchType = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).switchTypeCode;
        if (switchType.equals("C15")) {
        	validateC15(results);
        }
        return results;
    }

    private void validateC15(Vector results) {
    	CustGroupValidator validator = new CustGroupValidator(this);
    	validator.validateRequiredProperties(results);
    	validator.validateConditionalProperties(results);
    }



    /**
     * Created lazily, so callers never see a null list.
     */
    public BOCollection getNCOSList() {
        if (ncosList == null) {
        	ncosList = new BOCollection();
        }
        return ncosList;
    }

    /**
     * No duplicate check is made here; use contains first if the same code must not be listed
     * twice.
     */
    public void add(NCOS ncos) {
        getNCOSList().add(ncos);
    }

    public void remove(NCOS ncos) {
        getNCOSList().remove(ncos);
    }

    /**
     * Matches on the NCOS value rather than object identity.
     */
    public boolean contains(NCOS _ncos) {
        Iterator i = getNCOSList().iterator();
        while (i.hasNext()) {
            NCOS ncos = (NCOS) i.next();
            if (ncos.getNCOS().equals(_ncos.getNCOS())) {
                return true;
            }
        }
        return false;
    }


    /*
     * Determines whether or not a property is required.
     *
     * @param propertyDef   The definition of the property to check for.
     * @return boolean  true if required property false if not.
     */
    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef) {
    	
    	// When enforceStnVerifyQuota holds anything other than "N" or empty, every property is
    	// required, including the three verification properties below.
    	if( !"N".equals(getPropertyValue("enforceStnVerifyQuota")) && !StringUtil.isEmpty(getPropertyValue("enforceStnVerifyQuota"))) {
    		return true;
    	}

        // Quota is not enforced here, so the verification properties are not required
        if (propertyDef.getName().equals("stnVerifyQuota")) {
	        return false;
	    } else if (propertyDef.getName().equals("stnsVerifiedCount")) {
	        return false;
        } else if (propertyDef.getName().equals("verifyDate")) {
    	        return false;
        }
        return true;
    }

    /**
     * @see PropertyContainer#addProperty(Property)
     */
    @Override
    public void addProperty(Property property) {
        // No duplicate check is made here. reevaluateRequiredProperties looks a property up by
        // name before adding it.
        getPropertiesConstructed().add(property);
    }

    /**
     * @see PropertyContainer#removeProperty(Property)
     */
    @Override
    public void removeProperty(Property property) {
        // Tolerates null, since a lookup by name may find no property to remove.
        if (properties == null || property == null) {
			return;
		}

        properties.remove(property);
    }

    /**
     * @see PropertyContainer#setProperties(Collection)
     */
    @Override
    public void setProperties(Collection propertyCollection) {
        // Appends to the existing properties rather than replacing them.
        getPropertiesConstructed().addAll(propertyCollection);
    }

    /**
     * @see PropertyContainer#getProperties()
     */
    @Override
    public Collection getProperties() {
        // Returns only the properties valid for this switch type, not the full set.
        return getPropertiesFiltered();
    }

    private Collection<Property> getPropertiesConstructed() {
        if (properties == null) {
            properties = new BOCollection();
        }
        return properties;
    }

    /**
     * Rebuilds filteredProperties on every call. Any earlier returned collection is no longer the
     * field's value.
     */
    public Collection getPropertiesFiltered() {
        if (properties == null) {
            properties = new BOCollection();
        }
        filteredProperties = new BOCollection();
        // With no switch the package stays -1, so only package ID 1 properties pass the filter.
        int propTypePkgId = -1;
        if (this.pkSwitch != null) {
            String switchTypeCode = SwitchManager.getSwitchManager().getSwitchTypeCode(this.pkSwitch);
            propTypePkgId = SwitchTypeManager.getPropertyTypePackageSID(switchTypeCode);
        }
        final int finalPropTypePkgId = propTypePkgId;
        Filter propTypePkgFilter = new Filter() {
            @Override
            public boolean meetsCriteria(Object o) {
                // A property with a null or non-PropertyDef definition is always filtered out.
                if (!(o instanceof PropertyDef)) {
					return false;
				}
                PropertyDef propDef = (PropertyDef) o;
                // Package ID 1 is kept whatever the switch type.
                if ((propDef.getPropertyTypePackageID() == finalPropTypePkgId) || propDef.getPropertyTypePackageID() == 1) {
					return true;
				}
                return false;
            }
        };
        Iterator iterator = properties.iterator();
        while (iterator.hasNext()) {
            Property customerProperty = (Property) iterator.next();
            if (propTypePkgFilter.meetsCriteria(customerProperty.getPropertyDef())) {
				filteredProperties.add(customerProperty);
			}
        }
        return filteredProperties;
    }

    /**
     * Builds a new property object for every defined cust group property. These serve as
     * templates, and only their names and definitions are used.
     */
    private Collection getUnfilteredProperties() {
        Collection prps = new BOCollection();

        Iterator i = AdminManager.getAdminManager().getCustGroupPropertyDefs().iterator();
        while (i.hasNext()) {
            CustGroupPropertyDef def = (CustGroupPropertyDef) i.next();
            CustGroupProperty property = new CustGroupProperty(def);
            prps.add(property);
        }
        return prps;
    }

    /*
     * @see PropertyContainer#getProperty(String) CAREFUL! This method accesses unfiltered properties.
     */
    @Override
    public Property getProperty(String name) {
        // Searches the full set, not the filtered one. properties is non-null once the constructor
        // has run initProperties.
        Iterator i = this.properties.iterator();
        while (i.hasNext()) {
            Property p = (Property) i.next();
            // Interning both names makes == act as a content comparison. A null name throws.
            if (p.getName().intern() == name.intern()) {
                return p;
            }
        }
        return null;
    }

    /**
     * @see PropertyContainer#getPropertyValue(String)
     */
    @Override
    public String getPropertyValue(String name) {
        return PropertyUtil.getValue(this, name);
    }

    /**
     * @see PropertyContainer#setPropertyValue(String, String) CAREFUL! This method accesses unfiltered properties.
     */
    @Override
    public void setPropertyValue(String name, String value)
        throws PropertyTypeException {
        Property p = getProperty(name);
        // An unknown name is ignored silently and no event is fired.
        if (p != null) {
            String oldValue = p.getValue();
            // The value is set before reevaluation so that propertyIsRequired sees it. Setting a
            // verification property while the quota is not enforced removes that property again,
            // along with its value.
            p.setValue(value);
            // Every property change uses the same event name; the property itself is not
            // identified in the event.
            PropertyChangeEvent evt = new PropertyChangeEvent(this, "custGroup.property.value", oldValue, value);
            firePropertyChange(evt);
            reevaluateRequiredProperties();
        }
    }

    /**
     * Reevaluate all properties that are required. A property that is required is one whose related property (e.g.,
     * enforceStnVerifyQuota) are set to something other than null or "N".
     */
    public void reevaluateRequiredProperties() {
        // Create missing properties
        Iterator i = getUnfilteredProperties().iterator();
        // All missing properties are added first, so that the enforcement flag exists when
        // propertyIsRequired reads it in the second pass. Existing properties keep their values.
        while (i.hasNext()) {
            Property p = (Property) i.next();
            CustGroupProperty prop = (CustGroupProperty) getProperty(p
                .getName());
            if (prop == null) {
                prop = new CustGroupProperty(p.getPropertyDef());
                this.addProperty(prop);
            }
        }
        // delete unnecessary properties
        Iterator i1 = getUnfilteredProperties().iterator();
        while (i1.hasNext()) {
            Property p = (Property) i1.next();
            CustGroupProperty cgp = (CustGroupProperty) getProperty(p.getName());
            if (!propertyIsRequired(p.getPropertyDef())) {
                removeProperty(cgp);
            }
        }
        // Adding and removing disturb the order, so the properties are sorted by sequence again.
        Collections.sort(properties, SequenceComparator.DEFAULT);
    }

	public boolean isDifferentState(BOState state) {
        // Also replaces lastCapturedState as a side effect.
        return captureState().isDifferentState(state);
    }

	public BOState captureState() {
        CustGroupState state = new CustGroupState(this);
        lastCapturedState = state;
        return state;
    }

	public void setState(BOState state) {
        // Restored values can change whether the quota is enforced, so the required properties are
        // recomputed afterwards.
        state.setStateOfBO(this);
        // A state change will definitely put us into a different
        // set of state comprising different properties that are
        // are required to be present.
        reevaluateRequiredProperties();
    }

    /**
     * Gets the last captured state
     * of this custgroup.
     *
     * @return The captured state
     */
    public CustGroupState getLastCapturedState() {
        return this.lastCapturedState;
    }

    /**
     * Stores the state of a CustGroup at a given point
     * in time, so that the current status can be determined.
     *
     */
    public class CustGroupState implements BOState {

        /**
         * Snapshot used to detect and undo edits. It holds states of the filtered properties and
         * of the billing codes.
         */
        private List custGroupPropertyStates = new ArrayList();
        private String customerGroup;
        private boolean mohEnabled;
        private boolean mohSubscribed;
        private String mohURL;
        private CSG s_csg;
        private List billingCodeStates = new ArrayList();

        public  CustGroupState(CustomerGroup custGrp) {

            customerGroup = custGrp.getCustomerGroup();

            // The CSG reference itself is kept, not a copy. The MOH values are held separately so
            // that restoring them undoes edits made to that shared CSG.
            s_csg = custGrp.getCSG();

            if (custGrp.getCSG() != null) {

                mohEnabled = custGrp.getCSG().isMohEnabled();
                mohSubscribed = custGrp.getCSG().isMohSubscribed();
                mohURL = custGrp.getCSG().getMohURL();
            }

            Iterator i = custGrp.getProperties().iterator();
            while (i.hasNext()) {
                CustGroupProperty custGrpPrp = (CustGroupProperty) i.next();
                BOState state = custGrpPrp.computeState();
                custGroupPropertyStates.add(state);
            }

            // Taking a snapshot may read the billing codes from the database.
            Iterator i1 = custGrp.getBillingCodes().iterator() ;
            while(i1.hasNext()) {
                BillingCode bcode = (BillingCode)i1.next() ;
                BOState state = bcode.computeState();
                billingCodeStates.add(state);
            }
        }

        @Override
		public void setStateOfBO(BO bo) {
            CustomerGroup custGrp = (CustomerGroup) bo;
            custGrp.customerGroup = customerGroup;
            custGrp.setCSG(s_csg);

            if (custGrp.getCSG() != null) {
                custGrp.getCSG().setMohEnabled(mohEnabled);
                custGrp.getCSG().setMohSubscribed(mohSubscribed);
                custGrp.getCSG().setMohURL(mohURL);
            }

            Iterator i = custGroupPropertyStates.iterator();
            while (i.hasNext()) {
                CustGroupProperty.CustGroupPropertyState custGrpPrpState =
                    (CustGroupProperty.CustGroupPropertyState) i.next();

                CustGroupProperty prp =
                    (CustGroupProperty) custGrp.getProperty(custGrpPrpState.getName());
                if (prp == null) {
                    //  This does happen; such property states are skipped.
                    continue;
                }
                prp.setState(custGrpPrpState);
            }

            // Codes matched by value take the saved state. A code missing from the object is
            // recreated with only its code and description.
            Iterator i1 = billingCodeStates.iterator() ;
            while(i1.hasNext()) {
                BillingCode.BillingCodeState state = (BillingCode.BillingCodeState)i1.next() ;
                boolean foundIt = false ;
                Iterator iter = custGrp.getBillingCodes().iterator() ;
                while(iter.hasNext()) {
                    BillingCode code = (BillingCode) iter.next() ;
                    if(code.getCode().equals(state.getCode())) {
                        code.setState(state) ;
                        foundIt = true ;
                        break ;
                    }
                }
                if(!foundIt) {
                    BillingCode bc = new BillingCode() ;
                    bc.getKey().code = state.getCode() ;
                    bc.description =state.getDescription() ;
                    custGrp.getBillingCodes().add(bc) ;
                }
            }
            // reverse loop to find out if anything was removed
            Iterator iter = custGrp.getBillingCodes().iterator() ;
            while(iter.hasNext()) {
                BillingCode code = (BillingCode) iter.next() ;
                boolean foundIt = false ;
                Iterator i2 = billingCodeStates.iterator() ;
                while(i2.hasNext()) {
                    BillingCode.BillingCodeState state = (BillingCode.BillingCodeState)i2.next() ;
                    if(code.getCode().equals(state.getCode())) {
                        foundIt = true ;
                    }
                }
                if(!foundIt) {
                    iter.remove() ;
                }
            }

        }

        /**
         * Gets the customerGroup
         *
         * @return Returns a String
         */
        public String getCustomerGroup() {
            return customerGroup;
        }

        /**
         * Returns the mohEnabled
         *
         * @return Returns a boolean
         */
        public boolean isMohEnabled() {
            return mohEnabled;
        }

        /**
         * Returns the mohSubscribed
         *
         * @return Returns a boolean
         */
        public boolean isMohSubscribed() {
            return mohSubscribed;
        }

        public String getMohURL() {
            return mohURL;
        }

        public List getCustGroupPropertyStates() {
            return this.custGroupPropertyStates;
        }

        public BOState getCustGroupPropertyState(String propertyName) {
            Iterator i = this.custGroupPropertyStates.iterator();
            while (i.hasNext()) {
                CustGroupProperty.CustGroupPropertyState state =
                    (CustGroupProperty.CustGroupPropertyState) i.next();
                if (state.getName().equals(propertyName)) {
                    return state;
                }
            }
            return null;
        }

        /* Compares this object's state to another state.
         * This is the preferred method for determining whether two
         * states are different.
         *
         */
        @Override
		public boolean isDifferentState(BOState state) {
            // Only a CustGroupState can be passed; any other state type throws ClassCastException.
            CustGroupState paramState = (CustGroupState) state;

            // Compare customerGroup
            if (!this.customerGroup.equals(paramState.customerGroup)) {
                return true;
            }

            // MOH values are compared only when the enclosing group currently has a CSG. Billing
            // code snapshots play no part in the comparison.
            if (CustomerGroup.this.csg != null) {
                // Compare mohEnabled
                if (this.mohEnabled != paramState.mohEnabled) {
                    return true;
                }

                // Compare mohSubscribed
                if (this.mohSubscribed != paramState.mohSubscribed) {
                    return true;
                }

                // Compare mohURL
                if (BO.didItChange(this.mohURL, paramState.mohURL)) {
                    return true;
                }
            }

            // Compare c15CGPropertyState
            if (getCustGroupPropertyStates().size() !=
                    paramState.getCustGroupPropertyStates().size()) {
                return true;
            } else {
                //Same number of attributes, now compare them:
                Iterator i = paramState.getCustGroupPropertyStates().iterator();
                while (i.hasNext()) {
                    CustGroupProperty.CustGroupPropertyState paramPropState =
                        (CustGroupProperty.CustGroupPropertyState) i.next();
                    CustGroupProperty.CustGroupPropertyState prpState =
                        (CustGroupProperty.CustGroupPropertyState) getCustGroupPropertyState(
                            paramPropState.getName());
                    if (prpState == null) {
                        return true;
                    }
                    if (prpState.isDifferentState(paramPropState)) {
                        return true;
                    }
                }
            }

            return false;
        }

    } // CustGroupState

    /**
     * @see BO#store()
     */
    @Override
	public void store() throws BOException {
        super.store();
    }

    public CSG getCSG() {
        return csg;
    }

    public void setCSG(CSG csg) {
        this.csg = csg;
    }

    public BOCollection getBillingCodes() {
        if(billingCodes == null) {
            try {
                // The result is cached. A later change of the group key does not trigger a reread.
                billingCodes = BO.readCollection(BillingCodeBOKey.class, " PK_CUSTGRP=" + getPkCustGroup() ) ;
            } catch(BOException e) {
                // On failure an empty collection is cached, so later calls do not retry the read.
                Log.error(e, "Error reading in BillingCodes.") ;
                billingCodes = new BOCollection() ;
            }
        }
        return billingCodes;
    }

    /**
     * Sets the billingCodes.
     * @param billingCodes The billingCodes to set
     */
    public void setBillingCodes(BOCollection billingCodes) {
        // Passing null makes the next getBillingCodes call read from the database again.
        this.billingCodes = billingCodes ;
    }

    /**
     * Adds a billing code to this custgroup
     *
     */
    public void addBillingCode(BillingCode code) {
        this.getBillingCodes().add(code);
    }

    /**
     * Transient, so it is lost when the object is serialized and is null afterwards.
     */
    public String getCustGroupCopiedFrom() {
        return custGroupCopiedFrom;
    }

    public void setCustGroupCopiedFrom(String custGroupCopiedFrom) {
        this.custGroupCopiedFrom = custGroupCopiedFrom;
    }

    public boolean isOnSwitch() {
        return onSwitch;
    }

    public void setOnSwitch(boolean onSwitch) {
        if (didItChange(this.onSwitch, onSwitch)) {
            this.onSwitch = onSwitch;
            setIsModified(true);
        }
    }

    /**
     * @return Returns the xlaName.
     */
    public String getXlaName() {
        return xlaName;
    }

    /**
     * @param xlaName The xlaName to set.
     */
    public void setXlaName(String xlaName) {
        if (didItChange(this.xlaName, xlaName)) {
            this.xlaName = xlaName;
            setIsModified(true);
        }
    }

    /**
     * @return retrieve collection of the StarCodes related to this CustGroup.
     */
    public Collection getStarCodes() {
        // Read fresh on every call. On a read failure an empty list is returned.
        Collection starcodes = new ArrayList();
        try {
            starcodes = BO.readCollection(StarCodeBOKey.class, "XLANAME=" + DBUtil.q(this.xlaName));
        } catch (BOException e) {
            Log.error(e, "Error reading StarCodes for CustGroup: " + this.customerGroup);
        }
        return starcodes;
    }
}
