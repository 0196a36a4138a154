package strata.pswitch.a2;

import java.util.Map;

import com.nortelnetworks.ims.opi.ServicePackage;
import com.nortelnetworks.ws.serviceset.ServiceSetDO;

import strata.util.ParserException;

/**
 * Stores the service packages of each A2 domain, read by A2DataSyncJob either through OPI
 * (ServicePackage) or through the ServiceSetAdmin service (ServiceSetDO), as ServicePackages[i].
 */
public class ServicePackageParser extends A2DomainListParser {

	public void parse(Map map) throws ParserException {
		parse(map, "ServicePackages", "Service Package", new String[] { "A2_DOMAIN_SERVICE_PACKAGE" });
	}

	@Override
	protected String[][] getEntries(Object items) {
		Object[] packages = items == null ? new Object[0] : (Object[]) items;
		String[][] entries = new String[packages.length][];
		for (int i = 0; i < packages.length; i++) {
			String name = packages[i] instanceof ServicePackage ? ((ServicePackage) packages[i]).getName()
					: ((ServiceSetDO) packages[i]).getName();
			entries[i] = new String[] { name, null };
		}
		return entries;
	}
}
