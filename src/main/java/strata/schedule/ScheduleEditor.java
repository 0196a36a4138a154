/*
 * Builds a schedule editor around the panel class "strata.schedule.ScheduleEditorPanel" through
 * the framework adapter. Constructors and setters only store state (entry id, type and copy flag,
 * or an entry object, plus filter, report, customer and listeners). init() pushes that state into
 * the panel, so setters must run before init() to have an effect. Change queries and saving then
 * go to the panel, with defaults when no component exists.
 */
package strata.schedule;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.PropertyEditor;
import strata.c3c.gui.StartToolAction;
import strata.common.bo.Report;
import strata.common.service.schedule.SchdEntry;
import strata.util.UpdateModelListener;
import strata.util.UpdateModelSource;

public class ScheduleEditor extends FrameworkAdapter 
    implements PropertyEditor, UpdateModelListener {

  /**
   * A value above zero makes init() load the entry by id; the default 0 selects the stored entry
   * object instead.
   */
  private int entrySID;
  private int entryType;
  private boolean copy;
  private String[] subSystemFilter;
  private SchdEntry entry;
  private UpdateModelListener updateModelListener;
  private String customer; 
  private ScheduleEditorListener scheduleEditorListener = null; 
  /**
   * Registered under "starttool" by the no-argument constructor and reused as the only menu bar
   * item.
   */
  StartToolAction startToolAction = new StartToolAction("strata.schedule.ScheduleEditor");

  Report report;


  /**
   * Every other constructor chains here, so each instance registers the start tool action.
   */
  public ScheduleEditor() {
    super("strata.schedule.ScheduleEditorPanel");
    this.register("starttool", this.startToolAction);
  }

  public ScheduleEditor(int entrySID, int type, boolean copy) {
    this();
    this.entrySID = entrySID;
    this.entryType = type;
    this.copy = copy;
  }

  public ScheduleEditor(int entrySID, int type, boolean copy, String[] subSystemFilter) {
    this(entrySID, type, copy);
    this.subSystemFilter = subSystemFilter;
  }

  public ScheduleEditor(String[] subSystemFilter) {
    this();
    this.subSystemFilter = subSystemFilter;
  }

  public ScheduleEditor(SchdEntry entry) {
    this();
    this.entry = entry;
  }

  public ScheduleEditor(SchdEntry entry, 
    UpdateModelListener uml) {
    this(entry);
    this.updateModelListener = uml;
  }

  public ScheduleEditor(SchdEntry entry, 
    UpdateModelListener uml,
    String[] subSystemFilter) {
    this(entry, uml);
    this.subSystemFilter = subSystemFilter;
  }
  public void setScheduleReport( Report _report) {
    this.report = _report;
  }

  public void setSchdEntry(SchdEntry _entry) {
    this.entry = _entry;
  }

  /**
   * Ignored unless the component itself implements UpdateModelListener.
   */
  public void modelChanged(Object obj) {
    if (getComponent() instanceof UpdateModelListener) {
      ((UpdateModelListener)getComponent()).modelChanged(obj);
      }
  }

  public void undoChanges() {
  }

  public java.util.Vector getMenuBarItems() {
    java.util.Vector v=new java.util.Vector();
    v.add(buildMenuItem("starttool", startToolAction));
    return v;
  }

  public void init() {

    super.init();
    // For example, entrySID 42 loads by id with entryType and copy, while 0 or a negative id
    // passes the entry object, which may be null.
    if (entrySID > 0)
      ((ScheduleEditorPanel)getComponent()).setSchdEntry(entrySID, entryType, copy, subSystemFilter);
    else
      ((ScheduleEditorPanel)getComponent()).setSchdEntry(entry, subSystemFilter);

    // The customer reaches the panel only when a report is set.
    if (report != null) {
      ((ScheduleEditorPanel)getComponent()).setScheduleReport(report);
      ((ScheduleEditorPanel)getComponent()).setCustomer(customer);
    }

    if (getComponent() instanceof UpdateModelSource) {
      ((UpdateModelSource)getComponent()).addUpdateModelListener(updateModelListener);
      }
    
    // A listener set without a report is never handed to the panel.
    if ((scheduleEditorListener!= null) && (report != null)) { 
       ((ScheduleEditorPanel)getComponent()).setScheduleEditorListener(scheduleEditorListener);
      }
  }

  public boolean isChanged() {
    if (getComponent() != null) {
      return ((ScheduleEditorPanel)getComponent()).isChanged();
      }
    else return false;
  }

   public String getChangedItemString() {
    if (getComponent() != null) {
      return ((ScheduleEditorPanel)getComponent()).getChangedItemString();
    }
    else return "";
  }

  public void setScheduleEditorListener(ScheduleEditorListener lsnr) { 
     this.scheduleEditorListener = lsnr; 
  } 

  public void saveChanges() {
    if (getComponent() != null) {
      ((ScheduleEditorPanel)getComponent()).saveChanges();
    }
  }


  /**
   * Always returns -1.
   */
  public int showConfirmDialog() {
    // No dialog is shown here
    return -1;
  }

  public void setCustomer(String value) {
    customer = value;
  }

  public String getCustomer() {return(customer);}


}
