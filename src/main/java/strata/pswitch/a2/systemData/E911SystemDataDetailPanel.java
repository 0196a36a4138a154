/*
 * Detail panel for E911 system data, built as two tabs. The system parameters tab holds an exact
 * match check box, plus a user ID to ELIN check box only when isUserIdToElinSupported approves the
 * switch. The emergency number tab holds a validated number field and an alias list that users can
 * edit. Check box clicks enable the parent's save button, and caret moves in the number field
 * enable or disable it depending on whether the number is valid. Choosing a tab refreshes the
 * parent and shows its system data list on every tab except the first. userIdToElinCheckBox can
 * stay null, so any code that touches it must check for that first.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import strata.common.bo.SwitchSummary;
import strata.common.gui.PropTypeTextField;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.A2SwitchType;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

public class E911SystemDataDetailPanel extends SystemDataDetailPanel implements ActionListener, ChangeListener
{
    private JTabbedPane tabPane;

    private JPanel emergencyNumberInfoPanel;
    private JLabel lblEmergencyNumber;
    protected PropTypeTextField txtEmergencyNumber;
    private JLabel lblEmergencyAlias;
    protected JTextField txtEmergencyAlias;
    private JButton btnAdd;
    private JButton btnDelete;
    protected JList emergencyAliasList;
    private JScrollPane scrollingEmergencyAliasList;

    protected JPanel pnlSystemParam;
    protected JCheckBox exactMatchCheckBox;
    protected JCheckBox userIdToElinCheckBox;
    /**
     * Set as a side effect each time isUserIdToElinSupported runs.
     */
    private SwitchSummary switchSummary;

    public E911SystemDataDetailPanel( SystemDataExplorerPanel parent )
    {
        super( parent );
    }

    /**
     * Clears the panel's text fields, check boxes and emergency alias list.
     */
    public void clearPanel()
    {
        super.clearPanel();
        txtEmergencyNumber.setEnabled(true);
        txtEmergencyNumber.setText( null );
        txtEmergencyAlias.setText( null );
        exactMatchCheckBox.setSelected(false);
        // Null when the switch does not support user ID to ELIN, because createSystemDataTab
        // creates this box only in that case.
        if(userIdToElinCheckBox != null)
            userIdToElinCheckBox.setSelected(false);
        // Clear emergency alias list
        DefaultListModel model = (DefaultListModel)emergencyAliasList.getModel();
        model.clear();
    }

    /**
     * Builds the tabbed pane and lays out the panel.
     */
    protected void init()
    {
        super.init();

        // Set up tabbed pane

        tabPane = new JTabbedPane();

        // Tab order matters: the system parameters tab becomes index 0 and the emergency number
        // tab index 1, and stateChanged treats index 0 as the system tab.
        createSystemDataTab(tabPane);
        createEmergencyNumberTab( tabPane );

        // Lay out the panel

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets( 3, 3, 3, 3 );

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        // BOTH replaces the NONE set above. Together with weights of 1.0 it lets the tab pane fill
        // the whole panel.
        gbc.fill = GridBagConstraints.BOTH;
        this.add( tabPane, gbc );

        // The listener is added after the tabs exist, so adding the first tab, which selects it,
        // does not call stateChanged during init.
        tabPane.addChangeListener( this );
    }

    /**
     * Returns this panel's tab pane.
     */
    public JTabbedPane getTabPane()
    {
        return tabPane;
    }

    private void createSystemDataTab( JTabbedPane tabPane )
    {       
        pnlSystemParam = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        // Three columns and three rows. Column 1 takes the spare width, and the trailing
        // Double.MIN_VALUE weights hand any remaining space to the empty last column and row.
        layout.columnWidths = new int[] { 0, 0, 0 };
        layout.rowHeights = new int[] { 0, 0, 0 };
        layout.columnWeights = new double[]
        { 0.0, 1.0, Double.MIN_VALUE };
        layout.rowWeights = new double[]
        { 0.0, 0.0, Double.MIN_VALUE };
        pnlSystemParam.setLayout( layout );
        JLabel lblSystemParam = new JLabel( ResourceManager.getString( this, "lblSystemParam" ) );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets( 3, 3, 3, 3 );
        gbc.gridx = 0;
        gbc.gridy = 0;
        pnlSystemParam.add( lblSystemParam, gbc );

        // One listener is shared by both check boxes; any click enables saving.
        ActionListener saveActionListener = e -> parent.setSaveButton( true );
        exactMatchCheckBox = new JCheckBox();
        exactMatchCheckBox.addActionListener( saveActionListener );
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnlSystemParam.add( exactMatchCheckBox, gbc );
        // Looks up the switch summary while the tab is being built, so the second check box exists
        // only if the switch qualifies at init time.
        if(isUserIdToElinSupported(parent.pkSwitch)) {
        	JLabel lblUserIdToElin = new JLabel( ResourceManager.getString( this, "lblUserIdToElin" ) );
        	gbc.gridx = 0;
        	gbc.gridy = 1;
        	pnlSystemParam.add( lblUserIdToElin, gbc );
        	userIdToElinCheckBox = new JCheckBox();
        	userIdToElinCheckBox.addActionListener( saveActionListener );
        	gbc.gridx = 1;
        	gbc.gridy = 1;
        	pnlSystemParam.add( userIdToElinCheckBox, gbc );
        }
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // gridy++ places the filler in row 1 when there is no ELIN row (0 becomes 1) and in row 2
        // when there is one (1 becomes 2). gridx is still 1 in both cases.
        gbc.gridy++;
        pnlSystemParam.add( new JLabel( "" ), gbc );        
        
        tabPane.addTab( ResourceManager.getString( this, "systemParamTitle" ), pnlSystemParam );       
    }
    
    private void createEmergencyNumberTab( JTabbedPane tabPane )
    {

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets( 3, 3, 3, 3 );

        emergencyNumberInfoPanel = new JPanel();

        emergencyNumberInfoPanel.setLayout( new GridBagLayout() );
        emergencyNumberInfoPanel.setBorder( BorderFactory.createEmptyBorder() );
        lblEmergencyNumber = new JLabel( ResourceManager.getString( this, "lblEmergencyNumber" ) );
        lblEmergencyAlias = new JLabel( ResourceManager.getString( this, "lblEmergencyAlias" ) );

        // 24 columns wide. Its property type is the one isValidValue checks, and only this field
        // has a caret listener, which drives the save button.
        txtEmergencyNumber = new PropTypeTextField( 24, "EMERGENCY_NUMBER" );
        txtEmergencyNumber.addCaretListener( this );

        // One column wide, but the HORIZONTAL fill and weight of 1.0 used when it is added stretch
        // it. Its property type is not checked when an alias is added.
        txtEmergencyAlias = new PropTypeTextField( 1, "BOUNDED_STRING_1_60" );

        btnAdd = new JButton( ResourceManager.getString( this, "btnAdd" ) );
        btnDelete = new JButton( ResourceManager.getString( this, "btnDelete" ) );
        // Both buttons send their events to actionPerformed, which tells them apart by the event
        // source.
        btnDelete.addActionListener( this );
        DefaultListModel<String> model = new DefaultListModel<String>();
        emergencyAliasList = new JList<String>( model );
        // Multiple selection lets a single delete remove several aliases.
        emergencyAliasList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        scrollingEmergencyAliasList = new JScrollPane( emergencyAliasList );

        // ROW 1

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        emergencyNumberInfoPanel.add( lblEmergencyNumber, gbc );

        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Spans columns 1 and 2, so it lines up with the alias field plus the add button in the
        // row below.
        gbc.gridwidth = 2;
        gbc.gridx = 1;
        gbc.gridy = 0;
        emergencyNumberInfoPanel.add( txtEmergencyNumber, gbc );

        // ROW 2

        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 1;
        emergencyNumberInfoPanel.add( lblEmergencyAlias, gbc );

        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        emergencyNumberInfoPanel.add( txtEmergencyAlias, gbc );

        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        btnAdd.addActionListener( this );
        gbc.gridx = 2;
        gbc.gridy = 1;
        emergencyNumberInfoPanel.add( btnAdd, gbc );

        // ROW 3

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 1;
        gbc.gridy = 2;
        // The alias list sits in column 1 of row 2 and takes all spare height, leaving the delete
        // button to its right.
        emergencyNumberInfoPanel.add( scrollingEmergencyAliasList, gbc );

        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 2;
        emergencyNumberInfoPanel.add( btnDelete, gbc );

        tabPane.addTab( ResourceManager.getString( this, "emergencyNumberTitle" ), emergencyNumberInfoPanel );
    }
    
    /**
     * Event handler for button pushes.
     */
    public void actionPerformed( ActionEvent e )
    {
        if( e.getSource() == btnDelete )
        {
            // Remove emergency aliases from display
            DefaultListModel model = (DefaultListModel)emergencyAliasList.getModel();
            // getSelectedIndices returns indices in ascending order. For a selection of {1,3},
            // removing 3 and then 1 keeps both indices valid, whereas removing 1 first would shift
            // the item at 3 down to 2.
            int[] selectedIndexArray = emergencyAliasList.getSelectedIndices();

            // Remove entries in reverse order to prevent the model from renumbering entries
            for( int i = selectedIndexArray.length - 1; i >= 0; --i )
            {
                model.removeElementAt( selectedIndexArray[i] );
            }

            // After a delete the selection moves to the first remaining alias; an emptied list
            // keeps no selection.
            if( model.getSize() > 0 )
            {
                emergencyAliasList.setSelectedIndex( 0 );
            }
        }

        if( e.getSource() == btnAdd )
        {
            DefaultListModel model = (DefaultListModel)emergencyAliasList.getModel();
            String emergencyAlias = txtEmergencyAlias.getText();
            // Strip leading and trailing blanks
            emergencyAlias = emergencyAlias.trim();
            if( !emergencyAlias.isEmpty() )
            {
                // Collapse multiple whitespace characters to single blanks
                emergencyAlias = emergencyAlias.replaceAll( "\\s+", " " );
                
                /*
                 * Add the emergency alias as long as it is different from what's
                 * currently in the list.
                 */
                if( !model.contains( emergencyAlias ) )
                {
                    model.addElement( emergencyAlias );
                }
            }
        }
    }

    /**
     * JTextField listener method; called when there's a change
     * in the caret (cursor position) in the textfield.
     * <p/>
     * Enables the save button only while the emergency number is valid.
     */
    public void caretUpdate( CaretEvent e )
    {
        // The parent class handles the caret event first; this only decides the save button for
        // the number field.
        super.caretUpdate( e );

        Object source = e.getSource();
        if( source == txtEmergencyNumber )
        {
            if( isValidValue( txtEmergencyNumber ) )
            {
                parent.setSaveButton( true );
            }
            else
            {
                parent.setSaveButton( false );
            }
        }
    }

    /**
     * Returns false for empty text and for any value the field's property type rejects with a
     * PropertyTypeException. When there is no property type, any text that is not empty counts as
     * valid.
     */
    private boolean isValidValue( PropTypeTextField propTypeTextField )
    {
        String value = propTypeTextField.getText();
        PropertyType propertyType = propTypeTextField.getPropertyType();

        if( value.isEmpty() ) return false;

        if( propertyType != null )
        {
            try
            {
                propertyType.validateValue( value, null );
            }
            catch( PropertyTypeException e )
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the entered emergency number as the feature name.
     */
    public String getFeatureXLAName()
    {
        // Returns the raw field text without checking it through isValidValue.
        return txtEmergencyNumber.getText();
    }
    
    /**
     * Called when a tab is selected; refreshes the parent and shows its
     * system data list for every tab but the first.
     */
    public void stateChanged(ChangeEvent e)
    {
    	// The parent refreshes before the list's visibility is set.
    	parent.refresh();
    	//Hide the scroll panel for the tab, if it is the first tab, else Make it visible
    	Integer selectedTab = tabPane.getSelectedIndex();
    	// Index 0 is the system parameters tab, so the list is hidden there. With no tab selected
    	// the index is -1, which shows the list.
    	if (selectedTab == 0)
    	{
    		parent.scrollingSystemDataList.setVisible(false);
    	}
    	else
    	{
    		parent.scrollingSystemDataList.setVisible(true);
    	}
    }
    
    /**
     * Fetches the switch summary, keeps it in switchSummary, and reports whether the switch's
     * version passes A2SwitchType's version check.
     */
    protected boolean isUserIdToElinSupported(Integer pkSwitch) {
        switchSummary = SwitchManager.getSwitchManager().getSwitchSummary( pkSwitch ); 
        return A2SwitchType.isVersion21_0_20_0OrLater(switchSummary);
    }
}
