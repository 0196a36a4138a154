/*
 * Edits one order in a framework panel: a details form, tabs for the action explorer, processing
 * options, history, notes and messages, and a toolbar of order actions. An order arrives directly
 * through setOrder(Order), or by SID through a background load thread that ends in setOrder.
 * setOrder attaches listeners, may move a past processing date to server time, re-registers for
 * discard events and fills the widgets on the Swing thread. Focus, action, caret and document
 * listeners write edits back into the Order, while order events refresh title, status and toolbar
 * states. destroy() unregisters events and closes a persistent, undiscarded order, and the
 * destroyInvoked flag stops deferred Swing work after that.
 */
package strata.sa.order;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.GroupAction;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.OrderLog;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.util.BOActivatable;
import strata.common.gui.Display;
import strata.common.gui.DynamicDocumentListener;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.gui.navigableEditor.NavigableComponentController;
import strata.common.gui.navigableEditor.NavigatorEvent;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderAccessException;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.util.BusySwingWorker;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.util.UpdateModelListener;
import strata.util.UpdateModelSource;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Acts as an update-model source and listener, so a freshly loaded Order can be pushed into it and
 * forwarded to registered children such as the action explorer. As a property and model change
 * listener, it is attached to whichever Order is current and detached again when that order is
 * replaced or the panel is destroyed.
 */
