/*
 * Builds a Swing property sheet for one configuration group of a switch and stores the group when
 * saved. The header fields are read-only, and the group's feature keys are listed in a table whose
 * definition column can be edited. The constructor records the group and switch summary and loads
 * the switch's button features. init must then run: it builds the header panel and the table,
 * fills the table from the group's feature keys, and only then calls populateScreen to copy the
 * group's values into the fields and lock them. A range combo box scrolls the table to the start
 * of a block of keys. Saving stores the group, fires a change event for its switch, clears the
 * "CFG_GRP" property-type cache and closes the window, or shows the error and stays open.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.SwitchSummary;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.service.event.EventRegistry;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.util.Filter;
import strata.util.ParamSet;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Shows a single configuration group's properties.
 */
public class ConfigurationGroupPropertySheet extends PropertySheet
    implements UpdateSwitchIDInterface
{
    /**
     * Sheet handed in by the creator; it is only stored here.
     */
    SwitchPropertySheet parentToNotify;

   /**
    * The BO for the configuration group to be edited.
    */
    ConfigurationGroup configGroup = null;

   /**
    * The switch's button features, fetched from the SwitchManager.
    */
    Collection featureCollection;
    
    JLabel lblCfgGrpName;
    JLabel lblCpeComponent;
    JLabel lblSwitch;
    JLabel lblRange;
    JLabel lblGrpType;
    JLabel lblDescription;

    JLimitedTextField txfCfgGrpName;
    JNumberTextField txfCpeComponent;
    JLimitedTextField txfSwitch;
    PropTypeComboBox cboSwitch;
    JTableComboBox cboRange;
    PropTypeComboBox cboGrpType;
    JLimitedTextField txfDescription;
    
    SgTable tblCfgGrp = new SgTable();
    ConfigurationGroupTableModel tblMdlCfgGroup;
    
    JPanel pnlCenter;
    
    JScrollPane scrPane;
    
    /**
     * Supplies the switch key for the feature lookup and the switch id shown in the header, so it
     * must be non-null when the constructor runs.
     */
    SwitchSummary switchObjectSummary = null;
   
    public ConfigurationGroupPropertySheet(ConfigurationGroup configGroup,
                                           SwitchSummary switchObjectSummary,
                                           SwitchPropertySheet parentToNotify)
    {
        this.parentToNotify = parentToNotify;
        this.configGroup = configGroup;
        this.switchObjectSummary = switchObjectSummary;

        // Keeps a Feature only when its category is exactly "BUTTON" or "BUTTON-CODE"
        // (case-sensitive); every other category is rejected.
        Filter configGrpFilter = new Filter()
        {   	    
	        public boolean meetsCriteria(Object object)
	        {
	            Feature feat = (Feature) object;
	            String featCat = feat.getFeatureCategory();

		    // The null check must come before equals, or a feature without a category would throw
		    // instead of being rejected.
		    if (featCat == null)
			return false;
	            if(!featCat.equals("BUTTON") &&
                         !featCat.equals("BUTTON-CODE"))
                    {
                        return false;
                    }
                    return true;
                }
            };

            // The lookup runs once, in the constructor, so later changes to the switch's features
            // are not reflected in this sheet.
            featureCollection = SwitchManager.getSwitchManager().
                getFeatureList(switchObjectSummary.getPkSwitch(), configGrpFilter);

       setButtonAlignment("BOTTOM_RIGHT");
    }


    public void init()
    {
        super.init();

        showApply(false);
        setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        TableLayout pnlLayout = new TableLayout();
        pnlLayout.columnSpacing(5);
        pnlLayout.rowSpacing(3);
        JPanel pnlNorth = new JPanel( pnlLayout );
        pnlCenter = new JPanel( new BorderLayout() );

        //Used to give spaces between panels
        pnlNorth.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        // Labels
        lblCfgGrpName = new JLabel();
        lblCpeComponent = new JLabel();
        lblSwitch = new JLabel();
        lblRange = new JLabel();
        lblGrpType = new JLabel();
        lblDescription = new JLabel();

        // Fields
        txfCfgGrpName = new JLimitedTextField("", 10, 8);
        // Digits only, and setMaxCharacters limits the CPE component to a single character.
        txfCpeComponent = new JNumberTextField(2);
        txfCpeComponent.setMaxCharacters(1);
        txfSwitch = new JLimitedTextField("", 15, 15);
        txfSwitch.setEditable(false);
        cboRange = new JTableComboBox();
        // The key column gets width 0, so only the range label is visible in the combo box.
        cboRange.setColumnWidths(new int[] {0, 70});
        // Each item's key is the zero-based index of the first table row in its block; for example
        // "61-90" has key 60, the 61st row.
        cboRange.addItem(new Object[] {new Integer(0), "1-30"});
        cboRange.addItem(new Object[] {new Integer(30), "31-60"});
        cboRange.addItem(new Object[] {new Integer(60), "61-90"});
        cboRange.addItem(new Object[] {new Integer(90), "91-120"});
        cboRange.addItem(new Object[] {new Integer(120), "121-150"});
        cboRange.addItem(new Object[] {new Integer(150), "151-180"});
        cboRange.addItem(new Object[] {new Integer(180), "181-210"});
        cboRange.addItem(new Object[] {new Integer(210), "211-240"});
        cboRange.addItem(new Object[] {new Integer(240), "241-254"});
        // The initial selection is made before the listener is attached, so it does not trigger a
        // scroll while the table is still empty.
        cboRange.setSelectedItemByKey(new Integer(0));
        cboRange.addItemListener(new ConfigGroupItemListener());

        //set the config group types into the combo box
        cboGrpType = new PropTypeComboBox(5, "CFG_GRP_TYPE");
        cboGrpType.setColumnWidths(new int[] {100});

        txfDescription = new JLimitedTextField("", 25, 32);

        // Layout of labels and fields
        pnlNorth.add( "0 0 lwWhH", lblSwitch );
        pnlNorth.add( "1 0 lwWhH", txfSwitch );
        pnlNorth.add( "0 1 lwWhH", lblCfgGrpName );
        pnlNorth.add( "1 1 lwWhH", txfCfgGrpName );
        pnlNorth.add( "0 2 lwWhH", lblCpeComponent );
        pnlNorth.add( "1 2 lwWhH", txfCpeComponent );
        pnlNorth.add( "0 3 lwWhH", lblRange );
        pnlNorth.add( "1 3 lwWhH", cboRange );
        pnlNorth.add( "0 4 lwWhH", lblGrpType );
        pnlNorth.add( "1 4 lwWhH", cboGrpType );
        pnlNorth.add( "0 5 lwWhH", lblDescription );
        pnlNorth.add( "1 5 lwWhH", txfDescription );

        add( pnlNorth, BorderLayout.NORTH );

        scrPane = SgTable.createTableScrollPane(tblCfgGrp);
        scrPane.setPreferredSize(new Dimension(200, 300));
        // viewOnly is false here, so the model leaves the definition column editable even though
        // populateScreen locks every header field.
        setTableData(configGroup.getConfigFeatureKeys(), false);

        pnlCenter.setBorder( BorderFactory.createEmptyBorder( 5, 5, 3, 3 ) );
        pnlCenter.add( scrPane,BorderLayout.CENTER);
        add( pnlCenter, BorderLayout.CENTER );

        // Registration and population run only after every component exists, because both
        // dereference the fields created above.
        registerComponents();

        populateScreen();

        setPreferredSize(new Dimension(500,400));
     }

    /**
     * Registers each label with the base PropertySheet under a key equal to its field name.
     */
    private void registerComponents()
    {
        register("lblCfgGrpName", lblCfgGrpName);
        register("lblCpeComponent", lblCpeComponent);
        register("lblSwitch", lblSwitch);
        register("lblRange", lblRange);
        register("lblGrpType", lblGrpType);
        register("lblDescription", lblDescription);
    }

    /**
     * Lets a caller replace the switch id that populateScreen copied from the switch summary.
     */
    public void setSwitchID(String switchID)
    {
        txfSwitch.setText(switchID);
    }

    public void destroy()
    {
    }

    /**
     * Locks the same set of fields that populateScreen already locks.
     */
    public void setViewOnly()
    {
        txfCfgGrpName.setEditable(false);
        txfCpeComponent.setEditable(false);
        cboRange.setEnabled(false);
        cboGrpType.setEnabled(false);
        txfDescription.setEditable(false);
    }

    private void populateScreen()
   {
       // The switch id starts from the summary; setSwitchID can overwrite it later.
       txfSwitch.setText(switchObjectSummary.getSwitchId());
       txfCfgGrpName.setText(configGroup.getName());
       // String concatenation turns the CPE component into text, so any value type displays
       // without a null check.
       txfCpeComponent.setText("" + configGroup.getCPEComponent());
       cboGrpType.setSelectedItem(configGroup.getGroupTypeCode());
       // A null description leaves the field at its initial empty text.
       if(configGroup.getDescription() != null)
       {
           txfDescription.setText(configGroup.getDescription());
       }

           // Every header field ends read-only or disabled, including the range combo box.
           txfCfgGrpName.setEditable(false);
           txfCpeComponent.setEditable(false);
           cboRange.setEnabled(false);
           cboGrpType.setEnabled(false);
           txfDescription.setEditable(false);
      
   }

    /**
     * Builds a fresh model over the given collection each time, so the table then shows that
     * collection directly.
     */
    private void setTableData(BOCollection modelCol, boolean viewOnly)
    {
        String columnNames[] = {I18NManager.getString(this.getClass(),
                                  "columnHeading.cfgFeatKey"),
                                I18NManager.getString(this.getClass(),
                                  "columnHeading.keyNum"),
                                I18NManager.getString(this.getClass(),
                                  "columnHeading.feature"),
                                I18NManager.getString(this.getClass(),
                                  "columnHeading.action"),
                                I18NManager.getString(this.getClass(),
                                  "columnHeading.definition")};

        tblMdlCfgGroup = new ConfigurationGroupTableModel(columnNames, modelCol, viewOnly);
        tblCfgGrp.setColumnNames(columnNames);
        // Column 0 holds the ConfigurationFeatureKey object itself and is given width 0; the other
        // four widths follow the heading order.
        tblCfgGrp.setColumnWidths(new int [] {0,50,75,100,200,});
        tblCfgGrp.setModel(tblMdlCfgGroup);

        TableColumnModel tcmFeatures = tblCfgGrp.getColumnModel();
        // The last column (index 4, the definition) gets a plain text-field editor; this matches
        // the single column the model reports as editable.
        tcmFeatures.getColumn(tblCfgGrp.getColumnCount()-1).setCellEditor(new DefaultCellEditor(new JTextField()));
    }

    /**
     * Wraps whichever sheet is passed in, not necessarily this one.
     */
    public Adapter getAdapter(ConfigurationGroupPropertySheet cgrpps)
    {
        return new Adapter(cgrpps);
    }

    /**
     * Always reports no changes.
     */
    public boolean isChanged()
    {
        return false;
    }

    public void saveChanges()
    {
        save();
    }

    /**
     * The window is marked busy before storing and unmarked on both the failure path and the
     * success path.
     */
    private void save()
    {
        setWindowBusy(true);
        try
        {
            // The event and cache clearing come after store, so they happen only when store
            // succeeds.
            configGroup.store();

            // fire change
            ParamSet ps = new ParamSet();
            // The event carries the group's switch key as a string under "pkSwitch".
            ps.setParam("pkSwitch", configGroup.pkSwitch.toString());
            EventRegistry.getEventRegistry().fireEvent("strata.sa.configGrpEvent", ps);

            // remove cached values
            PropertyTypeManager.clearCache(5,
                "CFG_GRP");
        }
        catch (BOException e)
        {
            // On failure the message is shown and the method returns early, so the window stays
            // open with its edits intact.
            Display.message( e.getSystemMessage() );
            setWindowBusy( false );
            return;
        }

        // indicate that we are done.
        setWindowBusy(false);
        clearStatusBar();
        // Closing the proxy is the last step and runs only after a successful store.
        getProxy().setClosed(true);
   }


    /**
     * Empty GUIAdapter subclass tied to this sheet type.
     */
    public class Adapter extends GUIAdapter
    {
        public Adapter(ConfigurationGroupPropertySheet cgrpps)
        {
            super(cgrpps);
        }
    }

    private class ConfigGroupItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent ie)
        {
            // A JComboBox selection change fires a DESELECTED event for the old item as well;
            // ignoring it means the table scrolls once, to the new block.
            if(ie.getStateChange() == ItemEvent.DESELECTED)
            {
                return;
            }

            Object source = ie.getSource();
            JComboBox cboSource = null;

            if(source instanceof JComboBox)
            {
                cboSource = (JComboBox)source;
            }

            // cboSource stays null for a non-JComboBox source, so this comparison fails and
            // nothing happens.
            if(cboSource == cboRange)
            {
                // scroll the table to the first row of the selected range
                Integer rowObj = (Integer)cboRange.getSelectedValue(0);
                // Reads the key column of the selected item as a row index; for key 60, the
                // rectangle of row 60 (the 61st row) is taken.
                Rectangle rect = tblCfgGrp.getCellRect(rowObj.intValue(), 0, true);
                JViewport viewport = scrPane.getViewport();

                // Moving the viewport to that rectangle's top-left puts the chosen row at the top
                // of the visible area.
                if(rect != null && viewport != null)
                {
                    viewport.setViewPosition(rect.getLocation());
                }
            }
        }
    }
}
