/*
 * A modal dialog that finds free DNs matching a partial DN and hands the chosen one back to the
 * object that opened it. The constructors store a station or a group plus search context, then
 * call init, which builds the UI and may start a search at once from the starting DN. Typing at
 * least three characters enables Find, which asks StationAdminService for up to 20 matches and
 * lists them sorted. Auto assign asks for one DN and writes it straight to the parent. OK, or a
 * double-click on a row, pushes the selection to the parent through updateParent, and every exit
 * path only hides the dialog.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.CallListEntry;
import strata.common.bo.Group;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.gui.DNPropTypeEllipseFieldMultiSelect;
import strata.common.gui.Display;
import strata.common.gui.JEllipseField;
import strata.common.gui.SgTable;
import strata.common.property.DN;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminService;
import strata.pswitch.CallListUtils;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class DNBrowserDialog extends FrameworkDialog implements CaretListener, ActionListener {

	
	/**
	 * Customer and switch keys, passed unchanged to every getFreeCustomerDNS call.
	 */
	Integer pkCustomer;
	Integer pkSwitch;
	JTextField txfDN;
	JButton btnFind;
	JButton btnAutoAssign;
	JButton btnOK;
	JLabel lblDN;
	JLabel lblNote;
	JLabel lblStatus;
	
	private DN dnProperty = new DN();
	private StationAdminService saService;
	/**
	 * Receives the result; updateParent acts only when it is a JEllipseField or a
	 * DNPropTypeEllipseFieldMultiSelect, and auto assign acts only when it is a JEllipseField.
	 */
	Object parent;
	/**
	 * Each constructor sets either station or group and leaves the other null; searches use the
	 * group overload whenever group is set.
	 */
	Station station;
	Group group;
	/**
	 * Search date, used only when there is no station; with a station its active date-time is used
	 * instead.
	 */
	Date date;
	String startingDN;
	
	SgTable dnTable;
	
	/**
	 * One-column table whose rows each hold a single DN string.
	 */
	Object[] columnTypes = { String.class };
	String[] columnNames = { ResourceManager.getString(this, "columnName") };
	int[] columnWidths = { 30 };

	/**
	 * init runs last so that startingDN and the other fields are already set when
	 * processStartingDN reads them; a subclass overriding init runs during this super call.
	 */
	public DNBrowserDialog(Integer pkCustomer, Integer pkSwitch, Object parentToNotify, Station station, String startingDN, Date date) {
		super(Framework.getC3C().getMainFrame(), true);
		this.pkCustomer = pkCustomer;
		this.pkSwitch = pkSwitch;
		this.parent = parentToNotify;
		this.station = station;
		this.startingDN = startingDN;
		this.date = date;
		init();
	}
	
	public DNBrowserDialog(Integer pkCustomer, Integer pkSwitch, Object parentToNotify, Group group, String startingDN, Date date) {
		super(Framework.getC3C().getMainFrame(), true);
		this.pkCustomer = pkCustomer;
		this.pkSwitch = pkSwitch;
		this.parent = parentToNotify;
		this.group = group;
		this.startingDN = startingDN;
		this.date = date;
		init();
	}

	/**
	 * The service is fetched first because processStartingDN at the end can click Find, which
	 * calls saService.
	 */
	protected void init() {
		getSaService();
		setTitle(ResourceManager.getString(this, "title"));

		txfDN = new JTextField(15);
		txfDN.addCaretListener(this);
		txfDN.addActionListener(this);
		lblDN = new JLabel(ResourceManager.getString(this, "partial"));
		lblNote = new JLabel(ResourceManager.getString(this, "note"));
		
		btnFind = new JButton();
		register(btnFind, "btnFind");
		// Find stays disabled until caretUpdate sees at least three characters.
		btnFind.setEnabled(false);
		btnFind.addActionListener(this);
		
		btnAutoAssign = new JButton();
		register(btnAutoAssign, "btnAutoAssign");
		btnAutoAssign.setEnabled(true);
		btnAutoAssign.addActionListener(this);
		
		JPanel topPanel = new JPanel(new TableLayout());
			topPanel.add("0 0 lHhwW", lblDN);
			topPanel.add("1 0 lhH", txfDN);
			topPanel.add("2 0 lwW", btnFind);
			topPanel.add("2 1 lwW", btnAutoAssign);
			topPanel.add("1 1 lhHwW", lblNote);
			topPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "border")));

		dnTable = new SgTable();
		dnTable.setColumnTypes(columnTypes);
		dnTable.setColumnNames(columnNames);
		dnTable.setColumnWidths(columnWidths);
		dnTable.addMouseListener(new TableSelectionListener());
	    dnTable.getSelectionModel().addListSelectionListener(new MyListSelectionListener());

		JPanel pnlTable = SgTable.createPanel(SgTable.createTableScrollPane(dnTable));
		pnlTable.setPreferredSize(new Dimension(85,160));
		
		JPanel pnlTableNorth = new JPanel(new BorderLayout());
		pnlTableNorth.add(pnlTable, BorderLayout.CENTER);
	
        JPanel pnlStatus = new JPanel();
            lblStatus = new JLabel();
            lblStatus.setVisible(false);
            pnlStatus.add(lblStatus, BorderLayout.WEST);
            
        btnOK = new JButton();
		register(btnOK, "btnOK");
		btnOK.addActionListener(this);
		// OK stays disabled until a row is selected; the table listeners turn it on.
		btnOK.setEnabled(false);
		
		btnCancel = new JButton();
		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(this);

		JPanel pnlButtons = new JPanel(new GridLayout(1, 2));
		pnlButtons.add(btnOK);
		pnlButtons.add(btnCancel);
		
		JPanel pnlButtonsEast = new JPanel(new BorderLayout());
		pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
		pnlButtonsEast.add(pnlStatus, BorderLayout.NORTH);
		pnlButtonsEast.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		getContentPane().add(topPanel, BorderLayout.NORTH);
		getContentPane().add(pnlTableNorth, BorderLayout.CENTER);
		getContentPane().add(pnlButtonsEast, BorderLayout.SOUTH);
		
		// pack gives the dialog its size before it is positioned.
		this.pack();
		this.setDialogLocation();
		
		// Done last, because a simulated Find click needs the table, labels and listeners to
		// exist.
		processStartingDN();		
	}
	
	/**
	 * For example "12" is shown with the note and Find disabled, while "1234" clicks Find at once;
	 * null or "" leave the field blank.
	 */
	private void processStartingDN(){
		if(startingDN != null && !startingDN.equals("")){		
			txfDN.setText(startingDN);
			if(startingDN.length() >= 3){
				lblNote.setVisible(false);
				btnFind.setEnabled(true);
				btnFind.doClick();
			}else{
				btnFind.setEnabled(false);
				lblNote.setVisible(true);
			}
		}
		// Moves the caret to the end of the prefilled text, for example to 4 for "1234".
		if(startingDN != null)
			txfDN.setCaretPosition(startingDN.length());
	}
	
	/**
	 * On failure saService stays null and a message is shown; later searches then fail inside
	 * their try blocks and report the same message.
	 */
	private void getSaService() {
		saService = null;
		try {
			saService = (StationAdminService) StrataClient.getService("StationAdmin");
		}
		catch (Exception e) {
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "C3CE00161-Error getting StationAdminService from StrataClient");
		}
	}

	/**
	 * Runs on every caret move, including the one setText causes, so Find and the note track the
	 * three-character minimum.
	 */
	public void caretUpdate(CaretEvent eCaret) {
		if(txfDN.getText() != null && txfDN.getText().length() >= 3){
			lblNote.setVisible(false);
			btnFind.setEnabled(true);
		}else{
			lblNote.setVisible(true);
			btnFind.setEnabled(false);
		}
	}

	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		// One handler serves every button and the text field; the source checks are independent
		// ifs.
		Object source = e.getSource();
		int numOfDNsToGet = 0;
		Date stationActiveDateTime = null;
		Collection<String> freeDNs = null;
		
		if (source == btnFind) {
			numOfDNsToGet = 20;
			// Old results are cleared and OK disabled before the call, so nothing stale stays
			// selectable if the search fails.
			dnTable.clear();		
			lblStatus.setVisible(false);
			btnOK.setEnabled(false);
			
			try {
				Collection locallyUsedDNs = null;
				
				// With a station, the DNs its current order already uses are gathered and passed
				// so the search can exclude them.
				if (station != null) {
					locallyUsedDNs = station.filterCurrentOrderDNs(null);
					stationActiveDateTime = station.getActiveDateTime();
				} else{
					stationActiveDateTime = this.date;
				}
				
				if(group != null){
					freeDNs = saService.getFreeCustomerDNS(pkCustomer, pkSwitch, txfDN.getText(), group, stationActiveDateTime, locallyUsedDNs, numOfDNsToGet);
				}else{
					freeDNs = saService.getFreeCustomerDNS(pkCustomer, pkSwitch, txfDN.getText(), station, stationActiveDateTime, locallyUsedDNs, numOfDNsToGet);
				}
				
				// The count is taken before the station filter below runs, so the status message
				// uses the size the service returned.
				int freeDNsCtr = freeDNs.size();
				if (freeDNsCtr == 0) {
					lblStatus.setText(ResourceManager.getString(this, "nodata"));
					lblStatus.setVisible(true);
					btnOK.setEnabled(false);
					dnTable.clear();		
				}
				
				else {
					
					if (station != null) {
						station.filterCurrentOrderDNs(freeDNs);
					}
					
					// Ascending string order, so "1200" comes before "130".
					Collections.sort((ArrayList) freeDNs, new Comparator<String>() {
						public int compare(String o1, String o2) {
							/* Plain string order; nulls sort first. */
							if (o1 == null) return -1;
							if (o2 == null) return 1;
							return o1.compareTo(o2);
						}
					});
					Iterator<String> iterFreeDns = (Iterator<String>) freeDNs.iterator();
					while (iterFreeDns.hasNext()) {
						String row = (String) iterFreeDns.next();
						dnTable.addItem(row, "");
					}
					
					// Exactly 20 means the request limit was reached and gets its own message;
					// otherwise the count is shown, for example "7 " followed by the parttwo text.
					if (freeDNsCtr == 20) {
						lblStatus.setText(ResourceManager.getString(this, "twenty"));
						lblStatus.setVisible(true);
					} else {
						lblStatus.setText(freeDNsCtr + " " + ResourceManager.getString(this, "parttwo"));
						lblStatus.setVisible(true);
					}
					
				} 
				
			} catch (Exception excpt) {
				// A failure here leaves the table empty and is reported to the user.
				excpt.printStackTrace();
				Display.message(new SystemMessage("NO_SVR_COM"));
			}			
		}
		
		// Auto assign asks for a single DN and skips the table, closing the dialog as soon as one
		// is found.
		if (source == btnAutoAssign) {
			numOfDNsToGet = 1;
			dnTable.clear();		
			lblStatus.setVisible(false);
			
			try {
				ArrayList<String> locallyUsedDNs = new ArrayList<String>();
				String freeDn = null;
				
				if (station != null) {
					locallyUsedDNs = (ArrayList<String>) station.filterCurrentOrderDNs(null);
					stationActiveDateTime = station.getActiveDateTime();
				} else{
					stationActiveDateTime = this.date;
				}
				
				if(group != null){
					//we need to add any DNS that have been autoassigned
					if(!StringUtil.isEmpty(group.getPropertyValue("GROUP_DNS"))) {
						Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(group.getPropertyValue("GROUP_DNS"), 0);
						
						Iterator<CallListEntry> iterator = callList.iterator();
					    while (iterator.hasNext()) {
					    	CallListEntry callListEntry = (CallListEntry)iterator.next();
					    	if(StringUtil.isEmpty(callListEntry.dn)) {
					    		iterator.remove();
					    	}
					    }
						int i = 0;
						Iterator<CallListEntry> iterator1 = callList.iterator();
						while (iterator1.hasNext()) {
							CallListEntry callListEntry = iterator1.next();
							// Guards against a null list coming back from the station filter.
							if (locallyUsedDNs != null) {
								locallyUsedDNs.add(callListEntry.dn);
							}
							i++;
						}

					}
					
					freeDNs = saService.getFreeCustomerDNS(pkCustomer, pkSwitch, txfDN.getText(), group, stationActiveDateTime, locallyUsedDNs, numOfDNsToGet);
				}else{
					freeDNs = saService.getFreeCustomerDNS(pkCustomer, pkSwitch, txfDN.getText(), station, stationActiveDateTime, locallyUsedDNs, numOfDNsToGet);
				}
				
				if(freeDNs.size() > 0 && station != null) {
					station.filterCurrentOrderDNs(freeDNs);
				}
				
				if(freeDNs.size() > 0){
					freeDn = freeDNs.iterator().next();
				}
				
				// With no DN found, the dialog stays open and shows the no-data message.
				if (freeDn == null) {
					lblStatus.setText(ResourceManager.getString(this, "nodata"));
					lblStatus.setVisible(true);
					btnOK.setEnabled(false);
					dnTable.clear();		
				}
				else {
					if(parent instanceof JEllipseField){
						// set the text field.
						((JEllipseField)parent).setText(freeDn);
					}
					this.exit();
				}
				
			} catch (Exception excpt) {
				excpt.printStackTrace();
				Display.message(new SystemMessage("NO_SVR_COM"));
			}			
		}
		
		// Cancel hides the dialog without telling the parent anything.
		if (source == btnCancel) {
			dnTable.clear();		
			this.exit();
		}

		if (source == btnOK) {
			updateParent();
			this.exit();
		}
		

		// Enter applies the same three-character rule as caretUpdate and then runs Find through a
		// simulated click.
		if (source == txfDN) {// Enter pressed in the text field, thus clear table
			dnTable.clear();		
			if(txfDN.getText() != null && txfDN.getText().length() >= 3){
				lblNote.setVisible(false);
				btnFind.setEnabled(true);
				btnFind.doClick();
			}else{
				lblNote.setVisible(true);
				btnFind.setEnabled(false);
			}
		}
			
	}
	
	/**
	 * The multi-select parent receives the first column of every selected row in getSelectedRows
	 * order; a JEllipseField parent receives only the row from getSelectedRow. If the parent is
	 * both types, both branches run.
	 */
	private void updateParent() {
		if(parent instanceof DNPropTypeEllipseFieldMultiSelect){
			// set the selected DNs array.
			int[] rows = dnTable.getSelectedRows();
			String[] DNs = new String[rows.length];
			for(int i=0; i < rows.length; i++){
				DNs[i] = (String)dnTable.getRowData(rows[i]).firstElement();
			}
			((DNPropTypeEllipseFieldMultiSelect)parent).setChosenDNs(DNs);
		}
		if(parent instanceof JEllipseField){
			// set the text field.
			int row = dnTable.getSelectedRow();
			@SuppressWarnings("unchecked")
			Vector<String> rowData = dnTable.getRowData(row);
			((JEllipseField)parent).setText(rowData.elementAt(0));
		}
	}

	/**
	 * Hides rather than disposes, so the dialog object and its table remain intact after closing.
	 */
	private void exit() {
		this.setVisible(false);
	}
	
	/**
	 * Clicking keeps OK in step with the selection, and a double-click acts like OK.
	 */
	private class TableSelectionListener extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
            if (dnTable.getSelectedRow() != -1) {
                btnOK.setEnabled(true);
            } else {
                btnOK.setEnabled(false);
            }
            
            if (me.getClickCount() == 2) {
                updateParent();
                exit();
            }
        }
        
        public void mousePressed (MouseEvent me) {
            if (dnTable.getSelectedRow() != -1) {
                btnOK.setEnabled(true);
            } else {
                btnOK.setEnabled(false);
            }
        }
    }
    
    /**
     * Also covers keyboard selection changes, which the mouse listener does not see.
     */
    class MyListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent lse) {
            // OK is enabled only while a row is selected.
            if (dnTable.getSelectedRow() != -1) {
                btnOK.setEnabled(true);
            } else {
                btnOK.setEnabled(false);
            }
        }
    }
}
