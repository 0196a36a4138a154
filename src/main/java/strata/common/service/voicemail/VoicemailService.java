/*
 * Declares the voicemail operations a service implementation provides. These are listing,
 * fetching, saving, deleting and archiving messages, each of which may throw StrataWSException,
 * plus parameter, property-name, folder and language lookups and the bulk synchronization of
 * parameter and language data, none of which declare checked exceptions.
 */
package strata.common.service.voicemail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import strata.common.bo.PropertyTypeEnum;
import strata.common.service.Service;
import strata.pswitch.voicemail.asvm.VMLanguageParams;
import strata.pswitch.voicemail.asvm.VMParams;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.voicemail.VoiceMsg;

public interface VoicemailService extends Service
{
	public VoiceMsg[] getVoiceMessageList(Integer serviceID, String username) throws StrataWSException;

	public VoiceMessageData getVoiceMessage(Integer serviceSubscriptionId, String mailboxId, String recordingId) throws StrataWSException;
	public void saveVoiceMessage(Integer serviceId, String password, String id) throws StrataWSException;
	public void deleteVoiceMessage(Integer serviceId, String mailboxId, String id) throws StrataWSException;
	public void archiveVoiceMessage(Integer serviceId, String mailboxId, String id) throws StrataWSException;

      /**
       * Both parameter queries return lists typed as Object, so callers must cast each element to
       * whatever the implementation puts there.
       */
      public ArrayList<Object> getAssignedVMParams(Integer pswitchId, Integer lineId, String params );
      public ArrayList<Object> getAvailableVMParams(Integer pswitch, String params);

	   public String getStreamwidePropertyNameById(Integer propertyTypeId, String propertyId, String pswitchId);
       public List<String> getPropertyFolders(String Id, String lang);

    /**
     * Takes the whole parameter list in one call; synchronizeLanguageData does the same for
     * VMLanguageParams.
     */
    public void syncronizeData(ArrayList<VMParams> vmp);
    public void synchronizeLanguageData(ArrayList<VMLanguageParams> vmp);

    public HashMap<String, PropertyTypeEnum> getVoiceLanguages();
}
