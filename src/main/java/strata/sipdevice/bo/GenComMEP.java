/*
 * Defines a SIP device definition that hides and locks a fixed set of setting names and group
 * names on templates whose firmware version parses above 10.0, and otherwise leaves everything
 * visible and editable. Two static lists hold those names. Template creation checks the group
 * list, and the visibility and editability overrides check the parameter list, each through the
 * same version test. The credential methods copy a subscriber's SIP URI and password from a
 * feature member into the device's Account settings, and the switch type decides which properties
 * are read. Every version test parses the template's firmware version id as a double, so a
 * non-numeric id makes these calls throw.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class GenComMEP extends SIPDeviceDef
{
	/**
	 * Setting names hidden and locked on templates past version 10.0. The list is public, static
	 * and mutable, so every instance shares it and any caller's change affects all later checks.
	 * Lookups use contains, so repeated names such as refreshTimeValue change no result.
	 */
	public static ArrayList<String> defaultInvisibleParameters = new ArrayList<String>();
	/**
	 * Group names matched against each template group's name in createTemplate. A match on a
	 * template above version 10.0 turns off all four smb and subscriber flags for that group.
	 */
	public static ArrayList<String> defaultInvisibleGroups = new ArrayList<String>();
	
	/**
	 * Runs once at class load, before any instance exists, so both lists are complete before the
	 * first override or template call.
	 */
	static
	{
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("clientConfigServerUrl");
		defaultInvisibleParameters.add("logoutOnRefreshFailure");
		defaultInvisibleParameters.add("loginExpirationGracePeriod");
		defaultInvisibleParameters.add("sipTransport");
		defaultInvisibleParameters.add("requiredSrtp");
		defaultInvisibleParameters.add("allowCellVoip");
		defaultInvisibleParameters.add("authName");
		defaultInvisibleParameters.add("disableCallTransfer");
		defaultInvisibleParameters.add("disableChangeMyStatus");
		defaultInvisibleParameters.add("dtmfInBand");
		defaultInvisibleParameters.add("dtmfMethod");
		defaultInvisibleParameters.add("enableAutoLogin");
		defaultInvisibleParameters.add("enableCommunityFind");
		defaultInvisibleParameters.add("enableCommunityIMPS");
		defaultInvisibleParameters.add("enabled");
		defaultInvisibleParameters.add("enableMessagesSMS");
		defaultInvisibleParameters.add("enablePRACK");
		defaultInvisibleParameters.add("enableRPort");
		defaultInvisibleParameters.add("enableSMS");
		defaultInvisibleParameters.add("globalIp");
		defaultInvisibleParameters.add("globalIp3G");
		defaultInvisibleParameters.add("ignoreSopiCertVerify");
		defaultInvisibleParameters.add("ignoreTlsCertVerify");
		defaultInvisibleParameters.add("ignoreWamCertVerify");
		defaultInvisibleParameters.add("incomingCalls");
		defaultInvisibleParameters.add("keepAliveCellInterval");
		defaultInvisibleParameters.add("keepAliveWifiInterval");
		defaultInvisibleParameters.add("keepBgAlive");
		defaultInvisibleParameters.add("keepBgAlive3G");
		defaultInvisibleParameters.add("mediaPrivateIp");
		defaultInvisibleParameters.add("mediaPrivateIp3G");
		defaultInvisibleParameters.add("mobileDataCallingMode");
		defaultInvisibleParameters.add("portRtp");
		defaultInvisibleParameters.add("publishRefresh");
		defaultInvisibleParameters.add("regRefresh");
		defaultInvisibleParameters.add("regRefresh3G");
		defaultInvisibleParameters.add("singleRegister");
		defaultInvisibleParameters.add("std:deviceAgeDay");
		defaultInvisibleParameters.add("std:locale:default");
		defaultInvisibleParameters.add("std:locale:override");
		defaultInvisibleParameters.add("StunServer");
		defaultInvisibleParameters.add("subscribeRefresh");
		defaultInvisibleParameters.add("suppressCellularData");
		defaultInvisibleParameters.add("suppressCellVoip");
		defaultInvisibleParameters.add("useCellularData");
		defaultInvisibleParameters.add("useDns");
		defaultInvisibleParameters.add("useICE");
		defaultInvisibleParameters.add("useICE3G");
		defaultInvisibleParameters.add("useQoS");
		defaultInvisibleParameters.add("useStun");
		defaultInvisibleParameters.add("useStun3G");
		defaultInvisibleParameters.add("useVAD");
		defaultInvisibleParameters.add("useVbr");
		defaultInvisibleParameters.add("strictSdpPort");
		defaultInvisibleParameters.add("CustomAttribute1");
		defaultInvisibleParameters.add("CustomAttribute2");
		defaultInvisibleParameters.add("CustomAttribute3");
		defaultInvisibleParameters.add("CustomAttribute4");
		defaultInvisibleParameters.add("CustomAttribute5");
		defaultInvisibleParameters.add("CustomAttribute6");
		defaultInvisibleParameters.add("CustomAttribute7");
		defaultInvisibleParameters.add("CustomAttribute8");
		defaultInvisibleParameters.add("CustomAttribute9");
		defaultInvisibleParameters.add("CustomAttribute10");
		defaultInvisibleParameters.add("CustomAttribute11");
		defaultInvisibleParameters.add("CustomAttribute12");
		defaultInvisibleParameters.add("CustomAttribute13");
		defaultInvisibleParameters.add("CustomAttribute14");
		defaultInvisibleParameters.add("CustomAttribute15");
		defaultInvisibleParameters.add("CustomAttribute16");
		defaultInvisibleParameters.add("CustomAttribute17");
		defaultInvisibleParameters.add("CustomAttribute18");
		defaultInvisibleParameters.add("CustomAttribute19");
		defaultInvisibleParameters.add("CustomAttribute20");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("refreshTimeValue");
		defaultInvisibleParameters.add("useTscf");
		defaultInvisibleParameters.add("tscfServer");
		defaultInvisibleParameters.add("tscfTransport");
		defaultInvisibleParameters.add("tscfMediaRedundancyFactor");
		defaultInvisibleParameters.add("tscfMediaUseLoadBalancing");
		defaultInvisibleParameters.add("enableCodecCellSILK8000");
		defaultInvisibleParameters.add("enableCodecCellG729");
		defaultInvisibleParameters.add("enableCodecCellG711u");
		defaultInvisibleParameters.add("enableCodecCellG711a");
		defaultInvisibleParameters.add("enableCodecCellG722");
		defaultInvisibleParameters.add("enableCodecCellILBC");
		defaultInvisibleParameters.add("enableCodecCellGSM");
		defaultInvisibleParameters.add("enableCodecCellH264");
		defaultInvisibleParameters.add("enableCodecCellVP8");
		defaultInvisibleParameters.add("enableCodecCellOPUS48000");
		defaultInvisibleParameters.add("enableCodecCellSILK24000");
		defaultInvisibleParameters.add("enableCodecCellSILK16000");
		defaultInvisibleParameters.add("enableCodecWifiSILK16000");
		defaultInvisibleParameters.add("enableCodecWifiSILK8000");
		defaultInvisibleParameters.add("enableCodecWifiG722");
		defaultInvisibleParameters.add("enableCodecWifiG711u");
		defaultInvisibleParameters.add("enableCodecWifiG711a");
		defaultInvisibleParameters.add("enableCodecWifiG729");
		defaultInvisibleParameters.add("enableCodecWifiILBC");
		defaultInvisibleParameters.add("enableCodecWifiGSM");
		defaultInvisibleParameters.add("enableCodecWifiH264");
		defaultInvisibleParameters.add("enableCodecWifiVP8");
		defaultInvisibleParameters.add("enableCodecWifiOPUS48000");
		defaultInvisibleParameters.add("enableCodecWifiSILK24000");
		defaultInvisibleParameters.add("std:ldap:server");
		defaultInvisibleParameters.add("std:ldap:bindDN");
		defaultInvisibleParameters.add("std:ldap:baseDN");
		defaultInvisibleParameters.add("std:ldap:filter");
		defaultInvisibleParameters.add("std:ldap:domain");
		defaultInvisibleParameters.add("std:ldap:user");
		defaultInvisibleParameters.add("logserver:url");
		defaultInvisibleParameters.add("std:logserver:user");
		defaultInvisibleParameters.add("std:logserver:password");
		defaultInvisibleParameters.add("std:logserver:enable");
		defaultInvisibleParameters.add("desk.licenseKey");
		defaultInvisibleParameters.add("specify_all_codecs_in_offer_answer");
		defaultInvisibleParameters.add("honor_first_codec");
		defaultInvisibleParameters.add("maximum_time_before_refresing_dns_results_in_seconds");
		defaultInvisibleParameters.add("desk.codecs.g711a.enable");
		defaultInvisibleParameters.add("desk.codecs.g711u.enable");
		defaultInvisibleParameters.add("desk.codecs.g722.enable");
		defaultInvisibleParameters.add("desk.codecs.g729.enable");
		defaultInvisibleParameters.add("desk.codecs.h263_1998.enable");
		defaultInvisibleParameters.add("desk.codecs.h264.enable");
		defaultInvisibleParameters.add("desk.codecs.ilbc.enable");
		defaultInvisibleParameters.add("desk.codecs.opus.enable");
		defaultInvisibleParameters.add("desk.codecs.silk_nb.enable");
		defaultInvisibleParameters.add("desk.codecs.silk_wb.enable");
		defaultInvisibleParameters.add("desk.codecs.silk_swb.enable");
		defaultInvisibleParameters.add("desk.codecs.vp8.enable");
		defaultInvisibleParameters.add("desk.codec.h263.enable");
		defaultInvisibleParameters.add("enable_CIF");
		defaultInvisibleParameters.add("enable_sprop_params");
		defaultInvisibleParameters.add("remote_default_profile");
		defaultInvisibleParameters.add("code_check_initial_t_s");
		defaultInvisibleParameters.add("config_check_initial_t_s");
		defaultInvisibleParameters.add("deks.browsertab1.title");
		defaultInvisibleParameters.add("deks.browsertab2.title");
		defaultInvisibleParameters.add("deks.browsertab3.title");
		defaultInvisibleParameters.add("desk.browsertab1.enable");
		defaultInvisibleParameters.add("desk.browsertab1.url");
		defaultInvisibleParameters.add("desk.browsertab2.enable");
		defaultInvisibleParameters.add("desk.browsertab2.url");
		defaultInvisibleParameters.add("desk.browsertab3.enable");
		defaultInvisibleParameters.add("desk.browsertab3.url");
		defaultInvisibleParameters.add("desk.maxConcurrentCalls");
		defaultInvisibleParameters.add("desk.enablePresence");
		defaultInvisibleParameters.add("desk.enableMessagesIM");
		defaultInvisibleParameters.add("desk.subscribe_to_mwi");
		defaultInvisibleParameters.add("do_not_show_domains");
		defaultInvisibleParameters.add("dtmf_inband");
		defaultInvisibleParameters.add("dtmf_outofband");
		defaultInvisibleParameters.add("dtmf_sip_info");
		defaultInvisibleParameters.add("show_foreign_domains");
		defaultInvisibleParameters.add("update_check_t1_s");
		defaultInvisibleParameters.add("hold_over_time_in_ms");
		defaultInvisibleParameters.add("rtcp_timer_in_ms");
		defaultInvisibleParameters.add("rtp_timer_in_ms");
		defaultInvisibleParameters.add("timer_enabled");
		defaultInvisibleParameters.add("allow_ipv6");
		defaultInvisibleParameters.add("authorization_username");
		defaultInvisibleParameters.add("default_session_refresh_interval_in_seconds");
		defaultInvisibleParameters.add("desk.enable.SRTP");
		defaultInvisibleParameters.add("desk.transport");
		defaultInvisibleParameters.add("digit_map_timer_critical");
		defaultInvisibleParameters.add("enable_session_timer");
		defaultInvisibleParameters.add("firewall_server_password");
		defaultInvisibleParameters.add("firewall_server_username");
		defaultInvisibleParameters.add("firewall_traversal_mode");
		defaultInvisibleParameters.add("firewall_traversal_server");
		defaultInvisibleParameters.add("listen_sip_port");
		defaultInvisibleParameters.add("maximum_time_before_reregistration_in_seconds");
		defaultInvisibleParameters.add("message_waiting_maximum_time_before_resubscribe_in_seconds");
		defaultInvisibleParameters.add("message_waiting_minimum_time_before_resubscribe_in_seconds");
		defaultInvisibleParameters.add("message_waiting_refresh_interval_in_seconds");
		defaultInvisibleParameters.add("minimum_time_before_reregistration_in_seconds");
		defaultInvisibleParameters.add("override_outbound_proxy");
		defaultInvisibleParameters.add("override_sip_listen_port");
		defaultInvisibleParameters.add("port_range_enable");
		defaultInvisibleParameters.add("port_range_max");
		defaultInvisibleParameters.add("port_range_min");
		defaultInvisibleParameters.add("prefered_session_fresher");
		defaultInvisibleParameters.add("presence_operating_mode");
		defaultInvisibleParameters.add("presence_server_refresh_interval_in_seconds");
		defaultInvisibleParameters.add("protocol");
		defaultInvisibleParameters.add("register");
		defaultInvisibleParameters.add("reregister_in_seconds");
		defaultInvisibleParameters.add("send_sip_keep_alive_messages");
		defaultInvisibleParameters.add("sip_tcp_port_keep_alive_time_in_seconds");
		defaultInvisibleParameters.add("sip_udp_port_keep_alive_time_in_seconds");
		defaultInvisibleParameters.add("use_old_style_hold");
		defaultInvisibleParameters.add("use_outbound_proxy");
		defaultInvisibleParameters.add("use_proxy_for_outbound_calls");
		defaultInvisibleParameters.add("use_rport");
		defaultInvisibleParameters.add("anonymous_use_privacy_header_only");
		defaultInvisibleParameters.add("std:upgrade:mac:url");
		defaultInvisibleParameters.add("std:upgrade:mac:version");
		defaultInvisibleParameters.add("std:upgrade:mandatory");
	
		// Group names, unlike the parameter names above, are checked only when a template is
		// created, not per setting.
		defaultInvisibleGroups.add("Login Response");
		defaultInvisibleGroups.add("TSM");
		defaultInvisibleGroups.add("Cell Codecs");
		defaultInvisibleGroups.add("Wifi Codecs");
		defaultInvisibleGroups.add("LDAP");
		defaultInvisibleGroups.add("Simplified Client Debug Logs");
		defaultInvisibleGroups.add("Codecs");
		defaultInvisibleGroups.add("RTP");
		defaultInvisibleGroups.add("Upgrade");
	}
	
	// Class Constructors.
	public GenComMEP()
	{
	}
   
	/**
	 * Hands the key to the superclass; createTemplate later reads the device code and firmware
	 * version through getKey().
	 */
	public GenComMEP(SIPDeviceDefBOKey key)
	{
		super(key);
	}
   	
	/**
	 * Parses the firmware version id as a double and returns true only when it is strictly greater
	 * than 10.0: "10.5" gives true, while "10" and "9.8" give false. A null id throws
	 * NullPointerException and a value such as "10.1.2" throws NumberFormatException from
	 * Double.parseDouble, and the exception reaches every caller.
	 */
	private boolean isVersion10OrHigher(SIPDeviceTemplate template)
	{
		Double firmwareVersion = Double.parseDouble(template.getFirmwareVersionId());
		if (firmwareVersion > 10.0)
			return true;
		return false;
	}
   	/**
   	 * Returns true for any setting and group. In this class, hiding is done only through the flags
   	 * written by the two override methods and by createTemplate.
   	 */
   	@Override
   	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group)
   	{
   		return true;
   	}
   	
   	/**
   	 * Both smb and subscriber visibility are written on every call, so a setting hidden earlier
   	 * becomes visible again once its name or version no longer matches. Example: version "11" with
   	 * name "useStun" hides the setting, and version "9" with the same name shows it.
   	 */
   	@Override
	public void setOrOverrideVisibility(SIPDeviceTemplateSetting setting)
   	{
   		// The version test is evaluated first, so the firmware id is parsed for every setting,
   		// even one whose name is not listed, and a bad id throws before the list is consulted.
   		if (isVersion10OrHigher(setting.getTemplate())&&defaultInvisibleParameters.contains(setting.getName())==true)
		{
			setting.smbVisible = false;
			setting.subscriberVisible = false;
		}
   		else
   		{
   			setting.smbVisible = true;
			setting.subscriberVisible = true;
   		}
   	}
   	
   	/**
   	 * Mirrors setOrOverrideVisibility with the same condition, so a hidden setting is also locked
   	 * and a shown one unlocked. Changing the condition in one method but not the other would leave
   	 * hidden settings editable or visible ones locked.
   	 */
   	@Override
	public void setOrOverrideEditability(SIPDeviceTemplateSetting setting)
   	{
   		if (isVersion10OrHigher(setting.getTemplate())&&defaultInvisibleParameters.contains(setting.getName())==true)
		{
			setting.smbEditable = false;
			setting.subscriberEditable = false;
		}
   		else
   		{
   			setting.smbEditable = true;
			setting.subscriberEditable = true;
   		}
   	}
   
   	/**
   	 * Writes the full uri to the Account group's userName setting and StringUtil.getDomain(uri) to
   	 * sipDomain. sipUserName receives StringUtil.getDomainUser(uri) only when the Account group
   	 * has both sipUserName and the "Set sipUserName from GVPP-PS" flag setting and that flag's
   	 * value equals "true". Only in that case is true returned.
   	 */
   	@Override
   	public boolean setSIPUser(int lineNumber, String uri, SIPDeviceInstance device) throws PropertyTypeException
	{
	   	String groupCode = "";
	   	if (lineNumber == 0)
	   	{
	   		lineNumber = 1;
	   	}
	   	groupCode = "Account";
	   	String sipUserName = "sipUserName";
	   	String domain = "sipDomain";
	   	String username =  "userName";
	   	String setSIPUserName =  "Set sipUserName from GVPP-PS";
	   	SIPDeviceInstanceSetting sdiSIPUName = device.findSetting(groupCode, sipUserName);
	   	SIPDeviceInstanceSetting sdiSetSIPUName = device.findSetting(groupCode, setSIPUserName);
		SIPDeviceInstanceSetting sdiUName = device.findSetting(groupCode, username);	   
		SIPDeviceInstanceSetting sdiDomain = device.findSetting(groupCode, domain);
			
		// These two writes come before the flag check, so they take effect even when the method
		// later returns false.
		sdiDomain.setValue(StringUtil.getDomain(uri));
		sdiUName.setValue(uri);

		// valueEquals("true") is the only value that enables the write; any other flag value
		// leaves sipUserName untouched.
		if (sdiSIPUName != null && sdiSetSIPUName != null && sdiSetSIPUName.valueEquals("true"))
		{
			sdiSIPUName.setValue(StringUtil.getDomainUser(uri));
			return true;
		}
		return false;
   	}

   	/**
   	 * Builds one template group per group definition, in the order the groups collection iterates.
   	 * Each group is linked back to the new template, to its definition, and to this definition's
   	 * device code and firmware version.
   	 */
   	@Override
   	public SIPDeviceTemplate createTemplate()
   	{
   		SIPDeviceTemplate template = new SIPDeviceTemplate();
   		template.deviceCode = getKey().getDeviceCode();
   		template.firmwareVersion = getKey().firmwareVersion;
		template.deviceDef = this;
		// The raw Iterator requires the cast below, so any element that is not a SIPDeviceGroupDef
		// throws ClassCastException.
		for (Iterator iter = groups.iterator(); iter.hasNext();)
		{
			SIPDeviceGroupDef gDef = (SIPDeviceGroupDef) iter.next();
			SIPDeviceTemplateGroup tGrp = new SIPDeviceTemplateGroup();
			tGrp.deviceGroupDef = gDef;
   		    tGrp.defGroupID = gDef.getGroupID();
   		    tGrp.deviceCode = getDeviceCode();
   		    tGrp.firmwareVersion = getFirmwareVersion();
			tGrp.template = template;
		   	// All four flags move together. A listed group on a template above 10.0 is hidden and
		   	// locked for both smb and subscriber, and any other group is fully open.
		   	if (isVersion10OrHigher(template)&&defaultInvisibleGroups.contains(tGrp.getName())==true)
			{
				tGrp.smbVisible = false;
				tGrp.smbEditable = false;
				tGrp.subscriberVisible = false;
				tGrp.subscriberEditable = false;
			}
			else
			{
				tGrp.smbVisible = true;
				tGrp.smbEditable = true;
				tGrp.subscriberVisible = true;
				tGrp.subscriberEditable = true;
			}
	  		tGrp.template = template;
			// Parent flags are set to true whichever branch ran above.
			tGrp.parentVisible = true; 
			tGrp.parentEditable = true;
			// The group is already in template.groups by the time addGroup and addSettings are
			// called with it.
			template.groups.add(tGrp);
			addGroup(gDef, tGrp);
			addSettings(gDef, tGrp);
		}
		return template;
   	}
   	
   	/**
   	 * Needs both sipPassword and the "Set sipPassword from GVPP-PS" flag setting in the Account
   	 * group, with the flag equal to "true". Then the password goes to sipPassword and, if present,
   	 * to the plain password setting, and true is returned. Otherwise nothing is written, unlike
   	 * setSIPUser, which always writes userName and sipDomain.
   	 */
   	@Override
   	public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device) throws PropertyTypeException
   	{
   		
       	String groupCode = "";
	   	if (lineNumber == 0)
	   	{
	   			lineNumber = 1;
	   	}
	   	groupCode = "Account"; 
	   	String settingCode = "sipPassword";
	   	String setSIPPassword = "Set sipPassword from GVPP-PS";
	   	String pword = "password";
	   	SIPDeviceInstanceSetting sdiSIPPWord = device.findSetting(groupCode, settingCode);
	   	SIPDeviceInstanceSetting sdiSetSIPPWord = device.findSetting(groupCode, setSIPPassword);
	   	SIPDeviceInstanceSetting sdiPWord = device.findSetting(groupCode,pword);
	   	if (sdiSIPPWord != null && sdiSetSIPPWord != null && sdiSetSIPPWord.valueEquals("true"))
		{
			sdiSIPPWord.setValue(password);
			// The plain password setting is optional, and whether it exists does not change the
			// return value.
			if (sdiPWord != null)
				sdiPWord.setValue(password);
			return true;
		}
		return false;
   	}
   	
   	/**
   	 * Dispatches on the switch type: DMS100 reads SIP_DATA properties, A2 reads USER properties,
   	 * and any other switch type or feature code writes nothing. The results of the two setter
   	 * calls are discarded, so the method returns true in every case that does not throw.
   	 */
   	@Override
   	public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device)  throws PropertyTypeException
   	{
   		if ("DMS100".equals(fm.getSwitchTypeCode()))
   		{
   			if (fm.getFeatureCode().equals("SIP_DATA"))
   			{
   				String uri = fm.getPropertyValue("SIP_URI");
   				setSIPUser(lineNumber, uri, device);
   				String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
   				String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");
   				// The PMC password is used unless it is the empty string. Since "".equals(null) is
   				// false, a null PMC value is passed on rather than falling back to SIP_PASSWD.
   				setSIPPassword(lineNumber, "".equals(sipPmcPasswd) ? sipPasswd : sipPmcPasswd, device);
   			}
   		}
   		else if ("A2".equals(fm.getSwitchTypeCode()))
   		{
   			if (fm.getFeatureCode().equals("USER"))
			{
				// The user is built as USERNAME@DOMAIN: for example, "u1" and "d1" give "u1@d1",
				// which setSIPUser then passes to StringUtil.getDomain and getDomainUser.
				String user = fm.getPropertyValue("USERNAME") + "@" + fm.getPropertyValue("DOMAIN");
				setSIPUser(lineNumber, user, device);
				String pw = fm.getPropertyValue("PASSWORD");
	   			String pmcPasswd = fm.getPropertyValue("PMC_PASSWORD");
   				// Applies the same PMC-first rule as the DMS100 branch: only an empty PMC_PASSWORD
   				// falls back to PASSWORD.
   				setSIPPassword(lineNumber, "".equals(pmcPasswd) ? pw : pmcPasswd, device);
			}
   		}
   		return true;
	}
}
