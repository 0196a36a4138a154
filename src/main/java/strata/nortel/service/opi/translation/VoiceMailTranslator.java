/*
 * Converts voicemail service profiles and voicemail server settings in both directions between the
 * service-side value objects (VoiceMailSystemProfile and the *SystemFeatureXLA classes) and the A2
 * web-service data objects. Every converter returns null for a null argument and otherwise copies
 * fields into a new object. Two independent validation entry points follow. validate picks a rule
 * set from the runtime type of a ProvisioningDataObject and checks required fields and allowed
 * type values. validateAttributes picks a rule set from a system data type string and checks only
 * that the required attribute names are present. Each check throws StrataWSException for the first
 * failing field, and no state is shared between calls.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.ProvisioningDataObject;
import com.nortelnetworks.ws.vm.LineVoicemailServerDO;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerDO;
import com.nortelnetworks.ws.vm.SIPVoicemailServerDO;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerDO;
import com.nortelnetworks.ws.vm.VMHostDO;
import com.nortelnetworks.ws.vm.VoiceMailSystemProfileDO;

import java.util.Arrays;

import strata.nortel.service.opi.vo.VoiceMailHostSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailLineSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailPrefixSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailSIPSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailTrunkSystemFeatureXLA;
import strata.nortel.service.opi.vo.serviceprofile.VoiceMailSystemProfile;
import strata.ws.c3cAdmin.network.SystemDataEntity;
import strata.ws.common.StrataWSException;

public class VoiceMailTranslator {
   public static VoiceMailSystemProfileDO toA2VoiceMailSystemProfile(VoiceMailSystemProfile value) {
      if(value == null){
         return null;
      }
      // The argument order is name, revertive-call flag, then the retrieve-via-VSC flag.
      VoiceMailSystemProfileDO sp = new VoiceMailSystemProfileDO(value.getName(),  value.isRevertiveCallSupport(),
                                                               value.isVoiceMailRetrieveViaVSC());
      return sp;
   }
   
   public static VoiceMailSystemProfile fromA2VoiceMailSystemProfile(VoiceMailSystemProfileDO value) {
      if(value == null){
         return null;
      }
      // The DO's getter is isVoiceMailViaVSC, while the profile's is isVoiceMailRetrieveViaVSC, so
      // the flag changes getter name between the two directions.
      VoiceMailSystemProfile sp = new VoiceMailSystemProfile(value.getName(),  value.isRevertiveCallSupport(), value.isVoiceMailViaVSC());
      return sp;
   }

   public static VoiceMailHostSystemFeatureXLA fromA2VoiceMailHostSystemProfile(VMHostDO value) {
      if(value == null){
         return null;
      }
      // The whole VMHostDO is passed to the XLA along with its name, rather than being split into
      // separate fields as the reverse conversion does.
      VoiceMailHostSystemFeatureXLA sp = new VoiceMailHostSystemFeatureXLA(value.getName(),  value);
      return sp;
   }
   
   public static VMHostDO toA2VoiceMailHostSystemProfile(VoiceMailHostSystemFeatureXLA value) {
      if(value == null){
         return null;
      }
      // Only name, host and hostType are carried back, so the reverse mapping depends on the XLA
      // exposing exactly these three.
      VMHostDO sp = new VMHostDO(value.getName(),value.getHost(),value.getHostType());
      return sp;
   }
   
   public static VoiceMailSIPSystemFeatureXLA fromA2VoiceMailSIPSystemProfile(SIPVoicemailServerDO value) {
      if(value == null){
         return null;
      }
      // appSvrAddress and host map by position here; in the reverse direction they are read from
      // getSesm and getVoicemailHost.
      VoiceMailSIPSystemFeatureXLA sp = new VoiceMailSIPSystemFeatureXLA(value.getName(), value.getClientContact(), value.getDomains(), value.getAppSvrAddress(), value.getHost(), value.isOverwriteHIData());
      return sp;
   }
   
   public static SIPVoicemailServerDO toA2VoiceMailSIPSystemProfile(VoiceMailSIPSystemFeatureXLA value) {
      if(value == null){
         return null;
      }
      // This object is filled through setters rather than a constructor, so any field not set
      // below keeps whatever default the no-arg constructor gives.
      SIPVoicemailServerDO sp = new SIPVoicemailServerDO();
      sp.setName(value.getName());
      sp.setClientContact(value.getClientContact());
      sp.setDomains(value.getDomains());
      sp.setAppSvrAddress(value.getSesm());
      sp.setHost(value.getVoicemailHost());
      sp.setOverwriteHIData(value.isOverwriteHIData());
      return sp;
   }

   public static VoiceMailTrunkSystemFeatureXLA fromA2VoiceMailTrunkSystemProfile(TrunkVoicemailServerDO value) {
      if(value == null){
         return null;
      }
      // In this call host and trunkType come straight after appSvrAddress, but the
      // TrunkVoicemailServerDO constructor below takes them last, so each argument list must
      // follow its own constructor's parameter order.
      VoiceMailTrunkSystemFeatureXLA sp = new VoiceMailTrunkSystemFeatureXLA(value.getName(), 
				value.getClientContact(), 
				value.getDomains(), 
				value.getAppSvrAddress(), 
				value.getHost(), 
				value.getTrunkType(), 
				value.getPassword(), 
				value.getPort(), 
				value.getSmdiServerName(), 
				value.getSmdiVersion(), 
				value.getTerminalServerName(), 
				value.getUserName());
      return sp;
   }
   
   public static TrunkVoicemailServerDO toA2VoiceMailTrunkSystemProfile(VoiceMailTrunkSystemFeatureXLA value) {
      if(value == null){
         return null;
      }
      // host and trunkType are the final two arguments here, unlike in
      // fromA2VoiceMailTrunkSystemProfile where they precede the password.
      TrunkVoicemailServerDO sp = new TrunkVoicemailServerDO (value.getName(),
    		  value.getClientContact(), 
    		  value.getDomains(),
    		  value.getAppSvrAddress(),
			  value.getPassword(), 
			  value.getPort(), 
			  value.getSmdiServerName(), 
			  value.getSmdiVersion(), 
			  value.getTerminalServerName(), 
			  value.getUserName(),
			  value.getHost(), 
			  value.getTrunkType());
      return sp;
   }

   public static VoiceMailLineSystemFeatureXLA fromA2VoiceMailLineSystemProfile(LineVoicemailServerDO value) {
      if(value == null){
         return null;
      }
      // The thirteen arguments use the same order in both directions, ending with callMaxDuration,
      // host and lines.
      VoiceMailLineSystemFeatureXLA sp = new VoiceMailLineSystemFeatureXLA(value.getName(), 
      value.getClientContact(), 
      value.getDomains(),
      value.getAppSvrAddress(),
      value.getPassword(), 
      value.getPort(), 
      value.getSmdiServerName(), 
      value.getSmdiVersion(), 
      value.getTerminalServerName(), 
      value.getUserName(),
      value.getCallMaxDuration(),
      value.getHost(),
      value.getLines());
      return sp;
   }
   
   public static LineVoicemailServerDO toA2VoiceMailLineSystemProfile(VoiceMailLineSystemFeatureXLA value) {
      if(value == null){
         return null;
      }
      // This mirrors fromA2VoiceMailLineSystemProfile field for field, so a field added to one
      // side needs adding to both.
      LineVoicemailServerDO sp = new LineVoicemailServerDO (value.getName(),
            value.getClientContact(), 
            value.getDomains(),
            value.getAppSvrAddress(),
            value.getPassword(), 
            value.getPort(), 
            value.getSmdiServerName(), 
            value.getSmdiVersion(), 
            value.getTerminalServerName(), 
            value.getUserName(),
            value.getCallMaxDuration(),
            value.getHost(),
            value.getLines());
      return sp;
   }

   public static VoiceMailPrefixSystemFeatureXLA fromA2VoiceMailPrefixSystemProfile(PrefixVoicemailServerDO value) {
      if(value == null){
         return null;
      }
      // A prefix server carries only name, clientContact, domains and prefix.
      VoiceMailPrefixSystemFeatureXLA sp = new VoiceMailPrefixSystemFeatureXLA(value.getName(), 
      value.getClientContact(), 
      value.getDomains(),
      value.getPrefix());
      return sp;
   }
   
   public static PrefixVoicemailServerDO toA2VoiceMailPrefixSystemProfile(VoiceMailPrefixSystemFeatureXLA value) {
      if(value == null){
         return null;
      }
      PrefixVoicemailServerDO sp = new PrefixVoicemailServerDO(value.getName(), value.getClientContact(), value.getDomains(), value.getPrefix());
      return sp;
   }
   
   // Validate
	private static void validateVoiceMailSystemProfileDO(VoiceMailSystemProfileDO value) throws StrataWSException {
		// Name is the only required field for a system profile; null or "" is rejected, but a
		// whitespace-only name passes because only isEmpty is tested.
		if (value.getName() == null || value.getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: name");
		}
	}
	
	private static void validateVMHostDO(VMHostDO value) throws StrataWSException {
		if (value.getName() == null || value.getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: name");
		}
		if (value.getHost() == null || value.getHost().isEmpty()) {
			throw new StrataWSException("The field should not be empty: host");
		}
		// hostType is null-checked on its own before the allowed-value test, so the
		// equalsIgnoreCase calls below never run on null.
		if (value.getHostType() == null) {
			throw new StrataWSException("The field should not be empty: hostType");
		}else if( !( value.getHostType().equalsIgnoreCase("domain") || value.getHostType().equalsIgnoreCase("node"))){
			throw new StrataWSException( value.getHostType() +" is not supported for hostType. Supported types: [NODE,DOMAIN]");
		}
	}

	private static void validateSIPVoicemailServerDO(SIPVoicemailServerDO value) throws StrataWSException {
		if (value.getName() == null || value.getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: name");
		}
		if (value.getClientContact() == null || value.getClientContact().isEmpty()) {
			throw new StrataWSException("The field should not be empty: clientContact");
		}
		// For appSvrAddress and host the object must be non-null and its name non-empty; the name
		// is tested with isEmpty only.
		if (value.getAppSvrAddress() == null || value.getAppSvrAddress().getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: appSvrAddress");
		}
		// Only the first domain's name is checked. An empty array is rejected before index 0 is
		// read.
		if (value.getDomains() == null || value.getDomains().length == 0 || value.getDomains()[0].getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: domains");
		}
		// host is the last SIP rule, so a value missing both clientContact and host is reported
		// for clientContact.
		if (value.getHost() == null || value.getHost().getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: host");
		}
	}
	
	private static void validateTrunkVoicemailServerDO(TrunkVoicemailServerDO value) throws StrataWSException {
		if (value.getName() == null || value.getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: name");
		}
		// This null check must stay ahead of the trunkType test further down, which calls getName
		// on trunkType without its own null guard.
		if (value.getTrunkType() == null) {
			throw new StrataWSException("The field should not be empty: trunkType");
		}
		if (value.getClientContact() == null || value.getClientContact().isEmpty()) {
			throw new StrataWSException("The field should not be empty: clientContact");
		}
		if (value.getDomains() == null || value.getDomains().length == 0 || value.getDomains()[0].getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: domains");
		}
		// smdiServerName is only null-checked, so an empty string passes.
		if (value.getSmdiServerName() == null) {
			throw new StrataWSException("The field should not be empty: smdiServerName");
		}
		// Only pri_trunk and cas_trunk are accepted, in any letter case. For example, a trunkType
		// named "Pri_Trunk" passes, while any other name throws with that name in the message.
		if( !(value.getTrunkType().getName().equalsIgnoreCase("pri_trunk") || value.getTrunkType().getName().equalsIgnoreCase("cas_trunk"))){
			throw new StrataWSException( value.getTrunkType().getName() +" is not supported for trunkType. Supported types: [PRI_TRUNK,CAS_TRUNK]");
		}
		if (value.getHost() == null || value.getHost().getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: host");
		}
	}
	
	private static void validateLineVoicemailServerDO(LineVoicemailServerDO value) throws StrataWSException {
		if (value.getName() == null || value.getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: name");
		}
		if (value.getClientContact() == null || value.getClientContact().isEmpty()) {
			throw new StrataWSException("The field should not be empty: clientContact");
		}
		// callMaxDuration is only null-checked; its value and range are not inspected.
		if (value.getCallMaxDuration() == null ) {
			throw new StrataWSException("The field should not be empty: callMaxDuration");
		}
		if (value.getDomains() == null || value.getDomains().length == 0 || value.getDomains()[0].getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: domains");
		}
		// The line rules cover name, clientContact, callMaxDuration, domains and smdiServerName.
		if (value.getSmdiServerName() == null) {
			throw new StrataWSException("The field should not be empty: smdiServerName");
		}

	}
	
	private static void validatePrefixVoicemailServerDO(PrefixVoicemailServerDO value) throws StrataWSException {
		if (value.getName() == null || value.getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: name");
		}
		if (value.getClientContact() == null || value.getClientContact().isEmpty()) {
			throw new StrataWSException("The field should not be empty: clientContact");
		}
		if (value.getDomains() == null || value.getDomains().length == 0 || value.getDomains()[0].getName().isEmpty()) {
			throw new StrataWSException("The field should not be empty: domains");
		}
		// The prefix must be non-null and non-empty, unlike smdiServerName in the trunk and line
		// rules, which is only null-checked.
		if (value.getPrefix() == null || value.getPrefix().isEmpty()) {
			throw new StrataWSException("The field should not be empty: prefix");
		}
	}
	
	public static void validate(ProvisioningDataObject value) throws StrataWSException {
		// The first matching instanceof branch wins; a null value or any other subtype matches no
		// branch and returns without throwing.
		if (value instanceof VoiceMailSystemProfileDO) {
			validateVoiceMailSystemProfileDO((VoiceMailSystemProfileDO)value);
		}
		else if (value instanceof VMHostDO) {
			validateVMHostDO((VMHostDO)value);
		}
		else if (value instanceof SIPVoicemailServerDO) {
			validateSIPVoicemailServerDO((SIPVoicemailServerDO)value);
		}
		else if (value instanceof TrunkVoicemailServerDO) {
			validateTrunkVoicemailServerDO((TrunkVoicemailServerDO)value);
		}
		else if (value instanceof LineVoicemailServerDO) {
			validateLineVoicemailServerDO((LineVoicemailServerDO)value);
		}
		else if (value instanceof PrefixVoicemailServerDO) {
			validatePrefixVoicemailServerDO((PrefixVoicemailServerDO)value);
		}
	}

	public static void validateAttributes(String systemDataType, SystemDataEntity systemDataEntity) throws StrataWSException {
		// Type names match ignoring case. A null or unrecognised systemDataType runs no branch and
		// returns normally, while a recognised one requires a non-null systemDataEntity.
		if ("VOICEMAIL_HOST_SERVICE".equalsIgnoreCase(systemDataType)) { 
			validateVMSHostAttributes(systemDataEntity);
		}
		else if ("VOICEMAIL_SIP_SERVICE".equalsIgnoreCase(systemDataType)) { 
			validateVMSSIPAttributes(systemDataEntity);
		}
		else if ("VOICEMAIL_TRUNK_SERVICE".equalsIgnoreCase(systemDataType)) {
			validateVMSTrunkAttributes(systemDataEntity);
		}
		else if ("VOICEMAIL_LINE_SERVICE".equalsIgnoreCase(systemDataType)) { 
			validateVMSLineAttributes(systemDataEntity);
		}
		else if ("VOICEMAIL_PREFIX_SERVICE".equalsIgnoreCase(systemDataType)) {
			validateVMSPrefixAttributes(systemDataEntity);
		}
	}
	
	private static void validateVMSHostAttributes(SystemDataEntity systemDataEntity) throws StrataWSException {
		// A null or empty attribute array fails at once with one message listing every required
		// name for a host.
		if (systemDataEntity.getAttributes() == null || systemDataEntity.getAttributes().length == 0) {
			throw new StrataWSException("The following fields should be provided: [hostType,host]");
		}

		String[ ] strEntities = new String [systemDataEntity.getAttributes().length];
		
		// Only attribute names are gathered; the values are never looked at, so an attribute with
		// the right name and an empty value still passes.
		for(int i =0;i < systemDataEntity.getAttributes().length;i ++)	{
			strEntities[i] = systemDataEntity.getAttributes()[i].getName();
		}
		// List.contains uses equals, so attribute names must match exactly, including case, unlike
		// the type string above. Checks run in order; for example, attributes named only ["host"]
		// fail here on hostType.
		if (!Arrays.asList(strEntities).contains("hostType")) {
			throw new StrataWSException("The field should not be empty: hostType");
		}
		if (!Arrays.asList(strEntities).contains("host")) {
			throw new StrataWSException("The field should not be empty: host");
		}
	}
	
	private static void validateVMSSIPAttributes(SystemDataEntity systemDataEntity) throws StrataWSException {
		// A null or empty attribute array fails at once, listing all four required names.
		if (systemDataEntity.getAttributes() == null || systemDataEntity.getAttributes().length == 0) {
			throw new StrataWSException("The following fields should be provided: [clientContact,appSvrAddress,domains,host]");
		}

		String[ ] strEntities = new String [systemDataEntity.getAttributes().length];
		
		for(int i =0;i < systemDataEntity.getAttributes().length;i ++)	{
			strEntities[i] = systemDataEntity.getAttributes()[i].getName();
		}
		// clientContact, appSvrAddress, domains and host are checked in that order, so only the
		// first missing name is reported.
		if (!Arrays.asList(strEntities).contains("clientContact")) {
			throw new StrataWSException("The field should not be empty: clientContact");
		}
		if (!Arrays.asList(strEntities).contains("appSvrAddress")) {
			throw new StrataWSException("The field should not be empty: appSvrAddress");
		}
		if (!Arrays.asList(strEntities).contains("domains")) {
			throw new StrataWSException("The field should not be empty: domains");
		}
		if (!Arrays.asList(strEntities).contains("host")) {
			throw new StrataWSException("The field should not be empty: host");
		}
	}
	
private static void validateVMSTrunkAttributes(SystemDataEntity systemDataEntity) throws StrataWSException {
		// Five names are required for a trunk; the list in this message matches the order of the
		// checks that follow.
		if (systemDataEntity.getAttributes() == null || systemDataEntity.getAttributes().length == 0) {
			throw new StrataWSException("The following fields should be provided: [trunkType,clientContact,domains,smdiServerName,host]");
		}

		String[ ] strEntities = new String [systemDataEntity.getAttributes().length];
		
		for(int i =0;i < systemDataEntity.getAttributes().length;i ++)	{
			strEntities[i] = systemDataEntity.getAttributes()[i].getName();
		}
		// The trunk type's value is not checked against pri_trunk or cas_trunk here; that rule
		// exists only in validateTrunkVoicemailServerDO.
		if (!Arrays.asList(strEntities).contains("trunkType")) {
			throw new StrataWSException("The field should not be empty: trunkType");
		}
		if (!Arrays.asList(strEntities).contains("clientContact")) {
			throw new StrataWSException("The field should not be empty: clientContact");
		}
		if (!Arrays.asList(strEntities).contains("domains")) {
			throw new StrataWSException("The field should not be empty: domains");
		}
		if (!Arrays.asList(strEntities).contains("smdiServerName")) {
			throw new StrataWSException("The field should not be empty: smdiServerName");
		}
		if (!Arrays.asList(strEntities).contains("host")) {
			throw new StrataWSException("The field should not be empty: host");
		}
	}
	
	private static void validateVMSLineAttributes(SystemDataEntity systemDataEntity) throws StrataWSException {
		// The line rules require four attribute names and no host, which matches
		// validateLineVoicemailServerDO.
		if (systemDataEntity.getAttributes() == null || systemDataEntity.getAttributes().length == 0) {
			throw new StrataWSException("The following fields should be provided: [clientContact,callMaxDuration,domains,smdiServerName]");
		}

		String[ ] strEntities = new String [systemDataEntity.getAttributes().length];
		
		for(int i =0;i < systemDataEntity.getAttributes().length;i ++)	{
			strEntities[i] = systemDataEntity.getAttributes()[i].getName();
		}
		if (!Arrays.asList(strEntities).contains("clientContact")) {
			throw new StrataWSException("The field should not be empty: clientContact");
		}
		// Presence of the callMaxDuration name is enough; no duration value is parsed or bounded.
		if (!Arrays.asList(strEntities).contains("callMaxDuration")) {
			throw new StrataWSException("The field should not be empty: callMaxDuration");
		}
		if (!Arrays.asList(strEntities).contains("domains")) {
			throw new StrataWSException("The field should not be empty: domains");
		}
		if (!Arrays.asList(strEntities).contains("smdiServerName")) {
			throw new StrataWSException("The field should not be empty: smdiServerName");
		}
	}
	
	private static void validateVMSPrefixAttributes(SystemDataEntity systemDataEntity) throws StrataWSException {
		// A null or empty attribute array fails at once, listing all three required names.
		if (systemDataEntity.getAttributes() == null || systemDataEntity.getAttributes().length == 0) {
			throw new StrataWSException("The following fields should be provided: [clientContact,domains,prefix]");
		}

		String[ ] strEntities = new String [systemDataEntity.getAttributes().length];
		
		for(int i =0;i < systemDataEntity.getAttributes().length;i ++)	{
			strEntities[i] = systemDataEntity.getAttributes()[i].getName();
		}
		if (!Arrays.asList(strEntities).contains("clientContact")) {
			throw new StrataWSException("The field should not be empty: clientContact");
		}
		
		if (!Arrays.asList(strEntities).contains("domains")) {
			throw new StrataWSException("The field should not be empty: domains");
		}

		// prefix is the last check, so it is reported only once clientContact and domains are both
		// present.
		if (!Arrays.asList(strEntities).contains("prefix")) {
			throw new StrataWSException("The field should not be empty: prefix");
		}
	}
}
