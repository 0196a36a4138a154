/*
 * Provides a Swing search form for end point groups: a service provider, customer, switch,
 * customer resource profile and group type combo box, plus text fields for group ID, name, member
 * DN, primary DN, end point and description. Action, caret, focus and debounced document listeners
 * re-check after each edit whether any criterion is filled in, and enable the Find button when one
 * is. Find copies the fields into a GroupFindCriteria and runs a GroupFinderThread that fills the
 * parent explorer's table. The actionPerforming flag suppresses events raised while the panel
 * changes its own combo boxes. isApplicableToView tests a group memento against the same stored
 * criteria.
 */
package strata.sa.group;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.GroupActionMemento;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithDuplicates;
import strata.common.gui.PropTypeTextField;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchType;
import strata.sa.FinderPanelFilter;
import strata.util.CustomerSwitchCRPMediator;
import strata.util.NumberUtil;
import strata.util.StringUtil;

/**
 * Search panel that allows to look for end point groups
 */
public class GroupFinderPanel extends FrameworkSubPanel implements DataDialogListener
{
    // GUI Components
	private JScrollPane  mainFinderScrollPane;
	private JPanel pnlSearchLabel;
	private JPanel pnlFindReset;
	private PropTypeComboBox        cboServProv;
    private PropTypeComboBox        cboCustomer;
    private PropTypeComboBox        cboSwitch;
    private PropTypeComboBox        cboGroupType;
    private PropTypeComboBoxWithDuplicates cboCustResourceProfiles;
    private JTextField  txfGroupID;
    private JLabel      lblOE;
    private PropTypeTextField txfOE;
    private JLabel      lblPrimaryDN;
    private JLabel      lblMemberDN;
    private JLimitedTextField txfPrimaryDN;
    private JLimitedTextField txfMemberDN;
    private JTextField  txfDescription;
    private JTextField  txfGroupName;
    private JButton     btnFind;
    private JButton     btnClear;

    // References to auxiliary components used in this class related to this class business activities
    private FinderTxfDocumentListener docListener;
    /**
     * Keeps the customer, switch, service provider and resource profile boxes consistent with each
     * other; every combo box event below passes through its mediate method.
     */
    private CustomerSwitchCRPMediator custSwCRPMediator;


    // Business Objects
    private GroupFindCriteria gfc;
    // Runnable items
    private GroupFinderThread groupFinderThread;

    /**
     * Date the query runs as of; handed to each GroupFinderThread and stays null until
     * setQueryDate receives a non-null value.
     */
    private Date date;
    
    /**
     * Switch type code of the current switch selection, read from column 2 of the switch box.
     */
    private String selectedSwitchType;
    /**
     * Switch type seen on the previous non-SAFARI pass of setUpOEType, used to decide whether the
     * end point text must be cleared.
     */
    private String oldSwitchType;
    
    private FinderPanelFilter finderPanelFilter;
    /**
     * True until a Find succeeds, and set back to true by Clear or a resource profile change;
     * refresh only reruns the search while this is false.
     */
    private boolean clearState = true;
    
    /**
     * Used to indicate to the listener when a programatic update to the components is running.
     */
    private boolean actionPerforming = false;
    /**
     * Kept as fields so that destroy can mark them as inert, because the components still hold
     * references to them afterwards.
     */
    private GroupFinderActionListener actionListener;
    private GroupFinderFocusListener focusListener;
    
    /**
     * Instantiates the group finder panel.
     */
    public GroupFinderPanel(GroupExplorerPanel parent)
    {
        super(parent);
        // Instantiate this object's panel
        setLayout( new BorderLayout() );
        // Order matters: createMainFinderScrollPane builds btnFind and btnClear, which
        // createFindResetPanel then places, so the center pane must be created before the south
        // panel.
        add( createSearchLabelPanel(), BorderLayout.NORTH );
        add( createMainFinderScrollPane(), BorderLayout.CENTER );
        add( createFindResetPanel(), BorderLayout.SOUTH );
        
        // The root pane is usually still null at this point, so this only sets the button's
        // enabled state and not the window's default button.
        processFindButton();
        
        if( cboSwitch.getSelectedIndex() > -1 )
        {
           // Loads the group types when the switch box already holds a selection, for example
           // after the single-switch auto-selection in createMainFinderScrollPane.
           setUpGroupTypes();   
        }
    }

    /**
     * This method initializes pnlSearchLabel
     *
     * @return javax.swing.JPanel
     */
    private JPanel createSearchLabelPanel()
    {
        // Built only once; later calls return the cached panel.
        if(pnlSearchLabel == null)
        {
            JLabel lblSearchForGroups = new JLabel();
            register( "lblSearchForGroups", lblSearchForGroups );
            lblSearchForGroups.setHorizontalAlignment(SwingConstants.CENTER);
            lblSearchForGroups.setHorizontalTextPosition(SwingConstants.RIGHT);
            lblSearchForGroups.setFont( new java.awt.Font("Helvetica",1,12) );
            lblSearchForGroups.setIconTextGap(15);
            lblSearchForGroups.invalidate();
            lblSearchForGroups.revalidate();


            pnlSearchLabel = new JPanel( new BorderLayout() );
            pnlSearchLabel.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
            pnlSearchLabel.add(lblSearchForGroups, BorderLayout.NORTH);
        }
        return pnlSearchLabel;
    }

