package strata.admin.finder.fault;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.IOException;
import java.text.SimpleDateFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import strata.c3c.gui.I18NManager;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.service.fault.FaultMessage;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.Util;

/**
 *  This class holds the table upon which fault messages are shown to the user.
 */
public class FaultTablePanel  extends JPanel
    implements GCHelper
{
/*
 *  Instance variables
 */
  private SgTable tblFault; // the table




  private JPanel pnlInsertCancel; // the panel which holds the insert, cancel and refresh buttons

  private JButton btnInsert; // the insert button
  private JButton btnCancel; // the cancel button
  private JButton btnRefresh; // the refresh button

  private JScrollPane scroller; // the scroll pane used to hold the table
  /**
   * Set by the first destroy() so that later calls return at once instead of removing an already
   * cleared scroller.
   */
  private boolean destroyInvoked = false;

  /**
   *  This constructor creates a new FaultTablePanel
   */
  public FaultTablePanel()
  {
    init();
  }

  /**
   *  This constructor creates a new FaultTablePanel
   *
   * @param panel the FaultExplorerPanel that is using this panel (not used)
   */
  public FaultTablePanel(FaultExplorerPanel
          panel)
  {

    init();
  }

/*
 *  Public methods
 */
  /**
   *  This method initializes the panel
   */
  public void init()
  {
    setLayout(new BorderLayout());

    tblFault = new SgTable(1, 3);
    tblFault.setRowHeight(20);
    tblFault.setMultiSelection(true);
    scroller = SgTable.createTableScrollPane(tblFault);
    setBackground(UIManager.getColor("Table.background"));
    // The two blank headers belong to column 0, which holds the FaultMessage itself, and column 1,
    // the severity icon. Names, widths and the model's column types each list six entries in the
    // same order, and they must change together.
    tblFault.setColumnNames(
            new String[]
            {
            "", "", ResourceManager.getString(this, "date"), ResourceManager.getString(this, "username"), ResourceManager.getString(this, "endPoint"), ResourceManager.getString(this, "message")});
    tblFault.setColumnWidths( new int[] {0, -22, 70, 25, 60, 130});


    tblFault.setModel(new FaultTableModel());
    JPanel scrollPanel = SgTable.createPanel(scroller);
    add( scrollPanel, BorderLayout.CENTER );

    // Building the button panel here means the buttons exist before any set...Action or
    // setRefreshButtonEnabled call. The panel stays hidden until
    // setInsertCancelPanelVisible(true).
    add(getInsertCancelPanel(), BorderLayout.SOUTH);
    getInsertCancelPanel().setVisible(false);
  }




  /**
   * Every column reads the same data store cell, which holds the whole FaultMessage. The column
   * index then picks the field to show.
   */
  class FaultTableModel
          extends SgVTableModel
  {
    public FaultTableModel()
    {
      super( 6 );

      setColumnTypes(new Object[]{Object.class, ImageIcon.class, String.class, String.class, String.class, String.class});
    }

    /**
     * Returns null while no row handler or data store is attached. Returns "" when the row cannot
     * be read.
     */
    public Object getValueAt(int row, int col)
    {

      if ( rowHandler != null && dataStore!=null )
      {
        Object obj = null;
        // the data store rows are addressed one past the table row
        row++;

        try
        {
          obj = rowHandler.getValueAt(dataStore.getRow(row), 0);
        }
        catch (IOException e)
        {
          return "";
        }

        FaultMessage fm =  (FaultMessage)obj;

        switch (col)
        {
          case 0:
            return fm;
          case 1:
          {
            Image icon = null;
            // An unknown severity yields no image, so the cell shows "" instead of an icon. The
            // icon's description is the severity as text, for example "2".
            switch (fm.getSeverity())
            {
              case 0:
                icon= Util.getImage(ResourceManager.getString(FaultTablePanel.class, "criticalIcon"));
                break;
              case 1:
                icon= Util.getImage(ResourceManager.getString(FaultTablePanel.class, "seriousIcon"));
                break;
              case 2:
                icon= Util.getImage(ResourceManager.getString(FaultTablePanel.class, "moderateIcon"));
                break;
              case 3:
                icon= Util.getImage(ResourceManager.getString(FaultTablePanel.class, "minorIcon"));
                break;
            }

            if( icon!=null )
              return new ImageIcon(icon,fm.getSeverity()+"");
            return "";

           }

          case 2:
            // Uses the default pattern and symbols of the default locale.
            return new SimpleDateFormat().format( fm.getDateGenerated() );

          case 3:
            if (fm != null) return fm.getUsername();
            return "";

          case 4:
            if (fm != null) return fm.getDN();
            return "";
          case 5:
            if (fm != null) return fm.getMessage();
            return "";
          default:
            return "";
        }
      }
      return null;
    }
  }


  public void setInsertCancelPanelVisible(boolean val)
  {
    getInsertCancelPanel().setVisible(val);
  }

  public void setRefreshButtonEnabled(boolean val)
  {
    btnRefresh.setEnabled(val);
  }

  private JPanel getInsertCancelPanel()
  {
    if (pnlInsertCancel == null)
    {
      createInsertCancelPanel();
    }

    return pnlInsertCancel;
  }

  /**
   *  This method creates the panel for the insert, cancel and refresh buttons
   */
  private void createInsertCancelPanel()
  {
    pnlInsertCancel = new JPanel(new BorderLayout());

    // A 1 x 3 grid gives the three buttons equal widths.
    JPanel holderPanel = new JPanel(new GridLayout(1, 3));

    JPanel pnlOne = new JPanel(new BorderLayout());
    pnlOne.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ));

    JPanel pnlTwo = new JPanel(new BorderLayout());
    pnlTwo.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ));

    JPanel pnlThree = new JPanel(new BorderLayout());
    pnlThree.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ));

    btnInsert = new JButton();
    btnCancel = new JButton();

    btnRefresh = new JButton();
    btnRefresh.setEnabled(false);

    pnlOne.add(btnInsert, BorderLayout.NORTH);
    pnlTwo.add(btnCancel, BorderLayout.NORTH);

    pnlThree.add(btnRefresh, BorderLayout.NORTH);

    holderPanel.add(pnlOne);
    holderPanel.add(pnlTwo);
    holderPanel.add(pnlThree);

    holderPanel.setBorder( BorderFactory.createEmptyBorder(2, 4, 2, 4));

    // Placed EAST so the buttons sit at the right edge of the bar.
    pnlInsertCancel.add( holderPanel, BorderLayout.EAST);

    pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());
  }

  /**
   *  This method sets the action for the cancel button
   *
   * @param action the action to perform when the cancel button is pressed
   */
  public void setCancelBtnAction( AbstractAction action)
  {
    I18NManager.register( this, "closeExplorerAction", action );
    btnCancel.setAction(action);
  }

  /**
   *  This method sets the action for the insert button
   *
   * @param action the action to perform when the insert button is pressed
   * @param tooltip the tool tip description text
   */
  public void setInsertBtnAction( AbstractAction action, String tooltip)
  {
    I18NManager.register( this, "insertStationAction", action );
    btnInsert.setAction(action);
    btnInsert.setToolTipText(tooltip);
  }

  /**
   *  This method sets the action for the refresh button
   *
   * @param action the action to perform when the refresh button is pressed
   */
  public void setRefreshBtnAction(AbstractAction action)
  {
    I18NManager.register( this, "refreshStationAction", action );
    btnRefresh.setAction(action);
    // setAction copies the action's enabled state, so refresh is disabled again here. Callers
    // enable it through setRefreshButtonEnabled.
    btnRefresh.setEnabled(false);
  }

  /**
   *  This method retrieves the table
   *
   * @return the table
   */
  public SgTable getTable()
  {
    return tblFault;
  }

  /**
   *  This method retrieves the number of columns in the table
   *
   * @return the number of columns in the table
   */
  public int getColumnCount()
  {
    return getTable().getModel().getColumnCount();
  }

  /**
   *  This method destroys the panel and removes its references to other components
   */
  public void destroy()
  {
    // Safe to call twice. Afterwards getTable() returns null, and getColumnCount() throws
    // NullPointerException.
    if (destroyInvoked) return;
    destroyInvoked = true;
    tblFault = null;

    scroller.getParent().remove(scroller);
    scroller = null;

  }

}
