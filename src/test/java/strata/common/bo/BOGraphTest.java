/*
 * Exercises BO behaviour on small in-memory graphs without a database: collection trash, BOVisitor
 * walks, key propagation by BOStoreUpdater, value comparisons, action types derived from the state
 * flags, duplicate versus serialized copies, state checks and dumps. Three nested BO classes form
 * the graphs. ParentBO owns ChildBOs and references an OtherBO; ChildBO points back at its parent
 * and owns further BOs; OtherBO owns its own collection. Their keys are layered so that a stored
 * parent key can flow into ChildKey but not into OtherKey. Each test builds its graph fresh, so
 * tests share no state.
 */
package strata.common.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import strata.util.CloneUtil;
import strata.util.IndentedStringBuffer;

/**
 * The BO rules that need no database: graph walking, keys after a store,
 * change tracking, copies, state checks and dumps.
 */
public class BOGraphTest
{
    /**
     * Key holding only the parent SID; ChildKey extends it, and BOStoreUpdater relies on that to
     * copy a stored parent SID into a child's key.
     */
    public static class ParentKey extends BOKey
    {
        public Integer parentSID;
    }

    /**
     * Adds childSID to the inherited parentSID; after the store update, the inherited field takes
     * the parent's value while childSID stays null.
     */
    public static class ChildKey extends ParentKey
    {
        public Integer childSID;
    }

    /**
     * Not derived from ParentKey, so a stored ParentKey is not copied into it; the store-updater
     * test uses this to show such a key keeps its own null SID.
     */
    public static class OtherKey extends BOKey
    {
        public Integer otherSID;
    }

    /**
     * Root of the test graphs: children are walked as owned BOs, while p_reference is reached only
     * by a visitor that visits parents, as the visitor test asserts.
     */
    public static class ParentBO extends BO
    {
        public BOCollection children = new BOCollection();
        public OtherBO p_reference;

        public ParentBO()
        {
            // The key is set at construction, so getBOKey().getKeyID() is already usable before
            // any store, as the key map in the store-updater test needs.
            setBOKey(new ParentKey());
        }
    }

    public static class ChildBO extends BO
    {
        /** Back reference: not part of the graph below the child. */
        public ParentBO parent;
        public BOCollection children = new BOCollection();
        public String condition;

        public ChildBO()
        {
            setBOKey(new ChildKey());
        }

        /**
         * Makes the state check fail while condition is null; the label "condition set" is what
         * the checkGraphState test looks for in the exception message.
         */
        public void checkState()
        {
            assertState("condition set", condition != null);
        }
    }

    public static class OtherBO extends BO
    {
        public BOCollection children = new BOCollection();

        public OtherBO()
        {
            setBOKey(new OtherKey());
        }
    }

    /**
     * Visitor that records every BO it is offered, in walk order, and returns false for stopAt;
     * the visitParents flag passed in decides whether references such as p_reference are followed.
     */
    private static class Recorder extends BOVisitor
    {
        List visited = new ArrayList();
        BO stopAt;

        Recorder(boolean visitParents)
        {
            setVisitParents(visitParents);
        }

        public boolean visit(BO bo)
        {
            visited.add(bo);
            return bo != stopAt;
        }
    }

    /**
     * Links a new ChildBO both ways, setting the back reference and adding it to the parent's
     * owned collection, so every graph built with it has the parent owning the child.
     */
    private static ChildBO child(ParentBO parent)
    {
        ChildBO c = new ChildBO();
        c.parent = parent;
        parent.children.add(c);
        return c;
    }

    @Test
    public void removingABOTheCollectionDoesNotHoldDeletesNothing() throws Exception
    {
        ParentBO parent = new ParentBO();
        ChildBO removed = child(parent);
        removed.setIsPersistent(true);
        assertTrue(parent.children.remove(removed));
        assertFalse("a second remove finds nothing", parent.children.remove(removed));
        assertEquals("the removed BO is deleted once at the next store", 1, parent.children.getTrash().size());
        ChildBO stranger = new ChildBO();
        stranger.setIsPersistent(true);
        assertFalse(parent.children.remove(stranger));
        assertFalse(stranger.isDeleted());
    }

