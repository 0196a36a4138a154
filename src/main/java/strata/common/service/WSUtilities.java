package strata.common.service;

import com.nortelnetworks.ims.opi.ProvisionException;
import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.axis.AxisFault;
import org.apache.commons.lang.StringUtils;

import strata.admin.ExternalAuthenticationLDAPCapabilityDelegate;
import strata.admin.GABLDAPCapabilityDelegate;
import strata.admin.LDAPCapabilityDelegate;
import strata.admin.SLRLDAPCapabilityDelegate;
import strata.admin.SyncLDAPCapabilityDelegate;
import strata.admin.WebCollabServiceDelegate;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.CallListEntry;
import strata.common.bo.Config;
import strata.common.bo.Contact;
import strata.common.bo.ContactBOKey;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSummary;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.ServiceProvider;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchFeatureProperty;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.fault.FaultMessage;
import strata.common.service.fault.ServerFaultManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.ProvisioningExceptionTranslator;
import strata.pswitch.CallListUtils;
import strata.pswitch.a2.MusicOnHoldValidationUtil;
import strata.pswitch.a2.VideoCollabServiceDelegate;
import strata.pswitch.a2.service.ServiceUtils;
import strata.pswitch.dms100.feature.SC;
import strata.pswitch.voicemail.VOICEMAIL;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.subscriber.bo.Subscriber;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.FeatureInfo;
import strata.ws.c3cAdmin.KeyInfo;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.common.StrataWSException;

/**
 * The class WSUtilities contains utility methods for web services implementations
 */
public class WSUtilities {
	// Constants
	public static final String c3cAdminWebServicePackage = "strata.ws.c3cAdmin";
	public final static String SUCCESS = "SUCCESS";
    public final static String FAILURE = "FAILURE";

    public static final String userFolderPathDelimiter = "/";
    public static final String defaultLocale = "en_US";
    
    /** BFG and BFG_SUFFIX are two properties to define BFG keys in credential domain config. */
    public static final String CONFIG_GROUP = "CONFIG_GROUP";
    public static final String BFG = "BFG";
    public static final String BFG_SUFFIX = "BFG_SUFFIX";
    public static final String CLUSTER = "CLUSTER";
    
    /** 
     * Valid user types 
     */
	public final static String nobody = "NOBODY";
	public final static String customerUser = "CUSTOMER";
	public final static String serviceProviderUser = "SERVICE_PROVIDER";
	public final static String systemAdministratorUser = "SYSTEM_ADMINISTRATOR";
	public final static String selfCareUser = "SELF_CARE_USER";
	public final static String[] validUserTypes = { 
		WSUtilities.nobody, 
		WSUtilities.systemAdministratorUser, 
		WSUtilities.serviceProviderUser, 
		WSUtilities.customerUser,
		WSUtilities.selfCareUser
		};
	
	/** Valid feature actions */
	public final static String ACTIVATE = "ACTIVATE";
	public final static String DEACTIVATE = "DEACTIVATE";
	public final static String KEEP = "KEEP";
	public final static String MODIFY = "MODIFY";

    /** Key field names per core table */
    public static final HashMap<String,String[]> coreTableKeyFieldsMap = new HashMap<String, String[]>();
    /** Key field names per domain config */
    public static final HashMap<String,String[]> domainConfigKeyFieldsMap;
    
    /** A2 Specific Features */
	public final static Collection<String> supportedA2Groups;
	
	static { 
		coreTableKeyFieldsMap.put("AUDPRGM", new String[] { "FEATNAME" });
		coreTableKeyFieldsMap.put("NCOS", new String[] { "NCOS" });
		coreTableKeyFieldsMap.put("IBNTREAT", new String[] { "IBNTRTMT" });
		coreTableKeyFieldsMap.put("XLANAME", new String[] { "XLANAME" });
		coreTableKeyFieldsMap.put("IBNXLA", new String[] { "XLANAME", "DGLIDX" });
		coreTableKeyFieldsMap.put("LINEATTR", new String[] { "LNATTIDX" });
		coreTableKeyFieldsMap.put("XLAPLAN", new String[] { "XLAPIDX" });
		coreTableKeyFieldsMap.put("STDPRTCT", new String[] { "EXTPRTNM" });
		coreTableKeyFieldsMap.put("PXHEAD", new String[] { "XLANAME" });
		coreTableKeyFieldsMap.put("PXCODE", new String[] { "XLANAME", "FROMD", "TOD" });
		coreTableKeyFieldsMap.put("PXRTE", new String[] { "XLANAME", "RTEREF" });
				
		domainConfigKeyFieldsMap = new HashMap<String, String[]>();
		domainConfigKeyFieldsMap.put("Locale", new String[] { "name" });
		domainConfigKeyFieldsMap.put("HomeLanguage", new String[] { "name" });
		domainConfigKeyFieldsMap.put("DomainAlias", new String[] { "name" });
		domainConfigKeyFieldsMap.put("DomainClientType", new String[] { "name" });
		domainConfigKeyFieldsMap.put("DomainSipPswdClientType", new String[] { "name" });
		domainConfigKeyFieldsMap.put("DomainService", new String[] { "name" }); 	
		domainConfigKeyFieldsMap.put("DomainSerResource", new String[] { "licenseKeyName" });
		domainConfigKeyFieldsMap.put("HomeCountry", new String[] { "name" });
		domainConfigKeyFieldsMap.put("MctAnnouncementFile", new String[] { "MctAnnouncementFile" });
		domainConfigKeyFieldsMap.put("UCommMessageRetrievalAlias", new String[] { "aliasName" });
		domainConfigKeyFieldsMap.put("UCommExpressMessageAlias", new String[] { "aliasName" });
		domainConfigKeyFieldsMap.put("MeetMeServiceAlias", new String[] { "aliasName" });
		domainConfigKeyFieldsMap.put("MeetMeLocation", new String[] { "locationName" });
		domainConfigKeyFieldsMap.put("MeetMeConferencePool", new String[] { "poolName" });
		domainConfigKeyFieldsMap.put("MeetMeConferencePSI", new String[] { "name" });
		
		domainConfigKeyFieldsMap.put("MeetMeConferencePSIAlias", new String[] { "alias" });
		domainConfigKeyFieldsMap.put("CallTypeScreeningFeatXLA", new String[] { "name" });
		domainConfigKeyFieldsMap.put("SDCFeatureTranslation", new String[] { "name" });
		domainConfigKeyFieldsMap.put("MusicOnHoldFolder", new String[] { "name" });
		domainConfigKeyFieldsMap.put("MusicOnHoldLocation", new String[] { "name" });
		domainConfigKeyFieldsMap.put("MusicOnHoldPool", new String[] { "name" });
		domainConfigKeyFieldsMap.put("MESFeatureTranslation", new String[] { "name" });
		domainConfigKeyFieldsMap.put("CRBTConferencePool", new String[] { "poolName" });
		domainConfigKeyFieldsMap.put("CRBTLocation", new String[] { "locationName" });
		domainConfigKeyFieldsMap.put("CRBTRingBackTone", new String[] { "displayName" });
		domainConfigKeyFieldsMap.put("AdhocConferencePool", new String[] { "poolName" });
		domainConfigKeyFieldsMap.put("AdhocConferenceLocation", new String[] { "locationName" });
		domainConfigKeyFieldsMap.put("AdhocConferencePSI", new String[] { "name" });
		domainConfigKeyFieldsMap.put("AdhocConferencePSIAlias", new String[] { "alias" });
		domainConfigKeyFieldsMap.put("PresenceBannedUser", new String[] { "userName" });
		domainConfigKeyFieldsMap.put("Location", new String[] { "location" });
		domainConfigKeyFieldsMap.put("DomainVerticalServiceCode", new String[] { "name" });
		domainConfigKeyFieldsMap.put("DomainVSCDescription", new String[] { "locale" });
	} // static


