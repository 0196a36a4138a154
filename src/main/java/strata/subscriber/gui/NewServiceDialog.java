/*
 * Modal dialog that lets the user choose a new service type for a subscriber. It lists every
 * service definition from PropertyTypeManager, except that SELFCARE, ADDRESS or HSD is left out
 * when the subscriber already has that service. OK is enabled only while a definition is selected.
 * On OK it opens the editor for the chosen code and then disposes itself; Cancel sets the
 * cancelled flag and disposes. init must build the options panel before the buttons panel, because
 * the shared action listener is created in the options panel.
 */
package strata.subscriber.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.cisco.bac.BACHSDServiceDef;
import strata.cisco.bac.BacHsdPropertySheet;
import strata.common.bo.StationAction;
import strata.common.gui.DataDialogListener;
import strata.common.gui.JTableComboBox;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.sa.AddressPropertySheet;
import strata.sa.NewStationDialog;
import strata.sa.StationEditor;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberServiceDef;
import strata.subscriber.selfcare.SelfCarePropertySheet;
import strata.subscriber.selfcare.SelfCarePropertySheetFactory;
import strata.subscriber.selfcare.SelfCareService;

public class NewServiceDialog extends FrameworkDialog implements DataDialogListener
{
  private JPanel pnlSubsOptions;
  private JTableComboBox cboSvcDefs;
  /**
   * init reads this subscriber's existing services to filter the list, so it has to be set before
   * init runs.
   */
  private Subscriber  subscriber;

  private NewDlgActionListener actionListener;
  private SubDlgCaretListener caretListener;

  private boolean cancelled = false;

  public NewServiceDialog()
  {
    this( null);
  }

  public NewServiceDialog( Subscriber subscriber)
  {
    // Parented to the main application frame; true makes the dialog modal.
    super( Framework.getC3C().getMainFrame(), true);
    this.subscriber = subscriber;
    init();
  }

  public void init()
  {
    setResizable( false);
    I18NManager.register( this, "frame", this);

    JPanel pnlMain = new JPanel( new BorderLayout());

    JPanel pnlSubOptWrapper = new JPanel( new BorderLayout());
    pnlSubOptWrapper.add( getSubOptionsPanel(), BorderLayout.CENTER);
    pnlSubOptWrapper.setBorder( BorderFactory.createEmptyBorder( 15, 15, 15, 15));

    pnlMain.add( pnlSubOptWrapper, BorderLayout.NORTH);
    pnlMain.add( getButtonsPanel(), BorderLayout.SOUTH);

    getContentPane().add( pnlMain, BorderLayout.NORTH);
    getContentPane().add( getStatusBar(), BorderLayout.SOUTH);

    pack();

    // Done after pack so that OK starts out disabled until the user picks a definition.
    getOKButton().setEnabled( false);

    setDialogLocation();
  }

  private JPanel getSubOptionsPanel()
  {
    if( pnlSubsOptions == null)
      createSubOptionsPanel();

    return pnlSubsOptions;
  }

  private void createSubOptionsPanel()
  {
    pnlSubsOptions = new JPanel( new GridBagLayout());

    JLabel lblService = new JLabel();

    register( lblService , "lblService");
    register( getOKButton(), "btnOK");
    register( getCancelButton(), "btnCancel");

    // these buttons need to know when to shut off or turn on
    actionListener = new NewDlgActionListener();
    caretListener = new SubDlgCaretListener();

    cboSvcDefs = new JTableComboBox();
    // Each row is [definition, name]. The zero-width first column hides the definition object
    // while the name shows, and the OK handler reads the definition back from column 0.
    cboSvcDefs.setColumnWidths( new int[] { 0, 160});

    Iterator svDefIter = PropertyTypeManager.getSubscriberServiceDefs().iterator();
    while( svDefIter.hasNext())
    {
       SubscriberServiceDef ssDef = (SubscriberServiceDef)svDefIter.next();
       // Skips a single-instance service type when the subscriber already has one. For example, a
       // subscriber with an HSD service under BACHSDServiceDef's package ID will not see HSD
       // offered again.
       if (!(ssDef.getServiceCode().equalsIgnoreCase("SELFCARE") &&
          subscriber.getServices("SELFCARE", SelfCareService.servicePackageID).size() > 0) &&
          !(ssDef.getServiceCode().equalsIgnoreCase("ADDRESS") &&
          subscriber.getServices("ADDRESS", AddressServiceDef.servicePackageID).size() > 0) &&
          !(ssDef.getServiceCode().equalsIgnoreCase("HSD") &&
	  subscriber.getServices("HSD", BACHSDServiceDef.servicePackageID).size() > 0))
      {
         cboSvcDefs.addItem( new Object[] { ssDef, ssDef.getName()});
      }
    }
    cboSvcDefs.addActionListener( actionListener);
    cboSvcDefs.addCaretListener( caretListener);
    // Clears the selection so the dialog opens with nothing chosen. The selection is cleared again
    // after the combo box has been added to the panel.
    cboSvcDefs.setSelectedIndex( -1);
    lblService.setLabelFor( cboSvcDefs);

    // Layout GridBagConstraints
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets( 2, 2, 2, 2);

    pnlSubsOptions.add( lblService, gbc);

    gbc.gridx = 1;
    pnlSubsOptions.add( cboSvcDefs, gbc);

    cboSvcDefs.setSelectedIndex( -1);

    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.weighty = 1;
    // An empty label with vertical weight fills the leftover space below the row.
    pnlSubsOptions.add( new JLabel(), gbc);

    pnlSubsOptions.setBorder( BorderFactory.createTitledBorder( ""));
  }

