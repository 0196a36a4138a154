/*
 * Maps station groups in IN_ST_GRP to UserFolder objects keyed by GROUP_SID, each with a parent
 * group, customer, name and external id. create assigns a generated key when none is set. create
 * and update share params, whose last value is the key, so one array fills both statements. A read
 * by key returns the first matching row or raises NoSuchBOException.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.UserFolder;
import strata.common.bo.UserFolderBOKey;
import strata.common.service.log.Log;

/**
 * Persister of UserFolder: one IN_ST_GRP row, a station group of a customer under its parent group
 * (query tails name its columns, such as "station_group_name = 'x' and parent_group_id = 5").
 */
public class DBUserFolder extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT GROUP_SID, PARENT_GROUP_ID, PK_CUSTOMER, STATION_GROUP_NAME, EXTERNAL_ID FROM IN_ST_GRP WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "GROUP_SID = ?";
            // The key's folderSID is the only bound value.
            stmt = DBStatements.prepare(qry, new Object[] { ((UserFolderBOKey) key).folderSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "user folder"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBUserFolder.read: " + ((UserFolderBOKey) key).folderSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBUserFolder.read");
            throw new PersisterException(e, "user folder");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The GROUP_SID in column 1 becomes the key, and the other columns fill fields in
            // select order.
            UserFolder folder = new UserFolder(DBUtil.getInteger(rset, 1));
            folder.parentFolderSID = DBUtil.getInteger(rset, 2);
            folder.pkCustomer = DBUtil.getInteger(rset, 3);
            folder.folderName = rset.getString(4);
            folder.setExternalID(rset.getString(5));
            ret.add(folder);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        UserFolder folder = (UserFolder) bo;
        // A caller may supply its own GROUP_SID. Only a null key gets a newly created one, which
        // is stored back on the object so it holds the key after the insert.
        if (folder.getKey().folderSID == null) {
            folder.getKey().folderSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_ST_GRP (PARENT_GROUP_ID, PK_CUSTOMER, STATION_GROUP_NAME, EXTERNAL_ID, "
                + "GROUP_SID) VALUES (?, ?, ?, ?, ?)", params(folder), "user folder");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_ST_GRP SET PARENT_GROUP_ID = ?, PK_CUSTOMER = ?, STATION_GROUP_NAME = ?, "
                + "EXTERNAL_ID = ? WHERE GROUP_SID = ?", params((UserFolder) bo), "user folder");
    }

    /**
     * The order matches both the insert's column list and the update's SET list followed by its
     * WHERE clause, with GROUP_SID last.
     */
    private Object[] params(UserFolder folder) {
        return new Object[] { folder.parentFolderSID, folder.pkCustomer, folder.folderName, folder.getExternalID(),
                folder.getKey().folderSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Only the folder row itself is removed; AD_USER_FOLDER rows naming this GROUP_SID are not
        // touched by this statement.
        DBStatements.execute("DELETE FROM IN_ST_GRP WHERE GROUP_SID = ?", new Object[] { ((UserFolderBOKey) key).folderSID },
                "user folder");
    }
}
