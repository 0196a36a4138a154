/*
 * Holds one customer's record and the collections attached to it: groups, switches, domains,
 * access roles, feature packages, IDPs, directory properties, properties and voicemail parameters.
 * Simple setters mark the object modified only when didItChange reports a difference, and many
 * collections are read lazily through BO.readCollection and then kept in fields. Switch and
 * directory-property changes are announced with firePropertyChange, and domain changes also
 * uncache the customer in AdminManager and fire registry events. duplicate builds a renamed copy,
 * clones or resets each collection, stores it, and only then copies domains and groups; store
 * marks persistent rows for update, clears property type caches and re-baselines voicemail flags.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import strata.admin.crp.CRPUtil;
import strata.c3c.gui.Framework;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.voicemail.VoicemailService;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.util.ModelChangeEvent;
import strata.util.ParamSet;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.StringUtil;

/**
 * Implements PropertyChangeListener so that switches passed to addCustomerSwitch can forward their
 * events through propertyChange, and PropertyContainer over the properties field.
 */
public class Customer extends ModelBO implements PropertyChangeListener, PropertyContainer {

	static final long serialVersionUID = -6498517237621824233L;

	/**
	 * Property name fired by addCustomerSwitch with old value null and the switch as new value,
	 * and by removeCustomerSwitch with the switch as old value and null as new value.
	 */
	public static final String SWITCH_CHANGED = "switchChanged";
	/**
	 * Property name fired by addDirectoryProperty and removeDirectoryProperty, with the added
	 * property as new value or the removed one as old value.
	 */
	public static final String DIR_PROP_CHANGED = "dirPropChanged";

	public static final String ENABLE_ENDPOINT_POOLING = "ENABLE_ENDPOINT_POOLING";
	/**
	 * Customer property read by isCustomerResourceProfilesEnabled; a value of Y in any letter case
	 * turns it on.
	 */
	public static final String ENABLE_CUST_RESOURCE_PROFILES = "ENABLE_CUST_RESOURCE_PROFILES";

	// Password change notification properties
	public static final String PW_CHANGE_NOTIFICATION      = "zPW_CHANGE_NOTIFICATION";
	public static final String PW_CHANGE_NOTIFICATION_MESSAGE      = "zPW_CHANGE_NOTI_MESS";
	public static final String PW_CHANGE_RECIPIENTS        = "zPW_CHANGE_RECIPIENTS";
	public static final String PW_EMAIL_SERVER             = "zPW_EMAIL_SERVER";

	public static final String ENDPOINT_CUSTOMER_POOL_ONLY = "ENDPOINT_CUSTOMER_POOL_ONLY";

	public String customerName;
	public String customerAddress;
	public String customerAddress2;
	public Integer contactInformationID;
	public String comments;
	public String bnmCustomerName;
	public Integer serviceProviderID;
	public String serviceProviderName;
	/**
	 * Starts empty from initValues; removeCustomerSwitch drops the groups on a removed switch, and
	 * duplicate replaces it on the copy.
	 */
	public BOCollection customerGroups;
	/**
	 * Stays null until addCustomerResourceProfileToList creates it or getCustomerResourceProfiles
	 * replaces it with the admin service's list.
	 */
	public BOCollection customerResourceProfiles;
	/**
	 * Null until getDomains or getDomainsByPkSwitch reads it. Both fill this same field, so
	 * whichever query runs first decides what later calls see.
	 */
	public BOCollection domains;

    public BOCollection alertParameters;
    public BOCollection facilityOwnershipTranslations;
    public CentrexCustomerParameters centrexCustomerParameters;
    public BOCollection maskedDNs;

	public BOCollection customerSwitches;

	/**
	 * Read on first use by getCustomerFeaturePackages; a failed read leaves it null.
	 */
	public BOCollection customerFeaturePackages;
	public BOCollection featurePackagePOs = new BOCollection();
	public BOCollection directoryProperties;
	public BOCollection userAccessRoles;
	public BOCollection userFeatValidValues;
	/**
	 * Kept as a cache only while the customer is not persistent; getSipTemplates re-reads it for
	 * persistent customers.
	 */
	public BOCollection sipTemplates = null;

	/**
	 * Entries whose pkCustomer was cleared by deleteIDPFromList stay in this list but are left out
	 * by filteredIDPList.
	 */
	public BOCollection idpList = new BOCollection();

    public boolean isTemplate;

    public boolean isActive = true;

    /**
     * Filled by getServiceProvider and cleared by SPChangeAction. Being transient, it is not
     * serialized and is null again after deserialization, which makes getServiceProvider read it
     * afresh.
     */
    private transient ServiceProvider sp;

    /**
     * Maps a voicemail parameter type to the combined list of assigned and available VMParameter
     * objects built by loadVoicemailParameters.
     */
    private HashMap<String, ArrayList> vmParameters = new HashMap<String, ArrayList>();
    /**
     * Set by loadVoicemailParameters each time it runs, including when the service call fails.
     */
    private boolean vmParametersAreSet = false;

	public static String COPY_LABEL = "COPY_OF_";
	/**
	 * Set to true on copies made by duplicate, which stores the copy right away.
	 */
	public boolean deleteOnCancel = false;

	public String externalId;


	public Customer() {
		this(new CustomerBOKey());
	}

	/**
	 * The key is set before initValues because addUserAccessRole passes getPkCustomer to each
	 * default role. The modified flag is then cleared, so a new customer with only its defaults is
	 * not reported as changed.
	 */
	public Customer(CustomerBOKey key) {
		setBOKey(key);
		initValues();

		setIsModified(false);

	}

    public Customer(Integer pkCustomer) {
        this(new CustomerBOKey(pkCustomer));
    }

	public CustomerBOKey getKey() {
		return (CustomerBOKey) getBOKey();
	}

	/**
	 * Setters here share one pattern: assign and mark modified only when didItChange reports a
	 * difference, so writing the same value again leaves the flag alone.
	 */
	public void setCustomerName(String name) {
		if (didItChange(customerName, name)) {
			customerName = name;
			setIsModified(true);
		}
	}

	public String getCustomerName() {
		return customerName;
	}

	public Integer getPkCustomer() {
		return ((CustomerBOKey) getKey()).pkCustomerID;
	}

	public void setCustomerAddress(String add) {
		if (didItChange(customerAddress, add)) {
			customerAddress = add;
			setIsModified(true);
		}
	}

	public void setCustomerAddress2(String add2) {
		if (didItChange(customerAddress2, add2)) {
			customerAddress2 = add2;
			setIsModified(true);
		}
	}

	public String getCustomerAddress() {
		return customerAddress;
	}
	public String getCustomerAddress2() {
		return customerAddress2;
	}

	public void setContactInformationID(Integer id) {
		if (didItChange(contactInformationID, id)) {
			contactInformationID = id;
			setIsModified(true);
		}
	}
	/**
	 * A stored 0 is treated the same as no contact, so callers get null for both.
	 */
	public Integer getContactInformationID() {
		if (contactInformationID == null || contactInformationID.intValue() == 0) {
			return null;
		} else {
			return contactInformationID;
		}
	}

	public void setComments(String comm) {
		if (didItChange(comments,comm)) {
			comments = comm;
			setIsModified(true);
		}
	}

	public String getComments()  {
		return comments;
	}

	/**
	 * Returns a Vector whose first element is a Boolean; on failure a second element holds a
	 * message code. Checks run in a fixed order and stop at the first failure: name, service
	 * provider, roles, copied domain names, copied group names. For example, an empty name returns
	 * [false, "NO_CNAME"] even if the service provider is also missing.
	 */
	public Vector allRequiredFieldsEntered() {
		Vector results = new Vector();

		if (customerName == null || customerName.equals("")) {
			results.addElement( new Boolean(false));
			results.addElement("NO_CNAME");
			return results;
		}  else if (serviceProviderID == null) {
			results.addElement( new Boolean(false));
			results.addElement("NO_SERVPROV");
			return results;
		} else {
			//Added check for an administrator & customer role
			boolean adminRolePresent = false;
			boolean custRolePresent = false;

			// A role whose ADMINISTRATOR_ROLE is Y counts as an administrator role and any other
			// role counts as a customer role; at least one of each is needed to pass.
			java.util.Iterator i = getUserAccessRoles().iterator();
			while (i.hasNext()) {
				AccessControlRole role = (AccessControlRole) i.next();
				if (((String)role.getPropertyValue("ADMINISTRATOR_ROLE")).equals("Y")) {
					adminRolePresent = true;
				} else {
					custRolePresent = true;
				}
			}

			if (!(adminRolePresent && custRolePresent)) {
				results.add(new Boolean(false));
				results.add("NO_ADMIN_CUST_FEAT_ROLES");
				return results;
			}

			//Verify that domain names have been renamed.
			java.util.Iterator iterator = getDomains().iterator();
			while (iterator.hasNext()) {
				A2Domain d = (A2Domain)iterator.next();
				if (d.getName().startsWith(A2Domain.COPY_LABEL)) {
					results.add(new Boolean(false));
					results.add("NEED_TO_RENAME_DOMAINS");
					return results;
				}
			}

			//Verify that Customer Group names have been renamed.
			java.util.Iterator iterator1 = getCustomerGroups().iterator();
			while (iterator1.hasNext()) {
				CustomerGroup cg = (CustomerGroup)iterator1.next();
				if (cg.getCustomerGroup().startsWith(CustomerGroup.COPY_LABEL)) {
					results.add(new Boolean(false));
					results.add("NEED_TO_RENAME_CUST_GRPS");
					return results;
				}
			}

			results.addElement(new Boolean(true));
			return results;
		}
	}

