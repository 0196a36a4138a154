/*
 * Shows a modal, always-on-top progress dialog while a background SwingWorker asks OPIManager
 * whether a feature translation name is unique for a switch, and turns the outcome into a status
 * string. The static validateFeatureTranslation builds the dialog, and its constructor starts the
 * worker and then shows the dialog, which blocks until the dialog is disposed. The worker's done
 * method, or the Cancel button, records the result in two flags that the static method reads after
 * the constructor returns.
 */
package strata.pswitch.a2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CancellationException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;

/**
 * The dialog is used to display message while the translation name is being validated.
 * The user can cancel the validation using this option.
 */

public class ValidateFeatureTranslationDialog extends JDialog 
{
	private Worker      worker      = new Worker();
	private String featureName;
	private Integer pkSwitchFinal;
	/**
	 * Defaults to unique, and only a completed check overwrites it, so a cancelled or failed run
	 * leaves it true and the cancelled flag then decides the status.
	 */
	private boolean isTranslationNameUnique = true;
	private boolean isValidationCancelled = false;
	
	
	protected static final Class thisClass = ValidateFeatureTranslationDialog.class;

	/**
	 * Creates the modal dialog on the main frame, starts the validation and shows the dialog.
	 * 
	 * @param featureName
	 * @param pkSwitchFinal
	 * @param serviceType
	 */	
	private ValidateFeatureTranslationDialog(String featureName, Integer pkSwitchFinal, String serviceType)
    {
		// Modal on the main frame: setVisible(true) at the end of initDialog does not return until
		// the dialog is hidden or disposed.
		super(Framework.getC3C().getMainFrame(), true);
		this.featureName=featureName;
		this.pkSwitchFinal=pkSwitchFinal;
		// Started before the dialog is built so the lookup is already running while the modal
		// display blocks this thread.
		worker.execute();
		initDialog();
	}
	
    /**
     * Initializes the dialog
     */
	private void initDialog()
	{
		setPreferredSize(new Dimension(300, 110));
		this.setTitle(I18NManager.getString(thisClass, "title"));
		JButton btnCancel = new JButton(I18NManager.getString(thisClass, "btnCancel"));
		btnCancel.setHorizontalAlignment(SwingConstants.CENTER);
		
		JLabel message = new JLabel(I18NManager.getString(thisClass, "verifyTransName"));

		JPanel panel = new JPanel();
		panel.add(message);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(btnCancel);
			
		
		// Closing the dialog releases the blocked constructor, and cancel(true) interrupts the
		// lookup so that done() sees a CancellationException and sets the cancelled flag.
		btnCancel.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
                    {
						setVisible(false);	
						dispose();
						worker.cancel(true);
					}
				});
		Container c = this.getContentPane();
		c.setLayout(new BorderLayout());
		c.add(panel, BorderLayout.NORTH);
		c.add(buttonPanel, BorderLayout.SOUTH);
		this.pack();
		this.setLocationRelativeTo(this);
		this.setAlwaysOnTop(true);
		this.setVisible(true);
	}

	public void setTranslationNameUnique (boolean isTranslationNameUnique)
	{
		this.isTranslationNameUnique = isTranslationNameUnique;
	}
	
	public void setValidationCancelled (boolean isValidationCancelled)
	{
		this.isValidationCancelled = isValidationCancelled;
	}
	
	private class Worker extends SwingWorker<Boolean, Void>
	{
	   
		/**
		 * Runs off the event thread; the boolean from OPIManager becomes the worker result that
		 * done() reads with get().
		 */
		protected Boolean doInBackground() throws Exception 
        {
            OPIManager op = OPIManager.getInstance();
            boolean isUnique = op.isFeatureTranslationUnique(featureName, pkSwitchFinal);
			return isUnique;
		}
		
		@Override
		protected void done()
		{
			try 
			{
			    boolean isUnique=get();
			    setTranslationNameUnique(isUnique);
			    setVisible(false);
			    dispose();
			} 
			catch(CancellationException e)
			{
			   // The dialog is not disposed here because the Cancel handler has already closed it.
			   setValidationCancelled(true);
			}
		
			catch (Exception e) 
			{
				// Any other failure, such as an exception from the lookup wrapped by get(), counts
				// as a cancellation and is shown to the user as a generic job error and logged.
				setValidationCancelled(true);
				setVisible(false);
				dispose();
				Display.message(new SystemMessage("GEN_JOB_ERROR"));
				Log.error(e);
			} 
		}
	}
	
	/**
	 * To call this method
	 * ValidateFeatureTranslationDialog.validateFeatureTranslation(featureName, pkSwitch, serviceType);
	 * @param featureName
	 * @param pkSwitchFinal
	 * @param serviceType
	 * @return "UNIQUE", "DUPLICATE" or "CANCELLED"
	 */
	public static String validateFeatureTranslation(String featureName, Integer pkSwitchFinal, String serviceType)
	{
	    String status=null;
	    
		ValidateFeatureTranslationDialog dialog = new ValidateFeatureTranslationDialog(featureName, pkSwitchFinal, serviceType);
		if(dialog.isTranslationNameUnique)
		{
		    status="UNIQUE";
		}
		
		else
		{
		    status="DUPLICATE";
		}
		// Cancelled overrides the uniqueness result, so a failed lookup also yields CANCELLED.
		if (dialog.isValidationCancelled)
		{
		    status="CANCELLED";
		}
		return status;
	}
}