    /**
     * This method initializes mainFinderScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane createMainFinderScrollPane()
    {
        // Builds all criteria components and their listeners once. Fields that react to Enter get
        // the SelectionActionListener, ID, name and description get the debounced document
        // listener, and the other fields get caret and focus listeners that re-check the Find
        // button right away.
        if(mainFinderScrollPane == null)
        {
        	focusListener = new GroupFinderFocusListener();
            GroupFinderCaretListener caretListener = new GroupFinderCaretListener();
            actionListener = new GroupFinderActionListener();
            SelectionActionListener selActionListener = new SelectionActionListener();
            docListener = new FinderTxfDocumentListener( this );

            JPanel mainFinderPanel = new JPanel( new GridBagLayout() );

            lblOE = new JLabel();
            register( "lblOE", lblOE );

            JLabel lblCustomerResourceProfile = new JLabel();
            register( "lblCustomerResourceProfile", lblCustomerResourceProfile );

            // Columns of the profile box: column 0 holds the key and column 2 a customer key,
            // which setPkCustResourceProfileFilter uses.
            cboCustResourceProfiles = new PropTypeComboBoxWithDuplicates( 1, "CUSTOMER_RESOURCE_PROFILE" );
            cboCustResourceProfiles.setColumnWidths(new int[]{0, 220});
            cboCustResourceProfiles.addCaretListener(caretListener);
            cboCustResourceProfiles.addActionListener(actionListener);

            JLabel lblServProv = new JLabel();
            register( "lblServProv", lblServProv );
            cboServProv = new PropTypeComboBox( 1, "SERV_PROV" );
            cboServProv.setColumnWidths(new int[]{0, 220});
            cboServProv.addActionListener(actionListener);

            JLabel lblCustomer = new JLabel();
            register( "lblCustomer", lblCustomer );
            cboCustomer = new PropTypeComboBox( 1, "CUSTOMER" );
            cboCustomer.setColumnWidths(new int[]{0, 220});
            cboCustomer.addActionListener(actionListener);

            JLabel lblSwitch  = new JLabel();
            register( "lblSwitch", lblSwitch );
            // Columns of the switch box: column 0 holds the switch key and column 2 the switch
            // type code, which setUpOEType and setUpGroupTypes read.
            cboSwitch = new PropTypeComboBox( 1, "SWITCH" );
            cboSwitch.setColumnWidths(new int[]{0, 220, 0});
            cboSwitch.addCaretListener(caretListener);
            cboSwitch.addActionListener(actionListener);
            cboSwitch.addFocusListener(focusListener);
            
            custSwCRPMediator = new CustomerSwitchCRPMediator( cboCustomer, cboSwitch,
                                                               cboServProv, cboCustResourceProfiles );
            JLabel lblGroupID = new JLabel();
            register( "lblGroupID", lblGroupID );
            txfGroupID = new JTextField(15);
            txfGroupID.addFocusListener(focusListener);
            txfGroupID.addActionListener(selActionListener);

            txfGroupID.getDocument().addDocumentListener( docListener );

            JLabel lblGroupName = new JLabel();
            register( "lblGroupName", lblGroupName );
            txfGroupName = new JTextField();
            txfGroupName.addFocusListener(focusListener);
            txfGroupName.addActionListener(selActionListener);
            txfGroupName.getDocument().addDocumentListener( docListener );

            JLabel lblGroupType  = new JLabel();
            register( "lblGroupType", lblGroupType );
            cboGroupType = new PropTypeComboBox( 1, "GROUP TYPES" );
            // Starts empty, because group types are loaded per switch by setUpGroupTypes.
            cboGroupType.clear();
            cboGroupType.setColumnWidths(new int[]{40, 0, 140});
            cboGroupType.addActionListener(actionListener);
            cboGroupType.addFocusListener(focusListener);

            txfOE = new PropTypeTextField( 15, 4, "LEN_WILDCARD_DMS" );
            txfOE.addFocusListener(focusListener);
            txfOE.addCaretListener(caretListener);
            txfOE.addActionListener(selActionListener);

            lblMemberDN = new JLabel();
            register( "lblMemberDN", lblMemberDN );
            txfMemberDN = new JLimitedTextField( 50, 15 );
            txfMemberDN.addFocusListener(focusListener);
            txfMemberDN.addCaretListener(caretListener);
            txfMemberDN.addActionListener(selActionListener);

            JLabel lblDescription = new JLabel();
            register( "lblDescription", lblDescription );
            txfDescription = new JLimitedTextField(50, 15);
            txfDescription.addActionListener(selActionListener);
            txfDescription.addFocusListener(focusListener);
            txfDescription.getDocument().addDocumentListener( docListener );  
            
            lblPrimaryDN = new JLabel();
            register( "lblPrimaryDN", lblPrimaryDN );
            txfPrimaryDN = new JLimitedTextField( 50, 15 );
            txfPrimaryDN.addFocusListener(focusListener);
            txfPrimaryDN.addCaretListener(caretListener);
            txfPrimaryDN.addActionListener(selActionListener);

            lblServProv.setLabelFor(cboServProv);
            lblCustomer.setLabelFor(cboCustomer);
            lblSwitch.setLabelFor(cboSwitch);
            lblGroupID.setLabelFor(txfGroupID);
            lblGroupName.setLabelFor(txfGroupName);
            lblGroupType.setLabelFor(cboGroupType);
            lblMemberDN.setLabelFor(txfMemberDN );
            lblOE.setLabelFor(txfOE);
            lblDescription.setLabelFor(txfDescription);
            lblPrimaryDN.setLabelFor(txfPrimaryDN);

            btnFind = new JButton();
            register( "btnFind", btnFind );
            // Disabled until isFindButtonReadyToEnable finds at least one filled criterion.
            btnFind.setEnabled(false);
            btnFind.addActionListener(actionListener);
            btnFind.setDefaultCapable(true);

            btnClear = new JButton();
            btnClear.addActionListener(actionListener);
            register( "btnClear", btnClear );

            // Labels go in column 0 and fields in column 1, added in the same row order, so each
            // label lines up with its field.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(2,2,2,2);
            mainFinderPanel.add( lblServProv, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( lblCustomer, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( lblSwitch, gbc );

            ++gbc.gridy;
            // The same access check guards the profile field in column 1; both checks must match,
            // or every later label would sit one row away from its field.
            if( ! Framework.isNoAccess("ChangeGroupCustomerResourceProfiles") )
            {
               mainFinderPanel.add( lblCustomerResourceProfile, gbc );
               ++gbc.gridy;
            }
            mainFinderPanel.add( lblGroupID, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( lblGroupName, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( lblGroupType, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( lblMemberDN, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( lblOE, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( lblDescription, gbc );
            
            ++gbc.gridy;
            mainFinderPanel.add( lblPrimaryDN, gbc );

            // Reset gbc.gridy to now add components on 2nd column
            gbc.gridy = 0;
            ++gbc.gridx;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            mainFinderPanel.add( cboServProv, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( cboCustomer, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( cboSwitch, gbc );

            ++gbc.gridy;
            if( ! Framework.isNoAccess("ChangeGroupCustomerResourceProfiles") )
            {
               mainFinderPanel.add( cboCustResourceProfiles, gbc );
               ++gbc.gridy;
            }
            mainFinderPanel.add( txfGroupID, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( txfGroupName, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( cboGroupType, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( txfMemberDN, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( txfOE, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( txfDescription, gbc );

            ++gbc.gridy;
            mainFinderPanel.add( txfPrimaryDN, gbc );

            // An empty label with weighty 1.0 in a final row takes the spare vertical space, which
            // keeps the form pinned to the top.
            gbc.gridx = 0;
            ++gbc.gridy;
            gbc.weighty = 1.0;
            mainFinderPanel.add( new JLabel(), gbc );

            JPanel pnlHolder = new JPanel( new BorderLayout() );
            pnlHolder.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
            pnlHolder.add( mainFinderPanel, BorderLayout.WEST );
            mainFinderScrollPane = new JScrollPane( pnlHolder );
            mainFinderScrollPane.setMinimumSize(
                    new Dimension(pnlHolder.getPreferredSize().width+10, pnlHolder.getPreferredSize().height) );

            // Must run after the combo boxes exist, because it preselects and locks them for
            // customer and service provider users.
            enableComboBoxes();

            // With exactly one switch, it is selected and a synthetic event is passed to the
            // listener so that the end point field and group types are set up as if the user had
            // picked it. With several switches, nothing is preselected.
            if( cboSwitch.getItemCount() == 1 )
            {
                cboSwitch.setSelectedIndex(0);
                actionListener.actionPerformed(
                        new ActionEvent(cboSwitch, ActionEvent.ACTION_PERFORMED, "Init Event" ) );
            }
            else if( cboSwitch.getItemCount() > 0 )
            {
                cboSwitch.setSelectedIndex(-1);
            }

            // Trigger the action listener for the service provider combo box.
            actionListener.actionPerformed(
                new ActionEvent(cboServProv, ActionEvent.ACTION_PERFORMED, "Init Event" ) );
        }
        return mainFinderScrollPane;
    }

    /**
     * This method initializes pnlFindReset
     *
     * @return javax.swing.JPanel
     */
    private JPanel createFindResetPanel()
    {
        // Relies on btnFind and btnClear having been created by createMainFinderScrollPane.
        if( pnlFindReset == null )
        {
            pnlFindReset = new JPanel( new BorderLayout() );
            JPanel pnlBtns = new JPanel();
            pnlBtns.add(btnFind);
            pnlBtns.add(btnClear);

            pnlFindReset.add(new JSeparator(), BorderLayout.NORTH);
            pnlFindReset.add(pnlBtns, BorderLayout.SOUTH);
        }
        return pnlFindReset;
    }

