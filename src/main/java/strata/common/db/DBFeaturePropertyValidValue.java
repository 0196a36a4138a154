/*
 * Maps IN_FPROP_VLD_VAL rows to FeaturePropertyValidValue objects whose fields all sit in the key.
 * Reads construct each object directly from the six columns in select order. Writes build their
 * parameters from the key alone, with the default flag first, so one array fits both the INSERT
 * and the UPDATE. update and delete select the row through the shared KEY_WHERE condition over the
 * five identifying columns.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.FeaturePropertyValidValueBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of FeaturePropertyValidValue: one IN_FPROP_VLD_VAL row, a value a customer's users may
 * give a feature property (query tails name its columns, such as "PK_CUSTOMER = 5 AND
 * FEATURE_CODE = 'CFU'"), a child of its Customer. The whole row is the key; an update changes
 * only whether the value is the default (DEFAULT_VAL Y/N).
 */
public class DBFeaturePropertyValidValue extends PersisterImpl {

    /**
     * Shared by update and delete, so both select a row by the same five columns. The placeholders
     * are in the order params lists them after the default flag.
     */
    private static final String KEY_WHERE = "PK_CUSTOMER = ? AND SWITCHTYPE = ? AND FEATURE_CODE = ? "
            + "AND FEATURE_PROPERTY_CODE = ? AND VALID_VALUE = ?";

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_CUSTOMER, SWITCHTYPE, FEATURE_CODE, FEATURE_PROPERTY_CODE, VALID_VALUE, DEFAULT_VAL "
                + "FROM IN_FPROP_VLD_VAL";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Tails carry only the condition, such as "PK_CUSTOMER = 5"; the WHERE is added here.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        FeaturePropertyValidValueBOKey k = (FeaturePropertyValidValueBOKey) key;
        // pkCustomerID is appended as a number, while each text part passes through DBUtil.q. The
        // condition covers the same five columns as KEY_WHERE.
        return readSingle("PK_CUSTOMER = " + k.pkCustomerID + " AND SWITCHTYPE = " + DBUtil.q(k.switchtype)
                + " AND FEATURE_CODE = " + DBUtil.q(k.featureCode) + " AND FEATURE_PROPERTY_CODE = "
                + DBUtil.q(k.featurePropertyCode) + " AND VALID_VALUE = " + DBUtil.q(k.validValue));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // Java evaluates arguments left to right, so i walks columns 1 to 6 in select order.
            // The sixth column, DEFAULT_VAL, becomes a Boolean through DBUtil.getBoolean.
            ret.add(new FeaturePropertyValidValue(DBUtil.getInteger(rset, i++), rset.getString(i++),
                    rset.getString(i++), rset.getString(i++), rset.getString(i++),
                    Boolean.valueOf(DBUtil.getBoolean(rset.getString(i++)))));
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // DEFAULT_VAL comes first so that params fits: one flag followed by the five key values.
        DBStatements.execute("INSERT INTO IN_FPROP_VLD_VAL (DEFAULT_VAL, PK_CUSTOMER, SWITCHTYPE, FEATURE_CODE, "
                + "FEATURE_PROPERTY_CODE, VALID_VALUE) VALUES (?, ?, ?, ?, ?, ?)",
                params(((FeaturePropertyValidValue) bo).getKey()), "feature property valid value");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Only the default flag changes. The other five columns are the key, so changing any of
        // them needs a delete and a create.
        DBStatements.execute("UPDATE IN_FPROP_VLD_VAL SET DEFAULT_VAL = ? WHERE " + KEY_WHERE,
                params(((FeaturePropertyValidValue) bo).getKey()), "feature property valid value");
    }

    private Object[] params(FeaturePropertyValidValueBOKey k) {
        // A null default flag is written as Boolean.FALSE, so a key built without a flag stores a
        // value that is not the default.
        return new Object[] { k.defaultVal == null ? Boolean.FALSE : k.defaultVal, k.pkCustomerID, k.switchtype,
                k.featureCode, k.featurePropertyCode, k.validValue };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        FeaturePropertyValidValueBOKey k = (FeaturePropertyValidValueBOKey) key;
        // This array is params minus its leading default flag, in KEY_WHERE order.
        DBStatements.execute("DELETE FROM IN_FPROP_VLD_VAL WHERE " + KEY_WHERE, new Object[] { k.pkCustomerID,
                k.switchtype, k.featureCode, k.featurePropertyCode, k.validValue }, "feature property valid value");
    }
}
