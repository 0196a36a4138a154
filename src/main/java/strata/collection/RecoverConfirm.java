/*
 * Lists the files that can be recovered from one switch for a given session and date range, and
 * starts recovery of the file in the selected row. init builds the labels, a three-column table
 * and the OK and Cancel buttons, then starts a LoadTable worker that asks CollectionManager for
 * the files and fills the table. One ButtonActionListener handles both buttons. OK needs a
 * selected row and, for a "Collect" status, a confirmed warning before a RecoverThread worker
 * sends the row's volume, file name and file id to the service. Cancel closes the panel through
 * its proxy.
 */
package strata.collection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.StatusListener;
import strata.common.service.collection.CollectionManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;

public class RecoverConfirm extends FrameworkPanel
{
	/**
	 * Caption labels get no text in this class; init registers them by name, and their Value
	 * partners show the switch id and session type.
	 */
	JLabel                 lblSwitchId;
	JLabel 		            lblSwitchIdValue;

	JLabel 		            lblSession;
	JLabel 		            lblSessionValue;

	JLabel 						lblNotificationOne;
	JLabel 						lblNotificationTwo;

	JButton 		            btnOk;
	JButton 		            btnCancel;

	JPanel         mainPanel;
	JPanel         summaryPanel;

	SgTable			table;

	/**
	 * Constructor values that LoadTable and RecoverThread pass to the service; startDate and
	 * endDate may be null, as in main.
	 */
	Integer		      pkSwitch;
	String            sessionType;
    String		      switchId;
    String		      switchType;
    String            startDate;
	String				 endDate;
	String			   sessionStatus;

	ButtonActionListener     buttonActionListener;

	/**
	 * Always this panel; the inner workers and the listener use it as the owner of the dialogs
	 * they open.
	 */
	RecoverConfirm parent;

	/**
	 * Stand-alone start: connects, builds a panel for a fixed switch with null dates and a
	 * "Collect" status, and adds its adapter to the view manager without calling init here.
	 */
	public static void main(String [] argv)
	{
		// logs in as ReportBrowser.main does; the panel reads its data through the server
		StrataClient.initialize();
		try {
			StrataClient.connect("USERNAME", "PASSWORD");
		} catch (Exception e) {
			Log.error(e, "Exception connecting to server");
		}
		RecoverConfirm rc = new RecoverConfirm(new Integer(507971), "DX", "OM", "DMS100", null, null, "Collect");

		RecoverConfirm.Adapter ad = rc.getAdapter(rc);
		Framework.getViewManager().add(ad);
	}

	/**
	 * Only stores the arguments, so no components exist until init runs; destroy and refresh
	 * dereference components created there.
	 */
	public RecoverConfirm(Integer pkSwitch, String switchId, String sessionType, String switchType, String startDate, String endDate, String sessionStatus)
	{
		this.pkSwitch = pkSwitch;
		this.sessionType = sessionType;
        this.switchId = switchId;
        this.switchType = switchType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.sessionStatus = sessionStatus;

		parent = this;
	}

   /**
    * Has no effect on this panel.
    */
   public void setViewOnly()
   {

   }

   /**
    * Must follow init, since it dereferences both buttons; after it, the buttons no longer reach
    * the listener.
    */
   public void destroy()
   {
      btnOk.removeActionListener(buttonActionListener);
      btnCancel.removeActionListener(buttonActionListener);

      buttonActionListener = null;

	  parent = null;
   }

