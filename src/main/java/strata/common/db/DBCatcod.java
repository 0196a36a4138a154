/*
 * Maps IN_CATCOD rows, the category codes of a switch with their descriptions, to Catcod objects
 * and back. Rows are read either as children of a Switch, ordered by category, or singly by the
 * composite key through readSingle. The key pair is never generated: create inserts it as given,
 * update changes only the description, and delete removes the row that matches both key columns.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Catcod;
import strata.common.bo.CatcodBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;

/**
 * Persister of Catcod: the set categories of a switch, one IN_CATCOD row each, keyed by the switch
 * and the category (query tails name its columns), read as children of the switch.
 */
public class DBCatcod extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Ends in WHERE, so the child tail and read's condition follow straight after it.
        return "SELECT PK_SWITCH, CATCOD, DESCRIPTION FROM IN_CATCOD WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        return "PK_SWITCH = ? ORDER BY CATCOD";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent must be a Switch; its pkSwitch fills the tail's one placeholder.
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        CatcodBOKey catcodKey = (CatcodBOKey) key;
        // Builds a literal condition with each key value passed through DBUtil.q instead of
        // placeholders, and leaves the lookup and not-found handling to readSingle.
        return readSingle("PK_SWITCH = " + DBUtil.q(catcodKey.pkSwitch) + " AND CATCOD = " + DBUtil.q(catcodKey.catcod));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            Catcod catcod = new Catcod();
            catcod.setPkSwitch(DBUtil.getInteger(rset, 1));
            catcod.setCatcod(rset.getString(2));
            catcod.description = rset.getString(3);
            ret.add(catcod);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        Catcod catcod = (Catcod) bo;
        // The description comes first, then the two key columns.
        DBStatements.execute("INSERT INTO IN_CATCOD (DESCRIPTION, PK_SWITCH, CATCOD) VALUES (?, ?, ?)",
                new Object[] { catcod.description, catcod.getPkSwitch(), catcod.getCatcod() }, "catcod");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        Catcod catcod = (Catcod) bo;
        // Same array layout as create: the description is the only column updated, and the key
        // pair forms the WHERE.
        DBStatements.execute("UPDATE IN_CATCOD SET DESCRIPTION = ? WHERE PK_SWITCH = ? AND CATCOD = ?",
                new Object[] { catcod.description, catcod.getPkSwitch(), catcod.getCatcod() }, "catcod");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        CatcodBOKey catcodKey = (CatcodBOKey) key;
        DBStatements.execute("DELETE FROM IN_CATCOD WHERE PK_SWITCH = ? AND CATCOD = ?",
                new Object[] { catcodKey.pkSwitch, catcodKey.catcod }, "catcod");
    }
}
