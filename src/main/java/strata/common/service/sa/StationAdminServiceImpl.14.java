package strata.common.service.sa;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.apache.commons.lang.StringUtils;

import strata.admin.A2DomainTemplateFindCriteria;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.CallListEntry;
import strata.common.bo.Customer;
import strata.common.bo.CustomerMessage;
import strata.common.bo.CustomerMessageBOKey;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.PublishedMessage;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.messageboard.MessageBoardClientManager;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.CallListUtils;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.util.StringUtil;

/**
 * Session bean implementation of the station administration service.
 */
public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService
{
  /**
   * Clears the SIDs of the station's keys and of their feature members.
   */
  public void setSIDNull(final Station sta,String[] sipDeviceToDelete)
  {
    Collection<Key> keys;
    FeatureMember fm;
    Key k;

    keys = sta.getStationKeys();
    Iterator<Key> iterKey = keys.iterator();
    while (iterKey.hasNext())
    {
      k = iterKey.next();
      // Both the public field and the SID behind setSID are zeroed, so each key reads as having no
      // SID through either path.
      k.stationSID = 0;
      k.setSID(0);
      BOCollection fms = k.featureMembers;
      Iterator<FeatureMember> j = fms.iterator();
      while (j.hasNext())
      {
        fm = j.next();
        // Members are reset along with their key, so no member keeps a key SID that its key no
        // longer has.
        fm.keySID = 0;
      }
    }

    try
    {
      // The visitor returns false for every node and changes nothing.
      sta.acceptVisitor(new BOVisitor()
      {
        public boolean visit(BO bo)
          throws BOVisitorException
        {
          return false;
        }

      });
    }
    catch (BOVisitorException e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Creates a station template object from its XML form.
   * @param templateXML
   * @return the station template, or null if the XML could not be read
   */
  public Station getStationTemplateFromXML(String templateXML)
  {
    Unmarshaller unmarshaller;
    Station def;
    try
    {
      // Encodes as UTF-8; a null string throws inside the try, so it also ends in a null return.
      ByteArrayInputStream input = new ByteArrayInputStream(templateXML
          .getBytes("UTF8"));
      unmarshaller = JAXBContext.newInstance(Station.class)
          .createUnmarshaller();
      // parse without DTDs or external entities
      XMLInputFactory inputFactory = XMLInputFactory.newInstance();
      inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
      def = (Station) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(input));
      return def;
    }
    catch (Exception e)
    {
      Log.error(e, "Error creating Station Template from XML");
      // Any parse or read failure returns null, so callers must check for it.
      return null;
    }
  }


  /**
   * Parses a station template from XML and stores it. Failures are thrown rather than returned as
   * false, so the result is always true.
   */
  public boolean createTemplateFromXML(String templateXML)
      throws Exception
  {
    Unmarshaller unmarshaller;
    Station def;

    // Uses the platform default charset, unlike getStationTemplateFromXML, which uses UTF-8.
    ByteArrayInputStream input = new ByteArrayInputStream(templateXML.getBytes());

    unmarshaller = JAXBContext.newInstance(Station.class).createUnmarshaller();
    // parse without DTDs or external entities
    XMLInputFactory inputFactory = XMLInputFactory.newInstance();
    inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    def = (Station) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(input));

    // visits every node of the template without changing it
    def.acceptVisitor(new BOVisitor() {

      private SIPDeviceTemplate _template;

      public boolean visit(BO arg) throws BOVisitorException
      {
        return true;
      }
    });

    //store template in database
    def.store();
    return true;
  }

  /**
   * Returns 0 when no template matches or on any error; if several match, only the first row's SID
   * is used.
   */
  @Override
  public int getSIPDeviceTemplateSIDbyName(String templateName, int pkCustomer)
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    int sid = 0;

    try
    {
      conn = getJDBCConnection();
      stmt = conn.createStatement();
      // The name is quoted through DBUtil.q; pkCustomer is an int, so it goes in as a plain
      // number.
      String qry = "select sdt.template_sid from sip_device_template sdt,sip_device_template_assignment sdta, sip_device_template_d sdtd "
          + "where sdt.template_sid = sdta.TEMPLATE_SID "
          + "and sdtd.TEMPLATE_SID = sdta.TEMPLATE_SID "
          + "and sdtd.NAME = " + DBUtil.q(templateName) + " "
              + "and sdta.PK_CUSTOMER = " + pkCustomer;

      rset = DBUtil.executeQuery(stmt, qry, "getSIPDeviceTemplateSIDbyName");
      if (rset.next())
      {
        sid = rset.getInt(1);
      }
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00860-Exception trying to read scheduled active station");
    }
    finally
    {
      try
      {
        DBUtil.close(conn, rset, stmt);
      }
      catch (Exception ee)
      {
      }
    }
    return sid;
  }

  @Override
  public List<Integer> getAllStationSIDsOnCRP(Integer pkCRP)
  {
    List<Integer> retVal = new ArrayList<Integer>();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;

    try
    {
      conn = getJDBCConnection();
      // A station with rows at both status 0 and 1 appears once per row, since there is no
      // DISTINCT.
      String qry = "SELECT STATION_SID FROM IN_STATION WHERE STATUS_CODE IN (0, 1) AND PK_CUSTRESOURCEPROF = ?";
      stmt = conn.prepareStatement(qry);
      // A null pkCRP fails on unboxing inside the try, so it is logged and an empty list is
      // returned.
      stmt.setInt(1, pkCRP);
      rset = DBUtil.executeQuery(stmt, qry, "StationAdminServiceImpl.getAllStationSIDsFromCRP");
      while (rset.next())
      {
        retVal.add(rset.getInt("STATION_SID"));
      }
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00860-Exception trying to read scheduled active station");
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }
    return retVal;
  }

  @Override
  public List<Integer> getAllStationSIDsOnVFP(Integer vfpSID)
  {
    List<Integer> retVal = new ArrayList<Integer>();
    // A null package SID returns an empty list without touching the database.
    if (vfpSID != null)
    {
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;

      try
      {
        conn = getJDBCConnection();
        String qry = "SELECT DISTINCT STATION_SID FROM IN_STATION WHERE FT_PKG_SID = ? AND STATUS_CODE = 1";
        stmt = conn.prepareStatement(qry);
        stmt.setInt(1, vfpSID);
        rset = DBUtil.executeQuery(stmt, qry, "StationAdminServiceImpl.getAllStationSIDsOnVFP");
        while (rset.next())
        {
          retVal.add(rset.getInt("STATION_SID"));
        }
      }
      catch (Exception e)
      {
        Log.error(e);
      }
      finally
      {
        DBUtil.close(conn, rset, stmt);
      }
    }
    return retVal;
  }

  @Override
  public String[] getAvailableSubdomainNamesOfCRP(Integer pkCustomerResourceProfile)
  {
    String[] subDomainNames = new String[0];
    try
    {
      String qryTail = " PK_CUSTRESOURCEPROF = " + pkCustomerResourceProfile;
      CustomerResourceProfile crp = ((CustomerResourceProfile) BO.read(CustomerResourceProfile.class, qryTail));
      // The array is sized first so that toArray fills it in place; on a read failure the empty
      // array from above is returned.
      subDomainNames = new String[crp.getAssignedSubDomainNames().size()];
      subDomainNames = crp.getAssignedSubDomainNames().toArray(subDomainNames);
    }
    catch (NoSuchBOException | BOException e)
    {
      Log.error(e);
    }
    return subDomainNames;
  }

  @Override
  public void discardOrderOfPlannedStations(Order order) throws BOException, NoSuchBOException, NumberFormatException, OrderAccessException, RemoteException
  {
    String orderSIDs = "";
    String orderSID;
    Iterator<StationAction> iterator = order.getStationActions().iterator();
    while (iterator.hasNext())
    {
      StationAction st = iterator.next();
      // Status code 0 selects only the planned versions of the station.
      String qryTail = "in_station.station_sid = " + st.getStationSID() + " and in_station.status_code = 0";
      BOCollection plannedVersions = BO.readCollection(Station.class, qryTail);
      Iterator<Station> iterator2 = plannedVersions.iterator();
      while (iterator2.hasNext())
      {
        Station station = iterator2.next();
        orderSID = StationAdminManager.instance().getOrderSIDForStation(station.getStationSID(), station.getStationVersion());
        if (orderSID != null)
        {
          // A non-numeric order SID throws NumberFormatException out of this method and stops the
          // remaining actions.
          StationAdminManager.instance().discardOrder(Integer.valueOf(orderSID).intValue());
          Log.info("Order with id = " + orderSID + " is discarded due to the planned changes on station with id = " + station.getStationSID() + " and version = " + station.getStationVersion() + " while executing the sync job.");
          PublishedMessage message = new PublishedMessage();
          CustomerMessage cm = new CustomerMessage(new CustomerMessageBOKey(order.getPkCustomer()));
          message.addCustomerMessage(cm);
          // The message owner is the current client identity, which must be a User.
          message.setOwner(((User) StrataClient.getIdentity()).getPkUser());
          message.setSubject("Discarded Planned Changes");
          message.setDescription("Order with id = " + orderSID + " is discarded due to the planned changes on station with id = " + station.getStationSID() + " and version = " + station.getStationVersion() + " while executing the sync job.");
          message.setMessageType(0);
          MessageBoardClientManager.getInstance().publish(message);
        }
      }
    }
  }
  @Override
  public Integer getStationStatusFromDN(Integer pkSwitch, String dn)
  {
	  Integer status=null;
	  try
      {
      // quotes inside the number are doubled so it stays one SQL literal
      String safeDn = StringUtils.replace(dn, "'", "''");
      // Picks the row with the highest station version for this switch and number, whatever its
      // status.
      String qryTail = "in_station.pk_switch = " + pkSwitch + " and in_station.directory_number = '" + safeDn + "' and in_station.station_version = (select max(station_version) from (select station_version from in_station where pk_switch = " + pkSwitch + " and directory_number = '" + safeDn + "'))";
      // With no matching station BO.read throws NoSuchBOException, which leaves the status null
      // and is not logged.
      Station station = (Station) BO.read(Station.class, qryTail);
      status=station.getStatusCode();
      }
      catch (NoSuchBOException e2)
      {   	  
      }
      catch (BOException e)
	  {
    	  Log.error(e);	  
	  }	  
	  return status;
  } 
 
  @Override
   public Integer getStationStatusFromLen(Integer pkSwitch, String len)
   {
 	  Integer status=null;
 	  Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StringBuffer qry = new StringBuffer(200);
      // The LEN may match either the OE code or its alternate LEN, and only the highest version of
      // a station whose base row has no inactive date counts.
      qry.append("SELECT st.status_code AS STATUS FROM in_station st, in_oe oe WHERE st.pk_switch = ? AND st.oe_sid = oe.oe_sid AND (oe.code = ? OR oe.alternate_len = ?) AND st.station_version = (SELECT MAX(ins1.station_version) FROM in_station ins1, in_base_station inbs WHERE ins1.station_sid = st.station_sid AND inbs.station_sid = ins1.station_sid AND inbs.inactive_date_time IS NULL)");
      try
      {
    	  conn = ConnectionPoolManager.getConnection();
    	  stmt = conn.prepareStatement(qry.toString());
    	  stmt.setInt(1, pkSwitch);
          stmt.setString(2, len);
          stmt.setString(3, len);
    	  rset = DBUtil.executeQuery(stmt, qry.toString(), "Station Status Lookup");
          if (rset.next())
          {
        	  status = rset.getInt("STATUS");
          }
      }
      catch (NoSuchBOException e2)
      {
      }
      catch (Exception e)
      {
    	  Log.error(e);
      }
      finally
      {
    	  DBUtil.close(conn, rset, stmt);
      }
      return status;
   }
  
  @Override
    public Integer getGroupStatusFromName(String domain, String groupName)
    		throws BOException
    {
	  Integer status = null;
	  // Returns null without a query only when both domain and name are empty; if just one is
	  // empty the query still runs with that value.
	  if(StringUtil.isEmpty(domain) && StringUtil.isEmpty(groupName))
	  {
		  return status;
	  }	  
	  Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StringBuffer qry = new StringBuffer(200);
      // Matches the group by its DOMAIN property value and its name, and takes only the highest
      // version among groups whose base row has no inactive date.
      qry.append("SELECT ing.status_code AS STATUS FROM in_group ing, in_grp_prop ingp WHERE ing.group_sid = ingp.group_sid AND ing.group_version = ingp.group_version AND ingp.group_property_code = 'DOMAIN' AND ingp.value = ? AND ing.name = ? AND ing.group_sid = (SELECT MAX(ing1.group_sid) FROM in_group ing1, in_base_group inbg WHERE ing1.group_sid = ing.group_sid AND inbg.group_sid = ing1.group_sid AND inbg.inactive_date_time IS NULL) AND ing.group_version = (SELECT MAX(ing2.group_version) FROM in_group ing2, in_base_group inbg WHERE ing2.group_sid = ing.group_sid AND inbg.group_sid = ing2.group_sid AND inbg.inactive_date_time IS NULL)");
      try
      {
    	  conn = ConnectionPoolManager.getConnection();
          stmt = conn.prepareStatement(qry.toString());
          stmt.setString(1, domain);
          stmt.setString(2, groupName);
          rset = DBUtil.executeQuery(stmt, qry.toString(), "Group Status Lookup");
          if (rset.next())
          {
        	  status = rset.getInt("STATUS");
          }
      }
      catch (NoSuchBOException e2)
      {
      }
      catch (Exception e)
      {
    	  Log.error(e);
      }
      finally
      {
    	  DBUtil.close(conn, rset, stmt);
      }	  
      return status;
    }

  @Override
  public void discardOrderOfPlannedGroups(GroupAction ga)
  {
	try
	{
		String orderSID = StationAdminManager.instance().getOrderSIDForGroup(ga.getSourceGroup().getKey().groupSID, ga.getSourceGroup().getKey().groupVersion);
		// A null or non-numeric order SID throws NumberFormatException, which is not among the
		// caught types and so leaves this method.
		StationAdminManager.instance().discardOrder(Integer.valueOf(orderSID).intValue());
		Log.info("Order with id = " + orderSID + " is discarded due to the planned changes on group with id = " + ga.getSourceGroup().getSID() + " and version = " + ga.getSourceGroup().getVersion() + " while executing the sync job.");
		PublishedMessage message = new PublishedMessage();
		CustomerMessage cm = new CustomerMessage(new CustomerMessageBOKey(Integer.valueOf(ga.getSourceGroup().getPKCustomer())));
		message.addCustomerMessage(cm);
		message.setOwner(((User) StrataClient.getIdentity()).getPkUser());
		message.setSubject("Discarded Planned Changes");
		message.setDescription("Order with id = " + orderSID + " is discarded due to the planned changes on group with id = " + ga.getSourceGroup().getSID() + " and version = " + ga.getSourceGroup().getVersion() + " while executing the sync job.");
		message.setMessageType(0);
		MessageBoardClientManager.getInstance().publish(message);
	}
	catch (NoSuchBOException | OrderAccessException | BOException e)
	{
		Log.error(e);
	}
  }
  @Override
  public String getDirectoryNumbersFromGroup(Group group)
  {	    String dirNumbers = "";
	    if(group != null)
	    {
	        String callListXML = group.getPropertyValue("GROUP_DNS");
	        if (!StringUtil.isEmpty(callListXML))
	        {
	          Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(callListXML, 0);
	          // Entries with an empty number are removed first, so they add no extra spaces to the
	          // result.
	          for (Iterator<CallListEntry> iterator = callList.iterator(); iterator.hasNext();) {
	            CallListEntry callListEntry = (CallListEntry) iterator.next();
	            if (StringUtils.isEmpty(callListEntry.dn))
	            {
	              iterator.remove();
	            }
	          }
	          
	          // Numbers are joined with a space after each, so "100" and "200" give "100 200 ". A
	          // null group or a missing GROUP_DNS gives "".
	          for (Iterator<CallListEntry> iterator = callList.iterator(); iterator.hasNext();) {
	              CallListEntry callListEntry = (CallListEntry) iterator.next();
	              dirNumbers = dirNumbers + callListEntry.dn + " ";
	            }
	        }
	     }
		 return dirNumbers;
  }
  @Override
  public RowDataStore getA2DomainTemplates(A2DomainTemplateFindCriteria fc)
  {
	  StringBuffer query = new StringBuffer(200);    
	  query.append("select a2_domain_sid, domain_name, pk_switch ");
	  query.append("from in_a2_domain where is_template = " + DBUtil.q("Y") + " ");
	  // A switch in the criteria takes precedence, and the customer is then ignored.
	  if (fc.getSwitch() != null)
	  {
		  query.append("and pk_switch=" + fc.getSwitch() + " ");
	  }
	  else if (fc.getCustomer() != null)
	  {
		  String qry = "";
		  Customer cust = AdminManager.getAdminManager().getCustomer(fc.getCustomer());
		  for (Iterator<CustomerSwitch> iterator = cust.getCustomerSwitches().iterator(); iterator.hasNext();)
		  {
			  CustomerSwitch custSw = iterator.next();
			  if (custSw.getSwitchTypeCode().equals("A2"))
			  {
				  qry += (custSw.getPkSwitch() + ",");				  
			  }
			  else if(custSw.getSwitchTypeCode().equals("DMS100"))
			  {
				// For a DMS100 switch, the associated A2 switch is listed instead of the DMS100
				// switch itself.
				String pkSwitch = OPIManager.getService().getAssociatedA2PkSwitchForC20(custSw.getPkSwitch());
				qry += (pkSwitch + ",");
			  }			  
		  }		  
		  if(StringUtil.isNotEmpty(qry))
		  {
			  // Drops the trailing comma, so switches 12 and 34 give "pk_switch in (12,34)". With
			  // no matching switches no switch filter is added and templates of every switch are
			  // returned.
			  query.append("and pk_switch in (" + qry.substring(0, qry.length() - 1) + ") ");			 
		  }
	  }
	  if(fc.getTemplateName() != null)
	  {
		  // Prefix match that ignores case: "abc" matches any domain name starting with "ABC".
		  query.append("and UPPER(domain_name) like " + DBUtil.q(fc.getTemplateName().toUpperCase() + "%") + " ");
	  }
	  
	  SQLDataSource dataSource = null;
	  try
	  {
		  dataSource = (SQLDataSource) StrataClient.getService("SQLDataSource");
		  dataSource.setQuery(new CustomSQLQuery(query.toString()));
	  }
	  catch (Exception e)
	  {
		  Log.error(e, "Error while reading domain templates");
		  // If the data source cannot be obtained, an empty store is returned instead of an
		  // exception.
		  return new RowDataStore();
	  }
    return new RowDataStore(dataSource);
  }
}
