/*
 * Lets a configuration server's SIP switches be assigned and unassigned through two tables:
 * switches still available and switches already chosen for the server. refresh pulls the switch
 * attribute rows from the remote switch service and the server's current ServerSwitch objects,
 * both keyed by pkSwitch, and hands them to the inner two-list panel. Moving rows to the chosen
 * side builds new ServerSwitch objects and adds them to the server held by the property sheet.
 * Moving them back asks for confirmation and then removes them. Both table models are rebuilt from
 * the same chosenMap after every move, so a switch that is already chosen is left out of the
 * available table.
 */
package strata.sipdevice.gui.configServer;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.ServerSwitch;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;

public class ServerSwitchPanel extends FrameworkSubPanel
{
    static final long serialVersionUID = -4055379125758348902L;

    /**
     * Supplies the server business object and its server type; switches added or removed here are
     * written straight into that server.
     */
    private ConfigServerPropertySheet configServerPropertySheet;
    private SwitchTwoListSelectionPanel pnlSTLS;

    public ServerSwitchPanel( ConfigServerPropertySheet csps )
    {
        super( csps );
        this.configServerPropertySheet = csps;
        // init has to run before refresh or setViewOnly, since both of them use pnlSTLS.
        init();
    }

    private void init()
    {
        this.setLayout( new BorderLayout( ) );
        pnlSTLS = new SwitchTwoListSelectionPanel();
        pnlSTLS.setLabelForUnusedTable( lblAvailable );
        pnlSTLS.setLabelForChosenTable( lblSelected );
        this.add( pnlSTLS, BorderLayout.CENTER );
    }

    /**
     * Rebuilds both tables from current data. If the switch service is unavailable or the remote
     * call fails, the attribute map stays empty, so no switch is offered as available while the
     * server's assigned switches are still listed.
     */
    public void refresh()
    {
        Map swAttrMap = new HashMap();
        try
        {
            SwitchService switchService = getSwitchService();
            if ( switchService != null )
            {
                swAttrMap = switchService.getSIPSwitchAttributes( getServerType(), getPkConfigServer() );
            }
        }
        catch (RemoteException re)
        {
            Log.error( re, "Exception from server" );
        }

        Map swChosenMap = new HashMap();
        // Keys each assigned switch by pkSwitch, the same key the attribute map uses, so the
        // available list can leave out switches that are already assigned; if two entries share a
        // pkSwitch, the later one wins.
        for ( Iterator ssIter = configServerPropertySheet.getServer().getSwitches().iterator(); ssIter.hasNext(); )
        {
            ServerSwitch servSw = (ServerSwitch) ssIter.next();
            swChosenMap.put( servSw.getPkSwitch(), servSw );
        }

        pnlSTLS.setTableData( swAttrMap, swChosenMap );
        this.add( pnlSTLS, BorderLayout.CENTER );

    }

    /**
     * Its rows are the attribute lists from the service whose pkSwitch is not a key of the chosen
     * map; each list holds pkSwitch at index 0 and the switch ID at index 1, as read by
     * processUnusedTableSelected.
     */
    private class UnusedSwitchTableModel extends SgAbstractTableModel
    {
        private ArrayList swAttrList = new ArrayList();

        public UnusedSwitchTableModel ( Map totalMap, Map chosenMap )
        {
            setUnusedSwitches( totalMap, chosenMap );
        }

        @Override
        public Object getValueAt( int row, int col )
        {
            List swAttr = (List) swAttrList.get( row );
            // Column 0 returns the whole attribute list so the selection handler can read pkSwitch
            // and the switch ID from it; any other column returns the list element at that index,
            // e.g. column 1 gives element 1, the switch ID.
            if ( col == 0 )
            {
                return swAttr;
            }
            return swAttr.get( col );
        }

        @Override
        public int getRowCount()
        {
            return swAttrList.size();
        }

        /**
         * Rebuilds the rows as total minus used, matched by key: with total keys {1,2,3} and used
         * keys {2}, the rows are the lists for 1 and 3, in the map's iteration order.
         * fireTableDataChanged then tells the table to redraw.
         */
        public void setUnusedSwitches( Map total, Map used )
        {
            swAttrList.clear();
            for ( Iterator iter = total.keySet().iterator(); iter.hasNext(); )
            {
                Integer pkSwitch = (Integer) iter.next();
                if ( !used.containsKey( pkSwitch ) )
                {
                    swAttrList.add( total.get(pkSwitch) );
                }
            }
            fireTableDataChanged();
        }
    }

