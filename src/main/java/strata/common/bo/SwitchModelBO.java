package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import strata.pswitch.SwitchType;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeVetoException;

/**
 * Model object whose property, vetoable and model change events go to its switch type first, then
 * to the registered listeners. With XmlAccessType.NONE, only annotated members are bound to XML.
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class SwitchModelBO extends ModelBO {
	static final long serialVersionUID = 4687174492407560644L;

	/**
	 * @return switchType for this SwitchModel Object
	 */
	abstract public SwitchType getSwitchType();

		// Property Change Listener Methods
	
	@Override
	public void firePropertyChange(PropertyChangeEvent event) {
			// The switch type sees the event before any listener. Without a switch type, only the
			// listeners are notified.
			if (isSwitchTypeDefined())
				getSwitchType().propertyChange(event);
			super.firePropertyChange(event);
		}
		/**
		 * Report a bound propery update  to any registered listeners.
		 * No veto exceptions are thrown by this methos.
		 */
		@Override
		public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
			// Every convenience overload wraps its values in an event and calls the event
			// overload, so each one gets the same switch type delegation.
			PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, new Boolean(oldValue), new Boolean(newValue));
			firePropertyChange(event);
		}
	
		/**
		 * Report a bound propery update  to any registered listeners.
		 * No veto exceptions are thrown by this method.
		 */
		@Override
		public void firePropertyChange(String propertyName, int oldValue, int newValue) {
			PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, new Integer(oldValue), new Integer(newValue));
			firePropertyChange(event);
		}
	
		/**
		 * Report a bound propery update  to any registered listeners.
		 * No veto exceptions are thrown by this method.
		 */
		@Override
		public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
			PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
			firePropertyChange(event);
		}
	
		/**
		 * Report a constrained property update to any registered listeners.
		 * Delegates the message to the switch type if it has been defined.
		 */
		@Override
		public void fireVetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
			// A veto thrown by the switch type propagates before super is called, so the listeners
			// never see a vetoed change.
			if (isSwitchTypeDefined()) {
				getSwitchType().vetoableChange(event);
			}
			super.fireVetoableChange(event);
		}
	
		/**
		 * Report a bound vetoable propery update to any registered listeners.
		 */
		@Override
		public void fireVetoableChange(String propertyName, boolean oldValue, boolean newValue) throws PropertyVetoException { 
			PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, new Boolean(oldValue), new Boolean(newValue));
			fireVetoableChange(event);
		}
	
		/**
		 * Report a bound vetoable propery update to any registered listeners.
		 */
		@Override
		public void fireVetoableChange(String propertyName, int oldValue, int newValue) throws PropertyVetoException {
			 PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, new Integer(oldValue), new Integer(newValue));
			 fireVetoableChange(event);
		}
	 
		/**
		  * Report a bound vetoable propery update to any registered listeners.
		  */ 
		@Override
		public void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException { 			PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue); 			fireVetoableChange(event);
		}
		/**
		 * Model Change Listener Methods
		 */
	
		/**
		 * Delegate a model change event to the switch type, if defined, and then
		 * report it to any registered listeners.
		 */
		@Override
		public void fireModelChange(ModelChangeEvent event) {
			// Same order as property changes: the switch type first, then the listeners.
			if (isSwitchTypeDefined())
				getSwitchType().modelChange(event);
			super.fireModelChange(event);
		}
	
		/**
		 * Report a model change with the given name.
		 */
		@Override
		public void fireModelChange(String modelChangeName) {
			ModelChangeEvent event = new ModelChangeEvent(this, modelChangeName);
			fireModelChange(event);
		}
	
		/**
		 * Report a model change with the given name and value.
		 */
		@Override
		public void fireModelChange(String modelChangeName, Object value) {
			ModelChangeEvent event = new ModelChangeEvent(this, modelChangeName, value);
			fireModelChange(event);
		}
	
		/**
		 * Delegate a vetoable model change event to the switch type, if defined, and then
		 * report it to any registered listeners.
		 */		
		@Override
		public void fireVetoableModelChange(ModelChangeEvent event) throws ModelChangeVetoException {
			 // A veto from the switch type stops the event before the listeners are notified.
			 if (isSwitchTypeDefined()) {
				 getSwitchType().vetoableModelChange(event);
			 }
			 super.fireVetoableModelChange(event);
		}
	
		/**
		 * Report a vetoable model change with the given name.
		 */
		@Override
		public void fireVetoableModelChange(String modelChangeName) throws ModelChangeVetoException {
			ModelChangeEvent event = new ModelChangeEvent(this, modelChangeName);
			fireVetoableModelChange(event);
		}
	
		/**
		 * Report a vetoable model change with the given name and value.
		 */
		@Override
		public void fireVetoableModelChange(String modelChangeName, Object value) throws ModelChangeVetoException {
			ModelChangeEvent event = new ModelChangeEvent(this, modelChangeName, value);
			fireVetoableModelChange(event);
		}
	
	/**
	 * getSwitchType is called once here and again to deliver the event, so it should return the
	 * same object both times.
	 */
	private boolean isSwitchTypeDefined() {
		return getSwitchType() != null;
	}
}
