/*
 * Represents one subscriber: its name, owning customer, user folder, external id and a collection
 * of SubscriberService entries, each keyed by code, property package SID and definition link.
 * Setters mark the object modified only when a value really changes, and store and delete wrap the
 * base persistence with audit events. Service orders are sent through SubscriberManager.
 * handleServiceOrderResult then replays each returned ServiceAction onto the services collection
 * as an activation, modification or deactivation. Per-code side effects follow: VOICE address
 * linkage and automatic self-care creation, SIP device cleanup, and user-folder moves. The
 * subscriber is then stored.
 */
package strata.subscriber.bo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.ModelBO;
import strata.common.bo.PasswordPolicy;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminManager;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.SubscriberEvent;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordPolicyManager;
import strata.common.service.password.PasswordUtil;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.service.SIPDeviceService;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderHelper;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.selfcare.SelfCareService;
import strata.subscriber.service.SubscriberAdminService;
import strata.subscriber.service.SubscriberManager;
import strata.util.IndentedStringBuffer;
import strata.util.JobID;
import strata.util.NumberUtil;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.common.StrataWSException;

/**
 * JAXB binding uses access type NONE, so only explicitly annotated members such as the services
 * collection are bound.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Subscriber extends ModelBO implements Cloneable, ServiceOrderProcessor
{
	/** Serial Version UID */
	static final long serialVersionUID = 7272129905690607971L;

	/**
	 * Written through setName, which fires "subscriber.name" property changes; the two-part setter
	 * builds it as "Last, First".
	 */
	public String name;

	/**
	 * Customer key used to find the service provider, to read customer properties such as
	 * AUTO_ADD_SELFCARE, and to delete SIP device configs.
	 */
	public Integer pkCustomer;

	public Integer userFolderSID;
	
	/**
	 * Created lazily by getServices. Entries are matched by code and package SID, and by
	 * definition link where a lookup takes one.
	 */
	@XmlElement(type=SubscriberService.class, nillable=true, name="subscriberService")
	public BOCollection services;
	
	/**
	 * Becomes true on the first isConsumerUser call; from then on the cached isConsumerUser value
	 * is returned without any lookup.
	 */
	private boolean isConsumerUserSet;
	
	private boolean isConsumerUser;

	private String externalId;
	
	/**
	 * Reassigned on every getSubscriberService call; if a lookup fails, the value from an earlier
	 * successful lookup, or null, is returned.
	 */
	private static SubscriberAdminService subAdminService = null;
	
	public Subscriber()
	{
		// Starts with a fresh key, so getSID is null until the subscriber has been persisted and
		// the key filled in.
		this(new SubscriberBOKey());
	}
	
	public Subscriber(String name, Integer pkCust)
	{
		// Delegates first so a key exists before the fields are set; these direct assignments do
		// not mark the object modified.
		this();
		
		this.name = name;
		this.pkCustomer = pkCust;
	}

	public Subscriber(SubscriberBOKey boKey)
	{
		setBOKey(boKey);
	}
	
	public SubscriberBOKey getKey()
	{
		return (SubscriberBOKey) getBOKey();
	}
	
	public Integer getPkCustomer()
	{
		return pkCustomer;
	}

	public void setPkCustomer(Integer pkCustomer)
	{
		// didItChange keeps an unchanged value from setting the modified flag.
		if (didItChange(this.pkCustomer, pkCustomer))
		{
			this.pkCustomer = pkCustomer;
			setIsModified(true);
		}
	}
	
	public Integer getServiceProviderSID() 
	{
		// Looked up on every call rather than cached, so it follows any change to pkCustomer.
		return AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
	}
		
	public String getName()
	{
		return name;
	}
	
	@Override
	public void store() throws BOException 
	{
		// Defaults to failure so that, if super.store throws, the audit event still records a
		// failed store while the exception propagates.
		String result = SubscriberEvent.RESULT_FAILURE;
		try
		{
			super.store();
			result = SubscriberEvent.RESULT_SUCCESS;
		}
		finally
		{
			// Audit problems are logged and swallowed, so they never replace the outcome of the
			// store itself.
			try
			{
				if ( AuditEventManager.isEnabled() )
					AuditEventManager.fireAuditEvent(new SubscriberEvent(result, this));
			}
			catch (Exception e)
			{
				Log.error(e, "** UNABLE TO AUDIT TRAIL " + SubscriberEvent.AUDIT_TYPE + " EVENT");
			}
		}
	}
	
	/**
	 * @see strata.common.bo.ModelBO#delete()
	 */
	public void delete()
	{	
		// A StrataWSException while removing devices skips super.delete(). It is logged and
		// rethrown unchecked, so the caller learns the subscriber was not deleted, and the audit
		// event records failure.
		String result = SubscriberEvent.RESULT_FAILURE;
		try
		{
			// Only a persisted subscriber (one with a SID) can have SIP devices to release; an
			// unsaved one goes straight to super.delete.
			if (getSID() != null) {
				SIPDeviceInfo[] devices = getSubscriberService().getSubscriberSipDevices(getSID(), null);
				for(int i=0; i<devices.length; i++) {
					// Each device is archived, its relations cleaned up and its config for this
					// customer deleted, in that order, before the next device.
					Integer sipDeviceSID = devices[i].getSIPDeviceSID();
					getSIPDeviceService().archiveSIPDevice(sipDeviceSID);
			 		getSIPDeviceService().cleanupSIPDeviceRelations(sipDeviceSID);
			 		getSIPDeviceService().deleteSIPDeviceConfig(sipDeviceSID, pkCustomer);
			 	}
	 		}
			// Reached only after every device has been processed, so the base delete never runs
			// while devices remain assigned.
			super.delete();
			result = SubscriberEvent.RESULT_SUCCESS;
		} catch (StrataWSException e) {
			Log.error(e,"** UNABLE TO REMOVE SIP DEVICE(s) FROM SUBSCRIBER in Subscriber.delete(). ");
			throw new RuntimeException(e);
		}
		finally
		{
			try
			{
				if ( AuditEventManager.isEnabled() )
					AuditEventManager.fireAuditEvent(new SubscriberEvent(result, this));
			}
			catch (Exception e)
			{
				Log.error(e, "** UNABLE TO AUDIT TRAIL " + SubscriberEvent.AUDIT_TYPE + " EVENT");
			}
		}
	}
		
	
	public void setName(String name)
	{
		if (didItChange(this.name, name))
		{
			String oldName = this.name;
			
			this.name = name;
			
			setIsModified(true);
			
			firePropertyChange("subscriber.name", oldName, name);
		}
	}
	
	public void setName(String firstName, String lastName)
	{
		// Example: (" Ann ", " Lee ") gives "Lee, Ann"; ("Ann", null) gives "Ann" untrimmed;
		// (null, " Lee ") gives "Lee"; two blanks give "".
		StringBuffer buff = new StringBuffer(20);
		
		if ( firstName != null && firstName.trim().length() != 0 )
		{
			if ( lastName != null && lastName.trim().length() != 0 )
			{
				buff.append(lastName.trim());
				buff.append(", ");
				buff.append(firstName.trim());
			}
			else
				buff.append(firstName);
		}
		else
		{
			if ( lastName != null && lastName.trim().length() != 0 )
				buff.append(lastName.trim());
		}
		
		// Goes through the single-argument setter, so the modified flag and property change fire
		// only if the built name differs.
		setName(buff.toString());
	}
	
	/**
	 * This is only valid when the Subscriber is persistent.
	 */
	public Integer getSID()
	{
		// Reads straight from the key, so it stays null until the key has been assigned a
		// subscriberSID.
		return getKey().subscriberSID;
	}

	/**
	 * @return the userFolderSID
	 */
	public Integer getUserFolderSID() {
		return userFolderSID;
	}

	/**
	 * @param sid the userFolderSID to set
	 */
	public void setUserFolderSID(Integer sid) {
		// The modified flag is set only when the SID actually differs.
		if ( didItChange(userFolderSID, sid) )
		{
			setIsModified(true);
			userFolderSID = sid;
		}
	}

	public BOCollection getServices()
	{
		// Lazy creation means callers never receive null and can add to the result directly.
		if (services == null)
			services = new BOCollection();
		return services;
	}
	
	/**
	 * Returns the first entry matching all three values, or null. It calls equals on each stored
	 * entry's code, package SID and link, so those must be non-null.
	 */
	public SubscriberService getService(String code, String link, Integer propPkgSID)
	{
		Iterator i = getServices().iterator();
		
		while (i.hasNext())
		{
			SubscriberService bo = (SubscriberService) i.next();
			
			if (bo.getCode().equals(code) && bo.getPropTypePkgSID().equals(propPkgSID) 
					&& bo.getDefinitionLink().equals(link))
				return bo;
		}
		
		return null;
	}
	
	/**
	 * Ignores the definition link, so with several matching entries the first in iteration order
	 * wins.
	 */
	public SubscriberService getService(String code, Integer propPkgSID)
	{
		Iterator<SubscriberService> i = getServices().iterator();
		
		while (i.hasNext())
		{
			SubscriberService bo = i.next();
			
			if (bo.getCode().equals(code) && bo.getPropTypePkgSID().equals(propPkgSID))
				return bo;
		}
		
		return null;
	}
	
	/**
	 * Same match as the two-argument getService, but collects every match; the result is an empty
	 * list when nothing matches.
	 */
	public Collection<SubscriberService> getServices(String code, Integer propPkgSID)
	{
			ArrayList<SubscriberService> list = new ArrayList<SubscriberService>();
			Iterator<SubscriberService> i = getServices().iterator();
					
			while (i.hasNext())
			{
				SubscriberService bo = i.next();
				
				if (bo.getCode().equals(code) && bo.getPropTypePkgSID().equals(propPkgSID))
					list.add(bo);
			}
			return list;
		
	}
	
	/**
	 * Gets list of sip devices assigned to this subscriber
	 */
	public Collection getSipDevices(Integer subscriberSID)
	{
		// Uses the subscriberSID argument, not this subscriber's SID. On a StrataWSException the
		// error is logged and an empty list is returned.
		ArrayList list = new ArrayList();
		try {
			SIPDeviceInfo[] devices = getSubscriberService().getSubscriberSIPDeviceSummaries(subscriberSID);
			for (int i = 0; i < devices.length; i++) {
				list.add(devices[i]);
			}
		} catch (StrataWSException e) {
			Log.error("Error looking up SIP Devices for subscriber in Subscriber.getSipDevices.", e);
		}
		return list;
	}
	
	public List getServices(String code)
	{
		// Matches on code alone, across all property packages and links.
		ArrayList list = new ArrayList();
		
		Iterator i = getServices().iterator();
		
		while (i.hasNext())
		{
			SubscriberService bo = (SubscriberService) i.next();
			
			if (bo.getCode().equals(code))
				list.add(bo);
		}
		
		return list;
	}
	
	/**
	 * Removes only the first entry matching all three values and fires "service.removed" for it;
	 * when nothing matches, no event fires.
	 */
	public void removeService(Integer propPkgSID, String code, String link)
	{
		Iterator i = getServices().iterator();
		
		while (i.hasNext())
		{
			SubscriberService bo = (SubscriberService) i.next();
			
			if (bo.getCode().equals(code) && bo.getPropTypePkgSID().equals(propPkgSID) 
					&& bo.getDefinitionLink().equals(link))
			{
				i.remove();
				fireModelChange("service.removed", bo);
				break;
			}
		}
	}
	
	public void removeService(SubscriberService subsServ)
	{
		// The entry is marked non-persistent, then removed; "service.removed" fires even if it was
		// not in the collection.
		subsServ.setIsPersistent(false);
		getServices().remove(subsServ);
		fireModelChange("service.removed", subsServ);
	}
	
	public void addService(SubscriberService subsServ)
	{
		// Duplicates are judged by code, package SID and link, so adding an equal entry twice is a
		// silent no-op.
		if (!serviceExists(subsServ))
		{
			// getSID is null here if the subscriber has not yet been stored.
			subsServ.setSubscriberSID(getSID());
			getServices().add(subsServ);
			fireModelChange("service.added", subsServ);
		}
	}
	
	public boolean serviceExists(SubscriberService subsServ)
	{
		Iterator i = getServices().iterator();
		
		while (i.hasNext())
		{
			SubscriberService bo = (SubscriberService) i.next();
			
			if (bo.getCode().equals(subsServ.getCode()) && bo.getPropTypePkgSID().equals(subsServ.getPropTypePkgSID()) 
					&& bo.getDefinitionLink().equals(subsServ.getDefinitionLink()))
				return true;
		}
		
		return false;
	}
	
	public JobID executeAsynchronously(ServiceOrder order, int priority, StatusListener listener) throws OrderException, RemoteException
	{
		// The helper receives this subscriber and the caller's listener, wrapped as a
		// RemoteStatusListener for the asynchronous job.
		StatusListener remoteHelper = new RemoteStatusListener(new ServiceOrderHelper(this, listener));
		Log.profile("PROF-00071 Executing order.");
		// Returns the job ID as soon as the order is queued; the PROF log lines bracket only the
		// submission.
		JobID jobid = SubscriberManager.getInstance().executeAsynchronously(order, priority, remoteHelper);
		Log.profile("PROF-00072 Executing order completed.");
		return jobid;
	}
	
	public ServiceOrderResult execute(ServiceOrder order) throws OrderException, RemoteException
	{
		// address orders need the subscriber's SID set on them
		if ( order instanceof SubscriberAddress )
		{
			// Make sure that the subscriberSID is persisted.
			try 
			{
				// Address orders need a real subscriber SID, so the subscriber is stored first. A
				// store failure becomes a RemoteException and the order is not executed.
				this.store();
			} 
			catch (BOException e) 
			{
				Log.error(e);
				throw new RemoteException("Unable to store subscriber before executing address order", e);
			}
			
			SubscriberAddress address = (SubscriberAddress) order;
			
			address.setSubscriberSID(getKey().subscriberSID);
		}
		
		// The result is applied to this subscriber's services before it is returned to the caller.
		ServiceOrderResult result = SubscriberManager.getInstance().execute(order);
		
		handleServiceOrderResult(result);
		
		return result;
	}
	
	public void interruptOrder(JobID jobID) throws RemoteException
	{
		SubscriberManager.getInstance().interruptOrder(jobID);
	}

	public void handleServiceOrderResult(ServiceOrderResult result) throws RemoteException
	{
		// need to update the services
		if ( result != null )
		{
	        Iterator i = result.getServiceActions().iterator();
			while (i.hasNext()) {
				ServiceAction action = (ServiceAction) i.next();
				// Action type 0 activates, 1 modifies and 2 deactivates; any other value is
				// ignored.
				switch(action.getActionType()){
					case 0:
						serviceActivated(action.getSubscriberNameHint(), action.getPackageID(), action.getServiceCode(), action.getLink(), action.getSummary(), false);
						break;
					case 1:
						// for a split order, a modification is handled as an activation
						if(result instanceof OrderResult && ((OrderResult)result).isSplitOrder()){
							// Activations here pass false for isDatabaseOnly, so voice activation
							// takes the device-updating path.
							serviceActivated(action.getSubscriberNameHint(), action.getPackageID(), action.getServiceCode(), action.getLink(), action.getSummary(), false);
						} else {
							serviceModified(action);
						}
						break;
					case 2:
						serviceDeactivated(action.getPackageID(), action.getServiceCode(), action.getLink());
						break;
				}
			}

			try 
			{
				// A store failure is only logged, so folder updates and the "services" model
				// change still happen.
				this.store();
			} 
			catch (BOException e) 
			{
				Log.error(e);
			}
			updateFolders(result);
			fireModelChange("services");
		}
	}

	

	/**
	 * @param sor
	 */
	private void updateFolders(ServiceOrderResult sor) {
		// this method will take care of changing any user's folders 
		Iterator i = sor.getServiceActions().iterator();
		while (i.hasNext()) {
			ServiceAction action = (ServiceAction) i.next();
			// Every non-deactivation VOICE action is checked. With several, each found folder is
			// applied in turn, so the last one wins.
			if (action.getServiceCode().equals("VOICE") && action.getActionType() != 2) {
				int folder = SubscriberManager.getService().getFolderSidByDefLink(getSID(), action.getLink());
				// A folder SID greater than zero means a folder is bound to that definition link;
				// otherwise nothing moves.
				if (folder > 0) {
					try {
						SubscriberManager.getService().changeUserFolderForSubscribers(new int[] { getSID() }, folder);
					} catch (RemoteException re) {
						Log.error(re);
					}
				}
			}
		}
	}

	/**
	 * Voice activation reuses the modification logic unchanged.
	 */
	private void voiceServiceActivated(String link)
	{
		// voice service actions are the same as modifications
		voiceServiceModified(link);
	}
	
	private void voiceServiceActivated(String link, boolean isDatabaseOnly)
	{
		// voice service actions are the same as modifications
		voiceServiceModified(link, isDatabaseOnly);
	}
	
	private void voiceServiceDeactivated(String link)
	{
		// Removes SIP device relations tied to the deactivated voice service's link.
		SIPDeviceManager.getService().cleanupSIPDeviceRelations(link);
		
	}
	
	private void hsdServiceModified(String link)
	{
		// nothing so far
	}

	private void hsdServiceActivated(String link)
	{
		// nothing so far
	}
	
	private void voiceServiceModified(String link)
	{
		// The link is the voice station SID. A non-numeric link throws NumberFormatException here,
		// outside any try block, so it propagates to the caller.
		Integer serviceSID = new Integer(link);
		
		// update the address to station relation
		SubscriberAddress address = SubscriberManager.getAddressForVoiceService(serviceSID);
		
		// Makes sure an ADDRESS entry in package 1, linked to this address SID, exists and is
		// stored. It then executes the address order, which stores this subscriber and sets its
		// SID on the address.
		if (address != null)
		{
			try
			{
				// set up the subscriber service for the address provided
				SubscriberService service = getService("ADDRESS", address.getKey().getSID().toString(), new Integer(1));
				
				if (service == null)
				{
					service = new SubscriberService(new Integer(1), "ADDRESS");
					service.setSummary(address.getSummary());
					service.setDefLink(address.getKey().getSID().toString());
					this.addService(service);
					this.store();
				}
				// update the address with our new key
				execute(address);
			}
			catch (Exception e)
			{
				// Address failures are logged only, so self-care handling below still runs.
				Log.error(e);
			}
		}
		
		Customer cust = AdminManager.getAdminManager().getCustomer(getPkCustomer());
		// Self-care is added automatically only when the customer's AUTO_ADD_SELFCARE property is
		// true, and only if no SELFCARE entry exists yet.
		boolean autoAdd = DBUtil.getBoolean(cust.getPropertyValue("AUTO_ADD_SELFCARE"));
		if (autoAdd) {
			try 
			{
				SubscriberService service = getService("SELFCARE", SelfCareService.servicePackageID);
				
				if (service == null) 
				{
					SubscriberAdminService adminService = (SubscriberAdminService) StrataClient.getService("Subscriber");
					String dn = StationAdminManager.instance().getDNforSID(serviceSID);
					SelfCareService scsExisting  = adminService.findSelfCareService(dn);
					// If the station's DN is already used by a self-care service, suffixes 01 to
					// 99 are tried in order. Example: "1000" taken and "100001" taken but "100002"
					// free gives "100002". If all are taken, the plain DN is kept.
					if ( scsExisting  != null)
					{
					  for (int i=1; i <= 99; i++)
					  {
						String searcher = dn;
						String num = String.format("%02d", i);
						searcher = dn + num;

						scsExisting = adminService.findSelfCareService(searcher);
						if (scsExisting == null)
						{
							dn = searcher;
							break; //Quit the For loop
						}
					  }
					}
					// Stores the subscriber before the self-care order runs; execute itself stores
					// only for address orders.
					this.store();
					SelfCareService scs = new SelfCareService();
					scs.setIdentifier(dn);
					PasswordPolicy policy = PasswordPolicyManager.instance().getPasswordPolicy();
					boolean usePassPolicy = DBUtil.getBoolean(policy.getProperty("policyControlEnabled").getValue());
					// Defaults are 8 characters with special characters. When policyControlEnabled
					// is true, minLength and alphanumAndSpecialChar come from the password policy.
					int minLength = 8; //default to 8
					boolean specChar = true;
					if (usePassPolicy)
					{
						minLength = NumberUtil.getInt(policy.getProperty("minLength").getValue());
						specChar = DBUtil.getBoolean(policy.getProperty("alphanumAndSpecialChar").getValue());
					}
					scs.setPassword(PasswordUtil.getRandomPassword(minLength, false, specChar));
					scs.setLinkID(link);
					scs.setPkCustomer(getPkCustomer());
					this.execute(scs);
					// Signals an added service with an empty-string payload rather than the
					// service entry.
					this.fireModelChange("service.added", "");
				}
			}
			catch (Exception e)
			{
				Log.error(e);
			}
		}
	}
	
	
	/**
	 * Database-only variant: the flag is set on the address order. An existing package-1 ADDRESS
	 * entry's address is reused and stored, instead of creating a new entry.
	 */
	private void voiceServiceModified(String link, boolean databaseOnly)
	{
		Integer serviceSID = new Integer(link);
		
		// update the address to station relation
		SubscriberAddress address = SubscriberManager.getAddressForVoiceService(serviceSID);
		
		if (address != null)
		{
			try
			{
				address.setDatabaseOnly(databaseOnly);
				// set up the subscriber service for the address provided
				SubscriberService service = getService("ADDRESS", address.getKey().getSID().toString(), new Integer(1));
				SubscriberService ss = getService("ADDRESS", new Integer(1));
				// Any exact match also satisfies the looser package-1 lookup, so ss is non-null
				// whenever the else branch runs; that branch swaps in ss's address object.
				if (service == null && ss == null)
				{
					service = new SubscriberService(new Integer(1), "ADDRESS");
					service.setSummary(address.getSummary());
					service.setDefLink(address.getKey().getSID().toString());
					this.addService(service);
					this.store();
				}
				else
				{
					address = (SubscriberAddress) ss.getServiceableObject();
					address.setDatabaseOnly(databaseOnly);
					address.store();
				}
				// update the address with our new key
				execute(address);
			}
			catch (Exception e)
			{
				Log.error(e);
			}
		}
		
		Customer cust = AdminManager.getAdminManager().getCustomer(getPkCustomer());
		boolean autoAdd = DBUtil.getBoolean(cust.getPropertyValue("AUTO_ADD_SELFCARE"));
		if (autoAdd) {
			try 
			{
				SubscriberService service = getService("SELFCARE", SelfCareService.servicePackageID);
				
				if (service == null) 
				{
					SubscriberAdminService adminService = (SubscriberAdminService) StrataClient.getService("Subscriber");
					String dn = StationAdminManager.instance().getDNforSID(serviceSID);
					SelfCareService scsExisting  = adminService.findSelfCareService(dn);
					if ( scsExisting  != null)
					{
					  // This path tries suffixes 01 to 32 only; if all are taken, the plain DN is
					  // kept.
					  for (int i=1; i <= 32; i++)
					  {
						String searcher = dn;
						String num = String.format("%02d", i);
						searcher = dn + num;

						scsExisting = adminService.findSelfCareService(searcher);
						if (scsExisting == null)
						{
							dn = searcher;
							break; //Quit the For loop
						}
					  }
					}
					this.store();
					SelfCareService scs = new SelfCareService();
					scs.setIdentifier(dn);
					PasswordPolicy policy = PasswordPolicyManager.instance().getPasswordPolicy();
					boolean usePassPolicy = DBUtil.getBoolean(policy.getProperty("policyControlEnabled").getValue());
					int minLength = 8; //default to 8
					boolean specChar = true;
					if (usePassPolicy)
					{
						minLength = NumberUtil.getInt(policy.getProperty("minLength").getValue());
						specChar = DBUtil.getBoolean(policy.getProperty("alphanumAndSpecialChar").getValue());
					}
					scs.setPassword(PasswordUtil.getRandomPassword(minLength, false, specChar));
					scs.setLinkID(link);
					scs.setPkCustomer(getPkCustomer());
					this.execute(scs);
					this.fireModelChange("service.added", "");

				}
			}
			catch (Exception e)
			{
				Log.error(e);
			}
		}
	}
	
	/**
	 * Used to modify a service.
	 * 
	 * @param action
	 */
	public void serviceModified(ServiceAction action)
	{
		// Looks up the entry by its old link, then moves it to the new link and summary. If no
		// entry matches, the action is dropped without side effects.
		SubscriberService service = getService(action.getServiceCode(), action.getOldLink(), action.getPackageID());
		
		if (service != null)
		{
			service.setSummary(action.getSummary());
		
			service.setDefLink(action.getLink());
			
			if (action.getServiceCode().equals("VOICE"))
				voiceServiceModified(action.getLink());
			else if (action.getServiceCode().equals("ADDRESS"))
			{
				addressServiceModified(action.getLink());
				// For ADDRESS, the subscriber name follows the address summary and is stored; a
				// store failure is only logged.
				this.setName(service.getSummary());
				try 
				{
					this.store();
				} 
				catch (BOException e) 
				{
					Log.error(e);
				}
			}
			else if (action.getServiceCode().endsWith("HSD"))
				hsdServiceModified(action.getLink());
		}
	}
	
	/**
	 * These are modifications that are database only - no device update
	 * @param action
	 * @param databaseOnly
	 */
	public void serviceModified(ServiceAction action, boolean databaseOnly)
	{
		// Same as the one-argument form, except that databaseOnly is passed through to the voice
		// path.
		SubscriberService service = getService(action.getServiceCode(), action.getOldLink(), action.getPackageID());
		
		if (service != null)
		{
			service.setSummary(action.getSummary());
		
			service.setDefLink(action.getLink());
			
			if (action.getServiceCode().equals("VOICE"))
				voiceServiceModified(action.getLink(), databaseOnly);
			else if (action.getServiceCode().equals("ADDRESS"))
			{
				addressServiceModified(action.getLink());
				this.setName(service.getSummary());
				try 
				{
					this.store();
				} 
				catch (BOException e) 
				{
					Log.error(e);
				}
			}
			else if (action.getServiceCode().endsWith("HSD"))
				hsdServiceModified(action.getLink());
		}
	}
	
	public void serviceDeactivated(Integer packageID, String serviceCode, String link)
	{
		// The entry is removed first; only VOICE deactivations also clean up SIP device relations.
		removeService(packageID, serviceCode, link);
		
		if (serviceCode.equals("VOICE"))
			voiceServiceDeactivated(link);
	}
	
	private void addressServiceActivated(String addressSID)
	{
		Iterator i = getServices().iterator();
		
		while (i.hasNext())
		{
			SubscriberService sbs = (SubscriberService) i.next();
			
			// Every VOICE entry's definition link is parsed as a station SID and given this
			// address, so a non-numeric link throws here.
			if (sbs.getCode().equals("VOICE"))
			{
				// need to get this information added to the station
				SubscriberManager.setAddressForStation(new Integer(sbs.getDefinitionLink()), addressSID);
			}
		}
	}
	
	private void addressServiceModified(String addressSID)
	{
		// nothing so far
	}
	
	public void serviceActivated(String subscriberNameHint, Integer packageID, String serviceCode, String link, String summary, Boolean isDatabaseOnly)
	{
		// Removing any identical entry first means re-activation replaces the old summary instead
		// of being skipped by addService's duplicate check.
		removeService(packageID, serviceCode, link);
		
		SubscriberService subscriberService = new SubscriberService(packageID, serviceCode);
		subscriberService.setDefLink(link);
		subscriberService.setSummary(summary);
		
		addService(subscriberService);
		
		if (serviceCode.equals("VOICE"))
		{
			voiceServiceActivated(link, isDatabaseOnly);
			// Set again after voice handling, which may have stored this subscriber and so given
			// it a SID.
			subscriberService.setSubscriberSID(getSID());
			Collection servs = getServices("VOICE", VoiceServiceDef.servicePackageID);
			// Becomes primary only when it is the sole VOICE entry in the voice service package.
			if (servs != null && servs.size() == 1)
				subscriberService.setPrimary(true);
		}
		else if (serviceCode.equals("ADDRESS"))
		{
			addressServiceActivated(link);
			
			// Subscriber name follows the activated address summary; store failure is only logged.
			this.setName(subscriberService.getSummary());
			try 
			{
				this.store();
			} 
			catch (BOException e) 
			{
				Log.error(e);
			}
		}
		else if (serviceCode.equals("HSD"))
			hsdServiceActivated(link);
		
	}

	public boolean isConsumerUser()
	{
		if (isConsumerUserSet)
			return isConsumerUser;
		
		// consumer if the voice feature package's category is 'Consumer'
		isConsumerUserSet = true;
		// Consumer means the VOICE entry in package 3 has a feature package whose category equals
		// "Consumer", ignoring case.
		SubscriberService ss = getService("VOICE", new Integer(3));
		if (ss != null) {
			StationAction sa = (StationAction) ss.getServiceableObject();
			if (sa != null) {
				VoiceFeaturePackage vfp = sa.getVoiceFeaturePackage();
				if (vfp != null && "Consumer".equalsIgnoreCase(vfp.getCategory())) {
					isConsumerUser = true;
					return isConsumerUser;
				}
			}
		}
		isConsumerUser = false;
		
		return isConsumerUser;
	}
	
	public boolean isBusinessUser()
	{
		// True whenever the consumer test fails, including when there is no package-3 VOICE entry.
		return !isConsumerUser();
	}
	
	/**
	 * @see ModelBO#dumpStructure()
	 */
	public String dumpStructure()
	{
		// Large initial capacity for the buffer that receives the full subscriber-and-services
		// dump.
		IndentedStringBuffer buf = new IndentedStringBuffer(100000);
		
		appendStructure(buf);
		
		return buf.toString();
	}
	
	public void appendStructure(IndentedStringBuffer buf)
	{
		try
		{
			// One header line, then each service's own structure one indent level deeper.
			buf.append("Subscriber [")
				.append("SID").append("=").append(getSID()).append(", ")
				.append("pkCust").append("=").append(getPkCustomer()).append(", ")
				.append("name").append("=").append(getName()).append("]").newLine();
			
			buf.indent();
			
			Iterator i = getServices().iterator();
			
			while (i.hasNext())
			{
				SubscriberService serv = (SubscriberService) i.next();
				
				serv.appendStructure(buf);
			}
		}
		catch (Exception e)
		{
			// Dump errors are logged and the partial text is kept.
			Log.error(e);
		}
		finally
		{
			// The outdent sits in finally so a throwing service dump still restores the indent
			// level.
			buf.outdent();
		}
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Renders the full structure dump, including every service entry.
		return dumpStructure();
	}
	
	private static SubscriberAdminService getSubscriberService()
	{
		try
		{
			// Fetched from StrataClient on every call rather than reused.
			subAdminService = (SubscriberAdminService) StrataClient.getService("Subscriber");
		}
		catch(ServiceException se)
		{
			Log.error(se, "C3CE00204-Error getting SubscriberAdmin Service");
		}
		return subAdminService;
	}
	
	/**
	 * @return the SIP device service, or null if it cannot be obtained
	 */
	protected SIPDeviceService getSIPDeviceService()
	{
		// Returns null when the service cannot be obtained; the lookup failure is logged.
		try {
			return (SIPDeviceService) StrataClient.getService("SIPDevice");
		} catch (ServiceException se) {
			Log.error(se, "C3CE00204-Error getting SIPDevice Service");
			return null;
		}		
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		// The modified flag is set only when the id actually changes.
		if (didItChange(this.externalId, externalId)) {
			this.externalId = externalId;
			setIsModified(true);
		}
	}

}