  protected JPanel getButtonsPanel()
  {
    register( getOKButton(), "btnOK");
    register( getCancelButton(), "btnCancel");

    getOKButton().addActionListener( actionListener);
    getCancelButton().addActionListener( actionListener);

    return super.getButtonsPanel();
  }

  /**
   * Selecting or typing in the combo box updates the button state, so OK is enabled exactly when
   * an item is selected.
   */
  private void processButtonStates()
  {
    if( cboSvcDefs.getSelectedItem() != null)
      getOKButton().setEnabled(true);
    else
      getOKButton().setEnabled( false);
  }

  private class NewDlgActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent ev) {
      Object source = ev.getSource();

      if( source == cboSvcDefs)
        processButtonStates();

      else if( source == getOKButton())
      {
        // Column 0 holds the definition object stored when the row was added. The code is then
        // compared against VOICE, SELFCARE, ADDRESS and HSD; a code matching none of these just
        // closes the dialog.
        SubscriberServiceDef svcDef = (SubscriberServiceDef)cboSvcDefs.getSelectedValue( 0);
        if( svcDef.getServiceCode().equals("VOICE"))
        {
          // Passes this dialog as the owner and the subscriber's customer key to the new-station
          // dialog.
          NewStationDialog nsd = new NewStationDialog( NewServiceDialog.this, subscriber.getPkCustomer(), null, subscriber);
          nsd.setVisible(true);
        }
        else if( svcDef.getServiceCode().equalsIgnoreCase("SELFCARE"))
        {
          SelfCarePropertySheet ps =
              SelfCarePropertySheetFactory.instance().getInstance( subscriber, subscriber.getPkCustomer());
          Framework.getViewManager().add( ps.getAdapter( ps));
        }
        else if( svcDef.getServiceCode().equalsIgnoreCase("ADDRESS"))
        {
          AddressPropertySheet ps =
              new AddressPropertySheet( subscriber, subscriber.getPkCustomer());
          Framework.getViewManager().add( ps.getAdapter( ps));
        }

        else if( svcDef.getServiceCode().equalsIgnoreCase("HSD"))
        {
          BacHsdPropertySheet ps =
              new BacHsdPropertySheet( subscriber, subscriber.getPkCustomer());
          Framework.getViewManager().add( ps.getAdapter( ps));
        }

        NewServiceDialog.this.dispose();
      }

      else if (source == getCancelButton())
      {
        // Lets the caller tell a cancel apart from an OK through isCancelled after the modal
        // dialog returns.
        cancelled = true;
        NewServiceDialog.this.dispose();
      }
    }
  }

  private class SubDlgCaretListener implements CaretListener
  {
    public void caretUpdate( CaretEvent event) {
      processButtonStates();
    }
  }

  public boolean isCancelled()
  {
    return cancelled;
  }

  public Subscriber getSubscriber()
  {
    return subscriber;
  }

  public void setSubscriber( Subscriber subscriber)
  {
    this.subscriber = subscriber;
  }

  /**
   * Reacts only to a List, and uses only its first element, which must be a StationAction. That
   * action is opened in a StationEditor view.
   */
  public void setData( Object obj)
  {
    if (obj instanceof List)
    {
      List stationActions = (List)obj;
      StationAction stationAction = (StationAction)stationActions.get(0);

      StationEditor ste = new StationEditor( stationAction, false);
      Framework.getViewManager().add( ste);
    }
  }
}
