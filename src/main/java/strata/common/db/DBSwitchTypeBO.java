/*
 * Loads switch types from IN_DSSTYPE, creating each one as the subclass named in JAVA_CLASS, and
 * writes them back together with one description row for their locale. Both reads run READ_QUERY
 * with a condition and pass the result to toBOCollection. That method fills each type from the
 * main row, closes the result set, and then fills each type's catalogs through a chain of private
 * readers, each running its own prepared statements. Any failure while building a type or one of
 * its catalogs aborts the whole read with a PersisterException. delete removes the config
 * definitions and descriptions before the main row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ConfigDef;
import strata.common.bo.ConnectionTypeBO;
import strata.common.bo.ConnectionTypePropertyDef;
import strata.common.bo.ExtensionModuleType;
import strata.common.bo.Feature;
import strata.common.bo.FeatureBOKey;
import strata.common.bo.FeatureCategory;
import strata.common.bo.FeatureProperty;
import strata.common.bo.GroupPropertyDef;
import strata.common.bo.GroupType;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SwitchPropertyDef;
import strata.common.bo.SwitchTypeBO;
import strata.common.bo.SwitchTypeBOKey;
import strata.common.service.log.Log;

/**
 * Persister of SwitchTypeBO: one IN_DSSTYPE row, made from its JAVA_CLASS column (a subclass of
 * SwitchTypeBO, the base class when empty), with its abbreviation and description (IN_DSSTYPE_D).
 * Its config definitions are read as its children; its property definitions (IN_DSS_PRP_DEF), its
 * connection types (IN_DSS_CONN_TYPE, with their property definitions IN_DSS_CONN_PRP_DEF), station
 * types (IN_ST_TYPE, with their descriptions IN_ST_TYPE_D and models IN_ST_MODEL) and features
 * (IN_FEATURE made from its JAVA_CLASS, with descriptions IN_FEATURE_D and properties IN_FPROP) and
 * group types (IN_GROUP_TYPE made from its JAVA_CLASS, with descriptions IN_GROUP_TYPE_D and property
 * definitions IN_GRP_PROP_DEF) and extension module types (IN_EXTENSION_MODULE_TYPE) are read with it; the other collections of the switch type are read
 * empty.
 */
public class DBSwitchTypeBO extends PersisterImpl {