	/**
	 * customerAddress2, bnmCustomerName, domains and customerResourceProfiles are not set here;
	 * domains stays null so getDomains reads it lazily.
	 */
	private void initValues() {
		//Default Cust Name/Address Values
		customerName = "";
		customerAddress = "";
		contactInformationID = null;
		comments = "";
		serviceProviderID = null;
		customerGroups = new BOCollection();
        alertParameters = new BOCollection();
        facilityOwnershipTranslations = new BOCollection();
        maskedDNs = new BOCollection();
		customerSwitches = new BOCollection();
		directoryProperties = new BOCollection();
		userFeatValidValues = new BOCollection();


		// Each addUserAccessRole call appends the new role to userAccessRoles. The first role gets
		// ADMINISTRATOR_ROLE Y and the second gets no value for it, which gives the administrator
		// and customer pair that allRequiredFieldsEntered looks for.
		try {
			//Create new Feature Roles
			AccessControlRole simpleAdminFeatRole = addUserAccessRole("USER_FEAT_ACCESS");

			//Initialize Feature Role Properties.
			simpleAdminFeatRole.setName("Admin Feature Role");
			simpleAdminFeatRole.setDescription("Default Feature Access Role for  Administrator users");
			simpleAdminFeatRole.setPropertyValue("ADMINISTRATOR_ROLE", "Y");


			AccessControlRole simpleCustomerFeatRole = addUserAccessRole("USER_FEAT_ACCESS");

			//Initialize Feature Role Properties.
			simpleCustomerFeatRole.setName("Customer Feature Role");
			simpleCustomerFeatRole.setDescription("Default Feature Access Role for  Customer users");

		} catch (strata.util.PropertyTypeException pExp) {
			strata.common.service.log.Log.error(pExp);
		}


	}

	public void setBNMCustomerName(String name) {
		if (didItChange(bnmCustomerName, name)) {
			bnmCustomerName = name;
			setIsModified(true);
		}
	}

	public String getBNMCustomerName() {
		return bnmCustomerName;
	}

	public java.util.Collection getCustomerGroups() {
		return customerGroups;
	}

	/**
	 * Builds a new collection of the groups whose switch key equals pkSwitch. Because it is a
	 * separate list, removeCustomerSwitch can remove these groups from customerGroups while
	 * iterating over the result.
	 */
	public BOCollection getCustomerGroups(Integer pkSwitch){
		BOCollection retList = new BOCollection();
		java.util.Iterator i = getCustomerGroups().iterator();
		while  (i.hasNext()) {
			CustomerGroup cg = (CustomerGroup) i.next();
			if (cg.getPkSwitch().equals(pkSwitch)) {
				retList.add(cg);
			}
		}

		return retList;
	}

	/**
	 * Returns the first group whose name matches exactly, with letter case counting, or null when
	 * none matches or grpName is null.
	 */
	public CustomerGroup getCustomerGroup(String grpName) {
		if (grpName == null) {
			return null;
		}

		java.util.Iterator i = customerGroups.iterator();
		while (i.hasNext()) {
			CustomerGroup cgrp = (CustomerGroup )i.next();
			if (cgrp.getCustomerGroup().equals(grpName))
				return cgrp;
		}

		return null;

	}

	/**
	 * Looks only in the in-memory idpList, not the database, and returns the first exact name
	 * match or null.
	 */
	public IDP getIDP(String idpName) {
		if (idpName == null) {
			return null;
		}

		java.util.Iterator i = idpList.iterator();
		while (i.hasNext()) {
			IDP idp = (IDP)i.next();
			if (idp.getIDPName().equals(idpName))
				return idp;
		}

		return null;
	}

	/**
	 * The contains check keeps one entry for each group that is equal by equals.
	 */
	public void addCustomerGroupToList(CustomerGroup cg) {
		if (!customerGroups.contains(cg)) {
			customerGroups.add(cg);
		}
	}

	/**
	 * The list is created on demand; the profile is appended only when profiles are in use and no
	 * equal profile is already present.
	 */
	public void addCustomerResourceProfileToList(CustomerResourceProfile crp) {
		if (customerResourceProfiles == null) {
			customerResourceProfiles = new BOCollection();
		}
		if (!customerResourceProfiles.contains(crp) && useCustomerResourceProfiles()) {
			customerResourceProfiles.add(crp);
		}
	}

	public void deleteCustomerResourceProfileFromList(CustomerResourceProfile crp) {
		if (customerResourceProfiles != null && customerResourceProfiles.contains(crp) && useCustomerResourceProfiles()) {
			customerResourceProfiles.remove(crp);
		}
	}

	/**
	 * When profiles are in use, each call replaces the field with the admin service's list, so
	 * entries added locally in between are dropped. If the service fails, the previous list is
	 * kept. When profiles are not in use, the field is returned as it is and may be null.
	 */
	public Collection<CustomerResourceProfile> getCustomerResourceProfiles() {
		if (useCustomerResourceProfiles()) {
			try {
				customerResourceProfiles = AdminManager.getAdminManager().getService().getCustomerResourceProfiles(getPkCustomer());
			} catch (APIException e) {
				Log.error(e, "Error reading Customer Resource Profiles.");
			}
		}
		return customerResourceProfiles;
	}

	/**
	 * Returns null, not an empty list, when profiles are not in use. Otherwise it keeps only the
	 * profiles that have a user assigned and whose switch key equals pkSwitch.
	 */
	public Collection<CustomerResourceProfile> getResourceProfilesByCustAndSwitch(Integer pkSwitch) {
		if (useCustomerResourceProfiles()) {
			Collection crps = getCustomerResourceProfiles();
			ArrayList filteredList = new ArrayList();
			Iterator iterator = crps.iterator();
			while (iterator.hasNext()) {
				CustomerResourceProfile crp = (CustomerResourceProfile)iterator.next();
				if (crp.isUserAssignedToCRP() && crp.getPkSwitch().equals(pkSwitch)) {
					filteredList.add(crp);
				}
			}
			return filteredList;
		} else {
			return null;
		}
	}

	/**
	 * Does nothing when profiles are not in use; otherwise it asks CRPUtil to fire its clear
	 * events for this customer's key.
	 */
	public void refreshResourceProfiles() {
		if ( !useCustomerResourceProfiles()) {
			return;
		}
		CRPUtil.fireClearCRPEvents( getPkCustomer() );
	}

	public void deleteCustomerGroupFromList(CustomerGroup cg) {
		customerGroups.remove(cg);
	}

    public Collection getAlertParameters() {
        return alertParameters;
    }

    /**
     * Returns null rather than an empty collection when no parameter belongs to pkSwitch, so
     * callers must test for null.
     */
    public Collection getAlertParameters(Integer pkSwitch) {
        Collection alerts = new BOCollection();
        Iterator i = alertParameters.iterator();
        while(i.hasNext()) {
            AlertParameter ap = (AlertParameter) i.next();
            if(ap.getKey().pkSwitch.equals(pkSwitch)) {
                alerts.add(ap);
            }
        }
        if(alerts.isEmpty()) {
            return null;
        } else {
            return alerts;
        }
    }

    /**
     * Appends every element without checking for duplicates; each element must be an
     * AlertParameter or the cast throws.
     */
    public void addAlertParametersToList(java.util.Collection coll) {
        java.util.Iterator it = coll.iterator();
        while(it.hasNext()) {
            AlertParameter ap = (AlertParameter) it.next();
	        alertParameters.add(ap);
        }
	}

