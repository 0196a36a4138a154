/*
 * Builds the value list from the IN_CICM table, one entry per row, ordered by NAME.
 * processStringContext does not use its string argument. On any failure it logs the error and
 * returns the inherited valueMap. A pooled connection and statement are opened per call and closed
 * in the finally block.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

public class CICM extends DistributedContextHandler 
	{
	static final long serialVersionUID = 2090517333335204371L;
		
		public Map processStringContext(StrataSessionBean service,String str)
		{
			
			Connection conn = null;
			Statement stmt = null;
			ResultSet rset = null;
			
			try
			{
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.createStatement();        
				
				String qry = " SELECT CICM_SID, NAME FROM IN_CICM ORDER BY NAME";
				
				try
				{
					rset = DBUtil.executeQuery(stmt, qry, "CICM PropertyType");
					
				}
				catch (Exception e)
				{
					throw e;
				}
				//Build the map for processing.
				Map ret = new LinkedHashMap();
				// Each row becomes key SID mapped to a Vector [SID as text, NAME]. For example,
				// row (7, "East") gives 7 → ["7", "East"].
				while(rset.next())
				{
					Integer sid = DBUtil.getInteger(rset, 1);
					String name = rset.getString(2);
					
					
					Vector v = new Vector();
					v.add(sid + "");
					v.add(name);

					// Entries are keyed by SID and keep the NAME order of the query.
					ret.put(sid, v);
				}
				
				return ret;
			}
			catch (Exception e)
			{
				// After logging, execution continues past the finally block to the valueMap
				// fallback.
				Log.error(e, "C3CE00501-Error getting CICM PropType");
			}
			finally
			{
				// Each close is caught separately, so a failure closing the statement still lets
				// the connection close. A null left by a failed getConnection is also swallowed
				// here.
				try
				{
					stmt.close();
				}catch (Exception e){}
				try
				{
					conn.close();
				}catch (Exception e){}
			}
			return valueMap;
		}
	}
