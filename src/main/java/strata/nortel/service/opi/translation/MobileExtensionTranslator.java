/*
 * Converts mobile-extension system profiles between the service value object and the web-service
 * DO in both directions, and prepares a DO before use by filling defaults and checking required
 * fields. In the outbound direction, each of the three mode strings is wrapped in its own
 * name-carrying DO object. In the inbound direction, those mode objects are unwrapped back to
 * their names. validate changes the DO passed to it in place, and it is the only method here that
 * supplies the three mode objects when they are missing.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.mobextn.AutoCallParkModeNKDO;
import com.nortelnetworks.ws.mobextn.MobExtnSAIMSRCCModeNKDO;
import com.nortelnetworks.ws.mobextn.MobExtnSSLRCCModeNKDO;
import com.nortelnetworks.ws.mobextn.MobileExtensionSystemProfileDO;

import java.rmi.RemoteException;

import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;
import strata.util.StringUtil;

public class MobileExtensionTranslator {
	
	/**
	 * Converts a MobileExtensionSystemProfile to a MobileExtensionSystemProfileDO 
	 */
	public static MobileExtensionSystemProfileDO toA2MobileExtensionSystemProfile(MobileExtensionSystemProfile value){
		// A null profile gives a null DO rather than an exception.
		if (value == null) return null;
		
		// Each wrapper carries only a name, so a null mode string still produces a non-null
		// wrapper whose name is null.
		AutoCallParkModeNKDO autoCallParkMode = new AutoCallParkModeNKDO();
		autoCallParkMode.setName(value.getAutoCallParkMode());
		MobExtnSAIMSRCCModeNKDO saimsRCCMode = new MobExtnSAIMSRCCModeNKDO();
		saimsRCCMode.setName(value.getSaimsRCCMode());
		MobExtnSSLRCCModeNKDO sslRCCMode = new MobExtnSSLRCCModeNKDO();
		sslRCCMode.setName(value.getSslRCCMode());
		
		// Arguments are positional and must follow the DO constructor's parameter order exactly,
		// because several adjacent parameters share a type and a swap would still compile.
		MobileExtensionSystemProfileDO sp = new MobileExtensionSystemProfileDO(
				value.getName(),
				value.isAnyRegisteredClientEnabled(),
				value.isAutoCallParkAllCalls(),
				value.isAutoCallParkEnabled(),
				autoCallParkMode,
				value.isAutoCallParkPrefixReceived(),
				value.isCallClearingEnabled(),
				value.isClientControlledCallDispositionEnabled(),
				value.isFixedDeviceEnabled(),
				value.getMaxAutoParkedCalls(),
				value.getMaxDuration(),
				value.isMobileDeviceEnabled(),
				saimsRCCMode,
				sslRCCMode,
				value.isVoipEnabled(),
				value.getVoipTerminationResponseTimer());
		
		return sp;
	}

	/** 
	 * Converts a MobileExtensionSystemProfileDO to a MobileExtensionSystemProfile
	 */
	public static MobileExtensionSystemProfile fromA2MobileExtensionSystemProfile(MobileExtensionSystemProfileDO value){
		if (value == null) return null;

		// The three mode objects are dereferenced without checks, so the DO must already hold
		// non-null modes, as validate ensures.
		MobileExtensionSystemProfile sp = new MobileExtensionSystemProfile(
				value.getName(),
				value.isAnyRegisteredClientEnabled(),
				value.isAutoCallParkAllCalls(),
				value.isAutoCallParkEnabled(),
				value.getAutoCallParkMode().getName(),
				value.isAutoCallParkPrefixReceived(),
				value.isCallClearingEnabled(),
				value.isClientControlledCallDispositionEnabled(),
				value.isFixedDeviceEnabled(),
				value.getMaxAutoParkedCalls(),
				value.getMaxDuration(),
				value.isMobileDeviceEnabled(),
				value.getSaimsRCCMode().getName(),
				value.getSslRCCMode().getName(),
				value.isVoipEnabled(),
				value.getVoipTerminationResponseTimer());
		
		return sp;
	}
	
	/**
	 * Fills missing modes with defaults, requires maxAutoParkedCalls and maxDuration, and sets a
	 * missing VoIP termination response timer to 0.
	 */
	public static void validate (MobileExtensionSystemProfileDO value) throws java.rmi.RemoteException{
		//setup default if it's null
		if (value.getAutoCallParkMode() == null){
			AutoCallParkModeNKDO autoCallParkMode = new AutoCallParkModeNKDO();
			autoCallParkMode.setName("Answer");
			value.setAutoCallParkMode(autoCallParkMode);
		}
		if (value.getSaimsRCCMode() == null){
			MobExtnSAIMSRCCModeNKDO saimsRCCMode = new MobExtnSAIMSRCCModeNKDO();
			saimsRCCMode.setName("none_selected");
			value.setSaimsRCCMode(saimsRCCMode);
		}
		if (value.getSslRCCMode() == null){
			MobExtnSSLRCCModeNKDO sslRCCMode = new MobExtnSSLRCCModeNKDO();
			sslRCCMode.setName("none_selected");
			value.setSslRCCMode(sslRCCMode);
		}
		
		//validate required values
		if (StringUtil.isEmpty(value.getMaxAutoParkedCalls())){
			// The checks form an else-if chain, so only the first missing required value is
			// reported; if both are empty, the message names maxAutoParkedCalls.
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"maxAutoParkedCalls"});
			RemoteException re =  new RemoteException(message.toString());
			throw re;
		} else if (StringUtil.isEmpty(value.getMaxDuration())){
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"maxDuration"});
			RemoteException re =  new RemoteException(message.toString());
			throw re;
		} else if (StringUtil.isEmpty(value.getVoipTerminationResponseTimer())){
			// This is reached only when both required values are present, and it replaces an empty
			// timer with 0.
			value.setVoipTerminationResponseTimer(0);
		}
		
	}
	
}