	static {	
		supportedA2Groups = new ArrayList<String>();
		supportedA2Groups.add("CALLPICKUP");
		supportedA2Groups.add("HUNTING");
		supportedA2Groups.add("SLA");
		supportedA2Groups.add("TEENSERVICE");
		supportedA2Groups.add("UCD");
		supportedA2Groups.add("CUG");
		supportedA2Groups.add("WMC");
	} // static
	
    /**
     * stores the value of displayLeadingZero
     */
    private static String displayLeadingZeroProperty = "";
    private static String dontStripLeadingZero = "";
	
	
    /**
     * queryObjectKey is a generic method used to get an internal primary key of various objects, when only
     * the external ID is known.  Supported object requests are:
     * 	- Customer
     * 	- Subscriber
     * 	- AdminUserInfo
     *  
     * @param type
     * @param externalID
     * @return
     * @throws APIException
     */
    public static Integer queryObjectKey(String type, String externalID) throws APIException {
    	// An unknown type falls through and null is returned. A missing record becomes
    	// WS_EXTERNAL_ID_NOT_FOUND, and any other failure is rewrapped with its original stack
    	// trace.
    	Integer returnValue = null;
    
    	String qryTail = "EXTERNAL_ID = " + DBUtil.q(externalID) + " ";
    	try {
			if(type.equals("Customer")) {
				Customer cust = null;
				cust = (Customer) BO.read(strata.common.bo.Customer.class, qryTail);
				returnValue = cust.getPkCustomer();
			}
			else if (type.equals("Subscriber")) {
				Subscriber sub = null;
				sub = (Subscriber) BO.read(strata.subscriber.bo.Subscriber.class, qryTail);
				returnValue = sub.getSID();
			}
			else if (type.equals("AdminUserInfo")) {
				User user = null;
				// For User, the condition is qualified with the alias u.
				user = (User) BO.read(strata.common.bo.User.class, "u."+qryTail);
				returnValue = user.getPkUser();
			}
		} catch (NoSuchBOException e) {
			throw getAPIException("WS_EXTERNAL_ID_NOT_FOUND", new String[] { externalID });
		} catch (Exception e) {
			APIException except = new APIException(e.getMessage());
			except.setStackTrace(e.getStackTrace());
			throw except;
		}
    
        return returnValue;
    }
    
    
    /**
     * Convenience method, see {@link #getAPIException(String, String[])}
     * 
     * @param msgCode
     * @return APIException
     */
	public static APIException getAPIException(String msgCode) {
		return getAPIException(msgCode, (String[])null);
	}

    /**
     * Convenience method, see {@link #getAPIException(String, String[])}
     * @param msgCode
     * @param details
     * @return APIException
     */
	public static APIException getAPIException(String msgCode, String details) {
		return getAPIException(msgCode, (String[])null, details);
	}
	
	/**
	 * Obtains system message using msgCode and params and constructs APIException using message
	 * and passed in code.
	 *  
	 * @param msgCode
	 * @param params
	 * @return APIException
	 */
	public static APIException getAPIException(String msgCode, String[] params) {
		return getAPIException(msgCode, params, null);
	}
	
	/**
	 * Obtains system message using msgCode and params and constructs APIException using message,
	 * details and passed in code.
	 * 
	 * @param msgCode
	 * @param params
	 * @param details
	 * @return APIException
	 */
	public static APIException getAPIException(String msgCode, String[] params, String details) {
		SystemMessage sm = new SystemMessage(msgCode, params);
		return new APIException(sm.getMessage(), details, msgCode);
	}
	
	/**
	 * Create an exception using the exception and message code.
	 * 
	 * @param msgCode
	 * @param ex
	 * @return APIException
	 */
	public static APIException getAPIException(String msgCode, Exception ex) {
		APIException except = getAPIException( msgCode, (String[])null );
		// Details are filled only from a ProvisioningException. Any other exception type adds
		// nothing to the result.
		if ( ex instanceof ProvisioningException ) {
			except.setDetails( ((ProvisioningException)ex).getMessage1() );
			except.setStackTrace( ex.getStackTrace() );
		}	
		return except;
	}


	public static APIException getAPIException(String msgCode, String param1, String param2) {
		return getAPIException(msgCode, param1, param2, (String)null);
	}

	/**
	 * Create an exception using message code and two parameters.
	 * 
	 * @param msgCode
	 * @param param1
	 * @param param2
	 * @return APIException
	 */
	public static APIException getAPIException(String msgCode, String param1, String param2, String message) {
		String[] parms = { param1, param2 };
		
		return getAPIException(msgCode, parms);
	}

    /**
     * Get APIException from StrataWSException.
     * @param swse
     * @return APIException
     */
	public static APIException getAPIException(StrataWSException swse) {
			
		return new APIException(swse.getMessage(), swse.getDetails(), swse.getCode());
			
	}	
	
    /**
     * Constructs a StrataWSException using the passed in message code.
     * @param msgCode
     * @return StrataWSException
     */
	public static StrataWSException getStrataWSException(String msgCode) {
		return getStrataWSException(msgCode, (String)null);
	}

	/**
	 * Constructs a StrataWSException using the messgae code, parameter and exception.  This is a convenience
	 * method for {@link #getStrataWSException(String, String[], Exception)}.
	 * 
	 * @param msgCode
	 * @param params
	 * @param exception
	 * @return
	 */
	public static StrataWSException getStrataWSException(String msgCode, String params, Exception exception) {
		// The single parameter becomes a one-element array. The details set by the array overload
		// are then replaced with getExceptionMessage, so for an APIException the details end up
		// holding its message, not its own details.
		String[] parms = {params};
		StrataWSException swe = getStrataWSException(msgCode, parms, exception);
		if(exception != null) {
			swe.setDetails(getExceptionMessage(exception));
		}
		return swe;
	}
	
    /**
     * Returns the exceptions message. Mainly used when dealing with provisioning exceptions from
     * OPI calls.
     * 
     * @param exception
     * @return	the message from the exceptions
     */
	public static String getExceptionMessage(Exception exception) {
		String returnMessage;
        // Provisioning exceptions supply their message1 text. Any other exception supplies
        // getMessage, which may be null.
        if(exception instanceof ProvisioningException) {
        	returnMessage = ((ProvisioningException) exception).getMessage1();
        }else if(exception instanceof ProvisionException) {
        	returnMessage = ((ProvisionException) exception).getMessage1();
        } else {
        	returnMessage = exception.getMessage();
        }
		return returnMessage;
	}
	
	/**
     * Constructs a StrataWSException using the passed in message code and exception.  If exception is
     * a provisioning exception, method will populate details parameter with the details of the
     * provisioining exception.
     * 
	 * @param msgCode
	 * @param exc
	 * @return StrataWSException
	 */
	public static StrataWSException getStrataWSException(String msgCode, Exception exc ) {
		// ProvisioningException is tested before ProvisionException. An AxisFault additionally
		// raises a standing fault condition through addFaultConnection.
		StrataWSException swe =  getStrataWSException(msgCode, (String)null);
		if ( exc != null ) {
			if ( exc instanceof ProvisioningException ) {
				swe.setDetails( ((ProvisioningException)exc).getMessage1() );
			} else if(exc instanceof ProvisionException){
			    swe.setDetails( ((ProvisionException)exc).getMessage1());
			}
			else if(exc instanceof AxisFault) {
				swe.setDetails( exc.getMessage() );
				addFaultConnection(swe);
			} else {
				swe.setDetails( exc.getMessage() );
			}
		}
		return swe;
		
	}

	/**
	 * Creates the StrataWSException using the message code and parameter.
	 * 
	 * @param msgCode
	 * @param param
	 * @return StrataWSException
	 */
	public static StrataWSException getStrataWSException(String msgCode, String param) {
		return getStrataWSException(msgCode, param, (Exception)null);
	}

