package strata.common.bo;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.ejb.boservice.BOService;
import strata.util.CloneUtil;
import strata.util.ContextMapHost;
import strata.util.GCHelper;
import strata.util.IDFactory;
import strata.util.IndentedStringBuffer;
import strata.util.InflaterDeflater;
import strata.util.StructureAppender;
import strata.util.Util;
import strata.util.XMLUtil;

/**
 * Base class of all business objects. It holds the key, the persistence state
 * flags and a context map, and gives the BO graph operations: visiting, change
 * tracking, structure dumps, copies, and read, store and delete through the BO
 * service.
 * <p>
 * The graph is walked by reflection: the BOCollections held in the fields of a BO are its
 * children; fields whose names start with <code>p_</code> are references to
 * other BOs (or collections of them) and are only walked when the visitor
 * visits parents. Other single BO fields are back references and are not walked.
 */
@XmlTransient
public abstract class BO implements Serializable, StructureAppender, GCHelper, ContextMapHost, EditorEnabled
{
    static final long serialVersionUID = -6398226398104513712L;

    // =========================================================================
    // Constants
    // =========================================================================

    /** Action types returned by getActionType; the values of ConfigurationActionConstants. */
    public static final int ACTION_TYPE_ACTIVATE = ConfigurationActionConstants.ACTIVATE;
    public static final int ACTION_TYPE_MODIFY = ConfigurationActionConstants.MODIFY;
    public static final int ACTION_TYPE_DEACTIVATE = ConfigurationActionConstants.DEACTIVATE;
    public static final int ACTION_TYPE_KEEP = ConfigurationActionConstants.KEEP;

    /** Name of the BO service for remote lookups. */
    public static final String BO_SERVICE_NAME = "BOService";

    /** Prefix of the fields that reference other BOs rather than own them. */
    private static final String REFERENCE_PREFIX = "p_";

    private static final String BO_STATE_TAG = "boState";

    /** Per class: the fields that hold children and the fields that hold references. */
    private static final Map graphFieldIndex = new Hashtable();

    // =========================================================================
    // Data members
    // =========================================================================

    @XmlTransient
    private BOKey boKey;

    @XmlTransient
    protected boolean isDeleted = false;

    @XmlTransient
    protected boolean isPersistent = false;

    @XmlTransient
    protected boolean isModified = false;

    @XmlTransient
    protected boolean isPersistable = true;

    /** Set by tests so the BO service rolls the store back. */
    @XmlTransient
    protected boolean isMarkedForRollbackTest = false;

    @XmlTransient
    private String boState;

    /** Id unique within this VM; kept through serialization (Order restores links by it). */
    @XmlTransient
    private Integer oid;

    /** Created on first put; until then getContextMap returns null. */
    @XmlTransient
    private Map contextMap;

    // =========================================================================
    // Constructors
    // =========================================================================

    public BO()
    {
    }

    /**
     * Builds a BO whose state comes from the <code>boState</code> element of the
     * given XML document's root element.
     */
    public BO(String xml) throws SAXException, IOException, ParserConfigurationException
    {
        this();
        Document doc = parseXml(XMLUtil.clean(xml));
        setBoStateFromXML(doc.getDocumentElement());
    }