    /**
     * Its rows are the ServerSwitch values of the chosen map, in that map's iteration order;
     * column 0 is the object itself, column 1 the switch ID, column 2 the abbreviation of the type
     * looked up from the switch type code, and any other column is null.
     */
    private class ServerSwitchTableModel extends SgAbstractTableModel
    {
        private ArrayList serverSwitches = new ArrayList();

        public ServerSwitchTableModel ( Map serverSwitches )
        {
            setServerSwitches( serverSwitches );
        }

        @Override
        public Object getValueAt( int row, int col )
        {
            ServerSwitch serverSw = (ServerSwitch) serverSwitches.get( row );
            if ( col == 0 )
            {
                return serverSw;
            }
            if ( col == 1 )
            {
                return serverSw.getSwitchID();
            }
            if ( col == 2 )
            {
                return SwitchTypeManager.getSwitchType( serverSw.getSwitchTypeCode() ).getAbbreviation();
            }
            return null;
        }

        @Override
        public int getRowCount()
        {
            return serverSwitches.size();
        }

        public void setServerSwitches ( Map servSws )
        {
            serverSwitches.clear();
            serverSwitches.addAll( servSws.values() );
            fireTableDataChanged();
        }
    }

    private Integer getPkConfigServer()
    {
        return configServerPropertySheet.getServer().getPkConfigServer();
    }

    /**
     * Its handlers move switches between the available and chosen tables and keep the server
     * object and chosenMap in step with what is shown.
     */
    private class SwitchTwoListSelectionPanel extends TwoListSelectionPanel
    {
        private UnusedSwitchTableModel tblMdlUS;
        private ServerSwitchTableModel tblMdlCS;

        /* Adds the selected unused switches to the server. */
        @Override
        protected void processUnusedTableSelected(int[] rows)
        {
            //create a server switch for each selected row
            for (int i = 0; i < rows.length; i++)
            {
                // Row objects are read from the model before refreshTables rebuilds it, so the
                // indices in rows still point at the rows the user selected.
                List swAttr = (List) tblUnused.getModel().getValueAt(rows[i], 0);
                Integer pkSwitch = (Integer) swAttr.get(0);
                // The type code is looked up from the switch manager by pkSwitch rather than read
                // from the row.
                String realSwitchTypeCode = SwitchManager.getSwitchManager().getSwitchTypeCode( pkSwitch );
                String switchID = (String) swAttr.get(1);
                ServerSwitch ss = new ServerSwitch( getPkConfigServer(), pkSwitch, switchID, realSwitchTypeCode );
                ss.setServerType(configServerPropertySheet.getServerType());
                configServerPropertySheet.getServer().addSwitch( ss );
                // chosenMap must gain the switch as well, or refreshTables would leave it in the
                // available table.
                chosenMap.put( ss.getPkSwitch(), ss );
            }

            refreshTables();
        }

        /* Removes the selected switches from the server after the user confirms. */
        @Override
        protected void processChosenTableSelected(int[] rows)
        {
            Map boc = new HashMap();
            boolean result = false;
            SwitchService switchService = getSwitchService();
            // Without the service the assigned-device check cannot run, so nothing is removed.
            if ( switchService == null )
            {
                return;
            }
            // This first pass only asks for confirmation, one dialog per selected row; any answer
            // other than Yes (option 0) returns before anything is removed, so cancelling on the
            // third of three rows keeps all three switches.
            for (int i = 0; i < rows.length; i++)
            {
                ServerSwitch ss = (ServerSwitch) tblChosen.getModel().getValueAt(rows[i], 0);
                result = switchService.configServerHasAssignedSIPDevices( getPkConfigServer(), ss.getPkSwitch() );

                // When the server still has SIP devices assigned on this switch, the dialog uses
                // the SW_CFG_SRV_DISASSOC system message with the switch ID from column 1 as its
                // parameter; otherwise the plain removal message is shown.
                if ( result == true )
                {
                    new SystemMessageParameter("0", (String) tblChosen.getModel().getValueAt(rows[i], 1));
                    BOCollection boc2 = new BOCollection();
                    boc2.add( tblChosen.getModel().getValueAt(rows[i], 1) );
                    SystemMessage sm = new SystemMessage( "SW_CFG_SRV_DISASSOC", boc2 );

                    // ask the user to confirm the disassociation
                    int answer = JOptionPane.showConfirmDialog( this,
                    		sm.getMessage(),
                    		confirm,
                    		JOptionPane.YES_NO_CANCEL_OPTION );
                    if ( answer != 0 )
                    {
                        return;
                    }
                }
                else
                {
                    int answer = JOptionPane.showConfirmDialog( this, swRemovalMsg, swRemovalTitle, JOptionPane.YES_NO_CANCEL_OPTION );
                    if ( answer != 0 )
                    {
                        return;
                    }
                }
            }

            // This second pass runs only after every row was confirmed; the model is not rebuilt
            // until refreshTables, so the same row indices still map to the same ServerSwitch
            // objects.
            for (int i = 0; i < rows.length; i++)
            {
                ServerSwitch ss = (ServerSwitch) tblChosen.getModel().getValueAt(rows[i], 0);
                configServerPropertySheet.getServer().removeSwitch( ss );
                chosenMap.remove( ss.getPkSwitch() );
            }

            refreshTables();
        }

