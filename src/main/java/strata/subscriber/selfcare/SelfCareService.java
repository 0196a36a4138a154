package strata.subscriber.selfcare;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.ServiceOrderBO;
import strata.common.service.StatusListener;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.SelfcareEvent;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderException;
import strata.identity.services.IdentityService;
import strata.identity.services.IdentityServicesManager;
import strata.identity.services.IdentityServicesManagerFactory;
import strata.security.StrataPrincipalIdentity;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.service.SimpleServiceOrderResult;
import strata.subscriber.service.SubscriberManager;
import strata.util.JobID;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SelfCareService extends ServiceOrderBO implements StrataPrincipalIdentity, ServiceOrderProcessor {
	
    /** The SID of the Subscriber for this service. */
    private Integer subscriberSid;
	/** The username for this service. */
    @XmlElement(nillable=true)
	public String username;
	/** The password for this service. */
	public String password;
    @XmlElement(nillable=true)
    private String clearPassword; // holder for unencrypted
	/** The link ID for this service. */
    @XmlElement(nillable=true)
	public String linkID;
    @XmlElement(nillable=true)
    private String oldLinkID; // for modify
    @XmlElement(nillable=true)
	public Integer pkCustomer;
    @XmlElement(nillable=true)
    public String locale;
    @XmlElement(nillable=true)
    public String ssoUid;
    @XmlElement(nillable=true)
    public String ssoRole;
    
	/** Service package ID of the SelfCare service. */
	public static final Integer servicePackageID = new Integer(17);
	/** Service code of the SelfCare service. */
    @XmlElement(nillable=true)
	public static final String serviceCode = "SELFCARE";

	/** Action property key names. */	
	public static String USERID = "USERID";
	public static String PASSWORD = "PASSWORD";
	
	
    /** Creates a new SelfCareService with an empty key. */
    public SelfCareService() {
        setBOKey(new SelfCareServiceBOKey());
    }
    
    /** Use me to construct a persisted SelfCareService. */
    public SelfCareService(SelfCareServiceBOKey key) {
        setBOKey(key);
    }

    /** Returns this SelfCareService's ServiceOrderProcessor. Simply returns "this"
     */
    @Override
	protected ServiceOrderProcessor getServiceOrderProcessorImpl() {
		return this;
	}
    
    @Override
	public Integer getSelfcareSID() {
        return ((SelfCareServiceBOKey)getBOKey()).getServiceSID();
    }
	
    /** Returns the order result. */
    @Override
	public ServiceOrderResult getServiceOrderResult() {
		SimpleServiceOrderResult result =
			new SimpleServiceOrderResult();
		
		// Set ServiceOrderResult info.
		result.setProcessed(this.isProcessed());
		result.setServiceOrderExecutionID(
			this.getServiceOrderExecutionID());
		
        ServiceAction sa = null;

		// Build ServiceAction if processed.
        if (isProcessed()) {
			
			// Create ServiceAction depending on the action type
            switch(getActionTypeCode()) {
				case 0: // create
                    sa = ServiceAction.createActivate(pkCustomer,servicePackageID, serviceCode, getLinkID(), getSummary(), username);
					break;
				case 1: // update
                    sa = ServiceAction.createModify(pkCustomer, servicePackageID, serviceCode,
						getOldLinkID(), getLinkID(), getSummary());
					break;
				case 2: // delete
                    sa = ServiceAction.createDeactivate(servicePackageID, serviceCode, getLinkID());
					break;
				case 3: // none
                    break;
				default:
					throw new UnsupportedOperationException();
			}

            if (sa != null) {
                // Add subscriber SID to ServiceAction
                sa.setSubscriberSid(subscriberSid);

				// Add username to ServiceAction
                sa.addProperty(USERID, username);

				// Add password to ServiceAction
                sa.addProperty(PASSWORD, clearPassword);

                // Add ServiceAction to result.
				result.addServiceAction(sa);
			}
		}
		
		return result;
	}

	public String getSummary() {
        return ResourceManager.getString(this, "username") + username;
    }
 
    @Override
	public JobID executeAsynchronously(ServiceOrder order, int priority, StatusListener listener) throws OrderException, RemoteException { return null; }

    /** Executes the ServiceOrder for this service.
     *  Calls the identity services, stores the service and hands the result
     *  to the SubscriberManager.
     */
    @Override
	public ServiceOrderResult execute(ServiceOrder order)
        throws OrderException, RemoteException {
		
		ServiceOrderResult result = null;

        // Before executing, determine the apparent action to be performed.
		boolean attemptedRemoteServiceCall = false;
        BO bo = null;
		
		try {
			try {
				if (order instanceof BO) {
                    bo = (BO) order;
                    if (!bo.isPersistent()) {
						// not yet stored: create
                        setActionTypeCode(0);
                    } else if (bo.graphModified()) {
						// if the graph was modified, even if the object wasn't, we want to be an update
                        setActionTypeCode(1);
                    } else if (bo.isDeleted()) {
						// the business process has deleted the object
                        setActionTypeCode(2);
					} else {
                        setActionTypeCode(3);
					}
				}
				
                callRemoteIdentityServices(bo, false);
				attemptedRemoteServiceCall = true;
				
                ((SelfCareService) order).store();				
				
                // Set processing state to completed.
                setProcessingState(3);
            } catch (BOException e) {
                if (attemptedRemoteServiceCall) {
                    callRemoteIdentityServices(bo, true);
                }
                result = getServiceOrderResult();
                result.add(e.getSystemMessage());

                return result;

            } 
			
			result = getServiceOrderResult();
			
			// Handle the service order result.
			SubscriberManager.getInstance().handleServiceOrderResult(result);
		}
		finally {
            audit(order, result);
        }

		return result;
	}

    private void callRemoteIdentityServices(BO bo, boolean rollbackSw) throws RemoteException {
        IdentityServicesManager ism = IdentityServicesManagerFactory.instance().getInstance();

		// Identity services are optional; there may not be a service manager
		if (ism==null) return;

        IdentityService is = IdentityServicesManager.getService(ism);
        HashMap<Object, Object> parms = new HashMap<Object, Object>();
        parms.put("selfcareService", bo);

        switch (bo.getActionType()) {
            case 0: {
                if (rollbackSw) {
                    is.deleteEuiPrincipal(parms);
				} else {
                    is.addEuiPrincipal(parms);
				}
                break;
			}
            case 1: {
                if (rollbackSw) {
                    is.modifyEuiPrincipal(parms);
				} else {
                    is.modifyEuiPrincipal(parms);
				}
                break;
			}
            case 2: {
				// there is no rollback for delete
                if (!rollbackSw) {
					// A failed delete is only logged
					try {
                        is.deleteEuiPrincipal(parms);
					} catch (RemoteException e) {
                        Log.error(e, "IdentityService delete failed; this may be ok");
					}
                }
                break;
			}
            default:
		}
    }

	private void audit(ServiceOrder order, ServiceOrderResult result) {
		try {
			if (AuditEventManager.isEnabled()) {
                AuditEventManager.fireAuditEvent(new SelfcareEvent((SelfCareService) order,
                    (SimpleServiceOrderResult) result));
			}
		} catch (Exception e) {
            Log.error(e, "** UNABLE TO AUDIT TRAIL " + SelfcareEvent.AUDIT_TYPE + " EVENT");
		}
	}

    @Override
    public void interruptOrder(JobID jobID) throws RemoteException {}

    /** Only logs the call. */
	@Override
	public void handleServiceOrderResult(ServiceOrderResult result)
			throws RemoteException {
        Log.info("SelfCasreService.handleServiceOrderResult.");
	}
	

    /** Returns the key to the service. */
    public SelfCareServiceBOKey getKey() {
        return (SelfCareServiceBOKey)getBOKey();
    }

    /** Returns the service SID. */
	public Integer getSID() { return getKey().getServiceSID(); }

    /** Returns the ID of the subscriber. */
    public Integer getSubscriberSid() { return subscriberSid; }

    /** Sets the ID of the subscriber. */
    public void setSubscriberSid( Integer sid ) {
        if(didItChange(subscriberSid, sid)) {
            subscriberSid = sid;
            setIsModified(true);
        }
    }

    public String getClearPassword() {
        if (clearPassword == null) {
            clearPassword = "";
        }
        return clearPassword;
    }

    /** Returns the password of this user. */
	public String getPassword() {
		return password;
	}
	
	/** Validates the password against the policy and stores it hashed. */
	public void setPassword(String clearPassword) throws PasswordException {
        PasswordUtil.isPasswordValidForPolicy(username,
            clearPassword);
        this.clearPassword = clearPassword;
        String encryptedPassword = encrypt(clearPassword);
        if (didItChange(password, encryptedPassword)) {
            password = encryptedPassword;
            setIsModified(true);
        }
    }

    private String encrypt(String clearPassword) {
        return PasswordUtil.getStringPassword(PasswordUtil.digest(clearPassword));
        }

    public boolean passwordMatches(String clearPassword) {
        // get the encrypted password and compare it
        return clearPassword != null && (encrypt(clearPassword).equals(password));
	}
	
    /** Returns the login name of the user. This is the username of this service. */
    public String getUsername() { return getIdentifier(); }

	/** Establishes the login identifier for the user. */
	public void setUsername(String username) {
        setIdentifier(username);
    }

    /** Returns the identifier of the user. This is the
     *  username of this bo */
	public String getIdentifier() { return username; }
	
    /** Sets the identifier of the user. */
	public void setIdentifier(String identifier) {
        if (didItChange(username, identifier)) {
			username = identifier;
            setIsModified(true);
        }
    }

    public void setLinkID(String linkID) {
        if (didItChange(this.linkID, linkID)) {
            if (oldLinkID == null)
                oldLinkID = this.linkID;

            this.linkID = linkID;
            setIsModified(true);
        }
    }

	public String getLinkID() { return linkID; }

    // Used for update operations; falls back to the current linkID
    private String getOldLinkID() { if (oldLinkID==null) return linkID; else return oldLinkID; }

    public Integer getPkCustomer() { return pkCustomer; }

    public void setPkCustomer(Integer pkCustomer) {
        this.pkCustomer = pkCustomer;
          }

    /** Sets the locale name preferred by the user */
    public void setLocale(String locale) {
        if (didItChange(this.locale, locale)) {
            this.locale = locale;
            setIsModified(true);
        }
    }

    /** Returns the locale name preferred of this user. */
    public String getLocale() { return locale; }

    public void setSsoUid(String ssoUid) {
        if (didItChange(this.ssoUid, ssoUid)) {
            this.ssoUid = ssoUid;
            setIsModified(true);
        }
    }

    public String getSsoUid() { return ssoUid; }

    public void setSsoRole(String ssoRole) {
        if (didItChange(this.ssoRole, ssoRole)) {
            this.ssoRole = ssoRole;
            setIsModified(true);
        }
    }

    public String getSsoRole() { return ssoRole; }

    public boolean isSystemAdministrator() { return false; }
	
	public boolean isCustomerUser() { return false; }
	
	public boolean isServiceProvider() { return false; }

    public boolean isSelfCareUser() { return true; }

}
