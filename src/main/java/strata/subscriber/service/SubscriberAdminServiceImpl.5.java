package strata.subscriber.service;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import strata.cisco.bac.BACSubscriberService;
import strata.cisco.bac.BACSubscriberServiceBOKey;
import strata.common.bo.BO;
import strata.common.bo.Order;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.addressbook.SubscriberAddressBOKey;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.VoiceServiceDef;
import strata.subscriber.selfcare.SelfCareService;
import strata.subscriber.selfcare.SelfCareServiceBOKey;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.SelfCareServiceInfo;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.StrataWSException;
import strata.ws.common.TemplateSelector;

/**
 * The Stateless Session Bean implementation for SubscriberAdmin.
 *
 */
public class SubscriberAdminServiceImpl extends StrataSessionBean implements strata.subscriber.service.SubscriberAdminService
{	

	/* (non-Javadoc)
	 * @see strata.subscriber.service.SubscriberAdminService#modifySubscriberVoiceService(int, int, strata.ws.c3cAdmin.VoiceServiceInfo)
	 */
	public void modifySubscriberVoiceService(int subscriberSID, int voiceServiceSID, VoiceServiceInfo vsi)
		throws StrataWSException
	{
		// The start time covers the whole call, including lookup and order creation, and the
		// PROF-00107, PROF-00108 and PROF-00088 totals use it. orderExecStart times only the order
		// execution.
		final long modSubVoiceService = System.currentTimeMillis();
		Log.profile( "PROF-00087 Modify a Voice Service for Subscriber=" + subscriberSID + ", voice service SID=" + voiceServiceSID );


		// find the subscriber using <code>subscriberSID</code>
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		// The access check runs before this null check, so an invalid subscriber is reported
		// before a missing VoiceServiceInfo.
		if( vsi == null )
		{
			Log.error("modifySubscriberVoiceService: VoiceServiceInfo object is null.");
			throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_INFO_UNDEFIND");
		}

		// get the collection of voice services belonging to the subscriber
		Collection voiceServices = null;
		SubscriberService voiceService = null;

		// Only this subscriber's voice services are searched, so a voice service SID that belongs
		// to another subscriber ends up as WS_VOICE_SERVICE_NOT_FOUND.
		voiceServices = subscriber.getServices("VOICE", VoiceServiceDef.servicePackageID);

		// find the voice service corresponding to the voice SID both using 'defLink'
		Iterator i = voiceServices.iterator();
		while(i.hasNext())
		{
			SubscriberService svc = (SubscriberService) i.next();
			// The definition link is held as a string, so the SID is compared in its decimal text
			// form. The first match wins.
			if(svc.getDefinitionLink().equals(String.valueOf(voiceServiceSID)))
			{
				voiceService = svc;
				break;
			}
		}

		// throw exception when can not find the appropriate voice service (non existence or not belongs to the subscriber)
		if(voiceService == null)
		{
			Log.error("modifySubscriberVoiceService: Subscriber voice service with SID = " + voiceServiceSID + " was not found.");
			throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_NOT_FOUND", String.valueOf(voiceServiceSID));
		}

		// create the Order
		Order modifyOrder =
			StationAdminManager.getService().createModifyStationOrder(new Integer(voiceServiceSID), vsi);

		// throw exception if an order can not be created
		if (modifyOrder == null)
		{
			Log.error("modifySubscriberVoiceService: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}
		else if (!modifyOrder.isReady())
		{
			// An order that is not ready has rule violations. It is never executed, and its
			// messages are returned to the caller in the exception.
			String[] violations = modifyOrder.getActionAndRelayedMessages();
			Log.error("modifySubscriberVoiceService:  Order has rule violations.");
			throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR",
					StringUtil.list( violations ));
		}

		// make sure the order executes successfully
		SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
		final long orderExecStart = System.currentTimeMillis();
		try
		{
			Log.profile( "PROF-00089 Executing the order for voice service SID=" + voiceServiceSID );
			// The order runs asynchronously, but waitForCompletion blocks until it is done, so
			// this method still returns only after the order finishes.
			subscriber.executeAsynchronously(modifyOrder, 0, jobListener);

			jobListener.waitForCompletion();

			Log.profile( "PROF-00090 Executing the Order for voice service SID=" + voiceServiceSID +
					     " completed in "  + ( System.currentTimeMillis() - orderExecStart) + " ms");
		}
		catch (Exception e)
		{

			// This catches failures from both submitting the order and waiting on it. The order's
			// own messages are included in the error.
			Log.error(e, "Exception executing station order " + modifyOrder.getSID());
			Log.profile("PROF-00091 Executing the Order  failed in "  + ( System.currentTimeMillis() - orderExecStart) +
					     " ms, Order=" + modifyOrder.getSID() + ", voice service SID=" + voiceServiceSID);
			String[] violations = modifyOrder.getActionAndRelayedMessages();
			throw WSUtilities.getStrataWSException("WS_ORDER_EXECUTION_ERROR",
					String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));
		}

		// Completion alone does not mean success. A failed order reports through the listener, and
		// its OrderResult closure describes the failure.
		if(!jobListener.actionSucceeded())
		{
			OrderResult closure = (OrderResult) jobListener.getClosure();
			boolean isSplitOrder = closure.isSplitOrder();

			String[] violations = WSUtilities.getFailureMessages(closure, modifyOrder);

			handleServiceOrderFailure(closure);
			// A split order partly completed. The exception carries both the original order SID
			// and the closure's SID so each part can be traced.
			if ( isSplitOrder )
			{
				Log.profile( "PROF-00107 Partial Failure: Modify Voice Service completed for voice service SID=" + voiceServiceSID +
				             " in " + (System.currentTimeMillis() - modSubVoiceService)  + " ms");

				throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_MODIFY", new String[] { String.valueOf(modifyOrder.getSID()), String.valueOf(closure.getSID()), StringUtil.list(violations) });
			}
			else
			{
				Log.profile( "PROF-00108 Modify Voice Service Order executed unsuccessfully for voice service SID=" + voiceServiceSID +
			                " in " + (System.currentTimeMillis() - modSubVoiceService)  + " ms");
				throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR",
						String.valueOf(modifyOrder.getSID()), StringUtil.list(violations));
			}
		}