	/**
	 * Creates the StrataWSException using the message code and parameters.  Convenience 
	 * method for {@link #getStrataWSException(String, String[], Exception)}
	 * 
	 * @param msgCode
	 * @param param1
	 * @param param2
	 * @return StrataWSException
	 */
	public static StrataWSException getStrataWSException(String msgCode, String param1, String param2) {
		return getStrataWSException(msgCode,  param1,  param2,  (Exception)null);
	}

	/**
	 * Creates a StrataWSException using the message code, parameters and base exception to get additional
	 * details out of.
	 * 
	 * @param msgCode
	 * @param param1
	 * @param param2
	 * @param exc
	 * @return
	 */
	public static StrataWSException getStrataWSException(String msgCode, String param1, String param2, Exception exc) {
		String[] parms = { param1, param2 };
	
		return getStrataWSException(msgCode, parms, exc );
	}
	
	/**
	 * Creates a StrataWSException using messge code and params.  Convenience method
	 * for {@link #getStrataWSException(String, String[], Exception)}.
	 * 
	 * @param msgCode
	 * @param params
	 * @return
	 */
	public static StrataWSException getStrataWSException(String msgCode, String[] params) {
		return getStrataWSException(msgCode, params, (Exception)null);
	}
	

    /**
     * Creates a StrataWSException from the system message for the message code and params,
     * taking details from the exception.
     * @param msgCode
     * @param params
     * @param exc
     * @return StrataWSException
     */
	public static StrataWSException getStrataWSException(String msgCode, String[] params, Exception exc) {
		// get the SystemMessage and send it to the constructor below.
		SystemMessage sm = new SystemMessage(msgCode, params);

		return getStrataWSException(sm, exc);
	}
	
	public static StrataWSException getStrataWSException(SystemMessage sm) {
		return getStrataWSException(sm, (Exception)null);
	}

	/**
	 * 
	 * @param sm
	 * @param exc
	 * @return StrataWSException
	 */
	public static StrataWSException getStrataWSException(SystemMessage sm, Exception exc ) {
		// Both the code and the fault code are the message code, and the fault string is the
		// resolved message text.
		StrataWSException swse = new StrataWSException(sm.getCode());
		
		swse.setFaultCodeAsString(sm.getCode());
		swse.setFaultString(sm.getMessage());
		if ( exc != null ) {
			if ( exc instanceof ProvisionException  ) {
				swse.setDetails( ((ProvisionException)exc).getMessage1() );
			} else if ( exc instanceof ProvisioningException  ) {
				swse.setDetails( ((ProvisioningException)exc).getMessage1() );
				ProvisioningExceptionTranslator.getAPIException( ((ProvisioningException)exc) );

			}else if ( exc instanceof APIException ) {
				// For an APIException, both its details and its message are carried over, the
				// message as the fault reason.
				swse.setDetails( ((APIException)exc).getDetails() );
				swse.setFaultReason(exc.getMessage());
			}
			else {
				swse.setDetails( exc.getMessage() );
			}
		}

		return swse;
	}

	
    /**
     * Get the primary key based on the passed in customer name that is expected to correspond
     * to this customer.  If no match is found 'null' is returned.
     * @param customerName
     * @return
     */
	public static Integer getPkCust(String customerName) {
		Integer pkCust = null;
		try {
			// The customer name is upper-cased before the lookup. Any failure is logged and null
			// is returned instead of an exception.
			pkCust = AdminManager.getAdminManager().getPkCustomer(customerName.toUpperCase());
		} catch (Exception e) {
			Log.error(e, "Exception retrieving primary key for customer - " + customerName);
		}
		
		return pkCust;
	}
	
	 /**
     * Get the primary key based on the passed in switch ID that is expected to correspond
     * to this switch.  If no match is found 'null' is returned.
     * @param switchID
     * @return
     */
	public static Integer getPkSwitch(String switchID) {
		Integer pkSwitch = null;
		try {
			// A failed lookup, including an unknown switch, is logged and null is returned.
			pkSwitch = SwitchManager.getSwitchManager().getSwitchSummary(switchID).getPkSwitch();
		} catch (Exception e) {
			Log.error(e, "Exception retrieving pkSwitch for switchID " + switchID);
		}
		
		return pkSwitch;
	}
	
    /**
     * Get the SID based on the passed in service provider name that is expected to correspond
     * to this service provider.  If no match is found 'null' is returned.
     * @param servProvName
     * @return
     */
	public static Integer getServiceProviderSID(String servProvName) {
		Integer serviceProviderSID = null;
		try {
			serviceProviderSID = AdminManager.getAdminManager().getService().getServProvSID(servProvName);
		} catch (Exception e) {
			Log.error(e, "Exception retrieving primary key for service provider - " + servProvName);
		}
		
		return serviceProviderSID;
	}
	
	
	/**
	 * Get the serviceProvider object associated with the primary key "pkServProv".
	 * @param pkServProv
	 * @return
	 */
	public static ServiceProvider getServiceProvider(Integer pkServProv) {
		strata.common.bo.ServiceProvider serviceProvider = null;
		try {
			// The key is concatenated into the condition as given. Read failures are logged and
			// null is returned.
			serviceProvider = (strata.common.bo.ServiceProvider) BO.read(strata.common.bo.ServiceProvider.class, "service_provider_id = " + pkServProv);
		} catch (Exception e) {
			Log.error("Error retrieving service provider with ID " + pkServProv);
		}
		return serviceProvider;
	}
	

	/**
	 * Get the name of the serviceProvider object associated with the primary key "pkServProv".
	 * @param pkServProv
	 * @return
	 */
	public static String getServiceProviderName(Integer pkServProv) {
		strata.common.bo.ServiceProvider serviceProvider = null;
		String name = null;
		try {
			serviceProvider = (strata.common.bo.ServiceProvider) BO.read(strata.common.bo.ServiceProvider.class, "service_provider_id = " + pkServProv);
		} catch (Exception e) {
			Log.error("Error retrieving service provider with ID " + pkServProv);
		}
		
		if ( serviceProvider != null ) {
			name =  serviceProvider.getName();
		}	
		return name;
	}	


    /**
     * Get the name of the customer associated with the primary key "pkCust".
     * @param pkCust
     * @return
     */
	public static String getCustName(Integer pkCust) {
		CustomerSummary custSummary = null;
		try {
			custSummary = AdminManager.getAdminManager().getCustomerSummary(pkCust);
		} catch (Exception e) {
			Log.error(e, "Exception retrieving customer summary.");
		}
		
		return custSummary == null ? null : custSummary.getName();
	}
	
	
    /**
     * Get the customer object identified by the customer name.
     * @param customer
     * @return
     */
	public static Customer getCustomer(String customer) {
		Customer cust = null;
		try {
			// The name is upper-cased before the lookup. Failures are logged and null is returned.
			cust = AdminManager.getAdminManager().getCustomer(customer.toUpperCase());
		} catch (Exception e) {
			Log.error(e, "Exception retrieving customer.");
		}
		
		return cust;
	}

	
    /**
     * Get the customer object identified by the primary key "pkCust".
     * @param pkCust
     * @return
     */
	public static Customer getCustomer(Integer pkCust) {
		Customer cust = null;
		try {
			cust = AdminManager.getAdminManager().getCustomer(pkCust);
		} catch (Exception e) {
			Log.error(e, "Exception retrieving customer.");
		}
		
		return cust;
	}
	
	/**
	 * Get the CustomerSummary object identified by the primary key "pkCust".
	 * @param pkCust
	 * @return
	 */
	public static CustomerSummary getCustomerSummary(Integer pkCust) {
		CustomerSummary customerSummary = null;
		try {
			customerSummary = AdminManager.getAdminManager().getCustomerSummary(pkCust);
		} catch (Exception e) {
			Log.error(e, "Exception retrieving customer.");
		}
		
		return customerSummary;
	}

