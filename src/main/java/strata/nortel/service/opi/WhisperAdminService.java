/*
 * Declares lookups of whisper groups on a switch chosen by pkSwitch: a single group by name, the
 * groups of one domain, and the groups for a map of sync domain infos.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.WhisperGroup;

public interface WhisperAdminService extends Service
{
    public WhisperGroup getWhisperGroupByName(Integer pkSwitch, String groupName) throws Exception;

    public List<WhisperGroup> getWMCGroupByDomain(Integer pkSwitch, String domainName)
            throws RemoteException;

    public List<WhisperGroup> getWMCGroupBySyncDomains(Integer pkSwitch, Map syncDomainInfos)
            throws RemoteException;

}
