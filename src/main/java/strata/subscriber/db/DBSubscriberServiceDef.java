/*
 * Reads SubscriberServiceDef reference data from SBS_SVC_DEF, and this class declares only read
 * methods. Each row becomes an instance of the class named in its JAVA_CLASS column, or of the
 * base class when that column is blank. After the main result set is closed, one more query per
 * definition fills its names and descriptions per locale from SBS_SVC_D. Definitions are read as
 * children of a PropertyTypePkg by its ID, ordered by CODE. readPropertyTypePackageSids lists the
 * packages that have at least one definition.
 */
package strata.subscriber.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.PropertyTypePkg;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.subscriber.bo.SubscriberServiceDef;
import strata.subscriber.bo.SubscriberServiceDefBOKey;

/**
 * Persister of SubscriberServiceDef (read only: service definitions are reference data): one
 * SBS_SVC_DEF row of a property type package, made from its JAVA_CLASS column, with its names
 * and descriptions per locale (SBS_SVC_D).
 */
public class DBSubscriberServiceDef extends PersisterImpl {

    /**
     * The column order fixes the indexes 1 to 3 read in toBOCollection.
     */
    private static final String BASE_QUERY = "SELECT PROPERTY_TYPE_PKG_SID, CODE, JAVA_CLASS FROM SBS_SVC_DEF";

    @Override
    protected String getBaseReadQuery() {
        return BASE_QUERY;
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE PROPERTY_TYPE_PKG_SID = ? ORDER BY CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent must be a PropertyTypePkg; its ID is bound as an INTEGER to the one
        // placeholder.
        setObject(ps, 1, ((PropertyTypePkg) parentBO).getID(), Types.INTEGER);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        SubscriberServiceDefBOKey defKey = (SubscriberServiceDefBOKey) key;
        // The key has two parts, the package SID and the code, and both go into the condition to
        // pick out one row.
        return readSingle("PROPERTY_TYPE_PKG_SID = " + defKey.propTypePkgSID + " AND CODE = " + DBUtil.q(defKey.code));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            String javaClass = rset.getString(3);
            SubscriberServiceDef def;
            // A null or blank JAVA_CLASS gives the base class. Any other value is trimmed and
            // loaded by reflection, so that class needs an accessible no-argument constructor and
            // must be a SubscriberServiceDef. Any failure, such as an unknown class, a wrong type
            // or a throwing constructor, aborts the whole read with a PersisterException.
            if (javaClass == null || javaClass.trim().length() == 0) {
                def = new SubscriberServiceDef();
            } else {
                try {
                    def = (SubscriberServiceDef) Class.forName(javaClass.trim()).newInstance();
                } catch (Exception e) {
                    Log.error(e, "Cannot create subscriber service definition " + rset.getString(2) + " of class "
                            + javaClass);
                    throw new PersisterException(e, "subscriber service definition");
                }
            }
            def.getKey().propTypePkgSID = DBUtil.getInteger(rset, 1);
            def.getKey().code = rset.getString(2);
            // The column value is stored exactly as read, without the trimming used to load the
            // class.
            def.javaClass = javaClass;
            ret.add(def);
        }
        DBUtil.close(rset);
        // The texts are looked up by the definition's service code alone; this query has no
        // package column.
        String qry = "SELECT PK_LOCALE_CODE, NAME, SHORT_DESCRIPTION FROM SBS_SVC_D WHERE CODE = ?";
        for (Iterator i = ret.iterator(); i.hasNext();) {
            SubscriberServiceDef def = (SubscriberServiceDef) i.next();
            // One statement is prepared per definition and closed in the finally block even when
            // the query fails; the connection itself is not closed here.
            PreparedStatement stmt = getJDBCConnection().prepareStatement(qry);
            try {
                stmt.setString(1, def.getServiceCode());
                ResultSet d = DBUtil.executeQuery(stmt, qry, "subscriber service definition");
                while (d.next()) {
                    // A null name or description is skipped, so a locale can be in one map and not
                    // in the other. When a locale repeats, the later row overwrites the earlier
                    // one.
                    if (d.getString(2) != null) {
                        def.names.put(d.getString(1), d.getString(2));
                    }
                    if (d.getString(3) != null) {
                        def.descriptions.put(d.getString(1), d.getString(3));
                    }
                }
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    /**
     * The property type packages that subscriber service definitions belong to.
     */
    public Integer[] readPropertyTypePackageSids() throws PersisterException {
        // DISTINCT with ORDER BY gives each package once, in ascending order; an empty table gives
        // an empty array.
        String qry = "SELECT DISTINCT PROPERTY_TYPE_PKG_SID FROM SBS_SVC_DEF ORDER BY PROPERTY_TYPE_PKG_SID";
        List sids = new ArrayList();
        java.sql.Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        try {
            // Uses its own pooled connection rather than the persister's, and closes it together
            // with the result set and statement in the finally block.
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry, "subscriber service definition");
            while (rset.next()) {
                sids.add(DBUtil.getInteger(rset, 1));
            }
        } catch (Exception e) {
            Log.error(e, "Error reading the packages of the subscriber service definitions");
            // The cause is logged first, because only its message goes into the exception that is
            // thrown.
            throw new PersisterException(e.getMessage());
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
        return (Integer[]) sids.toArray(new Integer[sids.size()]);
    }
}