        /* Sets the column names, widths and model of the unused table */
        @Override
        protected void initializeUnusedTable()
        {
            String[] lblServSws = {ResourceManager.getString( this,"serverSwitch"),
                                   ResourceManager.getString( this, "switch"),
                                   ResourceManager.getString( this, "switchType")};
            tblUnused.setColumnNames(lblServSws);
            // Column 0 carries the row object that the selection handlers read and gets width 0;
            // the other two columns get 50 each.
            int cwList[] = { 0, 50, 50 };
            tblUnused.setColumnWidths( cwList );

            tblMdlUS = new UnusedSwitchTableModel( unusedMap, chosenMap );
            tblUnused.setModel( tblMdlUS );
        }

        /* Sets the column names, widths and model of the chosen table */
        @Override
        protected void initializeChosenTable()
        {
            String[] lblServSws = {ResourceManager.getString( this, "serverSwitch"),
            					   ResourceManager.getString( this, "switch"),
            					   ResourceManager.getString( this, "switchType")};
            tblChosen.setColumnNames(lblServSws);
            int cwList [] = { 0, 50, 50 };
            tblChosen.setColumnWidths( cwList );
            tblMdlCS = new ServerSwitchTableModel( chosenMap );
            tblChosen.setModel(tblMdlCS);
        }

        /**
         * The chosen table is refreshed first, then the available rows are recomputed against the
         * updated chosenMap.
         */
        private void refreshTables ()
        {
            tblMdlCS.setServerSwitches( chosenMap );
            tblMdlUS.setUnusedSwitches( unusedMap, chosenMap );
        }
    }

    /**
     * Returns null when the client lookup fails, after logging the error; refresh and
     * processChosenTableSelected check for null before using it.
     */
    public SwitchService getSwitchService()
    {
        SwitchService swService = null;
        try
        {
            swService = (SwitchService) StrataClient.getService("Switch");
        }
        catch (ServiceException se)
        {
            Log.error( se, "Could not get the switch service from client.");
        }
        return swService;
    }

    private String getServerType()
    {
        return configServerPropertySheet.getServerType();
    }

    @Override
    public void setViewOnly()
    {
        super.setViewOnly();
        // Depends on init having run, since pnlSTLS is created there.
        pnlSTLS.setViewOnly();
    }

    /**
     * These resource strings are looked up once, when the class is initialised, keyed by this
     * class.
     */
    private static final String swRemovalMsg        = ResourceManager.getString(ServerSwitchPanel.class, "swRemovalMsg");
    private static final String swRemovalTitle      = ResourceManager.getString(ServerSwitchPanel.class, "swRemovalTitle");
    private static final String lblAvailable         = ResourceManager.getString( ServerSwitchPanel.class, "lblAvailable" );
    private static final String lblSelected         = ResourceManager.getString( ServerSwitchPanel.class, "lblSelected" );
    private static final String swCannotRemove      = ResourceManager.getString( ServerSwitchPanel.class, "swCannotRemove" );
    private static final String swActiveMsg         = ResourceManager.getString( ServerSwitchPanel.class, "swActiveMsg" );
    private static final String confirm             = ResourceManager.getString( ServerSwitchPanel.class, "confirm" );

}
