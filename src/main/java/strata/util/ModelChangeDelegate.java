/*
 * Keeps the listeners for one source object and delivers change events to them. Listeners added
 * without a name go into flat lists. Listeners added under a change name go into a child delegate,
 * stored in a sorted map keyed by that name. Firing a name notifies the flat lists first and then
 * that name's child. Each kind of storage is split by whether the listener implements
 * Nonserializing, and the custom writeObject/readObject pair carries only the other kind.
 * Registration, removal and destroy are synchronized; the fire methods are not.
 */
package strata.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * A class to manage all the listeners for a class and fire them
 * in the correct sequence. You can register interest in all
 * model changes from a model object or only a given model change
 * name.</p>
 * <p>
 * Listeners that implement Nonserializing will be registered as
 * transient. This will allow the model object containing the
 * ModelChangeDelegate to be properly serialized. Only non-transient
 * listeners that implement Serializable are written out with the
 * delegate.</p>
 */
public class ModelChangeDelegate implements Serializable {

	/**
	 * Transient listeners will miss any changes that happen after
	 * deserialization.
	 */
	private transient ArrayList transientListeners;
	/**
	 * Maps a change name to a child delegate that holds only Nonserializing listeners for that
	 * name. Being transient, it is empty after deserialization.
	 */
	private transient TreeMap transientModelChangeNameListeners;
	// Written and read by hand in writeObject/readObject
	private transient ArrayList nontransientListeners;
	/**
	 * Written by default serialization; each child delegate in it then writes its own listeners
	 * through writeObject.
	 */
	private TreeMap nontransientModelChangeNameListeners;
	/**
	 * Handed to every child delegate and used as the source of events built here; written by
	 * defaultWriteObject.
	 */
	private Object sourceObject;