    /**
     * Parses an XML string with external entities turned off.
     */
    static Document parseXml(String xml) throws SAXException, IOException, ParserConfigurationException
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder docB = dbf.newDocumentBuilder();
        return docB.parse(new InputSource(new StringReader(xml)));
    }

    // =========================================================================
    // Key
    // =========================================================================

    @XmlTransient
    public BOKey getBOKey()
    {
        return boKey;
    }

    public void setBOKey(BOKey boKey)
    {
        this.boKey = boKey;
    }

    /**
     * Passes a key of an ancestor down through this BO: a child whose key class
     * extends the key's class takes its fields; any other child passes it on to
     * its own children in turn. This BO's own key is left as it is.
     */
    public void copyFields(BOKey key)
    {
        if (key == null)
        {
            return;
        }
        Class keyClass = key.getClass();
        Field[] fields = getGraphFields(getClass())[0];
        for (int i = 0; i < fields.length; i++)
        {
            Object value = getFieldValue(fields[i]);
            if (!(value instanceof BOCollection))
            {
                continue;
            }
            BOCollection coll = (BOCollection) value;
            for (Iterator c = coll.iterator(); c.hasNext();)
            {
                BO child = (BO) c.next();
                BOKey childKey = child.getBOKey();
                if (childKey != null && keyClass.isAssignableFrom(childKey.getClass())
                        && keyClass != childKey.getClass())
                {
                    childKey.copyFields(key);
                    coll.setShallowDirty(true);
                }
                else
                {
                    child.copyFields(key);
                }
            }
        }
    }

    /**
     * Passes this BO's key on to the BOs of its child collections.
     */
    public void propagateKeyToChildren()
    {
        if (getBOKey() == null)
        {
            return;
        }
        Field[] fields = getGraphFields(getClass())[0];
        for (int i = 0; i < fields.length; i++)
        {
            Object value = getFieldValue(fields[i]);
            if (value instanceof BOCollection)
            {
                ((BOCollection) value).propagateKey(this);
            }
        }
    }

    /**
     * Takes the key fields of the referenced (parent) BOs into this BO's key.
     */
    public void propagateKeyFromParents()
    {
        if (getBOKey() == null)
        {
            return;
        }
        Field[] fields = getGraphFields(getClass())[1];
        for (int i = 0; i < fields.length; i++)
        {
            Object value = getFieldValue(fields[i]);
            if (value instanceof BO && ((BO) value).getBOKey() != null)
            {
                getBOKey().copyFields(((BO) value).getBOKey());
            }
        }
    }

    /**
     * Clears the key so the BO can be stored again as a new one: by default the
     * key is replaced by a new, empty key of the same class.
     */
    public void clearKey()
    {
        if (getBOKey() == null)
        {
            return;
        }
        try
        {
            setBOKey((BOKey) getBOKey().getClass().newInstance());
        }
        catch (Exception e)
        {
            Log.error(e, "Cannot create a new key for " + getClass().getName());
        }
    }

    /**
     * Returns the id of this object, unique within the VM.
     */
    public Integer getOID()
    {
        if (oid != null)
        {
            return oid;
        }
        return oid = IDFactory.createID();
    }

    // =========================================================================
    // State flags
    // =========================================================================

    public boolean isDeleted()
    {
        return isDeleted;
    }

    public void setIsDeleted(boolean value)
    {
        isDeleted = value;
    }

    /**
     * Marks this BO deleted; a later store removes it from the persistent store.
     */
    public void delete()
    {
        setIsDeleted(true);
    }

    /**
     * Clears the deleted flag of this BO and of the BOs it owns.
     */
    public void undelete() throws BOException
    {
        try
        {
            acceptVisitor(new BODeletionMarker(false));
        }
        catch (BOVisitorException e)
        {
            throw new BOException(e);
        }
    }

    public boolean isPersistent()
    {
        return isPersistent;
    }

    public void setIsPersistent(boolean value)
    {
        isPersistent = value;
    }

    public boolean isModified()
    {
        return isModified;
    }

    public void setIsModified(boolean value)
    {
        isModified = value;
    }

    public boolean isPersistable()
    {
        return isPersistable;
    }

    public void setIsPersistable(boolean value)
    {
        isPersistable = value;
    }

    /**
     * Code of the state in which the persister is to write this BO (e.g. "U"
     * for an update); null lets the persister decide from the flags.
     */
    @XmlTransient
    public String getBoState()
    {
        return boState;
    }

    public void setBoState(String boState)
    {
        this.boState = boState;
    }

    public boolean isMarkedForRollbackTest()
    {
        return isMarkedForRollbackTest;
    }

    /**
     * What a store of this BO would do: ACTION_TYPE_ACTIVATE for a new BO,
     * ACTION_TYPE_DEACTIVATE for a deleted persistent one, ACTION_TYPE_MODIFY for
     * a modified persistent one, ACTION_TYPE_KEEP otherwise (also for a new BO
     * that is deleted).
     */
    public int getActionType()
    {
        if (!isPersistent())
        {
            return isDeleted() ? ACTION_TYPE_KEEP : ACTION_TYPE_ACTIVATE;
        }
        if (isDeleted())
        {
            return ACTION_TYPE_DEACTIVATE;
        }
        if (isModified())
        {
            return ACTION_TYPE_MODIFY;
        }
        return ACTION_TYPE_KEEP;
    }

    // =========================================================================
    // Change helpers
    // =========================================================================

    /**
     * Returns true if the two values do NOT have the same value. Strings are
     * trimmed before they are compared.
     */
    public static boolean didItChange(Object first, Object second)
    {
        if (first instanceof String || second instanceof String)
        {
            if (first != null)
            {
                first = ((String) first).trim();
            }
            if (second != null)
            {
                second = ((String) second).trim();
            }
            return !Util.stringEquals((String) first, (String) second);
        }
        return !Util.equals(first, second);
    }

    public static boolean didItChange(int first, int second)
    {
        return first != second;
    }

    public static boolean didItChange(boolean first, boolean second)
    {
        return first != second;
    }

    // =========================================================================
    // Persistence through the BO service
    // =========================================================================

    /**
     * The BO service. In the server (internally connected, not a proxy node) it
     * runs in this VM: one instance of the class the config key
     * <code>service.BOService</code> names (strata.ejb.boservice.BOServiceImpl
     * when unset), made as Session makes local services. Elsewhere it is the
     * remote service "BOService" of the current session.
     */
    public static BOService getBOService()
    {
        if (StrataClient.isConnectedInternal() && !strata.common.Config.isProxyMode())
        {
            synchronized (BO.class)
            {
                if (localBOService == null)
                {
                    String implName = strata.common.Config.getProperty("service." + BO_SERVICE_NAME);
                    if (implName == null)
                    {
                        implName = DEFAULT_BO_SERVICE_IMPL;
                    }
                    try
                    {
                        Object service = Class.forName(implName.trim()).newInstance();
                        if (service instanceof StrataSessionBean)
                        {
                            ((StrataSessionBean) service).initialize();
                        }
                        localBOService = (BOService) service;
                    }
                    catch (Exception e)
                    {
                        Log.error(e, "Could not create the BO service " + implName);
                        throw new IllegalStateException("BO service not available", e);
                    }
                }
                return localBOService;
            }
        }
        try
        {
            return (BOService) StrataClient.getService(BO_SERVICE_NAME);
        }
        catch (Exception e)
        {
            Log.error(e, "Could not get the BO service");
            throw new IllegalStateException("BO service not available", e);
        }
    }

    /**
     * The BO service for the static persistence calls, its absence reported as
     * a BOException.
     */
    private static BOService service() throws BOException
    {
        try
        {
            return getBOService();
        }
        catch (IllegalStateException e)
        {
            throw new BOException(e);
        }
    }

    private static final String DEFAULT_BO_SERVICE_IMPL = "strata.ejb.boservice.BOServiceImpl";

    /** The in-process BO service of the server. */
    private static BOService localBOService;

    public static BO read(BOKey key) throws BOException, NoSuchBOException
    {
        try
        {
            return service().read(key);
        }
        catch (RemoteException e)
        {
            throw new BOException(e);
        }
    }

    public static BO read(Class boClass, String queryTail) throws BOException, NoSuchBOException
    {
        try
        {
            return service().read(boClass, queryTail);
        }
        catch (RemoteException e)
        {
            throw new BOException(e);
        }
    }

    public static BOCollection readCollection(Class boClass, String queryTail) throws BOException
    {
        try
        {
            return service().readCollection(boClass, queryTail);
        }
        catch (RemoteException e)
        {
            throw new BOException(e);
        }
    }

    public static void delete(BOKey key) throws BOException
    {
        try
        {
            service().delete(key);
        }
        catch (NoSuchBOException e)
        {
            throw new BOException(e);
        }
        catch (RemoteException e)
        {
            throw new BOException(e);
        }
    }

    /**
     * Stores the graph of the given BO and returns the map of key IDs to the
     * keys generated for new BOs.
     */
    public static HashMap store(BO bo) throws BOException
    {
        try
        {
            return service().store(bo);
        }
        catch (RemoteException e)
        {
            throw new BOException(e);
        }
    }

    /**
     * Stores the graph of this BO, then updates it with the generated keys and
     * clears its modified flags and deleted BOs.
     */
    public void store() throws BOException
    {
        updateAfterStore(store(this));
    }

    private static final InflaterDeflater inflaterDeflater = new InflaterDeflater();

    /**
     * Stores the graph of this BO, sent compressed to the BO service.
     */
    public void storeCompressed() throws BOException
    {
        byte[] data;
        synchronized (inflaterDeflater)
        {
            data = inflaterDeflater.deflate(this);
        }
        try
        {
            updateAfterStore(service().storeCompressed(data));
        }
        catch (RemoteException e)
        {
            throw new BOException(e);
        }
    }

    private void updateAfterStore(HashMap keyList) throws BOException
    {
        if (keyList == null)
        {
            throw new BOException("The BO service did not store " + getClass().getName());
        }
        try
        {
            acceptVisitor(new BOStoreUpdater(keyList));
        }
        catch (BOVisitorException e)
        {
            throw new BOException(e);
        }
    }

    // =========================================================================
    // Graph
    // =========================================================================

    /**
     * Visits this BO, then (if the visit returns true) the BOs of its child
     * collections, then, if the visitor visits parents, the referenced BOs. Each
     * BO is visited once per call.
     */
    public void acceptVisitor(BOVisitor visitor) throws BOVisitorException
    {
        acceptVisitor(visitor, new IdentityHashMap());
    }

    private void acceptVisitor(BOVisitor visitor, Map visited) throws BOVisitorException
    {
        if (visited.containsKey(this))
        {
            return;
        }
        visited.put(this, this);
        if (!visitor.visit(this))
        {
            return;
        }
        Field[][] fields = getGraphFields(getClass());
        for (int i = 0; i < fields[0].length; i++)
        {
            visitValue(getFieldValue(fields[0][i]), visitor, visited);
        }
        if (visitor.visitParents())
        {
            for (int i = 0; i < fields[1].length; i++)
            {
                visitValue(getFieldValue(fields[1][i]), visitor, visited);
            }
        }
    }

    private static void visitValue(Object value, BOVisitor visitor, Map visited) throws BOVisitorException
    {
        if (value instanceof BO)
        {
            ((BO) value).acceptVisitor(visitor, visited);
        }
        else if (value instanceof BOCollection)
        {
            BOCollection coll = (BOCollection) value;
            Object[] all = coll.getTrash().toArray();
            for (int i = 0; i < all.length; i++)
            {
                visitValue(all[i], visitor, visited);
            }
            all = coll.toArray();
            for (int i = 0; i < all.length; i++)
            {
                visitValue(all[i], visitor, visited);
            }
        }
    }

    /**
     * Returns {child collection fields, reference fields} of a BO class.
     */
    private static Field[][] getGraphFields(Class boClass)
    {
        Field[][] ret = (Field[][]) graphFieldIndex.get(boClass);
        if (ret != null)
        {
            return ret;
        }
        List children = new ArrayList();
        List references = new ArrayList();
        for (Class c = boClass; c != null && c != Object.class; c = c.getSuperclass())
        {
            Field[] declared = c.getDeclaredFields();
            for (int i = 0; i < declared.length; i++)
            {
                Field f = declared[i];
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.getType().isPrimitive())
                {
                    continue;
                }
                // A field declared as a Collection or List may hold a BOCollection too.
                boolean collection = java.util.Collection.class.isAssignableFrom(f.getType())
                        && f.getType().isAssignableFrom(BOCollection.class);
                boolean bo = BO.class.isAssignableFrom(f.getType());
                if (f.getName().startsWith(REFERENCE_PREFIX))
                {
                    if (collection || bo)
                    {
                        f.setAccessible(true);
                        references.add(f);
                    }
                }
                else if (collection)
                {
                    f.setAccessible(true);
                    children.add(f);
                }
            }
        }
        ret = new Field[][] { (Field[]) children.toArray(new Field[children.size()]),
                (Field[]) references.toArray(new Field[references.size()]) };
        graphFieldIndex.put(boClass, ret);
        return ret;
    }

    private Object getFieldValue(Field f)
    {
        try
        {
            return f.get(this);
        }
        catch (IllegalAccessException e)
        {
            Log.error(e);
            return null;
        }
    }

    /**
     * Returns the BOs held in the child collections of this BO.
     */
    public Collection getChildren()
    {
        ArrayList ret = new ArrayList();
        Field[] fields = getGraphFields(getClass())[0];
        for (int i = 0; i < fields.length; i++)
        {
            Object value = getFieldValue(fields[i]);
            if (value instanceof BOCollection)
            {
                ret.addAll((BOCollection) value);
            }
        }
        return ret;
    }

    /**
     * Maps the key of each BO in the graph to the BO.
     */
    public Map getGraphMap()
    {
        BOMapper mapper = new BOMapper();
        try
        {
            acceptVisitor(mapper);
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
        return mapper.getMap();
    }

    public void establishGraphReferences()
    {
        establishGraphReferences(getGraphMap());
    }

    public void establishGraphReferences(Map map)
    {
        try
        {
            acceptVisitor(new BOReferenceBinder(map));
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
    }

    /**
     * Hook: resolves the references of this BO from the key to BO map of its
     * graph.
     */
    public void establishReferences(Map boMap)
    {
    }

    /**
     * Removes the deleted BOs from the child collections of this BO.
     */
    public void removeDeletedBOs()
    {
        Field[] fields = getGraphFields(getClass())[0];
        for (int i = 0; i < fields.length; i++)
        {
            Object value = getFieldValue(fields[i]);
            if (value instanceof BOCollection)
            {
                ((BOCollection) value).removeDeletedBOs();
            }
        }
    }

    public boolean graphModified()
    {
        return graphModified(false);
    }

    /**
     * True if any BO of the graph is modified; verbose logs the modified BOs.
     */
    public boolean graphModified(boolean verbose)
    {
        BOGraphModified visitor = new BOGraphModified(verbose);
        try
        {
            acceptVisitor(visitor);
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
        return visitor.graphModified();
    }

    /**
     * Sets the modified flag of every BO of the graph.
     */
    public void graphSetModified(final boolean value)
    {
        try
        {
            acceptVisitor(new BOVisitor()
            {
                public boolean visit(BO bo)
                {
                    bo.setIsModified(value);
                    return true;
                }
            });
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
    }

    /**
     * The BOs of this BO and what it owns (parents not visited) that meet the filter.
     */
    public Collection query(BOFilter filter)
    {
        return query(filter, false);
    }

    /**
     * The BOs of the whole graph, parents included, that meet the filter.
     */
    public Collection queryGraph(BOFilter filter)
    {
        return query(filter, true);
    }

    private Collection query(BOFilter filter, boolean visitParents)
    {
        BOQueryVisitor visitor = new BOQueryVisitor(filter, visitParents);
        try
        {
            acceptVisitor(visitor);
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
        return visitor.getResult();
    }

    /**
     * Releases what this BO refers to.
     */
    public void destroy()
    {
    }

    /**
     * Calls destroy on every BO of the graph.
     */
    public void destroyGraph()
    {
        try
        {
            acceptVisitor(new BOVisitor()
            {
                public boolean visit(BO bo)
                {
                    bo.destroy();
                    return true;
                }
            });
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
    }

    /**
     * Hook for a BO of an immutable snapshot to drop what only an editable BO
     * needs.
     */
    public void makeImmutable()
    {
    }

    /**
     * A deep copy of the graph in which every BO has been made immutable.
     */
    public BO immutableSnapshot()
    {
        BO ret = (BO) CloneUtil.clone(this);
        try
        {
            ret.acceptVisitor(new ImmutabilityVisitor());
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
        return ret;
    }

    /**
     * Interns the String fields of every BO of the graph so long-lived graphs
     * share equal strings.
     */
    public void internStrings()
    {
        try
        {
            acceptVisitor(new BOVisitor()
            {
                public boolean visit(BO bo)
                {
                    for (Class c = bo.getClass(); c != null && c != Object.class; c = c.getSuperclass())
                    {
                        Field[] fields = c.getDeclaredFields();
                        for (int i = 0; i < fields.length; i++)
                        {
                            Field f = fields[i];
                            int mod = f.getModifiers();
                            if (f.getType() != String.class || Modifier.isStatic(mod) || Modifier.isFinal(mod))
                            {
                                continue;
                            }
                            try
                            {
                                f.setAccessible(true);
                                String s = (String) f.get(bo);
                                if (s != null)
                                {
                                    f.set(bo, s.intern());
                                }
                            }
                            catch (Exception e)
                            {
                                Log.error(e);
                            }
                        }
                    }
                    return true;
                }
            });
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
    }

    /**
     * A deep copy of the graph as new BOs: each BO has its key cleared
     * (clearKey) and gets a new OID, and is not persistent, not deleted and modified.
     */
    public BO duplicate()
    {
        BO copy = (BO) CloneUtil.clone(this);
        try
        {
            copy.acceptVisitor(new BOVisitor()
            {
                public boolean visit(BO bo)
                {
                    bo.oid = null;
                    bo.clearKey();
                    bo.setIsPersistent(false);
                    bo.setIsDeleted(false);
                    bo.setIsModified(true);
                    return true;
                }
            });
        }
        catch (BOVisitorException e)
        {
            Log.error(e);
        }
        return copy;
    }

    // =========================================================================
    // State checks
    // =========================================================================

    /**
     * Checks the invariants of this BO; throws IllegalStateException when one
     * does not hold. Subclasses override it.
     */
    public void checkState()
    {
    }

    /**
     * Runs checkState on every BO of the graph.
     */
    public void checkGraphState()
    {
        try
        {
            acceptVisitor(new BOVisitor()
            {
                public boolean visit(BO bo)
                {
                    bo.checkState();
                    return true;
                }
            });
        }
        catch (BOVisitorException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    public void assertState(String condition, boolean value)
    {
        if (!value)
        {
            throw new IllegalStateException("State check failed on " + getClass().getName() + " [OID="
                    + getOID() + "]: " + condition);
        }
    }

    // =========================================================================
    // Structure dumps
    // =========================================================================

    public void appendStructure(IndentedStringBuffer buffer)
    {
        buffer.append(getClass().getName()).append(" [OID=").append(getOID()).append(", key=").append(
                getBOKey()).append(", ");
        appendFlags(buffer);
        buffer.append("]").newLine();
    }

    private void appendFlags(IndentedStringBuffer buffer)
    {
        buffer.append("persistent=").append(isPersistent()).append(", modified=").append(isModified()).append(
                ", deleted=").append(isDeleted());
    }

    public String dumpStructure()
    {
        IndentedStringBuffer buffer = new IndentedStringBuffer(1000);
        appendStructure(buffer);
        return buffer.toString();
    }

    /**
     * Appends a labelled collection, one level deeper, one entry per BO.
     */
    public void appendCollection(String label, Collection collection, IndentedStringBuffer buffer)
    {
        buffer.append(label).append(": ");
        if (collection == null)
        {
            buffer.append("null").newLine();
            return;
        }
        buffer.append(collection.size()).append(" item(s)");
        buffer.newLine();
        buffer.indent();
        for (Iterator i = collection.iterator(); i.hasNext();)
        {
            Object o = i.next();
            if (o instanceof StructureAppender)
            {
                ((StructureAppender) o).appendStructure(buffer);
            }
            else
            {
                buffer.append(o).newLine();
            }
        }
        buffer.outdent();
    }

    /**
     * Appends a reference to another object without dumping it.
     */
    public void appendCrossReference(String label, StructureAppender to, IndentedStringBuffer buffer)
    {
        buffer.append(label).append(" -> ");
        if (to == null)
        {
            buffer.append("null");
        }
        else
        {
            buffer.append(to.getClass().getName()).append(" [OID=").append(to.getOID()).append("]");
        }
        buffer.newLine();
    }

    /**
     * Appends the XML schema elements of the BO state.
     */
    public void appendXmlStructure(StringBuffer buffer)
    {
        buffer.append("<xs:element name=\"" + BO_STATE_TAG + "\">");
        buffer.append("<xs:complexType><xs:sequence>");
        buffer.append("<xs:element name=\"isPersistent\" type=\"xs:boolean\"/>");
        buffer.append("<xs:element name=\"isModified\" type=\"xs:boolean\"/>");
        buffer.append("<xs:element name=\"isDeleted\" type=\"xs:boolean\"/>");
        buffer.append("<xs:element name=\"isPersistable\" type=\"xs:boolean\"/>");
        buffer.append("</xs:sequence></xs:complexType>");
        buffer.append("</xs:element>");
    }

    public String dumpXmlStructure()
    {
        StringBuffer buffer = new StringBuffer(5000);
        appendXmlStructure(buffer);
        return buffer.toString();
    }

    /**
     * Appends the state flags of this BO as a <code>boState</code> element.
     */
    public void appendBoState(StringBuffer buffer)
    {
        buffer.append("<" + BO_STATE_TAG + ">");
        buffer.append("<isPersistent>").append(isPersistent()).append("</isPersistent>");
        buffer.append("<isModified>").append(isModified()).append("</isModified>");
        buffer.append("<isDeleted>").append(isDeleted()).append("</isDeleted>");
        buffer.append("<isPersistable>").append(isPersistable()).append("</isPersistable>");
        buffer.append("</" + BO_STATE_TAG + ">");
    }

    /**
     * Sets the state flags from the <code>boState</code> child element of the
     * given node, as appendBoState writes it. Flags missing there are left as
     * they are.
     */
    public void setBoStateFromXML(Node node)
    {
        if (node == null)
        {
            return;
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node state = children.item(i);
            if (state.getNodeType() == Node.ELEMENT_NODE && BO_STATE_TAG.equals(state.getNodeName()))
            {
                NodeList flags = state.getChildNodes();
                for (int j = 0; j < flags.getLength(); j++)
                {
                    Node flag = flags.item(j);
                    if (flag.getNodeType() != Node.ELEMENT_NODE)
                    {
                        continue;
                    }
                    boolean value = "true".equalsIgnoreCase(flag.getTextContent().trim());
                    String name = flag.getNodeName();
                    if (name.equals("isPersistent"))
                    {
                        setIsPersistent(value);
                    }
                    else if (name.equals("isModified"))
                    {
                        setIsModified(value);
                    }
                    else if (name.equals("isDeleted"))
                    {
                        setIsDeleted(value);
                    }
                    else if (name.equals("isPersistable"))
                    {
                        setIsPersistable(value);
                    }
                }
                return;
            }
        }
    }

    // =========================================================================
    // Context map
    // =========================================================================

    public void putInContextMap(Object key, Object value)
    {
        if (contextMap == null)
        {
            contextMap = new HashMap();
        }
        contextMap.put(key, value);
    }

    public Object getFromContextMap(Object key)
    {
        return contextMap == null ? null : contextMap.get(key);
    }

    public void removeFromContextMap(Object key)
    {
        if (contextMap != null)
        {
            contextMap.remove(key);
        }
    }

    public void clearContextMap()
    {
        if (contextMap != null)
        {
            contextMap.clear();
        }
    }

    /**
     * The live context map, or null if nothing was ever put.
     */
    public Map getContextMap()
    {
        return contextMap;
    }

    // =========================================================================
    // Editing
    // =========================================================================

    /**
     * Names the class of the descriptor used to edit this BO; none by default.
     */
    public String getEditorClassName()
    {
        return "";
    }
}