    public void addAlertParametersToList(AlertParameter cg) {
        alertParameters.add(cg);
    }

    /**
     * Removes through the iterator so the list can be changed during the loop. pkSwitch must not
     * be null, because equals is called on it.
     */
    public void deleteAlertParametersFromList(Integer pkSwitch) {
        Iterator i = alertParameters.iterator();
        while(i.hasNext()) {
            AlertParameter ap = (AlertParameter) i.next();
            Integer sw = ((AlertParameterBOKey) ap.getBOKey()).pkSwitch;
            if (pkSwitch.equals(sw)) {
                i.remove();
			}
        }

	}

    public Collection getFacilityOwnershipTranslations() {
        return facilityOwnershipTranslations;
    }

    public void addFacilityOwnershipTranslationToList(FacilityOwnershipTranslation fot) {
	    facilityOwnershipTranslations.add(fot);
    }

    public void deleteFacilityOwnershipTranslationFromList(FacilityOwnershipTranslation fot) {
        facilityOwnershipTranslations.remove(fot);
    }

	/**
	 * Created on demand, so this getter never returns null, unlike the raw field.
	 */
	public CentrexCustomerParameters getCentrexCustomerParameters() {
		if ( centrexCustomerParameters == null ) {
			centrexCustomerParameters = new CentrexCustomerParameters();
		}
		return centrexCustomerParameters;
	}

	public void setCentrexCustomerParameters(CentrexCustomerParameters ccp ) {
		centrexCustomerParameters = ccp;
	}

    /**
     * Writes this customer's key into the mask before adding it, so the mask is tied to this
     * customer whatever key it had before.
     */
    public void addMaskedDNToList(DNMask mask) {
    	mask.getKey().pkCustomerID = getPkCustomer();
    	maskedDNs.add(mask);
	}

    public void deleteMaskedDNFromList(DNMask mask) {
        maskedDNs.remove(mask);
    }

    public Collection getMaskedDNs() {
        return maskedDNs;
    }

    public BOCollection getCustomerSwitches() {
        if (customerSwitches == null) {
            customerSwitches = new BOCollection();
        }
        return customerSwitches;
    }

	/**
	 * switchTypeCode must not be null, because equals is called on it. The result is a new
	 * collection of the switches with that type code.
	 */
	public BOCollection getCustomerSwitches(String switchTypeCode) {
        if (customerSwitches == null) {
			customerSwitches = new BOCollection();
		}
		BOCollection filterdList = new BOCollection();
		Iterator iterator = customerSwitches.iterator();
		while (iterator.hasNext()) {
			CustomerSwitch custSw = (CustomerSwitch)iterator.next();
			if (switchTypeCode.equals(custSw.getSwitchTypeCode()) ) {
				filterdList.add(custSw);
			}
		}

		return filterdList;
	}

	/**
	 * Registering this customer as a listener makes the switch's property changes reach
	 * propertyChange and be fired again from the customer. A model change event is fired first,
	 * then SWITCH_CHANGED.
	 */
	public void addCustomerSwitch(CustomerSwitch custSw) {
		customerSwitches.add(custSw);
		custSw.addPropertyChangeListener(this);
		ModelChangeEvent event = new ModelChangeEvent(custSw, "customer.custSwitchAdded");
		fireModelChange(event);

		firePropertyChange(SWITCH_CHANGED,null,custSw);
	}

	/**
	 * Return the number of Feature Packages used by this customer for
	 * the specified feature package
	 */
	public synchronized int getFeaturePackageCount(Integer sid) {
		// Returns the count of the first package whose SID equals sid, or -1 when this customer
		// has no package with that SID.
		java.util.Iterator iter = getCustomerFeaturePackages().iterator();
		while (iter.hasNext()) {
			CustomerFeaturePackage cfp = (CustomerFeaturePackage)iter.next();
			if (cfp.getPkgSID().equals(sid))
				return cfp.getPackageCount();
		}
		return -1;
	}

	/**
	 * Returns -1 both when no package matches and when the matching package has no limit;
	 * canApplyFeaturePackage reads -1 as unlimited.
	 */
	public synchronized int getFeaturePackageLimit(Integer sid) {
		java.util.Iterator iter = getCustomerFeaturePackages().iterator();
		while (iter.hasNext()) {
			CustomerFeaturePackage cfp = (CustomerFeaturePackage)iter.next();
			if (cfp.getPkgSID().equals(sid)) {
				if (cfp.getPackageLimit()==null){
					// CFP limits not defined on Customer Add/Edit Page
					return -1;
				}
				return cfp.getPackageLimit();
			}
		}
		return -1;
	}

	/**
	 * For example, with 3 packages in use and a limit of 3, inUseCount >= limit gives false; with
	 * a limit of 5 it gives true; with no limit set (-1) it gives true whatever the count.
	 */
	public synchronized boolean canApplyFeaturePackage(Integer sid) {
		int inUseCount = getFeaturePackageCount(sid);

		int limit = getFeaturePackageLimit(sid);
		if (limit<0) { // limit not set for this Customer/CFP
			return true; // ie. limit = unlimited
		}
		if (inUseCount>=limit) { // can NOT apply additional CFPs
			return false;
		}
		return true; // Can apply additional CFPs
	}

	/**
	 * Get all feature packages available to this Customer.
	 */
	public BOCollection getCustomerFeaturePackages() {
		// When the read fails, the field stays null and each call returns a new empty collection,
		// so anything added to that result is not kept on the customer.
		if (customerFeaturePackages == null)
			customerFeaturePackages = getBOCustomerFeaturePackages();
		return customerFeaturePackages != null ? customerFeaturePackages : new BOCollection();
	}

	/**
	 * Get the feature package objects for the current customer.
	 */
	private BOCollection getBOCustomerFeaturePackages() {
		BOCollection cfps = null;
		try 	{
			// Filters on the customer key column; a read error is logged and null is returned.
			cfps = BO.readCollection(CustomerFeaturePackage.class, " a.PK_CUSTOMER = " + getPkCustomer());
		} catch (BOException e) {
			Log.error(e, "Error while reading CustomerFeaturePackages");
		}
		// The VOICE_FEATURE_PACKAGES cache is cleared whether or not the read succeeded.
		PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
		return cfps;
	}

	/**
	 * Get all feature package purchase orders available to this Customer.
	 */
	public BOCollection getFeaturePackagePOs() {
		if (featurePackagePOs == null)
			featurePackagePOs = new BOCollection();
		return featurePackagePOs;
	}

	/**
	 * Add a CustomerFeaturePackage to the list.
	 */
	public void addCustomerFeaturePackage(CustomerFeaturePackage cfp) {
		// Rejects a package whose key belongs to another customer by throwing
		// IllegalArgumentException before anything is added.
		if (!cfp.getKey().getPkCustomer().equals(getPkCustomer()))
			throw new IllegalArgumentException("Attempted to add another customer's CFP to this customer");
		getCustomerFeaturePackages().add(cfp);
	}

	/**
	 * Add a CustomerFeaturePackage to the list.
	 */
	public void addCustomerFeaturePackage(Integer fpSID) {
		// Builds the package with this customer's key, so no ownership check is needed.
		CustomerFeaturePackage cfp = new CustomerFeaturePackage(fpSID, getPkCustomer());
		getCustomerFeaturePackages().add(cfp);
	}

	/**
	 * Remove a CustomerFeaturePackage from the list.
	 */
	public void removeCustomerFeaturePackage(CustomerFeaturePackage cfp) {
		getCustomerFeaturePackages().remove(cfp);
	}

	/**
	 * Add a IDP to the list.
	 */
	public void addIDPToList(IDP idp) {
		// indexOf uses equals, so an IDP equal to an existing entry replaces it in place and keeps
		// its position; otherwise the IDP is appended.
		if(idpList.indexOf(idp)>=0){
			idpList.set(idpList.indexOf(idp), idp);
		} else {
			idpList.add(idp);
		}
	}

	/**
	 * Remove a IDP from the list.
	 */
	public void deleteIDPFromList(IDP idp) {
		// Only clears the IDP's customer key and leaves it in idpList; filteredIDPList then skips
		// it.
		idp.setPkCustomer(null);
	}

	/**
	 * Clear IDP list.
	 */
	public void clearIDPList() {
		idpList.clear();
	}

	public BOCollection getIDPList(){
		// The database read runs only when the list is empty, and its result is returned
		// unfiltered. A read error is logged and falls through to the filtered list.
		if (idpList == null || idpList.size() == 0 ){
			try {
				idpList = BO.readCollection(IDP.class, "a.pk_customer = " + getPkCustomer().toString());
				return idpList;

			}catch (Exception e){
				Log.error(e, "Error reading IDPs.");
			}
		}

		return filteredIDPList();
	}

