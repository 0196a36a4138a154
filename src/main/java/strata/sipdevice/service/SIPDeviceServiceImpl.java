/*
 * Serves SIP device, line registration and device template data for the SIPDeviceService
 * interface, mostly by running hand-built SQL over JDBC. Each query method opens its own
 * connection, appends its SQL, binds placeholders in that same order, maps rows into string
 * arrays, row stores or business objects, and closes everything in a finally block. Most failures
 * are logged and answered with an empty or default result. Templates and definitions also move to
 * and from XML through JAXB, definitions are looked up through SIPDeviceManager, and republishing
 * goes through command objects and the SOPI service. The only fields are fixed SQL strings.
 */
package strata.sipdevice.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.PersisterException;
import strata.common.bo.SIPDeviceTemplateAssignment;
import strata.common.bo.SIPDeviceTemplateAssignmentBOKey;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.Session;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SimpleRowDataSource;
import strata.nortel.service.sopi.SOPIManager;
import strata.nortel.service.sopi.SOPIService;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceBOKey;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.sipdevice.gui.explorer.SIPDeviceFindCriteria;
import strata.sipdevice.gui.explorer.TemplateAssignment;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.SearchConditionInfo;

/////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                             //
// Session bean for SIP device, line registration and template queries.                        //
//                                                                                             //
/////////////////////////////////////////////////////////////////////////////////////////////////
public class SIPDeviceServiceImpl extends StrataSessionBean implements SIPDeviceService
    {
    /**
     * Constructor.
     *
     */
    public SIPDeviceServiceImpl() throws RemoteException
        {
        }

    //********************************************************************************************
    // SIP Device Line Registration Queries
    //********************************************************************************************

    /**
     * Return the sids of the active SIP devices that are related to the
     * subscribers of the given stations.
     * @param stationSIDs The station sids to look up.
     */
    @Override
    public ArrayList<String> getSipDevicesOfStations(String[] stationSIDs)
        {
        // A null or empty array returns an empty list at once. Without this check the OR clause
        // built below would be empty and the substring call would fail.
        if(stationSIDs==null||stationSIDs.length<=0)
            {
            return new ArrayList<String>();
            }

        ArrayList<String> data = new ArrayList<String>();

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        // Builds one OR'd placeholder per station and then drops the leading ' OR '. For three
        // SIDs the loop gives ' OR IN_STATION.STATION_SID = ? OR ... = ? OR ... = ?', and
        // substring(4) leaves 'IN_STATION.STATION_SID = ? OR ...'. The query wraps that text in
        // parentheses so the ORs stay inside the AND chain.
        String strStationSIDs = "";
        for (int i = 0; i < stationSIDs.length; i++)
            {
            strStationSIDs += " OR IN_STATION.STATION_SID = ?";
            }

        strStationSIDs = strStationSIDs.substring(4, strStationSIDs.length());

        // Joins each device's relation value to the station's TEMP_SUBSCRIBER_SID, so a device
        // matches through the subscriber tied to the station, not through the station itself. Only
        // devices with status 1 count. The correlated subquery keeps just the row at the device's
        // latest active time among its status-1 rows, so earlier versions of the same device drop
        // out. Distinct removes repeats when several stations share a subscriber.
        StringBuffer query = new StringBuffer("select distinct SIP_DEVICE.SIP_DEVICE_SID ")
        .append("from IN_STATION, SIP_DEVICE, SIP_DEVICE_RELATION ")
        .append("where SIP_DEVICE_RELATION.SIP_DEVICE_SID = SIP_DEVICE.SIP_DEVICE_SID ")
        .append("and SIP_DEVICE_RELATION.RELATION_VALUE = IN_STATION.TEMP_SUBSCRIBER_SID ")
        .append("and SIP_DEVICE.STATUS_CODE = 1 ")
        .append("and IN_STATION.STATUS_CODE < 2 ")
        .append("and (" + strStationSIDs + ") ")
        .append("and SIP_DEVICE.ACTIVE_DATE_TIME = ")
        .append("(SELECT MAX(SIP_DEVICE2.ACTIVE_DATE_TIME) ")
        .append("from SIP_DEVICE SIP_DEVICE2 ")
        .append("WHERE SIP_DEVICE2.SIP_DEVICE_SID =  SIP_DEVICE.SIP_DEVICE_SID ")
        .append("and SIP_DEVICE2.STATUS_CODE = 1)");

        try
            {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(query.toString());

            // Placeholders are numbered from 1 in the same order as the OR clause, so
            // stationSIDs[0] binds to the first '?'. No other placeholder comes before them.
            for (int i = 0; i < stationSIDs.length; i++)
                {
                stmt.setString(1 + i, stationSIDs[i]);
                }

            rset = DBUtil.executeQuery(stmt, query.toString(), "Get SIP Devices by stations");
            while (rset.next())
                {
                data.add(rset.getString(1));
                }
            }
        catch (Exception e)
            {
            // On any failure the SIDs read before the error are returned, and the finally block
            // still closes the JDBC objects.
            Log.error(e, "Exception getting SIP Devices by stations");
            return data;
            }
        finally
            {
            /// Always close the sql objects
            DBUtil.close(conn, rset, stmt);
            }
        return data;
        }


    /**
     * Returns one String[10] per line registration of the given stations: device sid, station sid,
     * customer key, directory number, subscriber name, vendor name, device name (falling back to
     * the device code), MAC address, registration number and subscriber sid. Relation values here
     * are station sids, and only the latest status-1 version of each device is read. Rows are
     * ordered by device and then by registration number. With checkConsecutive set, only devices
     * whose definition has vendor id 1 are returned.
     */
    @Override
    public ArrayList getLineRegistrationsByDN(String[] stationSID, boolean checkConsecutive)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        ArrayList data = new ArrayList();

        // stationSID must be non-null and hold at least one value, because the clause is built and
        // trimmed before any try block; an empty array makes substring throw to the caller.
        // substring(3) keeps the space in front of the first condition, giving '
        // IN_STATION.STATION_SID = ? OR IN_STATION.STATION_SID = ?'.
        String strStationSIDs = "";
        for (int i = 0; i < stationSID.length; i++)
            {
            strStationSIDs += " OR IN_STATION.STATION_SID = ?";
            }

        strStationSIDs = strStationSIDs.substring(3, strStationSIDs.length());

        StringBuffer query = new StringBuffer("select distinct SIP_DEVICE.SIP_DEVICE_SID, ")
        .append("IN_STATION.STATION_SID, ")
        .append("IN_STATION.PK_CUSTOMER, ")
        .append("IN_STATION.DIRECTORY_NUMBER, ")
        .append("IN_SUBSCRIBER.NAME, ")
        .append("VENDOR.VENDOR_NAME, ")
        .append("NVL(SIP_DEVICE.NAME, SIP_DEVICE_DEF.DEVICE_CODE), ")
        .append("SIP_DEVICE.MAC_ADDRESS, ")
        .append("SIP_DEVICE_RELATION.REGISTRATION_NUMBER, ")
        .append("IN_SUBSCRIBER.SUBSCRIBER_SID ")
        .append("from IN_STATION, IN_SUBSCRIBER, SIP_DEVICE, VENDOR, ")
        .append("SIP_DEVICE_RELATION, SIP_DEVICE_DEF, SIP_DEVICE_TEMPLATE ")
        .append("where SIP_DEVICE_RELATION.SIP_DEVICE_SID = SIP_DEVICE.SIP_DEVICE_SID ")
        .append("and SIP_DEVICE_RELATION.RELATION_VALUE = IN_STATION.STATION_SID ")
        .append("and SIP_DEVICE.STATUS_CODE = 1 ")
        .append("and IN_STATION.STATUS_CODE < 2 ")
        .append("and (" + strStationSIDs + ") ")
        .append("and SIP_DEVICE.TEMPLATE_SID = SIP_DEVICE_TEMPLATE.TEMPLATE_SID ")
        .append("and SIP_DEVICE_TEMPLATE.DEVICE_CODE = SIP_DEVICE_DEF.DEVICE_CODE ")
        .append("and VENDOR.VENDOR_ID = SIP_DEVICE_DEF.VENDOR_ID");

        if (checkConsecutive)
            {
            query.append(" and VENDOR.VENDOR_ID = 1");
            }

        // The scalar subquery takes the subscriber from the same device's SUBSCRIBER relation, so
        // each row joins one subscriber. The following subquery keeps only the device row at its
        // latest active time with status 1.
        query.append(" and IN_SUBSCRIBER.SUBSCRIBER_SID = (SELECT SIP_DEVICE_RELATION2.RELATION_VALUE ")
            .append("FROM SIP_DEVICE_RELATION SIP_DEVICE_RELATION2 ")
            .append("WHERE SIP_DEVICE_RELATION2.SIP_DEVICE_SID = SIP_DEVICE_RELATION.SIP_DEVICE_SID ")
            .append("AND SIP_DEVICE_RELATION2.RELATION_TYPE = ").append(DBUtil.q("SUBSCRIBER")).append(") ")
            .append("AND SIP_DEVICE.ACTIVE_DATE_TIME = ")
            .append("(SELECT MAX(SIP_DEVICE2.ACTIVE_DATE_TIME) ")
            .append("FROM SIP_DEVICE SIP_DEVICE2 ")
            .append("WHERE SIP_DEVICE2.SIP_DEVICE_SID = SIP_DEVICE.SIP_DEVICE_SID ")
            .append("AND SIP_DEVICE2.STATUS_CODE = 1) ")
            .append("order by SIP_DEVICE.SIP_DEVICE_SID, SIP_DEVICE_RELATION.REGISTRATION_NUMBER");
        // The inner try logs query errors and returns the partial list. The outer catch logs
        // anything that escapes the inner block, such as a failure raised while closing.
        try
            {
            try
                {
                conn = getJDBCConnection();
                stmt = conn.prepareStatement(query.toString());

                for (int i = 0; i < stationSID.length; i++)
                    {
                    stmt.setString(1 + i, stationSID[i]);
                    }

                rset = DBUtil.executeQuery(stmt, query.toString(), "Get SIP Line Registrations by DN");
                while (rset.next())
                    {
                    String[] info = new String[10];
                    info[0] = rset.getString(1);
                    info[1] = rset.getString(2);
                    info[2] = rset.getString(3);
                    info[3] = rset.getString(4);
                    info[4] = rset.getString(5);
                    info[5] = rset.getString(6);
                    info[6] = rset.getString(7);
                    String mac = rset.getString(8);
                    // A null or empty MAC address is replaced with the localized 'noMacAddress'
                    // text, so the column is never blank in the returned rows.
                    info[7] = StringUtil.isNotEmpty(mac) ? mac : ResourceManager.getString(this, "noMacAddress");
                    info[8] = rset.getString(9);
                    info[9] = rset.getString(10);
                    data.add(info);
                    }
                }
            catch (Exception e)
                {
                Log.error(e, "Exception getting SIP Line Registrations by DN");
                return data;
                }
            finally
                {
                /// Always close the sql objects
                DBUtil.close(conn, rset, stmt);
                }
            }
        catch (Exception e)
            {
            Log.error(e, "Exception querying for SIP Line Registrations by DN");
            }
        return data;
        }


    /**
     * Checks whether a device's registration numbers, leaving out those on the given stations,
     * form an unbroken run from 1. The single aggregate row gives the count of the remaining
     * numbered relations and their maximum, or 0 when there are none. The two are equal only
     * without gaps. Numbers 1, 2, 3 give count 3 and max 3, so the result is true; 1 and 3 give
     * count 2 and max 3, so false. A repeated number also breaks equality: 1 and 1 give count 2
     * and max 1. With no numbers, 0 equals 0.
     */
    @Override
    public boolean checkConsecutivenessBySipDeviceIdAndDn(String sipDeviceSID, String[] stationSID)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        boolean isConsecutive = true;

        StringBuffer query = new StringBuffer("SELECT COUNT (sip_device_sid), NVL(MAX(registration_number),0)"
                                            + " FROM sip_device_relation"
                                            + " WHERE sip_device_sid = ?");

        // One 'relation_value != ?' is added per station to leave out the relations being
        // replaced. The device sid takes placeholder 1, so station values start at 2. An empty
        // array leaves only the device filter.
        for (int i = 0; i < stationSID.length; i++)
            { query.append(" AND relation_value != ?");}

        query.append(" AND registration_number IS NOT NULL");

        try
            {
            try
                {
                conn = getJDBCConnection();
                stmt = conn.prepareStatement(query.toString());

                stmt.setString(1, sipDeviceSID);
                for (int i = 0; i < stationSID.length; i++)
                    { stmt.setString(2 + i, stationSID[i]); }

                rset = DBUtil.executeQuery(stmt, query.toString(), "Check consecutiveness for line registrations");
                // An aggregate query without GROUP BY returns exactly one row, so the loop body
                // runs once.
                while (rset.next())
                    {
                    if (rset.getInt(1) != rset.getInt(2))
                        {
                        isConsecutive = false;
                        break;
                        }
                    }
                }
            catch (Exception e)
                {
                Log.error(e, "Exception checking consecutiveness for line registrations");
                // Errors leave the flag at its starting value of true, so a failed check reports
                // the registrations as consecutive.
                return isConsecutive;
                }
            finally
                {
                /// Always close the sql objects
                DBUtil.close(conn, rset, stmt);
                }
            }
        catch (Exception e)
            {
            Log.error(e, "Exception querying for consecutiveness for line registrations");
            }
        return isConsecutive;
        }


    /**
     * Returns the directory numbers of the subscriber's VOICE services as [directory number,
     * station sid] pairs. Only stations with status 1 are taken, ordered by directory number.
     * Errors are logged and the pairs read so far are returned.
     */
    @Override
    public ArrayList getDirectoryNumbersBySubscriber(String subscriberSID)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        ArrayList data = new ArrayList();

        StringBuffer query = new StringBuffer("SELECT in_station.directory_number,in_station.station_sid")
            .append(" FROM in_station, in_sbs_service")
            .append(" WHERE in_sbs_service.subscriber_sid = ?")
            .append(" AND in_sbs_service.code = ").append(DBUtil.q("VOICE"))
            .append(" AND in_sbs_service.definition_link = in_station.station_sid")
            .append(" AND in_station.status_code = 1")
            .append(" ORDER BY in_station.directory_number");
        try
            {
            try
                {
                conn = getJDBCConnection();
                stmt = conn.prepareStatement(query.toString());

                stmt.setString(1, subscriberSID);

                rset = DBUtil.executeQuery(stmt, query.toString(), "Get directory numbers by Subscriber");
                while (rset.next())
                    {
                    String[] info = new String[2];
                    info[0] = rset.getString(1);
                    info[1] = rset.getString(2);
                    data.add(info);
                    }
                }
            catch (Exception e)
                {
                Log.error(e, "Exception getting directory numbers by Subscriber");
                return data;
                }
            finally
                {
                /// Always close the sql objects
                DBUtil.close(conn, rset, stmt);
                }
            }
        catch (Exception e)
            {
            Log.error(e, "Exception querying for directory numbers by Subscriber");
            }
        return data;
        }


    /**
     * Uses the same row layout as getLineRegistrationsByDN plus an eleventh element, the station's
     * PK_CUSTRESOURCEPROF, for every line registration on stations of one customer. AD_CUST is
     * joined only to require a customer row matching both the parameter and the station's
     * customer. Rows are ordered by subscriber name, then device, then registration number.
     */
    @Override
    public ArrayList getLineRegistrationsByCustomer(String pkCustomer)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        ArrayList data = new ArrayList();

        StringBuffer query = new StringBuffer(
            "SELECT DISTINCT SIP_DEVICE.SIP_DEVICE_SID, ")
        .append("IN_STATION.STATION_SID, ")
        .append("IN_STATION.PK_CUSTOMER, ")
        .append("IN_STATION.DIRECTORY_NUMBER, ")
        .append("IN_SUBSCRIBER.NAME, ")
        .append("VENDOR.VENDOR_NAME, ")
        .append("NVL(SIP_DEVICE.NAME, SIP_DEVICE_DEF.DEVICE_CODE), ")
        .append("SIP_DEVICE.MAC_ADDRESS, ")
        .append("SIP_DEVICE_RELATION.REGISTRATION_NUMBER, ")
        .append("IN_SUBSCRIBER.SUBSCRIBER_SID, ")
        .append("IN_STATION.PK_CUSTRESOURCEPROF ")
        .append("FROM IN_STATION, IN_SUBSCRIBER, SIP_DEVICE, VENDOR, AD_CUST, ")
        .append("SIP_DEVICE_RELATION, SIP_DEVICE_DEF, SIP_DEVICE_TEMPLATE ")
        .append("WHERE SIP_DEVICE_RELATION.SIP_DEVICE_SID = SIP_DEVICE.SIP_DEVICE_SID ")
        .append("AND SIP_DEVICE_RELATION.RELATION_VALUE = IN_STATION.STATION_SID ")
        .append("AND SIP_DEVICE.STATUS_CODE = 1 ")
        .append("AND IN_STATION.STATUS_CODE < 2 ")
        .append("AND AD_CUST.PK_CUSTOMER = ? ")
        .append("AND AD_CUST.PK_CUSTOMER = IN_STATION.PK_CUSTOMER ")
        .append("AND SIP_DEVICE.TEMPLATE_SID = SIP_DEVICE_TEMPLATE.TEMPLATE_SID ")
        .append("AND SIP_DEVICE_TEMPLATE.DEVICE_CODE = SIP_DEVICE_DEF.DEVICE_CODE ")
        .append("AND VENDOR.VENDOR_ID = SIP_DEVICE_DEF.VENDOR_ID ")
        .append("AND IN_SUBSCRIBER.SUBSCRIBER_SID = (SELECT SIP_DEVICE_RELATION2.RELATION_VALUE ")
        .append("FROM SIP_DEVICE_RELATION SIP_DEVICE_RELATION2 ")
        .append("WHERE SIP_DEVICE_RELATION2.SIP_DEVICE_SID = SIP_DEVICE_RELATION.SIP_DEVICE_SID ")
        .append("AND SIP_DEVICE_RELATION2.RELATION_TYPE = ").append(DBUtil.q("SUBSCRIBER")).append(") ")
        .append("AND SIP_DEVICE.ACTIVE_DATE_TIME = ")
        .append("(SELECT MAX(SIP_DEVICE2.ACTIVE_DATE_TIME) ")
        .append("FROM SIP_DEVICE SIP_DEVICE2 ")
        .append("WHERE SIP_DEVICE2.SIP_DEVICE_SID = SIP_DEVICE.SIP_DEVICE_SID ")
        .append("AND SIP_DEVICE2.STATUS_CODE = 1) ")
        .append("ORDER BY IN_SUBSCRIBER.NAME, SIP_DEVICE.SIP_DEVICE_SID, SIP_DEVICE_RELATION.REGISTRATION_NUMBER");
        try
            {
            try
                {
                conn = getJDBCConnection();
                stmt = conn.prepareStatement(query.toString());

                stmt.setString(1, pkCustomer);

                rset = DBUtil.executeQuery(stmt, query.toString(), "Get SIP Line Registrations by Customer");
                while (rset.next())
                    {
                    String[] info = new String[11];
                    info[0] = rset.getString(1);
                    info[1] = rset.getString(2);
                    info[2] = rset.getString(3);
                    info[3] = rset.getString(4);
                    info[4] = rset.getString(5);
                    info[5] = rset.getString(6);
                    info[6] = rset.getString(7);
                    String mac = rset.getString(8);
                    info[7] = StringUtil.isNotEmpty(mac) ? mac : ResourceManager.getString(this, "noMacAddress");
                    info[8] = rset.getString(9);
                    info[9] = rset.getString(10);
                    // Index 10 is the extra element compared with the DN query, so callers must
                    // expect eleven elements from this method.
                    info[10] = rset.getString(11);
                    data.add(info);
                    }
                }
            catch (Exception e)
                {
                Log.error(e, "Exception getting SIP Line Registrations by Customer");
                return data;
                }
            finally
                {
                /// Always close the sql objects
                DBUtil.close(conn, rset, stmt);
                }
            }
        catch (Exception e)
            {
            Log.error(e, "Exception querying for SIP Line Registrations by Customer");
            }
        return data;
        }


    //********************************************************************************************
    // SIP Device Template Queries
    //********************************************************************************************

    /**
     * Given a set of SIP Device Template search criteria, return an array of SIP Device Templates.
     * @param sipdfc An object containing values to use in a wild-card search.
     */
     @Override
     public RowDataStore querySIPDeviceTemplates(SIPDeviceFindCriteria sipdfc)
        {
        // Each flag records whether a criterion added a placeholder, so the binding section below
        // sets values in exactly the order the clauses were appended. Adding a criterion means
        // changing both places here. The same conditions are also repeated in
        // getSIPDeviceTemplateQuery and in the binding of querySIPDeviceTemplatesWithPaging.
        boolean servProvParmSpecified = false;
        boolean custParmSpecified = false;
        boolean templateParmSpecified = false;
        boolean nameParmSpecified = false;
        boolean typeParmSpecified = false;
        boolean firmwareParmSpecified = false;
        boolean subscriberSIDParmSpecified = false;

        // The outer joins to sdt2 (templates naming this one as ancestor) and to sd (devices using
        // it) let decode turn a matched row into 'Y', which gives has_children and is_in_use. The
        // inner joins keep only templates whose device code and firmware belong to an enabled
        // definition. The description is outer joined on the locale placeholder, so a template
        // without a name in that locale still appears, with a null name.
        StringBuffer qryDeviceTemplates = new StringBuffer(
            "SELECT UNIQUE sdt.template_sid, ")
            .append("sdtd.name, ")
            .append("v.vendor_name, ")
            .append("sdt.device_code, ")
            .append("sdt.firmware_version, ")
            .append("sdt.ancester_template_sid, ")
            .append("sdt.owner_type, ")
            .append("sdt.owner_id, ")
            .append("decode(sdt2.template_sid, NULL, 'N', 'Y') has_children, ")
            .append("decode(sd.template_sid, NULL, 'N', 'Y') is_in_use ")
            .append("FROM sip_device_template sdt, sip_device_template_d sdtd, ")
            .append("sip_device_template sdt2, sip_device sd,sip_device_def sdd, vendor v ")
            .append("WHERE sdt.template_sid = sdtd.template_sid (+) ")
            .append("AND sdtd.pk_locale_code (+) = ? ")
            .append("AND sdt2.ancester_template_sid (+) = sdt.template_sid ")
            .append("AND sd.template_sid (+) = sdt.template_sid ")
            .append("AND sdd.device_code = sdt.device_code ")
            .append("AND sdd.firmware_version = sdt.firmware_version ")
            .append("AND sdd.enabled='Y' ")
            .append("AND v.vendor_id = sdd.vendor_id ");

        // The service provider filter tests only for null, so an id of 0 still filters. The
        // customer and subscriber filters below treat 0 as not set.
        if ( sipdfc.getServProvID() != null )
            {
            qryDeviceTemplates.append(" AND EXISTS (SELECT * ")
                .append("FROM sip_device_template_assignment sdta ")
                .append("WHERE sdta.service_provider_id = ? ")
                .append("AND sdta.template_sid = sdt.template_sid) ");
            servProvParmSpecified = true;
            }

        if ( sipdfc.getPkCustomer() != null && sipdfc.getPkCustomer().intValue() != 0 )
            {
            qryDeviceTemplates.append(" AND EXISTS (SELECT * ")
                .append("FROM sip_device_template_assignment sdta ")
                .append("WHERE sdta.pk_customer = ? ")
                .append("AND sdta.template_sid = sdt.template_sid) ");
            custParmSpecified = true;
            }

        if ( sipdfc.getTemplateSID() != null )
            {
            qryDeviceTemplates.append(" AND sdt.template_sid = ? ");
            templateParmSpecified = true;
            }

        // The name is bound to LIKE exactly as given, so any wildcards must come from the caller.
        // An empty string adds no filter.
        if ( sipdfc.getName() != null && ! sipdfc.getName().equals("") )
            {
            qryDeviceTemplates.append(" AND sdtd.name LIKE ? ");
            nameParmSpecified = true;
            }

        if ( sipdfc.getType() != null && ! sipdfc.getType().equals("") )
            {
            qryDeviceTemplates.append(" AND sdt.device_code = ? ");
            typeParmSpecified = true;
            }

        if ( sipdfc.getFirmwareVersion() != null && ! sipdfc.getFirmwareVersion().equals("") )
            {
            qryDeviceTemplates.append(" AND sdt.firmware_version = ? ");
            firmwareParmSpecified = true;
            }

        // Matches templates assigned to the customer that owns the given subscriber, by joining
        // the assignment's customer to the subscriber's.
        if ( sipdfc.getSubscriberSID() != null && sipdfc.getSubscriberSID().intValue() != 0 )
            {
            qryDeviceTemplates.append(" AND EXISTS (SELECT * ");
            qryDeviceTemplates.append(" FROM sip_device_template_assignment sdta, in_subscriber ins ");
            qryDeviceTemplates.append(" WHERE sdta.pk_customer = ins.pk_customer");
            qryDeviceTemplates.append(" AND ins.subscriber_sid = ? ");
            qryDeviceTemplates.append(" AND sdta.template_sid = sdt.template_sid) ");
            subscriberSIDParmSpecified = true;
            }

        // The GROUP BY over all selected expressions, together with UNIQUE, collapses the
        // duplicates that the joins to child templates and devices would produce. What remains is
        // one row per template and name.
        qryDeviceTemplates.append(" GROUP BY sdt.template_sid, ")
            .append("sdtd.NAME, ")
            .append("v.vendor_name, ")
            .append("sdt.device_code, ")
            .append("sdt.firmware_version, ")
            .append("sdt.ancester_template_sid, ")
            .append("sdt.owner_type, ")
            .append("sdt.owner_id, ")
            .append("decode(sdt2.template_sid, NULL, 'N', 'Y'), ")
            .append("decode(sd.template_sid, NULL, 'N', 'Y') ")
            .append("ORDER BY template_sid ");

        SimpleRowDataSource rds = new SimpleRowDataSource();

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try
            {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(qryDeviceTemplates.toString());

            // Placeholder 1 is always the locale. The session's USERS_LOCALE attribute is used
            // when present; otherwise the session context's locale is mapped to a supported one.
            // For example, with a provider id of 4 and the name 'Desk%' set, the values bind as
            // locale, 4 and 'Desk%' at indexes 1 to 3.
            int index = 1;
            StrataClient.getSession();
            if(Session.getCurrentSession().getAttribute("USERS_LOCALE") != null)
            {
            	StrataClient.getSession();
            	stmt.setString(index++, Session.getCurrentSession().getAttribute("USERS_LOCALE").toString());
            }
            else
            {
            	// Set the LOCALE field to be the current session's locale.
            	stmt.setString(index++, DBUtil.getSupportedLocale(getSessionContext().getLocale()).toString());
            }
                       
           
            // Set parameters in the query if needed
            if ( servProvParmSpecified )
                {
                stmt.setInt(index++, sipdfc.getServProvID());
                }

            if ( custParmSpecified )
                {
                stmt.setInt(index++, sipdfc.getPkCustomer());
                }

            if ( templateParmSpecified )
                {
                stmt.setInt(index++, sipdfc.getTemplateSID());
                }

            if ( nameParmSpecified )
                {
                stmt.setString(index++, sipdfc.getName());
                }

            if ( typeParmSpecified )
                {
                stmt.setString(index++, sipdfc.getType());
                }

            if ( firmwareParmSpecified )
                {
                stmt.setString(index++, sipdfc.getFirmwareVersion());
                }

            if ( subscriberSIDParmSpecified )
                {
                stmt.setInt(index++, sipdfc.getSubscriberSID());
                }


            // Execute the query.
            rset = DBUtil.executeQuery(stmt, qryDeviceTemplates.toString(), "getDevicesTemplate");

            while ( rset.next() )
                {
                // Columns map one to one into the ten-element row in select order: sid, name,
                // vendor, device code, firmware, ancestor sid, owner type, owner id, has_children
                // and is_in_use.
                String rowdata[] = new String[10];
                rowdata[0] = rset.getString(1);
                rowdata[1] = rset.getString(2);
                rowdata[2] = rset.getString(3);
                rowdata[3] = rset.getString(4);

                rowdata[4] = rset.getString(5);
                rowdata[5] = rset.getString(6);
                rowdata[6] = rset.getString(7);
                rowdata[7] = rset.getString(8);

               	rowdata[8] = rset.getString(9);
               	rowdata[9] = rset.getString(10);

                // Add the row to the data source
                rds.addRow(rowdata);
                }
            }
		catch (Exception e )
            {
			// On failure the rows gathered so far are still wrapped and returned.
			Log.error(e, "Exception reading SIP Device Templates");
            }
	   finally
		   {
		   /// Always close the sql objects
		   DBUtil.close( conn, rset, stmt );
		   }
        return new RowDataStore(rds);
        }

    /**
     * Builds the same SQL text as querySIPDeviceTemplates(SIPDeviceFindCriteria) but does not
     * track which placeholders were added. The caller must bind them itself by testing the same
     * criteria again in the same order, as querySIPDeviceTemplatesWithPaging does. The text always
     * ends with 'ORDER BY template_sid ', which the paging method relies on when it swaps in a
     * different sort.
     */
    private String getSIPDeviceTemplateQuery(SIPDeviceFindCriteria sipdfc)
    {
        StringBuffer qryDeviceTemplates = new StringBuffer(
            "SELECT UNIQUE sdt.template_sid, ")
            .append("sdtd.name, ")
            .append("v.vendor_name, ")
            .append("sdt.device_code, ")
            .append("sdt.firmware_version, ")
            .append("sdt.ancester_template_sid, ")
            .append("sdt.owner_type, ")
            .append("sdt.owner_id, ")
            .append("decode(sdt2.template_sid, NULL, 'N', 'Y') has_children, ")
            .append("decode(sd.template_sid, NULL, 'N', 'Y') is_in_use ")
            .append("FROM sip_device_template sdt, sip_device_template_d sdtd, ")
            .append("sip_device_template sdt2, sip_device sd,sip_device_def sdd, vendor v ")
            .append("WHERE sdt.template_sid = sdtd.template_sid (+) ")
            .append("AND sdtd.pk_locale_code (+) = ? ")
            .append("AND sdt2.ancester_template_sid (+) = sdt.template_sid ")
            .append("AND sd.template_sid (+) = sdt.template_sid ")
            .append("AND sdd.device_code = sdt.device_code ")
            .append("AND sdd.firmware_version = sdt.firmware_version ")
            .append("AND sdd.enabled='Y' ")
            .append("AND v.vendor_id = sdd.vendor_id ");

        if ( sipdfc.getServProvID() != null )
            {
            qryDeviceTemplates.append(" AND EXISTS (SELECT * ")
                .append("FROM sip_device_template_assignment sdta ")
                .append("WHERE sdta.service_provider_id = ? ")
                .append("AND sdta.template_sid = sdt.template_sid) ");
            }

        if ( sipdfc.getPkCustomer() != null && sipdfc.getPkCustomer().intValue() != 0 )
            {
            qryDeviceTemplates.append(" AND EXISTS (SELECT * ")
                .append("FROM sip_device_template_assignment sdta ")
                .append("WHERE sdta.pk_customer = ? ")
                .append("AND sdta.template_sid = sdt.template_sid) ");
            }

        if ( sipdfc.getTemplateSID() != null )
            {
            qryDeviceTemplates.append(" AND sdt.template_sid = ? ");
            }

        if ( sipdfc.getName() != null && ! sipdfc.getName().equals("") )
            {
            qryDeviceTemplates.append(" AND sdtd.name LIKE ? ");
            }

        if ( sipdfc.getType() != null && ! sipdfc.getType().equals("") )
            {
            qryDeviceTemplates.append(" AND sdt.device_code = ? ");
            }

        if ( sipdfc.getFirmwareVersion() != null && ! sipdfc.getFirmwareVersion().equals("") )
            {
            qryDeviceTemplates.append(" AND sdt.firmware_version = ? ");
            }

        if ( sipdfc.getSubscriberSID() != null && sipdfc.getSubscriberSID().intValue() != 0 )
            {
            qryDeviceTemplates.append(" AND EXISTS (SELECT * ");
            qryDeviceTemplates.append(" FROM sip_device_template_assignment sdta, in_subscriber ins ");
            qryDeviceTemplates.append(" WHERE sdta.pk_customer = ins.pk_customer");
            qryDeviceTemplates.append(" AND ins.subscriber_sid = ? ");
            qryDeviceTemplates.append(" AND sdta.template_sid = sdt.template_sid) ");
            }

        qryDeviceTemplates.append(" GROUP BY sdt.template_sid, ")
            .append("sdtd.NAME, ")
            .append("v.vendor_name, ")
            .append("sdt.device_code, ")
            .append("sdt.firmware_version, ")
            .append("sdt.ancester_template_sid, ")
            .append("sdt.owner_type, ")
            .append("sdt.owner_id, ")
            .append("decode(sdt2.template_sid, NULL, 'N', 'Y'), ")
            .append("decode(sd.template_sid, NULL, 'N', 'Y') ")
            .append("ORDER BY template_sid ");

        return qryDeviceTemplates.toString();
    }
    
    
	/**
	 * Returns one page of the template search as a row store with the same ten columns as
	 * querySIPDeviceTemplates. Search field names are mapped to query columns, and a requested
	 * sort replaces the default order. Rows before startIndex are skipped on the result set, and
	 * then at most one page of rows is read. endIndex must be non-null, because it is unboxed
	 * outside any try block. Any unrecognized search field makes the method log and return null
	 * instead of a row store.
	 */
	@Override
	public RowDataStore querySIPDeviceTemplatesWithPaging(Integer startIndex, 
														  SIPDeviceFindCriteria sipdfc, 
														  SearchConditionInfo[] searchConditions, 
														  Integer endIndex, 
														  String sortByField, 
														  String sortType) 
	{
		String qryDeviceTemplates = getSIPDeviceTemplateQuery(sipdfc);
		SimpleRowDataSource rds = new SimpleRowDataSource();
		
		String dbSortByField = "";
		String dbSortType = "";
		// SQL query to pass in search condition..
		StringBuffer qry = new StringBuffer();
		String searchConditionPart = "";
		
		if(searchConditions != null)
		{
			// Each recognized GUI field name is rewritten in place, on the caller's
			// SearchConditionInfo object, to the matching column. After the call the caller's
			// array holds column names.
			for(int i=0; i < searchConditions.length; i++)
			{
				SearchConditionInfo condition = searchConditions[i];
				String fieldName = condition.getFieldName();
				if(fieldName.equalsIgnoreCase("templateId"))
				{
					condition.setFieldName("sdt.template_sid");
				}
				else if(fieldName.equalsIgnoreCase("templateName"))
				{
					condition.setFieldName("sdtd.name");
				}
				else if(fieldName.equalsIgnoreCase("model"))
				{
					condition.setFieldName("sdt.device_code");
				}
				else if(fieldName.equalsIgnoreCase("firmWare"))
				{
					condition.setFieldName("sdt.firmware_version");
				}
				else if(fieldName.equalsIgnoreCase("customer"))
				{
					condition.setFieldName("sdta.pk_customer");
				}
				else if(fieldName.equalsIgnoreCase("serviceProvider"))
				{
					condition.setFieldName("sdta.service_provider_id");
				}
				else
				{
					Log.error("getSubscribers: Invalid 'field' identifier - ." +  fieldName);
					return null;
				}
			}
		}
		// The comparison expression is built from the conditions after they were renamed. A null
		// array is passed to WSUtilities unchanged.
		searchConditionPart = WSUtilities.getDBComparisonExpression(searchConditions);
		
		// Sort By field and how to sort
		if(sortByField != null)
		{
			// Only the five listed fields change the order; any other value leaves dbSortByField
			// empty, and the query keeps ORDER BY template_sid. A sort type is applied only when
			// sortByField is non-null. A null sortType leaves the direction to the SQL default,
			// which is ascending.
			if(sortByField.equalsIgnoreCase("templateId"))
			{
				dbSortByField = " order by sdt.template_sid ";
			}
			else if(sortByField.equalsIgnoreCase("templateName"))
			{
				dbSortByField = " order by sdtd.name ";
			}
			else if(sortByField.equalsIgnoreCase("model"))
			{
				dbSortByField = " order by sdt.device_code ";			
			}
			else if(sortByField.equalsIgnoreCase("firmWare"))
			{
				dbSortByField = " order by sdt.firmware_version ";
			}
			else if(sortByField.equalsIgnoreCase("vendor"))
			{
				dbSortByField = " order by v.vendor_name ";
				
			}
			if(sortType != null)
			{
				if(sortType.equalsIgnoreCase("ascending"))
				{
					dbSortType = " asc ";
				}
				else if(sortType.equalsIgnoreCase("descending"))
				{
					dbSortType = " desc ";
				}
				else
				{
					// Sort to ascending by default if we can't get
					// sortType value.
					dbSortType = " asc ";
				}
			}
		}
		// Works out how many rows to keep. With startIndex 5 and endIndex 14, the first four rows
		// are skipped and 14 - 5 + 1 = 10 are kept. With a null startIndex, or one of 1 or less,
		// the page starts at row 1 and endIndex rows are kept.
		int dbStartIndex;
		int dbRecordsToReturn;
		int dbEndIndex;
		dbEndIndex = endIndex.intValue();
		if(startIndex == null)
		{
			dbStartIndex=1;
			dbRecordsToReturn= dbEndIndex;
		}
		else
		{
			dbStartIndex = startIndex.intValue();
			if(dbStartIndex > 1)
			{
				dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
			}
			else
			{
				dbRecordsToReturn = dbEndIndex;
			}
		}
		
		// Final query generated
		qry.append(qryDeviceTemplates);// Select query
		if(searchConditionPart != null && (!searchConditionPart.toString().equals("")))
		{
			qry.append(searchConditionPart.toString());
		}
		qry.append(dbSortByField); // Sort By field 
		qry.append(dbSortType); // Ascending/Descending
		// The search conditions reach the statement through sipdfc, which the caller fills from the
		// same conditions; an asked sort takes the place of the query's order by template.
		if(!dbSortByField.equals(""))
			qryDeviceTemplates = qryDeviceTemplates.replace("ORDER BY template_sid ", dbSortByField + dbSortType);
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try
        {
        	conn = getJDBCConnection();
        	stmt = conn.prepareStatement(qryDeviceTemplates.toString());
        	 // Placeholders are bound by testing each criterion again in the order
        	 // getSIPDeviceTemplateQuery appended them. Unlike querySIPDeviceTemplates, this
        	 // method always takes the locale from the session context and never from the
        	 // USERS_LOCALE attribute.
        	 int index = 1;
             stmt.setString(index++, DBUtil.getSupportedLocale(getSessionContext().getLocale()).toString());
             
             DBUtil.getSupportedLocale(getSessionContext().getLocale()).toString();
             // Set parameters in the query if needed
             if ( sipdfc.getServProvID() != null )
                 {
                 stmt.setInt(index++, sipdfc.getServProvID());
                 }

             if ( sipdfc.getPkCustomer() != null && sipdfc.getPkCustomer().intValue() != 0 )
                 {
                 stmt.setInt(index++, sipdfc.getPkCustomer());
                 }

             if ( sipdfc.getTemplateSID() != null )
                 {
                 stmt.setInt(index++, sipdfc.getTemplateSID());
                 }

             if ( sipdfc.getName() != null && ! sipdfc.getName().equals("") )
                 {
                 stmt.setString(index++, sipdfc.getName());
                 }

             if ( sipdfc.getType() != null && ! sipdfc.getType().equals("") )
                 {
                 stmt.setString(index++, sipdfc.getType());
                 }

             if ( sipdfc.getFirmwareVersion() != null && ! sipdfc.getFirmwareVersion().equals("") )
                 {
                 stmt.setString(index++, sipdfc.getFirmwareVersion());
                 }

             if ( sipdfc.getSubscriberSID() != null && sipdfc.getSubscriberSID().intValue() != 0 )
                 {
                 stmt.setInt(index++, sipdfc.getSubscriberSID());
                 }
        }
        catch(Exception e)
        {
        	// A failure while preparing or binding is only logged. Execution is still attempted in
        	// the next block, whose own catch logs any error that follows.
        	Log.error(e, "Exception creating SIP Device Template query");
        }
        // Execute the query.
        try
        {
        
            rset = DBUtil.executeQuery(stmt, qryDeviceTemplates.toString(), "getDevicesTemplate");
        	 // Paging is done on the client: the result set is advanced startIndex - 1 times
        	 // before rows are collected, so startIndex 5 means four calls. If the query returns
        	 // no more rows than are skipped, the loop below adds nothing.
        	 if(dbStartIndex > 1)
             {
    						    for(int i = 0; i < dbStartIndex-1; i++)
    						        rset.next();
             }
        	 int count = 0;
             while ( rset.next() )
                 {
                 String rowdata[] = new String[10];
                 rowdata[0] = rset.getString(1);
                 rowdata[1] = rset.getString(2);
                 rowdata[2] = rset.getString(3);
                 rowdata[3] = rset.getString(4);

                 rowdata[4] = rset.getString(5);
                 rowdata[5] = rset.getString(6);
                 rowdata[6] = rset.getString(7);
                 rowdata[7] = rset.getString(8);

                rowdata[8] = rset.getString(9);
                rowdata[9] = rset.getString(10);

                 // Add the row to the data source
                 rds.addRow(rowdata);
                 count++;
                 // Stops once the page is full. Fewer rows are returned when the result ends
                 // first.
                 if (count >= dbRecordsToReturn)
                        break;
                 }
        }
        catch ( Exception e )
            {
        	 e.printStackTrace();
 			Log.error(e, "Exception reading SIP Device Templates");
            }
	   finally
		   {
		   /// Always close the sql objects
		   DBUtil.close( conn, rset, stmt );
		   }
      return new RowDataStore(rds);
	}

    /**
     * Given a pkCustomer value, return an array of SIP Device Templates that
     * can be used with that value.
     * @param pk_cust The customer to whom the SIP Device Templates should be available.
     */
   @Override
   public RowDataStore querySIPDeviceTemplates(Integer pk_cust)
        {

        // Lists the templates assigned to one customer, ordered by localized name, with seven
        // columns: sid, name, vendor, device code, firmware, owner type and owner id. Only
        // templates of enabled device definitions are included. Because the description is outer
        // joined, a template without a name in the session locale still appears, with a null name.
        // A null pk_cust fails inside the try, so it logs an error and returns an empty store.
        StringBuffer qryDeviceTemplates = new StringBuffer(
            "SELECT sdt.template_sid, ")
            .append("sdtd.name, ")
            .append("v.vendor_name, ")
            .append("sdt.device_code, ")
            .append("sdt.firmware_version, ")
            .append("sdt.owner_type, ")
            .append("sdt.owner_id ")
            .append("FROM sip_device_template sdt, sip_device_template_d sdtd, ")
            .append("sip_device sd,sip_device_def sdd, vendor v ")
            .append("WHERE sdt.template_sid = sdtd.template_sid (+) ")
            .append("AND sdtd.pk_locale_code (+) = ? ")
            .append("AND sd.template_sid (+) = sdt.template_sid ")
            .append("AND sdd.device_code = sdt.device_code ")
            .append("AND sdd.firmware_version = sdt.firmware_version ")
            .append("AND sdd.enabled='Y' ")
            .append("AND v.vendor_id = sdd.vendor_id ");


            // The customer filter uses IN over the assignment table, so a template assigned to the
            // customer several times still yields one row after the GROUP BY.
            qryDeviceTemplates.append(" AND sdt.template_sid IN ")
                .append("(SELECT template_sid ")
                .append("FROM sip_device_template_assignment sdta ")
                .append("WHERE sdta.pk_customer = ? )");

        qryDeviceTemplates.append(" GROUP BY sdt.template_sid, ")
            .append("sdtd.NAME, ")
            .append("v.vendor_name, ")
            .append("sdt.device_code, ")
            .append("sdt.firmware_version, ")
            .append("sdt.owner_type, ")
            .append("sdt.owner_id ")
            .append("ORDER BY name ");

        SimpleRowDataSource rds = new SimpleRowDataSource();

		Connection conn = null;
	    PreparedStatement stmt = null;
	    ResultSet rset = null;

        try
            {
        	conn = getJDBCConnection();
	        stmt = conn.prepareStatement( qryDeviceTemplates.toString() );

	        int index = 1;
			// Set the LOCALE field to be the current session's locale.
			stmt.setString(index++, DBUtil.getSupportedLocale(getSessionContext().getLocale()).toString());


            DBUtil.getSupportedLocale(getSessionContext().getLocale()).toString();

             // The locale is the first placeholder and the customer the second.
             int intIndex = index;
			// Set the customer SID
			stmt.setInt( intIndex++, pk_cust.intValue() );

            // Execute the query.
            rset = DBUtil.executeQuery( stmt, qryDeviceTemplates.toString(), "getDevicesTemplates" );

            while ( rset.next() )
                {
                // Rows are sized to ten like the other template stores, but only the first seven
                // elements are filled; elements 7 to 9 stay null.
                String rowdata[] = new String[10];
                rowdata[0] = rset.getString(1);
                rowdata[1] = rset.getString(2);
                rowdata[2] = rset.getString(3);
                rowdata[3] = rset.getString(4);

                rowdata[4] = rset.getString(5);
                rowdata[5] = rset.getString(6);
                rowdata[6] = rset.getString(7);


                // Add the row to the data source
                rds.addRow(rowdata);
                }
	        }
        catch ( Exception e )
            {
            Log.error(e, "Exception reading SIP Device Templates for Customer");
            }
    	finally
 	        {
 	        /// Always close the sql objects
 		    DBUtil.close( conn, rset, stmt );
 	        }

        return new RowDataStore(rds);
        }


    /**
     * Counts device rows on the template whose status is not 2. Every matching version row is
     * counted, not one per device.
     */
    private static final String querySIPDeviceTemplateInUse =
        "SELECT COUNT(*) count "
        + "FROM sip_device "
        + "WHERE template_sid = ? "
        + "AND status_code != 2";

    /**
     * Returns whether any device row with a status other than 2 uses the template. A null sid
     * answers false without running a query. If the query fails or returns no row, control falls
     * through to the final return, and the template is then reported as in use.
     */
    @Override
    public boolean isSIPDeviceTemplateInUse(Integer templateSID)
        {
        if ( templateSID == null )
            {
            return false;
            }

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try
            {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(querySIPDeviceTemplateInUse);

            // Set the parameters
            stmt.setInt(1, templateSID.intValue());

            // Execute the query.
            rset = DBUtil.executeQuery(stmt, querySIPDeviceTemplateInUse, "Query SIPDeviceTemplate In Use");

            if ( rset.next() )
                {
                int count = rset.getInt("count");
                return (count != 0);
                }
            }
        catch( Exception e )
            {
            Log.error( e );
            }
	   finally
		   {
		   /// Always close the sql objects
		   DBUtil.close( conn, rset, stmt );
		   }
        return true;
        }


    /**
     * Looks the definition up through the SIPDeviceManager singleton, the same object whose
     * entries clearDef and readDeviceDef clear and reload.
     */
    @Override
    public SIPDeviceDef getDeviceDef(String deviceCode, String firmwareVersion)
        {
        return SIPDeviceManager.getInstance().getSIPDeviceDef(deviceCode, firmwareVersion);
        }


    // Counts the active devices that use a template assignment.
    private String querySIPDeviceTemplateAssignmentInUse =
        "SELECT COUNT(unique(sd.sip_device_sid)) count "
        + "FROM sip_device_template_assignment sdta, sip_device sd, in_subscriber ins, sip_device_relation sdr "
        + "WHERE sdr.sip_device_sid = sd.sip_device_sid "
        + "AND sdr.relation_type = 'SUBSCRIBER' "
        + "AND sdr.relation_value = ins.subscriber_sid "
        + "AND sdta.pk_customer = ins.pk_customer "
        + "AND sd.status_code < 2 "
        + "AND sd.template_sid = sdta.template_sid "
        + "AND sdta.template_sid = ? "
        + "AND sdta.service_provider_id = ? " ;

    /**
     * Returns whether active devices (status below 2) of subscribers under the assignment's
     * customer use the template. templateSID and serviceProviderID are required; if either is null
     * the answer is false. The customer condition is appended as literal text: pkCustomer 42 adds
     * ' AND sdta.pk_customer = 42', while null adds ' AND sdta.pk_customer IS NULL' and matches
     * assignments that have no customer. As in isSIPDeviceTemplateInUse, an error or a missing row
     * returns true.
     */
    @Override
    public boolean isSIPDeviceTemplateAssignmentInUse(Integer templateSID,
                                                      Integer serviceProviderID,
                                                      Integer pkCustomer)
        {
        if ( templateSID == null || serviceProviderID == null )
            {
            return false;
            }

        String queryTail = "";

        if ( pkCustomer == null )
            {
            queryTail += " AND sdta.pk_customer IS NULL";
            }
        else
            {
            queryTail += " AND sdta.pk_customer = " + pkCustomer;
            }

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try
            {
            conn = ConnectionPoolManager.getConnection();
            // The same tail text is used both to prepare the statement and to log it, so the
            // logged SQL matches what ran.
            stmt = conn.prepareStatement(this.querySIPDeviceTemplateAssignmentInUse +
                                         queryTail);

            // Set the parameters
            stmt.setInt(1, templateSID.intValue());
            stmt.setInt(2, serviceProviderID.intValue());

            // Execute the query.
            rset = DBUtil.executeQuery(stmt, this.querySIPDeviceTemplateAssignmentInUse + queryTail,
                "Query SIPDeviceTemplateAssignment In Use");

            if ( rset.next() )
                {
                int count = rset.getInt("count");
                return (count != 0);
                }
            }
        catch( Exception e )
            {
            Log.error( e );
            }
        finally
            {
            /// Always close the sql objects
            DBUtil.close( conn, rset, stmt );
            }
        return true;
        }

    /**
     * Deletes the definition row for one device code and firmware version. Returns true unless an
     * exception is thrown, so zero matching rows still gives true. The statement runs through
     * executeQuery, and the returned set is closed with the other objects in the finally block.
     */
    @Override
    public boolean deleteDevice(String dc, String ver)
        {
        StringBuffer qry = new StringBuffer(200);
        PreparedStatement stmt = null;
        ResultSet rset = null;
        Connection conn = null;

        qry = new StringBuffer(200);
        qry.append("DELETE ")
            .append(" FROM SIP_DEVICE_DEF ")
            .append(" WHERE DEVICE_CODE=?")
            .append(" AND ")
            .append(" FIRMWARE_VERSION=?");

        try
            {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(qry.toString());
            stmt.setString(1, dc);
            stmt.setString(2, ver);
            rset = DBUtil.executeQuery(stmt, qry.toString(), "deleteDevice");
            }
        catch( Exception e )
            {
            Log.error(e, "Exception deleting SIP Device");
            return false;
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }

        return true;
        }

    /**
     * Renames a group in two steps. First it updates the localized name rows in
     * SIP_DEVICE_GROUP_DEF_D that have that group id and still carry oldGroupName. Then it sets
     * the group's code in SIP_DEVICE_GROUP_DEF to the new name as well. Returns false if either
     * statement throws, and true otherwise.
     */
    @Override
    public boolean editGroup(String newGroupName, String oldGroupName, String groupID)
        {
        StringBuffer qry = new StringBuffer(200);
        StringBuffer qry2 = new StringBuffer(200);


        qry.append("UPDATE SIP_DEVICE_GROUP_DEF_D SET NAME = ?" )
            .append(" WHERE  NAME = ?")
            .append(" AND GROUP_ID = ?");

        qry2.append("UPDATE SIP_DEVICE_GROUP_DEF SET GROUP_CODE = ?" )
            .append(" WHERE GROUP_ID = ?");

        PreparedStatement stmt = null;
        ResultSet rset = null;
        Connection conn = null;


        try
            {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(qry.toString());
            stmt.setString(1, newGroupName);
            stmt.setString(2, oldGroupName);
            stmt.setString(3, groupID);
            rset = DBUtil.executeQuery(stmt, qry.toString(), "updateGroupName");
            // The first result set and statement are closed here because the variables are reused
            // for the second update. The finally block only closes the objects the variables hold
            // at the end.
            if (rset != null)
                {
                rset.close();
                }
            stmt.close();

            stmt = conn.prepareStatement(qry2.toString());
            stmt.setString(1, newGroupName);
            stmt.setString(2, groupID);
            rset = DBUtil.executeQuery(stmt, qry2.toString(), "updateGroupCode");
            }
        catch( Exception e )
            {
            Log.error(e, "Exception Updating Group Name and Group Code");
            return false;
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);

            }

        return true;
        }


    /**
     * Builds a three-level tree for the assignment screen. The root is typed by the logged-in
     * user's type code; under it is one type 2 child per service provider and, under each
     * provider, one type 3 child per customer of that provider. Each node carries a
     * SIPDeviceTemplateAssignment. It is read from the database when the row shows an existing
     * assignment, or built unsaved with the provider, customer and template filled in. Errors are
     * logged and the tree built so far is returned.
     */
    @Override
    public TemplateAssignment getSIPDeviceTemplateAssignments(Integer templateSID,
                                                              Integer servProvID,
                                                              Integer pkCustomer)
        {
        boolean servProvSet = false;
        boolean customerSet = false;

        StringBuffer qry = new StringBuffer(750);
        // A null templateSID becomes 0, so the two template placeholders in the outer joins always
        // get a value.
        Integer qryTemplateSID = templateSID == null ? new Integer(0) : templateSID;
        qry = new StringBuffer(750);
        // Every provider is outer joined to its customers and to assignment rows for the template,
        // once by provider (sdta1) and once by customer (sdta2). decode turns a matched assignment
        // into 'Y'. A provider without customers still gives one row, with null customer columns.
        qry.append("SELECT adsp.NAME, ")
        .append("adsp.service_provider_id,  ")
        .append("adc.customer,  ")
        .append("adc.pk_customer,  ")
        .append("decode(sdta1.service_provider_id, NULL, 'N', 'Y') service_provider_assigned, ")
        .append("sdta1.template_sid sp_assigned_template_sid, ")
        .append("decode(sdta2.pk_customer, NULL, 'N', 'Y') customer_assigned, ")
        .append("sdta2.template_sid cust_assigned_template_sid ")
        .append("FROM ad_serv_prov adsp, ")
        .append("ad_cust adc, ")
        .append("sip_device_template_assignment sdta1, ")
        .append("sip_device_template_assignment sdta2 ")
        .append("WHERE adc.service_provider_id(+) = adsp.service_provider_id ")
        .append("AND sdta1.service_provider_id (+) = adsp.service_provider_id ")
        .append("AND sdta2.pk_customer (+) = adc.pk_customer ");

    // These optional filters come before the template placeholders in the text, so they must be
    // bound first.
    if (servProvID != null)
        {
        qry.append(" AND adsp.service_provider_id = ? ");
        servProvSet = true;
        }

    if (pkCustomer != null)
        {
        qry.append(" AND adc.pk_customer = ? ");
        customerSet = true;
        }

        qry.append(" AND sdta1.template_sid (+) = ? ")
        .append(" AND sdta2.template_sid (+) = ? ")
        .append("GROUP BY adsp.NAME, ")
        .append("adsp.service_provider_id, ")
        .append("adc.customer, ")
        .append("adc.pk_customer, ")
        .append("decode(sdta1.service_provider_id, NULL, 'N', 'Y'), ")
        .append("sdta1.template_sid, ")
        .append("decode(sdta2.pk_customer, NULL, 'N', 'Y'), ")
        .append("sdta2.template_sid ")
        .append("ORDER BY adsp.NAME, adc.customer ");

        PreparedStatement stmt = null;
        ResultSet rset = null;
        Connection conn = null;

    TemplateAssignment topLevelTA = new TemplateAssignment();

    try
        {
        conn = getJDBCConnection();
        stmt = conn.prepareStatement(qry.toString());

        // With servProvID 7 and pkCustomer null, 7 binds at index 1 and the template sid at
        // indexes 2 and 3. With both null, the template takes indexes 1 and 2.
        int index = 1;

        if (servProvSet) stmt.setInt(index++, servProvID.intValue());
        if (customerSet) stmt.setInt(index++, pkCustomer.intValue());

        stmt.setInt(index++, qryTemplateSID.intValue());
        stmt.setInt(index++, qryTemplateSID.intValue());

        rset = DBUtil.executeQuery(stmt, qry.toString(), "getDeviceTemplateAssignment");

        topLevelTA.setType(StrataClient.getSession().getRealUser().getUserTypeCode());

        while ( rset.next() )
            {
            String serviceProviderName   = rset.getString("NAME");
            Integer serviceProviderID    = NumberUtil.getInteger(rset.getString("SERVICE_PROVIDER_ID"));
            Boolean servProvAssigned     = rset.getString("SERVICE_PROVIDER_ASSIGNED").equals("Y");
            String customerName          = rset.getString("CUSTOMER");
            Integer pkCust               = NumberUtil.getInteger(rset.getString("PK_CUSTOMER"));
            Boolean custAssigned         = rset.getString("CUSTOMER_ASSIGNED").equals("Y");
            Integer tempid               = NumberUtil.getInteger(rset.getString("SP_ASSIGNED_TEMPLATE_SID"));




            // type 2 is a service provider assignment
            TemplateAssignment spTemplateAssignment = topLevelTA.getChildTemplateAssignment(2,
                                                                                            serviceProviderID);

            // Several rows share one provider, one per customer. The provider node is created only
            // when no child with that id exists yet, and later rows just add customers under it.
            if (spTemplateAssignment == null)
                {
                spTemplateAssignment = new TemplateAssignment();
	                spTemplateAssignment.setType(2);
	                spTemplateAssignment.setName(serviceProviderName);
                spTemplateAssignment.setServiceProviderID(serviceProviderID);
                spTemplateAssignment.setAssigned(servProvAssigned);

	                SIPDeviceTemplateAssignment sdta = null;

                // An existing assignment is loaded only when a template sid came back and the
                // provider column shows 'Y'. Otherwise a new, unsaved assignment is prepared with
                // the provider and, if given, the template.
                if (tempid != null && servProvAssigned.booleanValue())
                    {
                    SIPDeviceTemplateAssignmentBOKey sdtabok = new SIPDeviceTemplateAssignmentBOKey();
                    sdtabok.serviceProviderID = serviceProviderID;
                    sdtabok.templateSID = tempid;
                    sdta = (SIPDeviceTemplateAssignment)BO.read(sdtabok);
                    }
                else
                    {
	                sdta = new SIPDeviceTemplateAssignment();
                    sdta.setServiceProviderID(serviceProviderID);

                    if (templateSID != null)
                        {
                        sdta.setTemplateSID(templateSID);
                        }
                    }

                    spTemplateAssignment.setSIPDeviceTemplateAssignment(sdta);
                    topLevelTA.addChildTemplateAssignment(spTemplateAssignment);
                }

            // A null customer name means the provider had no customer rows in the outer join, so
            // no customer node is added.
            if (customerName != null)
                {
	                TemplateAssignment ta = new TemplateAssignment();
                ta.setParentTemplateAssignment(spTemplateAssignment);
	                // type 3 is a customer assignment
	                ta.setType(3);
	                ta.setName(customerName);
                ta.setPkCustomer(pkCust);
                ta.setAssigned(custAssigned);

	                SIPDeviceTemplateAssignment sdta = null;

                // The stored customer assignment is read with a key of provider, customer and the
                // template sid from the row. Otherwise an unsaved assignment is built with the
                // provider, the customer and the requested template.
                if (tempid != null && custAssigned.booleanValue())
                    {
                    SIPDeviceTemplateAssignmentBOKey sdtabok = new SIPDeviceTemplateAssignmentBOKey();
                    sdtabok.serviceProviderID = serviceProviderID;
                    sdtabok.setPkCustomer(pkCust);
                    sdtabok.templateSID = tempid;
                    sdta = (SIPDeviceTemplateAssignment)BO.read(sdtabok);
                    }
                else
                    {
	                sdta = new SIPDeviceTemplateAssignment();
                    sdta.setServiceProviderID(serviceProviderID);
                    sdta.setPkCustomer(pkCust);

                    if (templateSID != null)
                        {
                        sdta.setTemplateSID(templateSID);
                        }
                    }

	                ta.setSIPDeviceTemplateAssignment(sdta);

                spTemplateAssignment.addChildTemplateAssignment(ta);
                }
            }
        }
    catch (Exception e)
        {
        Log.error(e, "Exception reading SIP Device Assignments");
        }
    finally
        {
        DBUtil.close(conn, rset, stmt);
        }

    return topLevelTA;
    }

    /**
     * Returns the template from the static SIPDeviceManager lookup, or null when no sid is given.
     */
    @Override
    public SIPDeviceTemplate getTemplate(Integer sdTemplateSID)
        {
        SIPDeviceTemplate template = null;

        if (sdTemplateSID != null)
            {
            template = SIPDeviceManager.getSIPDeviceTemplate(sdTemplateSID);
            }

            return template;
        }


    /**
     * Returns the sids of templates whose ancestor is the given template, one level deep only;
     * grandchildren are not included. A null templateSID fails inside the try, so it is logged and
     * an empty list is returned.
     */
    @Override
    public ArrayList<Integer> getChildTemplateSIDs(Integer templateSID)
        {
        ArrayList<Integer> al = new ArrayList<Integer>();
        StringBuffer qry = new StringBuffer(250);
        qry.append("SELECT template_sid ")
        .append("FROM sip_device_template ")
        .append("WHERE ancester_template_sid = ? ");

    PreparedStatement stmt = null;
    ResultSet rset = null;
    Connection conn = null;

    TemplateAssignment topLevelTA = new TemplateAssignment();

    try
        {
        conn = getJDBCConnection();
        stmt = conn.prepareStatement(qry.toString());

        stmt.setInt(1, templateSID.intValue());

        rset = DBUtil.executeQuery(stmt, qry.toString(), "getChildTemplateSID");

        while ( rset.next() )
            {
            Integer childTemplateSID = NumberUtil.getInteger(rset.getString("TEMPLATE_SID"));
            al.add(childTemplateSID);
            }
        }
    catch (Exception e)
        {
        Log.error(e, "Exception reading Child Template SID");
        }
    finally
        {
        DBUtil.close(conn, rset, stmt);
        }

    return al;
    }


    /**
     * Maps template sid strings to names for the templates assigned to the customer, in the
     * session locale, with an extra entry that maps an empty key to an empty name. Although the
     * method is declared to throw, every exception is caught. Errors are logged and an empty map,
     * without the blank entry, is returned.
     */
    @Override
    public HashMap getSIPDeviceTemplatesMap(String pk_customer) throws Exception
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        HashMap templatesMap = new HashMap();

        try
            {
            conn = ConnectionPoolManager.getConnection();
            // get the SIPDeviceTemplateNames/SIDs
            String qry = "SELECT NAME, TEMPLATE_SID FROM SIP_DEVICE_TEMPLATE_D " +
                "WHERE EXISTS (SELECT TEMPLATE_SID FROM SIP_DEVICE_TEMPLATE_ASSIGNMENT sdta " +
                "WHERE sdta.TEMPLATE_SID = SIP_DEVICE_TEMPLATE_D.TEMPLATE_SID " +
                "AND sdta.PK_CUSTOMER = ?) "
                + " AND PK_LOCALE_CODE = " +DBUtil.q(getSessionContext().getLocale());

            qry = qry + " ORDER BY NAME";
            stmt = conn.prepareStatement(qry);
            stmt.setString(1, pk_customer);
            try
                {
                rset = DBUtil.executeQuery(stmt, qry, "SIPDevice Template Names List Dropdown");
                }
            catch (Exception e)
                {
                // Rethrowing passes the error to the outer catch, which logs it, so nothing leaves
                // the method.
                throw e;
                }

            // The blank entry is put first, but HashMap keeps no order, so the ORDER BY NAME does
            // not carry over to the returned map.
            HashMap ret = new HashMap();
            ret.put("", "");
            while ( rset.next() )
                {
                Integer sid = new Integer(rset.getString("TEMPLATE_SID"));
                ret.put(sid.toString(), rset.getString("NAME"));
                } // end while

            templatesMap.putAll(ret);
            return templatesMap;
            }
        catch (Exception e)
            {
            Log.error(e, "Error getting SIPDeviceTemplateNames and SIDs ");
            }
	   finally
		    {
            // Closes the result set, statement and connection in the reverse of the order they
            // were opened. This also runs after the return inside the try, and a failure while
            // closing is only logged.
            try
                {
                if (rset != null) rset.close();
                if (stmt != null) stmt.close();
                if (conn != null) conn.close();
                }
            catch (Exception e)
                {
                Log.error(e, "Error getting SIPDeviceTemplateNames and SIDs ");
                }
		    }

	    return templatesMap;
        }


    //********************************************************************************************
    // SIP Device Template Validation
    //********************************************************************************************

    // These queries check for the uniqueness of template names. Names must be unique for a given
    // locale.

    private String templateNameUniquenessQuery =
        "SELECT template_sid, name, pk_locale_code FROM sip_device_template_d " +
        "WHERE name = ? AND pk_locale_code = ? ";

   /**
    * Reports, for each name and locale pair in qryData, which locales already use that template
    * name. qryData holds ParamSet objects with TEMPLATE_NAME and LOCALE parameters. Each pair runs
    * the query on a fresh connection, and every matching row adds its locale code. An empty result
    * means all names are free, and a locale can appear more than once. For example, checking
    * 'Lobby' where template 12 already uses it adds that locale, unless templateSID is 12, whose
    * own names are excluded.
    */
   @Override
   public ArrayList checkTemplateNameUniqueness(Integer templateSID, ArrayList qryData)
        {
        ArrayList localeOfAssignedName = new ArrayList();

        String qry = this.templateNameUniquenessQuery;

        // The exclusion placeholder is added once to the shared text, so it is bound as parameter
        // 3 on every pass of the loop.
        if (templateSID != null)
            {
            qry = qry + "AND template_sid <> ? ";
            }

		Connection conn = null;
	    PreparedStatement stmt = null;
	    ResultSet rset = null;

	    // A failure for one pair is logged and the loop moves on to the next pair, so a locale
	    // whose check failed is left out of the result.
	    Iterator<ParamSet> iter = qryData.iterator();
	    while(iter.hasNext())
	    	{
	    	ParamSet ps = iter.next();
	    	String name = ps.getParam("TEMPLATE_NAME");
	    	String locale = ps.getParam("LOCALE");
		    try
			    {
		    	conn = getJDBCConnection();
		        stmt = conn.prepareStatement( qry );

		        // Set the template name and locale.
		        stmt.setString(1, name);
		        stmt.setString(2, locale);

		        // If there's a template sid, names of that template itself are excluded.
		        if (templateSID != null)
		            {
		            stmt.setInt(3, templateSID.intValue());
		            }
		        // Execute the query.
		        rset = DBUtil.executeQuery( stmt, qry, "checkTemplateNameUniqueness" );

		        while(rset.next())
		        	localeOfAssignedName.add(rset.getString("PK_LOCALE_CODE"));
			    }
		    catch ( Exception e )
			    {
			    Log.error(e, "Error determining SIP Device Template name uniqueness");
			    }
			finally
				{
				/// Always close the sql objects
				try
					{
					if (rset != null) rset.close();
					if (stmt != null) stmt.close();
					if (conn != null) conn.close();
					}
				catch ( Exception e )
					{
					// Nothing needs to be done here.
					}
				}
	    	}
        return localeOfAssignedName;
        }


    //********************************************************************************************
    // SIP Device Defs
    //********************************************************************************************
    @Override
    public String[] readDeviceDefNamesFromDB()
        {
        // Returns 'deviceCode-firmwareVersion' labels for enabled device definitions whose
        // settings are used by templates of devices with status 0 or 1. The labels are ranked by
        // how many distinct setting codes those templates hold, highest first. For example, code
        // 'X' with firmware '2.1' gives 'X-2.1'. An empty array is returned on error.
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try
            {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            // get the DEVICE_CODE/FIRMWARE_VERSION values of the device defs in use
            int limitNumberSipDevice = Config.getInteger("limitListNumberSIPDevices",50);
            String qry = "SELECT   SIP_DEVICE_TEMPLATE_SETTING.DEVICE_CODE,SIP_DEVICE_TEMPLATE_SETTING.FIRMWARE_VERSION, COUNT(DISTINCT DEF_SETTING_CODE)\n" +
                "FROM SIP_DEVICE_TEMPLATE_SETTING\n" +
                "         INNER JOIN SIP_DEVICE_TEMPLATE_GROUP SDTG ON\n" +
                "            SIP_DEVICE_TEMPLATE_SETTING.GROUP_SID = SDTG.GROUP_SID\n" +
                "        AND SIP_DEVICE_TEMPLATE_SETTING.DEF_GROUP_ID = SDTG.DEF_GROUP_ID\n" +
                "         INNER JOIN SIP_DEVICE_DEF ON SDTG.DEVICE_CODE = SIP_DEVICE_DEF.DEVICE_CODE AND SDTG.FIRMWARE_VERSION = SIP_DEVICE_DEF.FIRMWARE_VERSION\n" +
                "WHERE TEMPLATE_SID IN (SELECT TEMPLATE_SID FROM SIP_DEVICE WHERE STATUS_CODE IN (0,1) ) AND SIP_DEVICE_DEF.ENABLED='Y'\n" +
                "GROUP BY  SIP_DEVICE_TEMPLATE_SETTING.DEVICE_CODE, SIP_DEVICE_TEMPLATE_SETTING.FIRMWARE_VERSION\n";

            qry = qry + " ORDER BY COUNT(DISTINCT DEF_SETTING_CODE) DESC FETCH NEXT "+limitNumberSipDevice+" ROWS ONLY";
            try
                {
                rset = DBUtil.executeQuery(stmt, qry, "SIPDevice List");
                }
            catch (Exception e)
                {
                throw e;
                }

            ArrayList<String> list = new ArrayList<String>();
            while ( rset.next() )
                {
                String code = rset.getString("DEVICE_CODE");
                String firmware = rset.getString("FIRMWARE_VERSION");

                list.add(code+ "-" + firmware);
                }

            // Passing an empty array lets toArray allocate a String array of the right size.
            String[] array = new String[0];
            return list.toArray( array );
            }
        catch (Exception e)
            {
            Log.error(e, "Error getting SIP Device List ");
            }
        finally
            {
            DBUtil.close( conn, rset, stmt );
            }

        return new String[0];
        }

    /**
     * Asks the SIPDeviceManager singleton to clear its entry for the code and firmware pair.
     * createDefFromXML makes the same call after storing a definition.
     */
    @Override
    public void clearDef(String deviceCode, String firmwareVersion)
        {
        SIPDeviceManager.getInstance().clearDef(deviceCode, firmwareVersion);
        }

    /**
     * Reloads one definition through SIPDeviceManager. Unlike the query methods here, any
     * exception from the reload goes to the caller.
     */
    @Override
    public void readDeviceDef(String deviceCode, String firmwareVersion) throws Exception
        {
        SIPDeviceManager.getInstance().reloadDeviceDef(deviceCode, firmwareVersion);
        }

    /**
     * Returns the next value of the C3_SID sequence. If the sequence cannot be read, the initial 0
     * is returned, so 0 means the call failed.
     */
    @Override
    public Integer getNextAvailableDeviceSID()
        {
        Integer sid = new Integer(0);

        Connection conn = null;
        try
            {
            conn = ConnectionPoolManager.getConnection();
            sid = new Integer(DBUtil.getNextInSequence("C3_SID", conn));
            }
        catch (Exception e)
            {
            Log.error("Could not retrieve next SIPDeviceSID", e);
            }
        finally
            {
            DBUtil.close(conn);
            }

        return sid;
        }


    /**
     * Pushes changed template setting values down to device settings. A setting whose value equals
     * its original is skipped. For the rest, device settings with the same template group and
     * setting are updated only where they still hold the original value and belong to a device
     * whose station has status 0 or 1. Changing a template value from '30' to '60' updates devices
     * still at '30', while a device set to '45' keeps its own value. Each setting uses its own
     * connection, and a failure is logged before the next setting.
     */
    @Override
    public void updateDeviceSettingValueFromChangedTemplate(ArrayList modifiedSettings)
        {
        Iterator iter = modifiedSettings.iterator();
        while(iter.hasNext())
            {
            SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting)iter.next();

            // getValue must be non-null for every element, because equals is called on it outside
            // the try block.
            if(sdts.getValue().equals(sdts.getOriginalValue()))
                continue;


            String updateSettingQry = "UPDATE sip_device_setting sds " +
            "SET sds.value = ? " +
            "WHERE sds.template_group_sid = ? " +
            "AND sds.template_setting_sid = ? " +
            "AND sds.value = ? " +
                        "AND EXISTS " +
                                "(SELECT * " +
                                 "FROM in_station ins, " +
                                 "sip_device sd, " +
                                 "sip_device_group sdg, " +
                                 "sip_device_setting sds2 " +

                                 "WHERE sds2.template_group_sid = sds.template_group_sid " +
                                 "AND sds2.template_setting_sid = sds.template_setting_sid " +
                                 "AND sdg.group_sid = sds.group_sid " +
                                 "AND sd.sip_device_sid = sdg.sip_device_sid " +
                                 "AND ins.station_sid = sd.station_sid " +
                                 "AND ins.station_version = sd.station_version " +
                                 "AND ins.status_code in (0, 1)) ";

			Connection conn = null;
		       PreparedStatement stmt = null;

            try
                {
                conn = getJDBCConnection();
                stmt = conn.prepareStatement( updateSettingQry );

                stmt.setString(1, sdts.getValue());
                stmt.setInt(2, sdts.getKey().getGroupSID());
                stmt.setInt(3, sdts.getKey().getSettingSID());
                stmt.setString(4, sdts.getOriginalValue());

                // Execute the query.
                DBUtil.executeQuery( stmt, updateSettingQry, "updateSettingQry" );
                }
            catch ( Exception e )
                {
                Log.error(e, "Exception reading SIP Device Templates for Customer");
                }
    	    finally
    		   {
    		   /// Always close the sql objects
    		   DBUtil.close( conn, null, stmt );
    		   }
            }
        }

    /**
     * Exports one device definition as indented XML, or returns null when reading or marshalling
     * fails. With clearKeys set, a visitor walks the definition and sets the group id to null in
     * every group and setting key, so the XML carries no group ids. A failed read leaves def null,
     * JAXB then refuses to marshal it, and that also ends in a null result.
     */
    @Override
    public String getSIPDeviceDefAsXML(String deviceCode, String firmwareVersion, boolean clearKeys)
        {
        SIPDeviceDef def = null;
        try
            {
            def = (SIPDeviceDef)BO.read( SIPDeviceDef.class, "DEVICE_CODE="+DBUtil.q(deviceCode)+" AND FIRMWARE_VERSION="+DBUtil.q(firmwareVersion) );

            }
        catch (Exception e)
            {
            Log.error(e);
            }

        if(clearKeys && def != null)
            {
            try
                {
                // Returning true keeps the visitor going into children, so nested groups and their
                // settings are cleared too.
                def.acceptVisitor(new BOVisitor(){
                    @Override
                    public boolean visit(BO bo) throws BOVisitorException
                        {
                        if(bo instanceof SIPDeviceGroupDef)
                            {
                            ((SIPDeviceGroupDef)bo).getKey().groupID=null;
                            }
                        else if(bo instanceof SIPDeviceSettingDef)
                            {
                            ((SIPDeviceSettingDef)bo).getKey().groupID=null;
                            }
                        return true;
                        }
                    });
                }
            catch(BOVisitorException e)
                {
                e.printStackTrace();
                }
            }

        Marshaller marshaller = null;
        String result = null;
        try
            {
            StringWriter sw = new StringWriter();
            marshaller = JAXBContext.newInstance(SIPDeviceDef.class).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(def, sw);
            result = sw.toString();
            }
        catch(Exception e)
            {
            Log.error(e);
            }

        return result;
        }


    //********************************************************************************************
    // SIP IMPORT
    //********************************************************************************************
    @Override
    public String getSIPDeviceTemplateAsXML(int templateSID)
        {
        // Same as the two-argument form, without the version comment.
        return getSIPDeviceTemplateAsXML(templateSID, false);
        }

    /**
     * Reads the template business object by sid and marshals it to indented XML, returning null on
     * any failure. With addServerVersion, an XML comment holding the VERSION environment variable
     * is placed before the document; if the variable is not set it is written as 'null'.
     */
    @Override
    public String getSIPDeviceTemplateAsXML(int templateSID, boolean addServerVersion)
        {
        String result = null;
        try
            {
            SIPDeviceTemplate sdTemplate = (SIPDeviceTemplate)BO.read(SIPDeviceTemplateBOKey.class, " TEMPLATE_SID ="+ templateSID);
            Marshaller marshaller = null;
            try
                {
                StringWriter sw = new StringWriter();
                marshaller = JAXBContext.newInstance(SIPDeviceTemplate.class).createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                marshaller.marshal(sdTemplate, sw);
                result = sw.toString();

                if(addServerVersion)
                    {
                    String versionComment = "<!-- GVPP_VERSION="+System.getenv("VERSION")+" --> \n";
                    result = versionComment.concat(result);
                    }
                }
            catch(Exception e)
                {
                Log.error(e);
                }

            }
        catch(BOException e)
            {
            e.printStackTrace();
            }
        catch(NoSuchBOException e)
            {
            e.printStackTrace();
            }

        return result;
        }


    /**
     * Parses template XML into an unsaved SIPDeviceTemplate without storing it. The text is
     * decoded as UTF-8 and read through createSafeXMLReader. Any failure is printed, logged and
     * answered with null.
     */
    @Override
    public SIPDeviceTemplate getSIPDeviceTemplateFromXML(String templateXML)
        {
        try
            {
            ByteArrayInputStream input = new ByteArrayInputStream (templateXML.getBytes("UTF8"));
            Unmarshaller unmarshaller = JAXBContext.newInstance(SIPDeviceTemplate.class).createUnmarshaller();
            SIPDeviceTemplate def = (SIPDeviceTemplate)unmarshaller.unmarshal(createSafeXMLReader(input));
            return def;
            }
        catch(Exception e)
            {
            e.printStackTrace();
            Log.error(e, "Error creating SIPDeviceTemplate from XML");
            }
        return null;
        }

    /**
     * Imports a template from XML as a new template. After unmarshalling, a visitor clears the
     * sids that would tie the objects to existing rows, so store() inserts new ones. It clears the
     * template sid and ancestor, each group's sids, parent group and template link, and each
     * setting's sid. processPropertyType is also called for every setting's property type code.
     * Parse and store errors are thrown to the caller, and true is returned once store() finishes.
     */
    @Override
    public boolean createTemplateFromXML(String templateXML) throws Exception
        {
        ByteArrayInputStream input = new ByteArrayInputStream (templateXML.getBytes("UTF8"));
        Unmarshaller unmarshaller = JAXBContext.newInstance(SIPDeviceTemplate.class).createUnmarshaller();
        SIPDeviceTemplate def = (SIPDeviceTemplate)unmarshaller.unmarshal(createSafeXMLReader(input));

        def.acceptVisitor(new BOVisitor(){

            // Holds the template met in the walk, so groups visited afterwards can be attached to
            // it. This relies on the template being visited before any of its groups.
            private SIPDeviceTemplate _template;

            @Override
            public boolean visit(BO bo) throws BOVisitorException
                {
                if (bo instanceof SIPDeviceTemplate)
                    {
                    SIPDeviceTemplate temp = (SIPDeviceTemplate)bo;
                    // set to null to make it a new sipdevicetemplate
                    temp.setTemplateSID(null);
                    // clear any ancester template
                    temp.ancesterTemplateSID=null;
                    _template = temp;
                    }
                else if(bo instanceof SIPDeviceTemplateGroup)
                    {
                    SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup)bo;
                    // make sure it belongs to the imported template
                    group.setTemplate(_template);
                    // set to null to make it a new Group
                    group.setGroupSID(null);
                    group.templateSID=null;
                    // clear the parent group
                    group.setParentGroupSID(null);
                    }
                else if(bo instanceof SIPDeviceTemplateSetting)
                    {
                    SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting)bo;
                    // set to null to make it a new setting
                    setting.setSettingSID(null);
                    // process propertytypeCode, if necessary create new prop type
                    SIPDeviceServiceImpl.processPropertyType(setting.getPropertyTypePkgSid(), setting.getPropertyTypeCode());
                    // stop visiting children
                    return false;
                    }
                // Returning true for templates and groups lets the walk reach the groups and
                // settings below them.
                return true;
                }
            });
        def.store();

    return true;
    }


    /**
     * Imports a device definition from XML and stores it with the keys it carries, unlike the
     * template import, which clears its sids. The text is encoded with the platform's default
     * charset. processPropertyType is called for each setting definition's property type. After
     * storing, the definition's cache entry is cleared so later lookups do not use the earlier
     * copy, and true is returned. Any failure is logged and gives false.
     */
    @Override
    public boolean createDefFromXML(String deviceXML)
        {
        try
            {
            ByteArrayInputStream input = new ByteArrayInputStream (deviceXML.getBytes());
            Unmarshaller unmarshaller = JAXBContext.newInstance(SIPDeviceDef.class).createUnmarshaller();
            SIPDeviceDef def = (SIPDeviceDef)unmarshaller.unmarshal(createSafeXMLReader(input));

            def.acceptVisitor(new BOVisitor(){
                @Override
                public boolean visit(BO bo) throws BOVisitorException
                    {
                    if (bo instanceof SIPDeviceSettingDef)
                        {
                        SIPDeviceSettingDef setting = (SIPDeviceSettingDef)bo;
                        // process propertyTypeCode
                        SIPDeviceServiceImpl.processPropertyType(setting.getPropertyTypePackageID(), setting.getPropertyTypeCode());
                        // stop visiting children
                        return false;
                        }
                    return true;
                    }
                });
            def.store();
            // remove this from the cache
            SIPDeviceManager.getInstance().clearDef(def.getDeviceCode(), def.getFirmwareVersion());
            return true;
            }
        catch (Exception e)
            {
            Log.error(e, "Error creating SIPDeviceDef from XML");
            }
        return false;
        }

    // Reader for imported XML with DTDs and external entities disabled.
    private static XMLStreamReader createSafeXMLReader(InputStream input) throws XMLStreamException
        {
        // A new factory is made on each call, so these properties apply only to this reader. Each
        // import method unmarshals through this reader rather than from the raw byte stream.
        XMLInputFactory factory = XMLInputFactory.newFactory();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return factory.createXMLStreamReader(input);
        }


    /**
     * This method retrieves the Vendor Name of a vendor from the VENDOR table
     * @param int vendorId
     * @return string vendorName
     */

    @Override
    public String getVendorName(int vendorId)
        {
        // The vendor id is put into the text as a quoted literal; 3 gives "WHERE VENDOR_ID = '3'".
        // An unknown id or an error leaves the empty string.
        String vendorName = "";
        StringBuffer qry = new StringBuffer(100);
        qry = new StringBuffer(100);
        qry.append("SELECT VENDOR_NAME FROM VENDOR")
            .append(" WHERE VENDOR_ID = '" + vendorId + "'");

        PreparedStatement stmt = null;
        ResultSet rset = null;
        Connection conn = null;

        try
            {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(qry.toString());

            rset = DBUtil.executeQuery(stmt, qry.toString(), "getVendorName");

            if(rset.next())
                {
                // getNString reads the column as a national character string.
                vendorName = rset.getNString("VENDOR_NAME");
                }
            }
        catch (Exception e)
            {
            Log.error(e, "Exception looking up VENDOR_NAME from VENDOR_ID");
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }
        return vendorName;
        }



    /**
     * Creates, if needed, the bounded property type named by the code, using the bounds written in
     * the code. Only codes starting with BOUNDED_INTEGER or BOUNDED_STRING are handled; null and
     * other codes return at once.
     */
    public static void processPropertyType(int propertyTypePkgSID, String propertyTypeCode)
        {
        if(propertyTypeCode==null)
            return;

        if(propertyTypeCode.startsWith("BOUNDED_INTEGER"))
            {
            // Splitting on '_' puts the bounds at positions 2 and 3, so 'BOUNDED_INTEGER_0_100'
            // gives BOUNDED, INTEGER, 0, 100. Fewer than four parts, as in 'BOUNDED_INTEGER_5',
            // logs and returns. Extra parts are ignored, so 'BOUNDED_INTEGER_1_9_X' is treated as
            // BOUNDED_INTEGER_1_9.
            String[] parts = propertyTypeCode.split("_");

            if(parts.length<4)
                {
                Log.debug("PropertyTypeCode doesn't contain enough values <"+propertyTypeCode+">. Should be in form of BOUNDED_INTEGER_{LOW-INT}_{HIGH-INT}");
                return;
                }

            String lowbound = parts[2];
            String highbound = parts[3];

            // Both bounds must pass NumberUtil.isInt, because they go into the insert text
            // unquoted as numbers.
            if(!NumberUtil.isInt(lowbound) || !NumberUtil.isInt(highbound))
                {
                Log.debug("PropertyTypeCode doesn't contain proper values <"+propertyTypeCode+">. Should be in form of BOUNDED_INTEGER_{LOW-INT}_{HIGH-INT}");
                return;
                }

            // The code is rebuilt from the checked bounds. One PROP_TYPE row and two PROP_TYPE_PRM
            // rows, lowbound and highbound, are sent to the admin service as a single list.
            String propTypeCode = "BOUNDED_INTEGER_"+lowbound+"_"+highbound;
            ArrayList<String> qrys = new ArrayList<String>();
            qrys.add("INSERT INTO PROP_TYPE VALUES('"+propTypeCode+"', 1, 'strata.common.property.BoundedInteger', 'N')");
            qrys.add("INSERT INTO PROP_TYPE_PRM VALUES('"+propTypeCode+"', 1, 1, 'lowbound', '"+propTypeCode+"', "+lowbound+")");
            qrys.add("INSERT INTO PROP_TYPE_PRM VALUES('"+propTypeCode+"', 1, 1, 'highbound', '"+propTypeCode+"', "+highbound+")");

            try
                {
                AdminManager.getAdminManager().getService().executeSQL(qrys, true);
                }
            catch(PersisterException e)
                {
                SQLException sql = e.getSQLException();
                // A persister failure whose SQL error code is 1 is passed over silently, and any
                // other is printed. Either way the method does not throw, so an import calling it
                // does not fail because of a property type.
                if(sql!=null && sql.getErrorCode()==1)
                    {
                    // same propTypeCode and pkg already exists
                    }
                else
                    {
                    // different error. just print out for now
                    e.printStackTrace();
                    }
                }
            }
        else if(propertyTypeCode.startsWith("BOUNDED_STRING"))
            {
            // Same steps as the integer branch, but the type row names the BoundedString class;
            // the bounds are checked the same way.
            String[] parts = propertyTypeCode.split("_");

            if(parts.length<4)
                {
                Log.debug("PropertyTypeCode doesn't contain enough values <"+propertyTypeCode+">. Should be in form of BOUNDED_STRING_{LOW-INT}_{HIGH-INT}");
                return;
                }

            String lowbound = parts[2];
            String highbound = parts[3];

            if(!NumberUtil.isInt(lowbound) || !NumberUtil.isInt(highbound))
                {
                Log.debug("PropertyTypeCode doesn't contain proper values <"+propertyTypeCode+">. Should be in form of BOUNDED_STRING_{LOW-INT}_{HIGH-INT}");
                return;
                }

            String propTypeCode = "BOUNDED_STRING_"+lowbound+"_"+highbound;
            ArrayList<String> qrys = new ArrayList<String>();
            qrys.add("INSERT INTO PROP_TYPE VALUES('"+propTypeCode+"', 1, 'strata.common.property.BoundedString', 'N')");
            qrys.add("INSERT INTO PROP_TYPE_PRM VALUES('"+propTypeCode+"', 1, 1, 'lowbound', '"+propTypeCode+"', "+lowbound+")");
            qrys.add("INSERT INTO PROP_TYPE_PRM VALUES('"+propTypeCode+"', 1, 1, 'highbound', '"+propTypeCode+"', "+highbound+")");

            try
                {
                AdminManager.getAdminManager().getService().executeSQL(qrys, true);
                }
            catch(PersisterException e)
                {
                SQLException sql = e.getSQLException();
                if(sql!=null && sql.getErrorCode()==1)
                    {
                    // same propTypeCode and pkg already exists
                    }
                else
                    {
                    // different error. just print out for now
                    e.printStackTrace();
                    }
                }
            }
        }

    //open API to republish the SIPDevice
    @Override
    public boolean republishSIPDevice(SIPDeviceAction sda)
        {
        // Republishes a device only for actions that are not activate, deactivate or modify;
        // those, and a null action, return false. MEP devices go through a MEPDeviceCommand
        // flagged as a republish. Configured devices go through a SIPDeviceCommand, followed on
        // success by a SIP NOTIFY through the SOPI service. A device of neither kind returns
        // false, and otherwise the result is the command's success flag.
        if(sda != null)
            {
            //does check to see if this is a modify, activate, and deactivate
            if(sda.isActivate() || sda.isDeactivate() || sda.isModify())
                {
                return false;
                }
            else if (sda.getTargetSIPDevice().isMEPDevice())
                {
                MEPDeviceCommand command = new MEPDeviceCommand(sda);
                command.setRepublishDevice(true);
                command.send(null);
                return command.isSuccessful();
                }
            else if (sda.getTargetSIPDevice().isConfigDevice())
                {
                SIPDeviceCommand command = new SIPDeviceCommand(sda);
                command.send(null);
                if (command.isSuccessful())
                    {
                    SOPIService sopiService = SOPIManager.getService();
                    generateSIPNotifyForDeviceAction(sda, sopiService);
                    }
                return command.isSuccessful();
                }
            }
        return false;
        }

    /**
     * Passes the action to the SOPI service to build a SIP NOTIFY. I/O and business-object errors
     * are logged at debug level and not rethrown, so republishSIPDevice still reports the
     * command's success when the notify fails.
     */
    @Override
    public void generateSIPNotifyForDeviceAction(SIPDeviceAction deviceAction, SOPIService sopiService)
        {
        //does check to see it is not an activate, deactivate, Mep device or No action (keep)
        if(deviceAction.isActivate() || deviceAction.isDeactivate() || deviceAction.getTargetSIPDevice().isMEPDevice() || deviceAction.isKeep())
            {
            return;
            }

        try
            {
            sopiService.generateSipNotifyForDeviceAction(deviceAction);
            }
        catch (IOException e)
            {
            Log.debug(e.getMessage());
            }
        catch(BOException e)
            {
            Log.debug(e.getMessage());
            }
        }

    /**
     * Finds the device version in effect at activeDate and reads it as a SIPDeviceInstance. Among
     * the rows at the latest active time not later than activeDate, the highest version wins. With
     * activeDate null, the latest active time overall is used and excludeVersion is ignored; with
     * excludeVersion set, the subquery skips that version when finding the latest time. Version 1
     * at time T1 and versions 2 and 3 at a later T2 give version 3 for any activeDate at or after
     * T2. Null is returned when nothing matches or on error.
     */
    @Override
    public SIPDeviceInstance getScheduledActiveSIPDevice(int sipDeviceSID, Integer excludeVersion, Date activeDate)
        {
        SIPDeviceInstance sipDevice = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        try
            {
            conn = getJDBCConnection();
            stmt = conn.createStatement();

            // Values are quoted into the text with DBUtil.q and run on a plain Statement. The
            // shared prefix ends inside the open subquery, so each variant adds its own closing
            // parenthesis.
            String qry = " select MAX(s.SIP_DEVICE_VERSION)  from SIP_DEVICE_BASE b, SIP_DEVICE s  where b.sip_device_sid= " + DBUtil.q(sipDeviceSID) +
            " and s.sip_device_sid=b.sip_device_sid ";

            qry += " and s.active_date_time=(select max(s2.active_date_time)  from sip_device s2  where s2.sip_device_sid=s.sip_device_sid ";
            String qryWithDate = qry + " and s2.active_date_time <= " + DBUtil.q(activeDate) + " ) ";
            String qryWithDateAndVersion = qry + " and s2.active_date_time <= " + DBUtil.q(activeDate) + " and s2.sip_device_version <> " + DBUtil.q(excludeVersion) + " ) ";
            String qryWithoutDate = qry + " ) ";
            if (activeDate==null)
                rset = DBUtil.executeQuery(stmt, qryWithoutDate, "SIPDevice");
            else if (excludeVersion==null)
                rset = DBUtil.executeQuery(stmt, qryWithDate, "SIPDevice");
            else
                rset = DBUtil.executeQuery(stmt, qryWithDateAndVersion, "SIPDevice");

            if (rset.next())
                {
                int version = rset.getInt(1);
                // MAX over no rows gives SQL NULL, which getInt reads as 0, so a version of 0
                // means no matching device was found.
                if (version>0)
                    {
                    SIPDeviceInstanceBOKey key = new SIPDeviceInstanceBOKey(Integer.valueOf(sipDeviceSID), Integer.valueOf(version));
                    sipDevice = (SIPDeviceInstance)BO.read(key);
                    }
                else
                    {
                    Log.debug("C3CD00182-NO ScheduledActive SIPDevice found");
                    }
                }
            }
        catch(Exception e)
            {
            Log.error(e, "C3CE00867-Exception trying to read scheduled active sipDevice");
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }

        return sipDevice;
        }

    /**
     * Selects the SUBSCRIBER relations whose value is the given subscriber, for devices with
     * status 0 or 1. For each device, only the row at its latest active time not later than the
     * bound timestamp, among rows with status below 2, is kept. The template join supplies the
     * device code.
     */
    private static String sipDeviceRelationQuery =
    "SELECT r.relation_sid, r.relation_type, r.relation_value, r.sip_device_sid, r.registration_number, d.name, sdt.device_code, d.user_profile " +
    "FROM sip_device_relation r, sip_device d, sip_device_template sdt " +
        "WHERE r.sip_device_sid = d.sip_device_sid " +
        "AND r.relation_type = 'SUBSCRIBER' " +
        "AND r.relation_value = ? "+
        "AND (d.status_code = 0 OR d.status_code = 1) "+
    "AND d.active_date_time = (SELECT MAX(d2.active_date_time) FROM sip_device d2 WHERE d2.sip_device_sid = d.sip_device_sid AND d2.status_code < 2 AND d2.active_date_time <= ?) " +
    "AND sdt.template_sid = d.template_sid";

    /**
     * Returns the current subscriber relations as SIPDeviceRelation objects filled with the
     * device's name, code and user profile. A null sid gives an empty collection without a query,
     * and an error leaves the relations read so far.
     */
    @Override
    public BOCollection getCurrentSIPDeviceRelations(Integer subscriberSID)
        {
        BOCollection sipDeviceRelations = new BOCollection();

        if(subscriberSID == null)
            return sipDeviceRelations;

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        Timestamp timestamp = new Timestamp((new Date()).getTime());
        try
            {
            conn = this.getJDBCConnection();
            stmt = conn.prepareStatement(sipDeviceRelationQuery.toString());

            // The subscriber sid is bound as a string to match relation_value. The current time is
            // the cut-off for the latest-version subquery.
            stmt.setString(1, subscriberSID + "");
            stmt.setTimestamp(2, timestamp);

            rset = DBUtil.executeQuery(stmt, sipDeviceRelationQuery.toString(), "Query SIPDevice Relations");

            while(rset.next())
                {
                SIPDeviceRelation relation = new SIPDeviceRelation();
                int i=1;
                // The first five columns are read by position with a running index, and the last
                // three by name.
                relation.getKey().relationSID = DBUtil.getInteger(rset, i++);
                relation.setRelationType(rset.getString(i++));
                relation.setRelationValue(rset.getString(i++));
                relation.setSipDeviceSID(DBUtil.getInteger(rset, i++));
                relation.setRegistrationNumber(DBUtil.getInteger(rset, i++));
                relation.setDeviceName(rset.getString("NAME"));
                relation.setDeviceCode(rset.getString("DEVICE_CODE"));
                relation.setUserProfile(rset.getString("USER_PROFILE"));
                sipDeviceRelations.add(relation);
                }
            }
        catch(Exception e)
            {
            Log.error(e, "Exception looking up SIPDeviceRelations");
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }
        return sipDeviceRelations;
        }


    //    <b>POSSIBLE DEVICE QUERY</b><br>
    //    Used by the GUI to set up the SIP Line Registration screen.<br><br>
    //    <li> 1) The short query gets all devices that belong to the subscriber.
    //    This excludes User Profile Devices.<br>
    //
    //    <li>2) The long query gets all sip devices of the subscribers that belong to the given customer.
    //
    @Override
    public ArrayList getPossibleSIPDeviceRegistrations(boolean entireCustomer,
        Integer pkCustomer,
        Integer subscriberSID)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        ArrayList data = new ArrayList();

        // Both queries select the same twelve columns and bind the same way. Placeholder 1 is the
        // subscriber sid as text for the short query, or the customer key for the long one.
        // Placeholder 2 is the current time, used to keep each device's latest version with status
        // below 2. IN_USE_COUNT counts the device's STATION relations, and the station outer join
        // keeps subscribers who have no stations.
        String shortSIPDeviceQuery =
            " select distinct sd.sip_device_sid, sd.sip_device_version, "
            + " NVL(sd.name, def.model_name), sd.mac_address, sdr.registration_number, "
            + " def.number_of_lines, def.device_code, def.firmware_version, "
            + " (select count(*) from SIP_DEVICE_RELATION where RELATION_TYPE = 'STATION' AND SIP_DEVICE_SID = sd.sip_device_sid) IN_USE_COUNT, "
            + " sb.name, st.directory_number, ven.vendor_name "
            + " from sip_device sd, sip_device_relation sdr, "
            + " sip_device_def def, sip_device_template tp, "
            + " in_subscriber sb, in_station st, vendor ven "
            + " where sd.sip_device_sid = sdr.sip_device_sid "
            + " and sd.template_sid = tp.template_sid "
            + " and sd.USER_PROFILE = 'No' "
            + " and tp.device_code = def.device_code "
            + " and def.enabled='Y' "
            + " and tp.firmware_version = def.firmware_version "
            + " and sd.status_code < 2 "
            + " and sdr.relation_type = 'SUBSCRIBER' "
            + " and sdr.relation_value = ? "
            + "and sd.active_date_time = (SELECT MAX(d2.active_date_time) FROM sip_device d2 WHERE d2.sip_device_sid = sd.sip_device_sid AND d2.status_code < 2 AND d2.active_date_time <= ?) "
            + "and sdr.relation_value = sb.subscriber_sid and sb.subscriber_sid = st.temp_subscriber_sid(+) "
            + "and sd.template_sid = tp.template_sid and tp.device_code = def.device_code and ven.vendor_id = def.vendor_id";



        String longSIPDeviceQuery =
            " select distinct sd.sip_device_sid, sd.sip_device_version, "
            + " NVL(sd.name, def.model_name), sd.mac_address, sdr.registration_number, "
            + " def.number_of_lines, def.device_code, def.firmware_version, "
            + " (select count(*) from SIP_DEVICE_RELATION where RELATION_TYPE = 'STATION' AND SIP_DEVICE_SID = sd.sip_device_sid) IN_USE_COUNT, "
            + " sb.name, st.directory_number, ven.vendor_name "
            + " from sip_device sd, sip_device_relation sdr, "
            + " sip_device_def def, sip_device_template tp, "
            + " in_subscriber sb, in_station st, vendor ven "
            + " where sd.sip_device_sid = sdr.sip_device_sid "
            + " and sd.template_sid = tp.template_sid "
            + " and sd.USER_PROFILE = 'No' "
            + " and tp.device_code = def.device_code "
            + " and def.enabled='Y' "
            + " and tp.firmware_version = def.firmware_version "
            + " and sd.status_code < 2 "
            + " and sdr.relation_type = 'SUBSCRIBER' "
            + " and sdr.relation_value IN ( select sub.subscriber_sid "
            + " from SIP_DEVICE_RELATION sdr, SIP_DEVICE sd, IN_SUBSCRIBER sub "
            + " WHERE  sdr.relation_type = 'SUBSCRIBER' "
            + " AND sdr.relation_value = TO_CHAR(sub.subscriber_sid) "
            + " AND sub.pk_customer = ? AND sdr.sip_device_sid = sd.sip_device_sid "
            + " AND sd.status_code < 2) "
            + " and sd.active_date_time = (SELECT MAX(d2.active_date_time) FROM sip_device d2 WHERE d2.sip_device_sid = sd.sip_device_sid AND d2.status_code < 2 AND d2.active_date_time <= ?) "
            + "and sdr.relation_value = sb.subscriber_sid and sb.subscriber_sid = st.temp_subscriber_sid(+) "
            + "and sd.template_sid = tp.template_sid and tp.device_code = def.device_code and ven.vendor_id = def.vendor_id";



        java.sql.Timestamp timestamp  = new  Timestamp((new Date()).getTime());

        try
            {
            String qry;
            if (entireCustomer)
                {
                qry = longSIPDeviceQuery;
                }
            else
                {
                qry = shortSIPDeviceQuery;
                }
            try
                {
                conn = getJDBCConnection();
                stmt = conn.prepareStatement( qry );

                if(entireCustomer)
                    stmt.setInt(1, pkCustomer.intValue());
                else
                    stmt.setString(1, subscriberSID + "");
                stmt.setTimestamp(2,  timestamp );
                rset = DBUtil.executeQuery( stmt, qry, "Possible SIPDevice Relations" );

                while (rset.next())
                    {
                    // Columns go into the array out of select order: sid to 0, version to 1, name
                    // to 6, MAC to 7, registration number to 10 (0 when null), number of lines to
                    // 2, device code to 3, firmware to 4, in-use count to 5, subscriber name to 8,
                    // directory number to 9 and vendor to 11. Callers read the array by these
                    // positions.
                    String[] info = new String[12];
                    int i=1;
                    info[0] = DBUtil.getInteger(rset, i++) + "";
                    info[1] = DBUtil.getInteger(rset, i++) + "";
                    info[6] = rset.getString(i++);
                    String mac = rset.getString(i++);
                    info[7] = StringUtil.isNotEmpty(mac) ? mac :ResourceManager.getString(this,"noMacAddress");
                    info[10] = rset.getInt(i++) + "";
                    info[2] = rset.getString(i++);
                    info[3] = rset.getString(i++);
                    info[4] = rset.getString(i++);
                    info[5] = rset.getInt(i++) + "";
                    info[8] = rset.getString(i++);
                    info[9] = rset.getString(i++);
                    // For the filter below, a device with 4 lines and 3 STATION relations compares
                    // 4 > 3 and is kept; with 4 relations it is left out.
                    info[11] = rset.getString(i++);

                    // Only allow those sip devices that have not reached their max number of registrations.
                    if(NumberUtil.getInt(info[2]) > NumberUtil.getInt(info[5]))
                        data.add(info);
                    }
                }
            catch (Exception e)
                {
                Log.error(e, "Exception looking up Possible SIPDeviceRelations");
                }
            finally
                {
                DBUtil.close(conn, rset, stmt);
                }
            }
        catch (Exception e)
            {
            Log.error(e, "Exception querying for Possible SIP Device Line Registrations");
            }

        return data;
        }


    // Query to get list of available registration numbers for device
    //
    @Override
    public Collection getAvailableRegistrationNumbersForDevice(int sipDeviceSID, String deviceCode, String firmwareVersion)
        {
        // Lists the registration numbers still free on a device: 1 up to the definition's
        // registration count, minus the numbers used by its STATION relations. A definition
        // allowing 4, with numbers 2 and 4 in use, returns [1, 3]. The definition must be known to
        // SIPDeviceManager, since its count is read outside any try block. Query errors are logged
        // and leave the list as reduced so far.
        ArrayList availRegList = new ArrayList();

        SIPDeviceDef def = SIPDeviceManager.getInstance().getSIPDeviceDef(deviceCode, firmwareVersion);
        int numberOfRegs = def.getNumberOfRegistrations();
        int i;

        // List from 1 to number of lines allowed for the device, minus any that are in use
        for ( i = 1; i <= numberOfRegs; i++)
            availRegList.add(new Integer(i));

        // Now get and remove any lines that are in use on this device
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        java.util.Date currentDate = new java.util.Date();

        StringBuffer qry = new StringBuffer();

        qry.append("SELECT registration_number ")
            .append("FROM SIP_DEVICE_RELATION r ")
            .append("WHERE r.relation_type = 'STATION' ")
            .append("AND r.sip_device_sid = ? ");

        try
            {
            conn = this.getJDBCConnection();
            stmt = conn.prepareStatement(qry.toString());

            stmt.setInt(1, sipDeviceSID);

            rset = DBUtil.executeQuery(stmt, qry.toString(), "Query In Use SIPDevice Relations");

            while(rset.next())
                {
                Integer reg = DBUtil.getInteger(rset, 1);

                // reg is an Integer, so remove(Object) removes by value; an int would remove by
                // position instead. Null or out-of-range numbers fail the contains test and are
                // ignored.
                if(availRegList.contains(reg))
                    availRegList.remove(reg);
                }
            }
        catch (Exception e)
            {
            Log.error(e, "Exception looking up SIPDeviceRelations");
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }

        return availRegList;
        }


    /**
     * Turns station rows into String[4] arrays: station sid, directory number, customer resource
     * profile key (null when the column is null) and a SIP URI. Values without an '@' are replaced
     * with an empty string, so USERNAME values that are not URIs show as blank. DISTINCT applies
     * to all four columns, so a station with both properties can give two rows. A read error is
     * logged and the rows collected so far are returned.
     */
    private ArrayList splitSIPDeviceData(ResultSet rset) throws SQLException
        {
        ArrayList data = new ArrayList();
        try
            {
            while (rset.next())
                {
                String[] info = new String[4];
                int i = 1;
                info[0] = DBUtil.getInteger(rset, i++) + "";
                info[1] = rset.getString(i++);

                Integer pkCRP = DBUtil.getInteger(rset, i++);
                if (pkCRP != null) { info[2] = pkCRP.toString(); }

                String sipURI = rset.getString(i++);
                if (StringUtil.isNotEmpty(sipURI) && sipURI.contains("@"))
                    {
                    info[3] = sipURI;
                    }
                else
                    {
                    info[3] = "";
                    }

                data.add(info);
                }
            }
        catch (Exception e)
            {
            Log.error(e, "Exception looking up Possible SIPLines");
            }
        return data;
        }

    // Query to get list of stations that can be SIP registered to device
    //
    @Override
    public ArrayList getPossibleSIPLinesByCustomer(Integer pkCustomer)
        {
        // Lists every station of the customer that can take a SIP registration: status below 2,
        // not a template, a SIP-capable model, and a SIP_DATA or USER feature carrying a SIP_URI
        // or USERNAME property. Rows are ordered by directory number and shaped by
        // splitSIPDeviceData. A null pkCustomer fails inside the try and gives an empty list.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        ArrayList data = new ArrayList();

        String qry =
            " select distinct(st.station_sid), st.directory_number, st.pk_custresourceprof, " +
            "fprop.value " +
            " from in_station st, in_st_model stm, in_key key, in_ft_mbr ft, in_fprop_mbr fprop " +
            " where st.pk_customer = ? " +
            " and st.status_code < 2 " +
            " and st.is_template = 'N' " +
                " and st.model_code = stm.model_code " +
            " and st.switchtype = stm.switchtype " +
            " and stm.supports_sip = 'Y' " +
            "and st.station_sid = key.station_sid " +
            "and st.station_version = key.station_version " +
            "and key.key_member_sid = ft.key_member_sid " +
            "and (ft.feature_code = 'SIP_DATA' OR ft.feature_code = 'USER') " +
            "and ft.feature_member_sid = fprop.feature_member_sid " +
            "and (fprop.feature_property_code = 'SIP_URI' OR " +
            " fprop.feature_property_code = 'USERNAME') " +
            " ORDER BY st.directory_number ";

        try
            {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement( qry );

            int index=1;
            stmt.setInt( index++, pkCustomer.intValue() );

            rset = DBUtil.executeQuery( stmt, qry, "Possible SIPLines by Customer" );
            data = splitSIPDeviceData(rset);
            }
        catch (Exception e)
            {
            Log.error(e, "Exception looking up Possible SIPLines");
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }

        return data;
        }

    //    <b>POSSIBLE LINE QUERY</b><br>
    //    Used by the GUI to set up the SIP Line Registration screen.<br><br>
    //    <li> 1) The short query gets all sip stations that belong to the subscriber of the selected device.<br>
    //    <li>2) The long query gets all sip stations that belong to the customer of the subscriber
    //    of the selected device.<br>
    //
    @Override
    public ArrayList getPossibleSIPLines(boolean entireCustomer,
        Integer sipDeviceSID)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        ArrayList data = new ArrayList();

        // The short query follows the device's SUBSCRIBER relation to that subscriber's VOICE
        // services. It needs two values: the device sid, and the current time that keeps each
        // station's latest version with status below 2.
        String shortSIPLineQuery =
            " select distinct(st.station_sid), st.directory_number, st.pk_custresourceprof, "
            + "fprop.value " + " from in_station st, in_sbs_service sbs, sip_device_relation r, "
            + " in_st_model stm, in_key key, in_ft_mbr ft, in_fprop_mbr fprop " + " where sbs.definition_link = st.station_sid " + " and sbs.code = 'VOICE' "
            + " and sbs.subscriber_sid = r.relation_value " + " and r.relation_type = 'SUBSCRIBER' "
            + " and r.sip_device_sid = ? " + " and st.status_code < 2 " + " and st.is_template = 'N' "
            + " and st.model_code = stm.model_code " + " and st.switchtype = stm.switchtype " + " and stm.supports_sip = 'Y' "
            + "and st.station_sid = key.station_sid and st.station_version = key.station_version "
            + "and key.key_member_sid = ft.key_member_sid and (ft.feature_code = 'SIP_DATA' OR ft.feature_code = 'USER') "
            + "and ft.feature_member_sid = fprop.feature_member_sid "
            + "and (fprop.feature_property_code = 'SIP_URI' OR  fprop.feature_property_code = 'USERNAME') "
            + " AND st.active_date_time = (SELECT MAX(s2.active_date_time) " + " FROM in_station s2 "
            + " WHERE s2.station_sid = st.station_sid " + " AND s2.status_code < 2 "
            + " AND s2.active_date_time <= ?) " + " ORDER BY st.directory_number ";

        // The long query takes every SIP-capable station of the customer owning the device's
        // subscriber and binds only the device sid; it does not restrict station versions by time.
        // Its customer subquery must return one customer, otherwise the database rejects the
        // comparison and the error is logged with an empty result.
        String longSIPLineQuery =
            "select distinct(st.station_sid), st.directory_number, st.pk_custresourceprof, "
            + "fprop.value " + " from in_station st, in_st_model stm, in_key key, in_ft_mbr ft, in_fprop_mbr fprop "
            + " where st.pk_customer = (  " + "select distinct pk_customer "
            + " from in_sbs_service sbs, in_subscriber sub, sip_device_relation r " + " where sbs.subscriber_sid = r.relation_value "
            + " and r.relation_type = 'SUBSCRIBER' " + " and r.sip_device_sid = ? "
            + " and sbs.subscriber_sid = sub.subscriber_sid) " + " and st.status_code < 2 " + " and st.is_template = 'N' "
            + " and st.model_code = stm.model_code " + " and st.switchtype = stm.switchtype " + " and stm.supports_sip = 'Y' "
            + "and st.station_sid = key.station_sid and st.station_version = key.station_version "
            + "and key.key_member_sid = ft.key_member_sid and (ft.feature_code = 'SIP_DATA' OR ft.feature_code = 'USER') "
            + "and ft.feature_member_sid = fprop.feature_member_sid "
            + "and (fprop.feature_property_code = 'SIP_URI' OR  fprop.feature_property_code = 'USERNAME') "
            + " ORDER BY st.directory_number ";


        try
            {
            String qry;
            if (entireCustomer)
                {
                qry = longSIPLineQuery;
                }
            else
                {
                qry = shortSIPLineQuery;
                }
            try
                {
                conn = getJDBCConnection();
                stmt = conn.prepareStatement( qry );

                int index = 1;
                stmt.setInt( index++, sipDeviceSID.intValue() );
                // The timestamp is bound only for the short query, where it fills the second
                // placeholder; the long query has just one placeholder.
                if ( ! entireCustomer )
                    {
                    stmt.setTimestamp( index++, new java.sql.Timestamp( (new java.util.Date()).getTime() ) );
                    }
                rset = DBUtil.executeQuery( stmt, qry, "Possible SIPLines" );
                data = splitSIPDeviceData(rset);
                }
            catch (Exception e)
                {
                Log.error(e, "Exception looking up Possible SIPLines");

                }
            finally
                {
                DBUtil.close(conn, rset, stmt);
                }


            }
        catch (Exception e)
            {
            Log.error(e, "Exception querying for Possible SIP Lines");
            }

        return data;
        }


    /**
     * Deletes every relation, of any type, whose value equals relationValue, for example all
     * relations to one station or subscriber sid. Errors are logged, not thrown.
     */
    @Override
    public void cleanupSIPDeviceRelations(String relationValue)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        StringBuffer qry = new StringBuffer();

        qry.append("delete from SIP_DEVICE_RELATION r ")
            .append("WHERE r.relation_value = ? ");

        try
            {
            conn = this.getJDBCConnection();
            stmt = conn.prepareStatement(qry.toString());

            stmt.setString(1, relationValue);
            DBUtil.executeCommand(stmt, qry.toString(), "Query To Cleanup SIPDevice Relations");
            }
        catch (Exception e)
            {
            Log.error(e, "Exception clean up SIPDeviceRelations");
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }

        return;
        }

    /**
     * Deletes all relations of the device, both SUBSCRIBER and STATION ones. A null sid fails
     * inside the try and is only logged.
     */
    @Override
    public void cleanupSIPDeviceRelations(Integer sipDeviceSID)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        StringBuffer qry = new StringBuffer();

        qry.append("delete from SIP_DEVICE_RELATION r ")
            .append("WHERE r.sip_device_sid = ? ");

        try
            {
            conn = this.getJDBCConnection();
            stmt = conn.prepareStatement(qry.toString());

            stmt.setInt(1, sipDeviceSID.intValue());
            DBUtil.executeCommand(stmt, qry.toString(), "Query To Cleanup SIPDevice Relations for device: " + sipDeviceSID);
            }
        catch (Exception e)
            {
            Log.error(e, "Exception cleaning up SIPDeviceRelations");
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }

        return;
        }

    /**
     * Sets status 2 on every row of the device, covering all versions at once, since the update
     * filters on the sid only. The relation and registration queries in this class leave out
     * status 2 rows.
     */
    @Override
    public void archiveSIPDevice(Integer sipDeviceSID)
        {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        StringBuffer qry = new StringBuffer();

        // status 2 is archived
        qry.append("update SIP_DEVICE ")
            .append("SET status_code = ")
        .append(2)
        .append(" WHERE sip_device_sid = ?");

        try
            {
            conn = this.getJDBCConnection();
            stmt = conn.prepareStatement(qry.toString());

            stmt.setInt(1, sipDeviceSID.intValue());
            DBUtil.executeCommand(stmt, qry.toString(), "Query To Archive SIP Device: " + sipDeviceSID);
            }
        catch (Exception e)
            {
            Log.error(e, "Exception archiving SIPDevice.");
            }
        finally
            {
            DBUtil.close(conn, rset, stmt);
            }

        return;
        }

    /**
     * Sends a deactivate action for the device version in effect now, found through the service's
     * getScheduledActiveSIPDevice with no excluded version. The action carries a new Order holding
     * only the customer key, and nothing is sent when no version is found. Business-object errors
     * are logged, and the command's success is not checked.
     */
    @Override
    public void deleteSIPDeviceConfig(Integer sipDeviceSID, Integer pkCustomer)
        {
        try
            {
            SIPDeviceInstance sdi = SIPDeviceManager.getService().getScheduledActiveSIPDevice(sipDeviceSID, null, new Date());
            if(sdi != null)
                {
                SIPDeviceAction sda = SIPDeviceAction.createDeactivateAction(sdi.getKey());
                Order order = new Order();
                order.setPkCustomer(pkCustomer);
                sda.setOrder(order);
                
                SIPDeviceCommand sipDeviceCommand = new SIPDeviceCommand(sda);
                sipDeviceCommand.send(null);
                }
            }
        catch (NoSuchBOException | BOException ex)
            {
           Log.error("Error creating SIP Device action :"+ex.getMessage());
            }
        }
    }