	/**
	 * Get the contact associated with the given primary key
	 * 
	 * @param pkContact
	 * @return
	 */
	public static Contact getContact(Integer pkContact) {
		Contact contact = null;
		strata.common.bo.ContactBOKey key = new strata.common.bo.ContactBOKey(pkContact);
		try {
			contact = (Contact) BO.read(key);
		} catch (Exception e) {
			Log.error("Error retrieving contact information");
        }
        return contact;
	}
    
    /**
     * Get the subscriber object associated with the passed in SID.
     * @param subscriberSID
     * @return
     */
    public static Subscriber getSubscriberBySID(Integer subscriberSID) {
    	Subscriber sub = null;
    	try {
    		sub = (Subscriber) BO.read(strata.subscriber.bo.Subscriber.class, "subscriber_sid = " + subscriberSID);
    	} catch (Exception e) {
    		Log.error("Error retrieving subscriber with SID " + subscriberSID);
        }
        return sub;
    }	

    
    /**
     *  Return the DB SQL comparison statement for the passed in search conditions.
     *  
     *  @param searchConditions
     *  @return
     */
    public static String getDBComparisonExpression(SearchConditionInfo[] searchConditions){
    	// Every condition is prefixed with " AND ", so the result is meant to be appended to an
    	// existing WHERE clause. A null or empty array gives "".
    	StringBuffer expression = new StringBuffer();
    	
        if(searchConditions != null){
            for (int i=0; i<searchConditions.length; i++){               
            	boolean hasWildCards = false;
            	String dbComparisonExpression = "";
                SearchConditionInfo condition = searchConditions[i];
                        	
                String comparisonExpression = condition.getComparisonExpression();
                String fieldName = condition.getFieldName();
                                                             	
            	// For example, field NAME with "AB*" becomes " AND NAME like " plus the quoted
            	// "AB%". Without * or ?, an equality test is used, and any % or _ typed by the
            	// client is compared as given.
            	expression.append(" AND ");               
            	if(comparisonExpression.indexOf("*") != -1){
            		comparisonExpression = comparisonExpression.replace('*','%');
            		hasWildCards = true;
            	}
            	if(comparisonExpression.indexOf("?") != -1){
            		comparisonExpression = comparisonExpression.replace('?','_');
            		hasWildCards = true;
            	}
            	
            	if( hasWildCards ){
            		// Only the value goes through DBUtil.q. The field name is inserted as given,
            		// so it needs to be checked against a fixed list first, as
            		// validateSearchConditions does.
            		dbComparisonExpression =  fieldName + " like " + DBUtil.q(comparisonExpression);
            	} else {
            		dbComparisonExpression = fieldName + " = " +  DBUtil.q(comparisonExpression);
            	}
                                 
                 expression.append(dbComparisonExpression);
            }
            
        }
        return expression.toString();
   }
	
	
	/**
     * This method is used to validate the passed in search conditions for a getter-
     * style method.  Method will compare the field names in the conditions against
     * the list provided.
     * 
     * @param validFields - field list to validate against
     * @param conditions - list of SearchConditionInfo objects
     * @return true if all conditions are valid, false otherwise
     */
    public static boolean validateSearchConditions(String[] validFields, SearchConditionInfo[] conditions) {
    	// if search conditions is null, return true; this will cause the getter
    	// method to ignore the filter conditions parameter
    	if (conditions == null)
    		return true;
    	
    	// put the valid fields into an ArrayList for validation
    	ArrayList validList = new ArrayList();
    	// Field names are compared case-insensitively. A null conditions array and an empty one
    	// both count as valid, while a condition with a null field or expression is invalid.
    	for (int h = 0; h < validFields.length; h++) {
    		validList.add(validFields[h].toLowerCase());
    	}
    	
    	// loop through conditions to validate
    	for (int i = 0; i < conditions.length; i++) {
    		SearchConditionInfo sci = conditions[i];
    		String searchField = sci.getFieldName();
    		String expression = sci.getComparisonExpression();

    		// check for null objects
    		if (searchField == null || expression == null)
    			return false;
    		
    		if (!validList.contains(searchField.toLowerCase()))
    			return false;
    	}
    	
    	// if we got here, all attributes were valid
    	return true;
    }
    
    /**
     * A customer switch matches by ID, ignoring case. For a DMS100 switch, the A2 switch
     * associated with it also counts as a match. A customer with no switches gives false.
     */
    public static boolean validateCustomerSwitchAssociation ( Customer customer, String switchId ) {
    	boolean found = false;
    	
    	ArrayList<CustomerSwitch> customerSwitches = customer.getCustomerSwitches();
    	
    	for ( CustomerSwitch customerSwitch : customerSwitches ) {
    		if ( customerSwitch.getSwitchID().equalsIgnoreCase(switchId) ) {
    			found = true;
    			break;
    		} else if ( "DMS100".equalsIgnoreCase(customerSwitch.getSwitchTypeCode()) ) {
    			SwitchSummary associatedA2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(customerSwitch.getPkSwitch());
    			if ( associatedA2Summary != null && associatedA2Summary.getSwitchId().equalsIgnoreCase(switchId) ) {
    				found = true;
    				break;    				
    			}    		
    		}
    	}

    	return found;
    }
    
    
    /**
     * Takes in a array of name value pairs and creates a string array of name=value format.
     * @param nvps
     * @return
     */
	public static String[] nvpToStringArray(NameValuePair[] nvps) {
		// A null input gives null, not an empty array. Each entry becomes "name=value".
		if(nvps == null){
			return null;
		}
		String[] props = new String[nvps.length];
		for(int i = 0; i < nvps.length; i++){
			NameValuePair nvp = nvps[i];
			props[i] = nvp.getName() + "=" + nvp.getValue();
		}
		
		return props;
		
	}
	
	/**
     * Takes in a array of name value pairs and creates a HashMap of <name, value> pairs.
     * @param nvps
     * @return
     */
	public static HashMap nvpToHashMap(NameValuePair[] nvps) {
		// Null entries are skipped, and for a duplicate name the later value wins.
		HashMap map = new HashMap();
		if(nvps != null){
			for(int i = 0; i < nvps.length; i++){
				NameValuePair nvp = nvps[i];
				if(nvp != null){
					map.put(nvp.getName(), nvp.getValue());
				}
			}
		}
		
		return map;
		
	}
	

	/**
     * Takes in a HashMap of <name, value> pairs and creates an array of name value pairs.
     * @param map
     * @return
     */
	public static NameValuePair[] HashMapToNVP(HashMap map) {
		// A null or empty map gives null, not an empty array. The output order follows HashMap
		// iteration and is not fixed, and every value must be a String.
		if(map == null || map.size() == 0){
			return null;
		}
		
		NameValuePair[] nvps = new NameValuePair[map.size()];
		int count = 0;
		for(Iterator i = map.keySet().iterator(); i.hasNext(); ){
			String name = (String) i.next();
			NameValuePair nvp = new NameValuePair();
			nvp.setName(name);
			nvp.setValue((String)map.get(name));
			nvps[count++] = nvp;
		}
		return nvps;
		
	}
	
	/**
	 * Takes a string that represents the action to perform on a feature and calculates that action.
	 * 
	 * @param featureAction - string representation of the action
	 * @return int - 0 for activating the feature, 1 for modifying, 2 for deactivating and 3 for keeping
	 */
	public static int getFeatureAction(String featureAction) throws StrataWSException {
		
		// Matching ignores case. The codes are 0 for activate, 1 for modify, 2 for deactivate and
		// 3 for keep, and any other text raises WS_INVALID_FEATURE_ACTION.
		if (featureAction.equalsIgnoreCase(ACTIVATE))
			return 0;
		else if (featureAction.equalsIgnoreCase(DEACTIVATE))
			return 2;
		else if (featureAction.equalsIgnoreCase(MODIFY))
			return 1;
		else if (featureAction.equalsIgnoreCase(KEEP))
		    return 3;
		else {
			throw WSUtilities.getStrataWSException("WS_INVALID_FEATURE_ACTION", featureAction);
		}
		
	}
	
