/*
 * Records which folders a user may access as AD_USER_FOLDER rows holding a user key and a folder
 * GROUP_SID, read as children of a User. create and delete share one helper that binds the user
 * key and then the folder key. update is empty because both columns form the key.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.User;
import strata.common.bo.UserFolderRelationship;
import strata.common.bo.UserFolderRelationshipBOKey;

/**
 * Persister of UserFolderRelationship: one AD_USER_FOLDER row granting a user access to a
 * folder (the GROUP_SID of an IN_ST_GRP), a child of its User.
 */
public class DBUserFolderRelationship extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The base query has no WHERE, so the child tail supplies it with a leading space.
        return "SELECT PK_USER, GROUP_SID FROM AD_USER_FOLDER";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE PK_USER = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Child rows are selected by the parent user's key.
        setObject(ps, 1, ((User) parentBO).getPkUser(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column 1 is the user key and column 2 the folder key, in the order of the key
            // constructor's arguments.
            ret.add(new UserFolderRelationship(new UserFolderRelationshipBOKey(
                    DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2))));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        execute("INSERT INTO AD_USER_FOLDER (PK_USER, GROUP_SID) VALUES (?, ?)",
                ((UserFolderRelationship) bo).getKey());
    }

    /**
     * Both columns are the key, so there is nothing to change.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        execute("DELETE FROM AD_USER_FOLDER WHERE PK_USER = ? AND GROUP_SID = ?",
                (UserFolderRelationshipBOKey) key);
    }

    /**
     * Both statements list PK_USER before GROUP_SID, so one binding order serves them. If
     * preparing or binding fails, the statement is closed and a PersisterException is thrown;
     * otherwise executeCommand runs it.
     */
    private void execute(String qry, UserFolderRelationshipBOKey key) throws PersisterException {
        PreparedStatement stmt = null;
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            setObject(stmt, 1, key.pkUser, Types.INTEGER);
            setObject(stmt, 2, key.folderSID, Types.INTEGER);
        } catch (SQLException e) {
            DBUtil.close(stmt);
            throw new PersisterException(e, "user folder");
        }
        DBUtil.executeCommand(stmt, qry, "user folder");
    }
}
