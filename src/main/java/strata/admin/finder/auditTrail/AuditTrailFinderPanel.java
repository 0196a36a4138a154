/*
 * Builds a Swing search form for audit events and runs the search on a worker thread object,
 * passing the results to the parent panel's table. The centre grid holds date, service provider,
 * customer, user and payload filters, plus five label/field index slots whose kind and caption are
 * rebuilt from the property types of the chosen audit type. Button and combo events go through
 * MyActionListener. Find starts a QueryAuditTrails worker that reads the form with buildSearchAt,
 * calls the audit event service and, in finished, pushes the row store to an
 * AuditTrailExplorerPanel parent. The index slots rely on indexLocations, which getCenterPanel
 * fills once, so the layout must exist before any slot is rebuilt or cleared.
 */
package strata.admin.finder.auditTrail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;

import javax.naming.LimitExceededException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import strata.admin.finder.FinderPanelFilter;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.common.Config;
import strata.common.bo.AuditTrailFinder;
import strata.common.gui.PropTypeActionEvent;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.StrataClient;
import strata.common.service.auditTrail.AuditEvent;
import strata.common.service.auditTrail.AuditEventService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.CustomerSwitchMediator;
import strata.util.OldSwingWorker;
import strata.util.PropertyType;

/**
 * Listens to its own property-type fields through actionPerformed, which turns any such event into
 * a Find click, and receives row-count progress from the data source through the ProgressListener
 * methods.
 */
public class AuditTrailFinderPanel extends FrameworkSubPanel implements FocusListener, ActionListener, ProgressListener {
	/**
	 * Resource owner passed to I18NManager for the status bar messages.
	 */
	private final static Class<AuditTrailFinderPanel> thisClass = AuditTrailFinderPanel.class;

    /**
     * Shared constraints for pnlMain. getCenterPanel moves them row by row, so the order of the
     * add calls there decides each component's cell.
     */
    GridBagConstraints gbc = new GridBagConstraints();
    /**
     * Shared constraints for pnlIndexes, reused by the listener whenever it re-adds index
     * components. The fill of BOTH and weightx of 1 set during construction stay in effect for
     * every later add.
     */
    GridBagConstraints gbcIndexes = new GridBagConstraints();
    PropTypeComboBox cboType;

    // center panel
    PropTypeComboBox cboServiceProvider;
    PropTypeComboBox cboCustomer;

    private CustomerSwitchMediator custSpMediator;
    
    // Index property types
    public JComponent ptIndex1;
    /**
     * Each ptIndex slot starts as a text field, but buildIndexPropertyType may swap it for a combo
     * box and rewrite the field by reflection, so code that reads these fields must handle both
     * kinds.
     */
    public JComponent ptIndex2;
    public JComponent ptIndex3;
    public JComponent ptIndex4;
    public JComponent ptIndex5;
    JLabel lblIndex1;
    JLabel lblIndex2;
    JLabel lblIndex3;
    JLabel lblIndex4;
    JLabel lblIndex5;
    /**
     * Maps each index component name, lblIndex1 to lblIndex5 and ptIndex1 to ptIndex5, to an array
     * holding the component first created for it and its grid cell as a Point. Labels sit in
     * column 0 and fields in column 1, on rows 0 to 4.
     */
    HashMap<String, Object[]> indexLocations = new HashMap<String, Object[]>();
    
    /**
     * Date bounds, read with getDateDate when the finder criteria are built.
     */
    public JCalendarField txfFromDate;
    public JCalendarField txfToDate;
    
    public JTextField txfUserId;

    public JTextField txfEffectiveUserId;

    public JTextField txfEffectiveUserRole;

    public JTextField txfXmlPayload;

    JButton btnFind;
    JButton btnClear;

    /**
     * One listener shared by the three combos and both buttons; destroy detaches it from the
     * buttons and destroys the combos.
     */
    MyActionListener myActionListener;
    /**
     * Current search worker. A new search interrupts and replaces it, so at most one is tracked.
     */
    QueryAuditTrails queryThread;
    private FinderPanelFilter finderPanelFilter;
    /**
     * Cleared when a property-type event reports an unformatted value, which makes findAuditTrails
     * skip the search. MyActionListener sets it back to true after every event it handles.
     */
    private boolean propTypesFormatted = true;

    /**
     * Set by destroy so that processFindButton stops touching the controls.
     */
    private boolean guiClosing = false;
    private boolean actionPerforming = false;

    JPanel pnlHolder;
    /**
     * Row store from the last finished search; interrupting a worker clears it.
     */
    RowDataStore currentRowDataStore;
    /**
     * Finder criteria, rebuilt by buildSearchAt at the start of each search.
     */
    AuditTrailFinder finderAt;
    private JPanel pnlMain;
    
    /**
     * Inner grid of the five index label/field pairs. Its children are removed and re-added as the
     * audit type changes.
     */
    JPanel pnlIndexes = new JPanel(new GridBagLayout()); 
    
