package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.security.auth.login.LoginException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.NullSessionViewHandler;
import strata.common.bo.SystemMessage;
import strata.common.enums.ValidationCode;
import strata.common.gui.Display;
import strata.common.gui.SgToolBar;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.order.OrderEditor;
import strata.util.OldSwingWorker;

/**
 * Provides a framework for FastFind.
 *
 */
public class FastFind extends FrameworkAdapter
{
	/**
	 * The search box, the search-type choice and the toolbar are kept as fields because the worker
	 * thread reads and resets them after the panel is built.
	 */
	private JTextField textField;
	private JComboBox cbxChoices;

    private SgToolBar sg;

    //Used to determine if we are looking for orders or stations.
    private boolean lookForOrders = false;

    /**
     * Instatiates this class.
     */
	public FastFind()
	{
		super(null);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see strata.c3c.gui.FrameworkAdapter#getToolBarItems()
	 */
	public Vector getToolBarItems()
	{
		Vector v = new Vector();

		// The separator keeps the search controls apart from the toolbar items placed before them.
		v.add(new javax.swing.JToolBar.Separator());
		// The toolbar is kept in a field because FindThread.finished() uses its root pane, so this
		// method must run before any find completes.
		sg = new SgToolBar();
		sg.add(createFastFind());

		v.add(sg);

		return(v);
	}

	private JPanel createFastFind()
	{
		JPanel jp;

		ResourceManager.getString(this, "name");

        textField = new JTextField();
        textField.setColumns(10);
        // Pressing Enter in the field and clicking the button act the same way: each event starts
        // its own FindThread.
        textField.addActionListener(new MyActionListener());

        JButton jb = new JButton(ResourceManager.getString(this, "goName"));
        jb.setToolTipText(ResourceManager.getString(this, "goTip"));
        jb.addActionListener(new MyActionListener());
        if(!strata.c3c.gui.Framework.checkFunctionPermission("strata.sa.FastFind"))
		  {
        	jb.setEnabled(false);
         }

        cbxChoices = new JComboBox();

        // Index 0 is the order search and index 1 is the station search, which is selected by
        // default. find() compares the selected label with the "orderName" resource, so the two
        // labels must stay different.
        cbxChoices.addItem(ResourceManager.getString(this, "orderName"));
        cbxChoices.addItem(ResourceManager.getString(this, "stationName"));

        // set default selection
       	cbxChoices.setSelectedIndex(1);

        // The three controls use a 10-point plain font. The button borrows the text field's font
        // name.
        textField.setFont(new Font(textField.getFont().getName(), Font.PLAIN, 10));
        jb.setFont(new Font(textField.getFont().getName(), Font.PLAIN, 10));
        cbxChoices.setFont(new Font(cbxChoices.getFont().getName(), Font.PLAIN, 10));

        Dimension textFieldSize = textField.getPreferredSize();
        // The combo box takes the text field's preferred height so that the controls line up in
        // one toolbar row.
        cbxChoices.setPreferredSize(new Dimension(cbxChoices.getPreferredSize().width, (int)textFieldSize.height));

  	   if(!strata.c3c.gui.Framework.checkFunctionPermission("strata.sa.FastFind"))
		  {
		    	jb.setEnabled(false);
		    	cbxChoices.setEnabled(false);
		    	textField.setEnabled(false);
		  }

	  	// Under the Motif look and feel the button is made 10 pixels taller than the text field.
	  	// Both slash spellings of the name are accepted.
	  	if (UIManager.getLookAndFeel().getName().equals("CDE/Motif") ||
	  		UIManager.getLookAndFeel().getName().equals("CDE\\Motif"))
	  	{
	  		jb.setPreferredSize(new Dimension(jb.getPreferredSize().width, (int)textFieldSize.height+10));
	  	}
	  	else
		{
	  		jb.setPreferredSize(new Dimension(jb.getPreferredSize().width, (int)textFieldSize.height));
		}

		jp = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        // global constraints
        gbc.gridy = 0;
        // One constraints object is reused for all three controls, and all of them sit in row 0.
        gbc.anchor  = GridBagConstraints.EAST;
        gbc.fill    = GridBagConstraints.NONE;

        // add the choices combo box
        jp.add(cbxChoices, gbc);

        // constraints
        gbc.anchor  = GridBagConstraints.WEST;
        // Only the text field has weightx 1, so it takes any extra width. The weight is reset to 0
        // before the button is added.
        gbc.weightx = 1.0;

        // add the text field
        jp.add(textField, gbc);

        // constraints
        gbc.fill    = GridBagConstraints.NONE;
        gbc.weightx = 0;

        // add the find button
        jp.add(jb, gbc);

        JPanel jpResult;

        jpResult = new JPanel( new BorderLayout() );
        // Placing the panel at WEST keeps it at its preferred width on the left.
        jpResult.add(jp, BorderLayout.WEST);

        return(jpResult);
	}

	/**
	 * Listens for an "ok" action (return pressed) in the field textField.
	 *
	 */
	class MyActionListener implements ActionListener
	{
		/*
		 * (non-Javadoc)
		 *
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
            FindThread t = new FindThread();
            t.start();
		}
	}

    /**
     * Asynchronously run a find.
     *
     */
    class FindThread extends OldSwingWorker
    {
        /**
         * Instantiates and new thread and does the busy scoped out
         * with a status message.
         */
        public FindThread()
        {
        	// This runs before construct(). The flag is reset here because find() only ever sets
        	// it to true.
        	lookForOrders = false;
        	// On its own (main) the tool has no main window whose cursor and status bar it sets.
        	if (Framework.getC3C() == null)
        		return;
        	Framework.getC3C().setWindowBusy(true);
            Framework.getC3C().setStatusText(ResourceManager.getString(FastFind.this,"finderWorking"));
        }

        /*
         * (non-Javadoc)
         *
         * @see strata.util.OldSwingWorker#construct()
         */
        public Object construct()
        {
            // find() returns null when the input is empty, an order entry is invalid or unknown,
            // or the service call fails. finished() treats null as nothing to show.
            return find();
        }

        /*
         * (non-Javadoc)
         *
         * @see strata.util.OldSwingWorker#finished()
         */
        public void finished()
        {
	        try
	        {
	        	// This is the value that construct() returned.
	        	Object so = get();

	            if (so == null)
	            {
	                Log.debug("The find returned nothing");
	                return; // Someone cancelled the find, or validation failed
	            }

	            // An order search yields an OrderEditor, which is added as a view. A station
	            // search yields a RowDataStore.
	            if (so instanceof OrderEditor)
	    		{
	    			FrameworkAdapter fa = (FrameworkAdapter) so;
	    			Framework.getViewManager().add(fa);
	    		}
	    		else
	    		{
		            RowDataStore rowDataStore = (RowDataStore) so;

		            int stationCount = rowDataStore.countRows();

		            // With one match, its editor opens directly at row 0. With several, the user
		            // picks one. With none, a not-found message is shown.
		            if (stationCount == 1)
		            {
		                StationUtil.showStationEditor(rowDataStore,0,null,false);
		            }
		            else if (stationCount > 1)
		            {
		            	// Put back the default cursor while the station selection dialog is shown.
		            	if (Framework.getC3C() != null)
		            	Framework.getC3C().setWindowBusy(false);

		                // A null selection opens no editor.
		                Integer selRow = StationUtil.showStationSelectionDialog(rowDataStore);

		                if (selRow != null)
		                    StationUtil.showStationEditor(rowDataStore, selRow, null, false);

		                // Put back the busy cursor
		                if (Framework.getC3C() != null)
		                Framework.getC3C().setWindowBusy(true);
		            }
		            else
		            {
		                Display.message(new SystemMessage("FF_NOTF"));

		                Log.warning("No Matching Data Found.");
		            }
	    		}
	        }
	        catch (Exception e)
	        {
	            // Any failure while showing the result produces the same message to the user.
	            Display.message(new SystemMessage("FF_NOTF_DN"));

	            // Look for out of range on the RowData exception so that we don't log it
	            // and make it look like something went wrong.
	            if (!ValidationCode.ROW_INDEX_OUT_OF_RANGE.toString().equals(e.getMessage()))
	            	Log.error(e, "Error during FastFind");
	        }
	        finally
	        {
	            // The finally block also runs on the early return for a null result, so the status
	            // text and the default button are cleared on every path.
	            if (Framework.getC3C() != null)
	            Framework.getC3C().clearStatusBar();
	            sg.getRootPane().setDefaultButton(null);
	        }
        }
    }

	/**
	 * Opens an order editor for the SID in the textfield.  The input is
	 * checked to contain only digits.
	 *
	 * @param stationAdmin  an instance of the StationAdmin service used to query the server.
	 * @return an order editor
	 * @throws IOException if there is a communication problem is querying the order.
	 */
	private Object findOrder(StationAdminService stationAdmin, String myInput) throws IOException
	{
        // Only digits are accepted. The caller has already rejected null or empty text.
        char[] inputChars = myInput.toCharArray();

        // check for valid characters in entry
        for (int y = 0; y < myInput.length(); y++)
        {
           if( !Character.isDigit(inputChars[y]) )
           {
	           	// display unable to process message
	            Display.message(new SystemMessage("FF_INVAL"));

	            Log.warning("Invalid Entry For Fast Find Entered.");
	            return null;
           }
        }

        // The server confirms the order before the number is parsed.
        if (stationAdmin.isValidOrder(myInput))
        {
            // A digit string above 2147483647 makes parseInt throw. find() catches that exception
            // and handles it like a service failure.
            int sidValue = Integer.parseInt(myInput);

            return new OrderEditor(sidValue);
        }
        else
        {
        	 // display no found message
            Display.message(new SystemMessage("FF_NOTF"));

  				Log.warning("No Matching Data Found.");
  				return null;
        }
	}

	/**
	 * Queries the stations for the telephone number in the textfield.
	 *
	 * @param stationAdmin  an instance of the <code>StationAdminService</code> used to query the server.
	 * @return a <code>RowDataStore</code> based on the station query
	 * @throws RemoteException
	 */
	private Object findStation(StationAdminService stationAdmin, String findNum) throws RemoteException
	{
		// Station searches pass the text on unchanged as the DN, with the secondary flag set to
		// true.
		StationFindCriteria criteria;

		criteria = new StationFindCriteria();
        criteria.setDN(findNum);
        criteria.setIsSecondary(true);

        return stationAdmin.queryStations(criteria);
	}

	/**
	 * Based on the users input, find the item (order, station).
	 *
	 * @return an <code>OrderEditor</code> for a valid order or a <code>RowDataStore</code> of matching stations.
	 */
    private Object find()
    {
        // Null or empty input skips the search and returns null.
        String myInput = textField.getText();

        Object returnInfo = null;

        if (myInput != null && !myInput.isEmpty())
        {
	       	String selectedValue = (String) cbxChoices.getSelectedItem();

	       	// The choice is identified by its resource label and not by its index.
	       	if( selectedValue.equals(ResourceManager.getString(this, "orderName")) )
	       	{
	       		lookForOrders = true;
	       	}

	       	try
	        {
	            // Any exception from the lookup or from either search shows the no-server message
	            // and returns null.
	            StationAdminService stationAdmin = (StationAdminService) StrataClient.getService("StationAdmin");

	            if (lookForOrders)
	                returnInfo = findOrder(stationAdmin, myInput);
	            else
	                returnInfo = findStation(stationAdmin, myInput);
	        }
	        catch( Exception e )
			{
	        	Display.message(new SystemMessage("NO_SVR_COM"));
		   		Log.error(e,"Error during FastFind");
		   		return null;
			}
        }

        return returnInfo;
    }

    /**
     * This starts the search bar on its own. A failed login is only logged, and startup continues.
     */
    public static void main(String[] args)
    {
        StrataClient.initialize();

        try
        {
    		StrataClient.connect("strata", "strata");
    	}
    	catch (LoginException lie)
    	{
    		Log.error(lie);
    	}

    	FastFind find = new FastFind();
        Framework.getViewManager().add(find);

        // This cast relies on the view manager being a NullSessionViewHandler when the bar is
        // started this way.
        NullSessionViewHandler handler = (NullSessionViewHandler) strata.c3c.gui.Framework.getViewManager();
        handler.getRealFrame().addWindowListener(new WindowAdapter()
        {
            public void windowClosing(final WindowEvent evt)
            {
                // Closing the frame ends the JVM.
                System.exit(0);
            }
        });
    }
}
