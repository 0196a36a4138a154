package strata.common.service.admin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.PersisterException;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Knows the objects that refer to a customer and must go before the customer itself can be
 * deleted (AdminServiceImpl.getExplicitCustomerDependencies / getImplicitCustomerDependencies /
 * purgeCustomerReference, CustomerDeletionJob).
 *
 * Explicit dependencies are shown to the user before a customer is deleted; implicit ones are
 * removed without asking. The resource pool dependency (CUST_RESC_POOL_DEPENDENCY) only hands the
 * customer's end points back to the pool.
 */
public class CustomerDependencyManager {

	private static CustomerDependencyManager instance;

	private Map<String, CustomerDependency> dependencies = new LinkedHashMap<String, CustomerDependency>();

	public static synchronized CustomerDependencyManager instance() {
		if (instance == null) {
			instance = new CustomerDependencyManager();
		}
		return instance;
	}

	private CustomerDependencyManager() {
		// explicit: listed to the user, by deletion sequence
		add(new CustomerDependency("CUST_STATION_DEPENDENCY", "CUST_DEP_STATION", 10, true, "IN_STATION", false));
		add(new CustomerDependency("CUST_SUBSCRIBER_DEPENDENCY", "CUST_DEP_SUBSCRIBER", 20, true, "IN_SUBSCRIBER", false));
		add(new CustomerDependency("CUST_GROUP_DEPENDENCY", "CUST_DEP_GROUP", 30, true, "IN_GROUP", false));
		add(new CustomerDependency("CUST_ORDER_DEPENDENCY", "CUST_DEP_ORDER", 40, true, "SA_ORDER", false));
		add(new CustomerDependency("CUST_HOTEL_DEPENDENCY", "CUST_DEP_HOTEL", 50, true, "IN_HOTEL", false));
		add(new CustomerDependency("CUST_DOMAIN_DEPENDENCY", "CUST_DEP_DOMAIN", 60, true, "IN_A2_DOMAIN", false));
		add(new CustomerDependency("CUST_USER_DEPENDENCY", "CUST_DEP_USER", 70, true, "AD_USER", false));
		add(new CustomerDependency("CUST_RESC_POOL_DEPENDENCY", "CUST_DEP_RESC_POOL", 80, true, "IN_OE", true));
		// implicit: removed with the customer
		add(new CustomerDependency("CUST_DN_DEPENDENCY", "CUST_DEP_DN", 100, false, "IN_DNO", false));
		add(new CustomerDependency("CUST_FEATURE_DEPENDENCY", "CUST_DEP_FEATURE", 110, false, "CUST_FEAT", false));
		add(new CustomerDependency("CUST_FEATURE_PKG_DEPENDENCY", "CUST_DEP_FEATURE_PKG", 120, false, "CUST_FEAT_PKG", false));
		add(new CustomerDependency("CUST_MESSAGE_DEPENDENCY", "CUST_DEP_MESSAGE", 130, false, "AD_MSG_CUST", false));
		add(new CustomerDependency("CUST_RANGE_DEPENDENCY", "CUST_DEP_RANGE", 140, false, "SM_CUST_RANGE", false));
	}

	private void add(CustomerDependency dep) {
		dependencies.put(dep.getName(), dep);
	}

	public CustomerDependency getCustomerDependency(String name) {
		return dependencies.get(name);
	}

	/**
	 * @return the CustomerDependencyTOs of the explicit dependencies the customer has, by deletion sequence
	 */
	public List<CustomerDependencyTO> computeExplicitCustomerDependencyTOs(Integer pkCustomer) throws PersisterException {
		return compute(pkCustomer, true);
	}

	/**
	 * @return the CustomerDependencyTOs of the implicit dependencies the customer has, by deletion sequence
	 */
	public List<CustomerDependencyTO> computeImplicitCustomerDependencyTOs(Integer pkCustomer) throws PersisterException {
		return compute(pkCustomer, false);
	}

	private List<CustomerDependencyTO> compute(Integer pkCustomer, boolean explicit) throws PersisterException {
		List<CustomerDependencyTO> list = new ArrayList<CustomerDependencyTO>();
		for (CustomerDependency dep : dependencies.values()) {
			if (dep.isExplicit() == explicit && dep.hasDependency(pkCustomer)) {
				list.add(dep.getTO());
			}
		}
		return list;
	}

	/**
	 * One kind of object that refers to a customer through its PK_CUSTOMER column.
	 */
	public static class CustomerDependency {
		private String name;
		private String displayMsgCode;
		private int deleteSequence;
		private boolean explicit;
		private String countQry;
		private String purgeQry;

		CustomerDependency(String name, String displayMsgCode, int deleteSequence, boolean explicit, String table, boolean disassociate) {
			this.name = name;
			this.displayMsgCode = displayMsgCode;
			this.deleteSequence = deleteSequence;
			this.explicit = explicit;
			this.countQry = "SELECT COUNT(*) FROM " + table + " WHERE pk_customer = ?";
			this.purgeQry = disassociate ? "UPDATE " + table + " SET pk_customer = NULL WHERE pk_customer = ?"
					: "DELETE FROM " + table + " WHERE pk_customer = ?";
		}

		public String getName() {
			return name;
		}

		public boolean isExplicit() {
			return explicit;
		}

		public CustomerDependencyTO getTO() {
			return new CustomerDependencyTO(name, displayMsgCode, new Integer(deleteSequence));
		}

		public boolean hasDependency(Integer pkCustomer) throws PersisterException {
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
			try {
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.prepareStatement(countQry);
				stmt.setInt(1, pkCustomer.intValue());
				rset = DBUtil.executeQuery(stmt, countQry, name);
				return rset.next() && rset.getInt(1) > 0;
			} catch (PersisterException e) {
				throw e;
			} catch (Exception e) {
				Log.error(e, "Error reading customer dependency " + name);
				throw new PersisterException(e.getMessage());
			} finally {
				DBUtil.close(conn, rset, stmt);
			}
		}

		/**
		 * Removes (or, for the resource pool, hands back) every object of this kind of the customer.
		 */
		public void purgeDependency(Integer pkCustomer) throws PersisterException {
			Connection conn = null;
			PreparedStatement stmt = null;
			try {
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.prepareStatement(purgeQry);
				stmt.setInt(1, pkCustomer.intValue());
				DBUtil.executeCommand(stmt, purgeQry, name, false);
			} catch (PersisterException e) {
				throw e;
			} catch (Exception e) {
				Log.error(e, "Error purging customer dependency " + name);
				throw new PersisterException(e.getMessage());
			} finally {
				DBUtil.close(conn, null, stmt);
			}
		}
	}
}
