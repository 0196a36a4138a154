package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.miscgroup.MiscGroupDO;

import strata.nortel.service.opi.vo.MiscGroup;

/**
 * Converts A2 miscellaneous groups to the strata value object. A null input gives null.
 */
public class MiscTranslator {

	public static MiscGroup toAPIGroup(MiscGroupDO groupDO) {
		if (groupDO == null) {
			return null;
		}
		MiscGroup group = new MiscGroup();
		group.setName(groupDO.getName());
		return group;
	}
}
