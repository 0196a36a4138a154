/*
 * Maps ATD_MENU rows to AtdMenu objects and back. Every read builds on getBaseReadQuery:
 * read(String) adds a WHERE, read(key) filters by MENU_SID, and readForParent joins ATD_BEHAVIOR
 * on the behavior's key. toBOCollection turns each result row into an AtdMenu marked stored and
 * unchanged. create takes a new SID from createSID before inserting, and create and update share
 * params for their bound values.
 */
package strata.common.db.atd;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.atd.AtdBehavior;
import strata.common.bo.atd.AtdMenu;
import strata.common.bo.atd.AtdMenuBOKey;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;

/**
 * Persister of AtdMenu: one ATD_MENU row keyed by MENU_SID; the behavior that plays the menu names
 * it in ATD_BEHAVIOR.MENU_SID (read for a parent AtdBehavior through that column).
 */
public class DBAtdMenu extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT m.MENU_SID, m.NAME, m.DESCRIPTION FROM ATD_MENU m";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The tail is a bare condition without the WHERE keyword, written against alias m, e.g.
        // "m.NAME = 'Main'".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // Uses alias m of the base query; the SID goes into the text as a plain number.
        return readSingle("m.MENU_SID = " + ((AtdMenuBOKey) key).menuSID);
    }

    @Override
    public BOCollection readForParent(BO parentBO) throws PersisterException {
        if (!(parentBO instanceof AtdBehavior)) {
            throw new IllegalArgumentException("Parent BO is wrong class");
        }
        // ATD_BEHAVIOR joins the FROM list of the base query, so the result holds the menu rows
        // whose SID equals the MENU_SID of the given behavior.
        String qry = getBaseReadQuery() + ", ATD_BEHAVIOR beh WHERE beh.BEHAVIOR_SID = ? AND beh.MENU_SID = m.MENU_SID";
        PreparedStatement stmt = null;
        try {
            // The only placeholder is the behavior SID.
            stmt = DBStatements.prepare(qry, new Object[] { new Integer(((AtdBehavior) parentBO).getKey().atdBehaviorSID) });
            return toBOCollection(DBUtil.executeQuery(stmt, qry, "AtdMenu"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBAtdMenu.readForParent");
            throw new PersisterException(e, "AtdMenu");
        } finally {
            // The statement is closed whether the query worked or failed; the result set is closed
            // by toBOCollection.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns are read by position, so they must follow the SELECT list of
            // getBaseReadQuery: 1 MENU_SID, 2 NAME, 3 DESCRIPTION.
            AtdMenu menu = new AtdMenu(new AtdMenuBOKey(rset.getInt(1)));
            menu.setName(rset.getString(2));
            menu.setDescription(rset.getString(3));
            // Set once the fields are filled, so the new object reads as stored and unchanged.
            menu.setIsPersistent(true);
            menu.setIsModified(false);
            ret.add(menu);
        }
        // The result set is closed here, so callers hand it over and do not close it.
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        AtdMenu menu = (AtdMenu) bo;
        // The new SID goes into the menu's own key before the insert, so the caller's object holds
        // its stored key afterwards.
        menu.getKey().menuSID = createSID();
        DBStatements.execute("INSERT INTO ATD_MENU (NAME, DESCRIPTION, MENU_SID) VALUES (?, ?, ?)", params(menu), "AtdMenu");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE ATD_MENU SET NAME = ?, DESCRIPTION = ? WHERE MENU_SID = ?", params((AtdMenu) bo),
                "AtdMenu");
    }

    /**
     * The order name, description, SID fits the placeholders of both INSERT and UPDATE; the SID
     * comes last because UPDATE needs it in its WHERE.
     */
    private static Object[] params(AtdMenu menu) {
        return new Object[] { menu.getName(), menu.getDescription(), new Integer(menu.getKey().menuSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM ATD_MENU WHERE MENU_SID = ?", new Object[] { new Integer(((AtdMenuBOKey) key).menuSID) },
                "AtdMenu");
    }
}