    /**
     * The LEFT JOIN keeps a type that has no en_US description, leaving its last three columns
     * NULL. The trailing "WHERE " means every caller appends a bare condition on t or d.
     */
    private static final String READ_QUERY = "SELECT t.SWITCHTYPE, t.JAVA_CLASS, t.HOST_CATEGORY_CODE, "
            + "t.PROPERTY_TYPE_PKG_SID, t.DESCRIPTION, t.EXPLICIT_COM, t.DEF_PDN_KEY, t.MANUFACTURER, t.NOTES, "
            + "d.PK_LOCALE_CODE, d.ABBREVIATION, d.SHORT_DESCRIPTION FROM IN_DSSTYPE t LEFT JOIN IN_DSSTYPE_D d "
            + "ON d.SWITCHTYPE = t.SWITCHTYPE AND d.PK_LOCALE_CODE = 'en_US' WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        SwitchTypeBO st = (SwitchTypeBO) bo;
        // The INSERT column order matches params, with SWITCHTYPE last.
        DBStatements.execute("INSERT INTO IN_DSSTYPE (JAVA_CLASS, HOST_CATEGORY_CODE, PROPERTY_TYPE_PKG_SID, "
                + "DESCRIPTION, EXPLICIT_COM, DEF_PDN_KEY, MANUFACTURER, NOTES, SWITCHTYPE) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", params(st), "switch type");
        // The description row is written after the main row, in the locale chosen by locale.
        insertDescription(st);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SwitchTypeBO st = (SwitchTypeBO) bo;
        // The same params array fills the SET list and the SWITCHTYPE in WHERE.
        DBStatements.execute("UPDATE IN_DSSTYPE SET JAVA_CLASS = ?, HOST_CATEGORY_CODE = ?, "
                + "PROPERTY_TYPE_PKG_SID = ?, DESCRIPTION = ?, EXPLICIT_COM = ?, DEF_PDN_KEY = ?, MANUFACTURER = ?, "
                + "NOTES = ? WHERE SWITCHTYPE = ?", params(st), "switch type");
        // The description for the type's locale is replaced by delete-then-insert rather than
        // updated, so a missing row is simply created.
        DBStatements.execute("DELETE FROM IN_DSSTYPE_D WHERE SWITCHTYPE = ? AND PK_LOCALE_CODE = ?",
                new Object[] { st.getKey().switchTypeCode, locale(st) }, "switch type");
        insertDescription(st);
    }

    private Object[] params(SwitchTypeBO st) {
        // The base class is stored as NULL, and a subclass by its full name. toBOCollection
        // reverses this: NULL or blank gives the base class, and a name gives that class.
        String javaClass = st.getClass() == SwitchTypeBO.class ? null : st.getClass().getName();
        return new Object[] { javaClass, st.categoryCode, st.propertyTypePackageSID, st.description,
                st.explicitCOM, st.defPDNKey, st.manufacturer, st.notes, st.getKey().switchTypeCode };
    }

    private static String locale(SwitchTypeBO st) {
        // A type without a locale is written under en_US, the locale READ_QUERY joins on.
        return st.pkLocaleCode == null ? "en_US" : st.pkLocaleCode;
    }

    private void insertDescription(SwitchTypeBO st) throws PersisterException {
        // Each call inserts one row, so update must delete the old row first.
        DBStatements.execute("INSERT INTO IN_DSSTYPE_D (SWITCHTYPE, PK_LOCALE_CODE, ABBREVIATION, SHORT_DESCRIPTION) "
                + "VALUES (?, ?, ?, ?)", new Object[] { st.getKey().switchTypeCode, locale(st), st.abbreviation,
                st.typeDescription }, "switch type");
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        String code = ((SwitchTypeBOKey) key).switchTypeCode;
        PreparedStatement stmt = null;
        try {
            // The key is unique, so the first element of a non-empty result is the type.
            String qry = READ_QUERY + "t.SWITCHTYPE = ?";
            stmt = DBStatements.prepare(qry, new Object[] { code });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "switch type"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSwitchTypeBO.read: SWITCHTYPE = " + code);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSwitchTypeBO.read");
            throw new PersisterException(e, "switch type");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The query tail is a condition on IN_DSSTYPE t.
     */
    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            // The tail is appended as text, so it must be a complete condition, for example
            // "t.MANUFACTURER IS NOT NULL".
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "switch type"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSwitchTypeBO.read");
            throw new PersisterException(e, "switch type");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            SwitchTypeBOKey key = new SwitchTypeBOKey(rset.getString(i++));
            String javaClass = rset.getString(i++);
            SwitchTypeBO st;
            // A NULL or all-blank JAVA_CLASS gives a base SWITCHTYPE object built with its key.
            if (javaClass == null || javaClass.trim().length() == 0) {
                st = new SwitchTypeBO(key);
            } else {
                try {
                    // Class.newInstance needs an accessible no-argument constructor, so the key is
                    // set afterwards through setBOKey. A missing class or constructor is logged
                    // with the type code and wrapped.
                    st = (SwitchTypeBO) Class.forName(javaClass.trim()).newInstance();
                } catch (Exception e) {
                    Log.error(e, "Cannot create switch type " + key.switchTypeCode + " of class " + javaClass);
                    throw new PersisterException(e, "switch type");
                }
                st.setBOKey(key);
            }
            // The fields follow READ_QUERY from column 3 on. Columns 10 to 12 come from the joined
            // description and are NULL when there is no en_US row.
            st.categoryCode = rset.getString(i++);
            st.propertyTypePackageSID = DBUtil.getInteger(rset, i++);
            st.description = rset.getString(i++);
            st.explicitCOM = rset.getString(i++);
            st.defPDNKey = DBUtil.getInteger(rset, i++);
            st.manufacturer = rset.getString(i++);
            st.notes = rset.getString(i++);
            st.pkLocaleCode = rset.getString(i++);
            st.abbreviation = rset.getString(i++);
            st.typeDescription = rset.getString(i++);
            // These three collections start empty, and featureCategories is replaced by the real
            // categories in the second pass.
            st.switchGenerics = new BOCollection();
            st.incompatibleFeatures = new BOCollection();
            st.featureCategories = new BOCollection();
            ret.add(st);
        }
        // The result set is closed before the second pass, which issues its own queries for each
        // type.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            SwitchTypeBO st = (SwitchTypeBO) iter.next();
            try {
                // Each config definition gets a reference back to its switch type.
                st.configDefs = readChildren(st, ConfigDef.class);
                for (Iterator d = st.configDefs.iterator(); d.hasNext();) {
                    ((ConfigDef) d.next()).setSwitchTypeBO(st);
                }
                st.propertyDefs = readPropertyDefs(st.getKey().switchTypeCode);
                st.connectionTypes = readConnectionTypes(st.getKey().switchTypeCode);
                st.stationTypes = readStationTypes(st.getKey().switchTypeCode);
                st.features = readFeatures(st);
                st.featureCategories = readFeatureCategories(st.getKey().switchTypeCode);
                st.featurePackageSubcategories = readFeaturePackageSubcategories(st.getKey().switchTypeCode);
                st.groupTypes = readGroupTypes(st);
                st.extensionModules = readExtensionModuleTypes(st.getKey().switchTypeCode);
            } catch (Exception e) {
                // A failure in any of these readers is logged under this one message and aborts
                // the read of all types.
                Log.error(e, "Error reading the config definitions of switch type " + st.getKey().switchTypeCode);
                throw new PersisterException(e, "switch type");
            }
        }
        return ret;
    }

    /**
     * The connection types of the switch type, each naming the connection class made for it.
     */
    private BOCollection readConnectionTypes(String switchTypeCode) throws SQLException, PersisterException {
        String qry = "SELECT CONNECTION_TYPE_CODE, JAVA_CLASS FROM IN_DSS_CONN_TYPE WHERE SWITCHTYPE = ?";
        // The statement and result set of the first query are closed before the per-type loop, so
        // only one statement is open at a time.
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { switchTypeCode });
        BOCollection ret = new BOCollection();
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "switch type");
            while (rset.next()) {
                ConnectionTypeBO type = new ConnectionTypeBO();
                type.getKey().switchTypeCode = switchTypeCode;
                type.getKey().connectionTypeCode = rset.getString(1);
                type.javaClass = rset.getString(2);
                ret.add(type);
            }
            DBUtil.close(rset);
        } finally {
            DBUtil.close(stmt);
        }
        String defQry = "SELECT NAME, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_CODE, DEFAULT_VALUE, SEQUENCE_NUM, ABBREVIATION, "
                + "DESCRIPTION FROM IN_DSS_CONN_PRP_DEF WHERE SWITCHTYPE = ? AND CONNECTION_TYPE_CODE = ? ORDER BY SEQUENCE_NUM";
        // One definitions query runs for each connection type, keyed by switch type and connection
        // type code and ordered by SEQUENCE_NUM.
        for (Iterator i = ret.iterator(); i.hasNext();) {
            ConnectionTypeBO type = (ConnectionTypeBO) i.next();
            // stmt is reused for each query and closed in the finally of the same pass.
            stmt = DBStatements.prepare(defQry, new Object[] { switchTypeCode, type.getConnectionTypeCode() });
            try {
                ResultSet rset = DBUtil.executeQuery(stmt, defQry, "switch type");
                while (rset.next()) {
                    ConnectionTypePropertyDef def = new ConnectionTypePropertyDef();
                    def.setName(rset.getString(1));
                    def.propertyTypePackageSID = DBUtil.getInteger(rset, 2, 0);
                    def.propertyTypeCode = rset.getString(3);
                    // A NULL default becomes the empty string.
                    def.defaultValue = rset.getString(4) == null ? "" : rset.getString(4);
                    def.sequence = DBUtil.getInteger(rset, 5);
                    // Abbreviation and description are stored under the en_US key, even when the
                    // column is NULL.
                    def.abbreviations.put("en_US", rset.getString(6));
                    def.descriptions.put("en_US", rset.getString(7));
                    type.propertyDefs.add(def);
                }
                DBUtil.close(rset);
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    /**
     * The definitions of the switch type's switch properties (IN_DSS_PRP_DEF), abbreviation and
     * description held under the en_US locale.
     */
    private BOCollection readPropertyDefs(String switchTypeCode) throws SQLException, PersisterException {
        // Definitions come back in name order, and a NULL DEFAULT_VALUE becomes the empty string
        // below.
        String qry = "SELECT NAME, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_CODE, DEFAULT_VALUE, ABBREVIATION, DESCRIPTION "
                + "FROM IN_DSS_PRP_DEF WHERE SWITCHTYPE = ? ORDER BY NAME";
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { switchTypeCode });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "switch type");
            BOCollection ret = new BOCollection();
            while (rset.next()) {
                SwitchPropertyDef def = new SwitchPropertyDef();
                def.setName(rset.getString(1));
                def.propertyTypePackageSID = DBUtil.getInteger(rset, 2, 0);
                def.propertyTypeCode = rset.getString(3);
                def.defaultValue = rset.getString(4) == null ? "" : rset.getString(4);
                // Fresh maps are made here before the en_US entries are put in.
                def.abbreviations = new HashMap();
                def.abbreviations.put("en_US", rset.getString(5));
                def.descriptions = new HashMap();
                def.descriptions.put("en_US", rset.getString(6));
                ret.add(def);
            }
            DBUtil.close(rset);
            return ret;
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The categories of the switch type's features (IN_FT_CAT_MBR), which FeatureIndex gives each
     * feature (the station editors place a feature from the palette on a key by it).
     */
    private BOCollection readFeatureCategories(String switchTypeCode) throws SQLException, PersisterException {
        // The memberships are joined to this switch type's features by feature code. A feature in
        // two categories yields two FeatureCategory entries.
        String qry = "SELECT c.CATEGORY_CODE, c.FEATURE_CODE FROM IN_FT_CAT_MBR c, IN_FEATURE f "
                + "WHERE f.SWITCHTYPE = ? AND f.FEATURE_CODE = c.FEATURE_CODE";
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { switchTypeCode });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "switch type");
            BOCollection ret = new BOCollection();
            while (rset.next()) {
                // Each entry pairs the category code with the switch type, and the feature code is
                // set on it afterwards.
                FeatureCategory category = new FeatureCategory(rset.getString(1), switchTypeCode);
                category.featureCode = rset.getString(2);
                ret.add(category);
            }
            DBUtil.close(rset);
            return ret;
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The voice feature package categories of the switch type, each with its subcategories
     * (IN_FT_PKG_CAT), which the package sheet offers.
     */
    private HashMap readFeaturePackageSubcategories(String switchTypeCode) throws SQLException, PersisterException {
        // Because of the ORDER BY, rows ("P", "a"), ("P", "b"), ("Q", "c") build {P=[a, b],
        // Q=[c]}, with each list in subcategory order.
        String qry = "SELECT CATEGORY, SUBCATEGORY FROM IN_FT_PKG_CAT WHERE SWITCHTYPE = ? ORDER BY CATEGORY, SUBCATEGORY";
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { switchTypeCode });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "switch type");
            HashMap ret = new HashMap();
            while (rset.next()) {
                ((ArrayList) ret.computeIfAbsent(rset.getString(1), c -> new ArrayList())).add(rset.getString(2));
            }
            DBUtil.close(rset);
            return ret;
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The extension module types of the switch type (IN_EXTENSION_MODULE_TYPE).
     */
    private BOCollection readExtensionModuleTypes(String switchTypeCode) throws SQLException, PersisterException {
        // Number of keys and start key are read as Integer, so a NULL column is kept as null.
        String qry = "SELECT EXTENSION_MODULE_TYPE_CODE, NUMBER_OF_KEYS, START_KEY, ABBREVIATION, SHORT_DESCRIPTION "
                + "FROM IN_EXTENSION_MODULE_TYPE WHERE SWITCHTYPE = ?";
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { switchTypeCode });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "switch type");
            BOCollection ret = new BOCollection();
            while (rset.next()) {
                // Each type is keyed by its code and the switch type.
                ExtensionModuleType type = new ExtensionModuleType(rset.getString(1), switchTypeCode);
                type.numberOfKeys = DBUtil.getInteger(rset, 2);
                type.startKey = DBUtil.getInteger(rset, 3);
                type.abbreviation = rset.getString(4);
                type.shortDescription = rset.getString(5);
                ret.add(type);
            }
            DBUtil.close(rset);
            return ret;
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The station types of the switch type with their English descriptions and their models.
     */
    private BOCollection readStationTypes(String switchTypeCode) throws SQLException, PersisterException {
        // The LEFT JOIN keeps a station type without an en_US description, with NULL in the locale
        // and description fields.
        String qry = "SELECT t.STATION_TYPE_CODE, t.NUMBER_OF_KEYS, t.SET_CATEGORY, d.PK_LOCALE_CODE, "
                + "d.SHORT_DESCRIPTION FROM IN_ST_TYPE t LEFT JOIN IN_ST_TYPE_D d ON d.SWITCHTYPE = t.SWITCHTYPE "
                + "AND d.STATION_TYPE_CODE = t.STATION_TYPE_CODE AND d.PK_LOCALE_CODE = 'en_US' WHERE t.SWITCHTYPE = ?";
        String modelQry = "SELECT MODEL_CODE, SUPPORTS_SIP FROM IN_ST_MODEL WHERE SWITCHTYPE = ? AND STATION_TYPE_CODE = ?";
        BOCollection ret = new BOCollection();
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { switchTypeCode });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "switch type");
            while (rset.next()) {
                StationType type = new StationType(rset.getString(1), switchTypeCode);
                // A NULL NUMBER_OF_KEYS is read with 1 as the default argument.
                type.numberOfKeys = DBUtil.getInteger(rset, 2, 1);
                type.setCategory = rset.getString(3);
                type.pkLocaleCode = rset.getString(4);
                type.shortDescription = rset.getString(5);
                // A station type's abbreviation is its code.
                type.abbreviation = type.getStationTypeCode();
                type.incompatibleFeatures = new BOCollection();
                ret.add(type);
            }
            DBUtil.close(rset);
        } finally {
            DBUtil.close(stmt);
        }
        // The station types are read completely before the model queries run, with one model query
        // per type.
        for (Iterator i = ret.iterator(); i.hasNext();) {
            StationType type = (StationType) i.next();
            type.stationModels = new BOCollection();
            stmt = DBStatements.prepare(modelQry, new Object[] { switchTypeCode, type.getStationTypeCode() });
            try {
                ResultSet rset = DBUtil.executeQuery(stmt, modelQry, "switch type");
                while (rset.next()) {
                    StationModel model = new StationModel(rset.getString(1), type.getStationTypeCode(), switchTypeCode);
                    // A model's abbreviation is its model code.
                    model.abbreviation = model.getModelCode();
                    model.supportsSIP = DBUtil.getBoolean(rset.getString(2));
                    type.stationModels.add(model);
                }
                DBUtil.close(rset);
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    /**
     * The features of the switch type, each made from its JAVA_CLASS, with their descriptions and
     * properties.
     */
    private BOCollection readFeatures(SwitchTypeBO st) throws SQLException, PersisterException {
        String code = st.getKey().switchTypeCode;
        String qry = "SELECT FEATURE_CODE, JAVA_CLASS, IS_SUPPORTED, IS_LINE_FEATURE, ABBREVIATION, BUTTON_LABEL "
                + "FROM IN_FEATURE WHERE SWITCHTYPE = ?";
        BOCollection ret = new BOCollection();
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { code });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "switch type");
            while (rset.next()) {
                Feature f;
                try {
                    // A NULL JAVA_CLASS throws a NullPointerException from trim, which, like a
                    // missing class, is caught, logged and rethrown as PersisterException.
                    f = (Feature) Class.forName(rset.getString(2).trim()).newInstance();
                } catch (Exception e) {
                    Log.error(e, "Cannot create feature " + rset.getString(1) + " of class " + rset.getString(2));
                    throw new PersisterException(e, "switch type");
                }
                // The key joins the switch type code with the feature code, and the untrimmed
                // class name is kept.
                f.setBOKey(new FeatureBOKey(code, rset.getString(1)));
                f.javaClass = rset.getString(2);
                f.supported = DBUtil.getBoolean(rset.getString(3));
                f.isLineFeature = DBUtil.getBoolean(rset.getString(4));
                // A NULL ABBREVIATION falls back to the feature code.
                f.abbreviation = rset.getString(5) == null ? f.getKey().featureCode : rset.getString(5);
                f.buttonLabel = rset.getString(6);
                // These start empty. The property loop below fills featureProperties.
                f.featureRules = new BOCollection();
                f.featureProperties = new BOCollection();
                f.subscriberDescriptions = new HashMap();
                f.setSwitchType(st);
                ret.add(f);
            }
            DBUtil.close(rset);
        } finally {
            DBUtil.close(stmt);
        }
        String descQry = "SELECT PK_LOCALE_CODE, SHORT_DESCRIPTION FROM IN_FEATURE_D WHERE SWITCHTYPE = ? AND FEATURE_CODE = ?";
        String propQry = "SELECT FEATURE_PROPERTY_CODE, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, SEQUENCE_NUM, "
                + "DEFAULT_VALUE, ABBREVIATION, FOLDER_NAME, VALID_VALUES_FLAG FROM IN_FPROP WHERE SWITCHTYPE = ? "
                + "AND FEATURE_CODE = ?";
        for (Iterator i = ret.iterator(); i.hasNext();) {
            Feature f = (Feature) i.next();
            // One params array of switch type and feature code serves both the description query
            // and the property query of each feature.
            Object[] params = { code, f.getKey().featureCode };
            stmt = DBStatements.prepare(descQry, params);
            try {
                ResultSet rset = DBUtil.executeQuery(stmt, descQry, "switch type");
                while (rset.next()) {
                    // Descriptions are put under each locale code the table holds, not only en_US.
                    f.shortDescriptions.put(rset.getString(1), rset.getString(2));
                }
                DBUtil.close(rset);
            } finally {
                DBUtil.close(stmt);
            }
            stmt = DBStatements.prepare(propQry, params);
            try {
                ResultSet rset = DBUtil.executeQuery(stmt, propQry, "switch type");
                while (rset.next()) {
                    FeatureProperty fp = new FeatureProperty(rset.getString(1), f.getKey().featureCode, code);
                    fp.propertyTypeCode = rset.getString(2);
                    fp.propertyTypePkgSID = DBUtil.getInteger(rset, 3, 0);
                    fp.sequence = DBUtil.getInteger(rset, 4, 0);
                    // A NULL default becomes the empty string, and a NULL abbreviation falls back
                    // to the property name.
                    fp.defaultValue = rset.getString(5) == null ? "" : rset.getString(5);
                    fp.abbreviation = rset.getString(6) == null ? fp.getName() : rset.getString(6);
                    fp.folderName = rset.getString(7);
                    // VALID_VALUES_FLAG is converted by DBUtil.getBoolean and kept as a Boolean
                    // object.
                    fp.validValuesFlag = Boolean.valueOf(DBUtil.getBoolean(rset.getString(8)));
                    fp.subscriberDescriptions = new HashMap();
                    f.featureProperties.add(fp);
                }
                DBUtil.close(rset);
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    /**
     * The group types of the switch type, each made from its JAVA_CLASS, with its English description
     * and its property definitions (a definition's feature property, if the feature of the group
     * type's code has one, gives the values the definition leaves empty).
     */
    private BOCollection readGroupTypes(SwitchTypeBO st) throws SQLException, PersisterException {
        String code = st.getKey().switchTypeCode;
        // The LEFT JOIN keeps a group type without an en_US description, leaving shortDescription
        // null.
        String qry = "SELECT t.GROUP_TYPE_CODE, t.JAVA_CLASS, d.SHORT_DESCRIPTION FROM IN_GROUP_TYPE t "
                + "LEFT JOIN IN_GROUP_TYPE_D d ON d.SWITCHTYPE = t.SWITCHTYPE AND d.GROUP_TYPE_CODE = t.GROUP_TYPE_CODE "
                + "AND d.PK_LOCALE_CODE = 'en_US' WHERE t.SWITCHTYPE = ?";
        String propQry = "SELECT GROUP_PROPERTY_CODE, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, SEQUENCE_NUM, "
                + "DEFAULT_VALUE FROM IN_GRP_PROP_DEF WHERE SWITCHTYPE = ? AND GROUP_TYPE_CODE = ? ORDER BY SEQUENCE_NUM";
        BOCollection ret = new BOCollection();
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { code });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "switch type");
            while (rset.next()) {
                GroupType type;
                try {
                    // As with features, a NULL or unknown JAVA_CLASS is logged and rethrown as
                    // PersisterException.
                    type = (GroupType) Class.forName(rset.getString(2).trim()).newInstance();
                } catch (Exception e) {
                    Log.error(e, "Cannot create group type " + rset.getString(1) + " of class " + rset.getString(2));
                    throw new PersisterException(e, "switch type");
                }
                // The key parts are set on the key the new object already holds, since newInstance
                // takes no arguments.
                type.getKey().switchTypeCode = code;
                type.getKey().groupTypeCode = rset.getString(1);
                type.shortDescription = rset.getString(3);
                // A group type's abbreviation is its code.
                type.abbreviation = type.getGroupTypeCode();
                type.setSwitchType(st);
                ret.add(type);
            }
            DBUtil.close(rset);
        } finally {
            DBUtil.close(stmt);
        }
        // The property definitions are read per group type after the first result set and
        // statement are closed, ordered by SEQUENCE_NUM.
        for (Iterator i = ret.iterator(); i.hasNext();) {
            GroupType type = (GroupType) i.next();
            stmt = DBStatements.prepare(propQry, new Object[] { code, type.getGroupTypeCode() });
            try {
                ResultSet rset = DBUtil.executeQuery(stmt, propQry, "switch type");
                while (rset.next()) {
                    GroupPropertyDef def = new GroupPropertyDef();
                    def.getKey().switchTypeCode = code;
                    def.getKey().groupTypeCode = type.getGroupTypeCode();
                    def.getKey().groupPropertyCode = rset.getString(1);
                    def.propertyTypeCode = rset.getString(2);
                    // The package SID and sequence are read without a default, so NULL columns
                    // stay null.
                    def.propertyTypePkgSid = DBUtil.getInteger(rset, 3);
                    def.sequence = DBUtil.getInteger(rset, 4);
                    // DEFAULT_VALUE is kept as read, including null.
                    def.defaultValue = rset.getString(5);
                    type.propertyDefs.add(def);
                }
                DBUtil.close(rset);
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    /**
     * Deletes the switch type with its descriptions and config definitions.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        Object[] code = { ((SwitchTypeBOKey) key).switchTypeCode };
        // The attribute definitions go before the config definitions, and both go before the
        // descriptions and the type row, so dependent rows are gone before the rows they name.
        // Only these four tables are touched.
        DBStatements.execute("DELETE FROM CONFIG_ATTR_DEF WHERE SWITCHTYPE = ?", code, "switch type");
        DBStatements.execute("DELETE FROM CONFIG_DEF WHERE SWITCHTYPE = ?", code, "switch type");
        DBStatements.execute("DELETE FROM IN_DSSTYPE_D WHERE SWITCHTYPE = ?", code, "switch type");
        DBStatements.execute("DELETE FROM IN_DSSTYPE WHERE SWITCHTYPE = ?", code, "switch type");
    }
}
