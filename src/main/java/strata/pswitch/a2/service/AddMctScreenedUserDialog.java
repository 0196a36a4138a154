/*
 * Modal dialog that collects one user name and, on OK, hands it to the owning detail panel, then
 * asks that panel to reload its screened users for the given switch key. Construction registers
 * the dialog for localisation, builds a label and a typed text field, lays them out with the
 * inherited buttons panel and status bar, and then sets the OK button state. A caret listener on
 * the field re-evaluates OK after edits, so OK follows whether the field holds text. Both buttons
 * share one lazily created action listener. A failed add reports a message, logs it and leaves the
 * dialog open, while a successful add disposes it.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

public class AddMctScreenedUserDialog
    extends FrameworkDialog
{
    //~ Instance Variables
    JLabel lblUserName;
    PropTypeTextField txfUserName;
    MaliciousCallTraceServiceDetailPanel mctToolDetailPanel;
    Integer pkSwitch;
    /**
     * When true, MyActionListener returns at once and ignores the event.
     */
    private boolean actionPerforming = false;
    private MyActionListener myActionListener;

    /**
     * Creates an <code>AddMctScreenedUserDialog</code> instance.
     *
     * @param mctToolDetailPanel panel that receives the new screened user
     * @param pkSwitch switch key used to refresh the screened users list
     */
    public AddMctScreenedUserDialog(
        final MaliciousCallTraceServiceDetailPanel mctToolDetailPanel,
        final Integer pkSwitch)
    {
        super(Framework.getC3C().getMainFrame(), true);
        this.mctToolDetailPanel = mctToolDetailPanel;
        this.pkSwitch = pkSwitch;
        // init runs last, so the panel and switch key are stored before any button can fire.
        init();
    }

    public void init()
    {
        I18NManager.register(this, "frame", this);

        setResizable(false);

        JPanel mainPanel = new JPanel(new BorderLayout());

        //body

        JPanel topPanel = new JPanel(new GridBagLayout());

        lblUserName = new JLabel(ResourceManager.getString(this, "lblUserName"));
        txfUserName = new PropTypeTextField(24, "MCT_SCREENED_USER_TYPE");

        // Caret updates fire as the text changes, which keeps the OK state in step with the field
        // contents.
        txfUserName.addCaretListener(new MyCaretListener());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        topPanel.add(lblUserName, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        topPanel.add(txfUserName, gbc);

        //      Add Main Panels to the main panel of the dialog
        mainPanel.add(topPanel, BorderLayout.CENTER);
        // getButtonsPanel enables OK unconditionally; the processButtonState call at the end of
        // init then sets OK from the field's actual text, which is empty at first.
        mainPanel.add(getButtonsPanel(), BorderLayout.SOUTH);

        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        this.getContentPane().add(getStatusBar(), java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog to its contents before setDialogLocation places it, so the
        // placement uses the final size.
        pack();
        setDialogLocation();

        processButtonState();
    }

    protected JPanel getButtonsPanel()
    {
        register(btnOk, "btnOk");
        btnOk.addActionListener(getActionListener());

        register(btnCancel, "btnCancel");
        btnCancel.addActionListener(getActionListener());

        // Pressing Enter in the dialog activates OK through the root pane.
        getRootPane().setDefaultButton(btnOk);

        btnOk.setEnabled(true);

        //  Gather the buttons together for positioning
        return super.getButtonsPanel();
    }
  
   private class MyCaretListener implements CaretListener
    {

		public void caretUpdate(CaretEvent event) {

			processButtonState();
		}
    }
 
	private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event) 
        {
            if(actionPerforming == true) return;

            Object source = event.getSource();

           if (source == btnOk) 
           {                
                // Busy state and status text are set before the panel calls and are always cleared
                // in the finally block, whether the add succeeds or throws.
                setWindowBusy(true);
                setStatusText("dxxxxxx....");
 
               try 
                {

                    // The add, the refresh and dispose run in this order; if the add throws, the
                    // refresh and dispose are skipped and the dialog stays open with its text
                    // intact.
                    mctToolDetailPanel.addMctScreenedUser(txfUserName.getText());
                    mctToolDetailPanel.updateScreenedUsersList(pkSwitch);                        
                    dispose();
                } 
                catch (RemoteException re)
                {
                    // A RemoteException produces a provisioning message that carries the exception
                    // text; any other exception produces a generic job error. Both are logged.
                    Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {re.getMessage()}));
                    Log.error(re);
                }                
                catch (Exception e) 
                {
                    Display.message(new SystemMessage("GEN_JOB_ERROR"));
                    Log.error(e);
                } 
             finally 
                {
                    setWindowBusy(false);
                    clearStatusBar();
                }                       
           } 
           else if (source == btnCancel) 
           {
                dispose();
           } 
           else if (source == txfUserName ) 
           {
                processButtonState();
           } 
        }
    }
    
    private void processButtonState()
    {
    
         // What counts as empty here is decided by StringUtil.isEmpty; an empty field disables OK,
         // and any other text enables it.
         if(StringUtil.isEmpty(txfUserName.getText()))
         {
        	 btnOk.setEnabled(false);
         }          
        else
         {
         	 btnOk.setEnabled(true);
         }
    }

    //Listeners
    private ActionListener getActionListener()
    {
        // The listener is created on first use and reused, so OK and Cancel share one instance.
        if (myActionListener == null)
        {
            myActionListener = new MyActionListener();
        }

        return myActionListener;
    }
    
}
