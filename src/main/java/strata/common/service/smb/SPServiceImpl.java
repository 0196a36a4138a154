/*
 * Runs a reseller search against the database, matching either part of a directory number or,
 * ignoring case, part of a subscriber name. Matches are limited to customers of the caller's
 * service provider, which is read from the session identity, and are capped at
 * SPSearchResult.SEARCH_LIMIT rows. Each row becomes an SPSearchResult tagged with its search
 * type, and the results are returned as an array.
 */
package strata.common.service.smb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.ws.common.StrataWSException;

public class SPServiceImpl extends BaseWebServiceImpl implements SPService {
	
	public SPSearchResult[] resellerSearch(String dn, String subscriberName) throws RemoteException, StrataWSException 
	{			
		Connection conn = null;		
		Statement stmt = null;		
		ResultSet rset = null;		

		int limitCount = 0;
		ArrayList lst = new ArrayList();
		
		try{			
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			StringBuffer sb = new StringBuffer();

			// A non-null dn takes priority, and subscriberName is ignored whenever dn is given.
			// Only when both are null does the method return an empty array.
			if(dn!=null){
				sb.append("select a.directory_number, a.station_sid, a.pk_customer, b.group_sid, c.customer ");
				sb.append(" from in_station a, in_st_grp_mbr b, ad_cust c ");
				// Single quotes are doubled so the fragment stays inside the SQL string literal.
				// The % on each side makes this a contains match.
				sb.append(" where a.directory_number like '%"+dn.replace("'", "''")+"%' ");
				sb.append(" and a.station_sid = b.station_sid ");
				sb.append(" and a.station_version = b.station_version ");
				sb.append(" and a.status_code = 1 ");
				sb.append(" and a.pk_customer = c.pk_customer ");
				sb.append(" and a.pk_customer in ");
				sb.append("    (select pk_customer ");
				sb.append("    from ad_cust ");
				// The session identity is cast to User. Its serviceProviderID restricts results to
				// that provider's customers.
				sb.append("    where service_provider_id = " + ((User)getSessionContext().getIdentity()).serviceProviderID + ")");
				sb.append("    order by a.directory_number ");
				
				rset = DBUtil.executeQuery(stmt, sb.toString(), "reseller dn search");
				
				while(rset.next()){
					// The counter is compared before it is incremented. With a limit of N, rows 1
					// to N are kept and row N+1 breaks the loop.
					if( limitCount++ < SPSearchResult.SEARCH_LIMIT){
						SPSearchResult rs = new SPSearchResult();
						rs.setDn(rset.getString(1));
						rs.setStationSID(rset.getInt(2));
						rs.setPkCustomer( rset.getInt(3));
						rs.setFolderSid( rset.getInt(4));
						rs.setCustomerName( rset.getString(5));
						rs.setSearchType(SPSearchResult.SEARCH_TYPE_DN);
						// Marks the Nth kept row so the caller can tell the list may be cut short.
						// The flag is set as soon as the Nth row is read, whether or not more rows
						// follow.
						if( limitCount == SPSearchResult.SEARCH_LIMIT) {
							rs.setSearchLimitReached(true);
						}
						lst.add(rs);
					} else {
						break;
					}
				}	
			} else {
				if(subscriberName == null) 
					return new SPSearchResult[0];

				sb.append(" select a.name, a.pk_customer, a.user_folder_sid, b.customer ");
				sb.append(" from in_subscriber a, ad_cust b ");
				// The name and the pattern are both upper-cased so the match ignores case. Unlike
				// the dn query, this one has no order by.
				sb.append(" where upper(a.name) like '%"+subscriberName.toUpperCase().replace("'", "''")+"%'");
				sb.append(" and a.pk_customer = b.pk_customer ");
				sb.append(" and a.pk_customer in ");
				sb.append("    (select pk_customer ");
				sb.append("    from ad_cust ");
				sb.append("    where service_provider_id = " + ((User)getSessionContext().getIdentity()).serviceProviderID + ")");
				
				rset = DBUtil.executeQuery(stmt, sb.toString(), "reseller subscriber search");
				
				while(rset.next()){
					if( limitCount++ < SPSearchResult.SEARCH_LIMIT){
						SPSearchResult rs = new SPSearchResult();
						rs.setSubscriberName( rset.getString(1));
						rs.setPkCustomer( rset.getInt(2));
						rs.setFolderSid( rset.getInt(3));
						rs.setCustomerName(rset.getString(4));
						rs.setSearchType(SPSearchResult.SEARCH_TYPE_SUBSCRIBER);
						if( limitCount == SPSearchResult.SEARCH_LIMIT) {
							rs.setSearchLimitReached(true);
						}
						lst.add(rs);
					} else {
						break;
					}
				}	
			}					
			
			//copy the array list to the array
			SPSearchResult rv[] = new SPSearchResult[lst.size()];
			for(int i=0;i<lst.size();i++){
				rv[i] = (SPSearchResult)lst.get(i);
			}
			
			return rv;			
			
		} catch (Exception e){
			Log.error(e,"Error reading in reseller search");			
			return null;			
		} finally {
			DBUtil.close(conn,rset,stmt);
		}
	}
}
