/*
 * Asks the user to pick a customer before a new subscriber is created. The OK button stays
 * disabled until the customer combo box holds a selection. Choosing OK opens a subscriber property
 * sheet for that customer in the framework's view manager and closes the dialog, while Cancel
 * records the cancellation and closes it. One action listener handles the combo box and both
 * buttons, and a caret listener re-checks the OK state as the user types into the combo box.
 */
package strata.subscriber.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.UpdateInterface;
import strata.util.NumberUtil;

public class NewSubscriberDialog extends FrameworkDialog
{
   private JPanel    pnlSubsOptions;
   private PropTypeComboBox cboCustomer;
   private UpdateInterface notifyObject;
   private NewDlgActionListener actionListener;
   private SubDlgCaretListener caretListener;
   /**
    * Set to true only by the Cancel button; closing through OK leaves it false.
    */
   private boolean cancelled = false;

   public NewSubscriberDialog(UpdateInterface notifyObject)
   {
      // The dialog's owner is the framework's main frame.
      super(Framework.getC3C().getMainFrame(), true);
      this.notifyObject = notifyObject;
      init();
   }

   public void init()
   {
      setResizable(false);
      I18NManager.register(this, "frame", this);
      JPanel pnlMain = new JPanel(new BorderLayout());
      JPanel pnlSubOptWrapper = new JPanel(new BorderLayout());
      pnlSubOptWrapper.add(getSubOptionsPanel(), BorderLayout.CENTER);
      pnlSubOptWrapper.setBorder(BorderFactory.createEmptyBorder(15,15, 15, 15));
      pnlMain.add(pnlSubOptWrapper, BorderLayout.NORTH);
      // This must run after getSubOptionsPanel on the line above, because createSubOptionsPanel
      // creates actionListener, which getButtonsPanel attaches to OK and Cancel; in the reverse
      // order the buttons would be wired with a still-null listener.
      pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);

      getContentPane().add(pnlMain, BorderLayout.NORTH);
      getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
      
      pack();
      //disable the ok button until a customer is selected
      getOKButton().setEnabled(false);
      
      setDialogLocation();
   }
   private JPanel getSubOptionsPanel()
   {
     if(pnlSubsOptions == null)
         createSubOptionsPanel();
      return  pnlSubsOptions;
   }
   private void createSubOptionsPanel()
   {
      
      pnlSubsOptions = new JPanel(new GridBagLayout());
      JLabel lblCustomer = new JLabel();

      register(lblCustomer, "lblCustomer");
      register(this.getOKButton(), "btnOK");
      register(this.getCancelButton(), "btnCancel");

      this.actionListener = new NewDlgActionListener();
      this.caretListener = new SubDlgCaretListener();

      // The action listener catches selection changes and the caret listener catches typing into
      // the combo's editor, and both re-run processButtonStates.
      cboCustomer = new PropTypeComboBox(1,"CUSTOMER");
      cboCustomer.setColumnWidths(new int[] { 0, 160 });
      cboCustomer.addActionListener(actionListener);
      cboCustomer.addCaretListener(caretListener);
      // Starts with nothing selected, so the disabled OK button set in init matches the empty
      // combo.
      cboCustomer.setSelectedIndex(-1);

      lblCustomer.setLabelFor(cboCustomer);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(2, 2, 2, 2);

      pnlSubsOptions.add(lblCustomer,gbc);

      gbc.gridx = 1;

      pnlSubsOptions.add(cboCustomer,gbc);
      cboCustomer.setSelectedIndex(-1);

      gbc.gridy = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 0;
      gbc.weighty = 1;
      pnlSubsOptions.add(new JLabel(),gbc);

      pnlSubsOptions.setBorder(BorderFactory.createTitledBorder(""));
   }    
   protected JPanel getButtonsPanel()
   {
      register(this.getOKButton(), "btnOK");
      register(this.getCancelButton(), "btnCancel");

         getOKButton().addActionListener(actionListener);
         getCancelButton().addActionListener(actionListener);
         return super.getButtonsPanel();

   }
   private void processButtonStates()
   {
     // OK is enabled exactly when the combo has a non-null selected item; after
     // setSelectedIndex(-1), getSelectedItem is null and OK is disabled.
     if(cboCustomer.getSelectedItem() != null)
           getOKButton().setEnabled(true);
     else
           getOKButton().setEnabled(false);
       
   }    
   public Integer getPkCustomer()
   {
       // Converts the key value of the selected combo entry to an Integer; this is the customer
       // handed to the property sheet on OK.
       return NumberUtil.getInteger(cboCustomer.getKeyValue());
   }
   private class NewDlgActionListener implements ActionListener
   {
      public void actionPerformed(ActionEvent ev)
      {	
         Object source = ev.getSource();
         // Events are routed by the identity of their source, since one listener serves the combo
         // box and both buttons.
         if(source == cboCustomer)
             processButtonStates();
         else if(ev.getSource() == getOKButton())
         {
             // The new property sheet is built for the chosen customer and shares notifyObject,
             // its adapter is added to the view manager, and only then is the dialog disposed.
             SubscriberPropertySheet ps = new SubscriberPropertySheet(null,notifyObject,false, getPkCustomer());
             SubscriberPropertySheet.Adapter ad = ps.getAdapter(ps);
             Framework.getViewManager().add(ad);
             NewSubscriberDialog.this.dispose();
         }
         else if (ev.getSource() == getCancelButton())
         {
             // The flag is set before dispose so that a caller reading isCancelled after the
             // dialog closes sees it.
             NewSubscriberDialog.this.cancelled = true;
             NewSubscriberDialog.this.dispose();
         }
      
       
      }
   }
   private class SubDlgCaretListener implements CaretListener
   {
     public void caretUpdate(CaretEvent event)
     {
       processButtonStates();
     }
   }
   public boolean isCancelled()
   {
      return this.cancelled;
   }
}
