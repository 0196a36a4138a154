package strata.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class extends ObjectPool by adding matchable properties to associate
 * with each object that need to be matched when the allocate method is called.
 */
public class ObjectPoolMatchable
	extends ObjectPool
	implements Collection, Serializable
{
	/**
	* Creates a new, empty ObjectPool object.
	**/
	public ObjectPoolMatchable()
	{
		super();
	}

	/**
	* Creates a new, empty ObjectPool object with a specified size.
	**/
	public ObjectPoolMatchable(int initialSize)
	{
		super(initialSize);
	}

	/**
	* Creates a new ObjectPool object that contains the same elements
	* as another collection.
	*
	* @param col is the collection of items in the list.
	**/
	public ObjectPoolMatchable (Collection col)
	{
		super(col);
	}

	/**
	* Creates a new ObjectPool object that contains the same elements
	* as an array.
	*
	* @param objs is an array of items in the list.
	**/
	public ObjectPoolMatchable (Object[] objs)
	{
		super(objs);
	}
	
   /**
	* This method allocates an item from the group. If the group is
	* empty, or has nothing with matchable properties, this method will block 
	* until one becomes available.
	*
	* @param capabilities the capabilities the caller can handle to pick this object back up
	* @return Object -- the resource that was allocated.
	* @exception InterruptedException -- if a thread interrupts this one,
	*											while waiting.
	*/
   public synchronized Object allocate(Properties capabilities)
	   throws InterruptedException
   {
	 // matchedCriteria both finds and removes the object, so allocate only returns it; both
	 // branches return the same value.
	 Object obj = null;

	 //while no matching objects in collection
	 while (collection.isEmpty() || 
		 	(obj = matchedCriteria(collection, capabilities)) == null)
	 {
		 // Woken by add or free. The whole collection is rescanned, because the new item may be
		 // the only match.
		 wait();
	 }

	 if (collection instanceof ArrayList)
		return obj;
	 else
	 {
		 return obj;
	 }
   }

   /**
	* This method allocates an item from the group. If the group is
	* empty or nothing matches the set of passed properties, 
	* this method will block until one becomes available, or
	* until the specified time expires
	*
	* @param timeoutInMs the maximum amount of time to wait for a resource
	*					  in milliseconds.
	* @param capabilities the capabilities to match
	* @return Object -- the resource that was allocated
	* @exception InterruptedException -- if a thread interupts this one,
	*											while waiting.
	* @exception Timeout if the request timed out
	*/
	public synchronized Object allocate(long timeoutInMs, 
						Properties capabilities) 
		throws InterruptedException, Timeout
	{
		Object obj = null;

		long timeRemaining = timeoutInMs;
		long lastTime = System.currentTimeMillis();

		//while no matching objects in collection
		while (collection.isEmpty() ||
			   (obj = matchedCriteria(collection, capabilities)) == null)
		{
			// Same timeout rule as ObjectPool: zero or less throws Timeout before any wait, and
			// later waits use only the time remaining.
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

		if (collection instanceof ArrayList)
			return obj;
		else
		{
			return obj;
		}
	}

	//Find the first object whose matchable properties contain every
	// capability set to "Y"; a matching object is removed from the
	// collection and returned, otherwise null is returned
	public Object matchedCriteria(Collection c, Properties capabilities)
	{
		//keep only the capabilities that are required ("Y")
		Properties p = new Properties();
		// Only capabilities set to "Y" are required; any other value is ignored. Null or no "Y"
		// entries means any object matches.
		if (capabilities != null)
		{
			capabilities
				.entrySet()
				.stream()
				.filter(x -> x.getValue().equals("Y"))
				.forEach(x -> p.setProperty(x.getKey().toString(), x.getValue().toString()));
		}

		Iterator i = c.iterator();
		String valueCapability = null;
		boolean found = false;
		while (i.hasNext())
		{
			// Every pooled element must be a PropertiesMatchable, or a ClassCastException is
			// thrown here.
			PropertiesMatchable conn = (PropertiesMatchable)i.next();

			//no required capabilities, so any object matches
			if (p.isEmpty())
			{
				//Have to remove it from the collection first
				if (collection instanceof ArrayList)
					((ArrayList)collection).remove(0);
				else
					collection.iterator().remove();
						return conn;			
			}

			Properties matchableProperties = conn.getMatchableProperties();
			String reqKey = null;

			for (Enumeration iCapablilities = p.propertyNames();
				iCapablilities.hasMoreElements(); )
			{
				reqKey = (String)iCapablilities.nextElement();
				valueCapability = p.getProperty(reqKey);
				if (valueCapability.equals("Y"))
				{
					// A required key that the object lacks fails the match, and so does any value
					// other than "Y".
					String valueMatchable = matchableProperties.getProperty(reqKey);
					if (valueMatchable == null)
					{
						found = false;
						break;
					}
					else
					{
						found = valueMatchable.equals(valueCapability);
						if (!found)
							break;
					}
				}
			}


			//we found a match, we can return this guy
			if (found)
			{
				//Have to remove it from the collection first
				if (collection instanceof ArrayList)
					((ArrayList)collection).remove(((ArrayList)collection).indexOf(conn));
				else
					collection.iterator().remove();

				return conn;			
			}
		}

		//if we got here, we didn't match anybody, so return null
		return null;			
	}
}
