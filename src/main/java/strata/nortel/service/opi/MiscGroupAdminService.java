/*
 * Declares the lookup of all miscellaneous groups in a domain, on the switch given by its key.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.MiscGroup;

public interface MiscGroupAdminService extends Service
{
	List<MiscGroup> getAllMiscGroupsByDomain( Integer pkSwitch, String domainName ) throws RemoteException, APIException;
}
