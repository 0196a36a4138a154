package strata.common.property;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.BOException;
import strata.common.bo.ZTPSubscriber;
import strata.common.repository.ZTPSubscriberRepository;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Property type whose values are the ZTP subscribers of the customer's service provider.
 */
public class ZTPSubscriberType extends ZTPType  {

	static final long serialVersionUID=-2523289880028762498L;

	@Override
	public Map getValues(Object obj) {
		return getMapSubscriber(obj);

	}

	/**
	 * Get map of values as described in PropertyType.getValues(Object context)
	 * More specific version for ZTP subscribers: supplies the subscriber ids of the
	 * customer's service provider.
	 * @param context The context for the returned values. Only a ParamSet
	 * holding the customer key yields subscriber entries.
	 * @return a map of subscriber id to the values to display for it, always
	 * containing an empty entry
	 */
	private Map getMapSubscriber(Object obj) {
		Map list = new HashMap();
		// The empty entry is always present, so a blank choice remains when the context is not a
		// ParamSet or the lookup fails.
		list.put("", "");
		
		if(obj instanceof ParamSet) {
			// get the serviceid of service provider
			List ztpSubscriberList = null ;
			try {
				Integer serviceProviderID = getServiceProviderId((ParamSet)obj);
					
				ZTPSubscriberRepository ztpSubscriberRepository = new ZTPSubscriberRepository();
				ztpSubscriberList = ztpSubscriberRepository.getSubscriberByServiceProviderId(serviceProviderID.toString());
			} catch(BOException|RemoteException e){
				// A failed lookup is only logged. The caller then gets the map with just the empty
				// entry.
				Log.error("ZTP Profile get service failed ", e.getMessage());

			}
			if(ztpSubscriberList != null && !ztpSubscriberList.isEmpty()) {				
				Iterator i= ztpSubscriberList.iterator(); 
				while (i.hasNext()) {
					ZTPSubscriber ptzsubs = (ZTPSubscriber)i.next();
					Vector vec = new Vector();
					vec.add(ptzsubs.getSubscriberID());
					vec.add(ptzsubs.getSubscriberID());
					// Entries are keyed by subscriber id, so a duplicate id keeps only the last
					// subscriber read.
					list.put(ptzsubs.getSubscriberID(), vec);
				}
			}
		}
		
		return list; 
	}

}
