/*
 * Reads status configuration from a switch through its remote status-reason interface. Both
 * methods first resolve the switch summary from the key and ask OPIServiceManager for the
 * interface bound to it. One flattens the returned status keys to plain names. The other turns the
 * domain and status strings into key objects with a StatusReasonParser, then maps the returned
 * reasons to StatusReason value objects. ProvisioningException is converted to APIException, and
 * RemoteException propagates.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.core.StatusNaturalKeyDO;
import com.nortelnetworks.ws.statusreason.StatusReasonAdminIF;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.StatusReasonMapper;
import strata.nortel.service.opi.vo.StatusReason;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.StatusReasonParser;

public class StatusReasonAdminServiceImpl extends BaseWebServiceImpl implements StatusReasonAdminService {
	
	private StatusReasonParser parser;

    private StatusReasonMapper statusReasonMapper = StatusReasonMapper.INSTANCE;

	/**
	 * The no-argument constructor builds its own parser, while the other constructor accepts any
	 * parser instance in its place.
	 */
	public StatusReasonAdminServiceImpl() {
		parser = new StatusReasonParser();
	}
	
	public StatusReasonAdminServiceImpl(StatusReasonParser parser) {
		this.parser = parser;
	}
	
	public List<String> getAllStatusNames(Integer pkSwitch)
			throws RemoteException, APIException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		StatusReasonAdminIF statusReasonService = OPIServiceManager
				.getStatusReasonAdminService(a2Summary);

		List<String> statusNames = new ArrayList<String>();

		try {
			StatusNaturalKeyDO[] statusDOs = statusReasonService
					.getAllStatusNames();

			// A null array from the switch gives an empty list, not an error.
			if (statusDOs != null) {
				for (StatusNaturalKeyDO statusDO : statusDOs) {
					statusNames.add(statusDO.getName());
				}
			}
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}

		return statusNames;
	}

	public List<StatusReason> getStatusReasonByDomain(Integer pkSwitch, String domain,
			String status) throws RemoteException, APIException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		StatusReasonAdminIF statusReasonService = OPIServiceManager
				.getStatusReasonAdminService(a2Summary);

		try {
			DomainNaturalKeyDO domainDO = parser.parseToDomainNaturalKeyDO(domain);
			StatusNaturalKeyDO statusDO = parser.parseToStatusNaturalKeyDO(status);

			// The returned reason array is wrapped as a list so the mapper can convert every entry
			// in one call.
			List<StatusReason> statusReasons = statusReasonMapper.mapToStatusReasons(Arrays
				 .asList(statusReasonService.getStatusReasonsByDomain(domainDO, statusDO)));
			
			return statusReasons;

		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
}
