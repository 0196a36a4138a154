package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

/**
 * Panel showing the SIP device templates in a table.
 */

public class SIPDeviceTablePanel extends JPanel implements GCHelper
{


	/**
	 * Built in init() from the drag and drop flags, so any flag must be set before init() runs.
	 */
	private SgTable table;

	// Holds Insert, Cancel and Refresh buttons.
	private JPanel pnlInsertCancel;

	// Flag to indicate if the table rows can be dragged > default = false
	private boolean draggable;

	// Flag to indicate if the table accepts drops > default = false
	private boolean droppable;


	private JButton btnInsert;
	private JButton btnCancel;
	private JButton btnRefresh;

	private JScrollPane scroller;

	private boolean destroyInvoked = false;

	private SIPDeviceExplorerPanel parentPanel;

    /**
	 * Constructor for SIPDeviceTablePanel.
	 */
	public SIPDeviceTablePanel()
    {
		super();

		// Called last in every constructor so the fields set there are in place. Here both flags
		// stay false and parentPanel stays null.
		this.init();
	}


    /**
    		 * Constructor for SIPDeviceTablePanel with its parent explorer panel.
    		 */
    		public SIPDeviceTablePanel(SIPDeviceExplorerPanel browserPanel)
        {
    			super();
    			this.parentPanel = browserPanel;

    	      this.init();
    		}


		/**
			 * Constructor for SIPDeviceTablePanel with its parent explorer panel and drag and drop flags.
			 */
			public SIPDeviceTablePanel(SIPDeviceExplorerPanel browserPanel, boolean draggable, boolean dropable)
		{
			super();
			this.parentPanel = browserPanel;
			// These flags must be assigned before init(), because the DnDSgTable is built from
			// them there.
			this.draggable = draggable;
			this.droppable = dropable;

			      this.init();
		}




	/**
	 * Initializes is called by all constructors.
	 * Initializes and defines the layout for the panel.
	 */
	public void init()
    {
		// set layout for the panel
		setLayout(new BorderLayout());;


		// init table with DragNDrop features
		table = new DnDSgTable(1,3,draggable,droppable);

		// create scroller for table
		scroller = SgTable.createTableScrollPane(table);

		// set the back ground color
		setBackground(UIManager.getColor("Table.background"));

		// define the table columns
		table.setColumnNames(new String[]{ResourceManager.getString(this, "templateSID"), ResourceManager.getString(this, "templateName"),
			ResourceManager.getString(this, "vendorName"), ResourceManager.getString(this, "deviceCode"),
			ResourceManager.getString(this, "firmwareVersion"), "Ancestor", "Owner Type", "Owner ID", "Has Children", "Is In Use"});

		// set the column widths for the table
		table.setColumnWidths(new int[]{30, 90, 45, 60, 60, 0, 0, 0, 0, 0});
		// The model has 10 columns, matching the ten names and ten widths above. The last five
		// columns get width 0.
		table.setModel(new SgVTableModel(10));

		// create a panel for the table
		JPanel scrollPanel = SgTable.createPanel(scroller);

		// The popup opens only on a right click (BUTTON3), and only when the import/export tool
		// sheet is not marked no-access.
		scroller.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){

			 //if disabled, do nothing
			  if (Framework.isNoAccess("strata.sipdevice.gui.explorer.SIPDeviceExportImportToolSheet"))
					return;

				if (e.getButton() == MouseEvent.BUTTON3) {
					// The menu reads parentPanel, so this needs a panel built with a parent
					// explorer panel.
					PopUpMenu menu = new PopUpMenu();
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});

		// add the table panel to the center pane
		add(scrollPanel, BorderLayout.CENTER);

		// Add the Insert and Cancel buttons.
		add(getInsertCancelPanel(), BorderLayout.SOUTH);

		// Setting to invisible. We will make visible as needed.
		getInsertCancelPanel().setVisible(false);