    @Test
    public void visitorWalksOwnedBOsOnceAndReferencesOnlyWhenVisitingParents() throws Exception
    {
        ParentBO parent = new ParentBO();
        ChildBO c1 = child(parent);
        ChildBO c2 = child(parent);
        ChildBO grandChild = new ChildBO();
        c2.children.add(grandChild);
        OtherBO ref = new OtherBO();
        parent.p_reference = ref;
        ChildBO removed = child(parent);
        removed.setIsPersistent(true);
        parent.children.remove(removed);

        Recorder all = new Recorder(true);
        parent.acceptVisitor(all);
        // With parents visited, the six are parent, c1, c2, grandChild, ref and the trashed
        // removed BO.
        assertEquals(6, all.visited.size());
        assertTrue(all.visited.contains(ref));
        assertTrue("a removed persistent BO waits in the trash to be deleted", all.visited.contains(removed));
        assertTrue(removed.isDeleted());

        Recorder down = new Recorder(false);
        // Returning false at c2 still records c2 itself, but grandChild below it is never offered.
        down.stopAt = c2;
        parent.acceptVisitor(down);
        assertFalse(down.visited.contains(ref));
        assertTrue(down.visited.contains(c1));
        assertFalse("a visit returning false stops the walk below that BO", down.visited.contains(grandChild));

        // The query counts c1, c2, grandChild and the trashed removed BO, giving 4.
        assertEquals("trashed BOs are found too", 4, parent.query(new BOFilter()
        {
            public boolean meetsCriteria(BO bo)
            {
                return bo instanceof ChildBO;
            }
        }).size());
    }

    @Test
    public void storeUpdaterGivesNewBOsTheirStoredKeysDownTheTree() throws Exception
    {
        ParentBO parent = new ParentBO();
        ChildBO c1 = child(parent);
        OtherBO middle = new OtherBO();
        ChildBO below = new ChildBO();
        middle.children.add(below);
        ParentBO holder = new ParentBO();
        holder.children.add(middle);
        ChildBO gone = child(parent);
        gone.setIsDeleted(true);
        // The modified flag is set only so the test can assert that the updater clears it.
        parent.setIsModified(true);

        ParentKey stored = new ParentKey();
        stored.parentSID = new Integer(7);
        HashMap keyList = new HashMap();
        keyList.put(parent.getBOKey().getKeyID(), stored);
        parent.acceptVisitor(new BOStoreUpdater(keyList));

        assertEquals(new Integer(7), ((ParentKey) parent.getBOKey()).parentSID);
        assertEquals(new Integer(7), ((ChildKey) c1.getBOKey()).parentSID);
        assertNull(((ChildKey) c1.getBOKey()).childSID);
        assertTrue(parent.isPersistent() && c1.isPersistent());
        assertFalse(parent.isModified());
        assertFalse("deleted BOs leave the graph after the store", parent.children.contains(gone));

        // The same key object is reused with SID 9 for the holder graph: holder → middle
        // (OtherKey) → below (ChildKey).
        stored.parentSID = new Integer(9);
        keyList.clear();
        keyList.put(holder.getBOKey().getKeyID(), stored);
        holder.acceptVisitor(new BOStoreUpdater(keyList));
        assertNull("a child whose key does not extend the parent key keeps its own",
                ((OtherKey) middle.getBOKey()).otherSID);
        assertEquals("the key is passed through it to its children", new Integer(9),
                ((ChildKey) below.getBOKey()).parentSID);
    }

    @Test
    public void changeHelpersCompareValuesNotInstances() throws Exception
    {
        assertFalse(BO.didItChange(" Local", "Local "));
        assertFalse(BO.didItChange(null, ""));
        assertTrue(BO.didItChange("a", "b"));
        assertFalse(BO.didItChange(new Integer(5), new Integer(5)));
        assertTrue(BO.didItChange(new Integer(5), null));
        assertTrue(BO.didItChange(1, 2));
        assertFalse(BO.didItChange(true, true));

        // Two empty collections are unchanged; adding an element to one makes them differ, null
        // against an empty collection differs, and null against null does not.
        BOCollection left = new BOCollection();
        BOCollection right = new BOCollection();
        assertFalse(BusinessState.Util.changed(left, right));
        right.add(new BOCollection());
        assertTrue(BusinessState.Util.changed(left, right));
        assertTrue(BusinessState.Util.changed(null, left));
        assertFalse(BusinessState.Util.changed(null, null));
        assertTrue(BusinessState.Util.changed("x", "y"));
    }

    @Test
    public void actionTypeFollowsTheStateFlags() throws Exception
    {
        ParentBO bo = new ParentBO();
        assertEquals(BO.ACTION_TYPE_ACTIVATE, bo.getActionType());
        bo.delete();
        assertEquals(BO.ACTION_TYPE_KEEP, bo.getActionType());
        bo.undelete();
        bo.setIsPersistent(true);
        assertEquals(BO.ACTION_TYPE_KEEP, bo.getActionType());
        bo.setIsModified(true);
        assertEquals(BO.ACTION_TYPE_MODIFY, bo.getActionType());
        bo.delete();
        assertEquals(BO.ACTION_TYPE_DEACTIVATE, bo.getActionType());

        // isModified is the BO's own flag and stays false when a child is added, while
        // graphModified sees the modified child; graphSetModified(false) clears the flags across
        // the graph, so graphModified turns false again.
        bo.setIsModified(false);
        child(bo);
        assertFalse(bo.isModified());
        ((BO) bo.children.get(0)).setIsModified(true);
        assertTrue(bo.graphModified());
        bo.graphSetModified(false);
        assertFalse(bo.graphModified());
    }