	/**
	 * Every element must be a Key. Each key's feature members are converted along with it.
	 */
	public static KeyInfo[] convertToKeyInfo(Collection keys) {
		KeyInfo[] keyInfos = new KeyInfo[keys.size()];
		Iterator i = keys.iterator();
		int j = 0;
		while(i.hasNext()) {
			Key key = (Key)i.next();
			KeyInfo keyInfo = new KeyInfo();
			keyInfo.setKeySID(key.getSID());
			keyInfo.setKeyNumber(key.getNumber());
			keyInfo.setFeatures(convertToFeatureInfo(key.getFeatureMembers()));
			keyInfos[j++] = keyInfo;
		}
		return keyInfos;
	}
	
	public static FeatureInfo[] convertToFeatureInfo(Collection features) {
		FeatureInfo[] featureInfos = new FeatureInfo[features.size()];
		Iterator i = features.iterator();
		int j = 0;
		while(i.hasNext()) {
			FeatureMember feature = (FeatureMember)i.next();
			FeatureInfo featureInfo = new FeatureInfo();
			featureInfo.setFeatureSID(feature.getSID());
			// Every converted feature carries the KEEP action, whatever its state.
			featureInfo.setFeatureAction(KEEP);
			featureInfo.setFeatureName(feature.getFeatureCode());
			featureInfo.setFeaturePrompts(convertToNameValuePairs(feature.getProperties())); 
			featureInfos[j++] = featureInfo;
		}
		return featureInfos;
	}

	public static NameValuePair[] convertToNameValuePairs(Collection prompts) {
		NameValuePair[] nameValuePairs = new NameValuePair[prompts.size()];
		Iterator i = prompts.iterator();
		int j = 0;
		while(i.hasNext()) {
			FeaturePropertyMember prompt = (FeaturePropertyMember)i.next();
			NameValuePair nvp = new NameValuePair();
			if("EFWDA List".equals(prompt.getName())) {
			    // This match is on the property name "EFWDA List", not on the type code used in
			    // handleSpecialPropertyTypes. The stored XML is turned back into a string using
			    // the type's overrideListSize parameter, and parsing that parameter throws
			    // NumberFormatException if it is missing or not numeric.
			    int listSize = Integer.parseInt(prompt.getType().getParameterValue("overrideListSize"));
			    nvp.setName(prompt.getName()); 
	            nvp.setValue(VOICEMAIL.generateEFWDAListAsStringFromXML( prompt.getValue(), listSize));
			}
			else {
		        nvp.setName(prompt.getName()); 
		        nvp.setValue(prompt.getValue());
			}
			nameValuePairs[j++] = nvp;
		}
		return nameValuePairs;
	}

    public static boolean displayLeadingZero() {
        // The property is read once and then cached in this static field, with the empty string
        // meaning not read yet. The default is "false", and only "true" (ignoring case) enables
        // the display.
        if (displayLeadingZeroProperty.equals("")) {
            displayLeadingZeroProperty = AdminManager.getAdminManager().getServerSideProperty("strata.DN.displayLeadingZero",
                "false");
        }
        
        if ("true".equalsIgnoreCase(displayLeadingZeroProperty)) {
            return true;
        } else
            return false;
    }

    /**
     * A single leading "0" is enough to return true.
     */
    public static boolean hasLeadingZeroes(String dn) {
        if (dn.startsWith("0"))
            return true;
        
        return false;
    }

    public static String addLeadingZeroToDN(String dn) {
        // A zero is always prefixed, even if one is already there: "0123" becomes "00123".
        dn = "0"+dn;
        return dn;
    }

    public static String stripLeadingZeroFromDN(String dn) {
        // Only the first zero is removed: "00123" becomes "0123" and "123" is unchanged.
        if (dn.startsWith("0")) {                   
            dn = dn.replaceFirst("0", "");
        }
        return dn;
    }
    
    /**
     * Uses the passed in order to grab and return an associated voice service SID.  This method 
     * always returns the station SID for an order with only one station action, so it is 
     * especially useful for orders submitted by the create methods.
     * 
     * @param stationOrder
     * @return int
     */
    public static int getStationSID(Order stationOrder) {
    	// Only the first station action is used. An order without station actions gives 0.
    	int stationSID = 0;
    	BOCollection stationActions = stationOrder.getStationActions();
        Iterator i = stationActions.iterator();
        if (i.hasNext()) {
            StationAction stationAction = (StationAction) i.next();
            stationSID = stationAction.getStationSID();
        }

    	return stationSID;
    }
    
    /**
     * Gets switch wide and feature specific failure messages for both full and partial failures.
     * 
     * @param orderResult
     * @param order
     * @return String[]
     */
	public static  String[] getFailureMessages(OrderResult orderResult, Order order) {
		String[] violations = null;
		
		boolean isSplitOrder = orderResult.isSplitOrder();
		
		// For a split order, the messages come from the split-off order holding the unfinished
		// changes. If that order cannot be opened, null is returned.
		if ( isSplitOrder ) {
			int splitOrderSID = orderResult.getSID();
			int stationSID = WSUtilities.getStationSID(order);
			
			// try to open the failed split order
			Order splitOrder = null;
			try {
				splitOrder = StationAdminManager.instance().openOrder(splitOrderSID);
			} catch (Exception e) {
				Log.error(e, "Exception opening split order " + splitOrderSID + ".");
			}
			// get the violations for that order if it could be opened up
			if(splitOrder != null){
				violations = splitOrder.getActionAndRelayedMessages();
			}
			
			Log.error("Partial failure. Order " + order.getSID() + " ran successfully, Voice Service SID = " + stationSID
					+ ".  Unfinished changes moved into order " + splitOrderSID + ".");
		} 
		
		else {
			// This should be a normal failure - order was never completed
			violations = order.getActionAndRelayedMessages();
			Log.error("Order " + order.getSID() + " ran with failures.");
		}
		
		return violations;
	}
	
