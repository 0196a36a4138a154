/*
 * Merges two lists into a third in comparator order, and sorts lists in place by sorting an array
 * copy and writing the values back through a list iterator.
 */
package strata.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * Utility methods which cannot be easily constructed using standard collection
 * classes (e.g. ArrayList)
 */
public class
    CollectionUtil
{
    /**
     * Copies both inputs so the callers' lists are untouched, sorts each copy, then repeatedly
     * appends the smaller head. When the two heads compare equal, only the element from list1 is
     * appended and both are dropped, so a matching pair appears once. Example with natural order:
     * [1,3,5] and [3,4] append 1, 3, 4, 5. newList is appended to, not cleared.
     */
    public static synchronized void
        mergeLists(List  list1, List  list2, List  newList, Comparator comp)
    {
        List l1 = new ArrayList();
        l1.addAll(list1);
        
        List l2 = new ArrayList();
        l2.addAll(list2);
        
        // Sort using the passed-in Comparator
        Collections.sort(l1, comp);
        Collections.sort(l2, comp);

        while (hasElements(l1) && hasElements(l2))
            {
                int c = comp.compare(getFirstObject(l1),getFirstObject(l2));

                if (c == 0)
                    {
                        newList.add(getFirstObject(l1));
                        removeFirstElement(l1);
                        removeFirstElement(l2);
                    }
                else if  (c < 0 )
                    {
                        newList.add(getFirstObject(l1));
                        removeFirstElement(l1);
                    }
                else {
                    newList.add(getFirstObject(l2));
                    removeFirstElement(l2);
                }
            }
        // Once one copy is exhausted, the rest of the other copy is already sorted and is appended
        // as is.
        while (hasElements(l1))
            {
                newList.add(getFirstObject(l1));
                removeFirstElement(l1);
            }
        while (hasElements(l2))
            {
                newList.add(getFirstObject(l2));
                removeFirstElement(l2);
            }
        l1 = null;
        l2 = null;
    } // mergeLists()

    private static boolean
        hasElements(List list)
    {
        return ! list.isEmpty();
    }

    private static Object
        getFirstObject(List list)
    {
        return list.get(0);
    }
    
    private static void
        removeFirstElement(List list)
    {
    	list.remove(0);
    }
    
    /**
     * Sort the given list using toArray, Arrays.sort and listIterator.set(...).
     */
    public static <T> void
        sort(List<T> list, Comparator<? super T> comparator)
    {
    	// Writing back element by element keeps the caller's list object and its concrete type.
    	// Only set is used, so the list must support set but need not support add or remove.
    	T[] array = (T[])list.toArray();
    	Arrays.sort(array, comparator);
    	ListIterator it = list.listIterator();
    	for (int i = 0; i < array.length; i++) {
    		it.next();
    		it.set(array[i]);
    	}
    }
    
    public static <T extends Comparable<? super T>> void
        sort(List<T> list)
    {
    	Object[] array = list.toArray();
    	Arrays.sort(array);
    	ListIterator it = list.listIterator();
    	for (int i = 0; i < array.length; i++) {
    		it.next();
    		it.set((T)array[i]);
    	}
    }
}
