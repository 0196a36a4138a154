package strata.common.service.admin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerProperty;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.DBUtil;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.ServiceException;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordPolicyManager;
import strata.common.service.password.PasswordUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.pswitch.dms100.BNMCUSTTableEditAction;
import strata.pswitch.dms100.BNMCUSTTableEditJob;
import strata.sipdevice.ztp.ZTPApiException;
import strata.util.CloneUtil;
import strata.util.Job;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.c3cAdmin.admin.CustomerInfo;
import strata.ws.c3cAdmin.admin.ServiceProviderInfo;
import strata.ws.common.StrataWSException;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

	@Override
	public void modifyAdminUser(int pkUser, AdminUserInfo aui) throws StrataWSException {
		// check for mandatory data
		if(aui == null)
			throw WSUtilities.getStrataWSException("WS_AUI_UNDEFINED");

		// Read the User object
		User user = null;
		boolean passwordChange = false;
		UserBOKey ubok = new UserBOKey(new Integer(pkUser));
		try {
			user = (User)BO.read(ubok);
		} catch(Exception e) {
			throw WSUtilities.getStrataWSException("WS_USER_READ", aui.getAdminID(), e);
		}

		if(user.getUserID().equalsIgnoreCase("server"))
			throw WSUtilities.getStrataWSException("WS_ADMIN_USERID_SERVER");

		// populate the User object from the information in the AdminUserInfo object
		if((aui.getAdminID() != null) && !aui.getAdminID().equals(""))
			user.setUserID(aui.getAdminID());
		if((aui.getAdminName() != null) && !aui.getAdminName().equals(""))
			user.setUserName(aui.getAdminName());
		if((aui.getSecurityProfile() != null) && !aui.getSecurityProfile().equals(""))
			user.setPkProfile(aui.getSecurityProfile());

		// Validate the User Type
		if(aui.getUserType() != null) {
			String userType = aui.getUserType();
			if(userType.equalsIgnoreCase("SYSTEM_ADMINISTRATOR")) {
				user.setUserTypeCode(1);
			} else if(userType.equalsIgnoreCase("SERVICE_PROVIDER")) {
				// get service provider from sid
				Integer pkServProv = new Integer(aui.getServiceProviderSID());
				ServiceProvider servProv = WSUtilities.getServiceProvider(pkServProv);
				if(servProv == null)
					throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", String.valueOf(aui.getServiceProviderSID()));
				user.setUserTypeCode(2);
				// Set the service provider for the admin user
				user.setServiceProviderID(pkServProv);
			} else if(userType.equalsIgnoreCase("CUSTOMER")) {
				// get customer from sid
				Integer pkCustomer = new Integer(aui.getCustomerSID());
				Customer cust = WSUtilities.getCustomer(pkCustomer);
				if(cust == null)
					throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", pkCustomer.toString());
				user.setUserTypeCode(3);
				// Set the customer for this user
				user.setPkCustomer(pkCustomer);
			} else
				throw WSUtilities.getStrataWSException("WS_ADMIN_INVALID_USERTYPE", userType);
		}

		// validate and store the password
		if(aui.getAdminPassword() != null) {
			passwordChange = true;
			boolean passwordOK = validateAdminPassword(user.userName, aui.getAdminPassword());
			if (!passwordOK) {
				String message1 = new SystemMessage("VLD_PASS_LENGTH", new String[] {PasswordPolicyManager.instance().getPasswordPolicy().getPropertyValue("minLength") }).getMessage();
				String message2 = new SystemMessage("VLD_PW_SPECIAL").getMessage();
				throw WSUtilities.getStrataWSException("WS_INVALID_PASSWORD", message1+message2);
			}
		}

		// modify Admin to single sign on information, if supplied
		if(aui.getSsoUid() != null)
			user.setSsoUid(aui.getSsoUid());
		if(aui.getSsoRole() != null)
			user.setSsoRole(aui.getSsoRole());

		// check if customer or service provider admin and set the accessible folders, if sent.
		if ((aui.getAccessibleFolders() != null) && (aui.getAccessibleFolders().length > 0) && (user.getUserTypeCode() == 3 || user.getUserTypeCode() == 2)) {

			checkFolderSIDs(aui, user);

			// replace the user's folder access with the supplied folders
			int[] folderSIDs = aui.getAccessibleFolders();

			user.getUserFolders().removeAll();
			for (int i = 0; i < folderSIDs.length; i++) {
				Integer folderSID = new Integer(folderSIDs[i]);
				user.grantFolderAccess(folderSID);
			}
		}

		if (StringUtil.isNotEmpty(aui.getExternalId()))
			user.setExternalId(aui.getExternalId());

		// save the user
		Connection transConn = null;
		try {
			// get a writable connection and sure autocommit is off for transaction
			transConn = ConnectionPoolManager.getConnection();
			transConn.setAutoCommit(false);
			PersisterImpl.setThreadConnection(transConn);

			try {
				user.store();
			} catch(BOException boe) {
				// only catch exceptions related to the saving of the user in
				// creating applicable error message
				throw WSUtilities.getStrataWSException("WS_ADMIN_STORE", aui.getAdminID(), boe);
			}

			if (passwordChange) {
				try {
					//set newly created user password
					PasswordUtil.setPassword(user.getUserID(), aui.getAdminPassword(), user.resetPw);
				} catch (Exception e) {
					Log.error(e, "Error Saving Admin Password");
					String message = new SystemMessage("WS_MODIFICATION_ERR", new String[] { user.getUserID() }).getMessage();
					throw WSUtilities.getStrataWSException("WS_INVALID_PASSWORD", message, e);
				}
			}

			// commit the user and password changes to the database
			transConn.commit();

		} catch (Exception t) {
			Log.error(t);
			if (transConn != null) {
				try { transConn.rollback(); } catch (SQLException sqle) { Log.error("Could not perform rollback.", sqle); }
			}

			// Rethrow
			throw (StrataWSException) t;

		} finally {
			PersisterImpl.clearThreadConnection();
			DBUtil.close(transConn, null, null);
		}

		// Clear the cache for the USER ID property
		PropertyTypeManager.clearCache(1, "USER ID");
		PropertyTypeManager.clearCache(1, "FILTERED_USER_ID");
	}


	@Override
	public void modifyCustomer(int pkCust, CustomerInfo custInfo) throws StrataWSException {
		// Check for mandatory parameters
		if(custInfo == null) {
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_INFO_UNDEFINED");
		}

		if (pkCust == 0) {
			throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - " + "pkCust");
		}

		// get the customer
		Customer customer = (Customer) CloneUtil.clone(AdminManager.getAdminManager().getCustomer(new Integer(pkCust)));
		if(customer == null)
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(pkCust));

		modifyCustomer(custInfo,customer);
	}

	private void modifyCustomer(CustomerInfo custInfo, Customer customer) throws StrataWSException {
		C3CAdminSecurityValidator.checkAccessAdminOnly();

		if(custInfo.getCustomerName() != null)
			customer.setCustomerName(custInfo.getCustomerName());
		if(custInfo.getAddress_1() != null)
			customer.setCustomerAddress(custInfo.getAddress_1());
		if(custInfo.getAddress_2() != null)
			customer.setCustomerAddress2(custInfo.getAddress_2());
		if(custInfo.getComments() != null)
			customer.setComments(custInfo.getComments());
		if(custInfo.getContactInformationID() != 0)
			customer.setContactInformationID(new Integer(custInfo.getContactInformationID()));
		if(custInfo.getBnmCustomerName() != null)
			customer.setBNMCustomerName(custInfo.getBnmCustomerName());
		if (StringUtil.isNotEmpty(custInfo.getExternalID()))
			customer.setExternalId(custInfo.getExternalID());

		if(custInfo.getProperties()!=null)
		{
			BOCollection props = (BOCollection)customer.getProperties();
			NameValuePair[] nvp = custInfo.getProperties();

			for (int k=0;k<nvp.length;k++)
			{
				NameValuePair d = nvp[k];
				Iterator iter = props.iterator();
				while(iter.hasNext())
				{
					CustomerProperty prop = (CustomerProperty) iter.next();
					if(prop.getName().equalsIgnoreCase(d.getName()))
					{
						try {
							prop.setValue(d.getValue());
						} catch(PropertyTypeException e) {
							Log.error("Customer Property Setting Error.", e.getMessage());
						}
						break;
					}
				}
			}
		}

		// save the customer
		try {
			//modify, save and install customer
			customer = AdminManager.getAdminManager().saveAndInstall(customer);
		} catch(Exception e) {
			Log.error(e, "Error modifying customer " + customer.getCustomerName());
			throw WSUtilities.getStrataWSException("WS_CUST_MODIFICATION_ERROR", customer.getCustomerName(), e);
		}

		// Fire events to update the cache
		fireEvents(customer);
	}

	/**
	 * Perform a service provider modification
	 */
	@Override
	public void modifyServiceProvider(int pkServProv, ServiceProviderInfo serviceProviderInfo) throws StrataWSException {
		// Check for mandatory parameters
		if(serviceProviderInfo == null) {
			throw WSUtilities.getStrataWSException("WS_SERVPROV_INFO_UNDEFINED");
		}

		if (pkServProv == 0) {
			throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - " + "pkServProv");
		}

		// get the service provider
		ServiceProvider serviceProvider = (ServiceProvider) CloneUtil.clone(AdminManager.getAdminManager().getServiceProvider(new Integer(pkServProv)));
		if(serviceProvider == null)
			throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", String.valueOf(pkServProv));

		modifyServiceProvider(serviceProviderInfo,serviceProvider);
	}

	private void modifyServiceProvider(ServiceProviderInfo serviceProviderInfo, ServiceProvider serviceProvider) throws StrataWSException {
		C3CAdminSecurityValidator.checkAccessAdminOnly();

		if(serviceProviderInfo.getName() != null)
			serviceProvider.setName(serviceProviderInfo.getName());
		if(serviceProviderInfo.getSiteDomainName() != null)
			serviceProvider.setSiteDomainName(serviceProviderInfo.getSiteDomainName());
		if(serviceProviderInfo.getSiteBrandingContext() != null)
			serviceProvider.setSiteBrandingContext(serviceProviderInfo.getSiteBrandingContext());
		if (serviceProviderInfo.getContactInformationID() != 0)
			serviceProvider.setContactInfoID(serviceProviderInfo.getContactInformationID());

		// Do we need to update the ZTP user information?
		if((serviceProviderInfo.getUserLogin() != null) && !serviceProviderInfo.getUserLogin().equals("") &&
				(serviceProviderInfo.getPassword() != null) && !serviceProviderInfo.getPassword().equals("")) {
			try {
				serviceProvider.setZTPUserInfo(serviceProviderInfo.getUserLogin(), serviceProviderInfo.getPassword());
			} catch(BOException boe) {
				throw WSUtilities.getStrataWSException("WS_ZTP_USER_MODIFY", boe);
			}
		}

		// Update the ZTP profile information, if applicable
		if(serviceProviderInfo.getProfile() != null) {
			try {
				// Remove any existing profile information, then add the provided profiles
				serviceProvider.deleteZTPProfile();
				for (String profileID : serviceProviderInfo.getProfile())
					serviceProvider.setZTPProfile(profileID);
			} catch(BOException boe) {
				throw WSUtilities.getStrataWSException("WS_ZTP_PROFILE_MODIFY", boe);
			}
		}

		// Update the ZTP subscriber information, if applicable
		if(serviceProviderInfo.getSubscriber() != null) {
			for (String subscriberID : serviceProviderInfo.getSubscriber()) {
				try {
					// Set each subscriber using the supplied ZTP login information.
					serviceProvider.setZTPSubscriber(subscriberID, serviceProviderInfo.getUserLogin(), serviceProviderInfo.getPassword());
				} catch(BOException | ZTPApiException | ServiceException boe) {
					throw WSUtilities.getStrataWSException("WS_ZTP_SUBSCRIBER_MODIFY", boe);
				}
			}
		}

		if(serviceProviderInfo.getProperties() !=null)
		{
			BOCollection props = (BOCollection)serviceProvider.getProperties();
			NameValuePair[] nvp = serviceProviderInfo.getProperties();

			for (int k=0;k<nvp.length;k++)
			{
				NameValuePair d = nvp[k];
				Iterator iter = props.iterator();
				while(iter.hasNext())
				{
					ServiceProviderProperty prop = (ServiceProviderProperty) iter.next();
					if(prop.getName().equalsIgnoreCase(d.getName()))
					{
						try {
							prop.setValue(d.getValue());
						} catch(PropertyTypeException e) {
							Log.error("ServiceProviderProperty Setting Error.", e.getMessage());
						}
						break;
					}
				}
			}
		}

		// Store the service provider
		try {
			serviceProvider.store();
		} catch(Exception e) {
			Log.error(e, "Error modifying service provider " + serviceProvider.getName());
			throw WSUtilities.getStrataWSException("WS_SERVPROV_STORE", serviceProvider.getName(), e);
		}

		// Fire events to update the cache
		fireEvents(serviceProvider);
	}

	/**
	 * To delete a customer group on the switch and respective customer.
	 */
	@Override
	public void deleteCustomerGroup(int pkSwitch, int pkCustomer, String bnmCustName, String customerGroup) throws StrataWSException {
		CustomerGroup oldCustGroup = null;

		if (StringUtil.isEmpty(customerGroup))
			return;
		try {
			// load customer
			Customer customer = WSUtilities.getCustomer(new Integer(pkCustomer));

			if(customer == null) {
				Log.error("Error deleting customer group.  Customer " + pkCustomer + ", not found.");
				throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(pkCustomer));
			}
			oldCustGroup = customer.getCustomerGroup(customerGroup);

			// if the customer group to be deleted is not associated to a
			// customer then nothing to delete on c3c
			if (oldCustGroup == null)
				return;

			// remove the custgrp from the list of customer groups for a
			// customer
			customer.deleteCustomerGroupFromList(oldCustGroup);

			// save the customer
			customer.store();
		} catch (StrataWSException swe) {
			throw swe;
		} catch (Exception e) {
			Log.error(e, "Error deleting customer group" + customerGroup);
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_ERROR", customerGroup, e);
		}

		// get the switch summary using the pkSwitch passed in.
		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		BNMCUSTTableEditAction action = null;

		if (!switchSummary.getSwitchTypeCode().equals("DMS100")) {
			Log.error("Can't update BNMCUST table for non CS2000/DMS100 type switches");
			return;
		}

		try {
			SwitchService swService = (SwitchService) StrataClient.getService("Switch");
			boolean canTableEdit = swService.doesSwitchHaveCapability(pkSwitch, "canTableEdit");
			if(!canTableEdit) {
				Log.error("Can't update BNMCUST table, table editor not" + "enabled for the switch " + pkSwitch + ".");
			}
		} catch (Exception e) {
			// do nothing
		}

		// Construct the BNMCUST table edit action and the job.
		action = new BNMCUSTTableEditAction(oldCustGroup, 2);

		SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
		Job job = new BNMCUSTTableEditJob(action);
		job.setStatusListener(jobListener);
		job.setName("Web Service BNMCUST Table Edit Job");

		try {
			JobService jobService = (JobService) StrataClient.getService("Job");
			// add the job to the Strata Job Queue
			jobService.execute(job);
			// wait for job to complete and update the job status accordingly
			jobListener.waitForCompletion();
			// This is to update the Job Status on Strata Job Queue
			jobListener.setComplete(jobListener.actionSucceeded(), null);

			if (!jobListener.actionSucceeded()) {
				Log.error("Error deleting customer group" + customerGroup);
				throw WSUtilities.getStrataWSException("WS_UPDATE_BNMCUST_ERROR", customerGroup);
			}

		} catch (StrataWSException e) {
			throw e;
		} catch (Exception e) {
			Log.error(e, "Error deleting customer group" + customerGroup);
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_ERROR", customerGroup, e);
		}
	}

	@Override
	public void assignCustomerGroup(int pkSwitch, int pkCustomer, String bnmCustName, String customerGroup) throws StrataWSException {
		CustomerGroup newCustGroup = null;

		try {
			// load customer
			Customer customer = WSUtilities.getCustomer(new Integer(pkCustomer));

			if(customer == null) {
				Log.error("Error assigning customer group.  Customer " + pkCustomer + ", not found.");
				throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(pkCustomer));
			}

			CustomerGroup cg = customer.getCustomerGroup(customerGroup);

			// the custgrp to be added has already been associated with the
			// customer
			if (cg != null)
				return;

			Integer pkCustGrp = getPkCustGrp(customerGroup, pkSwitch);

			// make sure the same customer group is not already assigned to
			// another customer on this switch
			if (pkCustGrp != null) {
				Log.error("The customer group <" + customerGroup + "> is already assigned to a customer.");
				throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_EXISTS", String.valueOf(pkCustomer));
			}

			newCustGroup = new CustomerGroup(customerGroup);

			newCustGroup.setPkSwitch(pkSwitch);
			newCustGroup.setPkCustomer(customer.getPkCustomer());

			// add the custgrp to the list of customer groups for a customer
			customer.addCustomerGroupToList(newCustGroup);

			// save the customer
			customer.store();
		} catch (StrataWSException swe) {
			throw swe;
		} catch (Exception e) {
			Log.error(e, "Error assigning customer group" + customerGroup);
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_ERROR", customerGroup, e);
		}

		// get the switch summary using the pkSwitch passed in.
		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		BNMCUSTTableEditAction action = null;

		if (!switchSummary.getSwitchTypeCode().equals("DMS100")) {
			Log.error("Can't update BNMCUST table for non CS2000/DMS100 type switches");
			return;
		}

		try {
			SwitchService swService = (SwitchService) StrataClient.getService("Switch");
			boolean canTableEdit = swService.doesSwitchHaveCapability(pkSwitch, "canTableEdit");
			if(!canTableEdit) {
				Log.error("Can't update BNMCUST table, table editor not" + "enabled for the switch " + pkSwitch + ".");
			}
		} catch (Exception e) {
			// do nothing
		}

		// Construct the BNMCUST table edit action and the job.
		action = new BNMCUSTTableEditAction(newCustGroup, 0);

		SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
		Job job = new BNMCUSTTableEditJob(action);
		job.setStatusListener(jobListener);
		job.setName("Web Service BNMCUST Table Edit Job");

		try {
			JobService jobService = (JobService) StrataClient.getService("Job");
			// add the job to the Strata Job Queue
			jobService.execute(job);
			// wait for job to complete and update the job status accordingly
			jobListener.waitForCompletion();
			// This is to update the Job Status on Strata Job Queue
			jobListener.setComplete(jobListener.actionSucceeded(), null);

			if (!jobListener.actionSucceeded()) {
				Log.error("Error assigning customer group" + customerGroup);
				throw WSUtilities.getStrataWSException("WS_UPDATE_BNMCUST_ERROR", customerGroup);
			}

		} catch (StrataWSException e) {
			throw e;
		} catch (Exception e) {
			Log.error(e, "Error assigning customer group" + customerGroup);
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_ERROR", customerGroup, e);
		}
	}

	@Override
	public void deleteCustomerDomain(int pkSwitch, int pkCustomer, String domainName) throws StrataWSException {

		try {
			Customer cust = AdminManager.getAdminManager().getCustomer(Integer.valueOf(pkCustomer));
			try {
				A2Domain d = cust.getDomain(domainName);
				if (d != null) {
					cust.removeDomain(d);
					AdminManager.getAdminManager().saveAndInstall(cust);
				}
				EventRegistry.fireEvent("CLEAR_MCS_PROPS");
				EventRegistry.fireEvent("CLEAR_MCS_DOMAINS");
			} catch (Exception e) {
				Log.error(e,"Error reading in A2 Domain for unassignment");
			}
		} catch (Exception e) {
			Log.error(e, "Error Reassigning A2 Domain <" + domainName + "> to/from Customer");
			throw WSUtilities.getStrataWSException("WS_ASSIGN_CUST_DOMAIN_ERROR", domainName, e);
		}
	}

}
