/*
 * Lists the cluster feature groups as a choice list, read from the database on every call and
 * optionally narrowed by the switch and customer named in the string context. The result starts
 * with a blank entry, followed by one entry per group in NAME order. Each entry maps the group's
 * sid string to a Vector of that sid string and the name. On any failure the error is logged and
 * the inherited valueMap is returned.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.StringUtil;

public class ClusterFeatureGroup extends DistributedContextHandler
{
	static final long serialVersionUID = -5655240321955839391L;
	
    //overridden the method from super class
    public Map processStringContext(StrataSessionBean service, String context)
    {		
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        
        // context is "ALL", "<pkSwitch>" or "<pkSwitch>:<pkCustomer>"
        String in_sid = null;
        String pkCust = null;
        // A null or "ALL" context leaves both filters null, so every group in the table is listed.
        if (context != null && !context.equals("ALL"))
        {
            if(context.indexOf(":") != -1)
            {
                // Only the first two pieces are used; e.g. "12:34" gives switch 12 and customer
                // 34.
                String[] parts = StringUtil.split(context, ":");
                in_sid = parts[0];
                pkCust = parts[1];
            }
            else
                in_sid = context;
        }
        
        try 
        {	
            conn = ConnectionPoolManager.getConnection();

            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer(
                "SELECT cfgTbl.CLUSTER_FT_GRP_SID, cfgTbl.NAME FROM IN_CLUSTER_FT_GRP cfgTbl");
            // with a customer, only its accessible cluster feature groups are listed
            if (pkCust != null)
            {
                // The customer join table is added to the FROM clause only when its customer
                // conditions follow.
                qry.append(", IN_CUST_CLUSTER clusterCustTbl");
            }
            
            // Parsing as long means a non-numeric switch or customer piece throws, and the method
            // falls back to valueMap. A customer is always set together with a switch, so the
            // customer conditions can start with AND.
            if (in_sid != null)
                qry.append(" WHERE cfgTbl.PK_SWITCH=" + Long.parseLong(in_sid.trim()));
            if (pkCust != null)
            {
                qry.append(" AND clusterCustTbl.PK_CUSTOMER =" + 
                        Long.parseLong(pkCust.trim())).append(" AND clusterCustTbl.CLUSTER_FT_GRP_SID =").append(
				        		" cfgTbl.CLUSTER_FT_GRP_SID").append(" AND clusterCustTbl.ACCESSIBLE='Y'");
            }
            qry.append(" ORDER BY NAME");
            try
            {
                rset = DBUtil.executeQuery(stmt,qry.toString(),"Cluster Ft Grp Prop Type");
            }
            catch (Exception e) 
            {
                throw e;
            }
            
            // A LinkedHashMap keeps insertion order, so the blank entry stays first and the groups
            // stay in the query's NAME order.
            LinkedHashMap ret = new LinkedHashMap();
            
            // The blank entry at key "" comes first and lets the field stay empty.
            Vector emptyEntry = new Vector();
            emptyEntry.addElement("");
            emptyEntry.addElement("");
            ret.put("", emptyEntry);

            while(rset.next())
            {
                int sid = rset.getInt("CLUSTER_FT_GRP_SID");
                String name = rset.getString("NAME");

                String nameSuffix = name;	

                Vector entry = new Vector();
                entry.addElement(new Integer(sid).toString());
                entry.addElement(nameSuffix);

                // Keys are sid strings; entries keep the NAME order of the query.
                ret.put("" + sid, entry);
            }
            
            // The copy is also a LinkedHashMap, so the order is kept.
            Map tm =  new LinkedHashMap();
            tm.putAll(ret);
            return tm;

        } 
        catch (Exception e) 
        {
            Log.error(e, "Error getting property type cluster ft group list");
        }
        finally 
        {
            try 
            {
                // Errors while closing are ignored so they cannot replace the returned map.
                DBUtil.close(conn, rset, stmt);
            } 
            catch (Exception dbe) 
            {
            }
        }
        // Reached only after a logged exception, since the try block returns on success.
        return valueMap;
    }
}
