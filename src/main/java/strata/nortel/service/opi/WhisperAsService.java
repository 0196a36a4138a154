package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.WhisperGroup;

/**
 *
 * Whisper group service for the AS
 */
public interface WhisperAsService extends Service {

    /**
     * Add a participant to a whisper group.
     *
     * @param switchSummary AS summary
     * @param principal the Whisper Group principal
     * @param participant the Participant
     */
    public void addParticipant(SwitchSummary switchSummary, String principal, String participant) throws RemoteException;


    /**
     * Add a whisperer to a whisper group.
     *
     * @param switchSummary AS summary
     * @param principal the Whisper Group principal
     * @param whisperer the Whisperer
     */
    public void addWhisperer(SwitchSummary switchSummary, String principal, String whisperer) throws RemoteException;


	/**
	 * Add participants to a whisper group.
	 *
	 * @param switchSummary AS summary
	 * @param principal the Whisper Group principal
	 * @param participants the list of Participant
	 */
    public void addParticipants(SwitchSummary switchSummary, String principal, List<String> participants) throws RemoteException;

	/**
	 * Add whisperers to a whisper group.
	 *
	 * @param switchSummary AS summary
	 * @param principal the Whisper Group principal
	 * @param whisperers the list of Whisperer
	 */
	public void addWhisperers(SwitchSummary switchSummary, String principal, List<String> whisperers) throws RemoteException;

    /**
    * This method returns all principals configured for an AS given a domain name
    *
	 * @param switchSummary
     * @param domainName The domain name
    * @return list of principals
    * @throws RemoteException
    */
    public List<String> getAllPrincipalsByDomainName(SwitchSummary switchSummary, String domainName) throws RemoteException;
            
            
    /**
     * Remove a participant from a whisper group.
     *
     * @param switchSummary AS summary
     * @param principal the Whisper Group principal
     * @param participant the Participant
     */
    public void removeParticipant(SwitchSummary switchSummary, String principal, String participant) throws RemoteException;

    /**
     * Remove a whisperer from a whisper group.
     *
     * @param switchSummary AS summary
     * @param principal the Whisper Group principal
     * @param whisperer the Whisperer
     */
    public void removeWhisperer(SwitchSummary switchSummary, String principal, String whisperer) throws RemoteException;

    /**
     * Sets the whisper group data in the AS
     *
     * @param switchSummary AS summary
     * @param wmcGroup WhisperGroup
     */
    public void setWhisperGroupData(SwitchSummary switchSummary, WhisperGroup wmcGroup) throws RemoteException;

    /**
     * Returns the whisper group, given the Whisper Group principal
     * @param switchSummary AS summary
     * @param principal the Whisper Group principal
     * 
     * @return a WhisperGroup 
     */
    public WhisperGroup getWhisperGroupByPrincipal(SwitchSummary switchSummary, String principal) throws RemoteException;
    
    /**
     * Removes a whisper group given its principal
     * @param switchSummary AS summary
     * @param principal the Whisper Group principal
     */
    public void removeWhisperGroup(SwitchSummary switchSummary, String principal) throws RemoteException;
    
    /**
     * Get WS version
     * @return null if WMC is not implemented else return current WS version
     */
    public String getWSVersion(SwitchSummary switchSummary) throws RemoteException;
    
}
