/*
 * Builds a tree of the service providers and customers tied to one switch, for use as a property
 * choice list. The context string is read as the switch key. One outer query lists the providers
 * on that switch with their endpoint-pooling flag. For each provider row, a second query on the
 * same connection lists that provider's customers on the switch. Both queries narrow to the
 * caller's own customer or provider when the session says so. The result map holds only the root
 * node, with the switch, provider and customer nodes hung beneath it; on an error the inherited
 * valueMap is returned instead.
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

/**
 * List of Distributed elements.
 */

public class OEOwner extends DistributedContextHandler {

	/** Class version number. */
	static final long serialVersionUID = 8553954766482065844L;

	public Map processStringContext(StrataSessionBean service, String context) {
		Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    // A second statement carries the per-provider customer query, because running a new query on
    // stmt would close rset while the outer loop is still reading it.
    Statement stmt2 = null;
    ResultSet rset2 = null;

    try {
			conn = ConnectionPoolManager.getConnection();
     	stmt = conn.createStatement();

			// Try to parse pk switch out.
			Integer pkSwitch = NumberUtil.getInteger(context);

      StringBuffer qry = new StringBuffer();
      // UNIQUE applies to the whole select list, so a provider appears once per distinct mix of
      // name, switch id and pooling flag; NVL turns a missing pooling property into 'N'.
      qry.append("select UNIQUE(adSP.SERVICE_PROVIDER_ID), ");
			qry.append("adSP.NAME, dss.switch_id, NVL(prp.value, 'N') ");
			qry.append("from AD_SERV_PROV adSP, AD_CUST adCust, ");
			qry.append("IN_CUST_SWITCH custSw, IN_DSS dss, AD_SPROV_PRP prp");
      qry.append(" WHERE 1=1 ");
      if (service != null) {
        // A customer session sees only the provider that owns its customer and a service-provider
        // session sees only itself; other sessions and a null service get every provider on the
        // switch.
        if (service.getSessionContext().isCustomer()) {
          qry.append(" AND adCust.PK_CUSTOMER = ").append(service.getSessionContext().getPkCustomer())
             .append(" AND adCust.SERVICE_PROVIDER_ID = ").append(" adSP.SERVICE_PROVIDER_ID ");
        }
        else if (service.getSessionContext().isServiceProvider()) {
          qry.append(" AND adSP.SERVICE_PROVIDER_ID = ").append(service.getSessionContext().getServiceProviderID());
        }
      }
			qry.append(" AND adSP.SERVICE_PROVIDER_ID = adCust.SERVICE_PROVIDER_ID");
			qry.append(" AND adCust.pk_customer = custSw.pk_customer ");

			// Get only service providers for this switch
			qry.append(" AND custSw.pk_switch = " + pkSwitch);
			qry.append(" AND dss.in_sid = " + pkSwitch);
			// The (+) marks make AD_SPROV_PRP an outer join, so providers without an
			// ENABLE_ENDPOINT_POOLING row still come back, with the flag defaulting to 'N'.
			qry.append(" AND adSP.SERVICE_PROVIDER_ID = prp.SERVICE_PROVIDER_ID(+)");
			qry.append(" AND prp.NAME(+) = 'ENABLE_ENDPOINT_POOLING' ");
      qry.append(" order by adSP.NAME ");

      try {
        rset = DBUtil.executeQuery(stmt, qry.toString(), "Service Provider");
      }
      catch (Exception e) {
        throw e;
      }

      // Build up a tree with the switch, all serviceProviders under it
      //  and their Customers under them.
      //
      HashMap ret = new HashMap();
			ServProvCustNode root = new ServProvCustNode("ROOT");
      // The root maps to itself, so callers reach the whole tree through this single entry; with
      // no rows the map holds a bare root and no switch node.
      ret.put(root, root);

			int count = 0;
			ServProvCustNode swNode = null;

			while(rset.next()) {
        int col = 1;
        int pkServProv = rset.getInt(col++);
        String servProvName = rset.getString(col++);
				String switchID = rset.getString(col++);
				// Should be a 'Y' or 'N'.
				boolean servProvPoolingEnabled = DBUtil.getBoolean(rset.getString(col++));

				// 1st count going through here means 1st entry down the list.
				if (count == 0) {
					// count only marks the first row: the switch node is built once, named from
					// that row's switch_id, and flagged as pooling-enabled whatever the provider
					// flags say.
					swNode = new ServProvCustNode(switchID);
					swNode.setPKSwitch(pkSwitch);
					swNode.setPoolingEnabled(true);
					root.add(swNode);
					count++;
				}

				ServProvCustNode node = new ServProvCustNode(servProvName);
				
				// If the service provider has pooling enabled,
				// then set it on the node.
				if (servProvPoolingEnabled) {
					// The provider key is recorded only when pooling is on; a provider whose flag
					// is 'N' gets a node with no provider key, and so do all of its customers
					// below.
					node.setPKServProv(new Integer(pkServProv));
				}
				node.setPoolingEnabled(servProvPoolingEnabled);
				swNode.add(node);

				// A fresh statement is opened for each provider and closed at the end of that
				// pass, so statements do not build up on the shared connection.
				stmt2 = conn.createStatement();
        rset2 = null;

				StringBuffer qry2 = new StringBuffer();
				qry2.append("select UNIQUE(ad.pk_customer), ad.customer, NVL(prp.value, 'N') ");
				qry2.append("from AD_CUST ad, IN_CUST_SWITCH custSw, ");
				qry2.append("AD_CUST_PRP prp ");
				qry2.append(" where ad.SERVICE_PROVIDER_ID = " + new Integer(pkServProv));

	      // Depending on the session type, restrict this query.
				if (service != null) {
					if (service.getSessionContext().isCustomer()) {
						qry2.append(" AND ad.pk_customer = " + service.getSessionContext().getPkCustomer());
					}
					else if (service.getSessionContext().isServiceProvider()) {
						qry2.append(" AND ad.SERVICE_PROVIDER_ID = ").append(service.getSessionContext().getServiceProviderID());
					}
				}

				qry2.append(" AND ad.pk_customer = custSw.pk_customer ");
				// The customer query repeats the switch filter, so only customers linked to this
				// switch through IN_CUST_SWITCH appear under the provider.
				qry2.append(" AND custSw.pk_switch = " + pkSwitch);
				qry2.append(" AND ad.pk_customer = prp.pk_customer(+) ");
				qry2.append(" AND prp.name(+) = 'ENABLE_ENDPOINT_POOLING' ");
	      qry2.append(" order by ad.customer ");

        try {
          rset2 = DBUtil.executeQuery(stmt2, qry2.toString(), "Customers for ServiceProvider");
	      }
  	    catch (Exception e) {
    	    throw e;
      	}

				while (rset2.next()) {
					int pkCustomer = rset2.getInt(1);
					String custName = rset2.getString(2);
					boolean custPoolingEnabled = DBUtil.getBoolean(rset2.getString(3));

					ServProvCustNode child = new ServProvCustNode(custName);
					child.setPKCustomer(new Integer(pkCustomer));

					// Pooling has to be set as enabled for this service provider too.
          if (servProvPoolingEnabled) {
            child.setPKServProv(new Integer(pkServProv));
          }
					// A customer's pooling flag comes from its own AD_CUST_PRP row, defaulting to
					// 'N', apart from the provider's flag, which only decides whether the provider
					// key is attached.
					child.setPoolingEnabled(custPoolingEnabled);
					node.add(child);
				}

				DBUtil.close(rset2, stmt2);
      }

      return ret;
    }
		catch (Exception e) {
			Log.error(e, "Error getting property Service Provider list.");
		}
		finally {
      DBUtil.close(rset2, stmt2);
      DBUtil.close(conn, rset, stmt);
    }

		// Reached only after an exception has been logged; the inherited valueMap is returned in
		// place of the tree.
		return valueMap;
	}

}
