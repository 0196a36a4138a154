/*
 * Dialog that asks for a service provider, customer and switch of one switch type before a new AVS
 * feature is created. init builds the group options panel first, which creates the shared action
 * and caret listeners, and then the button panel, which attaches that action listener to OK and
 * Cancel. A change in any combo runs CustomerSwitchMediator to keep the three choices consistent,
 * and every event rechecks whether OK may be enabled. Callers show the dialog, then read
 * isCancelled and the chosen switch and customer keys.
 */
package strata.avs;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.gui.PropTypeComboBox;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;

public class NewAVSFeatureDialog extends FrameworkDialog
{
  private JPanel                    pnlGroupOptions;
  private PropTypeComboBox          cboSwitch;
  private PropTypeComboBox          cboServProv;
  private PropTypeComboBox          cboCustomer;
  private CustomerSwitchMediator    custSwMediator;
  private NewDlgActionListener      actionListener;
  private GrpDlgCaretListener       caretListener;
  private boolean                   cancelled = false;


  private String switchType;
  /**
   * Creates the dialog for the given switch type.
   */
  public NewAVSFeatureDialog(String switchType)
  {
    // The switch type is stored before init because createGroupOptionsPanel uses it for the switch
    // combo and the mediator.
    super(Framework.getC3C().getMainFrame(), true);
    this.switchType = switchType;
    init();
  }


  /**
   * Build the NewAVSFeatureDialog with the button and status panels.
   */
  public void init()
  {
    setResizable(false);
    I18NManager.register(this, "frame", this);

    JPanel pnlMain = new JPanel(new BorderLayout());

    // GROUP OPTIONS
    JPanel pnlGrpOptWrapper = new JPanel(new BorderLayout());
    // This must come before getButtonsPanel below: it creates actionListener, which
    // getButtonsPanel adds to the OK and Cancel buttons.
    pnlGrpOptWrapper.add(getGroupOptionsPanel(), BorderLayout.CENTER);
    pnlGrpOptWrapper.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    pnlMain.add(pnlGrpOptWrapper, BorderLayout.NORTH);

    // BUTTONS
    pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);