	/**
	 * Lists and maps are created lazily on first add, so null means nothing is registered of that
	 * kind.
	 */
	public ModelChangeDelegate(Object sourceObject) {
		this.sourceObject = sourceObject;
	}
	/**
	 * Drops the source and empties every list and map; events fired afterwards carry a null
	 * source.
	 */
	public synchronized void destroy() {
		sourceObject = null;
		if (transientListeners != null) {
			transientListeners.clear();
		}
		if (nontransientListeners != null) {
			nontransientListeners.clear();
		}
		if (transientModelChangeNameListeners != null) {
			transientModelChangeNameListeners.clear();
		}
		if (nontransientModelChangeNameListeners != null) {
			nontransientModelChangeNameListeners.clear();
		}
	}
	/**
	 * Nonserializing listeners go to the transient list, all others to the serialized list. Adding
	 * an equal listener a second time is ignored because of the contains check.
	 */
	public synchronized void addModelChangeListener(ModelChangeListener listener) {
		if (listener instanceof Nonserializing) {
			if (transientListeners == null) {
				transientListeners = new ArrayList();
			}
			if (!transientListeners.contains((Object) listener)) {
				transientListeners.add(listener);
			}
		} else {
			if (nontransientListeners == null) {
				nontransientListeners = new ArrayList();
			}
			if (!nontransientListeners.contains((Object) listener)) {
				nontransientListeners.add(listener);
			}
		}
	}
	/**
	 * Finds or creates the child delegate for the name in the map that matches the listener's
	 * kind, then adds the listener to the child's flat lists. The same name can therefore have a
	 * child in both maps.
	 */
	public synchronized void addModelChangeListener(String modelChangeName, ModelChangeListener listener) {
		Map childMap = null;
		if (listener instanceof Nonserializing) {
			if (transientModelChangeNameListeners == null) {
				transientModelChangeNameListeners = new TreeMap();
			}
			childMap = transientModelChangeNameListeners;
		} else {
			if (nontransientModelChangeNameListeners == null) {
				nontransientModelChangeNameListeners = new TreeMap();
			}
			childMap = nontransientModelChangeNameListeners;
		}
		ModelChangeDelegate child = (ModelChangeDelegate) childMap.get((Object) modelChangeName);
		if (child == null) {
			child = new ModelChangeDelegate(sourceObject);
			childMap.put((Object) modelChangeName, (Object) child);
		}
		child.addModelChangeListener(listener);
	}
	/**
	 * Any unnamed listener makes this true for every name; otherwise it depends on a child
	 * existing for the name. This is accurate only because removal sets empty lists to null and
	 * drops empty children.
	 */
	public synchronized boolean hasListeners(String modelChangeName) {
		if ((nontransientListeners != null) || (transientListeners != null)) {
			return true;
		}
		if (nontransientModelChangeNameListeners != null) {
			ModelChangeDelegate child = (ModelChangeDelegate) nontransientModelChangeNameListeners.get((Object) modelChangeName);
			if (child != null)
				return true;
		}
		if (transientModelChangeNameListeners != null) {
			ModelChangeDelegate child = (ModelChangeDelegate) transientModelChangeNameListeners.get((Object) modelChangeName);
			if (child != null)
				return true;
		}
		return false;
	}
	/**
	 * Tries the serialized list first and returns once the listener is found there, so only one
	 * list loses the listener.
	 */
	public synchronized void removeModelChangeListener(ModelChangeListener listener) {
		boolean removedIt;
		if (nontransientListeners != null) {
			removedIt = nontransientListeners.remove((Object) listener);
			if (removedIt) {
				// Resetting to null keeps hasListeners and fireModelChange treating an emptied
				// list as having no listeners.
				if (nontransientListeners.isEmpty()) {
					nontransientListeners = null;
				}
				return;
			}
		}
		if (transientListeners != null) {
			removedIt = transientListeners.remove((Object) listener);
			if (removedIt) {
				if (transientListeners.isEmpty()) {
					transientListeners = null;
				}
			}
		}
	}
	/**
	 * A child left with no listeners is removed from its map, so hasListeners for that name goes
	 * back to false.
	 */
	public synchronized void removeModelChangeListener(String modelChangeName, ModelChangeListener listener) {
		if (nontransientModelChangeNameListeners != null) {
			ModelChangeDelegate child = (ModelChangeDelegate) nontransientModelChangeNameListeners.get((Object) modelChangeName);
			if (child != null) {
				child.removeModelChangeListener(listener);
				if ((child.nontransientListeners == null) && (child.transientListeners == null)) {
					nontransientModelChangeNameListeners.remove((Object) modelChangeName);
				}
				return;
			}
		}
		if (transientModelChangeNameListeners != null) {
			ModelChangeDelegate child = (ModelChangeDelegate) transientModelChangeNameListeners.get((Object) modelChangeName);
			if (child != null) {
				child.removeModelChangeListener(listener);
				if ((child.nontransientListeners == null) && (child.transientListeners == null)) {
					transientModelChangeNameListeners.remove((Object) modelChangeName);
				}
			}
		}
	}
	/**
	 * The child is chosen by the event's own change name.
	 */
	public void fireModelChange(ModelChangeEvent event) {
		fireModelChange(event.getChangeName(), event);
	}
	/**
	 * Passing a null event lets the private method build one only if some listener will receive
	 * it.
	 */
	public void fireModelChange(String modelChangeName) {
		this.fireModelChange(modelChangeName, (ModelChangeEvent)null);
	}
	/**
	 * The event is built here with the value whether or not anyone is listening.
	 */
	public void fireModelChange(String modelChangeName, Object value) {
		this.fireModelChange(modelChangeName, new ModelChangeEvent(sourceObject, modelChangeName, value));
	}
	/**
	 * The serialized map is searched first, and the transient map only when it has no child.
	 * Returns before building an event if nothing would receive it. For example, firing "size"
	 * calls the serialized flat list, then the transient flat list, then the "size" child. The
	 * child re-enters through fireModelChange(event) with the same name; having no maps of its
	 * own, it only calls its lists.
	 */
	private void fireModelChange(String modelChangeName, ModelChangeEvent event) {
		ModelChangeDelegate child = null;

		if (nontransientModelChangeNameListeners != null) {
			child = (ModelChangeDelegate) nontransientModelChangeNameListeners.get((Object) modelChangeName);
		}
		if ((child == null) && (transientModelChangeNameListeners != null)) {
			child = (ModelChangeDelegate) transientModelChangeNameListeners.get(modelChangeName);
		}
		if ((transientListeners == null) && (nontransientListeners == null) && (child == null)) return;
		ModelChangeEvent sendEvent = null;
		if (event == null) {
			sendEvent = new ModelChangeEvent(sourceObject, modelChangeName);
		} else {
			sendEvent = event;
		}
		Iterator i;
		if (nontransientListeners != null) {
			for (i = nontransientListeners.iterator(); i.hasNext(); ) {
				ModelChangeListener listener = (ModelChangeListener) i.next();
				listener.modelChange(sendEvent);
			}
		}
		if (transientListeners != null) {
			for (i = transientListeners.iterator(); i.hasNext(); ) {
				ModelChangeListener listener = (ModelChangeListener) i.next();
				listener.modelChange(sendEvent);
			}
		}
		if (child != null) {
			child.fireModelChange(sendEvent);
		}
	}
	/**
	 * After the default fields, writes each serialized-list listener that implements Serializable,
	 * then null as an end marker. A listener that is neither Nonserializing nor Serializable is
	 * skipped.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		if (nontransientListeners != null) {
			Iterator i = nontransientListeners.iterator();
			while (i.hasNext()) {
				ModelChangeListener listener = (ModelChangeListener) i.next();
				if (listener instanceof Serializable) {
					stream.writeObject(listener);
				}
			}
		}
		stream.writeObject(null);  //  This is the end
	}
	/**
	 * Reads listeners until the null marker and re-adds each through addModelChangeListener. The
	 * transient fields start null, so Nonserializing listeners must register again.
	 */
	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();
		ModelChangeListener cur;
		while (null != (cur = (ModelChangeListener)stream.readObject())) {
			addModelChangeListener(cur);
		}
	}
}
