/*
 * Checked exception that carries a refused ModelChangeEvent; the two-argument constructor discards
 * its closure argument.
 */
package strata.util;

/**
 * Exception to work with ModelChangeEvent.
 */
public class ModelChangeVetoException extends Exception {
	private ModelChangeEvent event;

	public ModelChangeVetoException(ModelChangeEvent event) {
		this.event = event;
	}
	public ModelChangeVetoException (ModelChangeEvent event, Object closure) {
		this(event);
	}
	public ModelChangeEvent getEvent() {
		return event;
	}
}
