/*
 * Adapts the AS whisper-group web service to plain strings and WhisperGroup value objects. Every
 * method first fetches the WhisperGroupAdminIF for the given switch summary from
 * OPIServiceManager. When that lookup yields null, the call does nothing, returns an empty
 * principal list, or returns null. Otherwise each string key is wrapped in its natural-key DO
 * (principal, participant, whisperer or domain), and whole groups are converted in both directions
 * by WhisperGroupMapper. No state is kept between calls, so the methods can be called in any
 * order.
 */
package strata.nortel.service.opi;

import com.genband.ws.whisper.ParticipantNaturalKeyDO;
import com.genband.ws.whisper.PrincipalNaturalKeyDO;
import com.genband.ws.whisper.WhisperGroupAdminIF;
import com.genband.ws.whisper.WhisperGroupDO;
import com.genband.ws.whisper.WhispererNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.translation.WhisperGroupMapper;
import strata.nortel.service.opi.vo.WhisperGroup;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 *
 * OPI Whisper AS Service
 */
public class WhisperAsServiceImpl extends BaseWebServiceImpl implements WhisperAsService {

    @Override
    public void addParticipant(SwitchSummary a2Summary, String principal, String participant) throws RemoteException {
        // The admin service is looked up again on every call from the switch summary; a null
        // result skips the add silently, with no exception for the caller.
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
        if (adminService != null) {
            PrincipalNaturalKeyDO principalDO = new PrincipalNaturalKeyDO (principal);
            ParticipantNaturalKeyDO participantDO = new ParticipantNaturalKeyDO(participant);

            adminService.addParticipant(principalDO, participantDO);
        }
    }

     @Override
    public void addWhisperer(SwitchSummary a2Summary, String principal, String whisperer) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
        if (adminService != null) {
            PrincipalNaturalKeyDO principalDO = new PrincipalNaturalKeyDO(principal);
            WhispererNaturalKeyDO whispererDO = new WhispererNaturalKeyDO(whisperer);

            adminService.addWhisperer(principalDO, whispererDO);
        }
    }


    @Override
    public void addParticipants(SwitchSummary a2Summary, String principal, List<String> participants) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
        if (adminService != null) {
            PrincipalNaturalKeyDO principalDO = new PrincipalNaturalKeyDO(principal);
            
            // The array has exactly one slot per list entry and keeps list order: participants
            // ["a","b"] become two DOs at indices 0 and 1. An empty list still sends a zero-length
            // array in one remote call.
            ParticipantNaturalKeyDO[] participantDOs = new ParticipantNaturalKeyDO[participants.size()];
            for (int i = 0; i< participants.size(); i++) {
                participantDOs[i]= new ParticipantNaturalKeyDO(participants.get(i));
            }

            adminService.addParticipants(principalDO, participantDOs);
        }
    }

    @Override
    public void addWhisperers(SwitchSummary a2Summary, String principal, List<String> whisperers) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
        if (adminService != null) {
            PrincipalNaturalKeyDO principalDO = new PrincipalNaturalKeyDO(principal);

            // Built the same way as the participant array: one whisperer DO per entry, in list
            // order, sent in a single remote call.
            WhispererNaturalKeyDO[] whispererDOs = new WhispererNaturalKeyDO[whisperers.size()];
            for (int i = 0; i< whisperers.size(); i++) {
                whispererDOs[i]= new WhispererNaturalKeyDO(whisperers.get(i));
            }

            adminService.addWhisperers(principalDO, whispererDOs);
        }
    }


    /**
    * This method returns all principals configured for an AS given a domain name
    *
    * @param domainName The domain name
	* @param a2Summary AS summary
    * @return list of principals
    * @throws RemoteException
    */
    @Override
    public List<String> getAllPrincipalsByDomainName(
            SwitchSummary a2Summary, String domainName) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
                
                // The list is created before the null check, so callers get an empty list rather
                // than null when no admin service is found. That is why the for-each in
                // WhisperAdminServiceImpl.addGroup needs no null check.
                List<String> principals = new ArrayList<>();

                if (adminService != null) {
                    // The domain key is the shared common-package DomainNaturalKeyDO, not a
                    // whisper-package type.
                    com.nortelnetworks.ws.common.DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
                    PrincipalNaturalKeyDO[] principalDOs = adminService.getAllPrincipalsByDomainName(domainDO);

                    Stream<PrincipalNaturalKeyDO> stream = Arrays.stream(principalDOs);

                    // Only each principal's name is kept, in the order the service returned them.
                    stream.forEach((principalDO) -> {
                       principals.add(principalDO.getName());
                    });
                }
                return principals;
    }

    @Override
    public void removeParticipant(SwitchSummary a2Summary, String principal, String participant) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
        if (adminService != null) {
            PrincipalNaturalKeyDO principalDO = new PrincipalNaturalKeyDO(principal);
            ParticipantNaturalKeyDO participantDO = new ParticipantNaturalKeyDO(participant);

            adminService.removeParticipant(principalDO, participantDO);
        }
    }

    @Override
    public void removeWhisperer(SwitchSummary a2Summary, String principal, String whisperer) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
        if (adminService != null) {
            PrincipalNaturalKeyDO principalDO = new PrincipalNaturalKeyDO(principal);
             WhispererNaturalKeyDO whispererDO = new WhispererNaturalKeyDO(whisperer);

            adminService.removeWhisperer(principalDO, whispererDO);
        }
    }

    @Override
    public void setWhisperGroupData(SwitchSummary a2Summary, WhisperGroup whisperGroup) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
        if (adminService != null) {
            // The principal that selects which group to update is read from the value object
            // itself. The mapped DO carries the rest of the group data.
            PrincipalNaturalKeyDO principalDO = new PrincipalNaturalKeyDO(whisperGroup.getPrincipal());
            WhisperGroupDO whipserGroupDO = WhisperGroupMapper.INSTANCE.whisperGroupToWhisperGroupDO(whisperGroup);
            adminService.setWhisperGroupData(principalDO, whipserGroupDO);
        }
    }

    @Override
    public WhisperGroup getWhisperGroupByPrincipal(SwitchSummary a2Summary, String principal) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
                // group stays null both when no admin service is found and when the mapper yields
                // null for the fetched remote group.
                WhisperGroup group = null;
        if (adminService != null) {
            PrincipalNaturalKeyDO principalDO = new PrincipalNaturalKeyDO(principal);
                   
            group = WhisperGroupMapper.INSTANCE.whisperGroupDOToWhisperGroup(adminService.getWhisperGroupByPrincipal(principalDO));
                        
            // the returned group carries no principal name, so it is set here
            if (group != null) {
                group.setPrincipal(principal);
            }
        }
        return group;
    }

    @Override
    public void removeWhisperGroup(SwitchSummary switchSummary, String principal) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(switchSummary);
        if (adminService != null) {
            // Only the principal key is sent to identify the group being removed.
            adminService.removeWhisperGroup(new PrincipalNaturalKeyDO(principal));
        }
    }

    /**
     * Get WS version
     * @param a2Summary
     * @return null if WMC is not implemented else the current WS version
     */
    @Override
    public String getWSVersion(SwitchSummary a2Summary) throws RemoteException {
        WhisperGroupAdminIF adminService = OPIServiceManager.getWhisperService(a2Summary);
        if (adminService != null) {
            // The version string is read from the DO that getWSVersion returns; when no admin
            // service was found, null is returned without contacting the switch.
            return adminService.getWSVersion().getCurrentVersion();
        } else {
            return null;
        }
    }
}
