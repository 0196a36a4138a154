/*
 * Registers plain and Nonserializing vetoable change listeners on one property of a
 * VetoableChangeDelegate. It checks that removing both leaves hasListeners false, and that a veto
 * from the Nonserializing one reaches the caller of fireVetoableChange.
 */
package strata.util;

import static org.junit.Assert.assertFalse;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import org.junit.Test;

/**
 * VetoableChangeDelegate keeps a bean's vetoable change listeners, Nonserializing ones apart.
 */
public class VetoableChangeDelegateTest
{
    /**
     * Accepts every change, since its vetoableChange never throws.
     */
    private static class Listener implements VetoableChangeListener
    {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
        {
        }
    }

    /**
     * Differs from Listener only by the Nonserializing marker, so any different result comes from
     * how the delegate treats that marker.
     */
    private static class TransientListener extends Listener implements Nonserializing
    {
    }

    @Test
    public void removingBothListenersOfAPropertyLeavesNone()
    {
        VetoableChangeDelegate delegate = new VetoableChangeDelegate("bean");
        Listener listener = new Listener();
        TransientListener transientListener = new TransientListener();
        delegate.addVetoableChangeListener("name", listener);
        delegate.addVetoableChangeListener("name", transientListener);
        delegate.removeVetoableChangeListener("name", transientListener);
        delegate.removeVetoableChangeListener("name", listener);
        assertFalse(delegate.hasListeners("name"));
    }

    @Test(expected = PropertyVetoException.class)
    public void nonserializingListenerOfAPropertyCanVeto() throws Exception
    {
        VetoableChangeDelegate delegate = new VetoableChangeDelegate("bean");
        delegate.addVetoableChangeListener("name", new Listener());
        // The anonymous subclass still implements Nonserializing, and its veto must surface even
        // though a plain listener is also on the property.
        delegate.addVetoableChangeListener("name", new TransientListener()
        {
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
            {
                throw new PropertyVetoException("no", evt);
            }
        });
        delegate.fireVetoableChange("name", "a", "b");
    }
}
