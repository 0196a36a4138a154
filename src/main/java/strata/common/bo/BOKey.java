package strata.common.bo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import strata.util.FieldPair;

/**
 * Base class for all business object keys.  It provides the beginnings of an
 * infrastructure so that a BO can emulate a database primary key.  Specific
 * fields that participate in the key are up to the subclass.  One must consider
 * how or whether fields hook up to a database primary key whether they really
 * serve the goal of representing a BO uniquely and completely regardless if it is
 * saved somewhere
 */
public abstract class BOKey implements Serializable {
    // =========================================================================
    // Constants
    // =========================================================================
    static final long serialVersionUID = 4221777263116169906L;

    // =========================================================================
    // Data members
    // =========================================================================
    static Map fieldMapIndex = new Hashtable();

    /**
     * Identifier generated when the key object is instantiated.
     */
    private ObjID keyID = new ObjID();

    /**
     * Created on first put; until then getContextMap returns null.
     */
    private Map contextMap;

    // =========================================================================
    // Constructors
    // =========================================================================
    public BOKey() {
    }

    // =========================================================================
    // Public Methods
    // =========================================================================

    /**
     * Accesses the objectIdentifier that was generated the moment the Java
     * object was instantiated.
     */
    public ObjID getKeyID() {
        return keyID;
    }

    public void copyFields(BOKey boKey) {
        Class keyClass = boKey.getClass();
        Class thisClass = this.getClass();
        // Cache keyed first by source key class, then by target class, so the reflective field
        // matching runs once per pair of classes.
        Map classFieldMap = (Map) fieldMapIndex.get(keyClass);

        if (classFieldMap == null) {
            classFieldMap = new HashMap();
            fieldMapIndex.put(keyClass, classFieldMap);
        }

        FieldPair[] matchedFields = (FieldPair[]) classFieldMap.get(thisClass);

        // generate the list of matching fields if not done before.

        if (matchedFields == null) {
            ArrayList classFieldList = new ArrayList();
            // Only public fields, inherited ones included, take part. A field missing from the
            // target class is skipped.
            Field[] fields = keyClass.getFields();

            for (int i = 0; i < fields.length; i++) {
                try {
                    Field keyField = fields[i];
                    Field thisField = thisClass.getField(keyField.getName());
                    classFieldList.add(new FieldPair(keyField, thisField));
                }
                catch (NoSuchFieldException e) {
                }
            }

            matchedFields = (FieldPair[]) classFieldList.toArray(new FieldPair[classFieldList.size()]);

            classFieldMap.put(thisClass, matchedFields);
        }

        for (int i = 0; i < matchedFields.length; i++) {
            // Copies from boKey into this key.
            matchedFields[i].copyField1ToField2(boKey, this);
        }
    }

    /**
     * Produce a string representation of the key
     */

    public String toString() {
        // Always "", because getFieldString returns an empty string.
        return getFieldString();
    }

    /**
     * Return the field string of the key; currently always empty.
     */
    private String getFieldString() {
        return "";
    }

    /**
     * Cache some object in the context map so that it can be put into
     * the BO contexts in the entire instantiation graph of an object.
     *
     * @param key   the name by which to look up the object e.g., "filename"
     * @param value the object to cache, e.g., a filename string
     */

    public void putInContextMap(Object key, Object value) {
        if (contextMap == null) {
            contextMap = new HashMap();
        }

        // Wraps key and value in no copy; the caller's objects are stored as they are.
        getContextMap().put(key, value);
    }

    /**
     * Retrieve a cached object from the context map
     *
     * @param key object key to use to look up the object
     * @return the object previously cached, otherwise null
     */
    public Object getFromContextMap(Object key) {
        if (contextMap == null) {
            return null;
        } else {
            return contextMap.get(key);
        }
    }

    /**
     * Remove an object from the cache that was previously placed there
     *
     * @param key the key of the object to remove
     */
    public void removeFromContextMap(Object key) {
        if (contextMap == null) {
            return;
        } else {
            contextMap.remove(key);
        }
    }

    /**
     * Clear the cached context map
     */
    public void clearContextMap() {
        if (contextMap == null) {
            return;
        } else {
            contextMap.clear();
        }
    }

    /**
     * Get the underlying context map so that a copy of it can be made
     *
     * @return contextMap the entire BO context map
     */
    public Map getContextMap() {
        // Returns the live map, not a copy, or null if nothing was ever put.
        return contextMap;
    }

}
