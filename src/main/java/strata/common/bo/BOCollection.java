package strata.common.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.log.Log;
import strata.util.CloneUtil;
import strata.util.IndentedStringBuffer;

/**
 * This class represents a set of business objects.
 *
 * <p/>
 * It provides the semantics that a collection has a lifecycle as well as contains
 * objects without lifecycles.  These means that the collection when added to and deleted
 * from keeps track of what is added and removed so it can be re-saved later, and it propagates
 * its destruction and companion BO keys appropriately.
 * <p/>
 * It also provides the ability to remove objects physically from the collection and from further processing
 * during cycles of persistence.
 * <p/>
 * It is a ArrayList subclass to retain the features of collections such as order.  It also lets other code "think"
 * that it is a collection of objects.
 */

@XmlRootElement
public class BOCollection extends ArrayList implements BusinessState {
    // =========================================================================
    // Constants
    // =========================================================================

    /**
     * This is the null collection of BOs.  It is an empty collection.
     */

    public static final BOCollection NULL_BO_COLLECTION = new BOCollection();
    static final long serialVersionUID = 8256515229867064668L;

    // =========================================================================
    // Data Members
    // =========================================================================

    /**
     * This is where the deleted objects are placed when they are removed to be
     * deleted when the BO graph is persisted.
     */
    protected ArrayList trash = new ArrayList(0);

    /**
     * When set, the whole list is re-sorted after each single add or restore. It must be
     * Serializable because the collection itself is serialized.
     */
    private Comparator comparator;
    /**
     * Tracks changes to this collection's membership only; changes inside contained BOs are not
     * reflected here.
     */
    private boolean isShallowDirty = false;

    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Construct an empty collection with the default capacity
     */
    public BOCollection() {
    }

    /**
     * Construct an empty collection with a specified capacity
     *
     * @param initialCapacity the initial capacity
     */
    public BOCollection(int initialCapacity) {
        super(initialCapacity);
        isShallowDirty = false;
    }

    /**
     * Constructs a collection from the contents of another collection.
     *
     * @param initialContents the contents to populate the new collection
     */
    public BOCollection(Collection initialContents) {
        addAll(initialContents);
        // addAll marked the collection dirty, so this resets it: a collection built from existing
        // contents starts clean.
        isShallowDirty = false;
        if (comparator != null) {
            Collections.sort(this, comparator);
        }
    }


    // =========================================================================
    // Accessor Methods
    // =========================================================================

    public boolean isShallowDirty() {
        return isShallowDirty;
    }

    /**
     * Mark the collection itself dirty.  In other words, make a note that it was modified.
     *
     * @param isDirty true if the collection is dirty
     */
    public void setShallowDirty(boolean isDirty) {
        this.isShallowDirty = isDirty;
    }

    public void setComparator(Comparator comparator) {
        // A null comparator also fails this check, because instanceof is false for null.
        if (!(comparator instanceof java.io.Serializable)) {
            throw new IllegalArgumentException("Comparator must be serializable");
        }

        this.comparator = comparator;
        // Sorts at once, so any insertion order is lost from here on.
        Collections.sort(this, comparator);
    }

    // =========================================================================
    // Visiting Methods
    // =========================================================================

    /**
     * Visit all the BOs in this collection, including those in the trash.
     *
     * @param visitor the visitor to use
     * @throws BOVisitorException when a problem is encountered by the visitor
     */
    public void visitAll(BOVisitor visitor) throws BOVisitorException {
        // Trashed BOs are visited first, then live ones, so a visitor also reaches BOs that are
        // waiting to be deleted.
        Iterator i = trash.listIterator();
        while (i.hasNext()) {
            ((BO) i.next()).acceptVisitor(visitor);
        }

        i = listIterator();
        while (i.hasNext()) {
            ((BO) i.next()).acceptVisitor(visitor);
        }
    }

    /**
     * Propagates the primary key out to nested objects so that nested objects
     * can be persisted independently and take on the primary key of the parent
     * object.  This is useful in situations where a segment will persist separately
     * within the context of a parent segment.
     */
    public void propagateKey(BO bo) {
        BOKey boKey = bo.getBOKey();
        Iterator i = listIterator();
        while (i.hasNext()) {
            BO childBO = (BO) i.next();
            BOKey childKey = childBO.getBOKey();

            Class parentKeyClass = boKey.getClass();
            Class childKeyClass = childKey.getClass();

            // Does it appear to be a subclass
            if (parentKeyClass.isAssignableFrom(childKeyClass) && (parentKeyClass != childKeyClass)) {
                childKey.copyFields(boKey);
                // The collection is marked dirty even when no field value actually changes.
                isShallowDirty = true;
            } else                      // Try to tunnel down into the tree
            {
                childBO.copyFields(boKey);
                isShallowDirty = true;
            }
        }
    }

