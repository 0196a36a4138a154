/*
 * Provides the detail form for core services session manager profiles: a profile name, a choice of
 * SESM, an alias limited to 6 characters and a URL limited to 50. The save button is enabled once
 * the name is non-empty and an SESM is selected, and this is judged on caret moves and on combo
 * actions. Clearing the panel reloads the SESM list from the server through a foxtrot worker and
 * then leaves nothing selected.
 */
package strata.pswitch.a2.serviceProfile;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;

import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;

public class CoreServicesSessionManagerDetailPanel extends ServiceProfileDetailPanel implements ActionListener
{
   JTableComboBox cboSesm;
   JLimitedTextField txfAlias, txfURL;

   public CoreServicesSessionManagerDetailPanel(ServiceProfileExplorerPanel panel)
   {
      super(panel);
   }

   protected void init()
   {
      super.init();

      setLayout(new GridBagLayout());

      JLabel lblSESM = new JLabel(ResourceManager.getString(this, "lblSESM"));
      JLabel lblAlias = new JLabel(ResourceManager.getString(this, "lblAlias"));
      JLabel lblURL = new JLabel(ResourceManager.getString(this, "lblURL"));

      GridBagConstraints gbc = new GridBagConstraints();

      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(3,3,3,3);

      gbc.fill = GridBagConstraints.NONE;
      gbc.gridx = 0; gbc.gridy = 0;
      add(lblProfileName, gbc);

      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 1; gbc.gridy = 0;
      add(txfProfileName, gbc);

      gbc.fill = GridBagConstraints.NONE;
      // The SESM, alias and URL rows start at 4, which leaves rows 1 to 3 without components in
      // this panel.
      gbc.gridx = 0; gbc.gridy = 4;
      add(lblSESM, gbc);

      gbc.gridx = 1; gbc.gridy = 4;
      cboSesm = new JTableComboBox();
      cboSesm.setColumnWidths(new int[]{150});
      cboSesm.addActionListener(this);
      add(cboSesm, gbc);

      gbc.gridx = 0; gbc.gridy = 5;
      add(lblAlias, gbc);

      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 1; gbc.gridy = 5;
      txfAlias = new JLimitedTextField(6);
      add(txfAlias, gbc);

      gbc.gridx = 0; gbc.gridy = 6;
      add(lblURL, gbc);

      // Only the URL cell gets extra weight, so surplus space goes to the last row and column, and
      // the earlier fields stay packed toward the top left.
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.gridx = 1; gbc.gridy = 6;
      txfURL = new JLimitedTextField(50);
      add(txfURL, gbc);
   }

   public void clearPanel()
   {
      super.clearPanel();
      loadSesmComboBox();
      // After reloading, no SESM is selected, so the user must pick one before saving.
      cboSesm.setSelectedIndex(-1);
      cboSesm.setEnabled(true);
      txfAlias.setText(null);
      txfURL.setText(null);
   }

   /**
    * Enables saving when both a name and an SESM are present, but disables it only when the name
    * field itself becomes empty. For example, with name A and no SESM selected, the button keeps
    * whatever state it had.
    */
   public void caretUpdate(CaretEvent e)
   {
      Object source = e.getSource();

      if (!txfProfileName.getText().isEmpty() &&
         cboSesm.getSelectedIndex() > -1)
      {
         parent.setSaveButton(true);
      }
      else if (source == txfProfileName && txfProfileName.getText().isEmpty())
      {
         parent.setSaveButton(false);
      }
   }

   public void actionPerformed(ActionEvent ae)
   {
      if (ae.getSource() == cboSesm)
      {
         // Saving requires both a selected SESM and a profile name
         if (cboSesm.getSelectedIndex() > -1 &&
            !txfProfileName.getText().isEmpty())
         {
            parent.setSaveButton(true);
         }
         else
         {
            parent.setSaveButton(false);
         }
      }
   }

   /**
    * Worker.post runs the task away from the event thread while this call waits for its result. A
    * RemoteException inside the task is logged and yields an empty list, which empties the combo.
    * Any other failure is logged and leaves the combo as it was.
    */
   private void loadSesmComboBox()
   {
      String[] availableSesms = new String[0];
      try
      {
         availableSesms = (String[]) Worker.post(new Task()
         {
            public String[] run() throws Exception
            {
               String[] _availableSesms = new String[0];
               try
               {
                  _availableSesms = OPIManager.getService().getSESMsWithoutProfilesAssigned(parent.pkSwitch);
               }
               catch (RemoteException e)
               {
                  Log.error(e, "Error reading SESMs from server.");
               }
               return _availableSesms;
            }
         });
         loadSesmComboBox(availableSesms);
      }
      catch (Exception e)
      {
         Log.error(e, "Error getting Sesms");
      }      
   }
   
   public void loadSesmComboBox(String[] contents)
   {
      // Existing items are removed first, so repeated clears do not pile up duplicate entries.
      cboSesm.removeAllItems();
      for (String sesm : contents)
      {
         cboSesm.addItem(sesm);
      }
   }


}
