/*
 * Lists ZTP profile names for the service provider found in a ParamSet context, plus a blank
 * entry. Each name maps to a Vector holding the name twice. Other context types give a map with
 * only the blank entry, and so do lookup failures, which are logged.
 */
package strata.common.property;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.BOException;
import strata.common.bo.ZTPProfile;
import strata.common.repository.ZTPProfileRepository;
import strata.common.service.log.Log;
import strata.util.ParamSet;

public class ZTPProfileType extends ZTPType {

	static final long serialVersionUID = -2523289880028762498L;

	@Override
	public Map getValues(Object context)  {
		return getMapProfile(context);
	}

	private Map getMapProfile(Object context) {
		Map map = new HashMap();
		map.put("", "");
		if (context instanceof ParamSet) {
			List<ZTPProfile> ztpProfileList = null;
			try {
				Integer serviceProviderID = getServiceProviderId((ParamSet) context);
				ZTPProfileRepository ztpProfileRepository = new ZTPProfileRepository();
				ztpProfileList = ztpProfileRepository.getProfileByServiceProviderId(serviceProviderID.toString());
			} catch (BOException | RemoteException e) {
				Log.error("ZTP Profile get service failed ", e.getMessage());
			}
			if (ztpProfileList != null && !ztpProfileList.isEmpty()) {
				for (ZTPProfile ztpProfile : ztpProfileList) {
					Vector vec = new Vector();
					vec.add(ztpProfile.getProfile());
					vec.add(ztpProfile.getProfile());
					// Profiles with the same name collapse to one entry, and the HashMap keeps no
					// particular order.
					map.put(ztpProfile.getProfile(), vec);
				}
			} 
		}
		return map;
	}

}
