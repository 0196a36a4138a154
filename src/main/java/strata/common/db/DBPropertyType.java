/*
 * Maps property type rows to PropertyType objects and writes them back. Each type is keyed by its
 * code and package SID. Every read maps its rows in toBOCollection, which builds each type from
 * the class named in JAVA_CLASS and then loads its parameters and enumerated values as children.
 * The stored class name is kept on the object, and params writes it back. A type is also read as
 * the child of a package through the child query tail. Delete removes the dependent rows before
 * the type.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.PropertyType;
import strata.common.bo.PropertyTypeBOKey;
import strata.common.bo.PropertyTypeEnum;
import strata.common.bo.PropertyTypePkg;
import strata.common.bo.PropertyTypePrm;
import strata.common.service.log.Log;
import strata.util.SimpleDistributedPropertyType;

/**
 * Persister of PropertyType: one PROP_TYPE row (query tails name its columns). Each type is made
 * from its JAVA_CLASS column: a class extending PropertyType is the type itself, any other
 * strata.util.PropertyType becomes the delegate of a plain PropertyType. Its parameters
 * (PROP_TYPE_PRM) and enumerated values (PROP_TYPE_ENUM) are read here as its children.
 */
public class DBPropertyType extends PersisterImpl {

    /**
     * The fifth column is a subquery that fetches the package code for the row's package SID; it
     * is null when no package row matches.
     */
    private static final String BASE_QUERY = "SELECT PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, JAVA_CLASS, "
            + "IS_ENUMERATED, (SELECT k.PROPERTY_TYPE_PKG_CODE FROM PROP_TYPE_PKG k "
            + "WHERE k.PROPERTY_TYPE_PKG_SID = PROP_TYPE.PROPERTY_TYPE_PKG_SID) FROM PROP_TYPE";

    @Override
    protected String getBaseReadQuery() {
        return BASE_QUERY;
    }