		Log.profile( "PROF-00088 Modify Voice Service completed for voice service SID=" + voiceServiceSID +
                    " in " + (System.currentTimeMillis() - modSubVoiceService)  + " ms");
		return;

	}

	/* (non-Javadoc)
	 * @see strata.subscriber.service.SubscriberAdminService#deleteSubscriberVoiceService(int, int)
	 */
	public void deleteSubscriberVoiceService(int subscriberSID, int voiceServiceSID) throws StrataWSException
	{
		deleteVoiceService(subscriberSID, new Integer(voiceServiceSID));
	}


	/**
	 * Validation runs before the service object is built. It rejects a missing user name or
	 * password, a subscriber that already has self care, and a user name already in use.
	 */
	public int addSubscriberSelfCareService(int subscriberSID, SelfCareServiceInfo scsi)
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		
		if(scsi == null)
		{
			throw WSUtilities.getStrataWSException("WS_SUB_SCS_INFO_UNDEFINED");
		}
		
		validateSelfCareService(subscriber, scsi);
		SelfCareService scs = new SelfCareService();
		scs.setPkCustomer(subscriber.getPkCustomer());
		// The link ID and the user name are always set to the same value. The modify method keeps
		// them equal too.
		scs.setLinkID(scsi.getUserName());
		scs.setUsername(scsi.getUserName());
		scs.setSsoUid(scsi.getSsoUid());
		scs.setSsoRole(scsi.getSsoRole());
		try
        {
            // The password is set last because it can fail. The PasswordException becomes a
            // StrataWSException carrying the message text.
            scs.setPassword(scsi.getUserPassword());
        } catch (PasswordException e)
        {
            throw new StrataWSException(e.getSystemMessage().getMessage());
        }
		
		executeService(subscriber, scs);

		int serviceSID = scs.getSID();
		return serviceSID;

	}

	/**
	 * @param subscriberSID
	 * @param scsi
	 * @throws StrataWSException
	 */
	public void modifySubscriberSelfCareService(int subscriberSID, SelfCareServiceInfo scsi)
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		
		if(scsi == null)
		{
			throw WSUtilities.getStrataWSException("WS_SELFCARE_SERVICE_INFO_UNDEFINED");
		}
		
		SelfCareService scs = null;
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		Object obj = null;
		
		// A subscriber has at most one self care service, because validateSelfCareService refuses
		// to add a second.
		service = subscriber.getService("SELFCARE", SelfCareService.servicePackageID);
		
		if(service == null)
		{
			Log.error("Self Care Service for subscriber " + subscriber.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_NOT_EXISTS", subscriber.getName());
		}
		
		obj = service.getServiceableObject();
		if( obj == null)
		{
			Log.error("Self Care Service for subscriber " + subscriber.getName() + " was not linked to anything.");
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_NOT_EXISTS", subscriber.getName());
		}
		
		scs = (SelfCareService)obj;
  
		  // This is a partial update. A null or empty user name or password keeps the stored
		  // value. The SSO fields are skipped only when null, so an empty string replaces them.
		  if(scsi.getUserName() != null && !scsi.getUserName().equals("")) {
			  scs.setUsername(scsi.getUserName());
			  scs.setLinkID(scsi.getUserName());
		  }
		  
		  if(scsi.getUserPassword() != null && !scsi.getUserPassword().equals(""))
		  {
				try
                {
                    scs.setPassword(scsi.getUserPassword());
                } catch (PasswordException e)
                {
                    throw new StrataWSException(e.getSystemMessage().getCode());
                }
		  }
		  
		  if (scsi.getSsoUid() != null) {
			  scs.setSsoUid(scsi.getSsoUid());
		  }
		  
		  if (scsi.getSsoRole() != null) {
			  scs.setSsoRole(scsi.getSsoRole());
		  }
		  
		  try
			{
				// An exception and processing errors both surface as WS_SELFCARE_STORE. Only the
				// processing-error case passes the subscriber name.
				sor = subscriber.execute(scs);
			}
			catch(Exception e)
			{
				Log.error(e, "Exception modifying Self Care service");
				throw WSUtilities.getStrataWSException("WS_SELFCARE_STORE");
			}
			
			if(sor.hasProcessingErrors())
			{
				Log.error("Error modifying Self Care service for subscriber " + subscriber.getName());
				throw WSUtilities.getStrataWSException("WS_SELFCARE_STORE", subscriber.getName());
			
			}
			
	}

	/**
	 * @param subscriberSID
	 * @throws StrataWSException
	 */
	public void deleteSubscriberSelfCareService(int subscriberSID) 
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		deleteSelfCareService(subscriber);
	}


	public void modifySubscriberAddressService(int subscriberSID, AddressServiceInfo asi)
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		
		if(asi == null)
		{
			throw WSUtilities.getStrataWSException("WS_SUB_ADDR_INFO_UNDEFINED");
		}

		
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		SubscriberAddress address = null;
		Object obj = null;

		service = subscriber.getService("ADDRESS", AddressServiceDef.servicePackageID);
		
		if(service == null)
		{
			Log.error("Address Service for subscriber " + subscriber.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_SUB_ADDRESS_SVC_NOT_EXISTS", subscriber.getName());
		}
		
		obj = service.getServiceableObject();
		if( obj == null)
		{
			// dangling link, remove the associated service
			removedUnlinkedAddressService(subscriber, service);
			Log.error("Address Service for subscriber " + subscriber.getName() + " was not linked to anything.");
			throw WSUtilities.getStrataWSException("WS_SUB_ADDRESS_SVC_NOT_EXISTS", subscriber.getName());
		}
		
		address = (SubscriberAddress)obj;

		// This is a partial update of the linked address. The same object is modified and then
		// returned.
		address = this.setAddressFieldsFromASI(asi, address);
		
		
		try 
		{
		    sor = subscriber.execute(address);
		}
		catch(Exception e)
		{
			Log.error(e, "Exception modifying address service");
			throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_MODIFY_ERROR");
		}

		if(sor.hasProcessingErrors())
		{
			Log.error("Error modifying Address service for subscriber " + subscriber.getName());
			throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_MODIFY_ERROR", subscriber.getName());
		}
		
	}


	/**
	 * @param asi
	 * @param address
	 */
	private SubscriberAddress setAddressFieldsFromASI(AddressServiceInfo asi, SubscriberAddress address)
	{
		// First and last name change only when non-empty, since adding an address requires both.
		// Every other field is copied whenever it is non-null, so an empty string overwrites the
		// stored value.
		if (asi.getFirstName() != null && !asi.getFirstName().equals(""))
		{
			address.setFirstName(asi.getFirstName());
		}
		if (asi.getLastName() != null && !asi.getLastName().equals(""))
		{
			address.setLastName(asi.getLastName());
		}
		if( asi.getBusinessPhone() != null )
		{
			address.setBusinessPhone(asi.getBusinessPhone());
		}
		if( asi.getHomePhone() != null )
		{
			address.setHomePhone(asi.getHomePhone());
		}
		if( asi.getPager() != null )
		{
			address.setPager(asi.getPager());
		}
		if( asi.getMobilePhone() != null )
		{
			address.setMobilePhone(asi.getMobilePhone());
		}
		if( asi.getFax() != null )
		{
			address.setFax(asi.getFax());
		}
		if( asi.getEmail() != null )
		{
			address.setEmailAddress(asi.getEmail());
		}
		return address;
	}

	private void removedUnlinkedAddressService(Subscriber subscriber, SubscriberService service) throws StrataWSException
	{

		try
		{
			// The service is detached from the subscriber first, then its business object is
			// deleted. A failure in either step gives the same delete error.
			subscriber.removeService(service);
			BO.delete( service.getBOKey() );
		}
		catch (Exception e)
		{
			Log.error(e, "Exception deleting address service");
			throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_DELETE_ERROR");
		}
	}


	/**
	 * @param subscriberSID
	 * @throws StrataWSException
	 */
	public void deleteSubscriberAddressService(int subscriberSID) 
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		deleteAddressService(subscriber);
	}

	/**
	 * @param subscriber
	 * @param scsi
	 * @return
	 * @throws StrataWSException
	 */
	private boolean validateSelfCareService(Subscriber subscriber, SelfCareServiceInfo scsi)
		throws StrataWSException
	{
		
		SubscriberService existingService = null;

		// The scsi argument must be non-null, since it is dereferenced without a check; the public
		// callers test for null first. Both user name and password must be non-empty.
		if(subscriber == null ||  scsi.getUserName() == null || scsi.getUserName().equals("") 
												|| scsi.getUserPassword() == null || scsi.getUserPassword().equals(""))
		{
			Log.error("addSelfCareService missing required parameters");
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_INCOMP");
		}
		
		// This enforces one self care service per subscriber.
		existingService = subscriber.getService("SELFCARE", SelfCareService.servicePackageID);
		
		if(existingService != null)
		{
			Log.error("Subscriber already has a Self Care service - " + subscriber.getName());
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_EXISTS", subscriber.getName() + "(" + subscriber.getSID() + ")");
		}

		try
		{
			// This enforces that a self care user name is unique across subscribers, not just
			// within this one.
			SelfCareService selfCareService = findSelfCareService(scsi.getUserName());
			if (selfCareService != null)
			{
				Log.error("Subscriber already has a Self Care service - " + subscriber.getName());
				throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_USER_EXISTS", scsi.getUserName());
			}
		}
		catch (StrataWSException swse)
		{
			throw swse;
		}
		catch (RemoteException re)
		{
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_VALID_FAIL");
		}
		
		// This method always returns true. Failure is signalled only by an exception, and the same
		// holds for validateAddressService.
		return true;
	}


	/**
	 * 
	 * @param subscriberSID subscriber SID
	 * @param asi address details
	 * @return the address service sid just added
	 * @throws StrataWSException
	 */
	public int addSubscriberAddressService(int subscriberSID, AddressServiceInfo asi)
		throws StrataWSException
	{
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
		
		if(asi == null)
		{
			throw WSUtilities.getStrataWSException("WS_SUB_ADDR_INFO_UNDEFINED");
		}

		validateAddressService(subscriber, asi);

		SubscriberAddress address = new SubscriberAddress();
		address.setFirstName(asi.getFirstName());
		address.setLastName(asi.getLastName());
		address.setPkCustomer(subscriber.getPkCustomer());

		if( asi.getBusinessPhone() != null )
		{
			address.setBusinessPhone(asi.getBusinessPhone());
		}
		if( asi.getHomePhone() != null )
		{
			address.setHomePhone(asi.getHomePhone());
		}
		if( asi.getMobilePhone() != null )
		{
			address.setMobilePhone(asi.getMobilePhone());
		}
		if( asi.getPager() != null )
		{
			address.setPager(asi.getPager());
		}
		if( asi.getFax() != null )
		{
			address.setFax(asi.getFax());
		}
		if( asi.getEmail() != null )
		{
			address.setEmailAddress(asi.getEmail());
		}		
		
		int serviceSID = executeService(subscriber, address);

		return serviceSID;
	}

	/**
	 * @param subscriber
	 * @param asi
	 * @return
	 * @throws StrataWSException
	 */
	private boolean validateAddressService(Subscriber subscriber, AddressServiceInfo asi)
		throws StrataWSException
	{

		// The asi argument must be non-null; the public callers check it. First and last name are
		// required here, and the modify path leaves them unchanged rather than clearing them.
		if(subscriber == null ||  asi.getFirstName() == null || asi.getFirstName().equals("") 
												|| asi.getLastName() == null || asi.getLastName().equals(""))
		{
			Log.error("addAddressService missing required parameters");
			throw WSUtilities.getStrataWSException("WS_SUB_ADDRESS_INCOMP");
		}
		
		SubscriberService existingService = subscriber.getService("ADDRESS", new Integer(1));
		
		if(existingService != null)
		{
			Log.error("Subscriber already has an Address service - " + subscriber.getName());
			throw WSUtilities.getStrataWSException("WS_SUB_ADDRESS_EXISTS", subscriber.getName() + "(" + subscriber.getSID() + ")");
		}
		
		
		return true;
	}

	/**
	 * This dispatches on the runtime type of service: address, self care or BAC subscriber
	 * service. The SID is read from the business object key after execute.
	 */
	private int executeService(Subscriber subscriber, Object service) throws StrataWSException
	{
		ServiceOrderResult					sor = null;
		// These start as empty strings so the error log can be built even if the exception occurs
		// before a type branch sets them.
		String serviceType = "";
		String id = "";
        Integer serviceSID = new Integer(0);
		
		try
		{
			if(service instanceof SubscriberAddress) 
			{
                SubscriberAddress address = (SubscriberAddress)service;
				serviceType = "Address";
				id = address.getFirstName() + " " + address.getLastName();
				sor = subscriber.execute((SubscriberAddress)service);
                serviceSID = ((SubscriberAddressBOKey) address.getBOKey()).getSID();
			}
			else if (service instanceof SelfCareService)
			{
                SelfCareService scs = (SelfCareService)service;
				serviceType = "Self Care";
				id = scs.getUsername();
				sor = subscriber.execute((SelfCareService)service);
                serviceSID = ((SelfCareServiceBOKey) scs.getBOKey()).getServiceSID();
			}
			else if(service instanceof BACSubscriberService)
			{
                BACSubscriberService hsd = (BACSubscriberService)service;
				serviceType = "HSD";
				id = hsd.getOwnerIdentifier();
				sor = subscriber.execute((BACSubscriberService)service);
                serviceSID = ((BACSubscriberServiceBOKey) hsd.getBOKey()).bacSubscriberServiceSID;
			}
		}
		catch(Exception e)
		{
			// Any exception during execution maps to WS_SUB_ADD_SERVICE_FAILED. A result with
			// processing errors maps to WS_SUB_PROCESSING_FAILED below.
			Log.error(e, "Error executing " + serviceType + " Service order for " + id);
			throw WSUtilities.getStrataWSException("WS_SUB_ADD_SERVICE_FAILED");
		}

		if(sor.hasProcessingErrors())
		{
			throw WSUtilities.getStrataWSException("WS_SUB_PROCESSING_FAILED");
		}
		return serviceSID.intValue();
	}
	
	/* (non-Javadoc)
	 * @see strata.subscriber.service.SubscriberAdminService#getTemplateData(java.lang.String)
	 */
	public TemplateSelector[] getTemplateData(String localeStr) throws StrataWSException
	{
		return getTemplateData(null, localeStr);
	}

}
