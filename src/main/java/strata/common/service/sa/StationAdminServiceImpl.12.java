package strata.common.service.sa;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.CallListEntry;
import strata.common.bo.Group;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.pswitch.CallListUtils;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Session bean serving station-administration lookups against the A2 group, station and domain
 * tables. Each query borrows a pooled connection and always closes it, with its statement and
 * result set, in a finally block.
 */
public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService {

    /**
    * Retrieves a BOCollection of Group BOs (in active status only) with the
    * specified switch, customer, group type, name and domain.
    * Active date defaults to the current date.
    * @param paramSet ParamSet
    * <UL>
    * <LI>	PK_CUSTOMER
    * <LI>	PK_SWITCH
    * <LI>	GROUP_TYPE
    * <LI>	GROUP_NAME
    * <LI>	DOMAIN_NAME
    * </UL>
    *
    * @return BOCollection group BOs are of type strata.common.bo.Group.
    */
   @Override
   public BOCollection getA2SyncGroups(ParamSet paramSet){
       // Returns an empty collection when nothing matches or when the lookup fails. The error is
       // logged, not thrown. A filter is applied only for a parameter that is present.
       BOCollection returnValue = new BOCollection();
       Connection connection = null;
       PreparedStatement preparedStatement = null;
       ResultSet resultSet = null;
       int position = 1;

       String pkSwitch  = paramSet.getParam("PK_SWITCH");
       String pkCustomer = paramSet.getParam("PK_CUSTOMER");
       String groupType = paramSet.getParam("GROUP_TYPE");
       String groupName = paramSet.getParam("GROUP_NAME");
       String domainName= paramSet.getParam("DOMAIN_NAME");

       StringBuffer qry = new StringBuffer(200);
         qry.append( "SELECT ing.pk_switch, " );
         qry.append("ing.pk_customer, " );
         qry.append("ing.group_type_code, " );
         qry.append("ing.name, " );
         qry.append("ing.group_version " );
       qry.append( "FROM in_group ing " );
       if(!StringUtil.isEmpty(domainName))
       {
           qry.append( ", in_grp_prop ingp " );
       }
       qry.append( "WHERE ing.status_code = 1 " );
       if(!StringUtil.isEmpty(domainName))
       {
           qry.append( "AND ingp.switchtype = ing.switchtype " );
           qry.append("AND ingp.group_sid = ing.group_sid " );
           qry.append("AND ingp.group_version = ing.group_version " );
       }

         // Filters are appended in the same order as their values are added to qryParams, because
         // the values are bound by position.
         ArrayList qryParams = new ArrayList();
         // concatenate where clauses...then add params...then put execute query...
         if (pkSwitch!=null) {
             qry.append(" AND ing.pk_switch = ? ");
             qryParams.add(pkSwitch);
         }
         if (pkCustomer!=null) {
             qry.append(" AND ing.pk_customer = ? ");
             qryParams.add(pkCustomer);

         }
         if (groupType!=null) {
             qry.append(" AND ing.group_type_code = ? ");
             qryParams.add(groupType);
         }
         if (groupName != null) {
             qry.append(" AND ing.name = ? ");
             qryParams.add(groupName);
         }
         if(domainName != null)
         {
             // When a domain is given, SLA and WMC groups are matched by a property value ending
             // in "@domain". For example, "example.org" gives the pattern %@example.org. Other
             // group types need an exact DOMAIN property.
             if(groupType.toString().equals("SLA")){
               qry.append(" AND ingp.group_property_code = 'PRIMARY_SLA' AND ingp.value like ? ");
               qryParams.add("%@" + domainName);
            } else if(groupType.toString().equals("WMC")){
               qry.append(" AND ingp.group_property_code = 'PRINCIPAL_WMC' AND ingp.value like ? ");
               qryParams.add("%@" + domainName);
            } else {
               qry.append(" AND ingp.group_property_code = 'DOMAIN' AND ingp.value = ? ");
               qryParams.add(domainName);
            }
         }

         // The subquery keeps, for each group_sid, only the version with the latest active date
         // not after now.
         String lookupDate = DBUtil.q(new Date());
         qry.append(" AND ing.active_date_time = ")
            .append(" (SELECT MAX(g2.active_date_time) ")
            .append(" FROM IN_GROUP g2 ")
            .append(" WHERE g2.group_sid = ing.group_sid ")
            .append(" and g2.active_date_time <=" + lookupDate + ")");

       try{
           connection = ConnectionPoolManager.getConnection();
           preparedStatement = connection.prepareStatement(qry.toString());
           // Placeholder binding is 1-based.
           position = 1;

           Iterator i = qryParams.iterator();
           while (i.hasNext()) {
               preparedStatement.setString(position++, (String)i.next());
           }
           resultSet = DBUtil.executeQuery(preparedStatement,qry.toString(),"A2 Group Data Lookup");
           while(resultSet.next()) {
                pkSwitch = resultSet.getString("PK_SWITCH");
                pkCustomer = resultSet.getString("PK_CUSTOMER");
                groupType = resultSet.getString("GROUP_TYPE_CODE");
                groupName = resultSet.getString("NAME");
                // Each matching row is read again as a full Group BO by its switch, customer,
                // type, name and version. Rows with an empty name are skipped.
                if (! StringUtil.isEmpty(groupName)) {
                   // a group exists with the specified search name...therefore retrieve corresponding BO...
                   String qryTail = " pk_switch = " + pkSwitch + " AND " +
                      "pk_customer = " + pkCustomer + " AND " +
                      "group_type_code = " + DBUtil.q(groupType) + " AND " +
                      "name = " + DBUtil.q(groupName) + " AND " +
                      "group_version = " + resultSet.getInt("GROUP_VERSION") + " AND " +
                      "status_code = 1";

                   Group activeGroup = (Group)BO.read(Group.class,qryTail);
                   returnValue.add(activeGroup);
                }
           }
       } catch(Exception excep) {
             Log.error(excep);
       } finally {
             DBUtil.close(connection, resultSet, preparedStatement);
     }

       return returnValue;
   }

   /**
    * Retrieves naming conflicts for Alias Calling, Groups / Group Members
    * and user DNs from A2.
    * @param pkSwitch, domainName, valueToCheck
    *
    * @return A HashTable containing the results of the search.
    */
   @Override
   public Hashtable<String, String[]> getA2NamingConflict(Integer pkSwitch, String domainName, String valueToCheck) throws RemoteException {

      // Returns "DN" mapped to conflicting station directory numbers, plus one entry per group
      // type mapped to conflicting group names. Keys with no matches are absent.
      Hashtable<String, String[]> returnValue = new Hashtable<>();

      Collection callList = new ArrayList();
      Collection aliasCallList = new ArrayList();

      // Only input starting with "<?xml" is parsed into call list entries. Entries with an alias
      // go to aliasCallList. Entries with neither alias nor dn are dropped. The rest stay in
      // callList as DNs to check.
      if ( valueToCheck.startsWith("<?xml")) {
         callList = CallListUtils.generateCallListFromXML(valueToCheck,0);

         Iterator iterator = callList.iterator();
         while (iterator.hasNext()) {
            CallListEntry callListEntry = (CallListEntry)iterator.next();
            if ( !StringUtil.isEmpty(callListEntry.alias)) {
               aliasCallList.add(callListEntry);
               iterator.remove();
            } else if (StringUtil.isEmpty(callListEntry.dn)) {
               iterator.remove();
            }
         }


         // If the XML gave nothing to check, both queries are skipped and the empty table is
         // returned.
         if (callList.isEmpty() && aliasCallList.isEmpty()) {
            return returnValue;
         }
      }

      // domain handling
      ArrayList<String> domainList = StringUtil.getParentDomains(domainName);
      A2Domain strataDomain;
      try {
         // A failure to read the domain is rethrown as RemoteException. Failures in the two
         // queries below are only logged, and the table keeps whatever was put in it before.
         strataDomain = (A2Domain) BO.read(A2Domain.class,"domain_name = " + DBUtil.q(domainName));
      } catch (Exception e) {
         throw new java.rmi.RemoteException("error finding child domains", e);
      }

      // add the child domains to the domains list
      BOCollection subDomains = strataDomain.getAllChildDomains();
      for (Iterator childDomainIterator = subDomains.iterator() ; childDomainIterator.hasNext();) {
         A2Domain childDomain = (A2Domain)childDomainIterator.next();
         domainList.add(childDomain.getName());
      }

      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      StringBuffer qry = null;
      // values bound to the "?" placeholders, in query order
      ArrayList qryParams = new ArrayList();
      String lookupDate = DBUtil.q(new Date());

      qry = new StringBuffer(6000);

      qry.append("SELECT ");
      qry.append("DISTINCT s.directory_number");
      qry.append("  FROM in_station    s,");
      qry.append("       in_st_grp_mbr sgm,");
      qry.append("       sa_strn       stran,");
      qry.append("       sa_order      ord,");
      qry.append("       in_oe         oe,");
      qry.append("       in_st_grp     sg,");
      qry.append("       ad_cust       adc");

      qry.append(" WHERE s.station_sid = sgm.station_sid");
      qry.append("   AND s.station_version = sgm.station_version");
      // Only stations with status 0 or 1 are considered, each at its version effective as of now.
      qry.append("   AND (s.status_code = 0 OR s.status_code = 1)");
      qry.append("   AND s.active_date_time =");
      qry.append("       (select max(s2.active_date_time)");
      qry.append("          from in_station s2");
      qry.append("         where s2.station_sid = s.station_sid");
      qry.append("           and s2.active_date_time <=" + lookupDate + ")");
      qry.append("   AND sgm.group_sid = sg.group_sid");
      qry.append("   AND (EXISTS");
      qry.append("        (select ftMbAQ.feature_member_sid");
      qry.append("           from IN_KEY       keyAQ,");
      qry.append("                IN_FPROP_MBR fPropAQ0,");
      qry.append("                IN_FPROP_MBR fPropAQ1,");
      qry.append("                IN_FT_MBR    ftMbAQ,");
      qry.append("                IN_CALL_LIST_ENTRY    cle");
      qry.append("          WHERE ftMbAQ.feature_code = 'USER'");
      qry.append("            AND ftMbAQ.key_member_sid = keyAQ.key_member_sid");
      qry.append("            AND s.station_sid = keyAQ.station_sid");
      qry.append("            AND s.station_version = keyAQ.station_version");

      qry.append("            AND ftMbAQ.feature_member_sid = fPropAQ1.feature_member_sid");
      qry.append("            AND cle.feature_member_sid = fPropAQ1.feature_member_sid");
      qry.append("            AND fPropAQ1.feature_property_code = 'DOMAIN'");
      qry.append("            AND (");
      boolean enteredValueSw = false;
      for(Iterator iterator = domainList.iterator(); iterator.hasNext() ; ) {

         String aDomain = (String)iterator.next();
         if (enteredValueSw) {
            qry.append(" OR fPropAQ1.value = ?");
         } else {
            enteredValueSw = true;
            qry.append("fPropAQ1.value = ?");
         }
         qryParams.add(aDomain);
      }
      qry.append("                 )");


      qry.append("            AND ftMbAQ.feature_member_sid = fPropAQ0.feature_member_sid");
      qry.append("            AND ((fPropAQ0.feature_property_code = 'USERNAME'");

      qry.append("                  AND (");
      enteredValueSw = false;
      for(Iterator iterator = callList.iterator(); iterator.hasNext() ; ) {

         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR fPropAQ0.value = ?");
         } else {
            enteredValueSw = true;
            qry.append("fPropAQ0.value = ?");
         }
         qryParams.add(callListEntry.dn);
      }
      // With no DN entries, for example when valueToCheck is not XML, valueToCheck itself is the
      // single value compared. The same fallback follows every other per-entry list in both
      // queries.
      if (! enteredValueSw) {
         qry.append("fPropAQ0.value = ?");
         qryParams.add(valueToCheck);
      }

      qry.append("                  ))");
      qry.append("                 OR (fPropAQ0.feature_property_code = 'ALIASES'");

      qry.append("                     AND (");
      enteredValueSw = false;
      for(Iterator iterator = aliasCallList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append( " OR cle.alias like ?");
         } else {
            enteredValueSw = true;
            qry.append("cle.alias like ?");
         }
         // Aliases are matched as a substring of cle.alias. In the group query the same alias is
         // matched as an al="..." attribute instead.
         qryParams.add("%" + callListEntry.alias + "%");
      }
      if (! enteredValueSw){
         qry.append("fPropAQ0.value like ?");
         qryParams.add("%n=\"" + valueToCheck + "\"%");
      }

      qry.append("            ))");

      qry.append("                 OR (fPropAQ0.feature_property_code = 'DIRECTORY_NUMBERS'");
      qry.append("                     AND (");
      enteredValueSw = false;
      for(Iterator iterator = callList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR fPropAQ0.value like ?");
         } else {
            enteredValueSw = true;
            qry.append("fPropAQ0.value like ?");
         }
         // The pattern looks for the DN as an n="..." attribute inside the property value. For
         // example, dn 4711 gives %n="4711"%.
         qryParams.add("%n=\"" + callListEntry.dn + "\"%");
      }
      if (! enteredValueSw) {
         qry.append("fPropAQ0.value like ?");
         qryParams.add("%n=\"" + valueToCheck + "\"%");
      }
      qry.append("            )))))");

      qry.append("   AND s.pk_switch = " + pkSwitch);
      // The (+) outer joins keep stations that have no office equipment row or no order.
      qry.append("   AND s.oe_sid = oe.oe_sid(+)");
      qry.append("   AND s.is_template = 'N'");

      qry.append("   AND s.station_sid = stran.station_sid(+)");
      qry.append("   AND s.station_version = stran.station_version(+)");
      qry.append("   AND stran.order_sid = ord.order_sid(+)");
      // A station with no order qualifies. Otherwise only its latest order processed by now is
      // joined.
      qry.append("   AND (ord.processing_date_time is null or");
      qry.append("       ord.processing_date_time =");
      qry.append("       (select max(ord2.processing_date_time)");
      qry.append("           from sa_order ord2, sa_strn st2, in_station s2");
      qry.append("          where ord2.order_sid = st2.order_sid");
      qry.append("            and st2.station_sid = s2.station_sid");
      qry.append("            and s2.station_sid = s.station_sid");
      qry.append("            and ord2.processing_date_time <=" + lookupDate + "))");
      qry.append(" ORDER BY NVL(s.directory_number, ' ')");
      try {
         connection = ConnectionPoolManager.getConnection();
         preparedStatement = connection.prepareStatement(qry.toString());
         int position = 1;
         // Placeholders are bound by position, so every value added to qryParams must be added in
         // the same order as its "?" was appended above. pkSwitch is written into the text at the
         // end of the query, not bound, so it takes no slot in qryParams.
         for (Iterator paramIterator = qryParams.iterator(); paramIterator.hasNext(); ) {
            preparedStatement.setString(position++, (String)paramIterator.next());
         }
         resultSet = DBUtil.executeQuery(preparedStatement,qry.toString(),"A2 Name Conflict Station Check");
         Vector victor = new Vector();
         boolean rsetHasDataSw = false;
         while(resultSet.next()) {
            rsetHasDataSw = true;
            victor.add(resultSet.getString("DIRECTORY_NUMBER"));
         }
         // "DN" is put only when at least one row came back.
         if (rsetHasDataSw) {
            returnValue.put("DN", (String[])victor.toArray(new String[victor.size()]));
         }
      } catch (Exception excep) {
         Log.error(excep);
      } finally {
         DBUtil.close(connection, resultSet, preparedStatement);
      }

      qry = new StringBuffer(4000);
      qryParams = new ArrayList();

      qry.append("SELECT DISTINCT g.name, g.group_type_code");
      qry.append("  FROM in_group g, in_grp_prop gp");
      qry.append(" WHERE g.group_sid = gp.group_sid");
      qry.append("   AND g.group_version = gp.group_version");
      // Groups with status below 2 are included, and only the listed A2 group types.
      qry.append("   AND g.status_code < 2 ");
      qry.append("   AND g.group_type_code = gp.group_type_code");
      qry.append("   AND gp.switchtype = 'A2'");
      qry.append("   AND (gp.group_type_code = 'CALLPICKUP'");
      qry.append("        OR gp.group_type_code = 'CUG'");
      qry.append("        OR gp.group_type_code = 'HUNTING'");
      qry.append("        OR gp.group_type_code = 'TEENSERVICE'");
      qry.append("        OR gp.group_type_code = 'UCD')");
      qry.append("   AND gp.group_property_code = 'DOMAIN'");
      qry.append("            AND (");
      enteredValueSw = false;
      for(Iterator iterator = domainList.iterator(); iterator.hasNext() ; ) {
         String aDomain = (String)iterator.next();
         if (enteredValueSw) {
            qry.append(" OR gp.value = ?");
         } else {
            enteredValueSw = true;
            qry.append("gp.value = ?");
         }
         qryParams.add(aDomain);
      }
      qry.append("                 )");

      qry.append("   AND g.active_date_time =");
      qry.append("      (SELECT MAX(g2.active_date_time)");
      qry.append("         FROM in_base_group b, in_group g2");
      qry.append("        WHERE b.group_sid = g2.group_sid");
      qry.append("          AND b.group_sid = g.group_sid");
      qry.append("          AND g2.active_date_time <= " + lookupDate);
      // The group version must be the latest active by now, and its base group must not yet be
      // inactive.
      qry.append("          AND (b.INACTIVE_DATE_TIME > " + lookupDate);
      qry.append("               OR b.INACTIVE_DATE_TIME is NULL");
      qry.append("              )");
      qry.append("      )");

      // A group conflicts if one of its properties holds a checked DN in GROUP_DNS, a checked
      // alias in ALIASES, or an exact match in GROUP_NAME.
      qry.append("   AND EXISTS");
      qry.append("       (SELECT gp.group_sid");
      qry.append("         FROM in_grp_prop gp");
      qry.append("        WHERE g.group_sid = gp.group_sid");
      qry.append("          AND g.group_version = gp.group_version");
      qry.append("          AND g.group_type_code = gp.group_type_code");
      qry.append("          AND (");

      qry.append("               (gp.group_property_code = 'GROUP_DNS' AND (");
      enteredValueSw = false;
      for(Iterator iterator = callList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR gp.value like ?");
         } else {
            enteredValueSw = true;
            qry.append("gp.value like ?");
         }
         qryParams.add("%n=\"" + callListEntry.dn + "\"%");
      }
      if (! enteredValueSw) {
         qry.append("gp.value like ?");
         qryParams.add("%n=\"" + valueToCheck + "\"%");
      }
      qry.append("               ))");

      qry.append("               OR (gp.group_property_code = 'ALIASES' AND (");
      enteredValueSw = false;
      for(Iterator iterator = aliasCallList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR gp.value like ?");
         } else {
            enteredValueSw = true;
            qry.append("gp.value like ?");
         }
         qryParams.add("%al=\"" + callListEntry.alias + "\"%");
      }
      if (! enteredValueSw) {
         qry.append("gp.value like ?");
         qryParams.add("%n=\"" + valueToCheck + "\"%");
      }
      qry.append("               ))");

      qry.append("               OR (gp.group_property_code = 'GROUP_NAME' AND (");
      enteredValueSw = false;
      for(Iterator iterator = callList.iterator(); iterator.hasNext() ; ) {
         CallListEntry callListEntry = (CallListEntry)iterator.next();
         if (enteredValueSw) {
               qry.append(" OR gp.value = ?");
         } else {
            enteredValueSw = true;
            qry.append("gp.value = ?");
         }
         qryParams.add(callListEntry.dn);
      }
      if (! enteredValueSw){
         qry.append("gp.value = ?");
         qryParams.add(valueToCheck);
      }
      qry.append("               ))");

      qry.append("           )");
      qry.append("       )");

      // This ordering is what lets the grouping loop below build one name array per group type in
      // a single pass.
      qry.append("ORDER BY group_type_code, name");

      try {
         connection = ConnectionPoolManager.getConnection();
         preparedStatement = connection.prepareStatement(qry.toString());
         int position = 1;
         for (Iterator paramIterator = qryParams.iterator(); paramIterator.hasNext(); ) {
            preparedStatement.setString(position++, (String)paramIterator.next());
         }
         resultSet = DBUtil.executeQuery(preparedStatement,qry.toString(),"A2 Name Conflict Group Check");
         Vector victor = new Vector();
         String currentGroup = "";
         String lastGroup = "";
         boolean rsetHasDataSw = false;
         // Rows come sorted by group_type_code, so names of one type arrive together. A change of
         // type stores the finished list under the previous type and starts a new one. The final
         // list is stored after the loop.
         while(resultSet.next()) {
            rsetHasDataSw = true;
            currentGroup = resultSet.getString("GROUP_TYPE_CODE");
            if ("".equals(lastGroup)) {
               lastGroup = currentGroup;
               victor.add(resultSet.getString("NAME"));
            } else if (lastGroup.equals(currentGroup)) {
               victor.add(resultSet.getString("NAME"));
            } else {
               returnValue.put(lastGroup, (String[])victor.toArray(new String[victor.size()]));
               lastGroup = currentGroup;
               victor.removeAllElements();
               victor.add(resultSet.getString("NAME"));
            }
         }
         // The last type's list is stored here only if rows were read, so an empty result adds no
         // key.
         if (rsetHasDataSw) {
            returnValue.put(lastGroup, (String[])victor.toArray(new String[victor.size()]));
         }
      } catch(Exception excep) {
            Log.error(excep);
      } finally {
            DBUtil.close(connection, resultSet, preparedStatement);
      }
      return returnValue;
   }

   /**
    * Retrieves the Domain Name associated with the given Customer/Group information.
    * @param pkSwitch, pkCustomer, groupType, groupName
    *
    * @return Domain Name
    */
    @Override
    public String getDomainOfGroup(Integer pkSwitch, Integer pkCustomer, String groupType, String groupName) {
        // Returns the DOMAIN property of the active group, or "" when no row matches or the lookup
        // fails. Only the first row is used.
        String domain = "";
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        StringBuffer qry = new StringBuffer(200);
        qry.append("SELECT VALUE ");
        qry.append("FROM in_group ing, ");
        qry.append("in_grp_prop ingp ");
        qry.append("WHERE ing.pk_customer = ? ");
        qry.append("AND ing.pk_switch = ? ");
        qry.append("AND ing.group_type_code = ? ");
        qry.append("AND ing.name = ? ");
        qry.append("AND ing.status_code = 1 ");
        qry.append("AND ingp.group_sid = ing.group_sid ");
        qry.append("AND ingp.group_version = ing.group_version ");
        qry.append("AND ingp.group_property_code = 'DOMAIN' ");

        try {
            connection = ConnectionPoolManager.getConnection();
            preparedStatement = connection.prepareStatement(qry.toString());

            // A null pkCustomer or pkSwitch throws on unboxing. The catch below logs it, and "" is
            // returned.
            preparedStatement.setInt(1, pkCustomer);
            preparedStatement.setInt(2, pkSwitch);
            preparedStatement.setString(3, groupType);
            preparedStatement.setString(4, groupName);

            resultSet = DBUtil.executeQuery(preparedStatement,qry.toString(),"A2 Group Domain Lookup");
            if(resultSet.next()) {
                domain = resultSet.getString("VALUE");
            }
        } catch(Exception excep) {
            Log.error(excep);
        } finally {
            DBUtil.close(connection, resultSet, preparedStatement);
        }
        return domain;
    }

}