	/**
	 * Returns a new collection of the entries that still have a customer key, leaving out IDPs
	 * cleared by deleteIDPFromList.
	 */
	private BOCollection filteredIDPList(){
		BOCollection filteredIDPList = new BOCollection();
		java.util.Iterator iter = idpList.iterator();
		while (iter.hasNext()) {
			IDP idp = (IDP)iter.next();
			if (idp.getPkCustomer()!= null){
				filteredIDPList.add(idp);
			}
		}
		return filteredIDPList;
	}

    /**
     * The model event is fired before the listener is detached, then every group on the removed
     * switch is dropped from customerGroups, and SWITCH_CHANGED is fired last.
     */
    public void removeCustomerSwitch(CustomerSwitch custSw) {
		customerSwitches.remove(custSw);
		ModelChangeEvent event = new ModelChangeEvent(custSw, "customer.custSwitchRemoved");
		fireModelChange(event);
		custSw.removePropertyChangeListener(this);
		java.util.Iterator i = getCustomerGroups(custSw.getPkSwitch()).iterator();
		while (i.hasNext()){
			CustomerGroup cg = (CustomerGroup)i.next();
			customerGroups.remove(cg);
		}

		firePropertyChange(SWITCH_CHANGED,custSw,null);
	}

	/**
	 * super.duplicate gives the base copy, and each collection is then reset or cloned so the copy
	 * shares no list with this customer. The copy is stored before domains and groups are copied.
	 * copyCustGroups and copyDomains choose between copying those lists and leaving them empty.
	 */
	public BO duplicate(boolean copyCustGroups, boolean copyDomains) throws PersisterException{
		Customer duplicate = (Customer)super.duplicate();

		duplicate.deleteOnCancel = true;

		// COPY_LABEL has 8 characters, so only names of 23 or more characters are cut, and the
		// result is held to 30 characters. A 25-character name gives 33 characters after the
		// prefix, cut to 30; a 22-character name gives exactly 30 and is left whole.
		if (duplicate.customerName.length() > 22) {
			duplicate.customerName = (COPY_LABEL + duplicate.customerName).substring(0,30);
		} else {
			duplicate.customerName = COPY_LABEL + duplicate.customerName;
		}

		// An empty or null network-manager name becomes an empty string; other names get the same
		// prefix and 30-character rule as customerName.
		if (StringUtil.isEmpty(duplicate.bnmCustomerName)) {
			duplicate.bnmCustomerName = "";
		} else if (duplicate.bnmCustomerName.length()  > 22) {
			duplicate.bnmCustomerName = (COPY_LABEL + duplicate.bnmCustomerName).substring(0,30);
		} else {
			duplicate.bnmCustomerName = COPY_LABEL + duplicate.bnmCustomerName;
		}

        duplicate.maskedDNs = new BOCollection();
        duplicate.facilityOwnershipTranslations = new BOCollection();

		duplicate.customerGroups = new BOCollection();  //Always clear Customer Groups.

        duplicate.alertParameters = new BOCollection();

        //we have to clone the custSwitches or else 2 customers end up pointing to the same one
		duplicate.customerSwitches = cloneCustSwitches();

		// setUserAccessRoles points each copied role at the duplicate instead of this customer.
		duplicate.setUserAccessRoles(cloneUserAccessRoles());
		duplicate.userFeatValidValues = cloneValidValues();

        duplicate.customerFeaturePackages = cloneCustomerFeaturePackages();
        duplicate.idpList = cloneIDPs();
        duplicate.customerResourceProfiles = new BOCollection();

		duplicate.sipTemplates = null;

		// cloneSIPDeviceTemplates runs on this customer, so the assignments come from the source
		// customer's templates.
		duplicate.sipTemplates = cloneSIPDeviceTemplates();

		duplicate.domains = null; //so we reload them when we ask for them.

		// The cache names and numbers passed to clearCache are cleared after the store succeeds.
		try{
			duplicate.store();
	        PropertyTypeManager.clearCache(5, "5E_CUST_GROUP");
	        PropertyTypeManager.clearCache(1, "CUSTOMER_REG_EXP");
	        PropertyTypeManager.clearCache(6, "EWSD_CUST_GROUP");
	        PropertyTypeManager.clearCache(12, "GTD5_CUST_GRP");
	        PropertyTypeManager.clearCache(1, "CUSTOMER");
	        PropertyTypeManager.clearCache(4, "LIMITED_CUSTOMER_GROUP");
	        PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");

	        // DMS_LIMITED_CUSTOMER_GROUP is cleared at most once, and only when the copy has at
	        // least one DMS100 switch.
	        Iterator i = duplicate.getCustomerSwitches().iterator();
	        while( i.hasNext() ) {
	        	CustomerSwitch custSwitch = (CustomerSwitch) i.next();
	        	if( custSwitch.getSwitchTypeCode().equals( "DMS100" ) ) {
	        		PropertyTypeManager.clearCache(4, "DMS_LIMITED_CUSTOMER_GROUP");
        			break;
	        	}
	        }
	        PropertyTypeManager.clearCache(5, "ICM_GROUP_LIST");

	        PropertyTypeManager.clearCache(5, "MSS_GROUP_LIST");
	        PropertyTypeManager.clearCache(5, "BRCS_FT_GRP");
	        PropertyTypeManager.clearCache(5, "CLUSTER_FT_GRP");
	        PropertyTypeManager.clearCache(1, "SWITCH");
	        PropertyTypeManager.clearCache(1, "SWITCHDMS");
	        PropertyTypeManager.clearCache(4, "NCOS");
	        PropertyTypeManager.clearCache(3, "AuthGroup");
	        PropertyTypeManager.clearCache(1, "USER_ACCESS_ROLE_TYPE");
	        PropertyTypeManager.clearCache(1, "GROUP TYPES");
	        PropertyTypeManager.clearCache(1, "CUSTOM_PROPERTIES");
		} catch (BOException e){
	        Log.error("Unable to save Customer.", e.getMessage());
            throw new PersisterException(e, "Unable to save Customer. \nThis generated a new PersisterException from Customer.duplicate() \n");
		}


		// This runs after the store, so the duplicate is persisted before its domains and groups
		// are copied or emptied.
		if( copyDomains )
			duplicate.domains = copyA2Domains();
		else
			duplicate.domains = new BOCollection();

		if( copyCustGroups )
			duplicate.customerGroups = copyCustomerGroups();
		else
			duplicate.customerGroups = new BOCollection();



		return duplicate;

	}

    /**
     * Copies each IDP in list order through copy, building a new list.
     */
    public BOCollection cloneIDPs() {
        BOCollection toReturn = new BOCollection();
        for(int i=0;i<idpList.size();i++) {
	        IDP origIDP = (IDP)idpList.get(i);
			IDP newIDP = (IDP)origIDP.copy();
	        toReturn.add(newIDP);
        }

        return toReturn;
    }

	/**
	 * Copies only top-level domains; subdomains are skipped here. Each copy records the source
	 * domain name and keeps the source switch.
	 */
	public BOCollection copyA2Domains(){
        BOCollection toReturn = new BOCollection();


		java.util.Iterator i = getDomains().iterator();
		while (i.hasNext()){
			A2Domain domain = (A2Domain)i.next();
			A2Domain newDomain;

			if(!domain.isSubDomain()){
			    newDomain = (A2Domain)domain.duplicateDomainForCopy();
			    newDomain.setSourceDomainName(domain.getName());
			    newDomain.setPkSwitch(domain.getPkSwitch());
			    toReturn.add(newDomain);
			}
		}
		return toReturn;
	}

	/**
	 * Each group is copied with its own duplicate call; the copies go into a new collection in the
	 * same order.
	 */
	public BOCollection copyCustomerGroups() {
        BOCollection toReturn = new BOCollection();


		java.util.Iterator i = getCustomerGroups().iterator();
		while (i.hasNext()){
			CustomerGroup cg = (CustomerGroup)i.next();
			CustomerGroup newCG = (CustomerGroup)cg.duplicate();

			toReturn.add(newCG);
		}
		return toReturn;
	}

   /**
    * Copies each switch through copy so the duplicate's switch objects are separate from this
    * customer's.
    */
   public BOCollection cloneCustSwitches() {
        BOCollection toReturn = new BOCollection();
        for(int i=0;i<customerSwitches.size();i++) {
			CustomerSwitch origCustSw = (CustomerSwitch)customerSwitches.get(i);
			CustomerSwitch newCustSw = (CustomerSwitch)origCustSw.copy();
            toReturn.add(newCustSw);
        }

        return toReturn;
    }


