/*
 * Converts a wake-up call service profile in both directions between WakeUpCallSP and
 * WakeUpCallSPDO, copying name, maximum retries and rescheduling duration. A null input gives
 * null.
 */
package strata.nortel.service.opi.translation;

import com.genband.ws.wakeup.WakeUpCallSPDO;

import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;

public class WUCTranslator {

	public static WakeUpCallSPDO toA2WakeUpCallProfile(WakeUpCallSP value) {
		if(value == null){
			return null;
		}
		WakeUpCallSPDO sp = new WakeUpCallSPDO(value.getName(),value.getMaxRetries(),value.getReschedulingDuration());
		return sp;
	}

	public static WakeUpCallSP fromA2WakeUpCallProfile(WakeUpCallSPDO value) {
		if(value == null){
			return null;
		}
		WakeUpCallSP sp = new WakeUpCallSP(value.getName(),value.getMaxRetries(),value.getReschedulingDuration());
		return sp;
	}

}
