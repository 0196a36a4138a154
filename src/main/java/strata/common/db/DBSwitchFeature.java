/*
 * Maps the features a switch supports to and from IN_SWITCH_FEATURE rows, keyed by PK_SWITCH and
 * FEATURE_CODE. A read builds each feature, using its own code as the parent when
 * PARENT_FEATURE_CODE is NULL. After closing the result set, it reads the feature's property
 * defaults from IN_SWITCH_FPROP as children and gives each of them the feature's parent code.
 * create and update bind one array that ends with the two key columns. delete removes the property
 * defaults before the feature row.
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
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchFeatureBOKey;
import strata.common.bo.SwitchFeatureProperty;
import strata.common.service.log.Log;

/**
 * Persister of SwitchFeature: one IN_SWITCH_FEATURE row, a feature a switch supports (query tails
 * name its columns, such as "PK_SWITCH = 5"), with its property defaults (IN_SWITCH_FPROP) as
 * children, read by DBSwitch as the switch's children. A feature without a parent feature code
 * stands for the switch type feature of its own code.
 */
public class DBSwitchFeature extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query ends in "WHERE ", so the single-key read and the child tail below each supply
        // a bare condition.
        return "SELECT PK_SWITCH, FEATURE_CODE, PARENT_FEATURE_CODE, SWITCHTYPE FROM IN_SWITCH_FEATURE WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // keyParams yields the switch SID and then the feature code, the order of these two
            // placeholders.
            String qry = getBaseReadQuery() + "PK_SWITCH = ? AND FEATURE_CODE = ?";
            stmt = DBStatements.prepare(qry, keyParams((SwitchFeatureBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "switch feature"));
            if (ret.isEmpty()) {
                // Only the feature code is named in the message, although the key has two parts.
                throw new NoSuchBOException("DBSwitchFeature.read: " + ((SwitchFeatureBOKey) key).featureCode);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSwitchFeature.read");
            throw new PersisterException(e, "switch feature");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected String getChildReadQueryTail() {
        // There is no leading space or "WHERE", since the base query already ends with "WHERE ".
        return "PK_SWITCH = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    private static Object[] keyParams(SwitchFeatureBOKey key) {
        return new Object[] { key.pkSwitch, key.featureCode };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            Integer pkSwitch = DBUtil.getInteger(rset, 1);
            String code = rset.getString(2);
            // A NULL parent becomes the feature's own code, so a feature "X" with no parent reads
            // back with parent "X".
            String parent = rset.getString(3) == null ? code : rset.getString(3);
            ret.add(new SwitchFeature(pkSwitch, code, parent, rset.getString(4)));
        }
        DBUtil.close(rset);
        // The property defaults are read in a second pass after the result set is closed. A
        // failure on any feature is logged with its code and aborts the whole read.
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            SwitchFeature feature = (SwitchFeature) iter.next();
            try {
                feature.featureProperties = readChildren(feature, SwitchFeatureProperty.class);
                for (Iterator p = feature.featureProperties.iterator(); p.hasNext();) {
                    ((SwitchFeatureProperty) p.next()).parFeatureCode = feature.getParentFeatureCode();
                }
            } catch (Exception e) {
                Log.error(e, "Error reading the properties of switch feature " + feature.getFeatureCode());
                throw new PersisterException(e, "switch feature");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // There is no generated SID. The key from the caller is written as given.
        DBStatements.execute("INSERT INTO IN_SWITCH_FEATURE (PARENT_FEATURE_CODE, SWITCHTYPE, PK_SWITCH, FEATURE_CODE) "
                + "VALUES (?, ?, ?, ?)", params((SwitchFeature) bo), "switch feature");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_SWITCH_FEATURE SET PARENT_FEATURE_CODE = ?, SWITCHTYPE = ? WHERE PK_SWITCH = ? "
                + "AND FEATURE_CODE = ?", params((SwitchFeature) bo), "switch feature");
    }

    private Object[] params(SwitchFeature feature) {
        // The order serves both statements: the two value columns, then PK_SWITCH and
        // FEATURE_CODE, which are the last INSERT columns and the WHERE placeholders of the
        // UPDATE.
        return new Object[] { feature.parentFeatureCode, feature.switchTypeCode, feature.getKey().pkSwitch,
                feature.getKey().featureCode };
    }

    /**
     * Deletes the feature with its property defaults.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        // The same two-value array serves both DELETEs, and the defaults go first so none is left
        // for a removed feature.
        Object[] params = keyParams((SwitchFeatureBOKey) key);
        DBStatements.execute("DELETE FROM IN_SWITCH_FPROP WHERE PK_SWITCH = ? AND FEATURE_CODE = ?", params,
                "switch feature");
        DBStatements.execute("DELETE FROM IN_SWITCH_FEATURE WHERE PK_SWITCH = ? AND FEATURE_CODE = ?", params,
                "switch feature");
    }
}