    public GroupExplorerPanel getGroupExplorer()
    {
        return (GroupExplorerPanel) super.getParentPanel();
    }
    
    /**
     * Created lazily; resetGroupFindCriteria sets gfc to null, so the next call starts with blank
     * criteria.
     */
    private GroupFindCriteria getGroupFindCriteria()
    {
        if( gfc == null )
        {
            gfc = new GroupFindCriteria();
        }
        return( gfc );
    }

    @Override
    public void destroy()
    {
        // The three document listener registrations are removed and the pending timer is stopped,
        // so that a delayed processFindButton cannot fire after destruction.
        super.destroy();
        // Remove the document listener and stop its pending timer.
        txfGroupID.getDocument().removeDocumentListener(docListener);
        txfGroupName.getDocument().removeDocumentListener(docListener);
        txfDescription.getDocument().removeDocumentListener(docListener);
        docListener.destroy();
        // The listener objects stay registered on the components, so the destroyInvoked flag is
        // what makes them ignore later events.
        if( actionListener != null )
        {
        	actionListener.setDestroyInvoked(true);
        	actionListener = null;
        }
        
        if( focusListener != null )
        {
        	focusListener.setDestroyInvoked(true);
        	focusListener = null;
        }
    }

    /**
     *  Populates the find criteria from the fields and returns true if
     *  all the values are valid.
     */
    private boolean populateGroupFindCriteria()
    {
        // Formatting the end point first lets the text read below be in its formatted form.
        clearStatusBar();
        txfOE.forceFormat();

        // Each combo box key becomes an Integer criterion, and a box with no selection writes
        // null, so values from an earlier search never carry over.
        if( cboCustResourceProfiles.getKeyValue() != null )
        {
            getGroupFindCriteria().setPkCustomerResourceProfile( NumberUtil.getInteger(cboCustResourceProfiles.getKeyValue()) );
            getGroupFindCriteria().setCustomerResourceProfileName(cboCustResourceProfiles.getSelectedValue(1).toString());
        }
        else
        {
            getGroupFindCriteria().setPkCustomerResourceProfile(null);
            getGroupFindCriteria().setCustomerResourceProfileName(null);
        }

        Object servProvID = cboServProv.getKeyValue();
        if( servProvID != null )
        {
            getGroupFindCriteria().setServiceProviderID( NumberUtil.getInteger(servProvID) );
        }
        else
        {
            getGroupFindCriteria().setServiceProviderID(null);
        }

        if( cboCustomer.getKeyValue() != null )
        {
            getGroupFindCriteria().setPkCustomer(
                NumberUtil.getInteger(cboCustomer.getKeyValue()) );
        }
        else
        {
            getGroupFindCriteria().setPkCustomer(null);
        }

        // The switch type and group type are only recorded when a switch is selected; without a
        // switch all three are reset to null, even if a group type is still shown.
        if( cboSwitch.getKeyValue() != null )
        {
            getGroupFindCriteria().setPkSwitch(
                NumberUtil.getInteger(cboSwitch.getKeyValue()) );

            getGroupFindCriteria().setSwitchTypeCode(
                cboSwitch.getSelectedValue(2).toString() );

            if( cboGroupType.getSelectedItem() != null )
            {
                getGroupFindCriteria().setGroupTypeCode( cboGroupType.getSelectedValue(0).toString() );
            }
            else
            {
                getGroupFindCriteria().setGroupTypeCode(null);
            }
        }
        else
        {
            getGroupFindCriteria().setPkSwitch(null);
            getGroupFindCriteria().setSwitchTypeCode(null);
            getGroupFindCriteria().setGroupTypeCode(null);
        }


        // Text fields are copied as returned by getText; whether an empty string counts as no
        // criterion is up to GroupFindCriteria.
        getGroupFindCriteria().setGroupID(txfGroupID.getText());
        getGroupFindCriteria().setTerminal(txfOE.getText());
        getGroupFindCriteria().setMemberDN(txfMemberDN.getText());
        getGroupFindCriteria().setPrimaryDN(txfPrimaryDN.getText());
        getGroupFindCriteria().setDescription(txfDescription.getText());
        getGroupFindCriteria().setGroupName(txfGroupName.getText());

        return( getGroupFindCriteria().everythingIsValid() );
    }