    /**
     * Clone the UserAccessRoles.
     */
    public BOCollection cloneUserAccessRoles() {
        // Each role is copied with createCopy; setUserAccessRoles in duplicate then points the
        // copies at the new customer.
        BOCollection toReturn = new BOCollection();
        for(int i=0;i<userAccessRoles.size();i++) {
			AccessControlRole origRole = (AccessControlRole)userAccessRoles.get(i);

            toReturn.add( origRole.createCopy() );
        }

        return toReturn;
    }

    /**
     * Clone FeaturePropertyValidValue objects
     *
     */
    public BOCollection cloneValidValues() {
        // Reads the valid values for this customer from the database instead of using the
        // in-memory userFeatValidValues list. A failed read is logged and gives an empty result.
        BOCollection toReturn = new BOCollection();
        BOCollection collection = new BOCollection();

				StringBuffer qryTail = new StringBuffer(150);
				qryTail.append( "PK_CUSTOMER = " + getPkCustomer());
     	try {
          		collection = BO.readCollection(FeaturePropertyValidValue.class, qryTail.toString() );
     	} catch (BOException e) {
			Log.error(e, "Failed to load current feature property valid values: " + qryTail);
     	}

        java.util.Iterator i = collection.iterator();
        while(i.hasNext()) {
        	FeaturePropertyValidValue orig = (FeaturePropertyValidValue)i.next();
        	// The first constructor argument is null, and the remaining key parts (switch type,
        	// feature, property, value, default) are copied from the original.
        	FeaturePropertyValidValue v =
        		new FeaturePropertyValidValue(null, orig.getKey().switchtype, orig.getKey().featureCode,
        							orig.getKey().featurePropertyCode, orig.getKey().validValue,
        							orig.getKey().defaultVal);
        							
        	
			toReturn.add(v);
        }

        return toReturn;
    }
    
    /**
     * One new assignment is made for each distinct template SID, carrying over device name and
     * type, with the service provider ID and a null second key. For example, templates with SIDs
     * 5, 5 and 7 give two assignments.
     */
    public BOCollection cloneSIPDeviceTemplates() {
    	BOCollection toReturn = new BOCollection();
    	java.util.ArrayList list = new ArrayList();
    	int counter = 0;
    	java.util.Iterator iter = getSipTemplates().iterator();
    	while(iter.hasNext()) {
    		SIPDeviceTemplateAssignment orig = (SIPDeviceTemplateAssignment)iter.next();
			if( !list.contains(orig.getTemplateSID()) ) {
	    		SIPDeviceTemplateAssignment newAssignment =  
					new SIPDeviceTemplateAssignment(this.getServiceProviderID(), null, orig.getTemplateSID());
				newAssignment.deviceName = orig.deviceName;
				newAssignment.deviceType = orig.deviceType;
		 		toReturn.add( newAssignment );
		 		list.add(orig.getTemplateSID());
			}
    	}
    	return toReturn;
    }

	/**
	 * Each copy takes its SID and customer key from the source package, not from the duplicate,
	 * along with the name and category.
	 */
	public BOCollection cloneCustomerFeaturePackages() {
		BOCollection toReturn = new BOCollection();
		java.util.Iterator iter = getCustomerFeaturePackages().iterator();
		while(iter.hasNext()) {
	        CustomerFeaturePackage origCFP=(CustomerFeaturePackage)iter.next();
			CustomerFeaturePackage newCFP=new CustomerFeaturePackage(origCFP.getPkgSID(),origCFP.getKey().getPkCustomer());
			newCFP.packageName = origCFP.getName();
			newCFP.packageCategory = origCFP.getCategory();
	 		toReturn.add(newCFP);
		}
		return toReturn;

	}
    /**
     * Get a CustomerSwitch by its pk.
     * @return null if there is no CustomerSwitch with the given pk assigned to this customer.
     */
	public CustomerSwitch getCustomerSwitch(Integer pkSwitch) {
		// Goes through getCustomerSwitches, so a null list is first replaced by an empty one and
		// the result is null.
		java.util.Iterator iter = getCustomerSwitches().iterator();
		while(iter.hasNext()) {
	        CustomerSwitch custSw=(CustomerSwitch)iter.next();
			if (custSw.getPkSwitch().equals(pkSwitch))
				return custSw;
		}
		return null;
	}

	/**
	 * Clears the cached ServiceProvider of a customer when a service provider
	 * change event arrives, then unregisters itself.
	 */
	private static class SPChangeAction implements ActionDef {

		/**
		 * A weak reference, so the registered action does not keep the customer in memory.
		 */
		WeakReference custReference;
		/**
		 * Handle returned by registerLocalAction, which doAction passes back to unregister itself.
		 */
		ObjID servProvChangeEvent;

		public SPChangeAction(Customer customer) {
			custReference = new WeakReference(customer);
		}

		/**
		 * Unregisters first, so the action runs once. Clearing sp makes the next
		 * getServiceProvider call read the provider again and register a new action.
		 */
		public void doAction(String eventName, ParamSet args) throws IOException {
			EventRegistry.getEventRegistry().unregisterAction("serviceProviderChangeEvent", servProvChangeEvent);

			Customer customer = (Customer)custReference.get();
			if (customer != null)  {
				customer.sp = null;
			}
		}
	}

	/**
	 * Get the ServiceProvider object for this Cust, reading and caching it on first use.
	 */
	public ServiceProvider getServiceProvider() {
		// Reads the provider only while sp is null and an ID is set. On failure the error is
		// logged, sp stays null and the next call tries again.
		if(sp == null && serviceProviderID != null) {
			try {
				sp = (ServiceProvider)(BO.read(new ServiceProviderBOKey(serviceProviderID)));
				// The action is registered once per successful read and cleared on the next
				// service provider change event.
				SPChangeAction spAction = new SPChangeAction(this);
				spAction.servProvChangeEvent =
						EventRegistry.getEventRegistry().registerLocalAction("serviceProviderChangeEvent", spAction);
			} catch (Exception e) {
				Log.error(e);
			}
		}
		return sp;
	}

	public Integer getServiceProviderID() {
		return serviceProviderID;
	}
		public String getServiceProviderName() {
		return serviceProviderName;
	}
	/**
	 * A real change stores the customer and rebuilds its voice feature packages for the new
	 * provider before serviceProviderChanged is fired with the old and new IDs.
	 */
	public void setServiceProviderID(Integer servProvID) {
		if(didItChange(serviceProviderID, servProvID)) {
			Integer old = serviceProviderID;
			serviceProviderID = servProvID;
			setIsModified(true);
			updateVoiceFeaturePackagesForNewServiceProvider();
			firePropertyChange("serviceProviderChanged",old, servProvID);
		}
	}

	/**
	 * The VFPs have to be updated! Storing the persisted customer
	 * is a pre-requisite for this.
	 */
	private void updateVoiceFeaturePackagesForNewServiceProvider() {

		// A store failure is only logged, and the rebuild goes on.
		try {
			store();
		} catch(BOException e) {
			Log.error(e,"Error storing Customer before checking VFPs.");
		}
		BOCollection assignedVFPs = getCustomerFeaturePackages();
		// The clone keeps the old package list for name matching after the loop below empties
		// assignedVFPs.
		BOCollection clonedAssignedVFPs = (BOCollection)assignedVFPs.clone();
		BOCollection availableVFPs = new BOCollection();

		try {
			// If the lookup fails, availableVFPs stays empty, so every package is removed and none
			// is added back.
			availableVFPs = StationAdminManager.getService().getVoiceFeaturePackages(serviceProviderID);
		} catch(Exception e) {
			Log.error(e,"Error getting list of Available VFPS");
		}

		// Deletes every assigned package and removes it from the list through the iterator.
		java.util.Iterator iter = assignedVFPs.iterator();
		while(iter.hasNext()) {
			CustomerFeaturePackage cfp = (CustomerFeaturePackage)iter.next();
			cfp.delete();
			iter.remove();
		}

		// Stores again so the deletions are saved before the matching packages are added back.
		try {
			store();
		} catch(BOException e) {
			Log.error(e,"Error storing Customer before checking VFPs.");
		}

		// Adds back, with the new provider's SID, each old package whose name equals one the new
		// provider offers. For example, old packages Gold and Silver with a new offer of Gold and
		// Bronze leave only Gold.
		java.util.Iterator i1 = clonedAssignedVFPs.iterator();
		while(i1.hasNext()) {
			CustomerFeaturePackage cfp = (CustomerFeaturePackage)i1.next();
			java.util.Iterator i2 = availableVFPs.iterator();
			while(i2.hasNext()) {
				VoiceFeaturePackage vfp = (VoiceFeaturePackage)i2.next();
				String vfpName = vfp.getName();
				String cfpName = cfp.getName();
				if(vfpName !=null && cfpName !=null && vfpName.equals(cfpName)) {
					addCustomerFeaturePackage(vfp.getSID());
					break;
				}
			}
		}
	}

