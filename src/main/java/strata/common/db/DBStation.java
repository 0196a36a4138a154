/*
 * Writes and reads station versions. create gives a new station a SID and a version numbered after
 * the latest one, and stamps both on its extension modules. It then stores the address and any end
 * point first, so their SIDs go into the row, inserts IN_STATION and, once per SID,
 * IN_BASE_STATION, and finally rewrites the template names, group membership and directory values;
 * update runs the same steps against the existing row. Both reads go through toBOCollection, which
 * maps the READ_QUERY columns in order and then loads each station's keys, modules, directory
 * values, template names, end point and address. delete removes a version's dependent rows first
 * and the shared per-SID rows last.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.DirectoryPropertyMember;
import strata.common.bo.ExtensionModule;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.OEBOKey;
import strata.common.bo.PersisterCache;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Station;
import strata.common.bo.StationBOKey;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.addressbook.SubscriberAddressBOKey;
import strata.common.service.log.Log;

/**
 * Persister of Station: one IN_STATION row per version of a station (query tails name its
 * columns, such as "IN_STATION.STATION_SID = 5 AND STATUS_CODE = 1"), and one IN_BASE_STATION row
 * per station SID. Its keys (IN_KEY) and extension modules (IN_EXTENSION_MODULE) are read here as
 * its children and stored by their own persisters; a template's names by locale are kept in
 * IN_TEMPLATE_D, and each version's station group (its user folder) in IN_ST_GRP_MBR.
 */
public class DBStation extends PersisterImpl {

    /**
     * toBOCollection reads these columns by index in exactly this order. The group is not taken
     * from an IN_STATION column: it is the highest GROUP_SID among the version's IN_ST_GRP_MBR
     * rows, or NULL if there are none. The text ends in WHERE, so a key condition or a caller's
     * tail must follow.
     */
    private static final String READ_QUERY = "SELECT STATION_SID, STATION_VERSION, STATUS_CODE, SWITCHTYPE, "
            + "STATION_TYPE_CODE, MODEL_CODE, IS_TEMPLATE, PK_SWITCH, PK_CUSTOMER, STATION_DESCRIPTION, "
            + "STATION_LOCATION, BILLING_TELEPHONE_NUMBER, ACTIVE_DATE_TIME, DIRECTORY_NUMBER, OE_SID, ADDRESS_SID, "
            + "(SELECT MAX(M.GROUP_SID) FROM IN_ST_GRP_MBR M WHERE M.STATION_SID = IN_STATION.STATION_SID "
            + "AND M.STATION_VERSION = IN_STATION.STATION_VERSION), CFG_GRP_SID, BRCS_FT_GRP_SID, CLUSTER_FT_GRP_SID, "
            + "TERMINAL_ID, LT_CLASS, EKTS, FT_PKG_SID, VFP_PO_SID, PK_CUSTRESOURCEPROF, TEMP_SUBSCRIBER_SID, "
            + "IS_SWAPPABLE, IS_MODIFIABLE FROM IN_STATION WHERE ";

    /**
     * These columns match params() item for item: 27 data columns, then STATION_SID and
     * STATION_VERSION last. That ordering lets the same 29-value array serve the INSERT and the
     * UPDATE, whose WHERE clause takes the key as its final two placeholders.
     */
    private static final String COLUMNS = "STATUS_CODE, SWITCHTYPE, STATION_TYPE_CODE, MODEL_CODE, IS_TEMPLATE, "
            + "PK_SWITCH, PK_CUSTOMER, STATION_DESCRIPTION, STATION_LOCATION, BILLING_TELEPHONE_NUMBER, "
            + "ACTIVE_DATE_TIME, DIRECTORY_NUMBER, OE_SID, ADDRESS_SID, GROUP_SID, CFG_GRP_SID, BRCS_FT_GRP_SID, "
            + "CLUSTER_FT_GRP_SID, TERMINAL_ID, LT_CLASS, EKTS, FT_PKG_SID, VFP_PO_SID, PK_CUSTRESOURCEPROF, "
            + "TEMP_SUBSCRIBER_SID, IS_SWAPPABLE, IS_MODIFIABLE, STATION_SID, STATION_VERSION";

