package strata.subscriber.service;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SimpleRowDataSource;
import strata.subscriber.bo.Subscriber;
import strata.util.ExpiringCacheMap;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.subscriber.SubscriberSummaryInfo;
import strata.ws.common.StrataWSException;

public class SubscriberAdminServiceImpl extends StrataSessionBean implements SubscriberAdminService {

    /**
     * Static, so every instance shares one cache keyed by the exact sipUser string. Only
     * subscribers that were found get stored; misses are never cached and hit the database on
     * every call.
     */
    public static ExpiringCacheMap subMap = new ExpiringCacheMap(180000L);

    @Override
    public Subscriber findSubscriberForSIPUser(String sipUser) throws RemoteException {
        // Try to find the BO in the cache
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement stmt2 = null;
        ResultSet rset = null;
        // A cache hit returns before any connection is taken.
        if (subMap.get(sipUser) != null) {
            return (Subscriber) subMap.get(sipUser);
        }
        try {
            conn = ConnectionPoolManager.getConnection();
	    String qry = "SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, IN_SBS_SERVICE B WHERE A.SUBSCRIBER_SID= B.SUBSCRIBER_SID AND B.CODE = 'VOICE' " +
		     "AND B.SUMMARY like ?";
            stmt2 = conn.prepareStatement(qry);
            // Prefix match on SUMMARY. For sipUser "5551234" the pattern is "DN=5551234%", which
            // also matches "DN=55512345". A '%' or '_' inside sipUser acts as a wildcard.
            stmt2.setString(1, "DN=" + sipUser + "%");
            rset = DBUtil.executeQuery(stmt2, qry, "A2 Subscriber Lookup");
            Integer subSID = null;
            // Only the first row is used. The query has no ORDER BY, so which subscriber wins
            // among several matches is not fixed.
            if (rset.next()) {
                subSID = DBUtil.getInteger(rset, 1);
                Subscriber sub = (Subscriber) BO.read(Subscriber.class, "SUBSCRIBER_SID = " + subSID);
                subMap.put(sipUser, sub);
                return sub;
            }
        } catch (Exception e) {
            // A failure here is only logged, and the method then falls through to the SIP_URI
            // lookup below.
            Log.error(e, "Error looking up subscriber SID for " + sipUser);
        } finally {
            DBUtil.close(conn, rset, stmt2);
        }
        // Fallback lookup. It needs an exact match on the SIP_URI feature property of a station
        // whose status code is not 2, with the service tied to the station through DEFINITION_LINK
        // holding the station SID as text.
        String qry = "SELECT UNIQUE(A.SUBSCRIBER_SID) FROM IN_SUBSCRIBER A, IN_SBS_SERVICE B,  in_station st, in_key key, in_ft_mbr ft, in_fprop_mbr fp "
              + "WHERE A.SUBSCRIBER_SID= B.SUBSCRIBER_SID AND B.DEFINITION_LINK = TO_CHAR(st.STATION_SID) AND st.station_sid = key.STATION_SID and "
              + "st.station_version = key.STATION_VERSION and st.STATUS_CODE <> 2  and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID and ft.FEATURE_CODE = 'SIP_DATA'"
              + " and ft.FEATURE_MEMBER_SID = fp.FEATURE_MEMBER_SID and fp.FEATURE_PROPERTY_CODE = 'SIP_URI' and fp.value = ? ";
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry);
            stmt.setString(1, sipUser);
            rset = DBUtil.executeQuery(stmt, qry, "Find Subscriber Query");
            Integer subSID = null;
            if (rset.next()) {
                subSID = DBUtil.getInteger(rset, 1);
            } else {
                return null;
            }
            Subscriber sub = (Subscriber) BO.read(Subscriber.class, "SUBSCRIBER_SID = " + subSID);
            subMap.put(sipUser, sub);
            return sub;

        } catch (Exception exp) {
            // Any failure returns null, the same result as "not found", so callers cannot tell the
            // two apart.
            Log.error(exp);
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

    }

    /**
     * Find all subscribers of a customer.
     *
     * @param pkCust - customer sids
     */
    @Override
    public Subscriber[] findSubscribersByCust(Integer pkCust) {
        try {
            // Returns an empty array when the customer has no subscribers, and null only when the
            // read fails.
            Collection subscribersCollection = BO.readCollection(Subscriber.class, " pk_customer =  " + DBUtil.q(pkCust));
            Subscriber[] subscribers = new Subscriber[subscribersCollection.size()];
            int count = 0;
            Iterator iter = subscribersCollection.iterator();
            while (iter.hasNext()) {
                Subscriber bo = (Subscriber) iter.next();
                subscribers[count++] = bo;
            }
            return subscribers;
        } catch (BOException e) {
            Log.error(e);
        }
        return null;
    }

    /**
     * Find a subscriber by their SID.
     *
     * @param subscriberSID - subscriber sid
     */
    @Override
    public Subscriber findSubscriberBySubscriberSID(Integer subscriberSID) {

        try {
            // Returns null on either exception, so null covers both "missing" and "error".
            return (Subscriber) BO.read(Subscriber.class, "SUBSCRIBER_SID = " + subscriberSID);
        } catch (BOException e) {
            Log.error(e);
        } catch (NoSuchBOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * UNION takes its column names from the first branch, so the event_detail rows are also read
     * as orig_dn, term_dn and call_duration. The two branches scale duration by different factors,
     * 100 and 10, before they share one column. UNION also removes rows that come out identical in
     * both branches. call_ts is a fixed-width YYYYMMDDHH24MISS string, so sorting it as text keeps
     * chronological order.
     */
    String callLogDataQuery = "SELECT " +
            "to_char(call_ts, 'YYYYMMDDHH24MISS') call_ts, " +
            "to_char(call_ts, 'MM/DD/YYYY') call_date, " +
            "to_char(call_ts, 'HH24:MI:SS') call_time, " +
            "orig_dn, " +
            "term_dn, " +
            "call_duration * 100 call_duration, " +
            "nvl(long_duration , 0) long_duration_type, " +
            "decode(orig_dn, ?, 'O', 'T') direction " +
            "FROM  am_detail " +
            "WHERE (orig_dn = ? OR  unpadded_term_dn = ?) " +
            "AND call_type <> 'Tandem' " +
            "AND call_type <> 'Conference' " +
            "AND call_type <> 'CallForward' " +
            "AND call_type <> 'InterLATA' " +
            "AND call_type IS NOT NULL " +
            "GROUP BY " +
            "to_char(call_ts, 'YYYYMMDDHH24MISS'), " +
            "to_char(call_ts, 'MM/DD/YYYY'), " +
            "to_char(call_ts, 'HH24:MI:SS'), " +
            "orig_dn, " +
            "term_dn, " +
            "call_duration, " +
            "nvl(long_duration , 0), " +
            "decode(orig_dn, ?, 'O', 'T') " +
            "UNION " +
            "SELECT " +
            "to_char(call_ts, 'YYYYMMDDHH24MISS') call_ts, " +
            "to_char(call_ts, 'MM/DD/YYYY') call_date, " +
            "to_char(call_ts, 'HH24:MI:SS') call_time, " +
            "originating_id, " +
            "terminating_id, " +
            "duration * 10 call_duration, " +
            "0 long_duration_type, " +
            "decode(direction_indicator, 'Originating', 'O', 'T') direction " +
            "FROM  event_detail " +
            "WHERE duration IS NOT NULL AND ((originating_id = ? AND direction_indicator = 'Originating') OR (terminating_id = ? AND direction_indicator = 'Terminating')) " +
            "GROUP BY " +
            "to_char(call_ts, 'YYYYMMDDHH24MISS'), " +
            "to_char(call_ts, 'MM/DD/YYYY'), " +
            "to_char(call_ts, 'HH24:MI:SS'), " +
            "originating_id, " +
            "terminating_id, " +
            "duration, " +
            "0, " +
            "decode(direction_indicator, 'Originating', 'O', 'T') " +
            "ORDER BY call_ts, long_duration_type, call_duration ";

    @Override
    public RowDataStore loadCallLogData(String dn) throws RemoteException {
        SimpleRowDataSource rds = new SimpleRowDataSource();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(callLogDataQuery);

            // Placeholder order: 1 is the SELECT decode, 2 is orig_dn, 3 is unpadded_term_dn, 4 is
            // the GROUP BY decode, 5 is originating_id and 6 is terminating_id. Placeholder 4 must
            // carry the same value as 1, because the grouped expression has to match the selected
            // one.
            stmt.setString(1, dn);
            stmt.setString(2, dn);
            stmt.setString(3, dn);
            stmt.setString(4, dn);
            stmt.setString(5, dn);
            stmt.setString(6, dn);

            rset = DBUtil.executeQuery(stmt, callLogDataQuery, "Call Log Data Query");
            while (rset.next()) {
                // Each row holds, in order: date, time, originating number, terminating number,
                // direction, duration.
                String[] callData = new String[8];
                int index = 0;
                callData[index++] = rset.getString("call_date");
                callData[index++] = rset.getString("call_time");
                callData[index++] = rset.getString("orig_dn");
                callData[index++] = rset.getString("term_dn");
                callData[index++] = rset.getString("direction");
                callData[index++] = rset.getString("call_duration");
                rds.addRow(callData);
            }

        } catch (Exception e) {
            // Errors are only printed. The caller gets whatever rows were added before the
            // failure, possibly none, rather than an exception.
            e.printStackTrace();
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return new RowDataStore(rds);
    }

    @Override
    public boolean isPerimeterAuth() {
        // False when the key is not configured.
        return Config.getBoolean("strata.security.usePerimeterAuth", false);
    }

    /**
     * Ties an address SID to the station SID of the voice service and updates the IN_STATION
     * record.
     *
     * @param stationSID station of the voice service
     * @param addressSID address to link to the station
     */
    @Override
    public void setAddressForStation(Integer stationSID, String addressSID) throws RemoteException {

        String query = "UPDATE in_station SET address_sid=? WHERE station_sid=?";
        // A null station returns before any connection is opened, so nothing is updated.
        if (stationSID == null) {
            Log.warning("Station SID for VOICE service is empty. Not setting address service");
            return;
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        try {

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(query);
            // addressSID is bound as a string, and stationSID as an int.
            stmt.setString(1, addressSID);
            stmt.setInt(2, stationSID.intValue());

            DBUtil.executeCommand(stmt, query, "Set voice service address link.", false);
        } catch (Exception e) {
            Log.error(e);
        } finally {
            DBUtil.close(conn, null, stmt);
        }
    }

    /**
     * This method returns the address by stationSID
     *
     * @param stationSID station of the voice service
     * @return the first address linked to the station, or null if none is found
     */
    @Override
    public SubscriberAddress getAddressForVoiceService(Integer stationSID) throws RemoteException {
        StringBuffer queryTail = new StringBuffer(75);
        queryTail.append("address_sid IN " +
                "(SELECT address_sid");
        queryTail.append(" FROM in_station ");
        // The station SID is written into the SQL as a quoted literal instead of being bound.
        queryTail.append(" WHERE station_sid = '");
        queryTail.append(stationSID);
        queryTail.append("')");
        try {
            BOCollection boCollection = BO.readCollection(SubscriberAddress.class, queryTail.toString());
            // Only the first address is returned. No ordering is applied, so with several linked
            // addresses the one picked is not fixed.
            if (boCollection.size() <= 0)
                return null;
            else
                return (SubscriberAddress) boCollection.get(0);
        } catch (BOException e) {
            Log.error(e);
        }
        return null;
    }

      /**
       * Gets a list of webservice subscribers/phones based on the search request info object.
       *
       * @param sri - search request info object
       * @return array of subscribers/phones
       */
      @Override
      public SubscriberSummaryInfo[] getSubscribers(SearchRequestInfo sri) throws StrataWSException {
          if (sri == null) {
              Log.error("SearchRequestInfo object must be provided.");
              throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
          }
          // A zero end index is rejected as if it were missing, so at least one record is always
          // requested.
          if (sri.getEndIndex() == null || sri.getEndIndex().intValue() == 0) {
              Log.error("End Index must be provided.");
              throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
          }
          ArrayList subscribers = new ArrayList();

          //Hard Code the valid search field name for the "getSubscribers" method.
          String[] validSearchFields = {"serviceProvider", "customer", "subscriberName", "dn", "sipURI"};

          boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
          if (!valid) {
              String message = new SystemMessage("WS_INVALID_SEARCH_FIELD", new String[]{"serviceProvider, customer, subscriberName, dn, sipURI"}).getMessage();
              Log.error(message);
              throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", "serviceProvider, customer, subscriberName, dn, sipURI");

          }

          // The private overload returns null both for an unknown field and for a query failure.
          // Both end up as WS_GETTING_SUBSCRIBERS_ERR.
          subscribers = (ArrayList) getSubscribers(sri.getEndIndex(), sri.getSearchConditions(), sri.getSortByField(), sri.getSortType(), sri.getStartIndex());

          if (subscribers == null) {
              throw WSUtilities.getStrataWSException("WS_GETTING_SUBSCRIBERS_ERR");

          }

          //Create an array of subscriber (summary) object and return the array.
          SubscriberSummaryInfo[] ssi = new SubscriberSummaryInfo[subscribers.size()];
          // Vector slots are 0 SID, 1 name, 2 customer and 3 service provider, as filled by the
          // private getSubscribers.
          for (int i = 0; i < subscribers.size(); i++) {
              Vector v = (Vector) subscribers.get(i);
              SubscriberSummaryInfo summary = new SubscriberSummaryInfo();
              String subscriberSID = (String) v.get(0);
              String name = (String) v.get(1);
              String customer = (String) v.get(2);
              String serviceProvider = (String) v.get(3);
              summary.setSubscriberSID(Integer.parseInt(subscriberSID));
              summary.setCustomerName(customer);
              summary.setServiceProviderName(serviceProvider);
              summary.setSubscriberName(name);
              ssi[i] = summary;
          }

          return ssi;
      }

      /**
       * Gets a list of subscribers/phones based on the search condition.
       * It is called by "getSubscribers" method.
       *
       * @param endIndex         index of the record starting from the beginning (1 to X)
       * @param searchConditions <tt>SearchConditionInfo</tt> form
       * @param sortByField      Field or column name to sort by.
       * @param sortType         ascending or descending
       * @param startIndex       index of the record starting from the beginning (1 to X)
       * @return list of subscribers
       */
      private List getSubscribers(Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex) {
          String dbSortByField = "";
          String dbSortType = "";
          String baseQuery = "";
          String searchConditionPart = "";
          String searchDn = "";
          String searchsipURI = "";
          String searchQuery = "";

          StringBuffer qry = new StringBuffer();
          // values bound to the placeholders of the dn / sipURI queries, in order
          List<String> queryParams = new ArrayList<>();
          ArrayList subscribers = null;

          Connection conn = null;
          PreparedStatement stmt = null;
          ResultSet rset = null;

          // The (+) outer join keeps subscribers that have no services. DISTINCT collapses the
          // duplicate rows produced by subscribers with several services.
          baseQuery = "select distinct sub.subscriber_SID as SUBSCRIBER_SID, sub.name as SUBSCRIBER_NAME, " +
                  " cust.customer as CUSTOMER, sp.name as SERVICE_PROVIDER " +
                  " from IN_SUBSCRIBER sub, IN_SBS_SERVICE sbs, AD_CUST cust, AD_SERV_PROV sp " +
                  " where sub.SUBSCRIBER_SID = sbs.SUBSCRIBER_SID(+) and sub.PK_CUSTOMER = cust.PK_CUSTOMER " +
                  "and cust.service_provider_id = sp.service_provider_id";

          //field name is required for the getDBComparisionExpression constructor.
          //so we have to do this just to cover for the dbField...
          if (searchConditions != null) {
              // Field names are rewritten in place on the caller's condition objects. After this
              // pass "customer" becomes "cust.customer" and no longer matches, so the same array
              // must not be passed through here twice.
              for (int i = 0; i < searchConditions.length; i++) {
                  SearchConditionInfo condition = searchConditions[i];
                  String fieldName = condition.getFieldName();
                  if (fieldName.equalsIgnoreCase("customer")) {
                      condition.setFieldName("cust.customer");
                  } else if (fieldName.equalsIgnoreCase("serviceProvider")) {
                      condition.setFieldName("sp.name");
                  } else if (fieldName.equalsIgnoreCase("subscriberName")) {
                      condition.setFieldName("sub.name");
                  } else if (fieldName.equalsIgnoreCase("dn")) {
                      condition.setFieldName("dn");
                      searchDn = condition.getComparisonExpression();
                  } else if (fieldName.equalsIgnoreCase("sipURI")) {
                      condition.setFieldName("sipURI");
                      searchsipURI = condition.getComparisonExpression();
                  } else {
                      Log.error("getSubscribers: Invalid 'field' identifier - ." + fieldName);
                      return null;
                  }
              }
          }
          // A dn search takes precedence over a sipURI search when both are given. If dn appears
          // more than once, only the last expression is kept.
          if (!searchDn.equals("")) {
              baseQuery = "SELECT DISTINCT a.subscriber_sid, a.name as SUBSCRIBER_NAME, c.customer, "
                  + " sp.name as SERVICE_PROVIDER " +
                  "from in_subscriber a, in_sbs_service b, ad_cust " +
                  "c, in_station st, ad_serv_prov sp where a.SUBSCRIBER_SID = b.SUBSCRIBER_SID(+) " +
                  "and a.PK_CUSTOMER = c.PK_CUSTOMER and c.service_provider_id = sp.service_provider_id " +
                  "AND b.definition_link = to_char(st.station_sid) " +
                  "AND (EXISTS (select sub_ft_mbr.feature_member_sid from IN_KEY sub_key, IN_FPROP_MBR " +
                  "sub_fprop, IN_FT_MBR sub_ft_mbr " +
                  "WHERE sub_ft_mbr.feature_code = 'USER' AND sub_ft_mbr.key_member_sid = " +
                  "sub_key.key_member_sid " +
                  "AND st.station_sid = sub_key.station_sid " +
                  "AND st.station_version = sub_key.station_version " +
                  "AND sub_ft_mbr.feature_member_sid = sub_fprop.feature_member_sid " +
                  "AND (sub_fprop.value like ?)) " +
                  "OR (st.directory_number =  ?)) " +
                  "AND st.status_code < 2";
              // Matches a USER property value containing n="<dn>". For dn 5551234 the pattern is
              // %n="5551234"%. Values are added in placeholder order.
              queryParams.add("%n=\"" + searchDn + "\"%");
              queryParams.add(searchDn);
          } else if (!searchsipURI.equals("")) {
              baseQuery = "SELECT DISTINCT a.subscriber_sid, a.name as SUBSCRIBER_NAME, c.customer, " +
                  " sp.name as SERVICE_PROVIDER " +
                  "from in_subscriber a, in_sbs_service b, ad_cust c, in_station st, IN_KEY sub_key, " +
                  "IN_FPROP_MBR sub_fprop, IN_FT_MBR sub_ft_mbr, ad_serv_prov sp " +
                  "where a.SUBSCRIBER_SID = b.SUBSCRIBER_SID(+) and a.PK_CUSTOMER = c.PK_CUSTOMER " +
                  "AND c.service_provider_id = sp.service_provider_id " +
                  "AND b.definition_link = to_char(st.station_sid) " +
                  "AND sub_ft_mbr.key_member_sid = " +
                  "sub_key.key_member_sid " +
                  "AND st.station_sid = sub_key.station_sid " +
                  "AND st.station_version = sub_key.station_version " +
                  "AND sub_ft_mbr.feature_member_sid = sub_fprop.feature_member_sid " +
                  "AND EXISTS( SELECT * FROM in_station where sub_ft_mbr.feature_code = 'SIP_DATA' " +
                  "AND sub_fprop.feature_property_code = 'SIP_URI' " +
                  "AND (sub_fprop.value like ?) " +
                  "OR (sub_ft_mbr.feature_code = 'USER' AND sub_fprop.feature_property_code = " +
                  "'DIRECTORY_NUMBERS' " +
                  "AND (sub_fprop.value like ?) " +
                  "OR (st.directory_number  = ?)) AND st.status_code < 2)";
              // Three placeholders: two substring LIKE matches, then one exact directory-number
              // match.
              queryParams.add("%" + searchsipURI + "%");
              queryParams.add("%" + searchsipURI + "%");
              queryParams.add(searchsipURI);
          }

          // The generic expression is built for every search but appended only when neither dn nor
          // sipURI was given, because the dn and sipURI queries use different table aliases.
          searchConditionPart =
              WSUtilities.getDBComparisonExpression(searchConditions);

          if (sortByField != null) {
              if (sortByField.equalsIgnoreCase("customer")) {
                  dbSortByField = " order by cust.customer ";
              } else if (sortByField.equalsIgnoreCase("serviceProvider")) {
                  dbSortByField = " order by sp.name ";
              } else if (sortByField.equalsIgnoreCase("subscriberName")) {
                  dbSortByField = " order by sub.name ";
              }

              // The sort direction is set only when a sort field was given. An unrecognised
              // sortType becomes ascending.
              if (sortType != null) {
                  if (sortType.equalsIgnoreCase("ascending")) {
                      dbSortType = " asc ";
                  } else if (sortType.equalsIgnoreCase("descending")) {
                      dbSortType = " desc ";
                  } else {
                      dbSortType = " asc "; // default to ascending
                  }
              }
          }

          //if the user specifies an end Index, that is the total number of records to return
          //taking into account the start index.  If he/she specifies a start index then
          //the total sent back by the db is startIndex - endIndex, if there is a startIndex
          //and number of records to return is endIndex otherwise.
          int dbEndIndex = endIndex.intValue();
          int dbStartIndex;
          int dbRecordsToReturn;

          //determine the total number of records to return based on the
          //startIndex and the endIndex values sent in.

          if (startIndex == null) {
              dbStartIndex = 1;
              dbRecordsToReturn = dbEndIndex;
          } else {
              dbStartIndex = startIndex.intValue();
              if (dbStartIndex > 1) {
                  // startIndex and endIndex are 1-based and inclusive. With start 11 and end 20,
                  // ten rows are skipped and up to ten are returned. A start of null, 0 or 1
                  // returns the first endIndex rows.
                  dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
              } else {
                  dbRecordsToReturn = dbEndIndex;
              }
          }

          if (searchQuery.equals("")) {
              qry.append(baseQuery);
          } else {
              qry.append(searchQuery);
          }

          if ((searchConditionPart != null) && !searchConditionPart.toString().equals("") && (searchDn.equals("")) && (searchsipURI.equals(""))) {
              qry.append(searchConditionPart.toString());
          }

          // The ORDER BY names the aliases cust, sp and sub, which exist only in the base query,
          // so sorting is skipped for dn and sipURI searches.
          if (searchDn.equals("") && (searchsipURI.equals(""))) {
              qry.append(dbSortByField);
              qry.append(dbSortType);
          }

          subscribers = new ArrayList();

          try {
              conn = ConnectionPoolManager.getConnection();
              stmt = conn.prepareStatement(qry.toString());
              for (int i = 0; i < queryParams.size(); i++) {
                  stmt.setString(i + 1, queryParams.get(i));
              }
              rset = DBUtil.executeQuery(stmt, qry.toString(), "getSubscribers");

              //Get appropriate start record...
              if (dbStartIndex > 1) {
                  // Paging happens by advancing the cursor. The database still produces every
                  // matching row up to the page.
                  for (int i = 0; i < (dbStartIndex - 1); i++) {
                      rset.next();
                  }
              }

              //Load the vectors with subscriber data...
              int count = 0;
              while (rset.next()) {
                  Vector data = new Vector(4);
                  // All three queries must expose columns named SUBSCRIBER_SID, SUBSCRIBER_NAME,
                  // CUSTOMER and SERVICE_PROVIDER. The dn and sipURI queries get the first and
                  // third from the underlying column names.
                  data.add(0, rset.getString("SUBSCRIBER_SID"));
                  data.add(1, rset.getString("SUBSCRIBER_NAME"));
                  data.add(2, rset.getString("CUSTOMER"));
                  data.add(3, rset.getString("SERVICE_PROVIDER"));
                  subscribers.add(data);
                  count++;
                  // The limit is checked after a row is added, so one row is still returned when
                  // endIndex is below startIndex and rows remain.
                  if (count >= dbRecordsToReturn) {
                      break;
                  }
              }

          } catch (Exception e) {
              Log.error(e, "Error running getSubscribers query: " + qry.toString());
              // Returning null here makes the public getSubscribers throw
              // WS_GETTING_SUBSCRIBERS_ERR.
              return null;
          } finally {
              DBUtil.close(conn, rset, stmt);
          }

          return subscribers;
      }

}