	public BOCollection getDirectoryProperties() {
		return directoryProperties;
	}

	public void setDirectoryProperties(BOCollection dirProps) {
		directoryProperties = dirProps;
	}

	/**
	 * The new sequence is size plus one; with properties numbered 1 to 3 the new one gets 4. This
	 * depends on removeDirectoryProperty keeping the numbers continuous.
	 */
	public void addDirectoryProperty(DirectoryProperty dirProp){
		//We should make sure the property doesn't
		//already exist.  If it does just use it instead of adding.
		if(checkIfPropertyExists(dirProp)){
			return;
		} else {
			dirProp.setSequence(new java.lang.Integer(directoryProperties.size() + 1));
			directoryProperties.add(dirProp);
			firePropertyChange(DIR_PROP_CHANGED,null,dirProp);
		}
	}

	/**
	 * Only a property found by equals is removed; after removal the rest are renumbered and
	 * DIR_PROP_CHANGED is fired.
	 */
	public void removeDirectoryProperty(DirectoryProperty dirProp){
		if (checkIfPropertyExists(dirProp)) {
			directoryProperties.remove(dirProp);
			regenerateSequences();
			firePropertyChange(DIR_PROP_CHANGED,dirProp,null);
		} else {
			return;
		}

	}

	/**
	 * Matches by equals, unlike the overload below, which matches by name ignoring letter case.
	 */
	public boolean checkIfPropertyExists(DirectoryProperty _dirProp){
		return directoryProperties.contains(_dirProp);
	}