    // Sets up the main panel.
    public AuditTrailFinderPanel(FrameworkPanel parent) {
        // The sub-panels must be built before processFindButton, because processIndexControls
        // reads the index components they create.
        super(parent);
        add(getNorthPanel(), BorderLayout.NORTH);
        add(new JScrollPane(getCenterPanel()), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
        processFindButton();
    }

    // Sets Title
    private JPanel getNorthPanel() {
        JLabel lblSearch = new JLabel();
        register("lblSearch", lblSearch);
        lblSearch.setHorizontalAlignment(SwingConstants.CENTER);
        lblSearch.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblSearch.setFont(new Font("Helvetica", Font.BOLD, 12));
        lblSearch.setIconTextGap(15);

        lblSearch.invalidate();
        lblSearch.revalidate();

        JPanel pnlSearch = new JPanel(new BorderLayout());
        pnlSearch.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        pnlSearch.add(lblSearch, BorderLayout.NORTH);

        return pnlSearch;
    }

    // Setups the center panel.  Called by the constructor.
    private JPanel getCenterPanel() {
        pnlMain = new JPanel(new GridBagLayout()); 

        JLabel lblFromDate = new JLabel();
        register("lblFromDate", lblFromDate);

        JLabel lblToDate = new JLabel();
        register("lblToDate", lblToDate);

        JLabel lblServiceProvider = new JLabel();
        register("lblServiceProvider", lblServiceProvider);

        JLabel lblCustomer = new JLabel();
        register("lblCustomer", lblCustomer);

        JLabel lblUserId = new JLabel();
        register("lblUserId", lblUserId);

        JLabel lblEffectiveUserId = new JLabel();
        register("lblEffectiveUserId", lblEffectiveUserId);

        JLabel lblEffectiveUserRole = new JLabel();
        register("lblEffectiveUserRole", lblEffectiveUserRole);

        JLabel lblAuditType = new JLabel();
        register("lblType", lblAuditType);


        lblIndex1 = new JLabel();
        // Names on the index labels and fields let the listener find them among the children of
        // pnlIndexes and look up their cells in indexLocations.
        lblIndex1.setName("lblIndex1");
        register("lblIndex1", lblIndex1);
        
        lblIndex2 = new JLabel();
        lblIndex2.setName("lblIndex2");
        register("lblIndex2", lblIndex2);
        
        lblIndex3 = new JLabel();
        lblIndex3.setName("lblIndex3");
        register("lblIndex3", lblIndex3);
        
        lblIndex4 = new JLabel();
        lblIndex4.setName("lblIndex4");
        register("lblIndex4", lblIndex4);
        
        lblIndex5 = new JLabel();
        lblIndex5.setName("lblIndex5");
        register("lblIndex5", lblIndex5);

        JLabel lblXmlPayload = new JLabel();
        register("lblXmlPayload", lblXmlPayload);

        // Created here, so getCenterPanel must run before getSouthPanel, which adds this same
        // listener to the buttons.
        myActionListener = new MyActionListener(this);

        cboServiceProvider = new PropTypeComboBox(1, "SERV_PROV");
        cboServiceProvider.setColumnWidths(new int[]{0,150});
        cboServiceProvider.addActionListener(myActionListener);

        cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
        cboCustomer.setColumnWidths(new int[]{0,150});
        cboCustomer.addActionListener(myActionListener);

        // Couples the customer and service provider selections; the listener calls mediate with
        // whichever of the two combos changed.
        custSpMediator = new CustomerSwitchMediator(cboCustomer, null, cboServiceProvider);

        // Selecting an audit type drives the rebuild of the index slots in MyActionListener.
        cboType = new PropTypeComboBox(1, "AUDIT_TYPE");
        cboType.setColumnWidths(new int[]{0,180});
        cboType.addActionListener(myActionListener);
        
        // Every slot begins as a 15-column SIMPLE_STRING text field; its real type arrives once an
        // audit type is picked.
        ptIndex1 = new PropTypeTextField(15, 1, "SIMPLE_STRING");
        ptIndex1.setName("ptIndex1");
        ptIndex2 = new PropTypeTextField(15, 1, "SIMPLE_STRING");
        ptIndex2.setName("ptIndex2");
        ptIndex3 = new PropTypeTextField(15, 1, "SIMPLE_STRING");
        ptIndex3.setName("ptIndex3");
        ptIndex4 = new PropTypeTextField(15, 1, "SIMPLE_STRING");
        ptIndex4.setName("ptIndex4");
        ptIndex5 = new PropTypeTextField(15, 1, "SIMPLE_STRING");
        ptIndex5.setName("ptIndex5");

        txfFromDate = new JCalendarField();
        txfToDate = new JCalendarField();

        txfUserId = new JTextField();
        txfEffectiveUserId = new JTextField();
        txfEffectiveUserRole = new JTextField();
        txfXmlPayload = new JTextField();
        
// ---- LEFT SIDE PANEL BUILD ------
        gbc.gridx = 0;
        // Left column holds the labels in column 0 on rows 0 to 6; row 7 is left free for the
        // event title panel.
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2,2,2,2);
        pnlMain.add(lblFromDate, gbc);
        gbc.gridy++;
        pnlMain.add(lblToDate, gbc);
        gbc.gridy++;
        pnlMain.add(lblServiceProvider, gbc);
        gbc.gridy++;
        pnlMain.add(lblCustomer, gbc);
        gbc.gridy++;
        pnlMain.add(lblUserId, gbc);

        gbc.gridy++;
        pnlMain.add(lblEffectiveUserId, gbc);

        gbc.gridy++;
        pnlMain.add(lblEffectiveUserRole, gbc);

        gbc.gridy++;

        // ---------------------------------------------------------------
        
        // -----------   RIGHT SIDE PANEL BUILD    -----------------------
        String titleText = ResourceManager.getString(this, "eventTitle");

		// Right-hand title panel has the audit type label and combo on row 0 and the index grid
		// below, spanning two columns. A weighted filler at column 2, row 1 absorbs extra space.
		TitledBorder title = BorderFactory.createTitledBorder(titleText);

		JPanel pnlTitle = new JPanel(new GridBagLayout());
		pnlTitle.setPreferredSize(new Dimension(340, 180));
		pnlTitle.setSize(new Dimension(340, 180));
		pnlTitle.setBorder(title);
		GridBagConstraints gbcTitle = new GridBagConstraints();

		gbcTitle.gridx = 0;
		gbcTitle.gridy = 0;
		gbcTitle.fill = GridBagConstraints.NONE;
		gbcTitle.anchor = GridBagConstraints.NORTHWEST;
		gbcTitle.insets = new Insets(2, 2, 2, 2);
		
        gbcIndexes.gridx = 0;
        gbcIndexes.gridy = 0;
        gbcIndexes.fill = GridBagConstraints.NONE;
        gbcIndexes.anchor = GridBagConstraints.NORTHWEST;
        gbcIndexes.insets = new Insets(2,2,2,2);

        pnlTitle.add(lblAuditType, gbcTitle);
        
        gbcTitle.gridy++;
        gbcTitle.gridwidth = 2;
        pnlTitle.add(pnlIndexes, gbcTitle);
        gbcTitle.gridwidth = 1;

        gbcTitle.gridy++;
        pnlIndexes.add(lblIndex1, gbcIndexes);
        // Records each component with its cell, so clearIndexes and buildIndexPropertyType can put
        // components back in the same spot; for example, lblIndex3 is stored as (0,2) and ptIndex3
        // as (1,2).
        indexLocations.put("lblIndex1",new Object[] {lblIndex1, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        pnlIndexes.add(lblIndex2, gbcIndexes);
        indexLocations.put("lblIndex2",new Object[] {lblIndex2, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
		gbcIndexes.gridy++;
        // From here on, fill BOTH applies to lblIndex3 onward and to every later add made through
        // gbcIndexes.
        gbcIndexes.fill = GridBagConstraints.BOTH;
        pnlIndexes.add(lblIndex3, gbcIndexes);
		indexLocations.put("lblIndex3",new Object[] {lblIndex3, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        pnlIndexes.add(lblIndex4, gbcIndexes);
        indexLocations.put("lblIndex4",new Object[] {lblIndex4, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        pnlIndexes.add(lblIndex5, gbcIndexes);
        indexLocations.put("lblIndex5",new Object[] {lblIndex5, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        // Row 0, column 1 of the title panel holds the audit type combo, next to its label.
        gbcTitle.gridx = 1;
        gbcTitle.gridy = 0;
        pnlTitle.add(cboType, gbcTitle); 
        // Fields go in column 1 starting at row 0, which pairs ptIndexN with lblIndexN on the same
        // row.
        gbcIndexes.gridx = 1;
        gbcIndexes.gridy = 0;
        // Make sure the components take up all of the remaining room
        gbcIndexes.weightx = 1;
        pnlIndexes.add(ptIndex1, gbcIndexes);
        indexLocations.put("ptIndex1",new Object[] {ptIndex1, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        pnlIndexes.add(ptIndex2, gbcIndexes);
        indexLocations.put("ptIndex2",new Object[] {ptIndex2, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        pnlIndexes.add(ptIndex3, gbcIndexes);
        indexLocations.put("ptIndex3",new Object[] {ptIndex3, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        pnlIndexes.add(ptIndex4, gbcIndexes);
        indexLocations.put("ptIndex4",new Object[] {ptIndex4, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        pnlIndexes.add(ptIndex5, gbcIndexes);
        indexLocations.put("ptIndex5",new Object[] {ptIndex5, new Point(gbcIndexes.gridx, gbcIndexes.gridy)});
        gbcIndexes.gridy++;
        gbcTitle.gridx++;
        gbcTitle.gridy++;
        // Filler label that takes up extra space when the panel is resized
        gbcTitle.weightx = 1;
        gbcTitle.weighty = 1;
        pnlTitle.add(new JLabel(), gbcTitle);
        // The title panel spans both columns at row 7, then gridwidth drops back to 1 for the
        // payload label on row 8.
        gbc.gridwidth++;
        pnlMain.add(pnlTitle, gbc);
        gbc.gridwidth--;
        gbc.gridy++;
        pnlMain.add(lblXmlPayload, gbc);
//----------------- END RIGHT SIDE BUILD --------------------------------        
        
        
        // Left Side Second Column - Displays the data to the LEFT SIDE PANEL
        gbc.gridy = 0;
        // Column 1 repeats rows 0 to 6 for the inputs. The two increments below skip row 7, which
        // the title panel takes, so the payload field lines up with its label on row 8.
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(txfFromDate, gbc);

        gbc.gridy++;
        pnlMain.add(txfToDate, gbc);

        gbc.gridy++;
        pnlMain.add(cboServiceProvider, gbc);

        gbc.gridy++;
        pnlMain.add(cboCustomer, gbc);

        gbc.gridy++;
        pnlMain.add(txfUserId, gbc);

        gbc.gridy++;
        pnlMain.add(txfEffectiveUserId, gbc);

        gbc.gridy++;
        pnlMain.add(txfEffectiveUserRole, gbc);

        gbc.gridy++;
        gbc.gridy++;
        pnlMain.add(txfXmlPayload, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        // A filler at column 0, row 12 with weighty 1 takes the spare vertical space, so the form
        // stays at the top.
        gbc.gridy = 12;
        gbc.weighty = 1.0;
    	pnlMain.add(new JLabel(), gbc);

        
		pnlHolder = new JPanel(new BorderLayout());
		pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// WEST keeps the form at its preferred width instead of stretching it across the scroll
		// pane.
		pnlHolder.add(pnlMain, BorderLayout.WEST);
        
        
        return pnlHolder;
    }

    // Creates the button panel.  Called by the constructor.
    private JPanel getSouthPanel() {
        btnFind = new JButton();
        register("btnFind", btnFind);
        // Default-capable, so a root pane may make Find its default button.
        btnFind.setDefaultCapable(true);
        btnFind.addActionListener(myActionListener);

        btnClear = new JButton();
        register("btnClear", btnClear);
        btnClear.addActionListener(myActionListener);
        
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(btnFind);
        pnlButtons.add(btnClear);

        JPanel pnlSouth = new JPanel(new BorderLayout());
        pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
        pnlSouth.add(pnlButtons, BorderLayout.SOUTH);

        return pnlSouth;
    }

    /**
     * Flags the panel as closing and interrupts any running search first, then releases the button
     * listeners and the three combos after the superclass cleanup.
     */
    public void destroy() {
        guiClosing = true;

        if (queryThread != null) {
            queryThread.interrupt();
            queryThread = null;
        }

        super.destroy();

        btnFind.removeActionListener(myActionListener);
        btnClear.removeActionListener(myActionListener);

        cboServiceProvider.destroy();
        cboCustomer.destroy();
        cboType.destroy();
    }

    public void setLookupDate(Date date) {
        if (date == null) {
            return;
        }
    }

    public void setFinderPanelFilter(FinderPanelFilter filter) {
        // The filter must be non-null, because its getters are called straight away. It is kept so
        // that getFinderPanelFilter returns it.
        finderPanelFilter = filter;
        setPkCustFilter(filter.getPkCustFilter());
        setLookupDate(filter.getLookupDate());
    }

    public FinderPanelFilter getFinderPanelFilter() {
        // Creates an empty filter on the first call when none was set, so callers always get one.
        if (finderPanelFilter == null) {
            finderPanelFilter = new FinderPanelFilter();
        }
        return finderPanelFilter;
    }

    public void setPkCustFilter(Integer pkCustFilter) {
        if (pkCustFilter == null) {
            return;
        }

    }

    /**
     * Clears the three combos and then hides the index slots, since no audit type remains
     * selected.
     */
    public void loadDropDownData() {
        cboCustomer.setSelectedIndex(-1);
        cboServiceProvider.setSelectedIndex(-1);
        cboType.setSelectedIndex(-1);
        processIndexControls();
    }

    /**
     * Looks the service up by name on every call. On failure it logs and returns null, which makes
     * the call in construct throw and land in its general catch.
     */
    protected AuditEventService getAuditTrailService() {
        try {
            return (AuditEventService) StrataClient.getService("auditEvent");
        } catch (Exception exp) {
            Log.error(exp, "C3CE00204-Error getting AuditTrailService");
        }
        return null;
    }

    /**
     * Handles the buttons and combos. It keeps its outer panel as parent for resource lookups and
     * for the reflective field writes.
     */
    class MyActionListener implements ActionListener {
    	AuditTrailFinderPanel parent = null;
		public MyActionListener(AuditTrailFinderPanel
				auditTrailFinderPanel) {
			parent = auditTrailFinderPanel;
		}
        public void actionPerformed(ActionEvent ae) {
            if (actionPerforming) {
                return;
            }

            try {
                Object source = ae.getSource();
                if (source == btnFind) {
                    findAuditTrails();
                } else if (source == btnClear) {
                    resetSelectionCriteria();
                } else if (source == cboType) {
                	// With a key, the index property types are read under the keys "1", "2" and so
                	// on, and each one present rebuilds the matching slot. The loop stops at the
                	// first missing key, so a gap ends it, and keys above 5 match no case.
                	String keyValue = (String) cboType.getKeyValue();
                	if (keyValue != null) {
	                	HashMap<String, PropertyType> propertyTypes = AuditEvent.getIndexPropertyTypes(keyValue); 
	                	// The map size tells buildIndexPropertyType which slot is the last one;
	                	// for example, with three types, slot 3 removes slots 4 and 5.
	                	int numOfIndexes = propertyTypes.size();
	                	int ndx = 0;
	                	while(++ndx >= 0) {
	                		if(propertyTypes.get(Integer.toString(ndx)) != null) {
	                		PropertyType pt = propertyTypes.get(Integer.toString(ndx));
	                		switch(ndx) {
		                		case 1:
		                			buildIndexPropertyType(ptIndex1, pt, numOfIndexes);
		                			break;
		                		case 2:
		                			buildIndexPropertyType(ptIndex2, pt, numOfIndexes);
		                			break;
		                		case 3:
		                			buildIndexPropertyType(ptIndex3, pt, numOfIndexes);
		                			break;
		                		case 4:
		                			buildIndexPropertyType(ptIndex4, pt, numOfIndexes);
		                			break;
		                		case 5:
		                			buildIndexPropertyType(ptIndex5, pt, numOfIndexes);
		                			break;
		                		
	                		}
	                			
	                			
	                		}
	                		else break;
	                	}
                } else if (source == cboServiceProvider) {
                    custSpMediator.mediate(cboServiceProvider);
				} else if (source == cboCustomer) {
                    custSpMediator.mediate(cboCustomer);
				} else {
					// Reached when the audit type combo has no key: the source is cboType, so the
					// provider and customer tests fail and the original index slots are restored.
					clearIndexes();
				}
				
				} else if (source == cboServiceProvider) {
                        custSpMediator.mediate(cboServiceProvider);
                } else if (source == cboCustomer) {
                        custSpMediator.mediate(cboCustomer);
                }
            } finally {
                // Resets after every event, so an unformatted-value flag blocks only the one Find
                // it arrived with.
                actionPerforming = false;
                propTypesFormatted = true;
            }
        }
        /**
         * Removes every index label and field from pnlIndexes, resetting combos to no selection
         * and text fields to empty. It then re-adds the components stored in indexLocations at
         * their recorded cells: ndx 1 to 5 are the labels, and ndx 6 to 10 are ptIndex1 to
         * ptIndex5 (ndx 7 gives ptIndex2).
         */
        private void clearIndexes() {
			Component comps[] = pnlIndexes.getComponents();
			for (int i = 0; i < comps.length; i++) {
				Component comp = comps[i];
				if (comp.getName() != null && (comp.getName().startsWith("ptIndex") || comp.getName().startsWith("lblIndex"))) {
					pnlIndexes.remove(comp);
					if (comp instanceof PropTypeComboBox) {
						PropTypeComboBox ptcb = (PropTypeComboBox) comp;
						ptcb.setSelectedIndex(-1);
					} else if (comp instanceof PropTypeTextField) {
						PropTypeTextField pttf = (PropTypeTextField) comp;
						pttf.setValue("");
					}
				}
			}
        	for (int ndx = 1; ndx <= 10; ndx++) {
        		Object[] indexStuff = null;
        		if (ndx <= 5) {
        			indexStuff = indexLocations.get("lblIndex" + ndx);
        		}
        		else {
        			int correctedIndex = ndx - 5;
        			indexStuff = indexLocations.get("ptIndex" + correctedIndex);
        		}
        		JComponent indexProperty = (JComponent) indexStuff[0];
        		Point indexLocation = (Point) indexStuff[1];
        		gbcIndexes.gridx = indexLocation.x;
        		gbcIndexes.gridy = indexLocation.y;
        		pnlIndexes.add(indexProperty, gbcIndexes);
        	}
        	// Refreshes so that the re-added components show.
        	updateUI();
		}

		@SuppressWarnings("deprecation")
		private void buildIndexPropertyType(JComponent ptIndex, PropertyType pt, int numOfIndexes) {
			String ptName = ptIndex.getName();
			// "ptIndex" has 7 characters, so ptIndex4 yields 4 and the label name lblIndex4.
			int ptNum = Integer.parseInt(ptName.substring(7));
			String lblName = "lblIndex" + ptNum;
			int indexCount = 0;
			Component[] comps = pnlIndexes.getComponents();
			// When pnlIndexes still holds at least twice ptNum children, the pair is replaced in
			// place; for example, slot 3 needs 6 children. Otherwise the else branch adds a new
			// pair at the field's recorded cell.
			if (ptNum * 2 <= comps.length) {
				for (int i = 0; i < comps.length; i++) {
					Component comp = comps[i];
					if (comp.getName() != null && (comp.getName().equals(ptName) || comp.getName().equals(lblName))) {
						// Each match is re-added at the cell stored for its own name, so label and
						// field keep their rows.
						Object[] indexStuff = indexLocations.get(comp.getName());
						gbcIndexes.gridx = ((Point) indexStuff[1]).x;
						gbcIndexes.gridy = ((Point) indexStuff[1]).y;
						pnlIndexes.remove(comp);
						if (comp instanceof JLabel) {
				    		strata.common.bo.PropertyType workPt = (strata.common.bo.PropertyType) pt;
				    		String nameHack = pt.getName().replaceAll(" ", "_");
				    		String description = ResourceManager.getString(parent, "lblName." + nameHack);
							JLabel lblIndex = new JLabel(description);
							lblIndex.setName(lblName);
				    		String tooltip = ResourceManager.getString(parent, "lblName." + pt.getName() + ".tooltip");
				    		// The tooltip is set only when the returned text does not contain the
				    		// type name.
				    		if (!tooltip.contains(pt.getName())) {
				    			lblIndex.setToolTipText(tooltip);
				    		}
							pnlIndexes.add(lblIndex, gbcIndexes);
						} else {
							if (pt.isEnumerated()) {
								ptIndex = new PropTypeComboBox(pt);
								ptIndex.setName(ptName);
								pnlIndexes.add(ptIndex, gbcIndexes);
						        try {
					                // Overwrites the panel field named like the slot, such as
					                // ptIndex2, so later reads use the new component; a failure is
					                // only logged.
					                parent.getClass().getDeclaredField(ptName).set(parent, ptIndex);
					            } catch (Exception ex) {
					                Log.error(ex, "**PropertyType Introspection Failed**");
					            }
							}
							else {
								ptIndex = new PropTypeTextField(pt);
								ptIndex.setName(ptName);
								pnlIndexes.add(ptIndex, gbcIndexes);
						        try {
					                parent.getClass().getDeclaredField(ptName).set(parent, ptIndex);
					            } catch (Exception ex) {
					                Log.error(ex, "**PropertyType Introspection Failed**");
					            }
							}
						}
			        	updateUI();
						indexCount++;
					}
					else if (comp.getName() != null && ptNum == numOfIndexes && (comp.getName().startsWith("ptIndex") || comp.getName().startsWith("lblIndex"))) {
						int compNum = -1;
						if (comp.getName().startsWith("ptIndex")) {
							compNum = Integer.parseInt(comp.getName().substring(7));
						}
						else {
							compNum = Integer.parseInt(comp.getName().substring(8));
						}
						if (compNum > ptNum) {
							pnlIndexes.remove(comp);
						}
					}
				}
			}
			else {
				// Two passes at the field's recorded cell: pass 0 adds the label one column to the
				// left, and pass 1 adds the field. For example, ptIndex3 at (1,2) puts its label
				// at (0,2).
				for (int i = 0; i < 2; i++) {
					Object[] indexStuff = indexLocations.get(ptIndex.getName());
					gbcIndexes.gridx = ((Point) indexStuff[1]).x;
					gbcIndexes.gridy = ((Point) indexStuff[1]).y;
					if (i == 0) {
			    		String nameHack = pt.getName().replaceAll(" ", "_");
			    		String description = ResourceManager.getString(parent, "lblName." + nameHack);
						JLabel lblIndex = new JLabel(description);
						lblIndex.setName(lblName);
			    		String tooltip = ResourceManager.getString(parent, "lblName." + pt.getName() + ".tooltip");
			    		if (!tooltip.contains(pt.getName())) {
			    			lblIndex.setToolTipText(tooltip);
			    		}
						gbcIndexes.gridx--;
						pnlIndexes.add(lblIndex, gbcIndexes);
					}
					else {
						if (pt.isEnumerated()) {
							ptIndex = new PropTypeComboBox(pt);
							ptIndex.setName(ptName);
							pnlIndexes.add(ptIndex, gbcIndexes);
					        try {
				                parent.getClass().getDeclaredField(ptName).set(parent, ptIndex);
				            } catch (Exception ex) {
				                Log.error(ex, "**PropertyType Introspection Failed**");
				            }
						}
						else {
							ptIndex = new PropTypeTextField(pt);
							ptIndex.setName(ptName);
							pnlIndexes.add(ptIndex, gbcIndexes);
					        try {
				                parent.getClass().getDeclaredField(ptName).set(parent, ptIndex);
				            } catch (Exception ex) {
				                Log.error(ex, "**PropertyType Introspection Failed**");
				            }
						}
					}
		        	updateUI();
					indexCount++;
				}
			}
		}
    }

    // Updates the index controls unless the GUI is closing.
    private void processFindButton() {
        // Skipped once destroy has run.
        if (guiClosing) {
            return;
        }

        processIndexControls();

    }

    // Show/hide the ptIndexX properties based on whether an audit type
    // is selected.
    private void processIndexControls() {
        boolean visible;
        // Shows and enables all five pairs when an audit type is selected, and otherwise hides and
        // disables them; the null check covers a combo that does not exist yet.
        if (cboType != null && cboType.getSelectedIndex() != -1) {
        	visible = true;
        	setEnabledAndVisible(lblIndex1, visible);
        	setEnabledAndVisible(ptIndex1, visible);
        	setEnabledAndVisible(lblIndex2, visible);
        	setEnabledAndVisible(ptIndex2, visible);
        	setEnabledAndVisible(lblIndex3, visible);
        	setEnabledAndVisible(ptIndex3, visible);
        	setEnabledAndVisible(lblIndex4, visible);
        	setEnabledAndVisible(ptIndex4, visible);
        	setEnabledAndVisible(lblIndex5, visible);
        	setEnabledAndVisible(ptIndex5, visible);
        }
        else {
            visible = false;
        	setEnabledAndVisible(lblIndex1, visible);
        	setEnabledAndVisible(ptIndex1, visible);
        	setEnabledAndVisible(lblIndex2, visible);
        	setEnabledAndVisible(ptIndex2, visible);
        	setEnabledAndVisible(lblIndex3, visible);
        	setEnabledAndVisible(ptIndex3, visible);
        	setEnabledAndVisible(lblIndex4, visible);
        	setEnabledAndVisible(ptIndex4, visible);
        	setEnabledAndVisible(lblIndex5, visible);
        	setEnabledAndVisible(ptIndex5, visible);
        }
    }
    
	private void setEnabledAndVisible(JComponent component, boolean value) {
		component.setVisible(value);
		component.setEnabled(value);
	}

    // Reset all of the fields to their starting values.
    private void resetSelectionCriteria() {
        // Clears the status bar, the combos, the index slots and the text inputs. It also empties
        // the results table when the parent is an AuditTrailExplorerPanel.
        parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);
        loadDropDownData();
        txfFromDate.setText("");
        txfToDate.setText("");
        txfUserId.setText("");
        txfEffectiveUserId.setText("");
        txfEffectiveUserRole.setText("");
        txfXmlPayload.setText("");
        if (parent != null && parent instanceof AuditTrailExplorerPanel) {
            ((AuditTrailExplorerPanel) parent).tblAuditTrail.clear();
        }
    }

    public void refreshFindQuery() {
        // Wraps findAuditTrails in a Runnable that is handed to Framework.invokeSwingSafe instead
        // of being called directly.
        Runnable runnable = new Runnable() {
            public void run() {
                findAuditTrails();
            }
        };
        Framework.invokeSwingSafe(runnable);
    }

    protected void findAuditTrails() {
        // When the last property-type event reported an unformatted value, the request is dropped
        // without any message.
        if (propTypesFormatted) {
            // if thread still running, interrupt it; we do not want
            // two simultaneous searches.
            if (queryThread != null) {
                queryThread.interrupt();
                queryThread = null;
            }

            queryThread = new QueryAuditTrails();
            queryThread.start();
        }
    }

    /**
     * Search worker: construct calls the service and returns the row store, and finished fetches
     * it with get() and updates the parent. construct returns null on any failure.
     */
    class QueryAuditTrails extends OldSwingWorker {
        public QueryAuditTrails() {
            // Marks the window busy and shows the searching message with a count of 0 as soon as
            // the worker is created.
            setWindowBusy(true);
            setStatusText(ResourceManager.getString(this, "searchingMsg", new String[]{"0"}));
        }

        public void interrupt() {
            // Empties the previous result store before interrupting, so a replaced search also
            // clears what it was showing.
            if (currentRowDataStore != null) {
                currentRowDataStore.clear();
            }
            super.interrupt();
        }

        public Object construct() {
            try {
            	// The form is read here, each time the worker runs, into finderAt, which the
            	// service call then uses.
            	buildSearchAt();
                return getAuditTrailService().getAuditTrails(finderAt);
            } catch (RemoteException rExp) {
            	 // An InterruptedIOException cause is passed over with no message. A
            	 // LimitExceededException cause has its message shown as the result count next to
            	 // the configured limit, which defaults to 500; any other remote error is logged
            	 // and shown with its message.
            	 if (!(rExp.detail instanceof InterruptedIOException)) {
            	       if (rExp.detail instanceof LimitExceededException) {
                           String count = ((LimitExceededException) rExp.detail).getMessage();
                           String limit = Config.getProperty("strata.common.service.audit.MaxNumOfQueryResults", "500");
                           Object[] oo = {ResourceManager.getString(AuditTrailFinderPanel.this, "queryCount", new Object[]{count, limit})};
                           JOptionPane infoPane2 = new  JOptionPane(oo, JOptionPane.INFORMATION_MESSAGE);
                           JDialog jd2 = infoPane2.createDialog(AuditTrailFinderPanel.this, ResourceManager.getString(AuditTrailFinderPanel.this, "queryCountTitle"));
                           jd2.show();
           	       }
                    else {
                    	Log.error(rExp, "C3CE00205-Error searching for AuditTrails");
                        Object[] oo = {("C3CE00205-Error searching for AuditTrails - " + rExp.getMessage())};
                        JOptionPane infoPane2 = new  JOptionPane(oo, JOptionPane.INFORMATION_MESSAGE);
                        JDialog jd2 = infoPane2.createDialog(AuditTrailFinderPanel.this, ResourceManager.getString(AuditTrailFinderPanel.this, "queryCountTitle"));
                        jd2.show();
                    }
                }
            } catch (Exception exp) {
            	// Non-remote failures, including a null service, are printed and logged, and
            	// construct then returns null.
            	exp.printStackTrace();
                Log.error(exp, "C3CE00206-Error searching for AuditTrails");
            }
            return null;
        }

        public void finished() {
            try {
                // Stores the result for later interrupts, clears the status, then branches on the
                // row count. Zero rows shows a count of 0 but still hands the empty store to the
                // table, so the old rows go away; otherwise the table is updated and, once the row
                // count is complete, the total is shown. A null result only clears the status.
                RowDataStore rds = (RowDataStore) get();
                currentRowDataStore = rds;
                parent.setStaticStatusText("");
                parent.showStaticStatusBar(false);
                if (rds != null && rds.countRows() == 0) {
                    parent.setStaticStatusText(I18NManager.getString(thisClass,
                            "searchCompleteMsg",
                            new Object[]{"0"}));
                            parent.showStaticStatusBar(true);
                    if (parent instanceof AuditTrailExplorerPanel) {
                        ((AuditTrailExplorerPanel) parent).updateTable(rds);
                    }
                }
                else if (parent != null && rds != null) {
                    if (parent instanceof AuditTrailExplorerPanel) {
                        ((AuditTrailExplorerPanel) parent).updateTable(rds);
                        if (rds.getRowDataSource().isRowCountComplete()) {
                            int count = rds.getRowDataSource().getAvailableRowCount();
                            parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{count + ""}));
                        }
                    }
                }
            } catch (Exception exp) {
                Log.error(exp, "Error Getting AuditTrails Per Find Criteria");
            } finally {
            	// Runs even when get or the table update throws.
            	clearStatusBar();
            }
        }
    }

    public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete) {
        // A complete count reports the final total; otherwise the running total is reported.
        if (isRowCountComplete) {
            allBatchesRetrieved(rows);
        } else {
            nextBatchRetrieved(rows);
        }
    }

    public void focusLost(FocusEvent fe) {
    }

    public void focusGained(FocusEvent fe) {
    }

    public void actionPerformed(ActionEvent ae) {
        // A PropTypeActionEvent first records whether its value was formatted, so an unformatted
        // value makes the findAuditTrails triggered by the click skip the search.
        if (ae instanceof PropTypeActionEvent) {
            PropTypeActionEvent mae = (PropTypeActionEvent) ae;
            propTypesFormatted = mae.isValueFormatted();
        }
        btnFind.doClick();
    }

    public void allBatchesRetrieved(final int rows) {
        // Posts the completion message through Framework.invokeSwingSafe; for example, 120 rows
        // gives searchCompleteMsg with "120".
        Runnable r = new Runnable() {
            public void run() {
                parent.setStaticStatusText(I18NManager.getString(thisClass,
                        "searchCompleteMsg",
                        new Object[]{rows + ""}));
            }
        };
        Framework.invokeSwingSafe(r);
    }

    public void nextBatchRetrieved(final int rows) {
        // Unlike allBatchesRetrieved, this runs the status update directly on the calling thread.
        Runnable r = new Runnable() {
            public void run() {
                parent.setStaticStatusText(I18NManager.getString(thisClass,
                        "searchingAuditTrailMsg",
                        new Object[]{rows + ""}));
            }
        };
        r.run();
    }
    
    /**
     * Reads the form into finderAt. Each index becomes name=value from its slot's property type
     * name and current value; for example, a text slot of type T holding 42 gives "T=42", and an
     * empty one gives "T=". Provider and customer keys are parsed as integers and stay null when
     * nothing is selected, while a non-numeric key throws NumberFormatException, which construct
     * logs.
     */
    public void buildSearchAt() {
        
        String index1 = getIndexPropertyTypeName(ptIndex1);
        index1 = index1 + "=" + getIndexValue(ptIndex1);
        
        String index2 = getIndexPropertyTypeName(ptIndex2);
        index2 = index2 + "=" + getIndexValue(ptIndex2);
        
        String index3 = getIndexPropertyTypeName(ptIndex3);
        index3 = index3 + "=" + getIndexValue(ptIndex3);
        
        String index4 = getIndexPropertyTypeName(ptIndex4);
        index4 = index4 + "=" + getIndexValue(ptIndex4);
        
        String index5 = getIndexPropertyTypeName(ptIndex5);
        index5 = index5 + "=" + getIndexValue(ptIndex5);
        
    	Integer servProvPk = null;
    	Integer custPk = null;
    	if (cboServiceProvider.getKeyValue() != null) {
    		servProvPk = new Integer((String) cboServiceProvider.getKeyValue());
    	}
    	if (cboCustomer.getKeyValue() != null) {
    		custPk = new Integer((String) cboCustomer.getKeyValue());
    	}
    	finderAt = new AuditTrailFinder(txfFromDate.getDateDate(), 
    									txfToDate.getDateDate(), 
    									servProvPk, 
    									custPk, 
    									(String) cboType.getKeyValue(), 
    									txfEffectiveUserId.getText(), 
    									txfEffectiveUserRole.getText(), 
    									txfUserId.getText(), 
    									index1, 
    									index2, 
    									index3, 
    									index4, 
    									index5, 
    									txfXmlPayload.getText());

    }
    
    /**
     * Returns the combo's key for a combo slot and otherwise the text of a PropTypeTextField; any
     * other component type fails the cast.
     */
    private String getIndexValue(JComponent ptIndex) {
    	String returnValue = "";
	    	if (ptIndex instanceof PropTypeComboBox) {
	    		returnValue = (String) ((PropTypeComboBox) ptIndex).getKeyValue(); 
	    	}
	    	else {
	    		returnValue = ((PropTypeTextField) ptIndex).getText();
	    	}
    	return returnValue;
    }
    
    /**
     * Uses the same dispatch as getIndexValue, but returns the property type name.
     */
    private String getIndexPropertyTypeName(JComponent ptIndex) {
    	String returnValue = "";
    	if (ptIndex instanceof PropTypeComboBox) {
    		returnValue = ((PropTypeComboBox) ptIndex).getPropertyTypeName(); 
    	}
    	else {
    		returnValue = ((PropTypeTextField) ptIndex).getPropertyTypeName();
    	}
    	return returnValue;
    }
    
    /**
     * Returns a new adapter wrapping the given panel on each call.
     */
    public Adapter getAdapter(AuditTrailFinderPanel atfp) {
        return new Adapter(atfp);
    }
    
    class Adapter extends GUIAdapter {
        public Adapter(AuditTrailFinderPanel atfp) {
            super(atfp);
        }
    }
}
