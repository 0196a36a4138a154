package strata.pswitch.a2.dataSync;

import com.nortelnetworks.ws.cug.CUGGroupDO;

/**
 * A closed user group read from the AS together with the domain it was read from, which the
 * group's data object does not carry.
 */
public class CUGGroupDOWrapper {

	private CUGGroupDO cug;
	private String domain;

	public CUGGroupDOWrapper(CUGGroupDO cug, String domain) {
		this.cug = cug;
		this.domain = domain;
	}

	public CUGGroupDO getCUG() {
		return cug;
	}

	public String getDomain() {
		return domain;
	}
}
