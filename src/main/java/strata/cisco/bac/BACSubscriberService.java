/*
 * Business object for one subscriber's high-speed data service on a switch, which also executes
 * its own service orders. execute records an action type code from the order's persistence state,
 * then acts on the order's activate, modify or deactivate flag with the matching switch call and
 * store. It marks the order processed and builds a result whose service action comes from that
 * code. Business-object and remote errors come back as a result flagged with processing errors,
 * not as exceptions. Each execution that gets past the initial cast is passed to audit in a
 * finally block.
 */
package strata.cisco.bac;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.BOException;
import strata.common.bo.ServiceOrderBO;
import strata.common.bo.SystemMessage;
import strata.common.property.MacAddress;
import strata.common.service.StatusListener;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.HSDEvent;
import strata.common.service.event.ActionDef;
import strata.common.service.job.JobManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.sa.OrderException;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.service.SimpleServiceOrderResult;
import strata.subscriber.service.SubscriberManager;
import strata.util.JobID;
import strata.util.ParamSet;
import strata.util.Unimplemented;

/**
 * With XmlAccessType.NONE, only the fields marked XmlElement are bound to XML.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class BACSubscriberService extends ServiceOrderBO implements ServiceOrderProcessor {
	static final long serialVersionUID = 7459987702146144244L;
	
	/**
	 * Customer key, sent as the subscriber in activate, modify and connect service actions.
	 */
	@XmlElement(nillable=true)
	public int pkCustomer;
	/**
	 * Switch key used for the device lookup, the class-of-service change and the emulator check.
	 */
	@XmlElement(nillable=true)
	public int pkSwitch;
	@XmlElement(nillable=true)
	public String macAddress;
	/**
	 * Filled from the device's /provisioning/classOfService entry on activate and by the service
	 * definition's lookup.
	 */
	@XmlElement(nillable=true)
	public String classOfService;
	/**
	 * Used to look up devices on activate and replaced there by the device's /ownerID; on an
	 * emulator switch it also selects the mock device deleted on deactivate.
	 */
	@XmlElement(nillable=true)
	public String ownerIdentifier;
    public int getPkCustomer() {
		return pkCustomer;
	}


	public void setPkCustomer(int pkCustomer) {
		this.pkCustomer = pkCustomer;
	}

	public int getPkSwitch() {
		return pkSwitch;
	}


	public void setPkSwitch(int pkSwitch) {
		this.pkSwitch = pkSwitch;
	}

    
    /**
     * The new key's SID stays at 0 until one is assigned.
     */
    public BACSubscriberService() {
        setBOKey(new BACSubscriberServiceBOKey());
    }
    
    
    public BACSubscriberService(String macAddress) {
        setBOKey(new BACSubscriberServiceBOKey());
        this.macAddress = macAddress;
    }

    public BACSubscriberServiceBOKey getKey() {
        return (BACSubscriberServiceBOKey)getBOKey();
    }

    public Integer getSID() {
        return getKey().getSID();
    }

	/**
	 * This object is its own order processor.
	 */
	@Override
	protected ServiceOrderProcessor getServiceOrderProcessorImpl() {
		return this;
	}
	
	@Override
	public ServiceOrderResult execute(ServiceOrder order) throws OrderException, RemoteException {
		// The cast comes before the try, so an order of another type throws ClassCastException and
		// is never audited.
		BACSubscriberService bacService = (BACSubscriberService)order;

		ServiceOrderResult result = null;

		try {
			try {
				 // action type codes: 0 activate, 1 modify, 2 deactivate, 3 connect
				 if (!bacService.isPersistent()) {
					 setActionTypeCode(0);
				 }
				 else if (bacService.isModified()) {
					 setActionTypeCode(1);
				 }
				 else if (bacService.isDeleted()) {
					 setActionTypeCode(2);
				 }
				 else {
					 setActionTypeCode(3);
				 }
				 
				// These branches use the order's own flags, not the code set above; if none holds,
				// nothing is done but the order is still marked processed.
				if (bacService.isActivate()) {
					List resultList =null;
					try {
						// Any lookup failure returns an HSD_GENERAL_ERROR result with the
						// exception message, without storing anything; the finally block still
						// audits it.
						resultList = SwitchManager.getSwitchManager().getDevicesByOwnerID(bacService.getPkSwitch(), bacService.getOwnerIdentifier());
					} catch (RemoteException re) {
						Log.debug(re);
						result = getServiceOrderResult();
						((SimpleServiceOrderResult)result).setHasProcessingErrors(true);

						SystemMessage sm = new SystemMessage("HSD_GENERAL_ERROR", new String[] {re.getMessage()});
						result.add(sm);
						return result;
					} catch(Exception e) { 
						Log.debug(e);
						result = getServiceOrderResult();
						((SimpleServiceOrderResult)result).setHasProcessingErrors(true);

						SystemMessage sm = new SystemMessage("HSD_GENERAL_ERROR", new String[] {e.getMessage()});
						result.add(sm);
						return result;
					}

					// Only the first matching device is used; with no match, the order's own class
					// of service, owner and MAC are stored unchanged.
					Map resultMap = (resultList == null || resultList.isEmpty()) ? null : (Map)resultList.get(0);
					if (resultMap != null) {
						bacService.classOfService = (String) resultMap.get("/provisioning/classOfService");
						bacService.ownerIdentifier = (String)resultMap.get("/ownerID");
						String mac = (String)resultMap.get("/macAddress");
						// The MAC from the device map is converted with parseBACMacAddress before
						// it is stored.
						bacService.setMacAddress(MacAddress.parseBACMacAddress(mac));
					}

					bacService.store();
				}
				else if (bacService.isModify()) {
					String newClassOfService = bacService.getClassOfService();
						// The switch call uses this processor's pkSwitch and macAddress with the
						// class of service taken from the order.
						SwitchManager.getSwitchManager().changeClassOfService (pkSwitch, macAddress, newClassOfService);
				
					bacService.store();
				}
				else if (bacService.isDeactivate()) {
					// delete is followed by store; on an emulator switch the mock device for the
					// owner is removed as well, and an unknown switch is ignored.
					bacService.delete();
					bacService.store();            
					try{
						if (SwitchManager.getSwitchManager()
								.getSwitch(Integer.valueOf(pkSwitch)).isEmulator()) {
								MockBACData.deleteDevice(bacService.ownerIdentifier);
						}
					}
					catch(UnknownSwitch us){
						// ignore because it was not the mock data
					}
				}
			} catch (BOException boe) {
				// BOException carries its own system message, which goes into the error result
				// instead of a generic one.
				Log.error(boe);
				result = getServiceOrderResult();
				((SimpleServiceOrderResult)result).setHasProcessingErrors(true);

				result.add(boe.getSystemMessage());
				return result;
			} catch(RemoteException re) {
				Log.error(re);
				result = getServiceOrderResult();
				((SimpleServiceOrderResult)result).setHasProcessingErrors(true);
				SystemMessage sm = new SystemMessage("HSD_GENERAL_ERROR", new String[] {re.getMessage()});
				result.add(sm);
				return result;
			}

			// 3 = processed
			setProcessingState(3);

			// Built after setProcessingState so getServiceOrderResult sees the processed state
			// when it chooses a service action.
			result = getServiceOrderResult();

			// Only successful results reach the subscriber manager; error results have already
			// returned.
			SubscriberManager.getInstance().handleServiceOrderResult(result);
		} finally {
			// Runs on success, on an error return, and on a thrown exception, in which case result
			// is still null.
			audit(order, result);
		}
		return result;

	}


	/**
	 * Generate an HSD event.
	 *
	 * @param order Order that was executed
	 * @param result Result of order execution
	 */
	private void audit(ServiceOrder order, ServiceOrderResult result) {
		// Audit failures are logged and swallowed so they cannot change the order's outcome or
		// hide its exception.
		try {
			if (AuditEventManager.isEnabled()) {
				AuditEventManager.fireAuditEvent(new HSDEvent((BACSubscriberService)order, (SimpleServiceOrderResult)result));
			}
		} catch (Exception e) {
			Log.error(e, "** UNABLE TO AUDIT TRAIL " + HSDEvent.AUDIT_TYPE + " EVENT");
		}
	}
	
	@Override
	public JobID executeAsynchronously(ServiceOrder order, int priority, StatusListener listener) throws OrderException, RemoteException {
		BACSubscriberService bacService = (BACSubscriberService)order;
		
		throw new Unimplemented();
	}
	
	@Override
	public void handleServiceOrderResult(ServiceOrderResult result) throws RemoteException {
		
	}

	@Override
	public void interruptOrder(JobID jobID) throws RemoteException {
		JobManager.interrupt(jobID);
	}
	
	@Override
	public ServiceOrderResult getServiceOrderResult() {
		// The result mirrors this object's processed flag and execution ID; a service action is
		// added only when processed, chosen by the action type code.
		SimpleServiceOrderResult result = new SimpleServiceOrderResult();
		result.setProcessed(isProcessed());
		result.setServiceOrderExecutionID(getServiceOrderExecutionID());

		ServiceAction sa = null;

		if (isProcessed()) {
			switch (getActionTypeCode()) {

			case 0: // activate
				// The SID goes in as a string, e.g. SID 42 becomes "42", along with the customer
				// key and getSummary.
				sa = ServiceAction.createActivate(Integer.valueOf(pkCustomer),
						BACHSDServiceDef.servicePackageID,
						BACHSDServiceDef.serviceCode,
						getKey().bacSubscriberServiceSID+"",
						getSummary());
				break;

			case 1: // modify
				// The SID is passed twice, in both link positions.
				sa = ServiceAction.createModify(Integer.valueOf(pkCustomer),
						BACHSDServiceDef.servicePackageID,
						BACHSDServiceDef.serviceCode,
						getKey().bacSubscriberServiceSID+"",
						getKey().bacSubscriberServiceSID+"",
						getSummary());
				break;

			case 2: // deactivate
				// Deactivate needs no customer key or summary, only the package, the code and the
				// SID.
				sa = ServiceAction.createDeactivate(BACHSDServiceDef.servicePackageID,
						BACHSDServiceDef.serviceCode,
						getSID()+"");
				break;
				
			case 3: // connect
				// Connect builds the same modify action as case 1.
				sa = ServiceAction.createModify(Integer.valueOf(pkCustomer),
						BACHSDServiceDef.servicePackageID,
						BACHSDServiceDef.serviceCode,
						getKey().bacSubscriberServiceSID+"",
						getKey().bacSubscriberServiceSID+"",
						getSummary());
				break;

			default:
				// Any code outside 0 to 3 throws here when the order is processed.
				throw new UnsupportedOperationException();
			}

			if (sa != null) {
				result.addServiceAction(sa);
			}
		}

		return result;
	}
	

	private String getOldLink() {
		return null;
	}

    public String getSummary() {
        // Yields the trimmed MAC and class joined by ", ", e.g. " m1 " and "gold" give "m1, gold".
        // A blank MAC gives "", and a blank class leaves the trailing ", ".
        StringBuffer buff = new StringBuffer(500);
        if (macAddress == null || macAddress.trim().length() == 0) { 
            return buff.toString();
        }
        buff.append(macAddress.trim());
        buff.append(", ");
        if (classOfService != null && classOfService.trim().length() != 0) { 
            buff.append(classOfService.trim());
        }
        return buff.toString();
    }



	public String getMacAddress() {
		return macAddress;
	}


	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}


	public String getClassOfService() {
		return classOfService;
	}


	public void setClassOfService(String classOfService) {
        // The object is marked modified only when didItChange reports a difference, so setting the
        // same value leaves the modified flag as it was.
        if (didItChange(this.classOfService, classOfService)) {
    		this.classOfService = classOfService;
            setIsModified(true);
        }
	}
	
	/**
	 * Event action that clears the CLASS_OF_SERVICE property-type cache for package 19, the same
	 * ID as BACHSDServiceDef.servicePackageID.
	 */
	class ClearClassOfServiceDefinitions implements ActionDef
	{

		public void doAction(String eventName, ParamSet args)
			throws IOException {
			PropertyTypeManager.clearCache(19, "CLASS_OF_SERVICE");			
		}
		
	}


	public String getOwnerIdentifier() {
		return ownerIdentifier;
	}
	public void setOwnerIdentifier(String ownerIdentifier) {
		this.ownerIdentifier = ownerIdentifier;
	}

}
