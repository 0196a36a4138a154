package strata.common.service.admin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Contact;
import strata.common.bo.ContactBOKey;
import strata.common.bo.Customer;
import strata.common.bo.CustomerProperty;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderProperty;
import strata.common.db.DBUtil;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.ServiceException;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.sipdevice.ztp.ZTPApiException;
import strata.util.Job;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.admin.ContactInfo;
import strata.ws.c3cAdmin.admin.CustomerInfo;
import strata.ws.c3cAdmin.admin.ServiceProviderInfo;
import strata.ws.common.StrataWSException;

/**
 * Admin web-service operations for service providers, customers and contacts. Each public call
 * checks admin access before touching any data. Writes share one pattern: take a pooled
 * connection, turn off auto commit, bind it to the thread, commit at the end or roll back on any
 * exception, and always unbind and close it in finally.
 */
public class AdminServiceImpl extends StrataSessionBean implements AdminService {
    /**
     * API call to create a Service Provider
     * @param spInfo
     * @param spToCopySID
     * @return Integer  System ID for the new Service Provider
     * @throws StrataWSException
     */
    @Override
    public int createServiceProvider(ServiceProviderInfo spInfo, int spToCopySID) throws StrataWSException {

        ServiceProviderBOKey spBOKey;
        ServiceProvider copySP = null;
        Connection transConn = null;
        
        C3CAdminSecurityValidator.checkAccessAdminOnly();
        
        if (spInfo == null ) {
        	throw WSUtilities.getStrataWSException("WS_SERVPROV_INFO_UNDEFINED");
        }
        
        if( spInfo.getName() == null || spInfo.getName().equals("") )
            throw WSUtilities.getStrataWSException("WS_SERVPROV_NAME_UNSPECIFIED");

        // A null or 0 SID from the name lookup means the name is free. Any other value rejects the
        // request as a duplicate.
        Integer newSpID = WSUtilities.getServiceProviderSID(spInfo.getName());
        if( newSpID != null && newSpID.intValue() != 0) {
        	throw WSUtilities.getStrataWSException("WS_NEW_SERVPROV_EXISTS", spInfo.getName());
        }

        // An empty name from the lookup is treated the same as a missing template provider. The
        // read below is never attempted for it.
        String name = WSUtilities.getServiceProviderName(new Integer(spToCopySID));
        if (name == null || name.equals("") )
        	throw WSUtilities.getStrataWSException("WS_SERVPROV_COPY_NOT_EXIST", String.valueOf(spToCopySID));
            
        spBOKey = new ServiceProviderBOKey(new Integer(spToCopySID));
        try {
            copySP = (ServiceProvider)BO.read(spBOKey);    
        } catch(Exception boe) {
        	throw WSUtilities.getStrataWSException("WS_SERVPROV_COPY_READ", String.valueOf(spToCopySID), boe);
        }

        ServiceProvider newSP = (ServiceProvider)copySP.duplicate();
        if (newSP == null) {
        	throw  WSUtilities.getStrataWSException("WS_SERVPROV_COPY_FAIL");
        }

        newSP.setName(spInfo.getName());

        // reset some values
        newSP.resetZTP();

        //set ContactInfoID if provided
        if (spInfo.getContactInformationID() > 0)
            newSP.setContactInfoID(new Integer(spInfo.getContactInformationID()));
        
        //set site domain name and branding context
        if (spInfo.getSiteDomainName() != null && !spInfo.getSiteDomainName().equals(""))
        	newSP.setSiteDomainName(spInfo.getSiteDomainName());
        	
        if (spInfo.getSiteBrandingContext() != null && !spInfo.getSiteBrandingContext().equals(""))
        	newSP.setSiteBrandingContext(spInfo.getSiteBrandingContext());

        //set properties
        if (spInfo.getProperties() != null) {
            // Properties are only applied to the in-memory copy here. Nothing is written until
            // store() runs inside the transaction.
            copyServiceProviderProperties(spInfo, newSP);
        }
        
        // now store the ServiceProvider
        try
        {
            transConn = ConnectionPoolManager.getConnection(); // request a connection from the pool - returned in finally block
            transConn.setAutoCommit(false); // turn off auto commit

            PersisterImpl.setThreadConnection(transConn); // bind the connection to this thread

            try {
            	// Stored first. The ZTP calls that follow run on the same thread-bound connection,
            	// so a failure in any of them rolls back the stored provider too.
            	newSP.store();
            } catch (BOException boe) {
            	throw WSUtilities.getStrataWSException("WS_SERVPROV_STORE", boe);
            }

            //set ZTPUserInfo if provided
            if (spInfo.getUserLogin() != null && !spInfo.getUserLogin().equals("")) {
                // User info is set only when both login and password are non-empty. A login alone
                // is ignored.
                if (spInfo.getPassword() != null && !spInfo.getPassword().equals("")) {
                	try {
                		newSP.setZTPUserInfo(spInfo.getUserLogin(), spInfo.getPassword());
                	} catch (BOException boe){
                     	throw WSUtilities.getStrataWSException("WS_ZTP_USER_STORE", boe);
                    }
                }
            }

            //set ZTP profile if provided
            if (spInfo.getProfile() != null) {
                // Each profile ID is applied in array order. The first failure aborts the whole
                // creation.
                for(String profileID : spInfo.getProfile()) {
                	try {
                		newSP.setZTPProfile(profileID);
                	} catch (BOException boe) {
                    	throw WSUtilities.getStrataWSException("WS_ZTP_PROFILE_STORE", boe);
                   }
                }
            }
                //set ZTP subscriber if provided
                if (spInfo.getSubscriber() != null) {
                    for(String subscriberID : spInfo.getSubscriber()) {
                    	try {
                    		// Each subscriber gets the request's login and password as given, even
                    		// when those were null or empty and no user info was set above.
                    		newSP.setZTPSubscriber(subscriberID, spInfo.getUserLogin(), spInfo.getPassword());
                    	} catch (BOException|ServiceException|ZTPApiException boe) {
                    		throw WSUtilities.getStrataWSException("WS_ZTP_SUBSCRIBER_STORE", boe);
                    	}
                    }
                }
            transConn.commit();
        } catch (Exception t) {
            Log.error(t);
            // rollback if we have a connection
            if (transConn != null)
            {
                try
                {
                    transConn.rollback();
                }
                catch (SQLException sqle)
                {
                    Log.error("Could not perform rollback.", sqle);
                }
            }
            throw (StrataWSException) t;
            
        } finally {
            // release the transactional connection
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn,null,null);
        } 

