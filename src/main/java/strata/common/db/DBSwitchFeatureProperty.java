/*
 * Maps a switch's default values for feature properties to and from IN_SWITCH_FPROP rows, keyed by
 * PK_SWITCH, FEATURE_CODE and FEATURE_PROPERTY_CODE. A read lists the defaults of one feature, in
 * property code order. Writes bind an array whose last three entries are the key columns, so the
 * key must be complete before create.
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
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchFeatureProperty;
import strata.common.bo.SwitchFeaturePropertyBOKey;

/**
 * Persister of SwitchFeatureProperty: one IN_SWITCH_FPROP row, the default a switch sets for a
 * property of one of its features.
 */
public class DBSwitchFeatureProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The columns are read by position in toBOCollection, where the first three go to the
        // constructor and 4 and 5 go to fields.
        return "SELECT PK_SWITCH, FEATURE_CODE, FEATURE_PROPERTY_CODE, DEFAULT_VALUE, SWITCHTYPE FROM IN_SWITCH_FPROP";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Both placeholders are filled by setChildReadParameters from the parent feature: its
        // switch SID first, then its code.
        return " WHERE PK_SWITCH = ? AND FEATURE_CODE = ? ORDER BY FEATURE_PROPERTY_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        SwitchFeature feature = (SwitchFeature) parentBO;
        setObject(ps, 1, feature.getPkSwitch(), Types.INTEGER);
        setObject(ps, 2, feature.getFeatureCode(), Types.VARCHAR);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The constructor receives the three key columns in SELECT order.
            SwitchFeatureProperty property = new SwitchFeatureProperty(DBUtil.getInteger(rset, 1), rset.getString(2),
                    rset.getString(3));
            property.defaultValue = rset.getString(4);
            property.switchTypeCode = rset.getString(5);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_SWITCH_FPROP (DEFAULT_VALUE, SWITCHTYPE, PK_SWITCH, FEATURE_CODE, "
                + "FEATURE_PROPERTY_CODE) VALUES (?, ?, ?, ?, ?)", params((SwitchFeatureProperty) bo),
                "switch feature property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_SWITCH_FPROP SET DEFAULT_VALUE = ?, SWITCHTYPE = ? WHERE PK_SWITCH = ? "
                + "AND FEATURE_CODE = ? AND FEATURE_PROPERTY_CODE = ?", params((SwitchFeatureProperty) bo),
                "switch feature property");
    }

    private Object[] params(SwitchFeatureProperty property) {
        // The key comes from getBOKey, so a property created without a full key binds nulls to the
        // key columns.
        SwitchFeaturePropertyBOKey key = (SwitchFeaturePropertyBOKey) property.getBOKey();
        // The two value columns come first and the three key columns last, as the INSERT lists
        // them and as the SET and WHERE parts of the UPDATE use them.
        return new Object[] { property.defaultValue, property.switchTypeCode, key.pkSwitch, key.featureCode,
                key.featurePropertyCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        SwitchFeaturePropertyBOKey k = (SwitchFeaturePropertyBOKey) key;
        // All three key parts must match, so exactly one default is removed.
        DBStatements.execute("DELETE FROM IN_SWITCH_FPROP WHERE PK_SWITCH = ? AND FEATURE_CODE = ? "
                + "AND FEATURE_PROPERTY_CODE = ?", new Object[] { k.pkSwitch, k.featureCode, k.featurePropertyCode },
                "switch feature property");
    }
}