	public boolean checkIfPropertyExists(String _name){
		java.util.Iterator iter = directoryProperties.iterator();
		while(iter.hasNext()){
			DirectoryProperty dirProp = (DirectoryProperty)iter.next();
			if (dirProp.getName().equalsIgnoreCase(_name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Matches the name exactly with letter case, unlike checkIfPropertyExists(String), so the two
	 * can disagree on names that differ only in case.
	 */
	public DirectoryProperty findDirectoryProperty(String _name){
		java.util.Iterator iter = directoryProperties.iterator();
		while(iter.hasNext()){
			DirectoryProperty dirProp = (DirectoryProperty)iter.next();
			if (dirProp.getName().equals(_name)) {
				return dirProp;
			}
		}

		return null;
	}

	/**
	 * Sorts by the existing sequence and then numbers from 1. For example, sequences 1, 2, 3 with
	 * 2 removed leave 1, 3, which become 1, 2.
	 */
	private void regenerateSequences(){

		java.util.Collections.sort(directoryProperties,DirectoryProperty.SEQUENCE_COMPARATOR);
		int seq = 0;
		java.util.Iterator iter = directoryProperties.iterator();
		while(iter.hasNext()){
			DirectoryProperty dirProp = (DirectoryProperty)iter.next();

			dirProp.setSequence(new java.lang.Integer(++seq));
		}
	}

	/**
	 * Everything we need to create a role. Note that the role is automatically
	 * set to point to this customer and the role is added to this customer object
	 * so have to be careful not to add it twice.
	 */
	public AccessControlRole addUserAccessRole(String roleTypeCode) {
		// The role gets this customer's key and a back-pointer to it, with blank name and
		// description, and is appended to userAccessRoles.
		AccessControlRole role = new AccessControlRole(roleTypeCode, this.getPkCustomer());
		role.setCustomer(this);
		role.setName("");
		role.setDescription("");
		addUserAccessRole(role);
		return role;
	}

	public BOCollection getUserAccessRoles() {
		if (userAccessRoles == null)
			userAccessRoles = new BOCollection();
		return userAccessRoles;
	}

	/**
	 * Replaces the whole list and points each role in it back at this customer.
	 */
	public void setUserAccessRoles(BOCollection userAccessRoles) {
		this.userAccessRoles = userAccessRoles;
		java.util.Iterator i = userAccessRoles.iterator();
		while (i.hasNext()) {
			AccessControlRole role = (AccessControlRole)i.next();
			role.setCustomer(this);
		}
	}

	/**
	 * Sets the back-pointer before adding and returns the result of the collection's add.
	 */
	public boolean addUserAccessRole(AccessControlRole role) {
		role.setCustomer(this);
		return getUserAccessRoles().add(role);
	}

	/**
	 * Clears the back-pointer, then removes the role from the list.
	 */
	public void removeUserAccessRole(AccessControlRole role) {
		role.setCustomer(null);
		getUserAccessRoles().remove(role);
	}

	/**
	 * Removes through the iterator so every role has its back-pointer cleared while the list is
	 * emptied.
	 */
	public void removeAllUserAccessRoles() {
		java.util.Iterator i = getUserAccessRoles().iterator();
		while (i.hasNext()) {
			AccessControlRole role = (AccessControlRole)i.next();
			role.setCustomer(null);
			i.remove();
		}
	}

	/**
	 * Fires again, from this customer, the events received from the switches registered in
	 * addCustomerSwitch.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent event) {
		firePropertyChange(event);
	}

	/**
	 * Returns null when no assigned switch has the VOICE_MAIL host category; otherwise the
	 * SwitchManager summary for that switch.
	 */
	public SwitchSummary getVoiceMailServerSummary() {
		Integer pkSwitch = getAssignedVMServerKey();
		if(pkSwitch == null) return null;
		return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
	}

	public String toString() {
		StringBuffer buff = new StringBuffer(100);
		buff.append("CustomerName=");
		buff.append(customerName);
		buff.append("\n");
		buff.append("PKCust=");
		buff.append(getPkCustomer());
		return buff.toString();
	}

	/**
	 * Create a lightweight summary of this customer
	 */
	 public CustomerSummary createSummary() {
		// The summary holds the same directoryProperties and featurePackagePOs collections as this
		// customer, and the voicemail switch ID comes from AdminManager, not from
		// customerSwitches.
		CustomerSummary customerSummary =  new CustomerSummary();
		customerSummary.custName = customerName;
		customerSummary.pkCustomer = getPkCustomer();
		customerSummary.centrexCustomerParameters = getCentrexCustomerParameters();
		customerSummary.serviceProviderID = getServiceProviderID();
		customerSummary.serviceProviderName = getServiceProviderName();
		customerSummary.directoryProperties = directoryProperties;
		customerSummary.bnmCustomerName = bnmCustomerName;
		customerSummary.voiceMailSwitchID = AdminManager.getAdminManager().getCustAssignedVMServerID(getPkCustomer());
 		customerSummary.featurePackagePOs = featurePackagePOs;
 		customerSummary.comments = comments;
 		customerSummary.isCustomerResourceProfilesEnabled = isCustomerResourceProfilesEnabled(); //Cust resource profiles flag
 		return customerSummary;
	}


	/**
	 * Created on demand by getPropertiesConstructed; getProperty and removeProperty treat null as
	 * empty.
	 */
	public BOCollection properties;

	/**
	 * Appends one new property for each customer property definition and does not clear earlier
	 * entries, so a second call adds a second set.
	 */
	public void initProperties() {
		java.util.Iterator i = AdminManager.getAdminManager().getCustomerPropertyDefs().iterator();
		while(i.hasNext()) {
			CustomerPropertyDef def = (CustomerPropertyDef)i.next();
			CustomerProperty property = new CustomerProperty(def);
			property.setCustomer(this);
			getPropertiesConstructed().add(property);
		}
	}

	/**
	 * Every property is reported as required whatever definition is passed.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef) {
		return true;
	}

	public void addProperty(Property property) {
		getPropertiesConstructed().add (property);
	}

	public void removeProperty(Property property) {
		if(properties == null) return;
		properties.remove(property);
	}

	/**
	 * Adds to the existing properties rather than replacing them.
	 */
	public void setProperties(java.util.Collection propertyCollection) {
		getPropertiesConstructed().addAll(propertyCollection);
	}

	public java.util.Collection getProperties() {
		return getPropertiesConstructed();
	}

	private java.util.Collection getPropertiesConstructed() {
		if(properties == null) properties = new BOCollection();
		return properties;
	}

	/**
	 * Comparing interned strings gives the same result as equals for non-null names; name must not
	 * be null, because intern is called on it.
	 */
	public Property getProperty(String name) {
		if (properties != null) {
			java.util.Iterator i = properties.iterator();
			while(i.hasNext()) {
				Property p = (Property)i.next();
  				if(p.getName().intern() == name.intern()) return p;
			 }
		}

		return null;
	}

   public String getPropertyValue(String name) {
        return PropertyUtil.getValue(this, name);
    }

    /**
     * Does nothing when no property has that name. Otherwise it sets the value and fires
     * serviceProvider.property.value with the old and new values.
     */
    public void setPropertyValue(String name, String value) throws PropertyTypeException {
        Property p = getProperty(name);
        if(p != null) {
            String oldValue = p.getValue();
            p.setValue(value);
            PropertyChangeEvent evt = new PropertyChangeEvent(this, "serviceProvider.property.value", oldValue, value);
            firePropertyChange(evt);
        }
    }

	/**
	 * The three sources are checked in order and the first Y wins, so the service provider is read
	 * only when the config property is not Y.
	 */
	public boolean isSwitchFolderingEnabled() {
		return strata.common.Config.getProperty("strata.pswitch.useSwitchFolders","N").equals("Y") ||
			(getServiceProvider() != null && getServiceProvider().isSwitchFolderingEnabled()) ||
			getPropertyValue("USE_SWITCH_FOLDERS").equals("Y");
	}

	public void addFeaturePackagePO(CustomerFeaturePackagePO po) {
		getFeaturePackagePOs().add(po);
	}

	public void removefeaturePackagePO(CustomerFeaturePackagePO po) {
		getFeaturePackagePOs().remove(po);
	}

	/**
	 * Reads the contact on each call; a null ID or a read error gives null, and errors are logged.
	 */
	public Contact getContact() {
		if(contactInformationID == null) {
			return null;
		} else {
			try {
				return (Contact)BO.read(new ContactBOKey(contactInformationID));
			} catch(Exception e) {
				Log.error(e);
			}
		}
		return null;
	}

	public boolean isTemplate() {
		return isTemplate;
	}

	/**
	 * The modified flag is set only when the value actually changes.
	 */
	public void setTemplate(boolean isTemplate) {
		if( this.isTemplate != isTemplate ) {
			this.setIsModified(true);
			this.isTemplate = isTemplate;
		}
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		if( this.isActive != isActive ) {
			this.setIsModified(true);
			this.isActive = isActive;
		}
	}

	/**
	 * The cached list is returned only for a non-persistent customer; persistent customers re-read
	 * on each call. A read failure is logged and the earlier value, possibly null, is returned.
	 */
	public BOCollection getSipTemplates() {
		if( sipTemplates != null && !this.isPersistent() ) {
			return sipTemplates;
		} else {
			try {
				sipTemplates = BO.readCollection(SIPDeviceTemplateAssignment.class,
						" AND sdta.pk_customer = " + getPkCustomer());


			} catch (BOException e) {
				Log.error(e, "Error while reading SIP Device Template Association");
			}

			return sipTemplates;
		}
	}

	/**
	 * Creates the list on demand before appending.
	 */
	public void addSipTemplate(SIPDeviceTemplateAssignment spsdt) {
		if(sipTemplates == null) {
			sipTemplates = new BOCollection();
		}
		sipTemplates.add(spsdt);
	}

	public void removeSipTemplate(SIPDeviceTemplateAssignment spsdt) {
		sipTemplates.remove(spsdt);
	}

	public void store() throws BOException {


		// A persistent, undeleted customer is marked with state U before the base store.
		if( this.isPersistent && !this.isDeleted ) {
			this.setBoState("U");
		}
		// Failures from super.store are logged at debug level and rethrown, so the cache clearing
		// and VM flag alignment below run only after a successful store.
		try{
			super.store();
		} catch (Exception e){
			Log.debug("*****************************>>>  What to do?  The error is from saving a duplicate customer name, maybe.");
			Log.debug(e.getMessage());
			throw e;
		}

		// Runs only after a successful store, so a failed store leaves these caches and the
		// voicemail flags unchanged.
		PropertyTypeManager.clearCache(22, "SIP_DEVICE_TEMPLATES");
		PropertyTypeManager.clearCache(22, "SIP_DEVICE_TYPES");


		alignVMFlags();
	}

	/**
	 * Copies each VMParameter's current assigned state into its originally-assigned state, so
	 * after a store the current assignments become the baseline.
	 */
	private void alignVMFlags() {
		java.util.Iterator iter1 = vmParameters.keySet().iterator();
		while (iter1.hasNext()) {
			String key = (String) iter1.next();
			java.util.Iterator iter2 = ((ArrayList) (vmParameters.get(key))).iterator();
			while (iter2.hasNext()) {
				VMParameter vmp = (VMParameter) iter2.next();
				vmp.setOriginallyAssigned(vmp.isAssigned());
			}
		}
	}

	/**
	 * Drops every cached parameter list; the next getVoicemailParameters call per type loads
	 * again. vmParametersAreSet is left as it is.
	 */
	public void resetVMParameters(){
		vmParameters = new HashMap<String, ArrayList>();
	}

	public HashMap getVMParameters(){
		return vmParameters;
	}

	/**
	 * Returns an empty list when no voicemail server is assigned. A type is loaded only on its
	 * first request; after a failed load no entry exists, so null is returned and the next call
	 * tries again.
	 */
	public ArrayList getVoicemailParameters(String parameterType){

		if(getVoiceMailServerSummary() == null) return new ArrayList();

		if (!vmParameters.containsKey(parameterType))
			loadVoicemailParameters(parameterType);

		return (ArrayList) (vmParameters.get(parameterType));
	}

	private void loadVoicemailParameters(String parameterType){
		if(getVoiceMailServerSummary() != null){
			Integer vmsId = getVoiceMailServerSummary().getPkSwitch();

			try{
				// The assigned parameters come first in the list and the available ones are
				// appended after them.
				ArrayList al = ((VoicemailService)
					StrataClient.getService("Voicemail"))
					.getAssignedVMParams(vmsId, getKey().getPkCustomer(), parameterType);

				al.addAll(((VoicemailService)StrataClient
						.getService("Voicemail")).getAvailableVMParams(vmsId, parameterType));
				vmParameters.put(parameterType, al);

			}catch(ServiceException se){
				Log.error(se);
			}
		}
		else {
			vmParameters = new HashMap<String, ArrayList>();
		}

		vmParametersAreSet = true;
	}

	public boolean isVMParameterSet(){
		return vmParametersAreSet;
	}

	public void setVMParametersAreSet(boolean isVMParameterSet){
		vmParametersAreSet = isVMParameterSet;
	}

	/**
	 * Returns the first switch whose host category is VOICE_MAIL, or null.
	 */
	public CustomerSwitch getAssignedVMCustSwitch() {
		java.util.Iterator iter = customerSwitches.iterator();
		while(iter.hasNext()) {
			CustomerSwitch cs = (CustomerSwitch)iter.next();
			if("VOICE_MAIL".equals(cs.getHostCategoryCode())) {
				return cs;
			}
		}

		return null;
	}



    public Integer getAssignedVMServerKey() {
		CustomerSwitch cs = getAssignedVMCustSwitch();
		if(cs != null) {
			return cs.getPkSwitch();
		} else return null;
    }

    /*------------------------------------------------------------------------------------
     * A2 Business Logic Methods
     *------------------------------------------------------------------------------------
     */
    public BOCollection getDomains() {
        // Reads once and caches the result. A read error is logged and the field stays null, so
        // callers may get null and the next call tries again.
        if (domains == null) {
			try {
				domains = BO.readCollection(strata.common.bo.A2DomainBOKey.class, " PK_CUSTOMER = " + DBUtil.q(this.getPkCustomer()));
			} catch (BOException e) {
				strata.common.service.log.Log.error(e,"Error reading in A2 Domains.");
			}
		}
		return domains;
    }

    /**
     * Always queries the database for one switch and neither reads nor fills the cached domains
     * field; the local variable has the same name as the field.
     */
    public BOCollection getDomainsByPkSwitch_NoFilter(final Integer pkSwitch) {
		BOCollection domains = new BOCollection();
		try {
			domains = BO.readCollection(strata.common.bo.A2DomainBOKey.class, " PK_CUSTOMER = " + DBUtil.q(this.getPkCustomer()) + " AND PK_SWITCH = " + DBUtil.q(pkSwitch));
		} catch (BOException e) {
			strata.common.service.log.Log.error(e,"Error reading in A2 Domains.");
		}
		return domains;
    }

    /**
     * Keeps top-level domains on pkSwitch, or all top-level domains when pkSwitch is null, sorted
     * by name. Each domain's children are then sorted and inserted right after it.
     */
    public BOCollection getDomainsByPkSwitch(final Integer pkSwitch) {
        if (domains == null) {
			try {
				domains = BO.readCollection(strata.common.bo.A2DomainBOKey.class, " PK_CUSTOMER = " + DBUtil.q(this.getPkCustomer()) + " AND PK_SWITCH = " + DBUtil.q(pkSwitch));
			} catch (BOException e) {
				strata.common.service.log.Log.error(e,"Error reading in A2 Domains.");
			}
		}

		BOCollection filteredBySwitchCustomerDomains = new BOCollection();
		if (domains == null) {
			return filteredBySwitchCustomerDomains;
		}
		Iterator iterator = domains.iterator();

		while (iterator.hasNext()) {
			A2Domain d = (A2Domain)iterator.next();
			if (pkSwitch != null) {
				if (!d.isSubDomain() && d.getPkSwitch().intValue() == pkSwitch.intValue()) {
					filteredBySwitchCustomerDomains.add(d);
				}
			} else {
				if (!d.isSubDomain()) {
					filteredBySwitchCustomerDomains.add(d);
				}
			}
		}

		// Null entries sort first, then names compare in their natural order.
		Collections.sort(filteredBySwitchCustomerDomains, new Comparator<A2Domain>() {
	   		public int compare(A2Domain o1, A2Domain o2){
	   			if(o1 == null){
	   				return -1;
	   			}
	   			if(o2 == null){
	   				return 1;
	   			}
	   			return o1.getName().compareTo(o2.getName());
	   		}
		});

		// The loop also reaches the inserted children, so their own children land right after
		// them, giving parent-before-child order at every depth. For example, roots A and B with
		// A's children a1 and a2 give A, a1, a2, B.
		for ( int i = 0; i < filteredBySwitchCustomerDomains.size(); i++ ) {
			BOCollection childDomains = (BOCollection) ((A2Domain) (filteredBySwitchCustomerDomains.get(i))).getChildDomains();

			Collections.sort(childDomains, new Comparator<A2Domain>() {
		   		public int compare(A2Domain o1, A2Domain o2){
		   			if(o1 == null){
		   				return -1;
		   			}
		   			if(o2 == null){
		   				return 1;
		   			}
		   			return o1.getName().compareTo(o2.getName());
		   		}
			});
			filteredBySwitchCustomerDomains.addAll(i+1, childDomains);
		}

		return filteredBySwitchCustomerDomains;
    }


    public void setDomains(BOCollection domains) {
        this.domains = domains;
    }

    /**
     * This method will add the A2Domain domain to domains if the domain is not there yet.
     * If it is there (ex. when replacing parameters) then we replace the cached domain with it.
     *
     * @param domain the domain to add or replace
     */
    public void addDomain(A2Domain domain) {
     	// getDomains may read the database first; only when that gives null is an empty list
     	// created.
     	if (getDomains() == null) {
     		domains = new BOCollection();
     	}
		boolean found = false;
		A2Domain origCachedDomain = null;
        Iterator iterator = domains.iterator();
		while (iterator.hasNext()) {
			A2Domain d = (A2Domain) iterator.next();

			// A match needs the same name, ignoring letter case, and the same switch key.
			if (d.getName().toLowerCase().equals( domain.getName().toLowerCase() ) &&
				d.getPkSwitch().intValue() == domain.getPkSwitch().intValue()) {
                found = true;
                origCachedDomain = d;
                break;
            }
        }


        // A new domain is appended and then table refresh events are fired; AdminManager drops its
        // cached copy of this customer and a customerChange event with the customer key is fired
        // so listeners reload it.
        if( !found ) {
        	domains.add( domain );
			EventRegistry.getEventRegistry().fireLocalEvent( "CustGrpTableRefresh" );
			EventRegistry.getEventRegistry().fireLocalEvent( "A2DomainTableRefresh" );


			//Uncache the customer and fire a customer change event so the
			//customer is reloaded with the added domain.
			Integer pkCustomer = getPkCustomer();
    		AdminManager.getAdminManager().uncacheCustomer( pkCustomer );
    		ParamSet eventSet = new strata.util.ParamSet();
			eventSet.setParam("pkCustomer", pkCustomer.toString());
			EventRegistry.getEventRegistry().fireEvent("customerChange", eventSet);
        } else {
        	// An existing match is swapped for the new object through addOrReplace and no events
        	// are fired.
        	domains.addOrReplace(origCachedDomain, domain);
        }
     }

	/**
	 * Returns false and fires nothing when domains has not been read. Otherwise it removes the
	 * first match by name, ignoring letter case, and switch, and fires the refresh and
	 * customerChange events even when nothing matched.
	 */
	public boolean removeDomain(A2Domain domain) {
		boolean success = false;
		if (domains != null) {
			java.util.Iterator iterator = domains.iterator();

			while (iterator.hasNext()) {
				A2Domain d = (A2Domain) iterator.next();
				if (d.getName().equalsIgnoreCase( domain.getName() ) &&
					d.getPkSwitch().intValue() == domain.getPkSwitch().intValue()) {
					iterator.remove();
					success= true;
					break;
				}
			}
		} else {
			return success;
		}
		EventRegistry.getEventRegistry().fireLocalEvent( "A2DomainTableRefresh" );


		//Uncache the customer and fire a customer change event, as in addDomain.
		Integer pkCustomer = getPkCustomer();
    	AdminManager.getAdminManager().uncacheCustomer( pkCustomer );
    	ParamSet eventSet = new strata.util.ParamSet();
			eventSet.setParam("pkCustomer", pkCustomer.toString());
		EventRegistry.getEventRegistry().fireEvent("customerChange", eventSet);
		return success;
	}

	/**
	 * Get a domain by its name.
	 */
	public A2Domain getDomain(String name) {
		// Matches the name exactly with letter case, unlike addDomain and removeDomain.
		if (getDomains() != null) {
			Iterator iterator = getDomains().iterator();
			while (iterator.hasNext()) {
				A2Domain dom = (A2Domain)iterator.next();
				if (dom.getName().equals(name))
					return dom;
			}
		}
		return null;
	}

	/**
	 * pkDomain must not be null, because its intValue is read.
	 */
	public A2Domain getDomain(Integer pkDomain) {
		if (getDomains() != null) {
			Iterator iterator = getDomains().iterator();
			while (iterator.hasNext()) {
				A2Domain dom = (A2Domain)iterator.next();
				if (dom.getSID().intValue() == pkDomain.intValue())
					return dom;
			}
		}
		return null;
	}

	/**
	 * Finds the parent of childDomain in this customer's domains and follows parents upward until
	 * one has no parent. For c under b under a, the call finds b, calls itself on b, finds a and
	 * returns a. It returns null when childDomain has no parent in the list, including when it is
	 * itself a root.
	 */
	public A2Domain getRootDomain(A2Domain childDomain) {
		if (getDomains() != null) {
			Iterator iterator = getDomains().iterator();
			while (iterator.hasNext()) {
				A2Domain dom = (A2Domain)iterator.next();
				if (dom.getSID().equals( childDomain.getParentDomainSID()) ) {
					if (dom.getParentDomainSID() == null) {
						return dom;
					} else {
						return getRootDomain(dom);
					}
				}
            }
		}
		return null;
	}

    public String getExternalId(){
     return externalId;
    }

    public void setExternalId(String externalId){
     this.externalId=externalId;
    }

	/**
	 * Returns whether the ENABLE_CUST_RESOURCE_PROFILES property of this customer is "Y".
	 */
	public boolean isCustomerResourceProfilesEnabled() {
		return "Y".equalsIgnoreCase( getPropertyValue(ENABLE_CUST_RESOURCE_PROFILES) );
	}

	/**
	 * Both conditions must hold: the Framework must not deny access to
	 * strata.admin.CustomerResourceProfiles, and the customer's ENABLE_CUST_RESOURCE_PROFILES
	 * property must be Y.
	 */
	public boolean useCustomerResourceProfiles() {
		boolean useCustResourceProfiles = !Framework.isNoAccess( "strata.admin.CustomerResourceProfiles" ) && isCustomerResourceProfilesEnabled();
		return useCustResourceProfiles;
	}

}