    // =========================================================================
    // Public Methods
    // =========================================================================

    /**
     * Return an Iterator over the contents of the BOCollection, including
     * the BOs in the trash
     *
     * @return the Iterator
     */
    public Iterator allIterator() {
        // Returns a snapshot, so removing through this iterator leaves the collection and the
        // trash untouched. Without a comparator, trashed BOs come first.
        ArrayList ret = new ArrayList(trash.size() + size());
        ret.addAll(trash);
        ret.addAll(this);

        if (comparator != null) {
            Collections.sort(ret, comparator);
        }

        return ret.iterator();
    }

    /**
     * Return the number of BOs in the collection.
     *
     * @return the number of BOs in the collection.
     */
    public int getSize() {
        return size();
    }

    /**
     * Return true if the BO was previously added to the BOCollection and then
     * removed, and also resets its delete indicator to false.
     *
     * @param obj the BO to restore
     * @return true if the BO was previously added to the BOCollection and then removed, so the call boolean returns true
     */
    public boolean restore(Object obj) {
        Iterator i = trash.iterator();
        while (i.hasNext()) {
            Object match = i.next();

            // Matches by equals and restores only the first match. The BO is re-added at the end
            // of the list, or at its sorted place.
            if (match.equals(obj)) {
                isShallowDirty = true;
                i.remove();
                super.add(match);
                ((BO) match).setIsDeleted(false);
                try {
                    ((BO) match).acceptVisitor(new BODeletionMarker(false));
                } catch (BOVisitorException e) {
                    // A failure here is only logged; restore still returns true with the BO back
                    // in the list.
                    Log.error(e, "C3CE00276-Error marking BO Undeleted.");
                }
                if (comparator != null) {
                    Collections.sort(this, comparator);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Return true if the BO was previously added to the BOCollection and then
     * removed, and also resets its delete indicator to false.
     *
     * @param obj the BO to restore
     * @return true if the BO was previously added to the BOCollection and then removed, so the call boolean returns true
     */
    public boolean restore(int index, Object obj) {
        Iterator i = trash.iterator();
        while (i.hasNext()) {
            Object match = i.next();

            if (match.equals(obj)) {
                isShallowDirty = true;
                i.remove();
                // index must lie in 0..size(). With a comparator set, the sort that follows
                // discards this position.
                super.add(index, match);
                ((BO) match).setIsDeleted(false);
                try {
                    ((BO) match).acceptVisitor(new BODeletionMarker(false));
                } catch (BOVisitorException e) {
                    Log.error(e, "C3CE00276-Error marking BO Undeleted.");
                }
                if (comparator != null) {
                    Collections.sort(this, comparator);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Return true if the BO was previously added to the BOCollection and then
     * removed, and also resets its delete indicator to false.
     *
     * @param obj the BO to restore
     * @return true if the BO was previously added to the BOCollection and then removed, so the call boolean returns true
     */
    public boolean restore(BusinessState obj) {
        Iterator i = trash.iterator();
        while (i.hasNext()) {
            Object match = i.next();

            // Matches by business state rather than equals. Only the BO's own deleted flag is
            // reset; no BODeletionMarker walks its children.
            if (match instanceof BusinessState && ((BusinessState) match).businessStateEquals(obj)) {
                isShallowDirty = true;
                i.remove();
                super.add(match);
                ((BO) match).setIsDeleted(false);
                if (comparator != null) {
                    Collections.sort(this, comparator);
                }
                return true;
            }
        }

        return false;
    }


    /**
     * Add the object if it doesn't already exist in the collection, otherwise
     * make it "un-deleted".
     */
    public void addOrRestore(Object obj) {
        if (obj == null) {
            return;
        }

        // obj has static type Object, so this calls the equals-based restore.
        if (!restore(obj)) {
            isShallowDirty = true;
            super.add(obj);
            if (comparator != null) {
                Collections.sort(this, comparator);
            }
        }
    }


    /**
     * Add a BO to the collection.
     *
     * @param obj the object to add to the collection
     * @return true if object was added, false if not (null passed in)
     */
    public boolean add(Object obj) {
        // Null is ignored: it returns false and leaves the dirty flag unchanged.
        if (obj == null) {
            return false;
        }

        isShallowDirty = true;

        // go ahead and add to collection
        boolean ret = super.add(obj);
        // Each add costs a full sort, so adding n items one by one with a comparator set sorts n
        // times.
        if (comparator != null) {
            Collections.sort(this, comparator);
        }
        return ret;
    }

    /**
     * Add a collection of BOs to the collection.
     *
     * @param c the objects to add to the collection
     * @return true if the collection changed, false if not (null passed in)
     */
    public boolean addAll(Collection c) {
        if (c == null) {
            return false;
        }

        // Set even when c is empty.
        isShallowDirty = true;

        // go ahead and add to collection
        boolean ret = super.addAll(c);
        return ret;
    }

    /**
     * Remove deleted BOs from the underlying BO collection.
     */
    public void removeDeletedBOs() {
        BOCollection tempBOColl = new BOCollection();
        isShallowDirty = true;

        Iterator i = listIterator();

        // Deleted BOs are collected first and removed afterwards; removing inside this loop would
        // break the iterator.
        while (i.hasNext()) {
            BO bo = (BO) i.next();

            if (bo.isDeleted) {
                tempBOColl.add(bo);
            }
        }

        i = tempBOColl.listIterator();

        while (i.hasNext()) {
            // super.remove(Object) skips this class's trash handling, so these BOs are not trashed
            // a second time.
            super.remove(i.next());
        }

        // Trashed BOs stop being tracked, so this belongs after the deletions have been persisted.
        this.trash = new ArrayList();
    }

    public Object remove(int index, boolean addToTrash) {
        BO bo = (BO) get(index);

        isShallowDirty = true;

        // Only persistent BOs go to the trash; a BO that was never stored has nothing to delete.
        // If delete() fails, the error is logged and the BO is still removed.
        if (bo.isPersistent() && addToTrash) {
            try {
                bo.delete();        // mere deletion
                // Keeps the trash free of duplicates when the same BO is removed more than once.
                if (!this.trash.contains(bo)) {
                    this.trash.add(bo);    // list of deleted for persisting
                }
            } catch (Exception e) {
                Log.error(e, "C3CE00289-Exception removing BO from collection");
                Log.error(bo);
            }
        }

        return super.remove(index);
    }

    public void addOrReplace(BO bo, BO newOrReplacementBO) {
        int index = 0;
        int foundIndex = -1;

        Iterator i = listIterator();

        while (i.hasNext()) {
            // Matches by equals. When several elements match, the last index wins.
            if (i.next().equals(bo)) {
                foundIndex = index;
            }

            index += 1;
        }

        if (foundIndex != -1) {
            // Removed without trashing, so the replaced BO is not deleted at the next store.
            remove(foundIndex, false);
        }

        add(newOrReplacementBO);
    }

    public void addOrReplace(BO bo) {
        // Re-adding the same BO moves it to the end, or to its sorted place, and marks the
        // collection dirty.
        addOrReplace(bo, bo);
    }

    /**
     * Remove a BO from the collection and place the BO from the collection
     * in a trash list for deletion during the next persistence phase if it is
     * persistent.
     *
     * @param index the index of the BO to delete
     * @return the BO removed from the collection
     */
    public Object remove(int index) {
        isShallowDirty = true;
        // Overrides ArrayList.remove(int), so positional removal trashes persistent BOs.
        return remove(index, true);
    }

    /**
     * Remove the specified Object from the collection.
     * <p/>
     * Essential for "Remove All" type functionality.
     *
     * @param object the object to remove from the collection.
     * @return true if object was removed, false if not (null passed in)
     */
    public boolean remove(Object object) {
        BO bo = (BO) object;

        if (object == null) {
            return false;
        }

        int index = 0;

        Iterator i = listIterator();
        while (i.hasNext()) {
            // Matches by identity (==), not equals. remove(index, true) deletes a persistent BO and
            // puts it in the trash.
            if (i.next() == object) {
                remove(index, true);
                return true;
            }

            index += 1;
        }

        return false;
    }

    public void removeAll() {
        Iterator i = iterator();

        // ArrayList's iterator remove goes through remove(int), which this class overrides, so
        // persistent BOs still land in the trash here. An empty collection stays clean.
        while (i.hasNext()) {
            i.next();
            this.isShallowDirty = true;
            i.remove();
        }
    }

    /**
     * Tell all BOs in this collection if they are persistent.  This is a relatively dangerous capability!
     * Use only with extreme care.
     *
     * @param value true if all the BOs in this collection are to be marked persistent
     */
    public void setIsPersistent(boolean value) {
        // Affects live elements only; BOs in the trash keep their flag.
        Iterator i = iterator();

        while (i.hasNext()) {
            isShallowDirty = true;
            BO bo = (BO) i.next();
            bo.setIsPersistent(value);
        }
    }

    /**
     * Set the deletion flag of all the BOs to given argument value.
     *
     * @param value the value to set for each BO deletion flag.
     */
    public void setIsDeleted(boolean value) {
        Iterator i = iterator();

        while (i.hasNext()) {
            isShallowDirty = true;
            BO bo = (BO) i.next();
            bo.setIsDeleted(value);
        }
    }

    // =========================================================================
    // Methods from BusinessState
    // =========================================================================

    public boolean businessStateEquals(BusinessState bo) {
        // bo must be a BOCollection. Comparison depends on order: two collections are equal only
        // when they have the same length and each pair of elements matches.
        Iterator right = ((BOCollection) bo).iterator();
        Iterator left = iterator();

        while (left.hasNext() && right.hasNext()) {
            if (!((BusinessState) left.next()).businessStateEquals((BusinessState) right.next())) {
                return false;
            }
        }

        if ((left.hasNext() == false) && (right.hasNext() == false)) {
            return true;
        } else {
            return false;
        }
    }

    // =========================================================================
    // Methods from Object
    // =========================================================================

    /**
     * Clones the collection object itself.  Does not touch the data at all.
     */
    public Object clone() {
        // ArrayList.clone copies fields shallowly, so the clone shares the elements, the trash
        // list and the comparator.
        return super.clone();
    }

    // =========================================================================
    // Supporting Methods
    // =========================================================================

    /**
     * Return an iterator with an embedded filter.
     */
    public Iterator iterator(BOFilter filter) {
        // filter must be non-null. The result is a snapshot of matching live BOs;
        // BOFilter.NULL_FILTER keeps them all.
        ArrayList temp = new ArrayList();
        Iterator i = iterator();

        while (i.hasNext()) {
            BO bo = (BO) i.next();

            if (filter.meetsCriteria(bo)) {
                temp.add(bo);
            }
        }
        return temp.iterator();
    }

    /**
     * Remove things from the collection for which the filter is true.
     *
     * @param filter the filter to use
     */
    public void remove(BOFilter filter) {
        Iterator i = iterator();

        while (i.hasNext()) {
            BO bo = (BO) i.next();

            if (filter.meetsCriteria(bo)) {
                isShallowDirty = true;
                // Goes through remove(int), so persistent matches are trashed.
                i.remove();
            }
        }
    }

    /**
     * Shallow copies the collection object itself.  Does not touch data at all.
     *
     * @return the shallow copy; note that this is just from ArrayList's clone method.
     */
    public Object shallowCopy() {
        return super.clone();
    }

    /**
     * Returns the trash list in case there is a need to perform palliative care.
     *
     * @return the trash list
     */
    public ArrayList getTrash() {
        return trash;
    }

    /**
     * Provide a collection of active BOs.  Make a copy of the BO collection
     * and remove all that have isDeleted
     */
    public BOCollection getNonDeletedBOs() {
        // The copy shares the trash list with this collection, so trashing done on the copy shows
        // up here too.
        BOCollection activeBOs = (BOCollection) shallowCopy();

        activeBOs.remove(
                new BOFilter() {
                    public boolean meetsCriteria(BO bo) {
                        return bo.isDeleted();
                    }
                });

        return activeBOs;
    }

    /**
     * Dumps the entire collection graph
     */
    public String dumpAll() {
        // Returns early without allocating the buffer.
        if (isEmpty()) {
            return "";
        }

        IndentedStringBuffer buffer = new IndentedStringBuffer(10000);
        Iterator i = iterator();
        while (i.hasNext()) {
            BO bo = (BO) i.next();
            bo.appendStructure(buffer);
            buffer.newLine();
        }
        return buffer.toString();
    }

    /**
     * Produce an immutable, snapshot version of the collection. This returns a deep
     * clone of the collection, with every contained BO visited by an ImmutabilityVisitor.
     *
     * @return an immutable snapshot of the collection, or NULL_BO_COLLECTION if visiting fails
     */
    public BOCollection immutableSnapshot() {
        // Deep clone, so the visitor never touches this collection's own BOs.
        BOCollection ret = (BOCollection) CloneUtil.clone(this);

        try {
            ret.visitAll(new ImmutabilityVisitor());
            return ret;
        }
        catch (BOVisitorException e) {
            Log.error(e);
            // The shared empty constant is returned, so callers must not modify the result.
            return NULL_BO_COLLECTION;
        }
    }

    public void emptyTrash() {
        // Trashed BOs are dropped and will not be deleted at the next store.
        trash = new ArrayList(0);
    }

}
