package strata.common.property;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Wraps a weak reference so that it can be serialized
 */
public class WeakReferenceWrapper implements Serializable {

	static final long serialVersionUID = 1752926722840756337L;
	 /**
	  * The referent is not serialized, so a deserialized wrapper holds no reference.
	  */
	 transient private WeakReference<Object> weakReference;

	 WeakReferenceWrapper(Object object) {
		weakReference =  new WeakReference<Object>(object);
	 }

	 /**
	  * Returns null once the object has been garbage collected.
	  */
	 Object get() {
		return weakReference == null ? null : weakReference.get();
	 }
}
