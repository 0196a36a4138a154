package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import strata.c3c.gui.I18NManager;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.DNPropTypeEllipseField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.PropertyTableCellEditor;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.resource.ResourceManager;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Wizard pane that picks the primary station action for an MDN group and edits the MDN feature
 * properties; next() and finish() pass both to the step.
 */
public class MDNPropertiesPanel extends GroupWizardPane
    implements ItemListener
{

   /**
    * Construct this GroupWizardPane, given a JWizard and a GroupWizardStep.
    * @param _jwizard <code>JWizard</code>
    * @param _step the step
    */
   public MDNPropertiesPanel( JWizard _jwizard, Step _step )
   {
      super(_jwizard, _step);
      init();
   }

   private void init()
   {
      // set border & layout
      setBorder(BorderFactory.createEmptyBorder(5,5,10,5));
      JPanel pnlNorth = new JPanel();
      TableLayout loutNorth = new TableLayout();
      loutNorth.rowSpacing(4);
      loutNorth.columnSpacing(4);
      pnlNorth.setLayout( loutNorth );

      // create "Primary feature:" label and combo box
      JLabel   lblPrimary = new JLabel();
      register( thisClass, lblPrimary, "lblPrimary" );
      cboPrimary = new JTableComboBox();
      // Width 0 hides the first column, which holds the StationAction used as the key value;
      // terminal and DN stay visible.
      cboPrimary.setColumnWidths( new int[] { 0, 120, 90 } );

      // populate cboPrimary with ALL station actions
      for (int i = 0; i < getMDNPropertiesStep().getStationActions().size(); i++)
      {
         StationAction stAction = (StationAction)getMDNPropertiesStep().getStationActions().get(i);
         cboPrimary.addItem(new Object[] {stAction, stAction.getTargetStation().getTerminal(), stAction.getDirectoryNumber()});
      }
      // Clears the selection before the listener is attached; the setSelectedIndex(0) at the end
      // of init then fires the first item event.
      cboPrimary.setSelectedIndex(-1);

      // add the cboPrimary and its label to the north panel
      pnlNorth.add(lblPrimary, "0 0 lwWhH");
      pnlNorth.add(cboPrimary, "1 0 lwWhH");

      add(pnlNorth, BorderLayout.NORTH);

      // create the table to show the property names and values
      PrimaryPropertyTableModel tblMdlPP = new PrimaryPropertyTableModel();

      tblPrompts = new PropertyTable(tblMdlPP);
      tblPrompts.setColumnNames(new String[] {"PropertyType",
                                              "PropertyName",
                                              ResourceManager.getString(this, "columnHeading.propName"),
                                              ResourceManager.getString(this, "columnHeading.propValue")});
      tblPrompts.setPropertyTableCellEditor(new GroupPropertyCellEditor(getMDNPropertiesStep().getTargetGroup()));
      // create a feature member to pass in to the property table
      createDummyFeatureMember();
      try
      {
         // PRIMARY defaults to Y; a failure here is ignored so the pane still builds.
         ftMember.setPropertyValue("PRIMARY", "Y");
      }
      catch(Exception e) {}
      tblPrompts.setContainer(ftMember);
      // The PropertyType and PropertyName columns are hidden; only the display name and value
      // columns show.
      tblPrompts.setColumnWidths(new int[] {0,0,100,100});
      JScrollPane scrPane = SgTable.createTableScrollPane(tblPrompts);

      // add the scroll pane to the center panel
      JPanel pnlCenter = new JPanel();
      pnlCenter.setLayout(new BorderLayout());
      pnlCenter.setBorder(BorderFactory.createEmptyBorder(10,0,5,5));
      pnlCenter.add(scrPane, BorderLayout.CENTER);

      add(pnlCenter, BorderLayout.CENTER);

      setStatusBarText(I18NManager.getString(thisClass, "mdnPropertiesText"));

      // add the event listener
      cboPrimary.addItemListener(this);

      // if there are any items, select the first, starting the chain of item events
      if (cboPrimary.getItemCount() > 0)
         cboPrimary.setSelectedIndex(0);
   }

   /**
    * Return the MDNProperties step for this pane.
    * @return <code>MDNPropertiesStep</code> this step
    */
   private MDNPropertiesStep getMDNPropertiesStep()
   {
      return (MDNPropertiesStep)getStep();
   }

   /**
    * Advance to the next pane, if any; otherwise to the finish.
    */
   public WizardPanel next()
   {
      return nextOrFinish("next");
   }

   /**
    * Complete the wizard.
    */
   public WizardPanel finish()
   {
      return nextOrFinish("finish");
   }

   private WizardPanel nextOrFinish( String what )
   {
      MDNPropertiesStep thisStep = getMDNPropertiesStep();
      thisStep.setPrimaryStation(selStAction);
      thisStep.setMDNFeatureMember(ftMember);
      WizardPanel nextPanel;
      if(what.equals("next"))
         nextPanel = createPanel( thisStep.next() );
      else
         nextPanel = createPanel( thisStep.finish() );

      // Lets the key assignment pane return to this pane on Back.
      if(nextPanel instanceof KeyAssignmentPanel)
         ((KeyAssignmentPanel)nextPanel).setPreviousPanel( this );

      return nextPanel;
   }

   /**
    * Listens for changes to the selection of the primary combo box.
    */
   public void itemStateChanged( ItemEvent ie )
   {
      Object source = ie.getSource();

      if (source == cboPrimary)
      {
         Object value = cboPrimary.getKeyValue();
         // Ignores an empty key value and a reselection of the action already chosen (same
         // object), so the table is not rebound needlessly.
         if ( value != null && !value.equals("") && value != selStAction)
         {
            createDummyFeatureMember();
            tblPrompts.setContainer(ftMember);
            selStAction = (StationAction)value;
         }
      }
   }

   /**
    * Enable or disable buttons based on the current state of the pane.
    */
   protected void enableButtons()
   {
      getJWizard().getBackButton().setEnabled( true  );

      // If the user has not opted to add a new DN and there is only one
      // station action, then enable the finish button.
      if( !getMDNPropertiesStep().isNewDNUsed() &&
          getMDNPropertiesStep().getStationActions().size() == 1 )
      {
         getJWizard().getNextButton().setEnabled( false );
         getJWizard().getFinishButton().setEnabled( true );
      }
      else
      {
         getJWizard().getNextButton().setEnabled( true );
         getJWizard().getFinishButton().setEnabled( false );
      }
   }

   /**
    * Creates a dummy MDN FeatureMember from the first key of a station copy,
    * unless one has already been created.
    */
   private void createDummyFeatureMember()
   {
      // The member is built at most once; later calls keep the existing member and any values
      // already edited in the table.
      if (ftMember != null)
         return;

      List stActions = getMDNPropertiesStep().getStationActions();
      StationAction dummyStA;
      Key dummyKey = null;
      Station dummySt = null;

      // The loop does not break, so the last station action whose available station has keys
      // supplies the copy.
      for(int i = 0; i < stActions.size(); i++)
      {
         dummyStA = (StationAction)stActions.get(i);
         if(dummyStA.getAvailableStation().getStationKeys().size() != 0)
            dummySt = dummyStA.getAvailableStation().shallowCopy();
      }

      // If no station has keys, the first station action is used. The station action list must be
      // non-empty here, and the chosen station must hold at least one key for stationKeys.get(0).
      if(dummySt == null)
         dummySt = ((StationAction)stActions.get(0)).getAvailableStation().shallowCopy();

      dummyKey = (Key)dummySt.stationKeys.get(0);

      ftMember = FeatureMember.createFeatureMember(dummyKey,
         new Integer(getMDNPropertiesStep().getTargetGroup().getPKSwitch()), "MDN");
   }

   /**
    * Table model that only allows editing of property values other than
    * PILOT and PRIMARY.
    */
   private class PrimaryPropertyTableModel extends PropertyContainerTableModel
   {
      /**
       * For the value column only and only if not Pilot or Primary.
       */
      public boolean isCellEditable(int row, int col)
      {
         // Only column 3 (the value) is editable; column 2 holds the property name that is checked
         // against PILOT and PRIMARY.
         if(col != 3)
            return false;
         else
         {
            Object value = getValueAt(row,2);
            if(value.equals("PILOT") || value.equals("PRIMARY"))
               return false;
            else
               return true;
         }
      }

      /**
       * Notifies the feature member to recalculate its required properties.
       */
      public void setValueAt(Object value, int row, int column)
      {
         super.setValueAt(value,row,column);
         // Recomputed after every edit so the member's required-property state follows the values
         // just entered.
         ftMember.determineRequiredProperties();
      }
   }

private static class GroupPropertyCellEditor extends PropertyTableCellEditor {

    /**
     * Held weakly so the editor does not keep the group alive; getGroup() returns null once it is
     * collected.
     */
    private WeakReference refToGroup;

    public GroupPropertyCellEditor(Group group)  {
        refToGroup = new WeakReference(group);
    }
    private Group getGroup() { return (Group) refToGroup.get(); }

    /**
     * @param   table        the <code>JTable</code> that is editing
     * @param   propertyValue  the <code>Object</code> stored at the specified
     *                    row and column.
     * @param   isSelected     true if the cell is to be rendered with
     *                    highlighting
     * @param   row      the row of the cell being edited
     * @param   column   the column of the cell being edited
     * @return  the component for editing
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object propertyValue,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
    {
        Component component = super.getTableCellEditorComponent(table, propertyValue, isSelected, row, column);

        // DN fields are scoped to the group's customer, switch and active date; with no group they
        // are left as the base editor built them.
        if(component instanceof DNPropTypeEllipseField &&
                getGroup() != null )
        {
            DNPropTypeEllipseField f = (DNPropTypeEllipseField)component;
            f.setCustomer(new Integer(getGroup().getPKCustomer()));
            f.setPkSwitch(new Integer(getGroup().getPKSwitch()));
            f.setDateTime(getGroup().getActiveDateTime());
        }
        return component;
    }

}

    /**
     * Destroy this object and contained objects.
     */
    public void destroy() {
        super.destroy();
    }


// private members

   private JTableComboBox  cboPrimary;
   private PropertyTable   tblPrompts;
   private StationAction   selStAction;
   private FeatureMember   ftMember;

   private final static Class thisClass = MDNPropertiesPanel.class;
}