	/**
	 * This standard feature checking method is used for validating features for station actions.
	 * 
	 * @param stAction
	 * @param feature
	 * @throws RemoteException
	 */
	public static void validateFeature(StationAction stAction, FeatureInfo feature) throws RemoteException {
		long trackTime = System.currentTimeMillis();
		
    	boolean isThirdPartyVoicemailFeature = false;
		String vmType = "";
		
		String featureCode = feature.getFeatureName();
		NameValuePair[] nvps = feature.getFeaturePrompts();
		
    	
		/** Step 2:
		 * 
		 *     Find the feature definition for the 'Feature Name' passed,
		 *        by feature code or else by abbreviation
		 *     If found
		 *        loop through all the properties/prompts
		 */    		
		SwitchFeature switchFeature = SwitchManager.getSwitchManager().getFeature(stAction.getPkSwitch(), featureCode);
        // When the name is not a feature code, the switch's features are searched by abbreviation
        // and the first match wins. The passed FeatureInfo is renamed in place to the real feature
        // code, so the caller continues with the code rather than the abbreviation.
        if(switchFeature == null){
            Collection switchFeatures = SwitchManager.getSwitchManager().getFeatureList(stAction.getPkSwitch());
            Iterator i = switchFeatures.iterator();
            while(i.hasNext()){
                SwitchFeature tempSwitchFeature = (SwitchFeature)i.next();
                if(featureCode.equals(tempSwitchFeature.getAbbreviation())){
                    // Found feature by abbreviation name
                    feature.setFeatureName(tempSwitchFeature.getFeatureCode());
                    switchFeature = tempSwitchFeature;
                    break;
                }
            }
        }
		
		if(switchFeature == null){
			Log.error("No Switchfeature could be found.");
			throw new RemoteException("INV_FEAT.");
		}
		
		if ( switchFeature != null ) {
			// With no prompts, it is enough that the feature exists on the switch.
			if ( nvps == null ) 
				return;

			/** Step 2.1: If properties/prompts are passed in
			 *     find the feature property definition for each one,
			 *     remap abbreviations to the feature property code
			 *     and convert the values of special property types
			 */    		
			
			if ( switchFeature.getFeatureCode().equals("VOICEMAIL") ) {
				CustomerSummary cs = getCustomerSummary( stAction.getPkCustomer() );
				Integer vmsid = cs.getVoiceMailSwitchID(); 
				if ( vmsid != null ) {
					SwitchSummary vms = SwitchManager.getSwitchManager().getSwitchSummary(vmsid);
					vmType = vms.getSwitchTypeCode();
				}
				isThirdPartyVoicemailFeature = true;
			}

			
			for (int z = 0; z < nvps.length; z++){
				// Get feature properties meta data
				NameValuePair nvp = nvps[z];
				String nvpName = nvp.getName();
				// Check each property in feature
				BOCollection ftProps = switchFeature.featureProperties;
				Iterator k = ftProps.iterator();
				while(k.hasNext()){
					// Validate the name of the feature property
					SwitchFeatureProperty fp = (SwitchFeatureProperty) k.next();
					
					boolean featureFound = false;
					String fpFolderName = "";
					if ( isThirdPartyVoicemailFeature ) {
							fpFolderName = fp.getFolderName();
					}
										
					// The property code is tried before the abbreviation. An abbreviation match
					// renames the prompt in place to the property code. A prompt that matches no
					// property is left unchanged and raises no error.
					if(nvpName.equals(fp.getFeaturePropertyCode())) {
						if ( isThirdPartyVoicemailFeature ) {
							if ( fpFolderName.equals(vmType) )
								featureFound = true;
						} else  { 
							featureFound = true;
						}
					}
					else if(nvpName.equals(fp.getAbbreviation())) {

						Log.info("updateStationFeatures:  Remapping feature property code "+nvpName+" to "+
								fp.getFeaturePropertyCode()+".");
								
						if ( isThirdPartyVoicemailFeature ) {
								if ( fpFolderName.equals(vmType) ) {
									nvp.setName(fp.getFeaturePropertyCode());
									featureFound = true;									
								}
						} else {
								nvp.setName(fp.getFeaturePropertyCode());
								featureFound = true;							
						}
								
					}
					
					if ( featureFound ) {
						// Only a matched prompt has its value converted, and the first matching
						// property ends the search for that prompt.
						handleSpecialPropertyTypes(nvp, fp, stAction);
						break;
					}					
				}
			}
		}
		// The timing is logged only on a normal finish, not on the early return for missing
		// prompts or on the exception.
		Log.profile("PROF-00130 WSUtilities validateFeature ran in " + (System.currentTimeMillis() - trackTime) + " ms.");
	} // validateFeature
	
	/**
	 * Validates an A2Domain object check whether the domain data referenced in the
	 * A2Domain are valid or not. 
	 * 
	 * @param a2Domain
	 * @throws StrataWSException
	 */
	public static void validateA2DomainData(A2Domain a2Domain) throws StrataWSException {
		String errorCode = "WS_MISSING_REQUIRED_PARM";
		
		Integer a2Sid = a2Domain.getA2SID();
		String a2Name = a2Domain.getName();
		String passwordPolicy = a2Domain.getConfig().getPropertyValue("passwordPolicy");
		a2Domain.getConfig().getPropertyValue("pmcPasswordPolicy");
		String timeZone = a2Domain.getConfig().getPropertyValue("timezone");
		
		// Checks run in a fixed order and the first missing value raises WS_MISSING_REQUIRED_PARM.
		// For config properties, the reported parameter is the abbreviation from the property
		// definition.
		if (StringUtil.isEmpty(a2Sid)) {
			throw (getStrataWSException(errorCode, "A2 Switch SID"));		
		} 
		else if (StringUtil.isEmpty(a2Name)) {
			throw (getStrataWSException(errorCode, "A2 Switch Name"));		
		} 
		else if (StringUtil.isEmpty(passwordPolicy)) {
			throw (getStrataWSException(errorCode, a2Domain.getConfig().getProperty("passwordPolicy").getPropertyDef().getAbbreviation()));		
		} 
		else if (StringUtil.isEmpty(timeZone)) {
			throw (getStrataWSException(errorCode, a2Domain.getConfig().getProperty("timezone").getPropertyDef().getAbbreviation()));		
		} else {
			// At least one locale must exist. The check that at least one locale is enabled runs
			// only after the music-on-hold and SIP client type checks, so those errors are
			// reported first.
			Config locales = (Config) a2Domain.getConfig().getChildPropertyContainer("Locales");
			List<Config> children = locales.getChildPropertyContainers();
			if (children == null || children.size() <= 0) {
				throw (getStrataWSException(errorCode, "A2 Domain Locale"));		
			} 

			try {
				validateMusicOnHold(a2Domain);
			}
			catch(RemoteException e){
				throw(getStrataWSException(e.getLocalizedMessage()));
			}
			try {
				validateSIPPswdClientTypes(a2Domain);
			}
			catch(RemoteException e){
				throw(getStrataWSException(e.getLocalizedMessage()));
			}
			boolean enabled = false;
			for (Config cfg : children) {
				if (Boolean.parseBoolean(cfg.getPropertyValue("enabled"))) {
					enabled = true;
					break;
				}
			}
			if (!enabled) {
				throw (getStrataWSException(errorCode, "A2 Domain Locale"));		
			}
			
			// Each delegate returns a non-empty message when the domain data is not acceptable.
			// Validation stops at the first delegate that returns one.
			String ldapServerValidationMessage = LDAPCapabilityDelegate.isValidDomainData(a2Domain);
			if (StringUtil.isNotEmpty(ldapServerValidationMessage)) {
			    throw(getStrataWSException(ldapServerValidationMessage));
			}
			
			String aGABValidationMessage = GABLDAPCapabilityDelegate.isValidDomainData(a2Domain);
			if (StringUtil.isNotEmpty(aGABValidationMessage)) {
			    throw(getStrataWSException(aGABValidationMessage));
			}
			
			String anSLRValidationMessage = SLRLDAPCapabilityDelegate.isValidDomainData(a2Domain);
			if (StringUtil.isNotEmpty(anSLRValidationMessage)) {
			    throw(getStrataWSException(anSLRValidationMessage));
			}

			String syncValidationMessage = SyncLDAPCapabilityDelegate.isValidDomainData(a2Domain);
			if (StringUtil.isNotEmpty(syncValidationMessage)) {
			    throw(getStrataWSException(syncValidationMessage));
			}

			String externalAuthValidationMessage = ExternalAuthenticationLDAPCapabilityDelegate.isValidDomainData(a2Domain);
			if (StringUtil.isNotEmpty(externalAuthValidationMessage)) {
			    throw(getStrataWSException(externalAuthValidationMessage));
			}

			// Screen sharing and video collaboration settings are validated only when those
			// services are assigned to the domain.
			if (ServiceUtils.isServiceAssigned(a2Domain, "ScreenSharingService")) {
				String webCollabValidationMessage = WebCollabServiceDelegate.isValidDomainData(a2Domain);
				if (StringUtil.isNotEmpty(webCollabValidationMessage)) {
				    throw(getStrataWSException(webCollabValidationMessage));
				}
			}			

			if (ServiceUtils.isServiceAssigned(a2Domain, "VIDEOCOLLAB")) {
				String videoCollabValidationMessage = VideoCollabServiceDelegate.validateVideoCollabConfig(a2Domain);
				if (StringUtil.isNotEmpty(videoCollabValidationMessage)) {
				    throw(getStrataWSException(videoCollabValidationMessage));
				}
			}
		}
	} // validateA2DomainData