public class OrderEditorPanel extends FrameworkPanel implements UpdateModelListener, 
                                                                UpdateModelSource, 
                                                                BOActivatable, 
                                                                PropertyChangeListener, 
                                                                Nonserializing,
                                                                ModelChangeListener
{       
    /**
     * Worker used for discarding. construct() marks the discard, asks the service to drop a stored
     * order and records whether every step succeeded. finished() then either closes the editor or
     * re-arms handling of discard events.
     */
    private static class DiscardOrderThread extends BusySwingWorker
    {
        /**
         * Becomes true only after every step in construct() has completed without an exception.
         * finished() reads it to choose between closing the editor and clearing discardTrigger.
         */
        private boolean discardWorked = false;
        
        public DiscardOrderThread(OrderEditorPanel orderEditorPanel, String statusMsg)
        {
            super (orderEditorPanel, statusMsg);
        }
        
        private OrderEditorPanel getOrderEditorPanel()
        {
            // The BusySwingWorker base holds the panel as its updateable component, so this cast
            // recovers the editor that was passed to the constructor.
            return (OrderEditorPanel)getUpdateableComponent();
        }
        
        @Override
        public Object construct()
        {
            try{
                // Raised before the service call so that any sa.order.change discard event
                // arriving meanwhile is ignored by DiscardEventAction. On success, finished()
                // closes the editor itself.
                getOrderEditorPanel().discardTrigger = true;
                getOrderEditorPanel().undoChanges(); 
                Order order = getOrderEditorPanel().getOrder();

                // An SID of 0 is treated, as in getChangedItemString, as an unsaved order, so no
                // service call is made. The discard still counts as successful and the editor
                // closes.
                if(order.getSID()!=0){
                    StationAdminManager.instance().discardOrder(order.getSID());
                }

                discardWorked = true;
                }catch(Exception e){
                    // Any failure leaves discardWorked false, so finished() clears discardTrigger
                    // and later discard events are handled again.
                    Log.error(e);
                    Display.message(new SystemMessage("DISC_ORD"));
                }
            return null;
        }
		
        @Override
        public void finished()
        {
            // A failure reported by get() shows the discard error message, but the finally block
            // still acts on discardWorked either way.
            try
            {
                get();
            }
            catch(Exception e)
            {
                Display.message(new SystemMessage("DISC_ORD"));
            }
            finally
            {
                if (discardWorked)
                {
                    try
                    {
                    // setOrderDiscarded(true) closes the window through the proxy. Exceptions
                    // raised while closing are swallowed here.
                    getOrderEditorPanel().setOrderDiscarded(true);
                    }
                    catch(Exception ex)
                    {}
                }
                else
                {
                    getOrderEditorPanel().discardTrigger = false;
                }
            }
        }
}

/**
 * Overrides the DateField to provide custom handling for the processing Date.
 * Whenever the processing date of the Order is changed, a check should be
 * made for potential impacts of the change on other parts of the order.
 */
private static class OrderDateField extends JCalendarField
{
	/**
	 * A weak reference keeps the date field from holding a destroyed editor in memory. getPanel()
	 * can therefore return null, which setOrderDate and actionPerformed check for.
	 */
	private WeakReference panelRef;
	/**
	 * Re-entrancy guard. While one setOrderDate call is in progress, including while its
	 * confirmation dialog is open, nested calls return at once.
	 */
	private boolean settingDate = false;

	public OrderDateField(OrderEditorPanel panel)
	{
        super();
        panelRef = new WeakReference(panel);
	}

    public OrderEditorPanel getPanel()
    {
        return (OrderEditorPanel)panelRef.get();
    }

	/**
	 * Applies a new processing date according to its impact on the order. Zero impact sets the
	 * date directly. Terminal impact reports a conflict and restores the text. Absorbable impact
	 * asks the user and, on Yes, passes the impact itself to setProcessingDate. Processed orders
	 * and unchanged dates are left alone.
	 */
	private void setOrderDate(java.util.Date date)
	{
        try
        {
		    if (settingDate) {
                // Returning from inside the try still runs the finally block, which is what lets
                // every early exit below leave the guard cleared.
                return;
            }
		    settingDate = true;
		    // first avoid race conditions with destroy of this component
		    if (getPanel() == null || getPanel().getOrder() == null || getPanel().destroyInvoked) {
                return;
            }
		    Order order = getPanel().getOrder();
		    // DO NOT EVEN ATTEMPT to modify order date of a executed order.
		    if (order.isProcessed()) {
                return;
            }
		    // An unchanged date skips the impact computation and any dialog. A null current date
		    // never matches, so it falls through to the impact check.
		    if (order.getProcessingDate()!=null && order.getProcessingDate().equals(date)) {
                return;
            }
		    // The impact is computed before anything changes, so the order keeps its old date
		    // until one of the branches below commits it. An impact that is none of the three
		    // kinds changes nothing.
		    Order.DateChangeImpact impact = order.computeDateChangeImpact(date);
		    if (impact.isZeroImpact())
		    {
			    order.setProcessingDate(date);
		    }
		    else if (impact.isTerminalImpact())
		    {
			    SystemMessage sysMessage = new SystemMessage("VLD_DATE_CHANGE_CONFLICT", new String[] {formatter.format(date)});
			    Display.message(sysMessage);
                // resetting format change alone does not revert date in Order.
                if (order.getProcessingDate() != null)
                {
                    // Puts the order's current date back into the text so the field matches the
                    // unchanged order. With no current date, the rejected text stays shown.
                    field.setText(formatter.format(order.getProcessingDate()));
                }
    		}
            else if (impact.isAbsorbableImpact())
			{
				SystemMessage sysMessage = new SystemMessage("VLD_DATE_CHANGE_WARNING", new String[] {formatter.format(date)});
				Object[] options = { "Yes", "No" };
				// showOptionDialog returns the index of the chosen option, so 0 means Yes. Both No
				// (1) and closing the dialog (CLOSED_OPTION, -1) count as a refusal at the next
				// check.
				int val = JOptionPane.showOptionDialog(Framework.getSessionWorkspace(),getChangeDateWarningPanel(sysMessage, impact) 
					,"Order Date Change Confirmation",JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE
					,null,options, options[0]);   
				if (val != 0)
                {
                    // Reverts only the text to the order's date, read again through the panel. The
                    // order itself is not modified on refusal.
                    java.util.Date ordDate = getPanel().getOrder().getProcessingDate();
					if (ordDate != null)
					{
						field.setText(formatter.format(ordDate));
					}
                    return;
				}

                try 
                {
                    // The busy state and status text bracket setProcessingDate(impact). The
                    // finally block clears both even if that call throws.
                    getPanel().getProxy().setStatusText(LOADING_ORD_COMPS_MSG);
                    getPanel().getProxy().setWindowBusy(true);
				    order.setProcessingDate(impact);
                }
                finally 
                {
                    getPanel().getProxy().clearStatusBar();
				    getPanel().getProxy().setWindowBusy(false);
                }
			}
		}
        finally 
        {
            settingDate = false;
        }
	}

	/**
	 * Creates the panel for the date change warning message along with
	 * the impacted station and group actions.
	 **/
	private JPanel getChangeDateWarningPanel(SystemMessage sysMessage, Order.DateChangeImpact impact)
	{
			// Message text goes at the top of the panel and two titled lists below it: station IDs
			// collected from the impacted station actions, and source group IDs collected from the
			// impacted group actions.
			JPanel pnl = new JPanel(new BorderLayout());
			
			JTextArea pane = new JTextArea();
            pane.setText(StringUtil.convertEscapes(sysMessage.getMessage()));
			pane.setEditable(false);
			// A non-editable text area with the label background reads like a wrapped label. Word
			// wrapping at 35 columns sets its preferred width.
			pane.setBackground(UIManager.getColor("Label.background"));
			pane.setBorder(new EtchedBorder());
			pane.setWrapStyleWord(true);
			pane.setLineWrap(true);
			pane.setColumns(35);
			pane.validate();
			pnl.add(pane, "North");
			
			// GridLayout(2, 1) gives the station list and the group list equal halves of the
			// centre area.
			JPanel pnlStnsAndGrps = new JPanel(new GridLayout(2, 1));

			JPanel pnlStns = new JPanel(new BorderLayout());
			pnlStns.setPreferredSize(new Dimension(100, 50));
			// A raw Vector is used because JList has a Vector constructor. One entry is added per
			// impacted station action, so duplicate station IDs are kept.
			java.util.Vector impactedStnSIDs = new java.util.Vector();
			for (Iterator i = impact.getImpactedStnActions().iterator();i.hasNext(); )
			{
				StationAction stnAct = (StationAction)i.next();
				impactedStnSIDs.add(stnAct.getStationID());
			}
			JList stnList = new JList(impactedStnSIDs);
			pnlStns.add(new JScrollPane(stnList), "Center");
            pnlStns.setBorder(BorderFactory.createTitledBorder("Station(s)"));
			
			JPanel pnlGrps = new JPanel(new BorderLayout());
			pnlGrps.setPreferredSize(new Dimension(100, 50));
			java.util.Vector impactedGrpSIDs = new java.util.Vector();
			for (Iterator i = impact.getImpactedGrpActions().iterator();i.hasNext(); )
			{
				GroupAction grpAct = (GroupAction)i.next();
				impactedGrpSIDs.add(grpAct.getSourceGroup().getGroupID());
			}
			JList grpList = new JList(impactedGrpSIDs);
			pnlGrps.add(new JScrollPane(grpList), "Center");
			pnlGrps.setBorder(BorderFactory.createTitledBorder("Group(s)"));
			
			pnlStnsAndGrps.add(pnlStns);
			pnlStnsAndGrps.add(pnlGrps);
			pnl.add(pnlStnsAndGrps, "Center");

			// Keeps the width computed from the contents but fixes the height at 250 pixels, so
			// long lists scroll inside their scroll panes.
			pnl.setPreferredSize(new Dimension(pnl.getPreferredSize().width, 250));
			return pnl;
	}
	
	/**
	 * Runs when focus leaves the field or its text part while an order is set. It reformats and
	 * parses the text, raises a past date to server time, writes the result back and applies it to
	 * the order. If the order still has no date, server time is tried. Finally, execute and
	 * schedule states are re-evaluated.
	 */
	@Override
	public void focusLost(java.awt.event.FocusEvent fe)
	{
		super.focusLost(fe);
		OrderEditorPanel panel = getPanel();
		Order order = panel.getOrder();
		if ((fe.getSource() == this || fe.getSource() == field) && panel.getOrder() != null)
		{
			field.format();
			// A SimpleDateFormat built without a pattern uses the default locale's SHORT date and
			// time pattern. A parse failure is logged and leaves date null.
			java.text.DateFormat dateFormat = new java.text.SimpleDateFormat();
            java.util.Date date = null;
			try {date = dateFormat.parse(getText()); } catch (Exception exp) {Log.error(exp);}
            try 
            {
                java.util.Date currentDate = strata.common.service.time.TimeManager.getServerTime();
                // Dates earlier than the server clock are raised to it; for example, a typed time
                // one hour ago becomes the current server time. A failure to read server time is
                // logged and the typed date is kept.
                if (date.compareTo(currentDate)<0)
                {
                    date = currentDate;
                }
            }
            catch (Exception e)
            {
                Log.error(e);
            }
			field.setText(formatter.format(date));
			field.format();
			// Syncs the popup calendar with the reformatted text before the order is touched.
			calendar.setDate(getFieldDate());
    		setOrderDate(date);
            // setOrderDate can decline: the order is processed, the impact is terminal, or the
            // user refuses the dialog. When the order then has no date at all, the current server
            // time is tried instead.
            if (order.getProcessingDate() == null) {
                setOrderDate(strata.common.service.time.TimeManager.getServerTime());
            }
            // These panel methods are reached from the nested class. They recompute execute and
            // schedule enablement for the current user after the date attempt.
            panel.setExecActionPermission();
            panel.setSchedActionPermission();

		}
	}

	/**
	 * Handles a pick from the popup calendar. The picked value is raised to server time if it lies
	 * in the past, formatted into the text field, and passed to setOrderDate via getDateDate().
	 * Events from other sources only get the base class handling.
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		super.actionPerformed(event);

		if (getPanel() == null)
        {
            return;
        }

		if (event.getSource() == calendar) 
		{
	        date = calendar.getDate();
            try 
            {
                java.util.Date currentDate = strata.common.service.time.TimeManager.getServerTime();
                // The comparison uses date.getTime(), and setTime changes the picked value itself,
                // so a past pick becomes the server's current time before it is formatted.
                if (date.getTime().compareTo(currentDate)<0)
                {
                    date.setTime(currentDate);
                }
            }
            catch (Exception e)
            {
                Log.error(e);
            }
	        field.setText(formatter.format(date.getTime()));
    		field.format();
    		
    		calendar.setDate(getFieldDate());
    		setOrderDate(getDateDate());
		}		
	}
}

	/**
	 * Key for this class's resource strings. All the message constants below are looked up once,
	 * when the class is initialised.
	 */
	private static final Class thisClass = OrderEditorPanel.class;

    private static final String CONFIRM_DISCARD_MSG = 
        ResourceManager.getString(thisClass, "confirmDiscardMsg");

    private static final String SCHEDULE_ORD_MSG = 
        ResourceManager.getString(thisClass, "scheduleOrderMsg");

    private static final String VIEW_ORD_MSG = 
        ResourceManager.getString(thisClass, "viewOrderMsg");

    private static final String EXEC_ORD_MSG = 
        ResourceManager.getString(thisClass, "executeOrderMsg");

    private static final String processingOrderTitle = 
        ResourceManager.getString(thisClass, "processingOrderTitle");

    private static final String NEW_ORD_SAVE_MSG = 
        ResourceManager.getString(thisClass, "newOrdSaveMsg");

    private static final String LOADING_ORD_MSG = 
        ResourceManager.getString(thisClass, "loadingOrderMsg");

    private static final String LOADING_ORD_COMPS_MSG = 
        ResourceManager.getString(thisClass, "loadingOrderComponentsMsg");

    private static final String DISCARDING_ORD_MSG = 
        ResourceManager.getString(thisClass, "discardingOrderMsg");
    
    private static final String saveChangesMsg = 
        ResourceManager.getString(thisClass, "saveChangesMsg");
    
    private static final String UNREADY_ORD_MSG =
        ResourceManager.getString(thisClass, "unreadyOrderMsg");

    /**
     * Each panel is built lazily: its getter creates it on the first call and returns the cached
     * instance afterwards.
     */
    private JPanel pnlDetails;
    
    private JPanel pnlOptions;
    private JPanel pnlHistory;
    private JPanel pnlNotes;
    private JPanel pnlMessages;
    
    private OrderActionExplorerPanel orderExplorerPanel;
    private JTabbedPane tabbedPane;

    /**
     * Registration ID for the local sa.order.uncheck.db.only event. It is kept so destroy() can
     * unregister the UpdateAction held in action.
     */
    private ObjID uncheckDBOnlyEvent; 
    private ActionDef action;
    private EventRegistry reg;
    /**
     * The order being edited. setOrder replaces it and moves this panel's listeners from the old
     * order to the new one. destroy() nulls it after closing a persistent order.
     */
    private Order order;

    private PropTypeComboBox cboCustomer;

    private JTextField txfDesc;
    /**
     * Declared as the base calendar type but created as an OrderDateField, so date edits go
     * through its impact checks.
     */
    private JCalendarField cafProcDate;
    private JTextField txfCustOrderID;

    private JCheckBox ckbAutoClose;
    private JCheckBox ckbAllValid;
    private JCheckBox ckbDBOnly;
    private JCheckBox ckbInterposed;
    
    private SgTable hisTable;
    private SgTable msgTable;
    
    private JTextArea txaNote;
    /**
     * Window title captured in init() before any order is shown. resetTitle() and
     * getChangedItemString() both build on it.
     */
    private String baseTitle;

    private ExecuteAction executeAction;
    private ScheduleAction scheduledAction;
    private SaveAction saveAction;
    private UnscheduleAction unscheduleAction;
    private DiscardOrderAction discardOrderAction;
    private SummaryAction summaryAction;
    private ViewAction viewAction;

    private PnlDetailsFocusListener pnlDetFocusLsnr;
    private PnlDetailsActionListener pnlDetActionLsnr;
    private PnlDetailsDescrDocListener pnlDetDescrDocLsnr;
    private PnlDetailsCaretListener pnlDetCaretLsnr;

    private CheckBoxActionListener ckbActionLsnr;

    /**
     * The current load by SID. A new setOrder(int) or destroy() interrupts the previous load.
     */
    private LoadOrderThread loadOrderThread;
    
    /**
     * Once true, destroy() skips closing the order on the service and isChanged() reports no
     * changes.
     */
    private boolean orderDiscarded = false;
    /**
     * True while an execution is in progress; ExecuteAction ignores clicks while it is set. The
     * completion callback or a failure to start clears it.
     */
    private boolean executing = false;
    /**
     * Set once by destroy(). Deferred Swing runnables, the load thread's finished() and the date
     * field check it, so work queued before destruction does nothing afterwards.
     */
    private boolean destroyInvoked = false;
    
    /**
     * True while this editor is discarding its own order, which makes DiscardEventAction ignore
     * incoming discard events. DiscardOrderThread clears it again if the discard fails.
     */
    private boolean discardTrigger = false;
    
    /**
     * Registration ID for the sa.order.change listener tied to the current order's SID. setOrder
     * replaces it and destroy() unregisters it.
     */
    private ObjID discardEventID;

    /**
     * Created lazily as a synchronized HashSet, so a listener added twice is held once. destroy()
     * clears it and nulls it.
     */
    private Set updateModelListeners;

    /**
     * Order of steps matters here. The actions must exist before the toolbar collects them, and
     * the details panel must be built before cboCustomer becomes the default component. baseTitle
     * is read from the proxy first, because later titles are built on it.
     */
    @Override
    public void init()
    {
        super.init();
        
        baseTitle = getProxy().getTitle();

        createSharedAction();
        createLocalToolBar();
        
        JPanel pnlMain = new JPanel(new BorderLayout());
        
        pnlMain.add(getDetailsPanel(), "North");
        pnlMain.add(getTabbedPane(), "Center");
        
        add(pnlMain, "Center");

        setDefaultComponent(cboCustomer);
        
        registerForUncheckDBOnlyEvent();
    }
    
    private JPanel getDetailsPanel()
    {
        if (pnlDetails == null)
        {
            createDetailsPanel();
        }
        
        return pnlDetails;
    }
    
    private void createDetailsPanel()
    {
        // The first two numbers in each placement string give column and row. Customer and
        // description sit in columns 0 and 1, and processing date and customer order ID in columns
        // 3 and 4, across rows 0 and 1.
        TableLayout tableLayout = new TableLayout();
        tableLayout.columnSpacing(10);
        tableLayout.rowSpacing(4);
    
        pnlDetails = new JPanel(new BorderLayout());
        
        Border border = BorderFactory.createTitledBorder(ResourceManager.getString(this, "order_details_title" ));
        pnlDetails.setBorder(border);
    
        JPanel pnlDetailsContent = new JPanel(tableLayout);

        JLabel lblCustomer = new JLabel();
        register("lblCustomer", lblCustomer);
        pnlDetailsContent.add("0 0 lWw", lblCustomer);
        
        // The combo gets all three detail listeners. Focus loss and action events set a parsed
        // customer key. Caret moves in its editor set the key as it is typed.
        cboCustomer =  new PropTypeComboBox(1, "CUSTOMER");
        cboCustomer.setColumnWidths(new int[] {0, 150});
        cboCustomer.addFocusListener(getPnlDetailsFocusLsnr());
        cboCustomer.addActionListener(getPnlDetailsActionLsnr());
        cboCustomer.addCaretListener(getPnlDetailsCaretLsnr());
        pnlDetailsContent.add("1 0 lWw", cboCustomer);
        lblCustomer.setLabelFor(cboCustomer);
        
        JLabel lblDesc = new JLabel();
        register("lblDesc", lblDesc);
        pnlDetailsContent.add("0 1 l", lblDesc);

        // Description edits reach the order three ways: on focus loss, on Enter (the text field's
        // action event), and through the delayed document listener.
        txfDesc = new JLimitedTextField(200, 20);
        txfDesc.addFocusListener(getPnlDetailsFocusLsnr());
        txfDesc.addActionListener(getPnlDetailsActionLsnr());
        txfDesc.getDocument().addDocumentListener(getPnlDetailsDescrDocLsnr());
        lblDesc.setLabelFor(txfDesc);
        
        pnlDetailsContent.add("1 1 2 0 lwW", txfDesc);
        
        JLabel lblProcDate = new JLabel();
        register("lblProcDate", lblProcDate);
        pnlDetailsContent.add("3 0 Ww", lblProcDate);
        
        // The combo's preferred width is copied from the description field so the two left-hand
        // inputs line up, while the combo keeps its own height.
        cboCustomer.setPreferredSize(new Dimension( txfDesc.getPreferredSize().width, 
                                                      cboCustomer.getPreferredSize().height ));
        
        cafProcDate = new OrderDateField(this);
        pnlDetailsContent.add("4 0 lW", cafProcDate);
        lblProcDate.setLabelFor(cafProcDate);
    
        // Seeds the date field with server time. A failure to read it is ignored and the field
        // keeps its initial value.
        try {cafProcDate.setDate(strata.common.service.time.TimeManager.getServerTime()); } catch (Exception e) {}

        JLabel lblCustOrderID = new JLabel();
        register("lblCustOrderID", lblCustOrderID);
        pnlDetailsContent.add("3 1 l", lblCustOrderID);
        
        // The customer order ID field has no listener. Its text is copied into the order only by
        // commitEditorChanges().
        txfCustOrderID = new JLimitedTextField(50, 13);
        pnlDetailsContent.add("4 1 lW", txfCustOrderID);
        lblCustOrderID.setLabelFor(txfCustOrderID);
        
        pnlDetailsContent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        pnlDetails.add(pnlDetailsContent, "Center");
    }
    
    private JTabbedPane getTabbedPane()
    {
        if (tabbedPane != null)
        {
            return tabbedPane;
        }
        
        // Tabs appear in the order explorer, options, history, notes, messages, while their
        // resource keys run tabname1, 4, 2, 3, 5. The explorer is also registered as an
        // update-model listener, so notifyUpdateModelListeners reaches it.
        tabbedPane = new JTabbedPane();
        // A 10 by 10 minimum lets the tabbed pane shrink far when the window is made small.
        tabbedPane.setMinimumSize(new Dimension(10, 10));
        tabbedPane.add(ResourceManager.getString(this, "tabname1"), getOrderExplorerPanel());
        addUpdateModelListener(getOrderExplorerPanel());
        tabbedPane.add(ResourceManager.getString(this, "tabname4"), getOptionsPanel());
        tabbedPane.add(ResourceManager.getString(this, "tabname2"), getHistoryPanel());
        tabbedPane.add(ResourceManager.getString(this, "tabname3"), getNotesPanel());
        tabbedPane.add(ResourceManager.getString(this, "tabname5"), getMessagePanel());
        
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        
        return tabbedPane;
    }
    
    private JPanel getOptionsPanel()
    {
        if (pnlOptions != null)
        {
            return pnlOptions;
        }
    
        pnlOptions = new JPanel(new BorderLayout());
        JPanel optionsContent = new JPanel();
    
        optionsContent.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
        pnlOptions.add(optionsContent, BorderLayout.NORTH);
    
        TableLayout optionsContentLayout = new TableLayout();
        optionsContentLayout.columnSpacing(4);
        optionsContentLayout.rowSpacing(4);
        
        optionsContent.setLayout(optionsContentLayout);
        pnlOptions.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "processing_options_title")));
    
        // One shared listener serves all four option boxes and tells them apart by event source.
        ckbActionLsnr = new CheckBoxActionListener();
        
        ckbAutoClose = new JCheckBox();
        ckbAutoClose.addActionListener(ckbActionLsnr);
        register("auto_close", ckbAutoClose);
        optionsContent.add("0 0 WwHhl", ckbAutoClose);
    
        ckbAllValid = new JCheckBox();
        // Without the function permission the box is shown disabled. CheckBoxActionListener
        // repeats the same permission check before acting on it.
        if(!Framework.checkFunctionPermission("OrderExecutionIfNotValid")){
            ckbAllValid.setEnabled(false);
        }
        ckbAllValid.addActionListener(ckbActionLsnr);
        register("always_run", ckbAllValid);
        optionsContent.add("0 1 WwHhl", ckbAllValid); 
    
        // The DB-only box shows the inverse of the order's update switch: ticked means the switch
        // is false, both in populateData2 and in CheckBoxActionListener.
        ckbDBOnly = new JCheckBox();
        if(!Framework.checkFunctionPermission("OrderUpdateDatabaseOnly")){
            ckbDBOnly.setEnabled(false);
        }
        ckbDBOnly.addActionListener(ckbActionLsnr);
        register("db_only", ckbDBOnly);
        optionsContent.add("0 2 WwHhl", ckbDBOnly);
        
        ckbInterposed = new JCheckBox();
        ckbInterposed.addActionListener(ckbActionLsnr);
        register("ckbInterposed", ckbInterposed);
        optionsContent.add("0 3 WwHhl", ckbInterposed);
        
        return pnlOptions;
    }
    
    private JPanel getHistoryPanel()
    {   
        if (pnlHistory != null)
        {
            return pnlHistory;
        }
        
        pnlHistory = new JPanel(new BorderLayout());
    
        hisTable = new SgTable();
        
        String[] historyColLabels = new String[]{ResourceManager.getString(this, "htable_col1"), 
                                                 ResourceManager.getString(this, "htable_col2"),
                                                 ResourceManager.getString(this, "htable_col3")};
        
        // Widths 30, 50 and 300 apply to the three history columns in order.
        int[] historyColWidths = new int[]{30, 50, 300};
        
        hisTable.setColumnNames(historyColLabels);
        
        hisTable.setColumnWidths(historyColWidths);
    
        JScrollPane historyScroll = SgTable.createTableScrollPane(hisTable);
        historyScroll.setPreferredSize(new Dimension(100, 120));
    
        JPanel hisPanel = SgTable.createPanel(historyScroll);
    
        pnlHistory.add(hisPanel, BorderLayout.CENTER);
        
        return pnlHistory;
    }

    private JPanel getNotesPanel()
    {
        if (pnlNotes != null)
        {
            return pnlNotes;
        }
        
        pnlNotes = new JPanel(new BorderLayout());
        
        pnlNotes.setBorder(BorderFactory.createTitledBorder(  ResourceManager.getString(this, "notes_title") ));
    
        // The notes, like the customer order ID, reach the order only through
        // commitEditorChanges().
        txaNote = new JTextArea();
        txaNote.setLineWrap(true);
        
        JScrollPane scrollNote = new JScrollPane(txaNote);
    
        pnlNotes.add(scrollNote, BorderLayout.CENTER);
        
        return pnlNotes;
    }
    
    /**
     * A single-column table whose model is replaced with a new OrderMsgTableModel each time
     * populateData2 runs.
     */
    public JPanel getMessagePanel()
    {
        if (pnlMessages != null)
        {
            return pnlMessages;
        }
    
        pnlMessages = new JPanel(new BorderLayout());
    
        msgTable = new SgTable();
        
        String[] msgColLabels = new String[]{ResourceManager.getString(this, "msgtable_col1")};
        int[] msgColWidths = new int[]{300};
    
        msgTable.setColumnNames(msgColLabels);
        msgTable.setColumnWidths(msgColWidths);
    
        JScrollPane msgScroll = SgTable.createTableScrollPane(msgTable);
        msgScroll.setPreferredSize(new Dimension(100, 120));
    
        pnlMessages.add(SgTable.createPanel(msgScroll), BorderLayout.CENTER);
        
        return pnlMessages;
    }
    
    private OrderActionExplorerPanel getOrderExplorerPanel()
    {
        if (orderExplorerPanel != null)
        {
            return orderExplorerPanel;
        }
    
        // Created with this panel as its argument. It receives the order in populateData2.
        orderExplorerPanel  = new OrderActionExplorerPanel(this);
    
        return orderExplorerPanel;
    }
    
    public JTextField getDescTxfField()
    {
        return txfDesc;
    }

    public JTextField getCustomerOrderIDTxfField()
    {
        return txfCustOrderID;
    }
    
    /**
     * Each detail listener is created on first request and then shared, so one instance is added
     * to several components and can later be removed by reference.
     */
    private PnlDetailsFocusListener getPnlDetailsFocusLsnr()
    {
        if(pnlDetFocusLsnr != null)
            return pnlDetFocusLsnr;
        pnlDetFocusLsnr = new PnlDetailsFocusListener();
        return pnlDetFocusLsnr;
    }
    
    public PnlDetailsActionListener getPnlDetailsActionLsnr()
    {
        if(pnlDetActionLsnr != null)
            return pnlDetActionLsnr;
        pnlDetActionLsnr = new PnlDetailsActionListener();
        return pnlDetActionLsnr;
    }
    
    public PnlDetailsDescrDocListener getPnlDetailsDescrDocLsnr()
    {
        if(pnlDetDescrDocLsnr != null)
            return pnlDetDescrDocLsnr;
        // The document listener is static and receives the panel in its constructor, unlike the
        // inner-class listeners that reach the panel implicitly.
        pnlDetDescrDocLsnr = new PnlDetailsDescrDocListener(this);
        return pnlDetDescrDocLsnr;
    }
    
    public PnlDetailsCaretListener getPnlDetailsCaretLsnr()
    {
        if(pnlDetCaretLsnr != null)
            return pnlDetCaretLsnr;
        pnlDetCaretLsnr = new PnlDetailsCaretListener();
        return pnlDetCaretLsnr;
    }
    
    public boolean isExecuting()
    {
        return executing;
    }
    
    public void setExecuting(boolean val)
    {
        executing = val;
    }

    /**
     * Registers UpdateAction for the local sa.order.uncheck.db.only event with a TrueEvaluate
     * filter, rather than an SID filter like the one setOrder uses. A registration failure is
     * logged and leaves uncheckDBOnlyEvent null.
     */
    private void registerForUncheckDBOnlyEvent()
    {
        action = new UpdateAction();
        
        try
        {
            reg = EventRegistry.getEventRegistry();
            uncheckDBOnlyEvent = reg.registerLocalAction("sa.order.uncheck.db.only", action, new TrueEvaluate());
        }
        catch(Exception e)
        {
            Log.error(e, "C3CE00167-Error register " + " sa.order.uncheck.db.only" + " Event");
        }
    }

    /**
     * This function provides the ability to inform child windows when there is 
     * a change in the navigation list. It informs each child of the event, the 
     * child then decides what to do. If the navigated object is removed, then 
     * the child (which is a FrameworkAdaptor) is removed from the child list.
     */
    public void notifyNavigableEditors(NavigatorEvent navigatorEvent)
    {
        // Matching children are removed through the iterator before they are notified, which keeps
        // the loop valid; the removed controller still receives the event. The navigated objects
        // are compared by reference.
        if (destroyInvoked) {
            return;
        }
        for (Iterator i = getChildList().iterator();i.hasNext();)
        {
            FrameworkAdapter childAdapter = (FrameworkAdapter)i.next();
            if (childAdapter.getComponent() instanceof NavigableComponentController)
            {
                NavigableComponentController controller = (NavigableComponentController)childAdapter.getComponent();
                if (navigatorEvent.getType() == 2
                    && controller.getCurrentNavigatedObject() == navigatorEvent.getNavigatedObject())
                {
                    i.remove();
                }
                controller.navigationListUpdated(navigatorEvent);
            }
        }
    }

    /**
     * Refreshes the visual state of the components.
     */
    public void refresh()
    {
        resetTitle();
        setToolBarActionPermissions();
    }

    /**
     * Reset the panel title.
     */
    private void resetTitle()
    {
        // Title example: with base title Orders and order SID 42, the title becomes "Orders
        // OrderID: 42". An order without a positive SID shows its description, or the new-order
        // message when the description is null or empty.
        StringBuffer sb = new StringBuffer(20);
        sb.append(baseTitle + " ");
        String orderWithSID = null;

        // A positive order SID takes precedence over the description in the title.
        if(order.getOrderSID() > 0){
           sb.append("OrderID: " + order.getOrderSID());
        }else{
         String description = order.getDescription();
         if(description != null && !description.equals("")){
            sb.append(description);       
         }else{
            sb.append(NEW_ORD_SAVE_MSG);
         }
      }

      // The menu name is captured here, before any error suffix, so only the window title carries
      // the error text.
      orderWithSID = sb.toString();
        
      if(order.hasProcessingErrors()){
         sb.append(" ,");
         sb.append("Order was executed with ");
         boolean saErrors = order.hasStationActionErrors();
         boolean swapErrors = order.hasSwapActionErrors();
            // Both error kinds produce the combined text. If hasProcessingErrors() is true with
            // neither kind set, only the "executed with" prefix is added.
            if(saErrors && swapErrors){
                sb.append("Station and Swap Errors");
            }else if(saErrors){
                sb.append("Station Errors");
            }else if(swapErrors){
                sb.append("Swap Errors");
            }
      }

        // With no proxy, the title text is built but not shown anywhere.
        if(getProxy() != null)
        {
            getProxy().setTitle(sb.toString());
            getProxy().setWindowMenuName(orderWithSID);
        }
    }
    
    /**
     * Reset the panel status.
     */
    public void resetStatus()
    {
        // Status code 2 shows the unready-order message; any other code shows its state name. The
        // text becomes the static status and the static bar is shown. A null order leaves the bar
        // unchanged.
        if (order != null)
        {
            StringBuffer sb = new StringBuffer();

            if (order.getStatusCode() == 2)
            {
              sb.append(UNREADY_ORD_MSG);
            }
            else
            {
              sb.append("Status: " + order.getStateName(order.getStatusCode()));
            }
            
            setStaticStatusText(sb.toString());
            showStaticStatusBar(true);
        }
    }

    /**
     * Actions are handed to the framework's createLocalToolbar in this order, so they must already
     * exist.
     */
    private JToolBar  createLocalToolBar()
    {
        Vector actions = new Vector();
        
        actions.addElement(saveAction);
        actions.addElement(viewAction);
        actions.addElement(executeAction);
        actions.addElement(scheduledAction);
        actions.addElement(discardOrderAction);
        actions.addElement(unscheduleAction);
        actions.addElement(summaryAction);
    
        return createLocalToolbar(actions);
    }
    
    /**
     * Save, summary, execute, schedule and unschedule start disabled. View is enabled only if a
     * persistent order is already set. Discard follows the DiscardOrder function permission.
     * setToolBarActionPermissions sets the real states once an order is present.
     */
    private void createSharedAction()
    {
        saveAction = new SaveAction();
        register("save_action", saveAction);
        saveAction.setEnabled(false);

        viewAction = new ViewAction();
        register("view_action", viewAction);
        if(order!=null && order.isPersistent())
            viewAction.setEnabled(true);
        else  if(order==null || !order.isPersistent())
            viewAction.setEnabled(false);

        summaryAction = new SummaryAction();
        register("summaryAction", summaryAction);
        summaryAction.setEnabled(false);

        executeAction = new ExecuteAction();
        register("executeAction", executeAction);
        executeAction.setEnabled(false);
        
        scheduledAction = new ScheduleAction();
        register("schedule_action", scheduledAction);
        scheduledAction.setEnabled(false);
        
        unscheduleAction = new UnscheduleAction();
        register("unschedule_action", unscheduleAction);
        unscheduleAction.setEnabled(false);
        
        discardOrderAction = new DiscardOrderAction();
        register("discardOrderAction", discardOrderAction);
        setActionPermission(discardOrderAction, "DiscardOrder");
    }
    
    @Override
    public void setViewOnly()
    {
        // Disables every editing action and input. The view and summary actions are left as they
        // are here.
        super.setViewOnly();
        executeAction.setEnabled(false);
        scheduledAction.setEnabled(false);
        unscheduleAction.setEnabled(false);
        saveAction.setEnabled(false);
        discardOrderAction.setEnabled(false);
        cboCustomer.setEnabled(false);
        txfDesc.setEnabled(false);
        txfCustOrderID.setEnabled(false);
        cafProcDate.setEnabled(false);
        ckbAutoClose.setEnabled(false);
        ckbAllValid.setEnabled(false);
        ckbDBOnly.setEnabled(false);
        ckbInterposed.setEnabled(false);
        txaNote.setEnabled(false);
    }
    
    /**
     * With no order, or in view-only mode, the editing actions and summary are disabled while view
     * is untouched. Otherwise view, discard and summary are enabled and the rest follow the
     * order's state.
     */
    private void setToolBarActionPermissions()
    {
        if (getOrder() == null || isViewOnly())
        {
            saveAction.setEnabled(false);
            executeAction.setEnabled(false);
            scheduledAction.setEnabled(false);
            unscheduleAction.setEnabled(false);
            discardOrderAction.setEnabled(false);
            summaryAction.setEnabled(false);
            return;
        }
        viewAction.setEnabled(true);
        setSaveActionPermission();
        setExecActionPermission();
        setSchedActionPermission();
        setUnschedActionPermission();
        discardOrderAction.setEnabled(true);
        summaryAction.setEnabled(true);
    }

    /**
     * Sets unscheduleAction permissions. The permission is set based on
     * if the order was scheduled or not. If it was, we enable the 
     * unscheduleAction
     */
    private void setUnschedActionPermission()
    {
        if(getOrder().getWasScheduled())
            unscheduleAction.setEnabled(true);
        else
            unscheduleAction.setEnabled(false);
    }

    /**
     * Enables executeAction when the order is ready to execute for the
     * current user.
     */
    private void setExecActionPermission()
    {
        executeAction.setEnabled(getOrder().isReadyToExecute((User)StrataClient.getIdentity()));
    }

    /**
     * Enables scheduledAction when the order is ready to schedule for the
     * current user.
     */
    private void setSchedActionPermission()
    {
        scheduledAction.setEnabled(getOrder().isReadyToSchedule((User)StrataClient.getIdentity()));
    }

    /**
     * Sets saveAction permissions. If the order has a customer and a
     * description and contains no station actions that are not modifiable,
     * then permission is set to true otherwise false.
     */
    private void setSaveActionPermission()
    {
        // Only null is tested, so an empty description still allows saving.
        if (getOrder().getPkCustomer() == null ||
            getOrder().getDescription() == null ||
            getOrder().orderContainsUnmodifiableStationActions())
        {
            saveAction.setEnabled(false);
        }
        else
        {
            saveAction.setEnabled(true);
        }
    }
    
    public void setActionPermission(AbstractAction action, String pkFunction)
    {
        if(Framework.checkFunctionPermission(pkFunction))
            action.setEnabled(true);
        else
            action.setEnabled(false);
    }
    
    @Override
    public void destroy()
    {
        // Runs once; the flag is set first so that Swing runnables queued earlier skip their work.
        // Then it detaches order listeners, unregisters both events, stops any load, closes a
        // persistent and undiscarded order, and drops references before the base class teardown.
        if(!destroyInvoked)
        {
            destroyInvoked = true;
            if (order != null)
            {
                order.removePropertyChangeListener(this);
                order.removeModelChangeListener(this);
            }

            if (updateModelListeners != null)
            {
                updateModelListeners.clear();
                updateModelListeners = null;
            }
            try
            {
                EventRegistry registry = EventRegistry.getEventRegistry();
                // Each unregister is wrapped on its own, so a failure is logged and teardown
                // continues with the next step.
                registry.unregisterAction("sa.order.change", discardEventID);
            }
            catch(Exception e)
            {
                Log.error(e, "C3CE00160-Error unregistering for " + " sa.order.change" + " Event");
            }
        
            try
            {
                EventRegistry registry = EventRegistry.getEventRegistry();
                registry.unregisterAction("sa.order.uncheck.db.only", uncheckDBOnlyEvent);
            }
            catch (Exception e)
            {
                Log.error(e, "C3CE00169-Error unregistering for " + "sa.order.uncheck.db.only" + " Event"); 
            }
    
            orderExplorerPanel = null;
            
            if(loadOrderThread != null)
            {
                // The loader is interrupted and then forgotten. Its finished() also checks
                // destroyInvoked, so a load that completes later does not install an order.
                loadOrderThread.interrupt();
            }
            loadOrderThread = null;
        
            // A scheduled order is passed whole to closeOrder; otherwise only its SID is passed.
            // order is nulled in finally on this path, while a transient or discarded order keeps
            // the reference.
            if (order != null && order.isPersistent() && !orderDiscarded)
            {
                try
                {   
                    Log.debug("C3CD00011-Closing Order BO from OrderEditor");
                    if (order.getWasScheduled())
                    {
                        StationAdminManager.getService().closeOrder(order);
                    }
                    else 
                    {
                        StationAdminManager.getService().closeOrder(order.getSID());
                    }
                }
                catch (Exception e)
                {
                    Log.error(e);
                }
                finally
                {
                    order = null;
                }
            }
            // These fields are created in init() through createDetailsPanel and getOptionsPanel,
            // so destroy() relies on init() having run.
            txfDesc.getDocument().removeDocumentListener(pnlDetDescrDocLsnr);
            pnlDetDescrDocLsnr.destroy();
            ckbActionLsnr = null;
            executeAction = null;
            scheduledAction = null;
            unscheduleAction = null;
            saveAction = null;
            discardOrderAction = null;
            super.destroy();
        }
    }
    
    public Order getOrder()
    {
        return order;
    }

    /**
     * Starts a background load of the order by SID, interrupting any load already running. The new
     * load ends by calling setOrder(Order) on success or by closing the editor when nothing came
     * back.
     */
    public void setOrder(int orderSID)
    {
        if(loadOrderThread != null)
            loadOrderThread.interrupt();
        loadOrderThread = new LoadOrderThread(this, orderSID, LOADING_ORD_MSG);
        loadOrderThread.start();
    }
    
    /**
     * Swaps the current order. Listeners move from the old order to the new one, and a null order
     * only detaches. For an unprocessed order, a missing date becomes server time and a past date
     * is moved to server time unless the move has terminal impact; for example, a date yesterday
     * with zero or absorbable impact becomes now without any dialog.
     */
    public void setOrder(Order order)
    {
        if (this.order != null)
        {
            this.order.removePropertyChangeListener(this);
            this.order.removeModelChangeListener(this);
        }
        this.order = order;
        if (order == null)
        {
            return;
        }
        order.addPropertyChangeListener(this);
        order.addModelChangeListener(this);
        if (!order.isProcessed()){
            //if the processing date is null set it to now
            if(order.getProcessingDate() == null){
                order.setProcessingDate(strata.common.service.time.TimeManager.getServerTime());
            }else if(order.getProcessingDate().before(strata.common.service.time.TimeManager.getServerTime())){
                //the order.getProcessingDate is not null and the order has not been executed
                //set to now
                Order.DateChangeImpact impact = order.computeDateChangeImpact(strata.common.service.time.TimeManager.getServerTime());
                // Absorbable impact is accepted here without asking the user, unlike in
                // OrderDateField.
                if( impact.getImpactType() != Order.DateChangeImpact.TERMINAL_IMPACT ){
                    order.setProcessingDate(strata.common.service.time.TimeManager.getServerTime());
                }else{
                    //unable to set the order date to now without a terminal impact on the order
                    Log.info("OrderEditorPanel: Unable to set time to now for " +
                             " order " + order.getSID() + " as change it " +
                             " might de-stablize the order."
                          ); 
                }
            }
        }

        try
        {
            EventRegistry registry = EventRegistry.getEventRegistry();
            // The previous registration is dropped first, so the editor listens for one order's
            // SID at a time.
            if (discardEventID != null)
            {
                registry.unregisterAction("sa.order.change", discardEventID);
            }
            discardEventID = registry.registerLocalAction("sa.order.change", new DiscardEventAction(this),
            new ThisOrderEvaluate(order.getSID()));
        }
        catch(Exception e)
        {
            Log.error(e, "C3CE00159-Error registering for sa.order.change Event");
        }

        // populateData hands the widget update to Framework.invokeSwingSafe. A
        // NavigatorEvent.createObjAddEvent(null) event then goes to the navigable child editors.
        populateData(order);
        notifyNavigableEditors(NavigatorEvent.createObjAddEvent(null));
    }

    private boolean isOrderDiscarded()
    {
        return orderDiscarded;
    }

    /**
     * Marks the order discarded and closes the window through the proxy. Passing false only clears
     * the flag.
     */
    public void setOrderDiscarded(boolean val)
    {
        orderDiscarded = val;
        if (orderDiscarded)
        {
            getProxy().setClosed(true);
        }
    }
    
    /**
     * Return the listeners that are interested in being notified of a model
     * changed event.
     */
    public java.util.Set getUpdateModelListeners()
    {
        // Created on first use, including after destroy() has nulled it.
        if (updateModelListeners == null)
        {
            updateModelListeners = Collections.synchronizedSet(new HashSet());
        }
        return updateModelListeners;
    }

    /**
     * Add a listener that will be notified of a model changed event.
     */
    @Override
    public void addUpdateModelListener(UpdateModelListener uml)
    {
        getUpdateModelListeners().add(uml);
    }

    /**
     * Remove a listener that will be notified of a model changed event.
     */
    @Override
    public void removeUpdateModelListener(UpdateModelListener uml)
    {
        getUpdateModelListeners().remove(uml);
    }

    /**
     * Notify listeners that the model has changed.
     */
    public void notifyUpdateModelListeners(Order newOrder)
    {
        // Every registered listener receives modelChanged with the new order. The iteration order
        // is that of the underlying HashSet.
        Iterator i = getUpdateModelListeners().iterator();
        while (i.hasNext())
        {
            UpdateModelListener uml = (UpdateModelListener)i.next();
            uml.modelChanged(newOrder);
        }
    }

    /**
     * Load the model with a new copy. 
     */
    @Override
    public void modelChanged(Object obj)
    {
        // Null is ignored, and a non-Order is rejected with IllegalArgumentException before
        // anything is queued. The order is then installed via setOrder on the Swing thread unless
        // the editor has been destroyed by then. SaveAction calls this with the current order to
        // repopulate the widgets.
        if (obj == null)
        {
            return;
        }

        if (!(obj instanceof Order))
        {
            throw new IllegalArgumentException("ModelChanged of OrderEditor expects an instance of Order. Got a " + obj.getClass().getName() + " instead");
        }
        final Object o = obj;
        Framework.invokeSwingSafe( new Runnable()
        {
            @Override
            public void run()
            {   
                if (!destroyInvoked)
                {
                    setOrder((Order)o);
                }
            }
        });
    }
    
    /**
     * Update the GUI components to reflect a change in the underlying order
     * model (Customer, or actions were added, modified, deleted).
     */
    @Override
    public void modelChange(ModelChangeEvent event)
    {
        Framework.invokeSwingSafe( new Runnable()
        {
            @Override
            public void run()
            {
                if (!destroyInvoked)
                {
                    // The customer combo's enabled state follows isCustomerChangable() after each
                    // model change, followed by a full recomputation of the toolbar states.
                    cboCustomer.setEnabled(getOrder().isCustomerChangable());
                    setToolBarActionPermissions();
                }
            }
        });
    }

    private void populateData(Order order)
    {
        final Order forder = order;
        Framework.invokeSwingSafe( new Runnable()
        {
            @Override
            public void run()
            {   
                if (!destroyInvoked)
                {
                    populateData2(forder);
                }
            }
        });
    }
    
    /**
     * Copies order fields into the widgets. A null description, customer order ID or note leaves
     * the field's previous text in place. Status code 3 or business state 4 switches the editor to
     * view-only; otherwise the view action follows persistence. The explorer gets the order last,
     * and then the toolbar states are recomputed.
     */
    private void populateData2(Order order)
    {
        resetTitle();
        resetStatus();
        if (order.getPkCustomer() != null)
        {
            // setSelectedItemByKey reports whether the customer key exists in the combo. A miss is
            // only logged, and the combo keeps its previous selection.
            boolean customerSetOnCombo = cboCustomer.setSelectedItemByKey(String.valueOf(order.getPkCustomer()));
            if (!customerSetOnCombo)
            {
                Log.warning("Order Editor: Customer could not be set on "
                             +" order editor as combo box did not have the customer "
                             + order.getPkCustomer());
            }
            cboCustomer.setEnabled(order.isCustomerChangable());
        }
        if (order.getDescription()!=null)
        {
            txfDesc.setText(order.getDescription());
        }

        if(order.getProcessingDate()!=null)
        {
            cafProcDate.setDate(order.getProcessingDate());
            setExecActionPermission();
            setSchedActionPermission();
        }

        if(order.getCustomerOrderID() != null)
        {
            txfCustOrderID.setText(order.getCustomerOrderID());
        }

        if(order.getNote() != null)
        {
            txaNote.setText(order.getNote());
        }
    
        ckbAutoClose.setSelected(order.getAutomaticallyFinalize());
        ckbAllValid.setSelected(order.getRunPartiallyValid());
        ckbDBOnly.setSelected(!order.getUpdateSwitch());
        ckbInterposed.setSelected(order.isInterposedChangesAllowed());
        // New table models are built from this order object on each population, replacing the
        // earlier ones.
        hisTable.setModel(new OrderHistoryTableModel(order));
        msgTable.setModel(new OrderMsgTableModel(order));
        if (order.getStatusCode() == 3 ||
                order.getBusinessState() == 4)
        {
            setViewOnly();
        }
        else
        {
            if(!order.isPersistent())
            {
                viewAction.setEnabled(false);
            }
            else
            {
                viewAction.setEnabled(true);
            }
        }
        getOrderExplorerPanel().setOrder(order);
        setToolBarActionPermissions();
    }
    
    /**
     * Returns true only for an editable, undiscarded order whose save action is enabled and whose
     * processing state is not 3. Before asking graphModified(), it copies the ID and note fields
     * into the order, so calling it has that side effect.
     */
    public boolean isChanged()
    {
        //only an editable, saveable order that has not been discarded can report changes
        if (isViewOnly() || 
        	order == null ||
        	order.getProcessingState() == 3 ||
        	!saveAction.isEnabled()
        ) {
            return false;
        }
        if (!isOrderDiscarded())
        {
            commitEditorChanges();
            return order.graphModified();
        }
        return false;
    }

    public String getChangedItemString(int orderSID)
    {
        // SID 0 yields the new-order message. Any other SID yields baseTitle followed by the
        // number; for example, base title Orders and SID 7 give "Orders 7".
        if (orderSID == 0)
        {
            return " " + NEW_ORD_SAVE_MSG;
        }
        else
        {
            return baseTitle + " " + orderSID;
        }
    }
    
    /**
     * Put the order in the first state in the orderExplorerPanel.
     */
    public void setStartState(int startState)
    {
        getOrderExplorerPanel().setFirstState(startState);
    }

    /**
     * Saves on the calling thread, unlike SaveAction, which posts the save through Worker. The
     * busy state is cleared even if save throws.
     */
    public void saveChanges()
    {
        try
        {
            setWindowBusy(true);
            (new OrderSaver(getOrder())).save();
        }
        finally
        {
            setWindowBusy(false);
        }
    }
    
    /**
     * SaveAction, ExecuteAction, scheduleOrder, UnscheduleAction and isChanged call this first. It
     * requires a non-null order.
     */
    public void commitEditorChanges()
    {
        order.setCustomerOrderID(txfCustOrderID.getText());
        order.setNote(txaNote.getText());
    }

    /**
     * Removes swap actions with empty swap lists and shows one message, but only when at least one
     * such action exists.
     */
    public void notifyUserAndClearEmptySwaps()
    {
        if(emptySwapsPresent()){
            order.removeEmptySwapActions();
            Display.message(new SystemMessage("EMPTY_SWAP_MSG"));
        }
    }

    private boolean emptySwapsPresent()
    {
        for(Iterator i = order.getSwapActions().iterator(); i.hasNext();){
            SwapAction swapAction = (SwapAction)i.next();
            // A swap action counts as empty when its swap list has zero entries. The first one
            // found ends the scan.
            if(swapAction.getSwapList().size() == 0){
                return true;
            }
        }
        return false;
    }

    @Override
    public ObjID getBOKeyID()
    {
        // Both key accessors return null until an order is set.
        if (order != null)
        {
            return order.getKey().getKeyID();
        }    
        return null;
    }

    @Override
    public BOKey getBOKey()
    {
        if (order != null)
        {
            return order.getKey();
        }    
        return null;
    }

    /**
     * Called when a child is removed. If the child is an instance of
     * UpdateModelListener, it is removed from the list of listeners.
     */   
    @Override
    public void childRemoved(FrameworkAdapter childAdapter)
    {
        if (childAdapter instanceof UpdateModelListener)
        {
            removeUpdateModelListener((UpdateModelListener)childAdapter);
        }
    }

    /**
     * Updates the status, title or processing date shown for the order when
     * its properties change, and refreshes the toolbar action permissions.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Status events are matched by prefix, so any property starting with order.status resets
        // the status, while title and date use exact names. Every event, matched or not,
        // recomputes the toolbar states.
        final String eventName = event.getPropertyName();
        Runnable updater = new Runnable()
        {
            @Override
            public void run()
            {                             
                if (destroyInvoked)
                {
                    return;
                }
                if (eventName.startsWith("order.status"))
                {
                    resetStatus();
                }
                else if (eventName.equals("order.shortDescrChanged"))
                {
                    resetTitle();
                }
                else if (eventName.equals("order.dateChanged"))
                {
                    cafProcDate.setDate(order.getProcessingDate());
                }
                setToolBarActionPermissions();
            }
        };
        // Nothing is queued after destroy. The runnable checks again for a destroy that happens
        // before it runs.
        if(!destroyInvoked){
        Framework.invokeSwingSafe(updater);
        }
    }
    
    /**
     * Marks the order as executing, shows a status dialog at 5 percent and posts the execution
     * through Foxtrot's Worker, which keeps Swing events dispatching while the task runs. It then
     * hides the editor and the tree at 20 percent. The completion callback later closes the editor
     * on success, or reloads the errored order and shows the editor again.
     */
    public void executeOrder()
    {
        // The status is read as a field here. Code 3 returns before executing or the busy state
        // are touched.
        if (getOrder().statusCode == 3)
        {
            //the order is already complete, so it is only shown as view only
            setViewOnly();
            return;
        }
        setExecuting(true);
        setWindowBusy(true);
        setStatusText(EXEC_ORD_MSG);
        final StatusPane statusPane = new StatusPane(true);
        clearStatusBar();
        statusPane.createDialog(this, processingOrderTitle).setVisible(true);
        statusPane.sendPercentComplete(5);
        // Wraps the status pane and is handed to the order's executeAsynchronously call inside the
        // posted task.
        final RemoteStatusListener remoteListener = new RemoteStatusListener(statusPane);
        statusPane.setListener(new StatusPaneListener()
        {
            @Override
            public void setComplete(final boolean success, final Object closure, SystemMessage message)
            {
                // On failure, the closure is cast to OrderResult and the order is reopened by its
                // SID before switching to the Swing thread. A reopen failure is logged and leaves
                // forder null, which setOrder then treats as no order.
                Order orderTemp = null;
                if (!success)
                {
                    OrderResult result = (OrderResult)closure;
                    try
                    {
                        orderTemp = StationAdminManager.instance().openOrder(result.getSID());
                    }
                    catch(Exception e)
                    {
                        Log.error(e);
                    }
                }
                final Order forder = orderTemp;
                Framework.invokeSwingSafe(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //not executed, replace existing order with errored order.
                        if (!success)
                        {
                            setOrder(forder);
                            notifyUpdateModelListeners(forder);
                            getProxy().setTreeVisible(true);
                        }
                        clearStatusBar();
                        setExecuting(false);
                        // Success clears the order's modified flag, reports 15 percent and closes
                        // the editor. Failure makes the hidden editor visible again.
                        if (success)
                        {
                            if (order != null)
                            {
                                order.graphSetModified(false);
                            }
                            statusPane.sendPercentComplete(15);
                            setClosed(true);
                        }
                        else
                        {
                            setVisible(true);
                        }
                    }
                });
            }

            @Override
            public void cancel()
            {
                // Cancelling the status pane asks the order to interrupt its execution.
                getOrder().interruptExecution();
            }
        });
        try
        {
            // Worker.post returns only when the task finishes, while Swing events keep being
            // dispatched. A RemoteException or OrderException thrown by the task reaches the catch
            // below.
            Worker.post(new Task()
                        {
                            @Override
                            public Object run()  throws RemoteException, OrderException
                            {
                                statusPane.sendPercentComplete(10);
                                return getOrder().executeAsynchronously(remoteListener);
                            }
                        });
            statusPane.sendPercentComplete(20);
            //order has started successfully...
            getProxy().setTreeVisible(false);
            // Reaching this line means the execution request was accepted, so the editor stays
            // hidden until setComplete reports.
            setVisible(false);
        }
        catch(Exception e)
        {
            // A start failure resets executing and the busy state and shows the execution error.
            Log.error(e);
            setExecuting(false);
            setWindowBusy(false);
            Display.message(new SystemMessage("ORD_EXEC"));
        }
        finally
        {
            clearStatusBar();
        }
    }
    
    /**
     * Commits the form. If the order was not scheduled before, it logs ORDER_SCHEDULED and posts
     * scheduleOrder to the service through Worker; an already scheduled order skips both. Success
     * clears the modified flag and closes the window. Any exception shows the error and refreshes
     * the editor instead.
     */
    public void scheduleOrder()
    {
        setWindowBusy(true);
        setStatusText(SCHEDULE_ORD_MSG);
        boolean scheduled = true;
        try
        {
            commitEditorChanges();
            if(!order.getWasScheduled()){
                // The log entry is added before the service call, so the order passed to the
                // service already contains it.
                order.add(
                new OrderLog((User)StrataClient.getIdentity(),"INFO", 
                "ORDER_SCHEDULED"));
                Worker.post(new Task() 
                {
                    @Override
                    public Object run() throws Exception 
                    {
                        StationAdminManager.getService().scheduleOrder(getOrder());
                        return null;
                    }
                });
            }
            getOrder().graphSetModified(false);
        }
        catch(Exception exp)
        {
            scheduled = false;
            Display.message(new SystemMessage("ORD_EXEC"));
        }
        finally
        {
            if (scheduled)
            {
                setWindowBusy(false);
                clearStatusBar();
                getProxy().setClosed(true);
            }
            else
            {
                setWindowBusy(false);
                clearStatusBar();
                refresh();
            }
        }
    }
    
    /**
     * Action begins execution, get order to process, then gets the status pane.
     * It creates the instance of RemoteStatusListener, which recieves the signal
     * from the server that tells us how far through the order processing the order 
     * is. 
     */ 
    private class ExecuteAction extends AbstractAction
    {
        /**
         * If the order is not executing then we commit the change and if the 
         * order contains SIP device actions and its first station action is a
         * remove, we give user a confirmation message; if user says Yes, we remove
         * the SIP devices belonging to the station. After that, we call the
         * executeOrder() method.
        */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            if (!isExecuting())
            {
                commitEditorChanges();
                if (!order.getSIPDeviceActions().isEmpty())
                {
                    ArrayList<StationAction> stationAction = order.getStationActions();
                    if (stationAction.size() > 0)
                    {
                        // Only the first station action is examined, and an actionTypeCode of 2 on
                        // it triggers the SIP prompt.
                        if (stationAction.get(0).actionTypeCode == 2)
                        {
                            try
                            {
                                // The removeSipDevice text is looked up with one empty argument. A
                                // No answer still proceeds to executeOrder with the devices kept.
                                int selection = javax.swing.JOptionPane.showConfirmDialog(OrderEditorPanel.this, 
                                ResourceManager.getString(OrderEditorPanel.class, "removeSipDevice", new Object[] { "" }),
                                "",javax.swing.JOptionPane.YES_NO_OPTION,javax.swing.JOptionPane.WARNING_MESSAGE);
                                if (selection == JOptionPane.YES_OPTION)
                                {
                                    order.removeSIPDeviceBelongStation();
                                }
                            }
                            catch(Exception e)
                            {
                                Log.error(e);
                            }
                        }
                    }
                }
                executeOrder();
            }
        }
    }
    
    /**
     * Action sets the status text and the window busy. It creates the 
     * instance of ViewOrderReport, for us to view the report.
     */ 
    private class ViewAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Requires an order with a key. setToolBarActionPermissions and populateData2 enable
            // this action only when an order is set.
            setStatusText(VIEW_ORD_MSG);
            setWindowBusy(true);
            (new ViewOrderReport(OrderEditorPanel.this, getOrder().getKey().orderSID)).start();
        }
    }

    /**
     * Action that schedules the order by calling scheduleOrder().
     */ 
    private class ScheduleAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            scheduleOrder();
        }   
    }
    

    /**
     * Action sets the window busy, commits changes and unschedules the order,
     * loading the order returned by the service.
     */ 
    private class UnscheduleAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {  
            setWindowBusy(true);
            commitEditorChanges();
            try
            {
                order.add(
                new OrderLog((User)StrataClient.getIdentity(),"INFO", 
                "ORDER_UNSCHEDULED"));
                final Order fOrder = getOrder();
                Order returnOrder = null;
                // The service returns the unscheduled order, which replaces the current one when
                // it is not null. A null return keeps the editor on the old order. The log entry
                // is added before the call, so the order sent already holds it.
                returnOrder = (Order)Worker.post(new Task() 
                {
                    @Override
                    public Object run() throws Exception 
                    {
                        Order order = StationAdminManager.getService().unscheduleOrder(fOrder);
                        return order;
                    }
                });
                if(returnOrder != null)
                    setOrder(returnOrder);
            }
            catch(Exception exp)
            {
                Display.message(new SystemMessage("ORD_UNSCHD"));
            }
            finally
            {
                clearStatusBar();
                setWindowBusy(false);
                // refresh() runs after every outcome, recomputing title and toolbar states for
                // whichever order is now set.
                refresh();
            }
        }
    }

    private class SaveAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // A modified station action marks the whole order modified before saving. The save
            // runs through Worker. A false result or an exception shows the save error, and after
            // any completed post, modelChanged(order) repopulates the widgets from the same order.
            commitEditorChanges();
            
            if(hasModifiedActions())
                order.setIsModified(true);
            
            setWindowBusy(true);
            setStatusText(saveChangesMsg);
            try
            {
                Boolean worked = (Boolean)Worker.post(new Task()
                {
                    @Override
                    public Object run()
                    {
                        OrderSaver os = new OrderSaver(getOrder());
                        // The result is boxed so it can travel back through Worker.post's Object
                        // return value.
                        return new Boolean(os.save());
                    }
                });
                
                if(!worked.booleanValue())
                    Display.message(new SystemMessage("ORD_SAVE"));

                modelChanged(order);
            }
            catch(Exception e)
            {
                Display.message(new SystemMessage("ORD_SAVE"));
            }
            finally
            {
                clearStatusBar();
                setWindowBusy(false);
            }
        }

        /**
         * Checks to see if our order contains modified Actions.
         * @return true if the order contains a modified action.
         */
        private boolean hasModifiedActions(){
            // Returns at the first modified station action. Swap actions and other kinds of action
            // are not inspected.
            for(Iterator i = order.getStationActions().iterator(); i.hasNext();){
                StationAction sa = (StationAction)i.next();
                if(sa.isModified()){
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Action either opens a new or brings up to front open OrderSummaryEditor.
     */
    private class SummaryAction extends AbstractAction
    {
        /**
         * If an OrderSummaryEditor is already on our child list, we bring it to
         * front, make its frame selected and clear the status bar. If not, then
         * we create a new instance of OrderSummaryEditor, call show() on it. We check to
         * see if that OrderSummaryEditor has a component and add it to the child list.
         */
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            for (Iterator i= getChildList().iterator(); i.hasNext(); )
            {
                Object o = i.next();
                // An existing summary editor among the children is brought to the front instead of
                // opening a second one.
                if (o instanceof OrderSummaryEditor)
                {
                    ((OrderSummaryEditor)o).toFront();
                    ((OrderSummaryEditor)o).setFrameSelected(true);
                    clearStatusBar();
                    return;
                }
            }
            try
            { 
                OrderSummaryEditor se = new OrderSummaryEditor(getOrder());
                se.show();
            
                // Only a summary editor whose component was created is tracked as a child, so a
                // later click opens a new one if creation produced no component.
                if (se.getComponent() != null)
                {
                    addChild(se);
                }
            }
            catch (ProfilePermissionException pExp)
            {
                Log.error(pExp);
            }
            finally
            {
                clearStatusBar();
            }
        }
    }
    
    private class DiscardOrderAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // The discard worker starts only after Yes in the warning dialog. Any other answer
            // leaves the order untouched.
            int val = JOptionPane.showConfirmDialog(OrderEditorPanel.this, 
                                                    CONFIRM_DISCARD_MSG, 
                                                    "", 
                                                    JOptionPane.YES_NO_OPTION, 
                                                    JOptionPane.WARNING_MESSAGE);
            if (val == JOptionPane.YES_OPTION)
            {
                (new DiscardOrderThread(OrderEditorPanel.this, DISCARDING_ORD_MSG)).start();
            }
        }
    }
    
    /**
     * Returns at once in view-only mode or when this editor has a parent adapter.
     */
    public void undoChanges()
    {
        if(isViewOnly())
            return;
        
        if(getParentOfAdapter() != null)
            return;
        
        java.util.Vector pkCustomers = new java.util.Vector();
        for(java.util.Iterator i = order.getStationActions().iterator(); i.hasNext();){
            StationAction sa = (StationAction)i.next();
            if(!sa.isPersistent()){
                String pkCustomer = sa.getPkCustomer().toString();
                if(!pkCustomers.contains(pkCustomer)){
                    pkCustomers.add(sa.getPkCustomer().toString());
                }
            }
        }
    }
    
    private class PnlDetailsFocusListener extends FocusAdapter
    {
        @Override
        public void focusLost(FocusEvent event)
        {
            // The description is written on focus loss. The customer is set only when the key
            // parses to a positive integer, so other keys leave the order's customer unchanged.
            if (getOrder() == null)
            {
                return;
            }
            Object source = event.getSource();
            if (source == txfDesc){                  
                order.setDescription(txfDesc.getText());
            }
            //sets the customer when the combo box loses focus, only for a positive key
            else if (source == cboCustomer && order != null){
                Integer val = NumberUtil.getInteger((String)cboCustomer.getKeyValue());
                if(val != null && val.intValue() > 0){
                    order.setPkCustomer(val);
                }
            }
        }
    }
    
    /**
     * construct() opens the order by SID, maps each failure type to its own user message and
     * returns null. finished() closes the editor on null, or installs the order with its modified
     * flag cleared.
     */
    private class LoadOrderThread extends BusySwingWorker
    {
        private int orderSID;
        
        public LoadOrderThread(OrderEditorPanel panel, int orderSID, String statusMsg)
        {
            super(panel, statusMsg);
            this.orderSID = orderSID;
        }
        
        private OrderEditorPanel getOrderEditorPanel()
        {
            return (OrderEditorPanel)getUpdateableComponent();
        }
        
        @Override
        public Object construct()
        {
            try 
            {
                return StationAdminManager.instance().openOrder(orderSID);
            }
            catch (NoSuchBOException ne) 
            {
                Display.message(new SystemMessage("ORD_NOTF"));
            }
            catch (BOException be) 
            {
                Display.message(new SystemMessage("ORD_BOEX"));
            } 
            catch (OrderAccessException uOExp) 
            {
                SystemMessage sysMessage = new SystemMessage("VLD_USER_ORD_ACCESS", new String[]{""+orderSID});
                Display.message(sysMessage);
            }
            catch (OrderException exp)
            {
                Display.message(exp.getSystemMessage());
            }
            catch (Exception e) 
            {
                Display.message(new SystemMessage("GUI_UNKNO"));
                Log.error(e);
            }
            return null;
        }
        
        @Override
        public void finished()
        {
            try
            {
                // A load that finishes after destroy is dropped without touching the panel.
                if(destroyInvoked)
                {
                    return;
                }
                Order o = (Order)get();
            
                if (o == null)
                {
                    getOrderEditorPanel().setClosed(true);
                    return;
                }
                
                // The modified flag is cleared before setOrder, so any date adjustment setOrder
                // makes afterwards falls outside this reset.
                o.graphSetModified(false);
                setOrder(o);
            }
            catch (Exception e)
            {
                Display.message(new SystemMessage("GUI_UNKNO"));
                Log.error(e, "Error loading Order.");
            }
        }
    }
    
    /**
     * Listener who performs an action based on user response.
     */
    private class CheckBoxActionListener implements ActionListener
    {
        /**
         * Applies the state of the clicked option check box to the order. The
         * allValid and DBOnly options are only applied when the user has the
         * "OrderExecutionIfNotValid" and "OrderUpdateDatabaseOnly" permissions.
         */
        @Override
        public void actionPerformed(ActionEvent ev)
        {
            // The all-valid option is applied only with the OrderExecutionIfNotValid permission
            // and outside view-only mode, and it then re-evaluates execute and schedule
            // enablement.
            if(ev.getSource() == ckbAllValid)
            {
                if(!Framework.checkFunctionPermission("OrderExecutionIfNotValid"))
                    return;
                    
                // Both branches differ only in the value passed. In view-only mode the box toggles
                // visually but the order is left unchanged.
                if(ckbAllValid.isSelected())
                {
                    if(!isViewOnly())
                    {
                        getOrder().setRunPartiallyValid(true);
                        setExecActionPermission();
                    	setSchedActionPermission();
                    }
                }
                else
                {
                    if(!isViewOnly())
                    {
                        getOrder().setRunPartiallyValid(false);
                        setExecActionPermission();
                    	setSchedActionPermission();
                    }
                }
            }
            else if (ev.getSource() == ckbInterposed) 
            {
                getOrder().setIsInterposedChangesAllowed(ckbInterposed.isSelected());
            }
            
            // object is ckbDBOnly which is DBOnly checkbox
            else if(ev.getSource() == ckbDBOnly)
            {
                if(!Framework.checkFunctionPermission("OrderUpdateDatabaseOnly"))
                    return;
                
                // Ticked DB-only means the update switch is false, matching the inversion in
                // populateData2.
                getOrder().setUpdateSwitch(!ckbDBOnly.isSelected());  
            }  

            else if(ev.getSource() == ckbAutoClose)
            {
                getOrder().setAutomaticallyFinalize(ckbAutoClose.isSelected());
            }
        }
    }
    
    private class PnlDetailsActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            if(getOrder() == null){
                return;
            }
    
            Object source = event.getSource();
    
            if(source == txfDesc){                  
                order.setDescription(txfDesc.getText());
            }else if(source == cboCustomer && order != null){
                Integer val = NumberUtil.getInteger((String)cboCustomer.getKeyValue());
                if(val != null)
                order.setPkCustomer(val);
            }
        }
    }
   
    /**
     * Static and handed the panel explicitly, with 500 as the second argument to the
     * DynamicDocumentListener base. performUpdate copies the description text into the order while
     * both the panel and its order exist.
     */
    private static class PnlDetailsDescrDocListener extends DynamicDocumentListener
    {
       public PnlDetailsDescrDocListener(OrderEditorPanel panel)
       {
          super(panel, 500);
       }
    
       @Override
       protected void performUpdate()
       {
          // A missing panel, order or field skips the update.
          if(getEditorOrder() != null && getDescription() != null)
          {
          getEditorOrder().setDescription(getDescription());
          }
       }
    
       private OrderEditorPanel getOrderEditorPanel()
       {
          return (OrderEditorPanel)getComponent();
       }
       
       protected Order getEditorOrder()
       {
          if(getOrderEditorPanel() != null)
          {
          return getOrderEditorPanel().getOrder();
          }
          else
          {
          return null;
          }
       }
    
       private String getDescription()
       {
          if(getOrderEditorPanel() == null)
          {
          return null;
          }
          else if(getOrderEditorPanel().getDescTxfField() == null)
          {
          return null;
          }
          else
          {
          return getOrderEditorPanel().getDescTxfField().getText();
          }
       }
    
       @Override
       public boolean isReadyForUpdate()
       {
          return (getOrderEditorPanel() != null) && (getEditorOrder() != null);
       }
    }
    
    private class PnlDetailsCaretListener implements CaretListener
    {
        @Override
        public void caretUpdate(CaretEvent event)
        {
            if(getOrder() == null){
                return;
            }
    
            // Only caret moves inside the combo's editor component count. Whatever getInteger
            // returns, including null, is set as the order's customer.
            if(event.getSource() == cboCustomer.getEditor().getEditorComponent()){
                Integer val = NumberUtil.getInteger((String)cboCustomer.getKeyValue());
                getOrder().setPkCustomer(val);
            }
        }
    }
    
    /**
     * Reacts to sa.order.change events of type discard for this editor's order. It ignores events
     * while the editor is discarding itself, events without order_sid, and SIDs of 0 or less, then
     * marks the editor discarded on the Swing thread, which closes it. The weak reference lets the
     * editor be collected while still registered.
     */
    private static class DiscardEventAction implements ActionDef
    {
        WeakReference panelRef;
        
        public DiscardEventAction(OrderEditorPanel panel)
        {
            panelRef = new WeakReference(panel);
        }
        
        @Override
        public void doAction(String eventName, ParamSet args)
        {
            final OrderEditorPanel panel = (OrderEditorPanel)panelRef.get();
        
            if(panel == null){
                return;
            }
            if(panel.discardTrigger){
                return;
            }

            if(args != null && args.getParam("order_sid") != null){
                if(panel.order != null){
                    // Matching is by string: the SID is compared as text using "" + sid, so order
                    // SID 15 matches the parameter "15".
                    if(args.getParam("order_sid").equals("" + panel.order.getSID()) &&
                        args.getParam("type").equals("discard")){    
                        if(NumberUtil.getInt(args.getParam("order_sid")) <= 0){
                            return;
                        }
                        Log.info("C3CI00019-OrderEditor received "
                            + " an sa.order.change - discard event "
                            + " for OrderSID: "  + args.getParam("order_sid")
                        );
                        Framework.invokeSwingSafe(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                panel.setOrderDiscarded(true);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles sa.order.uncheck.db.only by unticking DB-only and turning the order's update switch
     * on, the same state that unticking the box by hand produces.
     */
    private class UpdateAction implements ActionDef
    {
	    @Override
	    public void doAction(String eventName, ParamSet args) throws IOException
	    {
		    Framework.invokeSwingSafe(new Runnable()
		    {
			    @Override
			    public void run()
			    {
				    ckbDBOnly.setSelected(false);
				    order.setUpdateSwitch(true);
			    }
		    });
	    }
    }
}
