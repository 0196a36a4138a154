package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationAction;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.resource.ResourceManager;
import strata.util.wizard.Step;

/**
 * The panel responsible for choosing which of the stations that are to be members
 * of the SS5E SCx groups act as controllers.
 *
 */
public class SS5ESCFeatSelectPanel extends GroupWizardPane
{
    // the class for this panel for internationalization purposes
    private static final Class thisClass = SS5ESCFeatSelectPanel.class;

	/**
	 * Built lazily by getSCFeatTable and reused on later calls.
	 */
	private SgTable tblFeatAss;

    /**
     * Built lazily by getFeatTableModel and reused, so the table and the panel share one model.
     */
    private SgAbstractTableModel tableModel;

    /**
     * Default constructor that sets up the panel for use.
     *
     * @param _jwizard A reference to the wizard dialog.
     * @param _step A reference to the step for this panel.
     */
    public SS5ESCFeatSelectPanel (JWizard _jwizard, Step _step)
    {
        super (_jwizard, _step);
        init();
    }

    /**
     * Initializes the feature selection panel.
     */
    private void init()
    {
    	setBorder(BorderFactory.createEmptyBorder(5,5,20,5));
		JScrollPane scrPnKeyAss = SgTable.createTableScrollPane(getSCFeatTable());
        add( scrPnKeyAss, BorderLayout.CENTER );
        setStatusBarText( I18NManager.getString(thisClass, "keyAssignmentText"));
    }

	/**
	 * Ensures the feature selection table is available for the setup.
	 */
	protected SgTable getSCFeatTable()
	{
		if ( tblFeatAss != null ) return tblFeatAss;

	    tblFeatAss = new SgTable( getFeatTableModel() );
		// Column 0 holds the StationAction itself and has width 0, so it is hidden but still
		// reachable. The five names match getColumnCount.
		tblFeatAss.setColumnNames( new String[] { "StationAction",
		                                                 ResourceManager.getString( thisClass, "ID_COL" ),
														 ResourceManager.getString( thisClass, "DN_COL" ),
										                 ResourceManager.getString( thisClass, "LEN_COL"),
										                 ResourceManager.getString( thisClass, "CONTROLLER_COL")} );
		tblFeatAss.setColumnWidths( new int[] { 0, 10, 30, 50, 50} );

	    return tblFeatAss;
	}

	/**
	 * Retrieves the feature selection table model for the panel.
	 */
	protected SgAbstractTableModel getFeatTableModel()
	{

	    if( tableModel != null )
	    {
			return tableModel;
        }

		tableModel = new FeatTableModel();
	    return tableModel;
	}

    /**
     * Retrieves the feature selection step for this panel instance.
     */
    private SS5ESCFeatSelectStep getSS5ESCFeatSelectStep()
    {
        return (SS5ESCFeatSelectStep)getStep();
    }

	public WizardPanel next()
	{
		return null;
	}

    public WizardPanel finish()
    {
        try
        {
            // The busy state covers the whole finish. The finally block clears it on every path,
            // including an exception.
            setWindowBusy(true);
            SS5ESCFeatSelectStep thisStep = getSS5ESCFeatSelectStep();
            Step nextStep = thisStep.finish();
            // An ErrorOccurredStep becomes an error panel. Any other result closes the wizard.
            if (nextStep instanceof ErrorOccurredStep) {
                return createPanel( nextStep );
            }
            else {
                getJWizard().closeWizard();
            }

            return null;
        }
        finally
        {
            setWindowBusy(false);
        }
	}

    /**
     * Sets up the buttons on the bottom of the dialog so they reflect knowing
     * only when the panel is initialized.
     */
    protected void enableButtons()
    {
        // Back and Finish are always available here. Finish does not wait until every station has
        // a controller value.
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getNextButton().setEnabled(false);
        getJWizard().getFinishButton().setEnabled(true);
    }

	/**
	 * This table model is the model for the table used to display the stations
	 * and whether each one is a controller.
	 *
	 */
	private class FeatTableModel extends SgAbstractTableModel
	{



        /**
         * Creates a new instance of the TableModel.
         */
        public FeatTableModel ()
        {

        }

        /**
         * Retrieves the row count.
         */
        public int getRowCount ()
        {

           // There is one row per station action, read live from the step's list.
           int result = SS5ESCFeatSelectPanel.this.getSS5ESCFeatSelectStep().getStationActions().size();

           return result;
        }

        /**
         * The number of columns.
         */
        public int getColumnCount ()
        {
            return 5;
        }

	    /**
	     * Retrieves the value at the given cell coordinates.
	     */
	    public Object getValueAt (int row, int col)
	    {

	        List stnActions = SS5ESCFeatSelectPanel.this.getSS5ESCFeatSelectStep().getStationActions();
	        int rowsSoFar = 0;
			int totalConnections = stnActions.size();
            // rowsSoFar equals totalConnections, so the offset below is zero. For example, with 3
            // stations row 2 reads get(2 - (3 - 3)), which is get(2).
            rowsSoFar = totalConnections;
            if (row < rowsSoFar) {
                StationAction stnAction = null;
                stnAction = (StationAction)stnActions.get(row - (rowsSoFar - totalConnections));
                switch (col) {

                    case 0: {
						return stnAction;
                    }

                    case 1: {
						// Shown as SID and version joined by a dash, so SID 12 version 3 becomes
						// "12-3".
						return stnAction.getStationSID() + "-" + stnAction.getStationVersion();
                    }

					case 2: {
						return stnAction.getDirectoryNumber();
                    }

					case 3: {
						return stnAction.getOECode();
                    }

                    case 4:
					{
						// Reads the controller flag from the step's map. It starts as false for
						// each station set through setStationActions.
						return SS5ESCFeatSelectPanel.this.getSS5ESCFeatSelectStep().getStationSCFeatMap().get(stnAction);
                    }

                    default:
                        break;
                }
            }

            // if something else
            return null;
        }

        /**
         * Only the controller column is editable.
         */
        public boolean isCellEditable (int row, int col)
        {


            // Only column 4 reports editable, matching the one column that setValueAt keeps.
            return col == 4;
        }

        /**
         * Sets the value at the current coordinates to the object indicated.
         */
        public void setValueAt (Object obj, int row, int col)
        {
            // The row indexes the step's list directly, in the same order as getValueAt.
            StationAction stnAction = (StationAction)SS5ESCFeatSelectPanel.this.getSS5ESCFeatSelectStep().getStationActions().get(row);
            Map map = SS5ESCFeatSelectPanel.this.getSS5ESCFeatSelectStep().getStationSCFeatMap();
            switch (col) {
                case 4: {
					// A null is stored as a null entry, which makes areFeaturesSelected return
					// false.
					if ( obj == null ) map.put(stnAction, null);
					else map.put(stnAction, obj);
					break;
				}

	            default:
	                break;
            }
            // The whole table is refreshed and Finish is re-enabled after every edit.
            fireTableDataChanged();
            SS5ESCFeatSelectPanel.this.getJWizard().getFinishButton().setEnabled(true);
        }

        /**
         * Retrieves the class of the column.
         */
        public Class getColumnClass (int c)
        {

            // The type comes from row 0; with no station action it is Object.
            if (getRowCount() == 0) {
                return Object.class;
            }
            return getValueAt(0, c).getClass();
        }
	}
}