	/**
	 * Every SIP password client type name must also appear among the domain client type names. If
	 * either container is absent, nothing is checked.
	 */
	private static void validateSIPPswdClientTypes(A2Domain a2Domain) throws RemoteException
	{
		Config sipPswdClientTypes = (Config) a2Domain.getConfig().getChildPropertyContainer("DomainSipPswdClientTypes");
		Config clientTypes = (Config) a2Domain.getConfig().getChildPropertyContainer("DomainClientTypes");

		if( clientTypes == null || sipPswdClientTypes == null)
			return;

		List<Config> clientChildren = clientTypes.getChildPropertyContainers();
		List<Config> sipChildren = sipPswdClientTypes.getChildPropertyContainers();

		StringBuffer invalidSipClientTypes = null;

		//Put all clienttypes into a set to validate
		Set<String> clientTypesSet = new HashSet<String>();
		for (Config child : clientChildren)
			clientTypesSet.add(child.getPropertyValue("name"));

		for( Config sipClientType : sipChildren)
		{
			//If clientType is not there in the Set raise an error with that sipClientType Name.
			if( !clientTypesSet.contains(sipClientType.getPropertyValue("name")))
			{
				// All unknown names are collected before anything is thrown, joined as "A, B", so
				// one error lists every offending type.
				if( invalidSipClientTypes == null )
					invalidSipClientTypes = new StringBuffer();
				else
					invalidSipClientTypes.append(", ");

				invalidSipClientTypes.append(sipClientType.getPropertyValue("name"));
			}
		}

		// The exception is thrown only when the collected text is not blank.
		if( invalidSipClientTypes != null && !StringUtils.isBlank(invalidSipClientTypes.toString()))
			throw new RemoteException("Sip Password Allowed Client Types " + invalidSipClientTypes.toString() + " Can't be Activated. First add them to Domain Client Types and try again!");
	}

	private static void validateMusicOnHold (A2Domain a2Domain) throws RemoteException {

		// Music on hold folders are checked only when the service is assigned and its config is
		// found. A rule violation is rethrown as a RemoteException that carries the system message
		// text.
		if(!ServiceUtils.isServiceAssigned(a2Domain,"musiconhold"))
			return;

		Config mohServiceConfig = a2Domain.getConfig().searchForConfig("MusicOnHoldService");

		if( mohServiceConfig != null) {
			try {
				MusicOnHoldValidationUtil.validateMusicOnHoldFolders(mohServiceConfig);
			} catch (RuleViolationException e) {
				throw new RemoteException(e.getSystemMessage().getMessage());
			}
		}
	}

	public static int getSIPDeviceSID(Order order) {
		// Only the first SIP device action is used. An order without SIP device actions gives 0.
		int sid = 0;
		BOCollection stationActions = order.getAllSIPDeviceActions();
        Iterator i = stationActions.iterator();
        if (i.hasNext()) {
        	SIPDeviceAction stationAction = (SIPDeviceAction) i.next();
            sid = stationAction.getSIPDeviceSID();
        }

    	return sid;
	}
	
	public static void addFault(StrataWSException swse) {
		SystemMessage sm = new SystemMessage(swse.getCode(),swse.getParameters());
		// The fault message holds the exception message followed by its full stack trace, one
		// frame per line.
		FaultMessage fm = new FaultMessage((short) 0, FaultMessage.BML, FaultMessage.CSR, sm);
		String stackTrace = getStackTrace(swse);
		StringBuilder sb = new StringBuilder();
		sb.append("Web Service Error. ").append("\n");
		sb.append(swse.getMessage()).append("\n");
		sb.append(stackTrace);		
		fm.setMessage(sb.toString());
		ServerFaultManager.getInstance().generateStandingCondition(fm);
	}
	
	public static void addFaultConnection(StrataWSException swse) {
		SystemMessage sm = new SystemMessage(swse.getCode(),swse.getParameters());

		// This is raised for AxisFault failures from getStrataWSException. Its text is the
		// resolved message followed by the code.
		FaultMessage fm = new FaultMessage((short) 0, FaultMessage.EML, FaultMessage.NETWORKADMIN, sm);

		fm.setMessage(sm.getMessage()+" "+swse.getCode());
		ServerFaultManager.getInstance().generateStandingCondition(fm);
	}
	
	
	private static void handleSpecialPropertyTypes ( NameValuePair nvp, SwitchFeatureProperty fp, StationAction stationAction ) {
    	String propertyType = fp.getPropertyTypeCode();
    	String name = nvp.getName();
    	
    	if ( propertyType.equals("CALL_SELECTION_LIST") || propertyType.equals("CALL_LIST") || 
    			propertyType.equals("ALIAS_LIST") || propertyType.equals("DN_EXTENDED_LIST")) {
			String value = nvp.getValue();
			if ( StringUtils.isNotEmpty(value) ) {		
				// StringTokenizer skips empty tokens, so "1234,,5678" gives two entries, not
				// three. Each token is trimmed before it is stored.
				StringTokenizer tok = new StringTokenizer( value, "," );
		        ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
		        while ( tok.hasMoreTokens() ) {
		            String dn = tok.nextToken();
		            CallListEntry callListEntry = new CallListEntry();
		            // ALIAS_LIST tokens are stored as aliases. All other list types store the
		            // token as a directory number.
		            if ( propertyType.equals("ALIAS_LIST") )
		            	callListEntry.setAlias( dn.trim() );
		            else 
		            	callListEntry.setDirectoryNumber( dn.trim() );
			        callListEntry.setActive( true );
			        callList.add(callListEntry);
		     	}
		        
		        FeatureMember ftMbr = stationAction.findFeatureMember(fp.getFeatureCode());
		        
		        // The maximum size is computed from the station action. It is applied only to the
		        // non-alias list types below.
		        int listSize = CallListUtils.computeMaxListSize(stationAction);
		        
		        // Privacy and description are carried over only when the station already has this
		        // feature. A feature being added for the first time gets entries with default
		        // privacy and no description.
		        if ( ftMbr != null ) {
				    FeaturePropertyMember fpm =
				           (FeaturePropertyMember) ftMbr.getProperty( fp.getFeaturePropertyCode() );
					
		            syncPrivacyIndicators(callList,fpm);
		        }		        
	            String newValue = null;
	            if ( propertyType.equals("ALIAS_LIST") ) 
	            	newValue = CallListUtils.generateXMLFromCallList(callList);
	            else
	            	newValue = CallListUtils.generateXMLFromCallList(callList,listSize);
	            
		        nvp.setValue( newValue );
			}
	 	} else if ( propertyType.equals("EFWDA_LIST") ) {
    		
    		String value = nvp.getValue();
    		
    		if ( StringUtils.isNotEmpty(value) ) {
		        ArrayList<CallListEntry> efwdaList = getEFWDAList( value, "," );
		        // The list size comes from the property type's overrideListSize parameter.
		        // Integer.parseInt throws NumberFormatException if that parameter is missing or
		        // not numeric.
		        int listSize = Integer.parseInt( fp.getType().getParameterValue("overrideListSize") );
		        String newValue = VOICEMAIL.generateXMLFromEFWDAList( efwdaList, listSize );
		        nvp.setValue( newValue );
    		}
    	}
    	
		// This check goes by property name, not property type, and runs after the type-based
		// conversion above. It uses String.split rather than StringTokenizer, so an empty middle
		// token is kept and no token is trimmed. For example, "1,,2" gives three entries, the
		// middle one empty, while trailing empty tokens are dropped. The list size is fixed at 20.
		if ( name.equals("IPL_ADDRESS") ) {
			String value = nvp.getValue();
    		if ( StringUtils.isNotEmpty(value) ) {
	            ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
	            String[] callListNos = value.split( "," );
	            for ( String nos : callListNos ) {
	                CallListEntry cle = new CallListEntry();
	                cle.setDirectoryNumber(nos);
	                callList.add(cle);
	            }
	            String newValue  = CallListUtils.generateXMLFromCallList( callList, 20 );
	            nvp.setValue( newValue );
    		}
		}
	}