    /**
     * This method must be called right after the panel has been created.
     * Sets the filters present on the main tabbed pane.
     */
    public void setFinderPanelFilter(FinderPanelFilter finderPanelFilter)
    {
        this.finderPanelFilter = finderPanelFilter;

        // Each setter ignores a null value, so unfiltered fields stay as they are; the service
        // provider and resource profile filters are not applied here.
        setPkCustFilter(finderPanelFilter.getPkCustFilter());
        setPkSwitchFilter(finderPanelFilter.getPkSwitchFilter());
        setQueryDate(finderPanelFilter.getLookupDate());
    }

    public FinderPanelFilter getFinderPanelFilter()
    {
        if(finderPanelFilter == null)
        {
            finderPanelFilter = new FinderPanelFilter();
        }
        return finderPanelFilter;
    }

    /**
     * Sets the date the query is run as of. A null date is ignored.
     * @param date java.util.Date
     */
    public void setQueryDate(Date date)
    {
        // A null date leaves the previous query date in place.
        if(date == null)
        {
            return;
        }
        this.date = date;
    }

    public void setPkCustFilter(Integer pkCustFilter)
    {
        if(pkCustFilter == null)
        {
            return;
        }
        // The box is re-enabled around the selection and disabled again, so the filtered customer
        // stays fixed; the service provider box is moved to its first item and locked as well.
        cboCustomer.setEnabled(true);
        cboCustomer.setSelectedItemByKey(pkCustFilter.toString());
        cboCustomer.setEnabled(false);
        cboServProv.setSelectedIndex(0);
        cboServProv.setEnabled(false);
    }

    public void setServProvFilter(Integer servProvFilter)
    {
        if(servProvFilter == null)
        {
            return;
        }
            // Selects the provider by key and locks the box; a null filter leaves the box
            // unchanged.
            cboServProv.setSelectedItemByKey(servProvFilter.toString());
            cboServProv.setEnabled(false);
    }

    public void setPkSwitchFilter(Integer pkSwitchFilter)
    {
        if(pkSwitchFilter == null)
        {
            return;
        }

        if(pkSwitchFilter == null)
        {
            cboSwitch.setEnabled(true);
            cboSwitch.setSelectedIndex(-1);
            return;
        }
        // Selects the switch by key and then disables the box so the filtered switch cannot be
        // changed.
        cboSwitch.setEnabled(true);
        cboSwitch.setSelectedItemByKey(pkSwitchFilter.toString());
        cboSwitch.setEnabled(false);
    }

    /**
     * Reruns the search if the criteria are valid and the panel has not been cleared.
     */
    public void refresh()
    {
        // Criteria are repopulated from the current fields before the rerun, so the fresh search
        // reflects any edits made since the last Find.
        if( isFindButtonReadyToEnable() && populateGroupFindCriteria() )
        {
            if(!clearState)
            {
                startGroupFinderThread();
            }
        }
    }

