/*
 * Keeps Comparable elements in an ArrayList laid out as an implicit binary max-heap. The element
 * at index i has children at 2i+1 and 2i+2, and no child compares greater than its parent, so
 * index 0 holds the largest element. add sifts a new element up from the end of the list; removing
 * any index moves the last element into the hole and sifts it up, then down. removeTop and
 * sortedList hand elements back largest first. iterator is unsupported, so contents are reached
 * only through getTop, removal or toString.
 */
package strata.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A binary heap.  Also, an AbstractCollection and thus a Collection.
 * <code>size()</code> is delegated to the backing <code>ArrayList</code>
 * instance; <code>iterator()</code> is not supported.  The <code>add(object)</code> 
 * method inserts the object into the heap using the objects <code>compareTo()</code>
 * method.  It is assume that all added objects will properly implement the 
 * <code>Comparable</code> interface.
 */
public class Heap extends AbstractCollection
{
    /**
     * Backing list kept in heap order with no gaps, so its size is the heap size.
     */
    protected ArrayList arrayList;
    
    public Heap()
    {
        arrayList = new ArrayList();
    }
    
    public Heap(int initialSize)
    {
        arrayList = new ArrayList(initialSize);
    }
    
    public Heap(Collection c)
    {
        this();
        // AbstractCollection.addAll calls add once per element of c, so each element is sifted
        // into place individually.
        addAll(c);
    }


    /** 
     * Add an object to the heap.
     * This object must implement <code>Comparable</code>.
     */
    public boolean add(Object o)
    {
        // The cast comes first, so a non-Comparable argument fails with ClassCastException before
        // anything is stored.
        Comparable item = (Comparable) o;
        
        boolean ret = arrayList.add(o);
        if(!ret)
            return ret;
        
        int itemPos = arrayList.size()-1;
        
        while(true)
        {
            if(itemPos == 0)
                return ret;
            
            // Integer division finds the parent: indices 3 and 4 both map to 1.
            int parentPos = (itemPos-1)/2;
            Comparable parent = (Comparable) arrayList.get(parentPos);
            
            // Sifting stops only when the parent is strictly greater; an equal parent is swapped,
            // so equal elements keep climbing.
            if(parent.compareTo(item) > 0)
                return ret;
            
            Object temp = parent;
            arrayList.set(parentPos, item);
            arrayList.set(itemPos, temp);
            
            itemPos = parentPos;
        } 
    }
    
    
    public boolean remove(Object obj)
    {
	    int size = arrayList.size();
	    for(int i=0; i<size; i++)
	    {
	        // Matches by reference identity, not equals(), and removes only the first such
	        // element.
	        if(obj == arrayList.get(i))
	        {
	            remove(i);
	            return true;
	        }
	    }
	    return false;
    }
    
    
    
    
    public Object getTop()
    {
        if(arrayList.isEmpty())
            return null;
        return arrayList.get(0);
    }
    
    
    private Object remove(int index)
    {
        int size = arrayList.size();
        int newSize = size - 1;
        if(size==0)
            return null;
        // The last slot can be dropped without reordering; an index past the end falls through to
        // the null return below.
        if(index == newSize)
            return arrayList.remove(index);
        
        if(index >= size)
            return null;
            
        Object ret = arrayList.get(index);
        
        // remove(newSize) shrinks the list first, then the former last element fills the hole; for
        // example, removing index 1 from five elements moves index 4 into slot 1 and leaves four
        // elements.
        arrayList.set(index, arrayList.remove(newSize));
        
        
        int itemPos = index;
        Comparable moved = (Comparable) arrayList.get(itemPos);
        // The moved element came from another subtree, so it may be larger than its new parent and
        // has to sift up. If it does move up, the downward loop finds it already in place.
        while(itemPos > 0)
        {
            int parentPos = (itemPos-1)/2;
            Comparable parent = (Comparable) arrayList.get(parentPos);
            if(parent.compareTo(moved) >= 0)
                break;
            arrayList.set(itemPos, parent);
            arrayList.set(parentPos, moved);
            itemPos = parentPos;
        }
        while(true)
        {
            int kid1Pos = (itemPos*2)+1;
            int kid2Pos = kid1Pos + 1;
            
            int topKidPos = 0;
            Comparable kid1 = null;
            Comparable kid2 = null;
            Comparable topKid = null;
            
            // After the removal the list holds newSize elements, so a child index at or beyond
            // newSize does not exist.
            if(kid1Pos >= newSize)
                return ret;

            kid1 = (Comparable) arrayList.get(kid1Pos);

            if(kid2Pos<newSize)
                kid2 = (Comparable) arrayList.get(kid2Pos);
            
            // With a single child that child is used; on a tie between two children the left one
            // is chosen.
            if(kid2 == null)
            {
                topKid = kid1;
                topKidPos = kid1Pos;
            }
            else if(kid1.compareTo(kid2)>=0)
            {
                topKid = kid1;
                topKidPos = kid1Pos;
            }
            else
            {
                topKid = kid2;
                topKidPos = kid2Pos;
            }
            
            Comparable item = (Comparable) arrayList.get(itemPos);
            // Stops only when strictly greater than the larger child, so equal keys are also
            // swapped downward.
            if(item.compareTo(topKid) > 0)
                return ret;

            Object temp = item;
            arrayList.set(itemPos, topKid);
            arrayList.set(topKidPos, temp);
            itemPos = topKidPos;
        }
    }
    
    public Object removeTop()
    {
        return remove(0);    
    }
    
    public Iterator iterator()
    {
    	throw new UnsupportedOperationException();
    }
    
    public int size()
    {
        return arrayList.size();
    }

    
    public String toString()
    {
        return arrayList.toString();
    }
    
    
    
    
    private static List sort(Object[] items)
    {
    	Heap heap = new Heap();
        List l = Arrays.asList(items);
        System.out.println("in: " + l);
    	heap.addAll(l);
    	ArrayList ret = new ArrayList(heap.size());
    	Object o;
    	// removeTop returns null once the heap is empty, which ends the loop. For input 4, 2, 5,
    	// 33, 0 the output is 33, 5, 4, 2, 0.
    	while((o=heap.removeTop()) != null)
    	{
    		ret.add(o);   
    	}
        System.out.println("out: " + ret);
    	return ret;	
    }
    
    public List sortedList()
    {
        int size = arrayList.size();
        ArrayList ret = new ArrayList(arrayList.size());
        for(int i=0; i<size; i++)
        {
            // Each call removes the current maximum, so the list comes out in descending order and
            // the heap is left empty.
            ret.add(removeTop());   
        }
        return ret;
        
    }
    
    
    /**
     * main method for testing.
     */
    public static void main(String[] args)
    {
        sort(new Object[0]);
        sort(new Object[] { new Integer(4), new Integer(2), new Integer(5), new Integer(33), new Integer(0) });
        sort(new Object[] { "cat", "xerox", "dog", "ant", "ant", "ant", "aunt", "ant", "ant", "bear", "bear", "zoo" });
        
        
        
        String obst = "obst";
        Heap heap1 = new Heap(Arrays.asList(new String[] { "golf", "foo", "zanzibar", "implement", "lee", "lee", obst, "try", "bob" }));

        System.out.println("heap1 before: " + heap1);
        
        // Removal works here because the same reference that was added is passed in.
        heap1.remove(obst);
        
        System.out.println("heap1 after removing obst: " + heap1);
        
        System.out.println(" sorted: " + heap1.sortedList());
        
        

    }

}