    @Test
    public void duplicateIsANewGraphWhileSerializationKeepsIdentity() throws Exception
    {
        ParentBO parent = new ParentBO();
        ((ParentKey) parent.getBOKey()).parentSID = new Integer(3);
        ChildBO c = child(parent);
        ((ChildKey) c.getBOKey()).childSID = new Integer(4);
        c.condition = "kept";
        parent.setIsPersistent(true);
        c.setIsPersistent(true);
        parent.putInContextMap("k", "v");

        ParentBO copy = (ParentBO) parent.duplicate();
        ChildBO copyChild = (ChildBO) copy.children.get(0);
        assertNotSame(parent, copy);
        assertNull(((ParentKey) copy.getBOKey()).parentSID);
        assertNull(((ChildKey) copyChild.getBOKey()).childSID);
        assertEquals("kept", copyChild.condition);
        assertFalse(copy.isPersistent() || copyChild.isPersistent());
        assertTrue(copy.isModified() && copyChild.isModified());
        assertFalse(copy.getOID().equals(parent.getOID()));
        assertEquals("v", copy.getFromContextMap("k"));
        assertEquals(new Integer(3), ((ParentKey) parent.getBOKey()).parentSID);
        assertTrue(parent.isPersistent());

        // Serialization through CloneUtil keeps the OID and the key's SID, unlike duplicate.
        ParentBO serialized = (ParentBO) CloneUtil.clone(parent);
        assertEquals("graph links are restored by OID after serialization", parent.getOID(), serialized.getOID());
        assertEquals(new Integer(3), ((ParentKey) serialized.getBOKey()).parentSID);
    }

    @Test
    public void persistenceWithoutABOServiceFailsAsBOException() throws Exception
    {
        try
        {
            BO.read(new ParentKey());
            fail("read without a session");
        }
        catch (BOException e)
        {
        }
        ParentBO bo = new ParentBO();
        try
        {
            bo.store();
            fail("store without a session");
        }
        catch (BOException e)
        {
        }
        assertFalse("a failed store leaves the BO as it was", bo.isPersistent());
    }

    @Test
    public void checkGraphStateReportsTheFailingCondition() throws Exception
    {
        ParentBO parent = new ParentBO();
        ChildBO c = child(parent);
        c.condition = "ok";
        parent.checkGraphState();
        child(parent);
        try
        {
            parent.checkGraphState();
            fail("failed state check not reported");
        }
        catch (IllegalStateException e)
        {
            assertTrue(e.getMessage(), e.getMessage().indexOf("condition set") >= 0);
        }
    }

    @Test
    public void dumpsAndXmlStateDescribeTheBO() throws Exception
    {
        ParentBO parent = new ParentBO();
        ChildBO c = child(parent);
        parent.setIsPersistent(true);
        String dump = parent.dumpStructure();
        assertTrue(dump, dump.startsWith(ParentBO.class.getName() + " [OID=" + parent.getOID()));
        assertTrue(dump, dump.indexOf("persistent=true") > 0);

        IndentedStringBuffer buffer = new IndentedStringBuffer(100);
        parent.appendCollection("children", parent.children, buffer);
        parent.appendCrossReference("ref", c, buffer);
        String text = buffer.toString();
        assertTrue(text, text.startsWith("children: 1 item(s)\n    " + ChildBO.class.getName()));
        assertTrue(text, text.indexOf("ref -> " + ChildBO.class.getName() + " [OID=" + c.getOID() + "]") > 0);

        parent.setIsModified(true);
        // appendBoState writes only a fragment, so it is wrapped in an <x> element to make a
        // parseable document; reading it back restores persistent and modified, leaves deleted
        // false and sets no context map.
        StringBuffer xml = new StringBuffer("<x>");
        parent.appendBoState(xml);
        xml.append("</x>");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new InputSource(new StringReader(xml.toString())));
        ParentBO read = new ParentBO();
        read.setBoStateFromXML(doc.getDocumentElement());
        assertTrue(read.isPersistent() && read.isModified());
        assertFalse(read.isDeleted());
        assertSame(null, read.getContextMap());
    }
}
