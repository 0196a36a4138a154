/*
 * Delays document-change handling until typing pauses: each edit, if isReadyForUpdate allows it,
 * starts or restarts a one-shot Swing Timer, and performUpdate runs when that timer fires. For
 * example, with a 500 ms delay and edits at 0, 200 and 400 ms, one update runs at about 900 ms.
 * The component is held only weakly, and the timer skips the update once the component has been
 * collected. commitContents runs the update at once, and destroy stops the timer and drops the
 * reference.
 */
package strata.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.UpdateableFrameworkComponent;

public abstract class DynamicDocumentListener implements DocumentListener
{

	/**
	 * A weak reference, so this listener does not keep the component from being collected;
	 * getComponent fails with a null reference after destroy.
	 */
	private WeakReference componentRef; 

	private Timer currTimer; 

	private int timerDelay; 

	// ------------------------------------------------------------

	public DynamicDocumentListener(UpdateableFrameworkComponent component, int timerDelay)
	{
		
		this.componentRef = new WeakReference(component);
		this.timerDelay = timerDelay; 
		
	}

	// ---------------------------------------------------------------------------

	/**
	 * Stops the timer and releases the reference to the component.
	 */
	
	public void destroy()
	{
		
		if (currTimer != null)
		{
			currTimer.stop();
			currTimer = null;
		}
		
		if (componentRef != null)
		{
			componentRef.clear();
			componentRef = null; 
		}
		
	}
	

	// ---------------------------------------------------------------------------

	protected Timer getCurrentTimer()
	{
		return currTimer; 
	}

	// ---------------------------------------------------------------------------

	public UpdateableFrameworkComponent getComponent()
	{
		return (UpdateableFrameworkComponent) componentRef.get(); 
	}
	
	// ---------------------------------------------------------------------------	
	
	/**
	 * A way to manually stop this document listener from waiting
	 * for the timer and just update.
	 */

	public void commitContents()
	{
		
		// A pending timer is stopped first, so the forced update does not also run again when the
		// delay ends.
		if (getCurrentTimer() != null && getCurrentTimer().isRunning())
		{
			getCurrentTimer().stop();						
		}
		
		performUpdate();
		
	}

	// ---------------------------------------------------------------------------
	
	public void insertUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}

	/*
	 *  Note that this method is not invoked for plain text components 
	 */
	public void changedUpdate(DocumentEvent e)
	{

		if (isReadyForUpdate())
		{
			startTimer();
		}

	}

	// --------------------------------------------------------

	private void startTimer()
	{

		// restart resets the countdown, so each new edit pushes the update later by another full
		// timerDelay.
		if (getCurrentTimer() != null)
		{
			getCurrentTimer().restart();
		}
		else 
		{

			currTimer = new Timer( timerDelay,
					new ActionListener() 
			{
				public void actionPerformed(ActionEvent ev)
				{
					
					// Runs on the event dispatch thread, because javax.swing.Timer fires its
					// listeners there.
					if (DynamicDocumentListener.this.componentRef.get() == null)
					{
						stopCurrentTimer();
					}
					else
					{
						performUpdate();
					}
				}
			} );

			// A non-repeating timer fires once per pause in editing.
			currTimer.setRepeats(false);
			currTimer.start();

		}
	}
	
	
	// --------------------------------------------------------

	/**
	 * This is used to externally stop the default timer if it needs to be stopped
	 */
	
	public void stopCurrentTimer()
	{
		if (getCurrentTimer() != null)
		{
			getCurrentTimer().stop();
		}
	}

	// --------------------------------------------------------

	protected abstract boolean isReadyForUpdate();
	
	// --------------------------------------------------------

	protected abstract void performUpdate();

}