	/**
	 * handleSpecialDomainConfigs Handles special domain configs for Video Collab and Screen Sharing services.
	 * @param parentArrayConfig
	 * @param configName
	 * @param attributes
	 * @return true if a matching config name was found and fields have been filled.
	 * @throws PropertyTypeException 
	 */
	public static boolean handleSpecialDomainConfigs(Config parentArrayConfig,String configName, NameValuePair[] attributes) throws PropertyTypeException
	{
		// Any other config name returns false, so the caller falls back to its normal handling.
		if ( configName.equals("VideoCollabService") ) {
			handleSpecialDomainConfigsForVideoCollab(parentArrayConfig,configName,attributes);
		}
		else if ( configName.equals("ScreenSharingService")) {
			handleSpecialDomainConfigsForWebCollab(parentArrayConfig,configName,attributes);			
		} else {
			return false;
		}			
	    return true;
	}

    public static boolean handleSpecialDomainConfigsForVideoCollab(Config parentArrayConfig,String configName, NameValuePair[] attributes) throws PropertyTypeException {

	    // The existing gateway numbers and proxy names are removed before the attributes are read.
	    // The lists sent by the client replace the stored ones, and leaving an attribute out
	    // clears that list.
	    Config vidCollConf = parentArrayConfig.getChildConfig("VideoCollabService");
	    vidCollConf.getChildConfig("VideoCollabGatewayNumbers").removeChild("VideoCollabGatewayNumber");
	    vidCollConf.getChildConfig("VideoCollaborationProxyNames").removeChild("VideoCollaborationProxyName");
		
	    for ( int i = 0 ; i < attributes.length; i ++ ) {
	       if  ( attributes[i] != null) {
	    	   if ( attributes[i].getName().equals("VideoCollabGatewayNumbers") ) {
				   // For example, "a,b" becomes two child configs at positions 0 and 1. Attributes
				   // other than the two lists are set as plain properties on the service config.
				   String[] gwAccNumArr = attributes[i].getValue().split(",");
				   for ( int j = 0 ; j < gwAccNumArr.length; j ++ ) {
					   Config childConfig = new Config("VideoCollabGatewayNumber", "A2");
					   childConfig.setPropertyValue("gatewayAccessNumber",gwAccNumArr[j]);
					   vidCollConf.getChildConfig("VideoCollabGatewayNumbers").addChildConfig(j, childConfig);
				   }
	    	   }
	    	   else if ( attributes[i].getName().equals("VideoCollaborationProxyNames"))  {
	    		   String proxyNamesStr = attributes[i].getValue();
	    		   if ( proxyNamesStr != null ) {
	    			   String[] proxyNamesArr = attributes[i].getValue().split(",");
	    			   for ( int j = 0 ; j < proxyNamesArr.length; j ++ ) {
	    				   Config childConfig = new Config("VideoCollaborationProxyName","A2");
	    				   childConfig.setPropertyValue("videoCollaborationProxyName",proxyNamesArr[j]);
	    				   vidCollConf.getChildConfig("VideoCollaborationProxyNames").addChildConfig(j, childConfig);
	    			   }
	    		   }
	    	   }
	    	   else {
	    		   vidCollConf.setPropertyValue(attributes[i].getName(), attributes[i].getValue());
	    	   }
	       }
	    }
	    return true;
		
    }


    public static boolean handleSpecialDomainConfigsForWebCollab(Config parentArrayConfig,String configName, NameValuePair[] attributes) throws PropertyTypeException {

 	    Config vidCollConf = parentArrayConfig.getChildConfig("ScreenSharingService");
 	    Config proxyNamesCfg=vidCollConf.getChildConfig("WebCollaborationProxyNames");
 	    // Existing proxy names are removed only when their container exists. The sent list then
 	    // replaces the stored one.
 	    if(proxyNamesCfg!=null)
 	    {
 	    	proxyNamesCfg.removeChild("WebCollaborationProxyName");
 	    }
 		
 	    for ( int i = 0 ; i < attributes.length; i ++ ) {
 	       if  ( attributes[i] != null) {
 	    	   if ( attributes[i].getName().equals("WebCollaborationProxyNames"))  {
 	    		   String proxyNamesStr = attributes[i].getValue();
 	    		   if ( proxyNamesStr != null ) {
 	    			   String[] proxyNamesArr = attributes[i].getValue().split(",");
 	    			   for ( int j = 0 ; j < proxyNamesArr.length; j ++ ) {
 	    				   Config childConfig = new Config("WebCollaborationProxyName","A2");
 	    				   childConfig.setPropertyValue("webCollaborationProxyName",proxyNamesArr[j]);
 	    				   vidCollConf.getChildConfig("WebCollaborationProxyNames").addChildConfig(j, childConfig);
 	    			   }
 	    		   }
 	    	   }
 	    	   else {
 	    		   vidCollConf.setPropertyValue(attributes[i].getName(), attributes[i].getValue());
 	    	   }
 	       }
 	    }
 	    return true;
 		
     }

    private static ArrayList<CallListEntry> getEFWDAList( String value, String delim ) {
    	StringTokenizer tok = new StringTokenizer( value, delim );
        ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
        while ( tok.hasMoreTokens() ) {
            String dn = tok.nextToken();
            CallListEntry callListEntry = new CallListEntry();
            // A token may hold "number:description" and is split at its first colon.
            // "5551234:Office" gives number "5551234" and description "Office", and any later
            // colons stay in the description. Only a token without a colon is trimmed.
            if ( dn.indexOf(":") != -1 ) {
            	callListEntry.setDirectoryNumber( dn.substring(0,dn.indexOf(":")) );
            	callListEntry.setDescription( dn.substring(dn.indexOf(":")+1) );
            } else {
            	callListEntry.setDirectoryNumber( dn.trim() );
            }
            callListEntry.setActive( true );
            callList.add(callListEntry);
         }
        return callList;
    }
    
    private static void syncPrivacyIndicators ( ArrayList<CallListEntry> newCallList, FeaturePropertyMember fpm ) {
    	
    	if ( fpm == null ) {
    		return;
    	}
    	
    	fpm.getValue();
        // The old entries are read from the XML currently stored on the station's property member,
        // not from the incoming request.
        Collection oldCallList = SC.generateCallListFromXML( fpm );
        
        Iterator i = newCallList.iterator();
        
        while ( i.hasNext() ) {
        	CallListEntry newCallListEntry = (CallListEntry) i.next();
        	String newDN = newCallListEntry.getDirectoryNumber();
        	Iterator j = oldCallList.iterator();
        	while ( j.hasNext() ) {
        		CallListEntry oldCallListEntry = (CallListEntry) j.next();
        		String oldDN = oldCallListEntry.getDirectoryNumber();
        		// Entries are matched by directory number. Empty numbers never match, and the
        		// first old entry with the same number wins. The private flag and description are
        		// copied from the stored list, so a plain comma list sent by a client keeps the
        		// settings the station already had for those numbers.
        		if ( !"".equals(newDN ) && !"".equals(oldDN) && newDN.equals(oldDN) ) {
        			newCallListEntry.setPrivateNumber(oldCallListEntry.isPrivateNumber());
        			newCallListEntry.setDescription(oldCallListEntry.getDescription());
        			break;
        		}
        	}
        }
    }
    
    
	private static String getStackTrace(StrataWSException swse){
		StringBuilder sb = new StringBuilder();
		StackTraceElement[] stackTraces = swse.getStackTrace();
		// Each frame is written on its own line, indented with a tab.
		for(int i = 0; i < stackTraces.length; i++){
			StackTraceElement stackTrace = stackTraces[i];
			sb.append("\t").append(stackTrace.toString()).append("\n");
		}
		return sb.toString();
	}
}
