/*
 * Builds a Swing panel that searches call detail records by customer, switch, time window and call
 * order, then follows a call from switch to switch one trunk hop at a time. Find checks the fields
 * and starts FindMatchingItems, a background worker that asks SmdrService for matching records and
 * loads them into the eight-column table. Track looks up the selected row's trunk with
 * getTrunkMap, stores the current hop in the paths map and starts ContinueTracking; Previous
 * reloads an earlier hop from paths. The hop count text field, lastQuery and paths together hold
 * the tracking position, so each action that changes one of them adjusts the others. Details and
 * Trace Path open separate views built from the selected row and the stored hops.
 */
package strata.smdr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.GUIAdapter;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.smdr.SmdrService;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.GCHelper;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

import uk.co.westhawk.tablelayout.TableLayout;

public class CallTrackingPanel extends FrameworkPanel implements GCHelper
{
	JLabel lblCust;					PropTypeComboBox cboCust;
	JLabel lblSwitch;				PropTypeComboBox cboSwitch;
	JLabel lblStartDate;			JCalendarField cboStartDate;
	JLabel lblEndDate;				JCalendarField cboEndDate;
	JLabel lblOrder;				PropTypeComboBox cboOrder;
	JLabel lblDN;					JTextField txfDN;
	JLabel lblDldDgts;
	JLabel lblTrkGrpNo;				JTextField txfTrkGrpNo;
	JLabel lblTrkMemNo;				JTextField txfTrkMemNo;
	JButton btnFind;
	JButton btnClear;
	JButton btnClose;
	JLabel lblTotalHops;			JTextField txfTotalHops;
	JLabel lblCurSwitch;			JTextField txfCurSwitch;
	JLabel lblPrevSwitch;			JTextField txfPrevSwitch;
	JButton btnPrevious;
	JButton btnTrack;
	JButton btnDetails;
	JButton btnTracePath;
	SgTable trackTable;
	MatchingItemsTablePanel tablePanel;

	MyActionListener myActionListener;
	MyFocusListener myFocusListener;
	TableSelectionListener tableSelectionListener;
	MyItemListener myItemListener;
	
	/**
	 * Query vectors for the tracked hops, keyed by the hop count as text ("0", "1", ...). doTrack
	 * and doTracePath put entries, doPrevious removes them, and Find, Clear and a return to hop 0
	 * empty the map.
	 */
	HashMap paths = new HashMap();
	
	/**
	 * Row last tracked by doTrack; its columns supply the group and member values stored in paths.
	 */
	Vector selectedRow = null;
	/**
	 * Next-hop state from the latest getTrunkMap result: switch key, switch name, trunk group and
	 * member. ContinueTracking reads these fields, so doTrack must set them before it starts that
	 * worker.
	 */
	Integer curPkSwitch = null;
	String curSwitch = "";
	String trunkGroup = "";
	String trunkMember = "";
	/**
	 * Null means FindMatchingItems runs the search fields; otherwise it re-runs this stored hop
	 * entry, reading the switch key at index 1, group at 3 and member at 4.
	 */
	Vector lastQuery = null;
	
	/**
	 * DN typed when Find ran with order ORIGINATING, else empty; it is sent to continueTracking,
	 * used when re-running hop queries and passed to the details view.
	 */
	String origDN = "";
	
	
	/*************************************/
	/* View Component Implementation     */
	/*************************************/
	@Override
	public void setViewOnly()
	{
	    // Disables every input and button; the default component moves to the customer label
	    // instead of the disabled combo box.
	    setDefaultComponent(lblCust);
	    cboCust.setEnabled(false);
	    cboSwitch.setEnabled(false);
	    cboStartDate.setEnabled(false);
	    cboEndDate.setEnabled(false);
	    cboOrder.setEnabled(false);
	    txfDN.setEditable(false);
	    txfTrkGrpNo.setEditable(false);
	    txfTrkMemNo.setEditable(false);
		btnFind.setEnabled(false);
		btnClear.setEnabled(false);
		if (btnClose != null)
			btnClose.setEnabled(false);
		btnPrevious.setEnabled(false);
		btnTrack.setEnabled(false);
		btnDetails.setEnabled(false);
		btnTracePath.setEnabled(false);
		
	}