		// set multi selection mode to false
		table.setMultiSelection(false);

    }


	/**
	 * Sets the Insert and Cancel panel to visible to true or false
	 */
	public void setInsertCancelPanelVisible(boolean val)
  {
		getInsertCancelPanel().setVisible(val);
  }


	/**
	 * Enables or disables the Refresh button
	 */
	public void setRefreshButtonEnabled(boolean val)
  {
		// btnRefresh is never null here, because init() already built the button panel through
		// getInsertCancelPanel().
		btnRefresh.setEnabled(val);
  }


	/**
	 * Get the panel containing the insert, cancel and refresh buttons.
	 */
	private JPanel getInsertCancelPanel()
	{
		// Created on the first call, which happens in init(). Later calls return the same panel,
		// so the button fields are set only once.
		if(pnlInsertCancel == null)
    {
			createInsertCancelPanel();
    }

		return pnlInsertCancel;

	}


  /**
	 * Sets up the panel containing the insert, cancel and refresh buttons.
	 */
	private void createInsertCancelPanel()
  {
		pnlInsertCancel = new JPanel(new BorderLayout());

		// One row of three equal cells. Each button sits in the NORTH of its own padded panel,
		// which keeps its preferred height.
		JPanel holderPanel = new JPanel(new GridLayout(1, 3));

		JPanel pnlOne = new JPanel(new BorderLayout());
  		  pnlOne.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
  		JPanel pnlTwo = new JPanel(new BorderLayout());
  		  pnlTwo.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
  		JPanel pnlThree = new JPanel(new BorderLayout());
  		  pnlThree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		btnInsert = new JButton();
		btnCancel = new JButton();
		btnRefresh = new JButton();
		// Refresh starts disabled. setRefreshButtonEnabled is the way to turn it on.
		btnRefresh.setEnabled(false);


		pnlOne.add(btnInsert, BorderLayout.NORTH);
		pnlTwo.add(btnCancel, BorderLayout.NORTH);
		pnlThree.add(btnRefresh, BorderLayout.NORTH);

    holderPanel.add(pnlOne);
    holderPanel.add(pnlTwo);
    holderPanel.add(pnlThree);
		holderPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

		// Placed EAST so the buttons line up on the right edge of the south bar.
		pnlInsertCancel.add(holderPanel, BorderLayout.EAST);
		pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());

	}


  /**
	 * Set Cancel button action.
	 */
	public void setCancelBtnAction(AbstractAction action)
  {
  	I18NManager.register(this,"closeExplorerAction",action);
  	btnCancel.setAction(action);
  }


    /**
     * Set Insert button action and its tooltip.
     */
    public void setInsertBtnAction(AbstractAction action, String tooltip)
    {
    	I18NManager.register(this,"insertSIPDeviceAction",action);
    	btnInsert.setAction(action);
    	btnInsert.setToolTipText(tooltip);
    }

    /**
     * Set Refresh button action; the button stays disabled.
     */
    public void setRefreshBtnAction(AbstractAction action)
    {
    	I18NManager.register(this,"refreshSIPDeviceAction",action);
    	btnRefresh.setAction(action);
    	// setAction takes the enabled state from the action, so the button is disabled again
    	// afterwards.
    	btnRefresh.setEnabled(false);
    }

    //-------- Accessors and Mutators --------------

    /**
     * @return SgTable
     */
    public SgTable getTable() {
    	return table;
    }



    /**
     * Returns the number of columns
     */
    public int  getColumnCount()
    {
        return getTable().getModel().getColumnCount();
    }

	/**
	 * PopUp Menu for Right Click
	 */
	private class PopUpMenu extends JPopupMenu
	{
		public PopUpMenu()
		{
			this.add(parentPanel.getImportAction());
		}
	}

	//-------- Overridden Methods (GCHelper) --------------
	/**
	 * Releases the table and scroller during cleanup.
	 */
	public void destroy()
	{

		// Later calls return at once. This keeps remove() from running again after scroller has
		// been set to null.
		if (destroyInvoked )
		{
			return; // method can only be invoked once
		}

		destroyInvoked = true ;


		// After this, getTable() returns null and getColumnCount() can no longer be used.
		table = null;

		remove(scroller);
		scroller = null;
	}
}
