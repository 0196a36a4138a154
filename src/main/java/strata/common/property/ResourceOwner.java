/*
 * Builds a selection tree of the service providers that have customers on one switch, and each
 * provider's customers on that switch, limited by the caller's session role. The context string is
 * parsed as the switch key. One query returns the providers. For each provider row, a second query
 * on its own statement returns that provider's customers. The nodes are hung under a ROOT node as
 * ROOT, then one switch node, then provider nodes, then customer nodes. Any failure is logged, and
 * the inherited valueMap is returned instead of a tree.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import strata.common.db.DBUtil;
import strata.common.gui.ServProvCustNode;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.StringUtil;

/**
 * For ServiceProvider properties
 * 
 * Returns a tree of the ServiceProviders on a switch and their customers,
 * restricted to the current customer or service provider.
 */

public class ResourceOwner extends DistributedContextHandler {
	static final long serialVersionUID = 8553954766482065844L;

	public Map processStringContext(StrataSessionBean service, String context) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			// The parsed key is concatenated into both queries, both as the customer-switch link
			// and as the IN_DSS row (dss.in_sid).
			Integer pkSwitch = NumberUtil.getInteger(context);
			StringBuffer qry = new StringBuffer();
			qry.append("select UNIQUE(adSP.SERVICE_PROVIDER_ID), ");
			qry.append("adSP.NAME, dss.switch_id ");
			qry.append("from AD_SERV_PROV adSP, AD_CUST adCust, ");
			qry.append("IN_CUST_SWITCH custSw, IN_DSS dss ");
			qry.append(" WHERE 1=1 ");

			if (service != null) {
				// A customer session sees only its own customer's provider. A service-provider
				// session sees only its own provider. Other sessions, or a null service, see every
				// provider linked to the switch.
				if (service.getSessionContext().isCustomer()) {
					qry.append(" AND adCust.PK_CUSTOMER = ")
					   .append(service.getSessionContext().getPkCustomer())
					   .append(" AND adCust.SERVICE_PROVIDER_ID = ")
					   .append(" adSP.SERVICE_PROVIDER_ID ");
				} else if (service.getSessionContext().isServiceProvider()) {
					qry.append(" AND adSP.SERVICE_PROVIDER_ID = ")
					   .append(service.getSessionContext().getServiceProviderID());
				}
			}

			qry.append(" AND adSP.SERVICE_PROVIDER_ID = adCust.SERVICE_PROVIDER_ID");
			qry.append(" AND adCust.pk_customer = custSw.pk_customer ");
			qry.append(" AND custSw.pk_switch = " + pkSwitch);
			qry.append(" AND dss.in_sid = " + pkSwitch);
			qry.append(" order by adSP.NAME ");
			try {
				rset = DBUtil.executeQuery(stmt, qry.toString(),
						"Service Provider");
			} catch (Exception e) {
				// Rethrown unchanged so that the outer catch logs it and the method falls back to
				// valueMap.
				throw e;
			}

			HashMap ret = new HashMap();
			ServProvCustNode root = new ServProvCustNode("ROOT");
			// Only the root goes into the map, keyed by itself, so callers reach the whole tree
			// through that single entry.
			ret.put(root, root);
			int count = 0;
			ServProvCustNode swNode = null;
			while (rset.next()) {
				int column = 1;
				int pkServProv = rset.getInt(column++);
				String servProvName = rset.getString(column++);
				String switchID = (rset.getString(column++));
				// count serves only as a first-row flag. The switch node is created once, labelled
				// with the first row's switch_id, and every provider node is added under it. If
				// the query returns no rows, the root has no children.
				if (count == 0) {
					swNode = new ServProvCustNode(switchID);
					swNode.setPKSwitch(pkSwitch);
					swNode.setPoolingEnabled(true);
					root.add(swNode);
					count++;
				}
				ServProvCustNode node = new ServProvCustNode(servProvName);
				node.setPKServProv(new Integer(pkServProv));
				node.setPoolingEnabled(true);
				swNode.add(node);
				// A separate statement is needed because running a second query on stmt would
				// close rset while it is still being iterated.
				Statement custStmt = conn.createStatement();
				ResultSet custRset = null;
				try {
				StringBuffer custQry = new StringBuffer();
				custQry.append("select UNIQUE(ad.pk_customer), ad.customer ");
				custQry.append("from AD_CUST ad, IN_CUST_SWITCH custSw ");
				custQry.append(" where 1=1 ");

				if (service != null) {
					// A customer session is filtered to the user's customer. Because it is not a
					// provider session, it also falls into the else branch, so the provider filter
					// for the current row is applied as well.
					if (service.isCustomer()) {
						custQry.append(" AND ad.PK_CUSTOMER = ").append(
								DBUtil.q(service.getCurrentUser()
										.getPkCustomer()));
					}
					// A provider session filters on the user's provider ID rather than the current
					// row's provider.
					if (service.isServiceProvider()) {
						custQry.append(" AND ad.SERVICE_PROVIDER_ID = ").append(
								DBUtil.q(service.getCurrentUser()
										.getServiceProviderID()));
					} else {
						if (!StringUtil.isEmpty(new Integer(pkServProv))) {
							custQry.append(" AND ad.SERVICE_PROVIDER_ID = ")
									.append(
											DBUtil.q(NumberUtil
													.getInteger(new Integer(
															pkServProv))));
						}
					}

				}
				custQry.append(" AND ad.pk_customer = custSw.pk_customer ");
				custQry.append(" AND custSw.pk_switch = " + pkSwitch);
				custQry.append(" order by ad.customer ");
				try {
					custRset = DBUtil.executeQuery(custStmt, custQry.toString(),
							"Customers for ServiceProvider");
				} catch (Exception e) {
					throw e;
				}
				while (custRset.next()) {
					int pkCustomer = custRset.getInt(1);
					String custName = custRset.getString(2);
					ServProvCustNode child = new ServProvCustNode(custName);
					child.setPKSwitch(pkSwitch);
					child.setPKCustomer(new Integer(pkCustomer));
					child.setPKServProv(new Integer(pkServProv));
					child.setPoolingEnabled(true);
					node.add(child);
				}
				} finally {
					// Closing in this finally releases each provider's statement before the next
					// row, even when its query throws.
					DBUtil.close(custRset, custStmt);
				}
			}
			return ret;
		} catch (Exception e) {
			Log
					.error(e, "Error getting property Service Provider list.");
		} finally {
			// This runs on the normal return too, closing the connection after the tree is built.
			DBUtil.close(conn, rset, stmt);
		}
		// Reached only after an exception has been logged above.
		return valueMap;
	}
}