    // DIALOG LAYOUT
    getContentPane().add(pnlMain, BorderLayout.NORTH);
    getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
    pack();
    // OK starts disabled and is turned on only by processButtonStates, once a switch and a
    // customer are chosen.
    getOKButton().setEnabled(false);
    setDialogLocation();
   }



  /**
   * Get the Group Options panel which contains the servProv, customer and switch combo boxes.
   */
  private JPanel getGroupOptionsPanel()
  {
    // The panel is built lazily on the first call; later calls return the same panel.
    if(pnlGroupOptions == null)
      createGroupOptionsPanel();

    return pnlGroupOptions;
  }



  private void createGroupOptionsPanel()
  {
    // layout
    pnlGroupOptions = new JPanel(new GridBagLayout());

    // components
    JLabel lblServProv = new JLabel();
    register(lblServProv, "lblServProv");

    JLabel lblSwitch = new JLabel();
    register(lblSwitch, "lblSwitch");

    JLabel lblCustomer = new JLabel();
    register(lblCustomer, "lblCustomer");

    register(getOKButton(), "btnOK");
    register(getCancelButton(), "btnCancel");

    // listeners
    actionListener = new NewDlgActionListener();
    caretListener = new GrpDlgCaretListener();

    // combo box components
    cboSwitch = new PropTypeComboBox(1, "SWITCH",true,switchType);
    cboSwitch.setColumnWidths(new int[]{0, 60, 0, 100});


    if (cboSwitch.getItemCount() > 0)
      cboSwitch.setSelectedIndex(0);

    // no selected item
    cboSwitch.setSelectedIndex(-1);

    cboSwitch.addActionListener(actionListener);
    cboSwitch.addCaretListener(caretListener);

    cboServProv = new PropTypeComboBox(1, "SERV_PROV");
    cboServProv.setColumnWidths(new int[]{0, 160});
    cboServProv.addActionListener(actionListener);
    cboServProv.addCaretListener(caretListener);
    // Each combo ends set-up with no selection, so the user must choose explicitly and OK stays
    // disabled until then.
    cboServProv.setSelectedIndex(-1);


    cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
    cboCustomer.setColumnWidths(new int[]{0, 160});
    cboCustomer.addActionListener(actionListener);
    cboCustomer.addCaretListener(caretListener);
    cboCustomer.setSelectedIndex(-1);

    // mediator
    custSwMediator = new CustomerSwitchMediator(cboCustomer, cboSwitch, cboServProv);
    // The mediator is limited to the single switch type given to this dialog, for example DMS100
    // from processNew.
    ArrayList swTypes = new ArrayList();
    swTypes.add(switchType);
    custSwMediator.setSwitchTypes(swTypes);

    // associate labels with their combo boxes
    lblServProv.setLabelFor(cboServProv);
    lblSwitch.setLabelFor(cboSwitch);
    lblCustomer.setLabelFor(cboCustomer);


    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(2, 2, 2, 2);

    pnlGroupOptions.add(lblServProv, gbc);
    gbc.gridx = 1;
    pnlGroupOptions.add(cboServProv, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    pnlGroupOptions.add(lblCustomer, gbc);
    gbc.gridx = 1;
    pnlGroupOptions.add(cboCustomer, gbc);
    cboCustomer.setSelectedIndex(-1);


    gbc.gridx = 0;
    gbc.gridy = 2;
    pnlGroupOptions.add(lblSwitch, gbc);
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlGroupOptions.add(cboSwitch, gbc);

    gbc.gridx = 0;
    gbc.weighty = 1.0;
    pnlGroupOptions.add(new JLabel(), gbc);

    pnlGroupOptions.setBorder(BorderFactory.createTitledBorder(""));
  }



  /**
   * Override the super class button panel to register the buttons and listen to them.
   */
  protected JPanel getButtonsPanel()
  {
    // The OK and Cancel buttons are registered here as well as in createGroupOptionsPanel; the
    // listener added is the one that panel created.
    register(getOKButton(), "btnOK");
    register(getCancelButton(), "btnCancel");
    getOKButton().addActionListener(actionListener);
    getCancelButton().addActionListener(actionListener);
    return super.getButtonsPanel();
  }



  /**
   * Never allow OK button to be pushed without a switch and a customer selected.
   */
  private void processButtonStates()
  {
    // The service provider is not required; only a switch and a customer must be selected.
    if (cboSwitch.getSelectedItem() != null && cboCustomer.getSelectedItem() != null )
      getOKButton().setEnabled(true);
    else
      getOKButton().setEnabled(false);
  }


  public Integer getPkSwitch()
  {
    // Converts the key value of the selected switch row with NumberUtil.
    return NumberUtil.getInteger(cboSwitch.getKeyValue());
  }

  public Integer getPkCustomer()
  {
    return NumberUtil.getInteger(cboCustomer.getKeyValue());
  }

  /**
   * Handles all of the action listeners.
   */
  private class NewDlgActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ev)
    {
      // cboSwitch
      if (ev.getSource() == cboSwitch)
      {
        // All three combos run the same mediate call. The null checks cover events fired before
        // the mediator exists, such as the setSelectedIndex calls made during
        // createGroupOptionsPanel.
        if (custSwMediator != null)
          custSwMediator.mediate();
      }

      // cboCustomer
      else if (ev.getSource() == cboCustomer)
      {
        if (custSwMediator != null)
          custSwMediator.mediate();
      }

      // cboServProv
      else if (ev.getSource() == cboServProv)
      {
        if (custSwMediator != null)
          custSwMediator.mediate();
      }

      // OK button
      else if (ev.getSource() == getOKButton())
      {
        // OK only closes the dialog. cancelled stays false, and the caller reads the selection
        // afterwards.
        dispose();
      }

      // Cancel Button
      else if (ev.getSource() == getCancelButton())
      {
        cancelled = true;
        dispose();
      }


      // Runs after every event, including OK and Cancel.
      processButtonStates();
    }
  }


  private class GrpDlgCaretListener implements CaretListener
  {
    public void caretUpdate(CaretEvent event)
    {
      // Typing in a combo's editor also rechecks the OK button.
      processButtonStates();
    }
  }


/**
 * Returns whether the dialog was cancelled.
 *
 * @return true if the cancel button was pushed
 */
  public boolean isCancelled()
  {
    return cancelled;
  }

}
