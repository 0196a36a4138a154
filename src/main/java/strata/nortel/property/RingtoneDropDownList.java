/*
 * Lists the system ringtone profiles of a switch, sorted by name, for a drop-down in which each
 * entry pairs the profile object with its name. No validation message is built.
 */
package strata.nortel.property;

import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;

public class RingtoneDropDownList extends BasicParamSetPropertyType {
	static final long serialVersionUID = -9171311543105056312L;

	@Override
	protected SystemMessage buildSystemMessage(String value) { return null; }

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		HashMap ret = new HashMap();
		RingToneSystemProfileDO[] ringToneSystemProfileDOs = null;
		try {
			Integer pkSwitch = Integer.valueOf((String) value.getParam("PK_SWITCH"));
			ringToneSystemProfileDOs = OPIManager.getRingtoneServiceProfileAdminService().getAllSystemProfiles(pkSwitch);

			if (ringToneSystemProfileDOs != null) {
				for (RingToneSystemProfileDO ringToneSystemProfileDO : ringToneSystemProfileDOs) {
					// Each value is a two-element Vector holding the profile object first and its
					// name second; of several profiles sharing a name, only the last one returned
					// is kept.
					Vector v = new Vector(2);
					v.addElement(ringToneSystemProfileDO);
					v.addElement(ringToneSystemProfileDO.getName());
					ret.put(ringToneSystemProfileDO.getName(), v);
				}
			}
			// The TreeMap sorts the entries by profile name; on any failure the error is logged
			// and an empty map is returned instead.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "Error loading list of Ringtones!");
		}
		return new HashMap();
	}

	@Override
	protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        // Only a ParamSet context passes its parameters, PK_SWITCH included, through; any other
        // object gives an empty set.
        if (context instanceof ParamSet) { newContext = (ParamSet) context; }
        if (context == null) { return newContext; }
        return newContext;
	}
}