    @Override
    protected String getChildReadQueryTail() {
        // There is no WHERE clause in the base query, so the child tail supplies one; types of a
        // package come back sorted by code.
        return " WHERE PROPERTY_TYPE_PKG_SID = ? ORDER BY PROPERTY_TYPE_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the package's ID, typed as INTEGER, to the single placeholder.
        setObject(ps, 1, ((PropertyTypePkg) parentBO).getID(), Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PropertyTypeBOKey typeKey = (PropertyTypeBOKey) key;
        PreparedStatement stmt = null;
        try {
            String qry = BASE_QUERY + " WHERE PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?";
            // Code and package SID are bound in the same order as the two placeholders.
            stmt = DBStatements.prepare(qry, new Object[] { typeKey.propertyTypeCode, typeKey.propertyTypePkgSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "property type"));
            if (ret.isEmpty()) {
                // The message reads package SID, then code, such as "3.SPEED".
                throw new NoSuchBOException("DBPropertyType.read: " + typeKey.propertyTypePkgSID + "."
                        + typeKey.propertyTypeCode);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBPropertyType.read");
            throw new PersisterException(e, "property type");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The caller passes only the condition, with no leading WHERE.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The key is built from columns 1 and 2, the code and the package SID.
            PropertyTypeBOKey key = new PropertyTypeBOKey(rset.getString(1), DBUtil.getInteger(rset, 2));
            String javaClass = rset.getString(3);
            PropertyType type = newPropertyType(javaClass, key);
            // The class name is kept as read, so params writes the same value back on update.
            type.javaClass = javaClass;
            // IS_ENUMERATED is read as a string and turned into a boolean by DBUtil.getBoolean.
            type.enumerated = DBUtil.getBoolean(rset.getString(4));
            type.propertyTypePkgCode = rset.getString(5);
            ret.add(type);
        }
        // All rows are read and the result set closed before the loop below runs the child
        // queries.
        DBUtil.close(rset);
        for (int i = 0; i < ret.size(); i++) {
            PropertyType type = (PropertyType) ret.get(i);
            try {
                // Both child lists are read with the type as parent, then its parameters are
                // passed to the type.
                type.propertyTypeParameters = readChildren(type, PropertyTypePrm.class);
                type.propertyTypeEnums = readChildren(type, PropertyTypeEnum.class);
                type.setParameters(type.propertyTypeParameters);
                // a type that answers its values from the server starts with an empty value cache
                if (type.enumerated || type instanceof SimpleDistributedPropertyType) {
                    type.setValues(type.propertyTypeEnums);
                }
            } catch (Exception e) {
                // Any failure in the child reads is logged with the type's code and rethrown as a
                // PersisterException.
                Log.error(e, "Error reading the parameters and values of property type " + type.getKey().propertyTypeCode);
                throw new PersisterException(e, "property type");
            }
        }
        return ret;
    }

    /**
     * Makes the type from its java class, named by its code and package.
     */
    private PropertyType newPropertyType(String javaClass, PropertyTypeBOKey key) throws PersisterException {
        Object instance;
        try {
            // The name is trimmed so that surrounding spaces in the column do not break the
            // lookup. The class must have a no-argument constructor.
            instance = Class.forName(javaClass.trim()).newInstance();
        } catch (Exception e) {
            Log.error(e, "Cannot create property type " + key.propertyTypeCode + " of class " + javaClass);
            throw new PersisterException(e, "property type");
        }
        PropertyType type;
        // A PropertyType instance takes the key itself. Any other instance is cast to
        // strata.util.PropertyType and wrapped as the delegate of a new PropertyType; a class that
        // is neither makes the cast throw ClassCastException.
        if (instance instanceof PropertyType) {
            type = (PropertyType) instance;
            type.setBOKey(key);
        } else {
            type = new PropertyType(key);
            type.setTypeDelegate((strata.util.PropertyType) instance);
        }
        // In both cases the name and package ID come from the key.
        type.setName(key.propertyTypeCode);
        type.setPackageID(key.propertyTypePkgSID);
        return type;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // The values fill JAVA_CLASS, IS_ENUMERATED, then the two key columns, matching the order
        // of params.
        DBStatements.execute("INSERT INTO PROP_TYPE (JAVA_CLASS, IS_ENUMERATED, PROPERTY_TYPE_CODE, "
                + "PROPERTY_TYPE_PKG_SID) VALUES (?, ?, ?, ?)", params((PropertyType) bo), "property type");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The same values fit here, the two key values filling the WHERE clause, so an update
        // never changes the key.
        DBStatements.execute("UPDATE PROP_TYPE SET JAVA_CLASS = ?, IS_ENUMERATED = ? "
                + "WHERE PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?", params((PropertyType) bo),
                "property type");
    }

    private Object[] params(PropertyType type) {
        String javaClass = type.javaClass;
        // When no class name is set, the name is worked out the way newPropertyType built the
        // type: a wrapped delegate stores the delegate's class name, otherwise the type's own
        // class name.
        if (javaClass == null) {
            javaClass = type.getTypeDelegate() != null ? type.getTypeDelegate().getClass().getName()
                    : type.getClass().getName();
        }
        return new Object[] { javaClass, Boolean.valueOf(type.enumerated), type.getKey().propertyTypeCode,
                type.getKey().propertyTypePkgSID };
    }

    /**
     * Deletes the type with its parameters and values.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        PropertyTypeBOKey typeKey = (PropertyTypeBOKey) key;
        Object[] params = { typeKey.propertyTypeCode, typeKey.propertyTypePkgSID };
        // The dependent rows go first and the type row last; all four statements take the same
        // code and package SID.
        String[] qrys = { "DELETE FROM PRP_TYP_ENUM_D WHERE PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM PROP_TYPE_ENUM WHERE PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM PROP_TYPE_PRM WHERE PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM PROP_TYPE WHERE PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?" };
        for (int i = 0; i < qrys.length; i++) {
            DBStatements.execute(qrys[i], params, "property type");
        }
    }
}