   public void init()
   {
      // Created before the buttons, because both are given this one instance.
      buttonActionListener = new ButtonActionListener();

      showStatusBar(false);

		setLayout(new BorderLayout());

		lblSwitchId = new JLabel();
		this.register("lblSwitchId", lblSwitchId);
		// Value labels take their text straight from the constructor arguments.
		lblSwitchIdValue = new JLabel(switchId);

		lblSession = new JLabel();
		this.register("lblSession", lblSession);
		lblSessionValue = new JLabel(sessionType);

		lblNotificationOne = new JLabel();
		this.register("lblNotificationOne", lblNotificationOne);

		lblNotificationTwo = new JLabel();
		this.register("lblNotificationTwo", lblNotificationTwo);

		JPanel westLabel = new JPanel(new GridLayout(1, 2));
		JPanel eastLabel = new JPanel(new GridLayout(1, 2));

		westLabel.add(lblSwitchId);
		westLabel.add(lblSwitchIdValue);

		eastLabel.add(lblSession);
		eastLabel.add(lblSessionValue);

		JPanel topLabelHolder = new JPanel(new BorderLayout());
		topLabelHolder.add(westLabel, BorderLayout.WEST);
		topLabelHolder.add(eastLabel, BorderLayout.EAST);

		JPanel informationPanel = new JPanel(new GridLayout(2,1));
		informationPanel.add(lblNotificationOne);
		informationPanel.add(lblNotificationTwo);

		topLabelHolder.add(informationPanel, BorderLayout.SOUTH);

		JPanel top = new JPanel(new BorderLayout());
		top.add(topLabelHolder, BorderLayout.CENTER);

		summaryPanel = new JPanel(new BorderLayout());
		summaryPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "summaryString")));

		table = new SgTable();
		JPanel tablePanel = SgTable.createPanel(SgTable.createTableScrollPane(table));
		tablePanel.setPreferredSize( new Dimension(350, 240));

		summaryPanel.add(tablePanel, BorderLayout.CENTER);

		// Column order matters: the OK handler reads a selected row as volume at index 0, file
		// name at 1 and file id at 2.
		table.setColumnNames(new String[] {ResourceManager.getString(this, "colVolume"), ResourceManager.getString(this, "colFileName"), ResourceManager.getString(this, "colFileID") });
		table.setColumnWidths(new int[] {100, 100, 100});

		btnOk = new JButton();
		this.register("btnOk", btnOk);
		btnOk.addActionListener(buttonActionListener);

		btnCancel = new JButton();
		this.register("btnCancel", btnCancel);
		btnCancel.addActionListener(buttonActionListener);

		// Three grid slots for two buttons, so one slot stays empty below Cancel.
		JPanel btnPanel = new JPanel(new GridLayout(3, 1, 2, 4));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 4));
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);

		JPanel btnHolder = new JPanel(new BorderLayout());
		btnHolder.add(btnPanel, BorderLayout.NORTH);

		JPanel panelToHelpSize = new JPanel(new BorderLayout());
		panelToHelpSize.add(top, BorderLayout.NORTH);
		panelToHelpSize.add(summaryPanel, BorderLayout.SOUTH);

		mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		mainPanel.add(panelToHelpSize, BorderLayout.CENTER);
		mainPanel.add(btnHolder, BorderLayout.EAST);

      add(mainPanel, BorderLayout.CENTER);

		(new LoadTable()).start();
   }

   /**
    * Wraps a panel as the framework component that the view manager shows.
    */
   class Adapter extends FrameworkAdapter
   {
      public Adapter(RecoverConfirm rc)
      {
         setComponent(rc);
      }
   }

   public Adapter getAdapter(RecoverConfirm rc)
   {
      return new Adapter(rc);
   }

   /**
    * Starts a new LoadTable, whose constructor empties the table first, so rows are not added
    * twice.
    */
   public void refresh()
   {
		(new LoadTable()).start();
   }


	/**
	 * Its constructor marks the window busy and empties the table, construct queries the switch,
	 * and finished copies each returned row into the table.
	 */
	class LoadTable extends OldSwingWorker
	{
		/**
		 * Starts empty, so if the query throws, construct returns this empty Vector and finished
		 * adds no rows.
		 */
		private Vector data = new Vector();

		StatusPane sp;
		StatusListener sl;

		public LoadTable()
		{
			RecoverConfirm.this.setWindowBusy(true);
			RecoverConfirm.this.table.clear();

			sp = new StatusPane();
		}

		public Object construct()
		{
			try
			{
				// The status dialog is shown before the query, and the RemoteStatusListener built
				// on it is passed to the service.
				sp.createDialog(parent, "Listing recoverable files on " + switchId).show();

				sp.sendStatusMessage("Querying switch for recoverable files");
				sl = new RemoteStatusListener(sp);

				// Expected to be a Vector of row Vectors, each of which finished casts and adds.
				data = CollectionManager.getService().getListOfRecoverableFilesFromSwitch(switchId, sessionType, switchType, startDate, endDate, sl);
			}
			catch(Exception e)
			{
				Display.message(new SystemMessage("ERROR_GETTING_DATA") );
			}
				return data;
		}

	   public void finished()
		{
			try
			{
				// get returns the value that construct produced.
				Vector dataVec = (Vector)this.get();

				int rows = dataVec.size();

				for(int x = 0; x < rows; x++)
				{
					table.addItem((Vector)dataVec.elementAt(x));
				}
			}
			catch(Exception e3)
			{
				Display.message(new SystemMessage("?????????"));
			}
			finally
			{
				// Runs whether or not adding rows failed.
				RecoverConfirm.this.clearStatusBar();
			}
		}
	}

	class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Both buttons share this listener, so the event source selects the branch.
			if(ae.getSource() == btnOk)
			{
				// With no selection, getSelectedRow is -1 and OK does nothing.
				if(table.getSelectedRow() < 0) {
					return;
				}
				// Only a "Collect" status, in any letter case, asks for confirmation;
				// sessionStatus must not be null here.
				if(sessionStatus.equalsIgnoreCase("Collect")) {
					Object o[] = { ResourceManager.getString(strata.collection.RecoverConfirm.class, "deleteMessage") };
					JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
					JDialog jd = infoPane.createDialog(parent, ResourceManager.getString(strata.collection.RecoverConfirm.class, "confirmDelete"));


					// show blocks until the user closes the modal dialog, so getValue afterwards
					// holds the choice.
					jd.show();

					Object retValue = infoPane.getValue();

					Integer i = (Integer) retValue;

					// OK gives 0 and Cancel gives 2, and closing the window gives null. Example:
					// Cancel yields 2, which is not 0, so nothing is recovered.
					if(i == null || i.intValue() != 0) {
						return;
					}
				}
				// The row is read by the column order set in init.
				Vector v = table.getRowData(table.getSelectedRow());

				String vol = (String)v.elementAt(0);
				String fn = (String)v.elementAt(1);
				String fi = (String)v.elementAt(2);
				
				(new RecoverThread(vol, fn, fi)).start();
			}
			if(ae.getSource() == btnCancel)
			{
				getProxy().setClosed(true);
			}

		}
	}

	/**
	 * Recovers from one file row: the status dialog shows the file name and id, then the service
	 * call runs with the listener. finished does nothing, so the status dialog or an error message
	 * is the only feedback.
	 */
	class RecoverThread extends OldSwingWorker
	{
		StatusPane sp;
		StatusListener sl;

		String volume;
		String fileName;
		String fileId;

		public RecoverThread(String volume, String fileName, String fileId)
		{
			sp = new StatusPane();

			this.volume = volume;
			this.fileName = fileName;
			this.fileId = fileId;
		}

		public Object construct()
		{
			try
			{

				sp.createDialog(parent, "Recovering file(s) from switch " + switchId).show();

				sp.sendStatusMessage("Last file name is " + fileName);
				sp.sendStatusMessage("Last file id is " + fileId);
				sl = new RemoteStatusListener(sp);

				CollectionManager.getService().getRecoverDataFromSwitch(sessionType, switchId, sessionStatus, volume, fileName, fileId, switchType, sessionStatus, sl);
			}
			catch(Exception e)
			{
				Display.message(new SystemMessage("ERROR_GETTING_DATA") );
			}
			// There is no result for finished to use.
			return null;
		}

	   public void finished() {
		}
	}
}