    /**
     * Starts a thread to retrieve group data.
     */
    private void startGroupFinderThread()
    {
        // Any earlier query thread is interrupted first, so only the newest search delivers
        // results to the explorer.
        interruptQueryThread();
        // The thread receives the shared criteria object and the query date current at start time.
        groupFinderThread = new GroupFinderThread(getGroupExplorer(), getGroupFindCriteria(), date);
        groupFinderThread.start();
    }
    
    /**
     * Interrupts the running query thread, if any.
     */
    public void interruptQueryThread()
    {
        try
        {
            if( groupFinderThread != null )
            {
                // Exceptions from interrupting are swallowed, and the finally block always drops
                // the reference.
                groupFinderThread.interrupt();
            }
        }
        catch( Exception e )
        {
        	// Do nothing.
        }
        finally
        {
        	groupFinderThread = null;
        }
    }
    
    /**
     * Checks if the find button is ready to be enabled
     */
    private void processFindButton()
    {
        // Shared by the action, focus, caret and debounced document listeners; each ends by
        // calling this.
        if( isFindButtonReadyToEnable() )
        {
            btnFind.setEnabled(true);
            // getRootPane is null until the panel is placed in a window, so the default button is
            // only set once that has happened.
            if( getRootPane() != null )
            {
                getRootPane().setDefaultButton(btnFind);

            }
        }
        else
        {
            btnFind.setEnabled(false);
        }
    }
    