    @Override
    public void create(BO bo) throws PersisterException {
        Station station = (Station) bo;
        // A SID of 0 means the station has none yet, so a fresh one is taken from createSID before
        // anything keyed by it is written.
        if (station.getKey().stationSID == 0) {
            station.getKey().stationSID = createSID();
        }
        // version 0 marks a new version of the station (Station.getNextStationVersion): it takes the next number
        if (station.getKey().stationVersion == 0) {
            // nextVersion reads MAX(STATION_VERSION) for the SID and adds 1. If versions 1 and 3
            // exist, the new row gets 4. A new SID has no rows, so MAX is NULL, getInt reads it as
            // 0, and the first version is 1.
            station.getKey().stationVersion = DBStatements.nextVersion("IN_STATION", "STATION_SID", "STATION_VERSION",
                    station.getKey().stationSID, "station");
        }
        // its modules took the station's key when added, before a new station had one
        for (Iterator i = station.extensionModules.iterator(); i.hasNext();) {
            ExtensionModule em = (ExtensionModule) i.next();
            em.stationSID = station.getKey().stationSID;
            em.stationVersion = station.getKey().stationVersion;
        }
        // The address and end point are stored before the row because their SIDs,
        // subscriberAddressSID and oeSID, are among the values params() binds into IN_STATION.
        storeAddress(station);
        storeEndPoint(station);
        DBStatements.execute("INSERT INTO IN_STATION (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(station), "station");
        Integer sid = new Integer(station.getKey().stationSID);
        // The base row is inserted only if the SID has none, so a station's second and later
        // versions leave it as it is; the SID is bound twice, once for each placeholder.
        DBStatements.execute("INSERT INTO IN_BASE_STATION (STATION_SID) SELECT ? FROM DUAL WHERE NOT EXISTS "
                + "(SELECT 1 FROM IN_BASE_STATION WHERE STATION_SID = ?)", new Object[] { sid, sid }, "station");
        // These three steps rewrite rows keyed by the station's SID and version, using the key
        // that was settled above.
        storeTemplateNames(station);
        storeGroupMember(station);
        storeDirectoryInfo(station);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Steps run in the same order as create, but the key is used as it stands: no SID or
        // version is allocated, the extension modules are not re-stamped, and IN_BASE_STATION is
        // left alone. An UPDATE that matches no row changes nothing.
        storeAddress((Station) bo);
        storeEndPoint((Station) bo);
        DBStatements.execute("UPDATE IN_STATION SET STATUS_CODE = ?, SWITCHTYPE = ?, STATION_TYPE_CODE = ?, "
                + "MODEL_CODE = ?, IS_TEMPLATE = ?, PK_SWITCH = ?, PK_CUSTOMER = ?, STATION_DESCRIPTION = ?, "
                + "STATION_LOCATION = ?, BILLING_TELEPHONE_NUMBER = ?, ACTIVE_DATE_TIME = ?, DIRECTORY_NUMBER = ?, "
                + "OE_SID = ?, ADDRESS_SID = ?, GROUP_SID = ?, CFG_GRP_SID = ?, BRCS_FT_GRP_SID = ?, "
                + "CLUSTER_FT_GRP_SID = ?, TERMINAL_ID = ?, LT_CLASS = ?, EKTS = ?, FT_PKG_SID = ?, VFP_PO_SID = ?, "
                + "PK_CUSTRESOURCEPROF = ?, TEMP_SUBSCRIBER_SID = ?, IS_SWAPPABLE = ?, IS_MODIFIABLE = ? "
                + "WHERE STATION_SID = ? AND STATION_VERSION = ?",
                params((Station) bo), "station");
        storeTemplateNames((Station) bo);
        storeGroupMember((Station) bo);
        storeDirectoryInfo((Station) bo);
    }

    /**
     * The station's address (IN_SBS_ADDRESS, by its ADDRESS_SID), a reference the storer does not
     * walk, stored with it.
     */
    private void storeAddress(Station station) throws PersisterException {
        SubscriberAddress address = station.getAddress();
        // A station with no address stores nothing and keeps its subscriberAddressSID unchanged.
        if (address != null) {
            DBSwitchEntityConfig.storeConfigTree(address, "station");
            address.setIsPersistent(true);
            // The SID is read after the store, so the key the store leaves on the address is what
            // gets bound as ADDRESS_SID.
            station.subscriberAddressSID = address.getKey().subscriberAddressSID;
        }
    }

    /**
     * A Safari line's end point, its ServiceId, is taken by the order without being allocated
     * (StationAction.validateOE): it is stored with the station, as the switch's row of that code
     * if there is one, so that the line's next order finds it (an order is ready only once its
     * line's end point is validated).
     */
    private void storeEndPoint(Station station) throws PersisterException {
        OE oe = station.getOE();
        // Returns without change for a switch type other than SAFARI, for a template, for a
        // station with no OE, and for an OE whose code is null or blank; in each case oeSID keeps
        // its value.
        if (!"SAFARI".equals(station.switchTypeCode) || station.isTemplate || oe == null || oe.getCode() == null
                || oe.getCode().trim().length() == 0) {
            return;
        }
        // an end point found by an earlier save is persistent in the client's copy without its key (the
        // storer sends back only the keys it made): it is found again
        if (!oe.isPersistent() || oe.getKey().oeSID == null) {
            // Looks up the OE's code on its own switch; if no row is found, oeSID is left null.
            String qry = "SELECT OE_SID FROM IN_OE WHERE PK_SWITCH = ? AND CODE = ?";
            PreparedStatement stmt = null;
            try {
                stmt = DBStatements.prepare(qry, new Object[] { oe.pkSwitch, oe.getCode() });
                ResultSet rset = DBUtil.executeQuery(stmt, qry, "station");
                oe.getKey().oeSID = rset.next() ? DBUtil.getInteger(rset, 1) : null;
            } catch (SQLException e) {
                throw new PersisterException(e, "station");
            } finally {
                DBUtil.close(stmt);
            }
            // If the code is not found on the switch, the whole OE tree is stored as a new row; if
            // it is found, the OE is only marked persistent, keeping the SID just read.
            if (oe.getKey().oeSID == null) {
                DBSwitchEntityConfig.storeConfigTree(oe, "station");
            } else {
                oe.setIsPersistent(true);
            }
        }
        // the end point was stored by an earlier save, whose keys reached the OE but not the station
        station.oeSID = oe.getKey().oeSID;
    }

    /**
     * The values of the customer's custom (directory) properties the station version holds
     * (IN_DIR_PRP_MBR), written anew.
     */
    private void storeDirectoryInfo(Station station) throws PersisterException {
        Object[] version = { new Integer(station.getKey().stationSID), new Integer(station.getKey().stationVersion) };
        // Deleting first replaces the version's rows, so saving twice writes the same set, and a
        // null directoryInfo leaves the version with none.
        DBStatements.execute("DELETE FROM IN_DIR_PRP_MBR WHERE STATION_SID = ? AND STATION_VERSION = ?", version, "station");
        if (station.directoryInfo == null) {
            return;
        }
        for (Iterator i = station.directoryInfo.dirPropMembers.iterator(); i.hasNext();) {
            DirectoryPropertyMember member = (DirectoryPropertyMember) i.next();
            // Null or empty values are skipped, so clearing a property's value removes its row.
            if (member.value != null && member.value.length() > 0) {
                DBStatements.execute("INSERT INTO IN_DIR_PRP_MBR (STATION_SID, STATION_VERSION, DIR_PROP_SID, VALUE) "
                        + "VALUES (?, ?, ?, ?)", new Object[] { version[0], version[1], member.dirPropSID, member.value },
                        "station");
            }
        }
    }

    /**
     * The station version's custom property values, each under its property's name.
     */
    private void readDirectoryInfo(Station station) throws PersisterException {
        // The join to IN_DIR_PROP supplies each member's property name, so a member whose
        // DIR_PROP_SID has no property row is not returned.
        String qry = "SELECT p.PROPERTY_NAME, m.DIR_PROP_SID, m.VALUE FROM IN_DIR_PRP_MBR m, IN_DIR_PROP p "
                + "WHERE m.STATION_SID = ? AND m.STATION_VERSION = ? AND p.DIR_PROP_SID = m.DIR_PROP_SID";
        PreparedStatement stmt = null;
        try {
            stmt = DBStatements.prepare(qry, new Object[] { new Integer(station.getKey().stationSID),
                    new Integer(station.getKey().stationVersion) });
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "station");
            // its members find their property through the station's customer
            station.directoryInfo.setParentStation(station);
            while (rset.next()) {
                DirectoryPropertyMember member = new DirectoryPropertyMember();
                member.name = rset.getString(1);
                member.dirPropSID = DBUtil.getInteger(rset, 2);
                member.value = rset.getString(3);
                member.setDirectoryInfo(station.directoryInfo);
                // Members are appended to the existing directoryInfo, which must be non-null
                // before this read.
                station.directoryInfo.dirPropMembers.add(member);
            }
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBStation.readDirectoryInfo");
            throw new PersisterException(e, "station");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The station version's membership of its station group (IN_ST_GRP_MBR), written anew.
     */
    private void storeGroupMember(Station station) throws PersisterException {
        Object[] version = { new Integer(station.getKey().stationSID), new Integer(station.getKey().stationVersion) };
        DBStatements.execute("DELETE FROM IN_ST_GRP_MBR WHERE STATION_SID = ? AND STATION_VERSION = ?", version,
                "station");
        // A null groupSID leaves the version in no group, and when it is read back the READ_QUERY
        // subquery yields NULL.
        if (station.groupSID != null) {
            DBStatements.execute("INSERT INTO IN_ST_GRP_MBR (GROUP_SID, STATION_SID, STATION_VERSION) VALUES (?, ?, ?)",
                    new Object[] { station.groupSID, version[0], version[1] }, "station");
        }
    }

    /**
     * A template's names and descriptions by locale (IN_TEMPLATE_D), written anew.
     */
    private void storeTemplateNames(Station station) throws PersisterException {
        if (!station.isTemplate) {
            return;
        }
        Integer sid = new Integer(station.getKey().stationSID);
        // Template names are stored per station SID, not per version, so saving any version of a
        // template replaces the rows shared by all its versions.
        DBStatements.execute("DELETE FROM IN_TEMPLATE_D WHERE STATION_SID = ?", new Object[] { sid }, "station");
        // The rows cover the union of both maps' locales, and a locale missing from one map gets
        // null there. For example, names {en, fr} with descriptions {en} give two rows, with fr's
        // description null.
        java.util.Set locales = new java.util.HashSet(station.templateNames.keySet());
        locales.addAll(station.templateDescriptions.keySet());
        for (Iterator i = locales.iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO IN_TEMPLATE_D (STATION_SID, PK_LOCALE_CODE, NAME, DESCRIPTION) "
                    + "VALUES (?, ?, ?, ?)", new Object[] { sid, locale, station.templateNames.get(locale),
                    station.templateDescriptions.get(locale) }, "station");
        }
    }

    private Object[] params(Station station) {
        // Booleans are passed as Boolean and bound as 'Y' or 'N' by DBStatements.bind, a
        // java.util.Date becomes a Timestamp, and null values bind as SQL NULL.
        return new Object[] { new Integer(station.statusCode), station.switchTypeCode, station.stationTypeCode,
                station.modelCode, Boolean.valueOf(station.isTemplate), station.pkSwitch, station.pkCustomer,
                station.description, station.location, station.billingTelephoneNumber, station.activeDateTime,
                station.directoryNumber, station.oeSID, station.subscriberAddressSID, station.groupSID,
                station.configGroupSID, station.brcsFtGroupSID, station.clusterFtGroupSID, station.terminalID,
                station.ltClass, station.ekts, station.voiceFeaturePackageSid, station.featurePackagePOSID,
                station.pkCustResourceProf, station.subscriberSID, Boolean.valueOf(station.isSwappable),
                Boolean.valueOf(station.isModifiable), new Integer(station.getKey().stationSID),
                new Integer(station.getKey().stationVersion) };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        StationBOKey stationKey = (StationBOKey) key;
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + "STATION_SID = ? AND STATION_VERSION = ?";
            stmt = DBStatements.prepare(qry, new Object[] { new Integer(stationKey.stationSID),
                    new Integer(stationKey.stationVersion) });
            // The result goes through toBOCollection, so the station comes back with all its
            // children. A missing version throws NoSuchBOException rather than returning null.
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "station"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBStation.read: " + stationKey);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBStation.read");
            throw new PersisterException(e, "station");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * Tails qualify columns as in_station or IN_STATION; the database matches table names by
     * case, so the qualifier is given the case of the table read.
     */
    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            stmt = getJDBCConnection().createStatement();
            // The (?i) flag with the word boundary rewrites in_station., In_Station. and other
            // case variants to upper case and leaves the rest of the tail untouched. For example,
            // "in_station.STATUS_CODE = 1" becomes "IN_STATION.STATUS_CODE = 1".
            String qry = READ_QUERY + queryTail.replaceAll("(?i)\\bin_station\\.", "IN_STATION.");
            return toBOCollection(DBUtil.executeQuery(stmt, qry, "station"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBStation.read");
            throw new PersisterException(e, "station");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The index i walks the READ_QUERY columns in order, so a column added there must be
            // read here at the same position.
            int i = 1;
            Station station = new Station();
            station.getKey().stationSID = rset.getInt(i++);
            station.getKey().stationVersion = rset.getInt(i++);
            station.statusCode = rset.getInt(i++);
            station.switchTypeCode = rset.getString(i++);
            station.stationTypeCode = rset.getString(i++);
            station.modelCode = rset.getString(i++);
            // Only 'Y' makes a station a template; NULL or any other value reads as false.
            station.isTemplate = "Y".equals(rset.getString(i++));
            station.pkSwitch = DBUtil.getInteger(rset, i++);
            station.pkCustomer = DBUtil.getInteger(rset, i++);
            // a blank description is stored as NULL; the station's code compares it with ""
            station.description = org.apache.commons.lang.StringUtils.defaultString(rset.getString(i++));
            station.location = rset.getString(i++);
            station.billingTelephoneNumber = rset.getString(i++);
            station.activeDateTime = DBUtil.getDate(rset.getTimestamp(i++));
            station.directoryNumber = rset.getString(i++);
            station.oeSID = DBUtil.getInteger(rset, i++);
            station.subscriberAddressSID = DBUtil.getInteger(rset, i++);
            // This is column 17, the subquery's MAX(GROUP_SID), not a column of IN_STATION.
            station.groupSID = DBUtil.getInteger(rset, i++);
            station.configGroupSID = DBUtil.getInteger(rset, i++);
            station.brcsFtGroupSID = DBUtil.getInteger(rset, i++);
            station.clusterFtGroupSID = DBUtil.getInteger(rset, i++);
            station.terminalID = rset.getString(i++);
            station.ltClass = rset.getString(i++);
            station.ekts = rset.getString(i++);
            station.voiceFeaturePackageSid = DBUtil.getInteger(rset, i++);
            station.featurePackagePOSID = DBUtil.getInteger(rset, i++);
            station.pkCustResourceProf = DBUtil.getInteger(rset, i++);
            station.subscriberSID = DBUtil.getInteger(rset, i++);
            // Unlike IS_TEMPLATE, these flags default to true: only 'N' clears them, so NULL reads
            // as true.
            station.isSwappable = !"N".equals(rset.getString(i++));
            station.isModifiable = !"N".equals(rset.getString(i++));
            ret.add(station);
        }
        // All rows are mapped and the result set is closed before the per-station reads, each of
        // which runs its own statements.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Station station = (Station) iter.next();
            try {
                // Keys and extension modules are read through their own persisters as children of
                // this station, so each station costs several further queries.
                station.stationKeys = readChildren(station, Key.class);
                station.extensionModules = readChildren(station, ExtensionModule.class);
                readDirectoryInfo(station);
                if (station.isTemplate) {
                    readTemplateNames(station);
                }
                // Each key is pointed back at its station once the whole list has been read.
                for (Iterator k = station.stationKeys.iterator(); k.hasNext();) {
                    ((Key) k.next()).setParentStation(station);
                }
                // its end point (OE_SID) is read with it; an OE_SID with no IN_OE row leaves none
                if (station.oeSID != null) {
                    try {
                        station.p_oe = (OE) PersisterCache.getPersister(OE.class).read(new OEBOKey(station.oeSID));
                    } catch (NoSuchBOException e) {
                        Log.warning("Station " + station.getKey() + ": no end point " + station.oeSID);
                    }
                }
                // and its address
                if (station.subscriberAddressSID != null) {
                    // Unlike a missing end point, a missing address is not caught here: its
                    // NoSuchBOException reaches the catch below and fails the whole read.
                    station.p_address = (SubscriberAddress) PersisterCache.getPersister(SubscriberAddress.class)
                            .read(new SubscriberAddressBOKey(station.subscriberAddressSID));
                    station.p_address.setIsPersistent(true);
                }
            } catch (Exception e) {
                // Any failure for one station, whether from SQL or not, aborts the whole
                // collection as a PersisterException.
                Log.error(e, "Error reading the keys, end point and address of station " + station.getKey());
                throw new PersisterException(e, "station");
            }
        }
        return ret;
    }