        // Reached only after a successful commit, because every failure path throws before this
        // point.
        fireEvents(newSP);
        return newSP.getServiceProviderID();
    }
    
    /**
    * Copy properties from the ServiceProviderInfo object to the new ServiceProvider
    * @param spInfo
    * @param newSP
    */
    private void copyServiceProviderProperties(ServiceProviderInfo spInfo, ServiceProvider newSP) {
    	BOCollection props = (BOCollection)newSP.getProperties();
        ServiceProviderProperty newServiceProviderProp = null;
        NameValuePair[] serviceProviderPropArray = spInfo.getProperties();
        NameValuePair serviceProviderProp = null;
        for (int i=0; i < serviceProviderPropArray.length; i++) {
        	serviceProviderProp = serviceProviderPropArray[i];
	        Iterator iter = props.iterator();
	        while (iter.hasNext()) {
	        	newServiceProviderProp = (ServiceProviderProperty) iter.next();
	        	if (newServiceProviderProp.getName().equalsIgnoreCase(serviceProviderProp.getName())) {
	        		try {
	        			newServiceProviderProp.setValue(serviceProviderProp.getValue());
	        		} catch (PropertyTypeException propException) {
	        			Log.error("Property Type Exception.", propException);
	        		}
	        		// Stops at the first match, so only one property per name is changed.
	        		break; //continue with the next property
	        	}
	        }
        }
    }

    
    /**
     * API call to create contact (Contact Info)
     * @param ci
     * @return Integer  Contact System ID
     * @throws StrataWSException
     */
    @Override
    public int createContact(ContactInfo ci) throws StrataWSException {
    	
    	C3CAdminSecurityValidator.checkAccessAdminOnly();
    	
    	if (ci == null) {
    		throw WSUtilities.getStrataWSException("WS_CONTACT_INFO_UNDEFINED");
    	}

        if (ci.getFirstName() == null || ci.getFirstName().equals("") )
        	throw WSUtilities.getStrataWSException("WS_CONTACT_NAME_UNDEFINED");

        Contact contact = new Contact();
        
        // Email address
        if (ci.getEmailAddress() != null) {
        	contact.setEmailAddress(ci.getEmailAddress());
        }
        
        // Fax number
        if (ci.getFaxPhoneNumber() != null) {
        	contact.setFaxNumber(ci.getFaxPhoneNumber());
        }
        
        // First name
        if (ci.getFirstName() != null) {
        	contact.setFirstName(ci.getFirstName());
        }
        
        // Home number
        if (ci.getHomeTelephoneNumber() != null) {
        	contact.setHomeNumber(ci.getHomeTelephoneNumber());
        }
        
        // Last name
        if (ci.getLastName() != null) {
        	contact.setLastName(ci.getLastName());
        }
        
        // Middle Initial
        if (ci.getMiddleInitial() != null) {
        	contact.setMiddleInitial(ci.getMiddleInitial());
        }
        
        // Mobile number
        if (ci.getMobilePhoneNumber() != null) {
        	contact.setMobileNumber(ci.getMobilePhoneNumber());
        }
        
        // URL
        if (ci.getUrl() != null) {
        	contact.setURL(ci.getUrl());
        }
        
        // Work number
        if (ci.getWorkTelephoneNumber() != null) {
        	contact.setWorkNumber(ci.getWorkTelephoneNumber());
        }
        
        try {
        	contact.store();
        } catch (BOException boe) {
        	// Builds the display name for the error, e.g. "Ann", "B" and "Lee" give "Ann B Lee".
        	// Empty middle or last parts are left out.
        	String name = ci.getFirstName();
        	if( ci.getMiddleInitial() != null && !ci.getMiddleInitial().equals("") ) {
        		name += " " + ci.getMiddleInitial();
        	}
        	if( ci.getLastName() != null && !ci.getLastName().equals("") ) {
        		name += " " + ci.getLastName(); 
        	}
        	throw WSUtilities.getStrataWSException("WS_CONTACT_STORE", name);
        }
        // Runs only after a successful store, so cached contact lists pick up the new entry.
        PropertyTypeManager.clearCache(1, "CONTACTS");

        return (contact.getKey().contactInfoId);
    }
    
    /**
     * API call to delete the specified Contact Info
     * @param contactSID  System ID of Contact Info
     * @throws StrataWSException
     */
    @Override
    public void deleteContactInfo(int contactSID) throws StrataWSException {

    	C3CAdminSecurityValidator.checkAccessAdminOnly();
    	
        ContactBOKey key = null;
        
        try {
        	key = new ContactBOKey(new Integer(contactSID));
        	// Only confirms the contact exists. The value read is not used.
        	BO.read(key);
        } catch (Exception e) {
        	throw WSUtilities.getStrataWSException("WS_CONTACT_NOT_EXISTS", String.valueOf(contactSID), e);
        }
        
        Connection transConn = null;
        try {
            // Check to see if the contact is currently in use
            ServiceProvider servProv = null;
            try {
            	// contactSID is an int, so this clause holds only digits. NoSuchBOException means
            	// no provider references the contact. A hit is refused before any connection is
            	// taken.
            	servProv = (ServiceProvider)BO.read(ServiceProvider.class, "CONTACT_INFO_ID = " + contactSID);
                if(servProv != null)
                	throw WSUtilities.getStrataWSException("WS_CONTACT_ASSIGNED_SERVPROV");
            } catch(NoSuchBOException e) {
                // not assigned to a service provider
            }
            
            Customer cust = null;
            try {
            	// Same check against customers. The exception thrown on a hit goes to the outer
            	// catch, where no connection exists yet to roll back.
            	cust =  (Customer)BO.read(Customer.class, "a.CONTACT_INFORMATION_ID = " + contactSID);
                if(cust != null)
                	throw WSUtilities.getStrataWSException("WS_CONTACT_ASSIGNED_CUSTOMER");
            } catch(NoSuchBOException e) {
                // not assigned to a customer
            }

            // get a connection from the pool and set it to the thread
            transConn = ConnectionPoolManager.getConnection();
            transConn.setAutoCommit(false);
            PersisterImpl.setThreadConnection(transConn);

            //delete the specified contact info
            try {
                BO.delete(key);
                // Committed inside the inner try, so a commit failure is also reported as a delete
                // error.
                transConn.commit();
            } catch (Exception e) {
            	Log.error("Error deleting contact information");
            	throw WSUtilities.getStrataWSException("WS_CONTACT_DELETE_ERROR", String.valueOf(contactSID), e);
            }
        } catch (Exception t) {
            Log.error(t);
            // rollback if we have a connection
            if (transConn != null)
            {
                try
                {
                    transConn.rollback();
                }
                catch (SQLException sqle)
                {
                    Log.error("Could not perform rollback.", sqle);
                }
            }
            throw (StrataWSException) t;
        } finally {
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn,null,null);
        }

        // Runs only when the delete committed.
        PropertyTypeManager.clearCache(1, "CONTACTS");

    }
    

    /**
     * API call to delete the specified Service Provider.
     * Can delete only a Service Provider that has no Customers.
     * @param serviceProviderSID  System ID of Service Provider
     * @throws StrataWSException
     */
    @Override
    public void deleteServiceProvider(int serviceProviderSID) throws StrataWSException {

    	C3CAdminSecurityValidator.checkAccessAdminOnly();
    	
        ServiceProviderBOKey key = null;
        String serviceProvider = null;
        
        //make sure the Service Provider exists
        serviceProvider = WSUtilities.getServiceProviderName(new Integer(serviceProviderSID));
        // The name lookup doubles as the existence check and supplies the name used in later
        // messages.
        if( serviceProvider == null || serviceProvider.equals("") ) 
        {
        	Log.error("Service Provider " + serviceProvider + "not found");
            throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", String.valueOf(serviceProviderSID));
        } 
        
        //can't delete Service Provider if it still has customers
        Vector v = getServiceProviderCustomers(new Integer(serviceProviderSID));
        // Any customer at all blocks the delete. Customers must be removed first.
        if(v.size() > 0) {
        	Log.error("Service Provider " + serviceProvider + "has customers, can't delete");
        	throw WSUtilities.getStrataWSException("WS_SERVPROV_HAS_CUSTOMERS", serviceProvider);
        }
        
        Connection transConn = null;
        try {
            transConn = ConnectionPoolManager.getConnection();
            transConn.setAutoCommit(false);
            PersisterImpl.setThreadConnection(transConn);

            // delete the ServiceProvider
            key = new ServiceProviderBOKey(new Integer(serviceProviderSID));
            try {
                BO.delete(key);
            } catch (Exception e) {
            	 Log.error(e, "Error deleting service provider " + serviceProvider);
            	 throw WSUtilities.getStrataWSException("WS_SERVPROV_DELETE_ERROR", serviceProvider, e);
            }
            
            transConn.commit();
        } catch (Exception t) {
            Log.error(t);
            // rollback if we have a connection
            if (transConn != null) {
                try {
                    transConn.rollback();
                } catch (SQLException sqle) {
                    Log.error("Could not perform rollback.", sqle);
                }
            }
            throw (StrataWSException) t;
        } finally {
            // release the transactional connection
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn,null,null);
        }

        // Provider-related caches are cleared only after a successful commit.
        PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
        PropertyTypeManager.clearCache(1, "CONTACTS");
        PropertyTypeManager.clearCache(1, "SERV_PROV");

    }
    
    /**
     * API call to Create a Customer
     * @param custInfo
     * @param customerToCopySID
     * @return Integer  System ID for the new Customer
     * @throws StrataWSException
     */
    @Override
    public int createCustomer(CustomerInfo custInfo, int customerToCopySID) throws StrataWSException {
    	C3CAdminSecurityValidator.checkAccessAdminOnly();
        Customer newCustomer;
        Customer custTemplate = null;
        Integer pkServProv = null;
        
        if ( custInfo == null ) {
        	throw WSUtilities.getStrataWSException("WS_CUSTOMER_INFO_UNDEFINED");
        }

        if( custInfo.getCustomerName() == null || custInfo.getCustomerName().equals("") ) {
        	throw WSUtilities.getStrataWSException("WS_CUSTOMER_NAME_UNSPECIFIED");
        }
        
        //make sure customer doesn't exist
        if (WSUtilities.getCustomer(custInfo.getCustomerName()) != null) {
        	Log.error("Customer " + custInfo.getCustomerName() + " already exists");
            throw WSUtilities.getStrataWSException("WS_CUSTOMER_EXISTS", custInfo.getCustomerName());
        }
        
        //Make sure service provider ID is set and that service provider actually exists

        try {
			pkServProv = new Integer(custInfo.getServiceProviderSID());
			ServiceProviderBOKey key = new ServiceProviderBOKey(pkServProv);
			try {
                if (custInfo.getExternalID() != null) {
                    // Validate value of external ID.
                    PropertyType type = PropertyTypeManager.getType(1, "CUSTOMER_EXTERNAL_ID");
                    // The external ID is validated against its property type before the provider
                    // is read. A rejected value ends up as a plain StrataWSException carrying only
                    // its message.
                    type.validateValue(custInfo.getExternalID(), null);
                }

                ServiceProvider servProv = (ServiceProvider) BO.read(key);
                if(servProv == null) {
                	Log.error("Service Provider Id" + pkServProv + "doesn't exist");
                    throw WSUtilities.getStrataWSException("WS_SERVPROV_ID_NOT_FOUND", " ");
                }
			} catch (NoSuchBOException eb) {
				Log.error("Service Provider Id" + pkServProv + "doesn't exist");
				throw WSUtilities.getStrataWSException("WS_SERVPROV_ID_NOT_FOUND", " ", eb);
			} catch (Exception e) {
    			throw new StrataWSException(e.getMessage());
			}
		} catch (NumberFormatException e) {
			Log.error("Error creating customer, can't get associated service provider with SID " + custInfo.getServiceProviderSID());
			throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", " ", e);
		}

        //copy an existing customer (i.e a template customer)
        custTemplate = AdminManager.getAdminManager().getCustomer(new Integer(customerToCopySID));
        if( custTemplate == null ) {
        	Log.error("Customer to copy " + customerToCopySID + " was not found ");
            throw WSUtilities.getStrataWSException("WS_CUST_TEMPLATE_NOT_FOUND", String.valueOf(customerToCopySID));
        }
        
        try {
			// The copy is checked both for a persister error and for a null result.
			newCustomer = (Customer)custTemplate.duplicate(false, false);
		} catch (PersisterException e) {
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_COPY_ERROR", String.valueOf(customerToCopySID), e);
		}
        if (newCustomer == null) {
        	throw WSUtilities.getStrataWSException("WS_CUSTOMER_COPY_ERROR", String.valueOf(customerToCopySID));
        }

        Connection transConn = null;
        try {

            transConn = ConnectionPoolManager.getConnection();
            transConn.setAutoCommit(false);
            PersisterImpl.setThreadConnection(transConn);

            //set values common to the Customer Info object and the new Customer
            newCustomer.setCustomerName(custInfo.getCustomerName().toUpperCase());
            newCustomer.setServiceProviderID(pkServProv);
            
            if( custInfo.getAddress_1() != null ) {
                newCustomer.setCustomerAddress(custInfo.getAddress_1());
            }     
            if( custInfo.getAddress_2() != null ) {
                newCustomer.setCustomerAddress2(custInfo.getAddress_2());
            }
            if( custInfo.getComments() != null ) {
                newCustomer.setComments(custInfo.getComments());
            }
            // An ID of 0 or less keeps the contact ID copied from the template.
            if( custInfo.getContactInformationID() > 0 ) {
                newCustomer.contactInformationID = new Integer(custInfo.getContactInformationID());
            }
            if( custInfo.getBnmCustomerName() != null ) {
                newCustomer.setBNMCustomerName(custInfo.getBnmCustomerName());
            }
            if ( custInfo.getExternalID() != null ) {
                newCustomer.setExternalId(custInfo.getExternalID());
            }

            // Now set customer properties
            if ( custInfo.getProperties() != null ) {
            	BOCollection props = (BOCollection)newCustomer.getProperties();
            	NameValuePair[] nvp = custInfo.getProperties();
            	// Matching follows the provider version: names compared ignoring case, unknown
            	// names skipped, first match only. Here, though, a value its type rejects is not
            	// caught and rolls back the whole creation.
            	for( int k = 0; k < nvp.length; k++ ) {
            		NameValuePair d = nvp[k];
            		Iterator iter = props.iterator();
            		while( iter.hasNext() ) {
            			CustomerProperty prop = (CustomerProperty)iter.next();
            			if( prop.getName().equalsIgnoreCase(d.getName()) ) {
            				prop.setValue(d.getValue());
            				break;
            			}
            		}
            	}
            }       

            // now store the customer
            storeCustomer(newCustomer);
            transConn.commit();
        } catch (Exception t) {
            Log.error(t);
            if (transConn != null)
            {
                try
                {
                    transConn.rollback();
                }
                catch (SQLException sqle)
                {
                    Log.error("Could not perform rollback.", sqle);
                }
            }
            throw (StrataWSException) t;
        } finally {
            // release the transactional connection
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn,null,null);
        }

        // Events fire only after the commit and connection release have succeeded.
        fireEvents(newCustomer);
        return newCustomer.getPkCustomer().intValue();
    }
    
    /**
     * Reads the ServiceProvider with the given key.
     */
    private synchronized ServiceProvider getServerServiceProvider(Integer pkServProv) throws Exception
    {
            ServiceProvider servProv = (ServiceProvider)BO.read(new ServiceProviderBOKey(pkServProv));
            return servProv;
    }
    
    /**
     * Save and install the customer.
     */
    private void storeCustomer(Customer customer) throws StrataWSException
    {
        try {
        	// The result of saveAndInstall replaces only this local reference.
        	customer = AdminManager.getAdminManager().saveAndInstall(customer);
        } catch(Exception exc) {
        	Log.error(exc, "Error saving customer " + customer.getCustomerName());
        	throw WSUtilities.getStrataWSException("WS_CUST_MODIFICATION_ERROR", customer.getCustomerName(), exc);
        }
    }
    
    /**
     * API call to delete the specified customer.
     *
     * @param customerSID  System ID of Customer
     * @throws StrataWSException
     */
    @Override
    public void deleteCustomer(int customerSID) throws StrataWSException {
    	
    	C3CAdminSecurityValidator.checkAccessAdminOnly();
    	
        Integer pkCustomer = null;
        JobService jobService = null;
        Job job = null;

        Customer cust = null;
        
        cust = WSUtilities.getCustomer(new Integer(customerSID));   
        if (cust == null) {
        	Log.error("Error deleting customer " + customerSID + ", not found.");
            throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(customerSID));
        }

        pkCustomer=cust.getPkCustomer();
        
        //create job to delete the customer
        SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
        HashMap params = new HashMap();
        // The job receives the customer key as a string parameter.
        params.put("PK_CUSTOMER", pkCustomer.toString());

        try {
            String jobClass = "strata.common.service.admin.CustomerDeletionJob";
            jobService = (JobService)StrataClient.getService("Job");
            // Loaded by name. The class needs a public no-argument constructor and must implement
            // Job. Any failure here is caught below and reported as a modification error.
            job = (Job)Class.forName( jobClass ).newInstance();

           job.setParameters(params);
           job.setStatusListener(jobListener);
           job.setName("Web Service Customer Deletion");
           jobService.execute(job);
           
            // Wait for the job thread to finish.
           jobListener.waitForCompletion();
        } catch(Exception e) {
        	// Marks the listener finished as failed, so it is not left pending when the job never
        	// ran or the wait was cut short.
        	jobListener.setComplete(false, null);
        
            Log.error(e, "Exception deleting customer " + cust.getCustomerName());
            throw WSUtilities.getStrataWSException("WS_CUST_MODIFICATION_ERROR", cust.getCustomerName(), e);
        }
        boolean success = jobListener.actionSucceeded();
        // Records the outcome on the listener before a failure is reported.
        jobListener.setComplete(success, null);
        if(!success)
        {
            Log.error("Error deleting customer " + cust.getCustomerName());
            throw WSUtilities.getStrataWSException("WS_CUST_MODIFICATION_ERROR", cust.getCustomerName());
        }

    }
    
    /**
     * Get the pk_user for the specified user's ID
     */
    private int getPkUserFromUserID(String userid){

         Connection conn = null;
         PreparedStatement stmt = null;
         ResultSet rset = null;
         int pkUser = 0;

         try
         {
                 conn = ConnectionPoolManager.getConnection();

                 stmt = conn.prepareStatement("SELECT pk_user FROM ad_user  WHERE userid = ?");
                 stmt.setString(1, userid);
                 rset = DBUtil.executeQuery(stmt, "SELECT pk_user FROM ad_user  WHERE userid = ?", "Count users.");

                 if(rset.next())
                 {
                    pkUser = rset.getInt(1);
                 }
         }
         catch(Exception e)
         {
        	 Log.error(e);
         }
         finally
         {
                 // close anything not already closed
                DBUtil.close(conn,rset,stmt);
         }
         return pkUser;
    }
}
