/*
 * Builds a Swing panel that searches one switch for files that can be demanded, lists the matches
 * in a table and demands a selected file from the switch. A date range is optional, and one
 * record-status filter and one sent/unsent option can be chosen. Find checks the dates and starts
 * LoadTable, which calls CollectionManager's findDemandDataOnSwitch and then fills the table. A
 * selection listener decides whether Retrieve is enabled, using sessionStatus and the filter of
 * the last query. Retrieve, after a confirmation when the session status is Collect, starts
 * DemandThread to call getDemandDataFromSwitch. A local "collection.demand.reset.close" action
 * lets outside events re-enable Retrieve or close the panel, and destroy tears this down after
 * init has built it.
 */
package strata.collection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.rmi.server.ObjID;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StatusListener;
import strata.common.service.collection.CollectionManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

import uk.co.westhawk.tablelayout.TableLayout;

public class DemandPanel extends FrameworkPanel
    implements GCHelper
{
    /** components and related data */
    JLabel lblStartDate;
    JLabel lblEndDate;
    JCalendarField cboStartDate;
    /**
     * Set only by the Find handler as copies of the calendar fields' dates, and read by LoadTable;
     * the two are either both null or both set.
     */
    Calendar startDate = null;
    JCalendarField cboEndDate;
    Calendar endDate = null;
    JButton btnFind;
    JButton btnRetrieve;
    JButton btnClose;
    JPanel mainPanel;
    JPanel searchPanel;
    JPanel matchPanel;
    JCheckBox cbxActive;
    JCheckBox cbxUnprocessed;
    JCheckBox cbxException;
    JCheckBox cbxUnsent;
    JCheckBox cbxSent;
    ButtonGroup buttonGroup;
    ButtonGroup buttonGroup2;
    SgTable table;

    /**
     * Constructor values that are passed unchanged to the collection service; sessionStatus also
     * controls the Retrieve confirmation and whether Retrieve can be enabled.
     */
    Integer pkSwitch;
    String sessionType;
    String switchId;
    String switchType;
    String sessionStatus;
    /**
     * True when the last query listed active records, which keeps Retrieve disabled; it starts
     * true to match cbxActive being preselected.
     */
    boolean activeFiles = true;

    ButtonActionListener buttonActionListener;
    TableSelectionListener tableSelectionListener;
    CheckBoxSelectionListener checkBoxSelectionListener;
    /**
     * Alias of this, used as the owner of dialogs created inside the inner classes.
     */
    DemandPanel parent;

    String findFailMsg = ResourceManager.getString(this,"findFail");
    /**
     * Shared by both workers: it holds whichever status dialog was created last, and close hides
     * that one.
     */
    JDialog statusDialog;

    /**
     * Id returned when the action is registered; destroy needs it to unregister the same action.
     */
    ObjID demandEvent;
    ActionDef action;
    EventRegistry reg;
    
    public DemandPanel(Integer pkSwitch,String switchId,String sessionType,
                       String switchType,String sessionStatus)	
    {
	this.pkSwitch = pkSwitch;
	this.sessionType = sessionType;
	this.switchId = switchId;
	this.switchType = switchType;
	this.sessionStatus = sessionStatus;
	parent = this;
    }
    
    public void setViewOnly()
    {
        /** nothing to do based on this specs */
    }

    /**
     * Detaches listeners and drops references; it must run only after init, because it
     * dereferences the buttons, table and reg that init creates.
     */
    public void destroy()
    {
        lblStartDate = null;
        lblEndDate = null;
        cboStartDate = null;
        startDate = null;
        cboEndDate = null;
        endDate = null;

        btnFind.removeActionListener(buttonActionListener);
        btnRetrieve.removeActionListener(buttonActionListener);
	btnClose.removeActionListener(buttonActionListener);
        buttonActionListener = null;

        cbxActive.removeActionListener(checkBoxSelectionListener);
        cbxUnprocessed.removeActionListener(checkBoxSelectionListener);
        cbxException.removeActionListener(checkBoxSelectionListener);
        checkBoxSelectionListener = null;

        cbxActive = null;
        cbxUnprocessed = null;
        cbxException = null;
        buttonGroup = null;
	buttonGroup2 = null;

	// Uses the same event name and id as registerForDemandEvents, so the registry stops calling
	// back into this panel.
	reg.unregisterAction("collection.demand.reset.close",demandEvent);
	action = null;
	reg = null;
	demandEvent = null;

        table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
        tableSelectionListener = null;
	pkSwitch = null;
	sessionType = null;
	switchId = null;
	switchType = null;
	sessionStatus = null;
        mainPanel = null;
        searchPanel = null;
        matchPanel = null;

	parent = null;
    }
    
    public void init()
    {
	// initialize listeners
        tableSelectionListener = new TableSelectionListener();
        // Listeners are created first because each component gets its listener as soon as it is
        // built.
        buttonActionListener = new ButtonActionListener();

	// initialize this panel
	showStatusBar(false);
	setLayout(new BorderLayout());

	// create all components
	lblStartDate = new JLabel();
	register("lblStartDate",lblStartDate);
	lblEndDate = new JLabel();
	register("lblEndDate",lblEndDate);
	cboStartDate = new JCalendarField();
	cboEndDate = new JCalendarField();
	btnFind = new JButton();
	register("btnFind",btnFind);
	btnFind.addActionListener(buttonActionListener);

	// create the search panel
	searchPanel = new JPanel(new BorderLayout());
	searchPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"searchString")));;
	TableLayout searchPanelLayout = new TableLayout();
	searchPanelLayout.columnSpacing(4);
	searchPanelLayout.rowSpacing(5);
	JPanel searchPanel2 = new JPanel(searchPanelLayout);
	searchPanel2.add("0 0 hHwWl",lblStartDate);
        searchPanel2.add("1 0 hHl",cboStartDate);
        searchPanel2.add("0 1 hHwWl",lblEndDate);
        searchPanel2.add("1 1 hHl",cboEndDate);
	searchPanel2.add("2 1 hHwWl",btnFind);

	// these radio buttons go into checkboxPanel
	JPanel checkboxPanel = new JPanel(new TableLayout());
	cbxActive = new JCheckBox();
	// Preselecting Active matches the initial activeFiles value of true.
	cbxActive.setSelected(true);
	register("cbxActive",cbxActive);
	cbxUnprocessed = new JCheckBox();
	register("cbxUnprocessed",cbxUnprocessed);
	cbxException = new JCheckBox();
	register("cbxException",cbxException);
	// now glom them all together into One Switch Button Group
	checkboxPanel.add("0 0 hHwWl",cbxActive);
	checkboxPanel.add("1 0 hHwWl",cbxUnprocessed);
	checkboxPanel.add("2 0 hHwWl",cbxException);

	// ButtonGroup makes the three boxes mutually exclusive, so a query normally carries exactly
	// one of the active, unprocessed and exception flags as true.
	buttonGroup = new ButtonGroup();
	buttonGroup.add(cbxActive);
	buttonGroup.add(cbxUnprocessed);
	buttonGroup.add(cbxException);

	// create another panel just for unsent and sent
	JPanel checkboxPanel2 = new JPanel(new TableLayout());
	cbxUnsent = new JCheckBox();
	// Unsent is the default; DemandThread sends "status=sent" only when cbxSent is selected.
	cbxUnsent.setSelected(true);
	register("cbxUnsent",cbxUnsent);
	cbxSent = new JCheckBox();
	register("cbxSent",cbxSent);
	checkboxPanel2.add("0 0 hHwWl",cbxUnsent);
	checkboxPanel2.add("1 0 hHwWl",cbxSent);
	buttonGroup2 = new ButtonGroup();
	buttonGroup2.add(cbxUnsent);
	buttonGroup2.add(cbxSent);
	checkboxPanel2.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"options")));

	searchPanel.add(searchPanel2,"North");
	searchPanel.add(checkboxPanel,"Center");
	searchPanel.add(checkboxPanel2,"South");

	// create the match panel
	matchPanel = new JPanel(new BorderLayout());
	matchPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"matchString")));;
	table = new SgTable();
	table.setColumnNames(
	    new String[] { 
		ResourceManager.getString(this,"colVolume"),
		ResourceManager.getString(this,"colFileName"),
		ResourceManager.getString(this,"colFileID") });
	table.setColumnWidths(
	    new int[] { 100, 100, 100 });
	JPanel tablePanel = SgTable.createPanel(SgTable.createTableScrollPane(table));
	tablePanel.setPreferredSize(new Dimension(350, 240));
	matchPanel.add(tablePanel,"Center");

	// create the right hand set of buttons
	btnRetrieve = new JButton();
	register("btnRetrieve",btnRetrieve);
	// Stays disabled until TableSelectionListener or a "reset" event enables it.
	btnRetrieve.setEnabled(false);
	btnRetrieve.addActionListener(buttonActionListener);
	btnClose = new JButton();
	register("btnClose",btnClose);
	btnClose.addActionListener(buttonActionListener);
	
        // The grid has three rows for two buttons, so the third slot is left empty.
        JPanel btnPanel = new JPanel(new GridLayout(3,1,2,4));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(8,0,8,4));
        btnPanel.add(btnRetrieve);
        btnPanel.add(btnClose);

	JPanel btnHolder = new JPanel(new BorderLayout());
	btnHolder.add(btnPanel,"North");

	// create an artificial panel to make sure the Search pane is small enough
	JPanel panelToHelpSize = new JPanel(new BorderLayout());
	panelToHelpSize.add(searchPanel,"North");
	panelToHelpSize.add(matchPanel,"South");

	// assemble this panel
	mainPanel = new JPanel(new BorderLayout());
	mainPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
	mainPanel.add(panelToHelpSize,"North");
	add(mainPanel,"Center");
	add(btnHolder,"East");

	// The listener is removed before every reload and re-added in LoadTable.finished, so filling
	// the table does not toggle Retrieve.
	table.getSelectionModel().addListSelectionListener(tableSelectionListener);

	/** We must register after we create all components */
	registerForDemandEvents();
    }

    /**
     * Registers UpdateAction for "collection.demand.reset.close". If registration throws, the
     * error is only logged and reg and demandEvent keep whatever they held.
     */
    private void registerForDemandEvents()
    {
	action = new UpdateAction();
	try
	    {
		reg = EventRegistry.getEventRegistry();
                demandEvent = 
		    reg.registerLocalAction(
			"collection.demand.reset.close",
			action,
			new CollectionStatusUpdate());
	    }
	catch (Exception e)
	    {
                Log.error(e,"C3CE00107-Error register collection.demand.reset.close Event");
	    }
    }
    
    /**
     * Reads the "type" parameter: "reset" re-enables Retrieve and "close" closes the panel. Any
     * other value, a missing value or null args does nothing, and the match is case-sensitive.
     */
    private class UpdateAction implements ActionDef
    {
        public void doAction(String eventName,ParamSet args) throws
            IOException 
        {
            if (args != null)
            {
                String type = args.getParam("type");
                if (type != null && type.equals("reset"))
                    DemandPanel.this.reset();
    		if (type != null && type.equals("close"))
                    DemandPanel.this.close();
            }
        }
    }

    class Adapter extends FrameworkAdapter
    {
	public Adapter(DemandPanel dp)
        {
	    setComponent(dp);
	}
    }

    public Adapter getAdapter(DemandPanel dp)
    {
	return new Adapter(dp);
    }

    /**
     * Reloads with the current dates and filters, with the selection listener detached until
     * LoadTable.finished adds it back.
     */
    public void refresh()
    {
        table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
        new LoadTable().start();
    }

    /**
     * construct runs the query and returns the rows, and finished loads the value that get()
     * returns into the table.
     */
    class LoadTable extends OldSwingWorker
    {
        private Vector data = new Vector();
        boolean listActive = false;
        boolean listUnprocessed = false;
        boolean listException = false;
        StatusPane sp;
        StatusListener sl;

        public LoadTable()
        {
            // The table is emptied as soon as the worker is created, before the query runs.
            setWindowBusy(true);
            table.clear();
            sp = new StatusPane();
        }

        public Object construct()
        {
            listActive = cbxActive.isSelected();
	    // Records the filter used, so later row selections know whether the rows came from an
	    // active-records query.
	    activeFiles = listActive;
            listUnprocessed = cbxUnprocessed.isSelected();
            listException = cbxException.isSelected();

            try
            {
                statusDialog = sp.createDialog(parent,"Querying switch for demandable files");
                statusDialog.show();
                // One progress message for each selected flag; with the ButtonGroup this is
                // normally exactly one.
                if (listActive)
                    sp.sendStatusMessage("Querying switch for active records");
                if (listUnprocessed)
                    sp.sendStatusMessage("Querying switch for unprocessed records");
                if (listException)
                    sp.sendStatusMessage("Querying switch for exception records");
                sl = new RemoteStatusListener(sp);

                // If the call throws, data stays the empty Vector from its initializer, so
                // finished sees size 0 and shows findFailMsg.
                data =
                    CollectionManager.getService().findDemandDataOnSwitch(
                        switchId,
                        sessionType,
                        listActive,
                        listUnprocessed,
                        listException,
                        startDate,
                        endDate,
                        sl);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Display.message(new SystemMessage("ERROR_GETTING_DATA"));
            }
            return data;
        }

        public void finished()
        {
            try
            {
                setStaticStatusText("");
                showStaticStatusBar(false);
                // An empty result shows findFailMsg in the static status bar instead of leaving it
                // blank.
                if (data.size() == 0)
                    {
                        setStaticStatusText(findFailMsg);
                        showStaticStatusBar(true);
                    }
                // Each element is one row Vector in column order (volume, file name, file ID), as
                // the Retrieve handler reads it back.
                Vector dataVec = (Vector)get();
                int rows = dataVec.size();
                for (int x=0;x<rows;x++)
                    table.addItem((Vector)dataVec.elementAt(x));
                table.getSelectionModel().addListSelectionListener(tableSelectionListener);
                // A fresh result never keeps Retrieve enabled; a new row selection has to enable
                // it.
                btnRetrieve.setEnabled(false);
            }
            catch (Exception e3)
            {
                Display.message(new SystemMessage("?????????"));
		return;
            }
            finally
            {
                // Runs even when the catch block returns early.
                clearStatusBar();
            }
        }
    }

    class ButtonActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            // The selection listener is detached here and re-added either by LoadTable.finished or
            // by the date-mismatch branch below.
            if (ae.getSource() == btnFind)
            {
                table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
                boolean startDateEntered = false;
                boolean endDateEntered = false;

                startDate = null;
                endDate = null;

                // A date counts as entered only when the field has a date and its text is not
                // empty, so a cleared field means no date.
                if (cboStartDate.getDate() != null && !cboStartDate.getText().equals(""))
                {
                    // The clone keeps later edits in the field from changing the dates a query is
                    // running with.
                    startDate = (Calendar)cboStartDate.getDate().clone();
                    startDate.setLenient(true);
                    startDateEntered = true;
                }

                if (cboEndDate.getDate() != null && !cboEndDate.getText().equals(""))
                {
                    endDate = (Calendar)cboEndDate.getDate().clone();
                    endDate.setLenient(true);
                    endDateEntered = true;
                }

                // Exactly one date entered is rejected: for example, a start date with a blank end
                // gives true != false, so TWO_DATES is shown. No LoadTable will run, so the
                // listener is restored here.
                if (startDateEntered != endDateEntered)
                {
                    Display.message(new SystemMessage("TWO_DATES"));
                    table.getSelectionModel().addListSelectionListener(tableSelectionListener);
                    return;
                }

                new LoadTable().start();
            }

	    if (ae.getSource() == btnClose)
	    {
		getProxy().setClosed(true);
	    }

            if (ae.getSource() == btnRetrieve)
            {
		// Only sessions whose status is Collect (in any case) ask for confirmation before the
		// demand.
		if (sessionStatus.equalsIgnoreCase("Collect"))
		{
		    Object [] o = { ResourceManager.getString(DemandPanel.class,"deleteMessage") };
		    JOptionPane infoPane = new JOptionPane(o,
							   JOptionPane.WARNING_MESSAGE,
							   JOptionPane.OK_CANCEL_OPTION);
		    JDialog jd = infoPane.createDialog(parent,
						       ResourceManager.getString(DemandPanel.class,"confirmDelete"));
		    jd.show();
		    
		    Object retValue = infoPane.getValue();
		    // Option 0 is OK, so Cancel (2) returns without demanding anything.
		    Integer i = (Integer)retValue;
		    
		    // a dialog closed without a choice counts as not confirmed
		    if (i == null || i.intValue() != 0)
			{
			    return;
			}
		}

                // need to get volume, fileName & fileID from table
                Vector v = table.getRowData(table.getSelectedRow());
                // Indexes 0 to 2 follow the column order set in init: volume, file name, file ID.
                String vol = (String)v.elementAt(0);
                String fn = (String)v.elementAt(1);
                String fi = (String)v.elementAt(2);

                // demand file from switch, running in a separate thread

		btnRetrieve.setEnabled(false);
		(new DemandThread(vol,fn,fi)).start();
            }
        }
    }

    /**
     * Called from UpdateAction on a "close" event; it also hides the status dialog shown last.
     */
    public void close()
    {
	getProxy().setClosed(true);
	statusDialog.setVisible(false);
	statusDialog = null;
    }

    /**
     * Called from UpdateAction on a "reset" event.
     */
    public void reset()
    {
	btnRetrieve.setEnabled(true);
    }

    /**
     * Retrieve is enabled only when the selected row has data, the session status is neither
     * DEMAND nor RECOVER, and the last query did not list active records. For example, status
     * Collect with an unprocessed query enables it, and a DEMAND session always leaves it
     * disabled.
     */
    private class TableSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent lse)
        {
            resetButtons();
            Vector v = table.getRowData(table.getSelectedRow());
            if (v != null && v.size() != 0)
                {
                    if (
			sessionStatus.equalsIgnoreCase("DEMAND") ||
			sessionStatus.equalsIgnoreCase("RECOVER"))
                    {
			btnRetrieve.setEnabled(false);
		    }
		else
                    {
                        if (activeFiles)
                            btnRetrieve.setEnabled(false);
                        else
                            btnRetrieve.setEnabled(true);
                    }
                }
        }
    }

    /**
     * Disables Retrieve when the Active box fires an action; other sources are ignored.
     */
    private class CheckBoxSelectionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == cbxActive)
            {
                resetButtons();
            }
        }
    }

    /**
     * Shared by both listeners: clearing Retrieve first means each selection change starts from
     * disabled.
     */
    private void resetButtons()
    {
        btnRetrieve.setEnabled(false);
    }

    /**
     * Demands one file with the volume, name and id copied at construction, so it does not depend
     * on the table after it starts.
     */
    class DemandThread extends OldSwingWorker
    {
	StatusPane sp;
        StatusListener sl;
	/**
	 * Sent as the demand format; construct switches it to "status=sent" when cbxSent is selected.
	 */
	String format = "status=unsent";
	String volume, fileName, fileId;

        public DemandThread(String vol,String fn, String fi)
        {
            sp = new StatusPane();
	    volume = vol;
	    fileName = fn;
	    fileId = fi;
        }

        public Object construct()
        {
	    // cbxSent: true = sent, so status equals "sent";
	    if (cbxSent.isSelected())
		format = "status=sent";
            
            try
            {
                // Replaces the shared statusDialog, so a later close hides this dialog.
                statusDialog = sp.createDialog(parent,"Demanding file from switch "+switchId);

                statusDialog.show();
		sp.sendStatusMessage("File name is " + fileName);
		sp.sendStatusMessage("File id is " + fileId);

                sl = new RemoteStatusListener(sp);

		// The argument order here starts with sessionType and then switchId, which is the reverse
		// of the findDemandDataOnSwitch call.
		CollectionManager.getService().getDemandDataFromSwitch(
		    sessionType,
		    switchId,
		    format,
		    volume,
		    fileName,
		    fileId,
		    switchType,
		    sessionStatus,
		    sl);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Display.message(new SystemMessage("ERROR_GETTING_DATA"));
            }
            // No result is needed; progress goes to the status pane through sl.
            return null;
        }

        public void finished()
        {
        
        }
    }
}