    private void readTemplateNames(Station station) throws SQLException, PersisterException {
        String qry = "SELECT PK_LOCALE_CODE, NAME, DESCRIPTION FROM IN_TEMPLATE_D WHERE STATION_SID = ?";
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { new Integer(station.getKey().stationSID) });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "station");
            while (rset.next()) {
                // Both maps get an entry for each locale row, so a locale with a name but a NULL
                // description still appears in templateDescriptions, with a null value.
                station.templateNames.put(rset.getString(1), rset.getString(2));
                station.templateDescriptions.put(rset.getString(1), rset.getString(3));
            }
            DBUtil.close(rset);
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * Deletes the station version with its keys, their feature members and properties, and its
     * extension modules; the IN_BASE_STATION row goes with the last version.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        StationBOKey stationKey = (StationBOKey) key;
        Object[] params = { new Integer(stationKey.stationSID), new Integer(stationKey.stationVersion) };
        // The order of these deletes matters: feature properties go first, then feature members,
        // then keys, because each inner select finds its rows through a table deleted next. If
        // IN_KEY were deleted first, the first two selects would match nothing.
        DBStatements.execute("DELETE FROM IN_FPROP_MBR WHERE FEATURE_MEMBER_SID IN (SELECT F.FEATURE_MEMBER_SID "
                + "FROM IN_FT_MBR F, IN_KEY K WHERE F.KEY_MEMBER_SID = K.KEY_MEMBER_SID AND K.STATION_SID = ? "
                + "AND K.STATION_VERSION = ?)", params, "station");
        DBStatements.execute("DELETE FROM IN_FT_MBR WHERE KEY_MEMBER_SID IN (SELECT KEY_MEMBER_SID FROM IN_KEY "
                + "WHERE STATION_SID = ? AND STATION_VERSION = ?)", params, "station");
        DBStatements.execute("DELETE FROM IN_KEY WHERE STATION_SID = ? AND STATION_VERSION = ?", params, "station");
        DBStatements.execute("DELETE FROM IN_EXTENSION_MODULE WHERE STATION_SID = ? AND STATION_VERSION = ?", params,
                "station");
        DBStatements.execute("DELETE FROM IN_ST_GRP_MBR WHERE STATION_SID = ? AND STATION_VERSION = ?", params,
                "station");
        DBStatements.execute("DELETE FROM IN_STATION WHERE STATION_SID = ? AND STATION_VERSION = ?", params, "station");
        Integer sid = new Integer(stationKey.stationSID);
        // These run after the version row is gone, so the base row and the template names are
        // removed only when no version of the SID remains. For example, deleting version 2 of a
        // station that still has version 1 keeps both.
        DBStatements.execute("DELETE FROM IN_BASE_STATION WHERE STATION_SID = ? AND NOT EXISTS "
                + "(SELECT 1 FROM IN_STATION WHERE STATION_SID = ?)", new Object[] { sid, sid }, "station");
        DBStatements.execute("DELETE FROM IN_TEMPLATE_D WHERE STATION_SID = ? AND NOT EXISTS "
                + "(SELECT 1 FROM IN_STATION WHERE STATION_SID = ?)", new Object[] { sid, sid }, "station");
    }
}
