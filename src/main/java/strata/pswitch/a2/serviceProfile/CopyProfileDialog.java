/*
 * Shows a modal dialog that asks for a new profile name and copies the selected profile under it.
 * The copy goes through a service-profile explorer's delegate or, for system data, through the
 * voice-mail system data delegate. Which explorer was passed to the constructor decides both the
 * rows that init adds and the branch the OK handler takes. One shared action listener serves the
 * OK and Cancel buttons and the name field, and a caret listener rechecks after every edit whether
 * OK may be pressed. After a successful copy, the owning explorer is refreshed and the dialog
 * disposed.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.systemData.SystemDataExplorerPanel;
import strata.pswitch.a2.systemData.VoiceMailSystemDataDelegate;
import strata.util.StringUtil;

public class CopyProfileDialog extends FrameworkDialog
{
   /**
    * Only one of these two explorer references is set, depending on the constructor used. The
    * other stays null, and that null steers init and the OK handler.
    */
   ServiceProfileExplorerPanel switchProfileExplorer;
   SystemDataExplorerPanel switchProfileExplorerSystemData;
   JLabel lblProfileName, lblCopyDomains, lblSesmName;
   JLimitedTextField txfProfileName;
   JCheckBox chkCopyDomains;
   JTableComboBox cboSesm;

   private MyActionListener myActionListener;
   private boolean actionPerforming = false;

   public CopyProfileDialog(ServiceProfileExplorerPanel p)
   {
      // The dialog is modal and owned by the application's main frame, so the copy must finish or
      // be cancelled before the frame takes input again.
      super(Framework.getC3C().getMainFrame(), true);
      switchProfileExplorer = p;
      init();
   }
   
   public CopyProfileDialog(SystemDataExplorerPanel p)
   {
      super(Framework.getC3C().getMainFrame(), true);
      switchProfileExplorerSystemData = p;
      init();
   }
   
   public void init()
   {
      I18NManager.register(this, "frame", this);
      setResizable(false);

      JPanel mainPanel = new JPanel(new BorderLayout());

      JPanel topPanel = new JPanel(new GridBagLayout());
      lblProfileName = new JLabel(ResourceManager.getString(this,"lblProfileName"));
      lblCopyDomains = new JLabel(ResourceManager.getString(this,"lblCopyDomains"));
      lblSesmName = new JLabel(ResourceManager.getString(this,"lblSesmName"));
      txfProfileName = new JLimitedTextField(30);
      txfProfileName.addCaretListener(new MyCaretListener());
      txfProfileName.addActionListener(getActionListener());
      chkCopyDomains = new JCheckBox();
      cboSesm = new JTableComboBox();
      cboSesm.setColumnWidths(new int[]{150});
      
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(10, 10, 10, 10);
      
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridx = 0; gbc.gridy = 0;
      topPanel.add(lblProfileName, gbc);
      
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 1; gbc.gridy = 0;
      topPanel.add(txfProfileName, gbc);
      
      /*
       * Let the user choose a SESM that has no profile assigned yet
       */
      if (switchProfileExplorer != null && switchProfileExplorer.delegate instanceof CoreServicesSessionManagerServiceProfileDelegate)
      {
         gbc.fill = GridBagConstraints.NONE;
         // Rows are added by incrementing gridy. With both optional rows present, the name sits in
         // row 0, the SESM choice in row 1 and the domain checkbox in row 2.
         gbc.gridx = 0; gbc.gridy++;
         topPanel.add(lblSesmName, gbc);
         
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.gridx = 1;
         loadSesmComboBox();
         topPanel.add(cboSesm, gbc);
      }
      
      /*
       * Support Domains with Switch Profiles but not with System Data
       */
      if (switchProfileExplorer != null && switchProfileExplorerSystemData == null && switchProfileExplorer.delegate.isSupportCopyDomain())
      {
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.EAST;
         gbc.gridx = 0; gbc.gridy++;
         topPanel.add(lblCopyDomains, gbc);
         
         gbc.anchor = GridBagConstraints.WEST;
         gbc.gridx = 1;
         topPanel.add(chkCopyDomains, gbc);
      }
      
      /*
       * Domain copying is disabled for AGCF service profiles
       */
      if (switchProfileExplorer != null && switchProfileExplorer.delegate instanceof AgcfServiceProfileDelegate)
      {
         // The checkbox may still be shown but cannot be ticked, so AGCF copies pass false for
         // copying domains.
         chkCopyDomains.setEnabled(false);
      }
      
      mainPanel.add(topPanel, BorderLayout.CENTER);
      mainPanel.add(getButtonsPanel(), BorderLayout.SOUTH);

      getContentPane().add(mainPanel, "Center");
      getContentPane().add(getStatusBar(), "South");

      this.pack();
      setDialogLocation();
      // This runs last, so the OK button that getButtonsPanel enabled starts disabled while the
      // name field is empty.
      processButtonState();
   } // end init

   protected JPanel getButtonsPanel()
   {
      register(btnOk, "btnOk");
      // OK and Cancel share the single listener from getActionListener, which also serves the name
      // field.
      btnOk.addActionListener(getActionListener());

      register(btnCancel, "btnCancel");
      btnCancel.addActionListener(getActionListener());

      getRootPane().setDefaultButton(btnOk);
      btnOk.setEnabled(true);

      return super.getButtonsPanel();
   }

   private class MyActionListener implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         if (actionPerforming)
            return;

         Object source = event.getSource();
         if (source == btnOk)
         {
            try
            {
               // The service-profile explorer takes precedence. System data is copied through the
               // voice-mail delegate, with only the new name and no domain option.
               if (switchProfileExplorer != null)
               {
                  if (switchProfileExplorer.delegate instanceof CoreServicesSessionManagerServiceProfileDelegate)
                  {
                     CoreServicesSessionManagerServiceProfileDelegate delegate = (CoreServicesSessionManagerServiceProfileDelegate) switchProfileExplorer.delegate;
                     // Session manager copies also need the target SESM from the combo. When the
                     // domain checkbox was never added to the layout, it stays unticked and false
                     // is passed.
                     delegate.copyServiceProfile(txfProfileName.getText(), (String) cboSesm.getSelectedValue(0), chkCopyDomains.isSelected());
                  }
                  else
                  {
                     switchProfileExplorer.delegate.copyServiceProfile(txfProfileName.getText(), chkCopyDomains.isSelected());
                  }
                  switchProfileExplorer.refresh();
               }
               else if (switchProfileExplorerSystemData != null)
               {
                  ( (VoiceMailSystemDataDelegate)switchProfileExplorerSystemData.getDelegate()).copySystemProfile(txfProfileName.getText());
                  switchProfileExplorerSystemData.refresh();
               }

               // This point is reached only when the copy raised no exception. On a failure, the
               // message is shown and the dialog stays open with its input, so the user can retry
               // or cancel.
               dispose();
            }
            catch (RemoteException e)
            {
               // Remote failures show the server's message text, while any other exception gets a
               // generic job error.
               Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[]{e.getMessage()}));
               Log.error(e);
            }
            catch (Exception e)
            {
               Display.message(new SystemMessage("GEN_JOB_ERROR"));
               Log.error(e);
            }
         }
         else if (source == btnCancel)
            dispose();
         else if (source == txfProfileName)
            processButtonState();
      }
   }

   private class MyCaretListener implements CaretListener
   {
      public void caretUpdate(CaretEvent event)
      {
         processButtonState();
      }
   }

   /**
    * OK is enabled exactly when StringUtil.isEmpty reports the name as non-empty. The check runs
    * after each caret move and on an action from the name field.
    */
   private void processButtonState()
   {
      // Ensure the profile name is set
      if (StringUtil.isEmpty(txfProfileName.getText()))
      {
         btnOk.setEnabled(false);
      }
      else
      {
         btnOk.setEnabled(true);
      }
   }

   /**
    * The listener is created lazily and cached, so every component registered through this method
    * shares one instance.
    */
   private ActionListener getActionListener()
   {
      if (myActionListener == null)
         myActionListener = new MyActionListener();

      return myActionListener;
   }
   
   /**
    * Fills the combo with the SESMs that have no profile yet on the explorer's switch. The remote
    * call runs synchronously while the dialog is being built, and a RemoteException leaves the
    * combo empty.
    */
   private void loadSesmComboBox()
   {
      String[] availableSesms = new String[0];
      if (switchProfileExplorer != null)
      {
         try
         {
            availableSesms = OPIManager.getService().getSESMsWithoutProfilesAssigned(switchProfileExplorer.pkSwitch);
         }
         catch (RemoteException e)
         {
            // leave the list empty
         }

         for (String sesm : availableSesms)
         {
            cboSesm.addItem(sesm);
         }
      }
   }

}
