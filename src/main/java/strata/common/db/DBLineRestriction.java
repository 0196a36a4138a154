/*
 * Reads and writes line restrictions keyed by switch primary key and line class code, each built
 * from its own row and then filled with two child lists. toBOCollection first drains and closes
 * the result set. It then calls readChildren twice per restriction, which runs the child
 * persisters' query tails bound to that restriction's switch and code. Delete clears both child
 * tables before the parent row. Create and update share one parameter array whose order fits both
 * statements.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.LineRestriction;
import strata.common.bo.LineRestrictionBOKey;
import strata.common.bo.LineRestrictionCust;
import strata.common.bo.LineRestrictionStationType;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;
import strata.common.service.log.Log;

/**
 * Persister of LineRestriction: one IN_LINE_RESTRICT row, a line class code of a switch (query tails
 * name its columns, such as " PK_SWITCH = 5"), with its valid station types
 * (IN_LINE_RESTRICT_ST_TYPE) and customers (IN_LINE_RESTRICT_CUST) as children.
 */
public class DBLineRestriction extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_SWITCH, LCC, ORIG_DESCRIPTION, TERM_DESCRIPTION FROM IN_LINE_RESTRICT WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Used when a Switch reads its restrictions: the single placeholder is the switch key, and
        // ORDER BY LCC returns the list in line class code order.
        return "PK_SWITCH = ? ORDER BY LCC";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Both placeholders are bound by position from keyParams, so they must stay in the
            // order switch key, then LCC.
            String qry = getBaseReadQuery() + "PK_SWITCH = ? AND LCC = ?";
            stmt = DBStatements.prepare(qry, keyParams((LineRestrictionBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "line restriction"));
            // An empty result becomes NoSuchBOException naming the missing code; when several rows
            // match, only the first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBLineRestriction.read: " + ((LineRestrictionBOKey) key).lineRestriction);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBLineRestriction.read");
            throw new PersisterException(e, "line restriction");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * Shared by read and delete; the order, switch key then code, matches each of their WHERE
     * clauses.
     */
    static Object[] keyParams(LineRestrictionBOKey key) {
        return new Object[] { key.pkSwitch, key.lineRestriction };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            LineRestriction lcc = new LineRestriction();
            lcc.getKey().pkSwitch = DBUtil.getInteger(rset, 1);
            lcc.getKey().lineRestriction = rset.getString(2);
            lcc.origDescription = rset.getString(3);
            lcc.termDescription = rset.getString(4);
            ret.add(lcc);
        }
        // All rows are collected and the result set closed before any child query runs, so the
        // child reads never overlap this cursor.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            LineRestriction lcc = (LineRestriction) iter.next();
            // Any failure while reading children, checked or not, is logged and rethrown as
            // PersisterException, so one failed child read fails the whole collection instead of
            // returning a half-filled restriction.
            try {
                lcc.validStationTypes = readChildren(lcc, LineRestrictionStationType.class);
                lcc.customerAssociations = readChildren(lcc, LineRestrictionCust.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the station types and customers of line restriction "
                        + lcc.getKey().lineRestriction);
                throw new PersisterException(e, "line restriction");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_LINE_RESTRICT (ORIG_DESCRIPTION, TERM_DESCRIPTION, PK_SWITCH, LCC) "
                + "VALUES (?, ?, ?, ?)", params((LineRestriction) bo), "line restriction");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_LINE_RESTRICT SET ORIG_DESCRIPTION = ?, TERM_DESCRIPTION = ? WHERE PK_SWITCH = ? "
                + "AND LCC = ?", params((LineRestriction) bo), "line restriction");
    }

    /**
     * Descriptions come first and the key last, so one array fits both the INSERT column list and
     * the UPDATE's SET-then-WHERE order. For switch 5 and code "A", the tail binds PK_SWITCH = 5
     * and LCC = "A".
     */
    private Object[] params(LineRestriction lcc) {
        return new Object[] { lcc.origDescription, lcc.termDescription, lcc.getKey().pkSwitch,
                lcc.getKey().lineRestriction };
    }

    /**
     * Deletes the line restriction with its station types and customers.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = keyParams((LineRestrictionBOKey) key);
        // Child rows go first so no station type or customer row is left referring to a removed
        // restriction; the same two-value array binds all three deletes.
        DBStatements.execute("DELETE FROM IN_LINE_RESTRICT_ST_TYPE WHERE PK_SWITCH = ? AND LCC = ?", params,
                "line restriction");
        DBStatements.execute("DELETE FROM IN_LINE_RESTRICT_CUST WHERE PK_SWITCH = ? AND LCC = ?", params,
                "line restriction");
        DBStatements.execute("DELETE FROM IN_LINE_RESTRICT WHERE PK_SWITCH = ? AND LCC = ?", params, "line restriction");
    }
}
