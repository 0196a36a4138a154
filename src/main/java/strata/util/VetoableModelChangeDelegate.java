package strata.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the vetoable model change listeners of a model object and asks them, in registration
 * order, before a change is made: first the listeners for every change, then those for the
 * change's name. The first ModelChangeVetoException stops the firing and goes to the caller.
 * As with ModelChangeDelegate, only listeners that are Serializable and not Nonserializing are
 * written out with the delegate.
 */
public class VetoableModelChangeDelegate implements Serializable {

	/** Listeners for every change. */
	private transient ArrayList listeners;
	/** Listener lists by change name. */
	private transient Map namedListeners;
	private Object sourceObject;

	public VetoableModelChangeDelegate(Object sourceObject) {
		this.sourceObject = sourceObject;
	}

	public synchronized void destroy() {
		sourceObject = null;
		listeners = null;
		namedListeners = null;
	}

	public synchronized void addVetoableModelChangeListener(VetoableModelChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void addVetoableModelChangeListener(String modelChangeName, VetoableModelChangeListener listener) {
		if (namedListeners == null) {
			namedListeners = new HashMap();
		}
		ArrayList list = (ArrayList) namedListeners.get(modelChangeName);
		if (list == null) {
			list = new ArrayList();
			namedListeners.put(modelChangeName, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void removeVetoableModelChangeListener(VetoableModelChangeListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public synchronized void removeVetoableModelChangeListener(String modelChangeName, VetoableModelChangeListener listener) {
		if (namedListeners != null) {
			ArrayList list = (ArrayList) namedListeners.get(modelChangeName);
			if (list != null) {
				list.remove(listener);
				if (list.isEmpty()) {
					namedListeners.remove(modelChangeName);
				}
			}
		}
	}

	public void fireVetoableModelChange(ModelChangeEvent event) throws ModelChangeVetoException {
		ArrayList all = new ArrayList();
		synchronized (this) {
			if (listeners != null) {
				all.addAll(listeners);
			}
			if (namedListeners != null && namedListeners.get(event.getChangeName()) != null) {
				all.addAll((ArrayList) namedListeners.get(event.getChangeName()));
			}
		}
		for (Iterator i = all.iterator(); i.hasNext();) {
			((VetoableModelChangeListener) i.next()).vetoableModelChange(event);
		}
	}

	public void fireVetoableModelChange(String modelChangeName) throws ModelChangeVetoException {
		fireVetoableModelChange(new ModelChangeEvent(sourceObject, modelChangeName));
	}

	public void fireVetoableModelChange(String modelChangeName, Object value) throws ModelChangeVetoException {
		fireVetoableModelChange(new ModelChangeEvent(sourceObject, modelChangeName, value));
	}

	private static boolean kept(Object listener) {
		return listener instanceof Serializable && !(listener instanceof Nonserializing);
	}

	/**
	 * After the default fields: each kept general listener, a null, then name and listener pairs
	 * of the kept named listeners, and a null.
	 */
	private synchronized void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		if (listeners != null) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				Object l = i.next();
				if (kept(l)) {
					stream.writeObject(l);
				}
			}
		}
		stream.writeObject(null);
		if (namedListeners != null) {
			for (Iterator i = namedListeners.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				for (Iterator j = ((ArrayList) e.getValue()).iterator(); j.hasNext();) {
					Object l = j.next();
					if (kept(l)) {
						stream.writeObject(e.getKey());
						stream.writeObject(l);
					}
				}
			}
		}
		stream.writeObject(null);
	}

	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();
		Object cur;
		while (null != (cur = stream.readObject())) {
			addVetoableModelChangeListener((VetoableModelChangeListener) cur);
		}
		while (null != (cur = stream.readObject())) {
			addVetoableModelChangeListener((String) cur, (VetoableModelChangeListener) stream.readObject());
		}
	}
}
