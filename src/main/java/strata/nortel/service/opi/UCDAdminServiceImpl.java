package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDGroupDO;

import java.rmi.RemoteException;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.UCDGroup;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Uniform call distribution (UCD) groups of an A2 domain, read through the A2's UCD port. The
 * group's name becomes the group name; other properties of the same name and type are copied.
 */
public class UCDAdminServiceImpl extends BaseWebServiceImpl implements UCDAdminService {

	public UCDGroup[] getAllUCDGroupsByDomain(Integer pkSwitch, String domainName) throws RemoteException {
		UCDAdminIF service = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
		try {
			UCDGroupDO[] groupDOs = service.getAllUCDGroupsByDomain(new DomainNaturalKeyDO(domainName));
			if (groupDOs == null) {
				return null;
			}
			UCDGroup[] groups = new UCDGroup[groupDOs.length];
			for (int i = 0; i < groupDOs.length; i++) {
				groups[i] = new UCDGroup();
				BeanUtils.copyProperties(groupDOs[i], groups[i]);
				groups[i].setGroupName(groupDOs[i].getName());
			}
			return groups;
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
}
