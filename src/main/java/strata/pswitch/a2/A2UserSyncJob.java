package strata.pswitch.a2;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import opi.OPI;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.OE;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.CollectorException;
import strata.util.StringUtil;

/**
 * Imports the users of an A2 switch again from the AS (parameters Switch and A2DOMAIN): every
 * user the database holds for the switch, or for the domain when one is given, is read from the
 * AS and its station stored through A2Collector. processUser does the same for one user.
 */
public class A2UserSyncJob extends AbstractA2DataSyncJob {

	private String domainName = null;
	private boolean isSwitchSync = true;
	private A2Collector collector = null;

	public A2UserSyncJob() {
		super();
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setTargetA2(SwitchSummary a2Summary) {
		this.targetA2Summary = a2Summary;
	}

	/**
	 * A switch sync stores the users as read; otherwise they are only verified against the
	 * database.
	 */
	public void setIsSwitchSync(boolean isSwitchSync) {
		this.isSwitchSync = isSwitchSync;
	}

	public A2Collector getCollector() {
		return collector;
	}

	@Override
	public Object processOPICommand(OPI opi, String domain) throws RemoteException, BOException {
		if (domain != null && !domain.trim().equals("")) {
			domainName = domain;
		}
		List<String> users = new ArrayList<String>();
		// a disconnected line keeps its OE, every version of its station inactive (2), while the AS holds
		// no user of it any more
		BOCollection oes = BO.readCollection(OE.class, "pk_switch = " + targetA2Summary.getPkSwitch()
				+ " AND NOT EXISTS (SELECT 1 FROM IN_STATION s WHERE s.OE_SID = IN_OE.OE_SID HAVING MIN(s.STATUS_CODE) = 2)");
		for (Iterator i = oes.iterator(); i.hasNext();) {
			String code = ((OE) i.next()).getCode();
			if (code != null && code.indexOf('@') > 0 && (StringUtil.isEmpty(domainName) || domainName.equals(StringUtil.getDomain(code)))) {
				users.add(code);
			}
		}
		// an OE no line in force holds (no station version active, 1) names a user only when the AS holds
		// it: a line's checks store each OE it is given (USER gives one before its DOMAIN), a saved order's
		// new line is on the AS only once the order runs, and a discarded order leaves its line's OE
		BOCollection free = BO.readCollection(OE.class, "pk_switch = " + targetA2Summary.getPkSwitch()
				+ " AND NOT EXISTS (SELECT 1 FROM IN_STATION s WHERE s.OE_SID = IN_OE.OE_SID AND s.STATUS_CODE = 1)");
		for (Iterator i = free.iterator(); i.hasNext();) {
			String code = ((OE) i.next()).getCode();
			try {
				if (users.contains(code) && OPIServiceManager.getUserAdminService(targetA2Summary).getUser(new UserNaturalKeyDO(code)) == null) {
					users.remove(code);
				}
			} catch (ProvisioningException e) {
				Log.info("User " + code + " of no line is not on AS " + targetA2Summary.getSwitchId() + ": not imported");
				users.remove(code);
			}
		}
		Log.info("Importing " + users.size() + " users from AS " + targetA2Summary.getSwitchId());
		try {
			collect(users.toArray(new String[users.size()]));
		} catch (CollectorException e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Imports one user (user@domain) from the AS.
	 */
	public void processUser(SwitchSummary a2Summary, String userName) throws CollectorException {
		targetA2Summary = a2Summary;
		collect(new String[] { userName });
	}

	private void collect(String[] users) throws CollectorException {
		collector = new A2Collector(targetA2Summary, users, statusListener);
		collector.setVerify(!isSwitchSync);
		collector.collect(this);
	}
}