    /**
     * Returns true if Find button is ready to be enabled.
     * @return boolean
     */
    private boolean isFindButtonReadyToEnable()
    {
        // The end point must be in a valid format, and at least one criterion must be set. For
        // example, with every field empty except a group name of "ABC", this returns true as long
        // as the end point field reports a formatted value.
        if( txfOE.isValueFormatted() &&
            (cboServProv.getSelectedItem() != null
            || cboCustomer.getSelectedItem() != null
            || cboSwitch.getSelectedItem() != null
            ||  ( txfMemberDN.getText() != null && !txfMemberDN.getText().equals("") )
            ||  ( txfPrimaryDN.getText() != null && !txfPrimaryDN.getText().equals("") )
            ||  ( txfOE.getText() != null && !txfOE.getText().equals("") )
            ||  ( txfGroupID.getText() != null && !txfGroupID.getText().equals("") )
            ||  ( cboGroupType.getSelectedItem() != null )
            ||  ( txfDescription.getText() != null && !txfDescription.getText().equals(""))
            ||  ( txfGroupName.getText() != null && !txfGroupName.getText().equals("")) ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Clears the results table and the finder panel, resets the criteria to a blank criteria,
     * and clears the status bar.
     */
    private void resetGroupFindCriteria()
    {
        // Clears the status bar, re-enables the end point and DN fields that a SAFARI switch may
        // have disabled, and empties every box unless the finder filter pins it.
        getGroupExplorer().setStaticStatusText("");
        getGroupExplorer().showStaticStatusBar(false);

        // If there's a filter, do not clear that field.
        lblOE.setEnabled(true);
        txfOE.setEnabled(true);
        lblMemberDN.setEnabled(true);
        txfMemberDN.setEnabled(true);
        lblPrimaryDN.setEnabled(true);
        txfPrimaryDN.setEnabled(true);

        if( getFinderPanelFilter().getPkCustResourceProfileFilter() == null )
            cboCustResourceProfiles.setSelectedIndex(-1);
        
        if( getFinderPanelFilter().getPkCustFilter() == null )
        {
        	cboCustomer.setSelectedIndex(-1);
        }
        
        if( getFinderPanelFilter().getServProvFilter() == null )
        {
        	cboServProv.setSelectedIndex(-1);
        }
        
        // Runs after the customer and service provider boxes are emptied, so customer and service
        // provider users get their own entry reselected and locked again.
        enableComboBoxes();

        txfOE.setText("");

        if( getFinderPanelFilter().getPkSwitchFilter() == null )
        {
            cboSwitch.setSelectedIndex(-1);
        }

        // Group types are cleared without reloading; they come back when a switch is chosen.
        cboGroupType.clear();
        txfGroupID.setText("");
        txfGroupName.setText("");
        txfMemberDN.setText("");
        txfDescription.setText("");
        txfPrimaryDN.setText("");
        btnFind.setEnabled(false);
        getGroupExplorer().clearGroupsTable();
        // Dropping the criteria object makes the next getGroupFindCriteria call return a new,
        // blank one.
        gfc = null;
    }
    
    /**
     * Disables the combo boxes the user may not change. A customer user gets the customer
     * and service provider combo boxes preselected and disabled, a service provider user
     * the service provider combo box.
     */
    private void enableComboBoxes()
    {
//      The StrataClient.isCustomer() and StrataClient.isServiceProvider() methods looks at the
//      identity of the user logged in. The user is associated to customer or service
//      provider. The user is not a system administrator.
        if(StrataClient.isCustomer())
        {
        	// If identity is a customer, default to it and disable.
        	cboCustomer.setSelectedIndex(0);
        	// Index 0 is taken as the user's own entry: a customer user gets both the customer and
        	// the service provider locked, and a service provider user only the provider.
        	cboCustomer.setEnabled(false);
            cboServProv.setSelectedIndex(0);
            cboServProv.setEnabled(false);
        }
        else if(StrataClient.isServiceProvider())
        {
        	// If identity is the service provider, disable the service provider box
        	// to prevent the user from changing the value.
        	cboServProv.setSelectedIndex(0);
        	cboServProv.setEnabled(false);        	
        }
    }

    @Override
    public void setData(Object obj)
    {
    	
    }
    
    /**
     * Returns true if the memento fits the filter being evaluated in the panel.
     * @param memento GroupActionMemento
     * @return boolean
     */
    public boolean isApplicableToView(GroupActionMemento memento)
    {
    	// Non-administrators need access to at least one of the memento's folders; the loop stops
    	// at the first accessible folder ID.
    	boolean folderAccessGranted = false;
    	
        if( ! StrataClient.isSystemAdministrator() )
    	{
    		Iterator i = memento.getUserFolderIDs().iterator();
    		while( i.hasNext() )
    		{
    			Integer stnFolderID = (Integer) i.next(); 
    			if( ((User) StrataClient.getIdentity()).isFolderAccessible(stnFolderID) )
    			{
    				folderAccessGranted = true;
    				break;
    			}
    		}
    	} 
    	else
    	{
    		folderAccessGranted = true;
    	}
    	
    	// Caution: If the current member count is 0, don't worry about the folder. The end points
    	// are there for everyone to use.
    	if( ! folderAccessGranted && memento.getMemberCount() != 0 )
    	{
    		return false;
    	}
    	
    	
    	// If the folder criteria is OK, then proceed with other comparisons.
        GroupFindCriteria criteria = getGroupFindCriteria();

        if( criteria.getPkCustomer() != null && ! criteria.getPkCustomer().equals(new Integer(memento.getPKCustomer())) )
        {
            return false;
        }
        
        if( criteria.getPkSwitch() != null && ! criteria.getPkSwitch().equals(new Integer(memento.getPKSwitch())) )
        {
            return false;
        }

        if( criteria.getPkCustomerResourceProfile() != null &&
            ! criteria.getPkCustomerResourceProfile().equals(new Integer(
            memento.getPkCustomerResourceProfile())) )
        {
            return false;
        }
        
        // Name and description use StringUtil.matchString on the criteria's no-replacement forms,
        // while group ID and group type need exact equality.
        if( criteria.getNameNoReplacements() != null && 
            ! StringUtil.matchString(criteria.getNameNoReplacements(), memento.getGroupName(), true) )
        {
        	return false;
        }

        if( criteria.getDescNoReplacements() != null && 
                ! StringUtil.matchString(criteria.getDescNoReplacements(), memento.getGroupDescription(), true) )
        {
            return false;
        }

        if( criteria.getGroupID() != null && 
    		! criteria.getGroupID().equals(memento.getGroupID()) ) 
    	{
    		return false;
    	}

        if( criteria.getGroupTypeCode() != null &&
            ! criteria.getGroupTypeCode().equals(memento.getGroupTypeCode()) )
        {
            return false;
        }

        if( criteria.getMemberDN() != null )
        {
            if( ! checkDn(criteria.getMemberDN(), memento) )
            {
                return false;
            }
        }

        // The primary DN is matched against the same member DN list as the member DN criterion,
        // through checkDn.
        if( criteria.getPrimaryDN() != null )
        {
            if( ! checkDn(criteria.getPrimaryDN(), memento) )
            {
                return false;
            }
        }

        // The end point must appear exactly in the memento's member end point list.
        if( criteria.getTerminal() != null )
        {
            String terminal = criteria.getTerminal();
        	if( ! memento.getMemberLENs().contains(terminal) )
        	{
        		return false;
        	}

        }
        return true;
    }

    /**
     * Returns true if one of the memento's member DNs matches the given DN, which may
     * contain the wildcards % and _.
     */
    private boolean checkDn(String DN, GroupActionMemento memento)
    {
        // With a wildcard present, every "%" and "_" is removed and the rest is matched as a
        // substring. For example, "555%" becomes "555" and matches any member DN containing "555".
        // Without a wildcard, the DN must equal one of the members exactly.
        if( DN.indexOf("%") > -1 || DN.indexOf("_") > -1 )
        {
            String searchDN = DN.replaceAll("%","").replaceAll("_","");

            Iterator iter = memento.getMemberDNs().iterator();
            while( iter.hasNext() )
            {
                String dn = (String) iter.next();
                if( dn.indexOf(searchDN) > -1 )
                {
                    return true;
                }
            }
        }
        else if( memento.getMemberDNs().contains(DN) )
        {
            return true;
        }

        return false;
    }
    
    /**
     * Loads the group types for the selected switch and customer.
     */
    private void setUpGroupTypes()
    {
        // The list is always cleared first, so with no switch selected the group type box stays
        // empty.
        cboGroupType.clear();
    
        if(cboSwitch.getKeyValue() == null)
        {
            return;
        }
        
        String switchTypeCode = (String)cboSwitch.getSelectedValue(2);
        
        selectedSwitchType = switchTypeCode;    

        // Parameters for the group type lookup: the switch type code and switch key are always
        // sent, and the customer key only when a customer is selected, since Hashtable does not
        // accept null values.
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("switchType", selectedSwitchType);
        ht.put("pkSwitch", cboSwitch.getSelectedValue(0));
        
        if (cboCustomer.getKeyValue() != null)
        {
            ht.put("pkCustomer", cboCustomer.getSelectedValue(0));
        }
        
        cboGroupType.getValues( ht );
    }
    
    /**
     * Sets up the end point field for the type of the selected switch.
     */
    private void setUpOEType()
    {
        // With no switch selected, every end point and DN field is enabled, and the stored switch
        // types are left unchanged.
        if( cboSwitch.getKeyValue() == null )
        {
        	lblOE.setEnabled(true);
            txfOE.setEnabled(true);
            lblMemberDN.setEnabled(true);
            txfMemberDN.setEnabled(true);
            lblPrimaryDN.setEnabled(true);
            txfPrimaryDN.setEnabled(true);
        	return;
        }
        
       String switchTypeCode = (String)cboSwitch.getSelectedValue(2);      
       selectedSwitchType = switchTypeCode;
       
       // Disable the OE input field only if this is a SAFARI switch.
       if( "SAFARI".equals(switchTypeCode) )
       {
    	   lblOE.setEnabled(false);
           txfOE.setEnabled(false);
           txfOE.setText("");
           lblMemberDN.setEnabled(true);
           txfMemberDN.setEnabled(true);
           lblPrimaryDN.setEnabled(true);
           txfPrimaryDN.setEnabled(true);
           return;
       }
       else
       {
    	   lblOE.setEnabled(true);
           txfOE.setEnabled(true);
           lblMemberDN.setEnabled(true);
           txfMemberDN.setEnabled(true);
           lblPrimaryDN.setEnabled(true);
           txfPrimaryDN.setEnabled(true);
       }

       // For other switch types, the end point field gets that type's property type and package,
       // then the switch key as its context; each failure is logged and the method carries on.
       SwitchType switchType = SwitchTypeManager.getSwitchType( switchTypeCode );

       try
       {
          // Enter a property type pkg/code pair first so that an exception is not thrown when
          // the setContext() method is called.
          String oePropTypeCode = switchType.getOELenPropertyTypeCode();
          int propTypePackageId =
                 SwitchTypeManager.getPropertyTypePackageSID( switchTypeCode );

          txfOE.setPropertyType( propTypePackageId, oePropTypeCode );

          try
          {
              // Column 0 of the switch box is parsed as the context key; a non-numeric value is
              // logged rather than thrown.
              Integer oeContext = new Integer((String)cboSwitch.getSelectedValue(0));
              txfOE.setContext( oeContext );
          }
          catch( NumberFormatException nfe )
          {
              Log.error( nfe, "Error setting End Point context." );
          }

       }
       catch( Exception e )
       {
           Log.error( e, "Error setting End Point." );
       }

       // Clear the end point only if the switch type changed
       if( oldSwitchType != null && ! selectedSwitchType.equals(oldSwitchType))
       {
           txfOE.setText("");
       }
       oldSwitchType = selectedSwitchType;
    }
    
    /**
     * Pressing Enter in a criteria field clicks Find; doClick has no effect while the button is
     * disabled, so an incomplete form does not search.
     */
    private class SelectionActionListener implements ActionListener
    {
		public void actionPerformed( ActionEvent ev )
		{
			GroupFinderPanel.this.btnFind.doClick();
		}
    }

    /**
     * Implements ActionListener to respond to an action in the combo boxes of this JPanel
     */
    private class GroupFinderActionListener implements ActionListener
    {
    	/**
    	 * Set by the panel's destroy; once true, every event is ignored.
    	 */
    	private boolean destroyInvoked = false;
    	
    	public void setDestroyInvoked(boolean destroyInvoked)
    	{
    		this.destroyInvoked = destroyInvoked;
    	}
    	
        /**
         * Handles the event depending on which component triggered it.
         *
         * @param ae ActionEvent.
         */
        public void actionPerformed(ActionEvent ae)
        {
        	if( destroyInvoked )
        	{
        		return;
        	}
        	
            // Set while mediate or setup code changes combo boxes, so the events those changes
            // raise do not re-enter this handler.
            if( actionPerforming )
            {
                // Ignore events caused by programmatic changes.
                return;
            }

            try
            {
                final Object source = ae.getSource();

                if( source == btnFind)
                {
                    // A search starts only if the criteria validate; on success clearState becomes
                    // false, so refresh may rerun this search.
                    boolean allValid = populateGroupFindCriteria();

                    if( allValid )
                    {
                        clearState = false;
                        startGroupFinderThread();
                    }
                }
                else if(source == btnClear)
                {
                    // After clearing, clearState is true so refresh will not search again, and
                    // getValues is called on the switch box with null parameters.
                    resetGroupFindCriteria();
                    clearState = true;
                    cboSwitch.getValues( null );
                }
                else if(source == cboCustResourceProfiles)
                {
                    // Changing the profile invalidates the last search for refresh. When a profile
                    // is selected, the customer, provider and switch boxes are locked to whatever
                    // the mediator chose for it.
                    clearState = true;
                    cboSwitch.getValues( null );
                    actionPerforming = true;

                    custSwCRPMediator.mediate(cboCustResourceProfiles);

                    // Disable the customer, service provider and switch combo boxes if
                    // a customer resource profile is selected.

                    if( cboCustResourceProfiles.getSelectedItem() != null )
                    {
                        cboCustomer.setEnabled(false);
                        cboServProv.setEnabled(false);
                        cboSwitch.setEnabled(false);
                    }
                    else
                    {
                        cboCustomer.setEnabled(true);
                        cboServProv.setEnabled(true);
                        cboSwitch.setEnabled(true);
                    }

                    actionPerforming = false;
                }
                else if(source == cboSwitch)
                {
                    // A switch change reconfigures the end point field before loading the group
                    // types for that switch.
                    actionPerforming = true;
                    custSwCRPMediator.mediate(cboSwitch);
                    setUpOEType();
                    setUpGroupTypes();
                    actionPerforming = false;
                }
                else if(source == cboCustomer)
                {
                    actionPerforming = true;
                    custSwCRPMediator.mediate(cboCustomer);

                    // If user selected a customer, disable the service provider so user
                    // can't change it.
                    if(cboCustomer.getSelectedItem() != null)
                    {
                        cboServProv.setEnabled(false);
                    }
                    else
                    {
                        cboServProv.setEnabled(true);
                        cboCustResourceProfiles.setEnabled(true);
                    }

                    actionPerforming = false;
                }
                else if(source == cboServProv)
                {
                    actionPerforming = true;
                    custSwCRPMediator.mediate(cboServProv);
                    actionPerforming = false;
                }
                else if( source == cboGroupType && cboSwitch.getSelectedItem() == null)
                {
                    cboGroupType.setSelectedIndex(-1);
                }
                
                // Common for all
                processFindButton();
            }
            finally
            {
                // Resets the flag even if a handler threw, so a failed event cannot leave the
                // listener muted.
                actionPerforming = false;
            }
        }
    }

    /**
     * FocusListener for when a component is exited.
     * Used to enable or disable the find button.
     */
    private class GroupFinderFocusListener extends FocusAdapter
    {
    	/**
    	 * Set by the panel's destroy; once true, focus loss no longer touches the Find button.
    	 */
    	private boolean destroyInvoked;
    	
    	public void setDestroyInvoked(boolean destroyInvoked)
    	{
    		this.destroyInvoked = destroyInvoked;
    	}
    	
        /**
         * Processes whether or not the find is to be enabled.
         * @param ev FocusEvent
         */
        public void focusLost(FocusEvent ev)
        {
        	if( destroyInvoked )
        	{
        		return;
        	}
        	
            processFindButton();        
        }
    }

    /**
     * Caret listener for the text fields and combo box editors.
     */
    private class GroupFinderCaretListener implements CaretListener
    {
        /**
         * Handles a change to the contents of one of the fields in this class.
         * @param event CaretEvent
         */
        public void caretUpdate(CaretEvent event)
        {
        	
            // Typing in the end point field before choosing a switch shows a validation message,
            // because the field's format depends on the switch type.
            if( event.getSource() == txfOE )
            {
                if( cboSwitch.getSelectedItem() == null )
                {
                    Display.message( new SystemMessage("VLD_SW_FIRST") );    
                }
            }
            else if( event.getSource() == cboSwitch.getEditor().getEditorComponent())
            {
            	// When the switch editor's text no longer selects a switch, the group types for
            	// the previous switch are cleared.
            	if( cboSwitch.getSelectedItem() == null )
            	{
            		cboGroupType.clear();
            	}
            }
            
            processFindButton(); 
        }
    }

    /**
     * If in destroyed state, this object is not intended for use anymore.
     * Refers back to GroupFinderPanel to check if all criteria is ready to search
     * groups.
     */
    private static class FinderTxfDocumentListener implements DocumentListener
    {
        private WeakReference refToPanel;

        /**
         * The most recent one-shot delay timer, which destroy stops.
         */
        private Timer currTimer;

        private ActionListener actionListener =
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent ev)
                    {
                        getGroupFinderPanel().processFindButton();
                    }
                };

        public FinderTxfDocumentListener(GroupFinderPanel panel)
        {
            refToPanel = new WeakReference( panel );
        }

        private GroupFinderPanel getGroupFinderPanel()
        {
            return (GroupFinderPanel) refToPanel.get();
        }

        public void destroy()
        {
            if( currTimer != null )
            {
                currTimer.stop();
                currTimer = null;
            }
        }

        public void insertUpdate( DocumentEvent e )
        {
                changedUpdate(e);
        }

        public void removeUpdate( DocumentEvent e )
        {
                changedUpdate(e);
        }

        /**
         * Every insert, remove or attribute change starts a new 500 ms one-shot timer, so the Find
         * button is re-checked shortly after typing, not on every keystroke.
         */
        public void changedUpdate( DocumentEvent e )
        {
            if( currTimer != null )
            {
                currTimer.restart();
            }

            // Refresh the find button after a short delay.
            currTimer = new Timer( 500, actionListener );
            currTimer.setRepeats(false);
            currTimer.start();
        }
    }
    
    // Utility methods.
    public Integer getPkSwitch()
    {
        // Returns the selected switch key converted by NumberUtil.getInteger.
        return NumberUtil.getInteger(cboSwitch.getKeyValue());
    }

    public Integer getPkCustomer()
    {
        return NumberUtil.getInteger(cboCustomer.getKeyValue());
    }

    /**
     * Returns the key of the selected group type as a String.
     */
    public String getGroupType()
    {
        return (String) cboGroupType.getKeyValue();
    }
    
    public Integer getPkResrcProf()
    {
        // Returns null when the profile box has not been created yet.
        if( cboCustResourceProfiles == null )
        {
            return null;
        }

        return NumberUtil.getInteger(cboCustResourceProfiles.getKeyValue());
    }
    
    public void setPkCustResourceProfileFilter(Integer pkCustResourceProfileFilter)
    {
        if(pkCustResourceProfileFilter == null)
        {
            return;
        }
        // Selects the profile by key, then selects the customer using column 2 of that profile,
        // and locks the customer and service provider boxes; a null filter changes nothing.
        cboCustResourceProfiles.setEnabled(true);
        cboCustResourceProfiles.setSelectedItemByKey(pkCustResourceProfileFilter.toString());
        cboCustomer.setSelectedItemByKey(cboCustResourceProfiles.getSelectedValue(2));
        cboCustomer.setEnabled(false);
        cboServProv.setEnabled(false);
    }
    
}
