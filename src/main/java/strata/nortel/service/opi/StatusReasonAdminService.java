package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.StatusReason;

/**
 * Read-only lookups against the switch whose primary key is given. Errors reach callers as
 * RemoteException or APIException.
 */
public interface StatusReasonAdminService extends Service {
	
	/**
	 * Service to obtain a list of all status names configured on the switch.
	 * 
	 * @param pkSwitch - primary key of switch
	 */
	public List<String> getAllStatusNames(Integer pkSwitch) throws RemoteException, APIException;
	
	/**
	 * Service to obtain a list of status reasons configured for a given status name and domain.
	 * 
	 * @param pkSwitch - primary key of switch
	 * @param domain - named values for domain
	 * @param status - named value for status name
	 */
	public List<StatusReason> getStatusReasonByDomain(Integer pkSwitch, String domain, String status) throws RemoteException, APIException;

}
