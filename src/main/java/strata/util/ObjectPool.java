package strata.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
* This class is one that contains resources for use by other classes, such
* as a pool of connections to a database. Instances of this class may be
* shared among threads. Instances of other resources may be added to the pool
* of resources, allocated from the pool of resources, or checked to see
* if an object is a resource in this pool.
* <p>
* The methods synchronize on the object, which means that the objects are
* thread safe.
**/
public class ObjectPool
	implements Collection, Serializable
{
	/**
	 * This is the backing store. Every synchronized method here locks the pool itself, which is
	 * also the monitor that allocate waits on and add notifies.
	 */
	protected Collection collection;

	/**
	* Creates a new, empty ObjectPool object.
	**/
	public ObjectPool()
	{
		this.collection = new ArrayList();
	}

	/**
	* Creates a new, empty ObjectPool object with a specified size.
	**/
	public ObjectPool(int initialSize)
	{
		this.collection = new ArrayList(initialSize);
	}

	/**
	* Creates a new ObjectPool object that contains the same elements
	* as another collection. The backing collection is a new instance
	* of the same class as the specified collection.
	*
	* @param col is the collection of items in the list.
	**/
	public ObjectPool (Collection col)
	{
		try
		{
			// The source class must be instantiable through a public no-argument constructor.
			// Otherwise a RuntimeException is thrown.
			this.collection =
				(Collection) col.getClass().newInstance();
			this.collection.addAll(col);
		}
		catch(IllegalAccessException e)
		{
			throw new RuntimeException("IllegalAccess copying collection.");
		}
		catch(InstantiationException e)
		{
			throw new RuntimeException(
				"Instantiation exception copying collection.");
		}
	}

	/**
	* Creates a new ObjectPool object that contains the same elements
	* as an array.
	*
	* @param objs is an array of items in the list.
	**/
	public ObjectPool (Object[] objs)
	{
		// The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
		// and would reject add and remove.
		this.collection = new ArrayList(Arrays.asList (objs));
	}


	/**
	 * Adds the specified element to this collection and notifies all
	 * waiting threads.
	 *
	 * @param e element to be added to this collection
	 * @return true if collection changed as a result of this call
	 */
	public synchronized boolean add(Object e) {
		//first, trim the array if necessary
		if (collection instanceof ArrayList) {
			((ArrayList) collection).trimToSize();
		}
		
		boolean ret = false;
		
		ret = collection.add(e);
		
		// All waiters are woken, not just one, because they may be waiting for different things:
		// any item, or one specific item in allocate(Object). Each waiter rechecks its own loop
		// condition.
		notifyAll();
		return ret;
	}
	 
	/**
	 * Adds all of the elements in the specified collection to this collection.
	 *
	 * @param c collection whose elements are to be added to this collection
	 * @return true if this collection changed as a result of the call
	 */
	public synchronized boolean addAll(Collection c) {
		boolean ret = false;
		
		//first, trim the array if necessary
		if (collection instanceof ArrayList) {
			((ArrayList) collection).trimToSize();
		}
		// Unlike add, this does not call notifyAll, so threads blocked in allocate are not woken
		// by it.
		ret = collection.addAll(c);
		
		return ret;
	}
	 
	/**
	 * Removes all the elements from this collection 
	 */
	public synchronized void clear() {
		collection.clear();
	}
	 
	/**
	 * Determines whether this collection contains the specified element.
	 *
	 * @param e element to be checked for containment in this collection
	 * @return true if this collection contains the specified object
	 */
	public synchronized boolean contains(Object e) {
		return collection.contains(e);
	}

	/**
	 * Determines whether this collection contains all the elements of the
	 * specified collection.
	 *
	 * @param c collection to be checked for containment in this collection
	 * @return true if this collection contains all the elements in the
	 * specified collection
	 * @see #contains(Object)
	 */
	public synchronized boolean containsAll(Collection c) {
		return collection.containsAll(c);
	}
	 
	/**
	 * Always returns false; pools are never considered equal.
	 *
	 * @param c the object to be compared
	 * @return false
	 */
	public synchronized boolean equals(Object c) {
		// not correct behavior, but we really didn't need this anyway...
		return false;		
	}
	 
	/**
	 * Return the hash code value for this collection. 
	 *
	 * @return the hash code value for this collection
	 */
	public synchronized int hashCode() {
		return collection.hashCode();
	}

	/**
	 * Return true if the collection is empty
	 *
	 * @return true if this Collection contains no elements
	 */
	public synchronized boolean isEmpty() {
		return collection.isEmpty();
	} 
	
	/**
	 * Returns an Iterator over the elements in this collection.
	 *
	 * @return an iterator over the elements of this collection
	 **/
	public synchronized Iterator iterator() {
		// The lock is held only while the iterator is created; traversing it afterwards is not
		// synchronized.
		return collection.iterator();
	}
	 
	/**
	 * Removes the first occurrence of the specified element from the
	 * collection. If the collection does not contain the element, it's
	 * unchanged.
	 *
	 * @param e element to be removed from this collection, if present
	 * @return true if the collection contained the specified element
	 */
	public synchronized boolean remove(Object e) {
		return collection.remove(e);
	}

	/**
	 * Removes from this collection all the elements that are contained
	 * in the specified collection
	 *
	 * @param c collection that defines which elements will be removed from
	 * this collection
	 * @return true if this collection changed as a result of the call
	 */
	public synchronized boolean removeAll(Collection c) {
		return collection.removeAll(c);
	}
	 
	/**
	 * Retains only the elements in this collection that are contained in 
	 * the specified collection. In other words, removes from this collection
	 * all the elements that are not contained in the specified collection.
	 *
	 * @param c collection that defines which elements this set will retain.
	 * @return true if this collection changed as a result of the call
	 */
	public synchronized boolean retainAll(Collection c) {
		return collection.retainAll(c);
	}
	 
	/**
	 * Returns the number of elements in this collection
	 *
	 * @return the number of elements in this collection
	 */
	public synchronized int size() {
		return collection.size();
	}

	/**
	 * Returns an array containing all of the elements in this collection.
	 *
	 * @return an array containing all of the elements in this collection
	 */
	public synchronized Object[] toArray() {
		return collection.toArray();
	}

	/**
	 * Returns an array containing all of the elements in this collection 
	 * whose runtime type is that of the specified array.
	 * 
	 * @param a the array into which the elements of this collection are to
	 * be stored, if it is big enough; otherwise, a new array of the same
	 * runtime type is allocated for this purpose
	 * @return an array containing the elements of this collection
	 */
	public synchronized Object[] toArray(Object[] a) {
		return collection.toArray(a);
	}
	
   /**
	* This method allocates an item from the group. If the group is
	* empty, this method will block until one becomes available.
	*
	* @return Object -- the resource that was allocated.
	* @exception InterruptedException -- if a thread interrupts this one,
	*											while waiting.
	*/
   public synchronized Object allocate()
	   throws InterruptedException
   {
	 //while no objects in collection
	 while (collection.isEmpty()) {
		 // wait releases the monitor. The loop rechecks emptiness because another thread may take
		 // the item between the notify and this thread waking.
		 wait();
	 }
 
	 //no blocking, we return
	 if (collection instanceof ArrayList)
		return ((ArrayList)collection).remove(0);		
	else
	 {
		 Object tmp = collection.iterator().next();
		 collection.iterator().remove();
		 return tmp;
	 }
   }

   /**
	* This method allocates an item from the group. If the group is
	* empty, this method will block until one becomes available, or
	* until the specified time expires
	*
	* @param timeoutInMs the maximum amount of time to wait for a resource
	*					  in milliseconds.
	* @return Object -- the resource that was allocated
	* @exception InterruptedException -- if a thread interupts this one,
	*											while waiting.
	* @exception Timeout if the request timed out
	*/
	public synchronized Object allocate(long timeoutInMs) 
		throws InterruptedException, Timeout
	{
		long timeRemaining = timeoutInMs;
		long lastTime = System.currentTimeMillis();

		//while no objects in collection
		while (collection.isEmpty())
		{
			// This check must come before wait, because wait(0) would block with no limit. A
			// timeout of zero or less throws Timeout at once if the pool is empty.
			if (timeRemaining <= 0L)
				throw new Timeout();
			wait(timeRemaining);

				   //get the current system time for the test below.
			long systemTime = System.currentTimeMillis();

			//updated timeRemaining so we don't allocation forever.
			timeRemaining -= systemTime - lastTime;

			//now we track the last time that wait completed.
			lastTime = systemTime;
		}

		//no blocking, we return
		if (collection instanceof ArrayList)
			return ((ArrayList)collection).remove(0);
		else
		{
			Object tmp = collection.iterator().next();
			collection.iterator().remove();
			return tmp;			
		}
	}

	/**
	* This method allocates a particular item from the group. If the group
	* does not currently contain the item, this method will block until the
	* particular item is released.
	*
	* @param obj -- the resource to allocate.
	* @exception InterruptedException -- if a thread interrupts this one,
	*											while waiting.
	*/
	public synchronized void allocate(Object obj)
		throws InterruptedException
	{
		//while the object is not in the collection
		while (!collection.contains(obj))
			 wait();

		// Matching uses the element's equals, and only the first equal element is removed.
		collection.remove(obj);
	}

   /**
	* This method inserts a resource back into the group if it is not
	* currently contained within the group. Any threads waiting for a resource
	* will also be synchronously notified after the resource is freed.
	*
	* @param obj -- the resource to insert into the group
	* @return If the resource was inserted into the group, returns true.
	* If the resource already was in the group, it is not inserted, and
	* the method returns false.
	*/
   public synchronized boolean free (Object obj)
   {
	 //if we don't already have this guy, we let him in...
	 if (!contains(obj)) {
		 // contains and add re-enter the same monitor. add wakes any threads blocked in allocate.
		 // Duplicates are rejected and return false.
		 return add(obj);
	 }

	 //guy was already there, don't do anything...
	 else
		 return false;
   }

   public static void main (String[] args)
   {
	 ObjectPool pool = new ObjectPool();

	 try {
	   pool.add("foo");
	   // With an item present, a zero timeout returns immediately. The later allocate(0L) on the
	   // empty pool throws Timeout.
	   System.out.println(pool.allocate(0L));
	   pool.add("bar");
	   pool.add("cat");
	   System.out.println(pool.allocate());
	   System.out.println(pool.allocate());
		   System.out.println("Should now get a timeout");
		   pool.allocate(0L);
	 }
	 catch (Exception e) {
	   e.printStackTrace();
	 }

   }

   public String toString()
   {
	 // Not synchronized, unlike the other accessors.
	 return collection.toString();
   }

}