    @Override
    public void init()
    {
		// Listeners are created before any component because initializeSearchFields and
		// getSearchCriteriaPanel attach them while building fields and buttons; a null listener
		// would leave those controls without a handler.
		myActionListener = new MyActionListener();
		myFocusListener = new MyFocusListener();
		myItemListener = new MyItemListener();
		tableSelectionListener = new TableSelectionListener();

		JPanel pnlCenter = new JPanel(new BorderLayout());

		// Search Criteria
		TableLayout myTable1 = new TableLayout();
		myTable1.rowSpacing(5);
		myTable1.columnSpacing(10);
		JPanel myPanel1 = new JPanel(myTable1);
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(myPanel1, BorderLayout.NORTH);
		
		// Creates every search field plus the Find and Clear buttons; they must exist before
		// registerComponents and setViewOnly touch them.
		JPanel searchCriteriaPanel = getSearchCriteriaPanel();
		mainPanel.add(searchCriteriaPanel, BorderLayout.CENTER);
		
		// Matching Items
		JPanel matchingItems = new JPanel(new BorderLayout());
		matchingItems.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"titleMatches")));

		tablePanel = new MatchingItemsTablePanel();
		// The table is owned by tablePanel; clicks on it go to tableSelectionListener, which
		// enables the row buttons.
		trackTable = tablePanel.getTable();
		trackTable.addMouseListener(tableSelectionListener);
		matchingItems.add(tablePanel, BorderLayout.NORTH);

		lblTotalHops = new JLabel();		txfTotalHops = new JTextField(10);
		lblCurSwitch = new JLabel();		txfCurSwitch = new JTextField(10);
		lblPrevSwitch = new JLabel();		txfPrevSwitch = new JTextField(10);
		TableLayout myTable3 = new TableLayout();
		myTable3.rowSpacing(5);
		myTable3.columnSpacing(10);
		JPanel myPanel3 = new JPanel(myTable3);
		myPanel3.add("0 0 hHlwW", lblTotalHops);
		myPanel3.add("1 0 hHl", txfTotalHops);
		myPanel3.add("2 0 hHlwW", lblCurSwitch);
		myPanel3.add("3 0 hHl", txfCurSwitch);
		myPanel3.add("4 0 hHlwW", lblPrevSwitch);
		myPanel3.add("5 0 hHl", txfPrevSwitch);
		// The count starts at "0", meaning the table shows the original search; the hop logic
		// compares this text with "0" and "1".
		txfTotalHops.setText("0");
		txfTotalHops.setEditable(false);
		txfCurSwitch.setEditable(false);
		txfPrevSwitch.setEditable(false);
		matchingItems.add(myPanel3, BorderLayout.CENTER);
		
		JPanel emptyMatch = new JPanel(new BorderLayout());
		emptyMatch.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		emptyMatch.add(matchingItems, BorderLayout.CENTER);
		// Buttons
		btnPrevious = new JButton();
		btnPrevious.addActionListener(myActionListener);
		btnPrevious.setEnabled(false);
		btnTrack = new JButton();
		btnTrack.addActionListener(myActionListener);
		btnTrack.setEnabled(false);
		btnDetails = new JButton();
		btnDetails.addActionListener(myActionListener);
		btnDetails.setEnabled(false);
		btnTracePath = new JButton();
		btnTracePath.addActionListener(myActionListener);
		btnTracePath.setEnabled(false);
		// With a non-zero row count GridLayout ignores the column count, so the four buttons sit
		// in one row of four equal cells.
		JPanel btnPanel2 = new JPanel(new GridLayout(1,2));
		btnPanel2.add(btnPrevious);
		btnPanel2.add(btnTrack);
		btnPanel2.add(btnDetails);
		btnPanel2.add(btnTracePath);
		JPanel emptyBtns2 = new JPanel(new BorderLayout());
		emptyBtns2.setBorder(BorderFactory.createEmptyBorder(8,8,8,0));
		emptyBtns2.add(btnPanel2, BorderLayout.EAST);
		emptyMatch.add(emptyBtns2, BorderLayout.SOUTH);
		
		mainPanel.add(emptyMatch, BorderLayout.SOUTH);
		
		// Put it all together
		pnlCenter.add(mainPanel, BorderLayout.CENTER);
		JPanel emptyBorder = new JPanel(new BorderLayout());
		emptyBorder.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		emptyBorder.add(pnlCenter, BorderLayout.CENTER);
		add(emptyBorder, BorderLayout.CENTER);
		
		// Labels and buttons were created without text; each is now registered with the framework
		// under its field name.
		registerComponents();
		populateTabs();
		setDefaultComponent(cboCust);
    }


	@Override
	public void destroy()
	{
		// Detaches the shared action listener and clears the reference, so a second destroy call
		// skips the removals.
		if(myActionListener != null)
		{
			txfDN.removeActionListener(myActionListener);
			txfTrkGrpNo.removeActionListener(myActionListener);
			txfTrkMemNo.removeActionListener(myActionListener);
			btnTracePath.removeActionListener(myActionListener);
			btnTrack.removeActionListener(myActionListener);
			btnFind.removeActionListener(myActionListener);
			btnClear.removeActionListener(myActionListener);
			btnPrevious.removeActionListener(myActionListener);
			btnDetails.removeActionListener(myActionListener);
			
			myActionListener = null;
		}
	}

 	public void registerComponents()
 	{
        // Keys match the field names; only labels and buttons are registered, not the text fields
        // or combo boxes.
        register("lblCust",			lblCust);
        register("lblSwitch",			lblSwitch);
        register("lblStartDate",		lblStartDate);
        register("lblEndDate",		lblEndDate);
        register("lblOrder",			lblOrder);
        register("lblDN",			lblDN);
        register("lblDldDgts",		lblDldDgts);
        register("lblTrkGrpNo",		lblTrkGrpNo);
        register("lblTrkMemNo",		lblTrkMemNo);
        register("btnFind",			btnFind);
        register("btnClear",			btnClear);
        register("btnPrevious",		btnPrevious);
        register("btnTrack",			btnTrack);
        register("btnDetails",		btnDetails);
        register("btnTracePath",		btnTracePath);
        register("lblTotalHops",		lblTotalHops);
        register("lblCurSwitch",		lblCurSwitch);
        register("lblPrevSwitch",		lblPrevSwitch);
    }

	private SmdrService getSmdrService()
	{
		// Returns null after showing NO_SVR_COM and logging when the client cannot supply the Smdr
		// service, so callers must handle null.
		SmdrService smdrService = null;
		try
		{
			smdrService = (SmdrService) StrataClient.getService("Smdr");
		}
		catch (Exception e)
		{
		     Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "Error getting SmdrService from StrataClient");
		}
		return smdrService;
	}

	/**
	 * Wraps the given panel in the framework adapter that the view manager accepts.
	 */
	public Adapter getAdapter(CallTrackingPanel ups)
	{
		return new Adapter(ups);
	}

	private void populateTabs()
	{
	}
	
	public void updateModel(ItemEvent i)
	{
	}

	/*************************************************
	* Adapter Implementation
	*************************************************/

	class Adapter extends GUIAdapter
	{
		public Adapter(CallTrackingPanel ups)
		{
			super(ups);
		}
	}


		/** 
		  * Error Checking and call to server from btnFind.
		  */
		public void doFind()
		{
			// Checks the criteria in a fixed order and shows only the first failure: customer,
			// switch, order, start date, end date, a DN for DIALED DIGITS, a DN or trunk group for
			// ORIGINATING or TERMINATING, then the eight-hour window.
			String order = (String)cboOrder.getSelectedValue(0);
			String cust = (String)cboCust.getSelectedValue(1);
			String sw = (String)cboSwitch.getSelectedValue(1);
			String dn = "";
			String group = txfTrkGrpNo.getText();

			dn = txfDN.getText();

			// BEGIN ERROR CHECKING
			if(cust == null || cust.equals(""))
			{
			    Display.message(new SystemMessage("NO_CUST"));
			    clearStatusBar();
				return;
			}
			else if(sw == null || sw.equals(""))
			{
			    Display.message(new SystemMessage("NO_SWNAME"));
			    clearStatusBar();
				return;
			}
			else if(order == null || order.equals(""))
			{
			    Display.message(new SystemMessage("NO_ORDER"));
			    clearStatusBar();
				return;
			}
			else if(cboStartDate.getDate() == null)
			{
			    Display.message(new SystemMessage("NO_STARTDATE"));
			    clearStatusBar();
				return;
			}
			else if(cboEndDate.getDate() == null)
			{
			    Display.message(new SystemMessage("NO_ENDDATE"));
			    clearStatusBar();
				return;
			}
			else if(order.equals("DIALED DIGITS") && (dn == null || dn.equals("")))
			{
			    Display.message(new SystemMessage("NO_DN"));
			    clearStatusBar();
				return;
			}
			else if((order.equals("ORIGINATING") || order.equals("TERMINATING")) &&
					(dn == null || dn.equals("")) &&
					(group == null || group.equals("")))
			{
			    Display.message(new SystemMessage("NO_DNORGROUP"));
			    clearStatusBar();
				return;
			}
			else if(datesTooFar(cboStartDate.getDateDate(), cboEndDate.getDateDate()))
			{
			    Display.message(new SystemMessage("MORE8"));
			    clearStatusBar();
				return;
			}
			// END ERROR CHECKING
            
            if (order.equals("ORIGINATING"))
                origDN = txfDN.getText();
            else
                origDN = "";
			
			// origDN is kept only for ORIGINATING searches, so later hops and details follow the
			// typed number; other orders pass an empty string.
			setWindowBusy(true);
			
			trackTable.clear();
			
			// Find always starts a fresh search from the search fields, so the hop state is reset.
			lastQuery = null;
			paths.clear();
			txfTotalHops.setText("0");
			txfPrevSwitch.setText("");
			txfCurSwitch.setText("");

			// Start the lengthy asynchronous call
			new FindMatchingItems().start();
		}
		
		// More than 8 hours apart
		private boolean datesTooFar(Date start, Date end)
		{
			// Rejects a window longer than 28,800,000 ms, which is 8 hours: 09:00 to 17:00 is
			// exactly 28,800,000 and passes, 09:00 to 17:01 fails. An end before the start gives a
			// negative difference and also passes.
			long startTime = start.getTime();
			long endTime = end.getTime();
			
			if(endTime - startTime > 28800000)
			{
			    return true;
			}
			else
			{
			    return false;
			}
		}

		///////////////////////////////////////////////////////////////////
		class FindMatchingItems extends OldSwingWorker
		{
			@Override
			public Object construct()
			{
				// Runs off the event thread. Any exception here, including one from a null
				// service, is logged and leaves rs null, which finished reports as NO_DATA.
				RowDataStore rs = null;
			
				try
			    {
			    	Date fromDate = null; Date toDate = null; String order = null;
			    	if (cboStartDate.getDate() != null) fromDate = cboStartDate.getDate().getTime();
			    	if (cboEndDate.getDate() != null) toDate = cboEndDate.getDate().getTime();
					order = (String)cboOrder.getSelectedValue(0);

					String dn = "";
					dn = txfDN.getText();
														
					String group;
					String member;
					Integer pkSwitch;
					// Initial search on the selected switch
					if(lastQuery == null)
					{
						// First search: trunk group, member and switch key come straight from the
						// search fields.
						group = txfTrkGrpNo.getText();
						member = txfTrkMemNo.getText();
						pkSwitch = NumberUtil.getInteger((String)cboSwitch.getKeyValue());
					}
					// Re-run the query stored for a previous hop
					else
					{
						// Re-run of a stored hop: group, member and switch key come from slots 3,
						// 4 and 1 of the paths entry, and the DN is origDN rather than the field's
						// current text.
						group = (String)lastQuery.elementAt(3);
						member = (String)lastQuery.elementAt(4);
						pkSwitch = (Integer)lastQuery.elementAt(1);
						dn = origDN;
					}

                    rs = getSmdrService().trackCallRecords(
                    		NumberUtil.getInteger((String)cboCust.getKeyValue()), pkSwitch,
                    		fromDate, toDate, order, dn,
                    		group, member);
			    }
				catch (Exception e)
				{
					Log.error(e, "Error tracking Call Record Info from Server");
   			    }

			    return rs;
			}
			
			//Runs on the event-dispatching thread.
			@Override
			public void finished()
			{
				// Back on the event thread; a failing get() is logged and shown as GUI_UNKNO, and
				// the status bar is cleared in every case.
				RowDataStore rs = null;

	    		try
	    		{
					rs = (RowDataStore)get();
	    		}
				catch (Exception e)
				{
					Log.error(e, "Error getting Call Record Tracking Info From Server.");
					Display.message(new SystemMessage("GUI_UNKNO"));
				}
				finally
				{
			        clearStatusBar();
				}

				if (rs != null)
				{
					// 8 matches the column count set in MatchingItemsTablePanel.
					trackTable.setDataStore(rs,8);

					// A fresh search stays at hop 0; a re-run from doPrevious adds one to the
					// count it left, so "1" set by doPrevious shows here as "2".
					if(lastQuery == null)
					{
						txfTotalHops.setText("0");
					}
					else
					{
						txfTotalHops.setText(
							String.valueOf(
								NumberUtil.getInteger(txfTotalHops.getText()).intValue() + 1));
					}

					// If no hops have been made, disable the Previous button.
					if(txfTotalHops.getText().equals("0"))
					{
						// At hop 0 there is nothing to go back to, so lastQuery is reset and
						// Previous is disabled.
						lastQuery = null;
						btnPrevious.setEnabled(false);
					}
					else
						btnPrevious.setEnabled(true);
						
					// The reloaded table has no selection, so the row buttons wait for the next
					// click.
					btnTracePath.setEnabled(false);
					btnTrack.setEnabled(false);
					btnDetails.setEnabled(false);
					
					// The current switch is filled only when blank, after Find or a reset; deeper
					// hops get it from doPrevious or ContinueTracking.
					if(txfCurSwitch.getText() == null || txfCurSwitch.getText().equals(""))
						txfCurSwitch.setText(
							(String)cboSwitch.getSelectedValue(1));
				}
				else
				{
					Display.message(new SystemMessage("NO_DATA"));
				}
			}
		}
		///////////////////////////////////////////////////////////////////

		/** 
		  * Clears search criteria
		  */
		public void doNewSearch()
		{
			// Resets every criterion and the hop state; customer users keep their customer, whose
			// combo box is disabled for them.
			cboSwitch.setSelectedItem(null);
			if (!StrataClient.isCustomer())
				cboCust.setSelectedItem(null);
			cboStartDate.setText("");
			cboEndDate.setText("");
			cboOrder.setSelectedItemByString("ORIGINATING");
			txfDN.setText("");
			txfTrkGrpNo.setText("");
			txfTrkMemNo.setText("");
			txfTotalHops.setText("0");
			txfCurSwitch.setText("");
			txfPrevSwitch.setText("");
			resetTextFieldVisibility();
			
			lastQuery = null;
			paths.clear();
			
			trackTable.clear();
		}

		/** 
		  * Server call from btnPrevious.
		  */
		public void doPrevious()
		{
			// If going back to hop 0, then just clear the table
			// and refresh the matching items from scratch
			if(txfTotalHops.getText().equals("1") || txfTotalHops.getText().equals("0"))
			{
				// From hop 1, or from hop 0 after a failed track, the previous view is the original
				// search, so the hop state is reset and FindMatchingItems runs the search fields again.
				txfTotalHops.setText("0");
				txfCurSwitch.setText("");
				txfPrevSwitch.setText("");
				
				lastQuery = null;
			}
			else
			{
				// remove this path from the hashmap
				String hops = txfTotalHops.getText();
				// Deeper hops: the current key is dropped and the entry one below becomes
				// lastQuery. Example at hop 3: key "3" is removed, lastQuery becomes paths["2"],
				// the field is set to "1", and FindMatchingItems.finished raises it to "2".
				paths.remove(hops);
				hops = String.valueOf(NumberUtil.getInteger(hops).intValue() - 1);
				lastQuery = (Vector)paths.get(hops);
	
				// Reset the text fields
				txfCurSwitch.setText((String)lastQuery.elementAt(2));
				txfPrevSwitch.setText(curSwitch);
				
				// Set one below the target hop because finished increments the count whenever
				// lastQuery is non-null.
				hops = String.valueOf(NumberUtil.getInteger(hops).intValue() - 1);
				txfTotalHops.setText(hops);
			}

			setWindowBusy(true);

			trackTable.clear();
			
			// Back at hop 0 all stored hops are discarded, so the next Track starts a new path.
			if(lastQuery == null)
			{
				paths.clear();
			}
			
			new FindMatchingItems().start();
		}

		/** 
		  * Server call from btnTrack.
		  */
		public void doTrack()
		{
			// Tracks the selected row to the next switch; if getRowData returns null nothing
			// happens.
			Vector v = trackTable.getRowData(trackTable.getSelectedRow());

			if(v != null)
			{
				selectedRow = v;

				String switchName;
				Integer pkSwitch;
				// At hop 0 the rows belong to the chosen switch; at later hops each row names its
				// own next switch in the zero-width columns 7 (name) and 6 (key).
				if(txfTotalHops.getText().equals("0"))
				{
					switchName = (String)cboSwitch.getSelectedValue(1);
					pkSwitch = NumberUtil.getInteger((String)cboSwitch.getKeyValue());
				}
				else
				{
					switchName = (String)selectedRow.elementAt(7);
					pkSwitch = NumberUtil.getInteger((String)selectedRow.elementAt(6));
				}
				String group = (String)selectedRow.elementAt(3);
				String member = (String)selectedRow.elementAt(4);

				// Column 4 (termNum) is passed as the trunk member; a row without it is refused
				// with CANNOT_TRACK.
				if(member == null || member.equals(""))
				{
					Display.message(new SystemMessage("CANNOT_TRACK"));
					return;
				}

				Vector trunk = new Vector();
				// getSmdrService shows NO_SVR_COM itself when it returns null.
				SmdrService smdrService = getSmdrService();
				if (smdrService == null)
					return;
				// Get next switch key, trunk group, trunk member & next switch name
				// based on the current trunk group and trunk member
				try
				{
					// The result is read as [next switch key, trunk group, trunk member, next
					// switch name]. A RemoteException is logged and reported as NO_SVR_COM.
					trunk = smdrService.getTrunkMap(
						pkSwitch,
						group,
						member);
				}
	    		catch (RemoteException e)
	    		{
					Log.error(e, "Error getting trunk map from Server");
					Display.message(new SystemMessage("NO_SVR_COM"));
					return;
	    		}

				// No result, or a next-switch key of 0, stops here with NO_TRACK_DATA and leaves
				// the hop state unchanged.
				if (trunk == null || trunk.isEmpty() || ((Integer)trunk.elementAt(0)).intValue() == 0)
				{
				    Display.message(new SystemMessage("NO_TRACK_DATA"));
				    return;
				}
				
				// Saves the previous hop's trunk group before the fields below are overwritten;
				// slot 3 of the new entry needs it at hops above 0.
				String tmpGroup = trunkGroup;
				
				curPkSwitch = (Integer)trunk.elementAt(0);
				trunkGroup = (String)trunk.elementAt(1);
				trunkMember = (String)trunk.elementAt(2);
				curSwitch = (String)trunk.elementAt(3);

				if(paths.containsKey(txfTotalHops.getText()))
					paths.remove(txfTotalHops.getText());

				// Entry slots: 0 hop count, 1 switch key, 2 switch name, 3 trunk group (typed at
				// hop 0, else the previous hop's), 4 row column 2, 5 row column 3, 6 row column 4.
				// FindMatchingItems reads slots 1, 3 and 4 when doPrevious re-runs an entry.
				Vector qry = new Vector();
				qry.add(txfTotalHops.getText());
				qry.add(pkSwitch);
				qry.add(switchName);
				if(txfTotalHops.getText().equals("0"))
					qry.add(txfTrkGrpNo.getText()); // this would be the user inputted value
				else
					qry.add(tmpGroup);
				qry.add(selectedRow.elementAt(2));
				qry.add(group);
				qry.add(member);
				// Stored under the current hop count, before ContinueTracking raises it.
				paths.put(txfTotalHops.getText(),qry);

				setWindowBusy(true);

				// The state fields above are set before the worker starts because its construct
				// reads them.
				new ContinueTracking().start();
			}
		}
		
		class ContinueTracking extends OldSwingWorker
		{
			@Override
			public Object construct()
			{
				// Runs off the event thread with curPkSwitch, trunkGroup, trunkMember and origDN
				// as doTrack left them; errors are logged and leave rs null.
				RowDataStore rs = null;
				
				try
				{				
			    	Date fromDate = null;
			    	Date toDate = null;
			    	String order = null;
			    	if (cboStartDate.getDate() != null) fromDate = cboStartDate.getDate().getTime();
			    	if (cboEndDate.getDate() != null) toDate = cboEndDate.getDate().getTime();
					order = (String)cboOrder.getSelectedValue(0);
										
	                rs = getSmdrService().continueTracking(
	                   		NumberUtil.getInteger((String)cboCust.getKeyValue()),
	                		curPkSwitch,
	                		fromDate,
	                		toDate,
	                		order, trunkGroup, trunkMember, origDN);
                }
				catch (Exception e)
				{
					Log.error(e, "Error tracking Call Record Info from Server");
				}
				
				return rs;
			
			}

			//Runs on the event-dispatching thread.
			@Override
			public void finished()
			{
				RowDataStore rs = null;

	    		try
	    		{
					rs = (RowDataStore)get();
				}
				catch (Exception e)
				{
					Log.error(e, "Error getting Call Record Tracking Info From Server.");
					Display.message(new SystemMessage("GUI_UNKNO"));
				}
				finally
				{
			        clearStatusBar();
				}

                if (rs!= null)
                {
	    			// The tracked row is read before the table is cleared and reloaded, since its
	    			// column 7 names the switch shown as previous.
	    			Vector v = trackTable.getRowData(trackTable.getSelectedRow());
	    			
					// Clear the matches table, put the updated data in it
					trackTable.clear();
					trackTable.setDataStore(rs,8);

	 				// Set the Total Hops to be Total Hops + 1
					txfTotalHops.setText(
						String.valueOf(
							NumberUtil.getInteger(txfTotalHops.getText()).intValue() + 1));
					// Put in the Previous Switch text box the
					// switch that was selected for the new query
					txfPrevSwitch.setText((String)v.elementAt(7));

					// Put the curSwitch in the text box for
					// the current switch
					txfCurSwitch.setText(curSwitch);
					
					// Row buttons stay off until a row in the new table is clicked.
					btnTracePath.setEnabled(false);
					btnTrack.setEnabled(false);
					
					if(txfTotalHops.getText().equals("0"))
						btnPrevious.setEnabled(false);
					else
						btnPrevious.setEnabled(true);
						
					btnDetails.setEnabled(false);
				}
				// nothing was returned, so return to the previous switch & hop count that was shown
				else
				{
			    	// The count was not raised in this branch; doPrevious applies its own rules to
			    	// it and reloads an earlier view.
			    	doPrevious();	// return to the last hop
				}
			}
		}
		
		/**
		  * Opens the call record details for the selected row from btnDetails.
		  */
		public void doDetails()
		{
			// Expects a selected row: it is reached from the Details button, enabled by a single
			// click, or from a double click on a row.
			Integer pkCustomer = NumberUtil.getInteger((String)cboCust.getKeyValue());
			Vector v = trackTable.getRowData(trackTable.getSelectedRow());
			// Column 5 holds the record number as text; Integer.valueOf throws
			// NumberFormatException on non-numeric text.
			Integer recNum = Integer.valueOf((String)v.elementAt(5));
			String customer = (String)cboCust.getSelectedValue(1);
			// Joins the date cell (column 0) and time cell (column 1) with one space.
			String endDate = (String) v.elementAt(0) + " " + (String) v.elementAt(1);

			CallRecord callRecord = new CallRecord(pkCustomer, recNum, endDate, customer, origDN);

			// The details view gets this panel and the record, and the framework view manager
			// shows it through its adapter.
			CallRecordDetailsPanel crdp = new CallRecordDetailsPanel(this, callRecord);
			CallRecordDetailsPanel.Adapter ad = crdp.getAdapter(crdp);

			Framework.getViewManager().add(ad);

		}

		/**
		  * Opens the trace path view from btnTracePath.
		  */
		public void doTracePath()
		{
			// Stores the selected row as the entry for the current hop, replacing any entry
			// doTrack put there, then opens the trace view with the whole paths map.
			Vector v = trackTable.getRowData(trackTable.getSelectedRow());

			String hops = txfTotalHops.getText();
			if(paths.containsKey(hops))
				paths.remove(hops);

			// Same slot order as doTrack, but slots 1 and 2 take the row's next switch key and
			// name, and slots 4 to 6 take row columns 2 to 4.
			Vector qry = new Vector();
			qry.add(hops);
			qry.add(v.elementAt(6));
			qry.add(v.elementAt(7));
			if(txfTotalHops.getText().equals("0"))
				qry.add(txfTrkGrpNo.getText()); // this would be the user inputted value
			else
				qry.add(trunkGroup);
			qry.add(v.elementAt(2));
			qry.add(v.elementAt(3));
			qry.add(v.elementAt(4));
			paths.put(hops,qry);

			String customer = (String)cboCust.getSelectedValue(1);
			String switchName = (String)cboSwitch.getSelectedValue(1);
			String group = txfTrkGrpNo.getText();
			// The trace view's member comes from slot 4 of the hop-0 entry. That entry exists
			// whenever this runs: at hop 0 it is put just above, and at later hops doTrack stored
			// it, since paths is cleared only on return to hop 0.
			String member = (String)((Vector)paths.get("0")).elementAt(4);
			String order = (String)cboOrder.getSelectedValue(0);
			String direction;

			// ORIGINATING and DIALED DIGITS trace forward; TERMINATING and any other order trace
			// backward.
			if(order.equals("ORIGINATING") || order.equals("DIALED DIGITS"))
				direction = "Forward";
			else
				direction = "Backward";
				
			TracePathPanel tpp = new TracePathPanel(customer, switchName, group, member, direction, paths);
			TracePathPanel.Adapter ad = tpp.getAdapter(tpp);

			Framework.getViewManager().add(ad);
		}

	/*************************************************
	* Panel Class Table Setup Class 
	*************************************************/

	class MatchingItemsTablePanel extends JPanel
	{
		private SgTable table;

		public MatchingItemsTablePanel()
		{
			setLayout(new BorderLayout());
			
			// Main Panel
			table = new SgTable();
	        JScrollPane scroller = SgTable.createTableScrollPane(table);
	        scroller.setPreferredSize(new Dimension(400, 200));
	        setBackground(UIManager.getColor("Table.background"));
	        add(scroller, BorderLayout.CENTER);

			table.setColumnNames(new String[] {
				ResourceManager.getString(this,"date"),
				ResourceManager.getString(this,"time"),
				ResourceManager.getString(this,"origNum"),
				ResourceManager.getString(this,"termID"),
				ResourceManager.getString(this,"termNum"),
				ResourceManager.getString(this,"recNum"),
				ResourceManager.getString(this,"nextPkSwitch"),
				ResourceManager.getString(this,"nextSwitch") });
			// Eight columns to match setDataStore(rs, 8); recNum, nextPkSwitch and nextSwitch get
			// width 0 and carry values that Details and Track read by index.
			table.setColumnWidths(
				new int[] {20, 20, 20, 20, 20, 0, 0, 0});
		}

		public SgTable getTable() { return table; }
		public int getColumnCount() { return 8; }
	}


	/*************************************************
	* ItemListener Implementation  
	*************************************************/

    class MyItemListener implements ItemListener
    {
   		@Override
   		public void itemStateChanged(ItemEvent e)
   		{
   			Object source = e.getSource();
   
   			// Changing the call order clears the DN and trunk fields, so values typed for one
   			// order are not sent with another.
   			if(source == cboOrder)
   			{
   				txfDN.setText("");
   				txfTrkGrpNo.setText("");
   				txfTrkMemNo.setText("");
				String val = (String)cboOrder.getSelectedValue(0);
				if(val != null && val.equals("DIALED DIGITS"))
				{
   					// lblDldDgts shares lblDN's grid cell, so one label shows at a time;
   					// dialed-digit searches use only the DN field and lock the trunk fields.
   					lblDldDgts.setVisible(true);
   					lblDN.setVisible(false);
					txfTrkGrpNo.setEditable(false);
   					txfTrkMemNo.setEditable(false);
				}
				else
				{
   					lblDldDgts.setVisible(false);
   					lblDN.setVisible(true);
					txfTrkGrpNo.setEditable(true);
   					txfTrkMemNo.setEditable(true);
				}
   			}
		}
	}


	/*************************************************
	* ActionListener Implementation
	*************************************************/

	class MyActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();

			// Routes each button to its handler; any other source is ignored.
			if(source == btnFind)
			{
				doFind();
			}
			else if(source == btnClear)
			{
				doNewSearch();
			}
			else if(source == btnPrevious)
			{
				doPrevious();
			}
			else if(source == btnTrack)
			{
				doTrack();
			}
			else if(source == btnDetails)
			{
				doDetails();
			}
			else if(source == btnTracePath)
			{
				doTracePath();
			}
		}
	}


	/*************************************************
	* FocusListener Implementation
	*************************************************/

	class MyFocusListener implements FocusListener
	{
		@Override
		public void focusLost(FocusEvent e)
		{
			Object source = e.getSource();

			// A typed DN locks the trunk fields so a search uses one or the other; clearing the DN
			// unlocks them.
			if(source == txfDN)
			{
				if(txfDN.getText() != null && !txfDN.getText().equals(""))
				{
					txfTrkGrpNo.setEditable(false);
   					txfTrkMemNo.setEditable(false);
				}
				else if(txfDN.getText() == null || txfDN.getText().equals(""))
				{
					txfTrkGrpNo.setEditable(true);
   					txfTrkMemNo.setEditable(true);
				}
			}
			else if(source == txfTrkGrpNo)
			{
				// When both trunk fields are empty after either loses focus, the DN label is shown
				// again.
				if((txfTrkGrpNo.getText() == null ||
					txfTrkGrpNo.getText().equals("")) &&
					(txfTrkMemNo.getText() == null ||
					txfTrkMemNo.getText().equals("")))
					lblDN.setVisible(true);
			}
			else if(source == txfTrkMemNo)
			{
				if((txfTrkMemNo.getText() == null ||
					txfTrkMemNo.getText().equals("")) &&
					(txfTrkGrpNo.getText() == null ||
					txfTrkGrpNo.getText().equals("")))
					lblDN.setVisible(true);
			}
		}
		@Override
		public void focusGained(FocusEvent e) { }
	}


	/*************************************************
	* MouseListener Implementation for table
	*************************************************/
	
	private class TableSelectionListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent me)
		{
			// Double click opens the record details; a single click enables Track, Details and
			// Trace Path, and Previous only past hop 0.
			if (me.getClickCount() == 2)
			{
				doDetails();
			}
			else if (me.getClickCount() == 1)
			{
				if(!txfTotalHops.getText().equals("0"))
					btnPrevious.setEnabled(true);
				
				btnTrack.setEnabled(true);
				
				btnDetails.setEnabled(true);
				btnTracePath.setEnabled(true);
			}
		}
	}

	/*************************************************
	*	Search criteria fields
	*************************************************/
	
	private void initializeSearchFields()
	{
		lblCust = new JLabel();
		// Column 0 is drawn at width 0, so only column 1 shows; doFind reads column 1 as the
		// customer name.
		cboCust = new PropTypeComboBox(1, "CUSTOMER", true);
		cboCust.setColumnWidths(new int[] {0,150});
		cboCust.addActionListener(new CustSwitchSelectionActionListener());
		// Customer users cannot change the customer, and doNewSearch leaves it selected for them.
		if (StrataClient.isCustomer())
			cboCust.setEnabled(false);
		
		lblSwitch = new JLabel();
		cboSwitch = new PropTypeComboBox(1, "SWITCH", true);
		cboSwitch.setColumnWidths(new int[] {0,150});
		cboSwitch.addActionListener(new CustSwitchSelectionActionListener());

		lblStartDate = new JLabel();
		cboStartDate = new JCalendarField();

		lblEndDate = new JLabel();
		cboEndDate = new JCalendarField();

	   	lblDN = new JLabel();
		txfDN = new JTextField(15);
		txfDN.addFocusListener(myFocusListener);
	    
	    lblDldDgts = new JLabel();
	    lblDldDgts.setVisible(false);

		lblOrder = new JLabel();
		// Column 0 holds the order text compared with ORIGINATING, TERMINATING and DIALED DIGITS;
		// column 1 is drawn at width 0.
		cboOrder = new PropTypeComboBox(4, "ORDER");
		cboOrder.setColumnWidths(new int[] {100,0});
		cboOrder.setSelectedItemByString("ORIGINATING"); // default value so initial query doesn't fail
		cboOrder.addItemListener(myItemListener);

		lblTrkGrpNo = new JLabel();
		txfTrkGrpNo = new JTextField(15);
		txfTrkGrpNo.addFocusListener(myFocusListener);

		lblTrkMemNo = new JLabel();
		txfTrkMemNo = new JTextField(15);
		txfTrkMemNo.addFocusListener(myFocusListener);

	}

	private JPanel getSearchCriteriaPanel()
	{
		initializeSearchFields();

		// Four rows of label and field pairs: label in column 0, field across columns 1 and 2,
		// label in column 3, field across columns 4 and 5.
		JPanel searchCriteriaPanel = new JPanel(new GridBagLayout());
		searchCriteriaPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"titleSearchCriteria")));
		// row 1
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4,4,4,4); // top, left, bottom, right
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
		searchCriteriaPanel.add(lblCust, gbc);
		gbc.gridx++;
		gbc.gridwidth = 2;
		searchCriteriaPanel.add(cboCust, gbc);
		gbc.gridx+=2;
		gbc.gridwidth = 1;
		searchCriteriaPanel.add(lblSwitch, gbc);
		gbc.gridx++;
		gbc.gridwidth = 2;
		searchCriteriaPanel.add(cboSwitch, gbc);
		//row 2
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		searchCriteriaPanel.add(lblStartDate, gbc);
		gbc.gridx++;
		gbc.gridwidth = 2;
		searchCriteriaPanel.add(cboStartDate, gbc);
		gbc.gridx+=2;
		gbc.gridwidth = 1;
		searchCriteriaPanel.add(lblEndDate, gbc);
		gbc.gridx++;
		gbc.gridwidth = 2;
		searchCriteriaPanel.add(cboEndDate, gbc);
		// row 3
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		searchCriteriaPanel.add(lblOrder, gbc);
		gbc.gridx++;
		gbc.gridwidth = 2;
		searchCriteriaPanel.add(cboOrder, gbc);
		gbc.gridx+=2;
		gbc.gridwidth = 1;
		searchCriteriaPanel.add(lblDN, gbc);
		gbc.gridx++;
		gbc.gridwidth = 2;
		searchCriteriaPanel.add(txfDN, gbc);
		gbc.gridx=3;	//move back to column 3
		gbc.gridwidth=1;
		// lblDldDgts goes into column 3 of row 3, the same cell as lblDN; MyItemListener shows one
		// of them.
		searchCriteriaPanel.add(lblDldDgts, gbc);
		// row 4
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		searchCriteriaPanel.add(lblTrkGrpNo, gbc);
		gbc.gridx++;
		gbc.gridwidth = 2;
		searchCriteriaPanel.add(txfTrkGrpNo, gbc);
		gbc.gridx+=2;
		gbc.gridwidth = 1;
		searchCriteriaPanel.add(lblTrkMemNo, gbc);
		gbc.gridx++;
		gbc.gridwidth = 2;
		searchCriteriaPanel.add(txfTrkMemNo, gbc);
		// row 5
		gbc.gridy++;
		gbc.gridwidth = 1;
		btnFind = new JButton();
		btnFind.addActionListener(myActionListener);
		searchCriteriaPanel.add(btnFind, gbc);
		gbc.gridx++;
		btnClear = new JButton();
		btnClear.addActionListener(myActionListener);
		searchCriteriaPanel.add(btnClear, gbc);
		
		return searchCriteriaPanel;
	}
	private void resetTextFieldVisibility()
	{
		// Restores the DN label and editable trunk fields that match the ORIGINATING order
		// doNewSearch selects.
		lblDN.setVisible(true);
	    lblDldDgts.setVisible(false);
	    txfDN.setEnabled(true);
		txfTrkGrpNo.setEditable(true);
   		txfTrkMemNo.setEditable(true);
	}
	private class CustSwitchSelectionActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();
            // Choosing a switch reloads the customer list for that switch key, or for "ALL" when
            // cleared, then reselects the previous customer by key if one was chosen.
            if (source == cboSwitch)
            {
                if(cboSwitch.getKeyValue() != null && !cboSwitch.getKeyValue().equals(""))
                {
	                Object selCus = cboCust.getKeyValue();
	                
	                cboCust.getValues(cboSwitch.getKeyValue());
	                
	                if(selCus != null && !selCus.equals(""))
	                    cboCust.setSelectedItemByKey(selCus);
				}
                else
                {
	                Object selCus = cboCust.getKeyValue();
	                
	                cboCust.getValues("ALL");
	                
	                if(selCus != null && !selCus.equals(""))
	                    cboCust.setSelectedItemByKey(selCus);
                }
            }
            else if (source == cboCust)
            {
                // Choosing a customer reloads the switch list filtered by pkCustomer, or "ALL"
                // when cleared, keeping the previous switch selected by key.
                if(cboCust.getKeyValue() != null && !cboCust.getKeyValue().equals(""))
                {
	                Object selSw = cboSwitch.getKeyValue();
	                HashMap map = new HashMap();
					
					map.put("pkCustomer",cboCust.getKeyValue());
	                cboSwitch.getValues(map);
	                
	                if(selSw != null && !selSw.equals(""))
	                    cboSwitch.setSelectedItemByKey(selSw);
                }
                else
                {
	                Object selSw = cboSwitch.getKeyValue();
	                
	                cboSwitch.getValues("ALL");
	                
	                if(selSw != null && !selSw.equals(""))
	                    cboSwitch.setSelectedItemByKey(selSw);
                }
            }
        }
	}
}
