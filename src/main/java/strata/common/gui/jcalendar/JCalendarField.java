/*
 * Lets the user enter a date, or a date and time, by typing into a text field or by picking from a
 * JCalendar that pops up under an arrow button. The field text is the main value: reads parse it
 * with the current formatter, and `date` is the fallback when parsing fails. Button clicks,
 * calendar picks and Enter in the text field all pass through actionPerformed, which keeps the
 * text, `date` and the popup calendar in step and then notifies the registered listeners. A
 * private key listener opens or closes the popup from the keyboard.
 */
package strata.common.gui.jcalendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicArrowButton;

import strata.common.gui.PropTypeComponent;
import strata.common.gui.PropTypeTextField;
import strata.util.GCHelper;
import strata.util.PropertyTypeException;

/**
 * This class implements a form component that allows the user to select a
 * date and time value.
 */
public class JCalendarField extends JPanel implements ActionListener,
    FocusListener, PropTypeComponent, GCHelper
{
  /**
   * Type of field to display. Displays both date and time.
   */
  public final static int DATE_TIME = 0;
  /**
   * Type of field to display. Displays only date.
   */
  public final static int DATE_ONLY = 1;

  /**
   * Indexed by the mode constants, so modes[DATE_ONLY] is "DATE_ONLY"; the chosen name is given to
   * the text field's constructor, and a mode other than 0 or 1 fails there with an index error.
   */
  public final static String[] modes =
  {
      "DATE_TIME", "DATE_ONLY"
  };

  /**
   * Used both to display and to parse the text, so typed text must fit its pattern; DATE_ONLY mode
   * replaces it with the date-only formatter.
   */
  protected DateFormat formatter = new SimpleDateFormat();

  protected DateFormat timeOnlyFormatter = DateFormat.getTimeInstance();

  protected DateFormat dateOnlyFormatter = DateFormat.getDateInstance();

  protected BasicArrowButton calendarButton;

  protected JCalendar calendar;

  protected JPopupMenu popup;

  protected PropTypeTextField field;

  /**
   * Last accepted date; getFieldDate falls back to it when the text cannot be parsed.
   */
  protected Calendar date;

  /**
   * Listeners told by dispatchActionEvent after the value is committed.
   */
  private Vector actionListeners = new Vector();

  private MyKeyListener myKeyListener;

  public JCalendarField()
  {
    this(Calendar.getInstance());
  }

  public JCalendarField(int mode)
  {
    this(Calendar.getInstance(), mode);
  }

  public JCalendarField(Calendar date)
  {
    this(date, DATE_TIME);
  }

  public JCalendarField(Calendar date, int mode)
  {
    addFocusListener(this);

    // Stored as given, and the same Calendar object is handed to the popup JCalendar below.
    this.date = date;

    if (mode == DATE_ONLY)
    {
      formatter = dateOnlyFormatter;
    }

    field = new PropTypeTextField(12, 1, modes[mode]);
    field.setEditable(true);
    field.addActionListener(this);
    
    myKeyListener = new MyKeyListener();
    field.addKeyListener(myKeyListener);
    
    field.addFocusListener(this);

    calendarButton = new BasicArrowButton(BasicArrowButton.SOUTH);
    calendarButton.addActionListener(this);

    setLayout(new BorderLayout());
    add("Center", field);
    add("East", calendarButton);

    // The panel takes over the field's border, so the field and the arrow button look like one
    // framed control; the field's own border is removed so it is not drawn twice.
    setBorder(field.getBorder());
    field.setBorder(null);

    calendar = new JCalendar(date, 1,
        1, new DefaultListSelectionModel(),
        new SimpleCalendarRenderer(true), new SimpleCalendarRenderer(false));

    // Day picks in the popup come back to actionPerformed with the calendar as source.
    calendar.addActionListener(this);

    popup = new JPopupMenu();
    popup.add(calendar);
  }
  
  public void destroy()
  {
    field.removeKeyListener(myKeyListener);
    myKeyListener = null;
  }

  public void addActionListener(ActionListener l)
  {
    actionListeners.add(l);
  }

  public void removeActionListener(ActionListener l)
  {
    actionListeners.remove(l);
  }

  public void setEditable(boolean isEditable)
  {
    field.setEditable(isEditable);
  }

  /**
   * Disabling a JPanel does not disable its children, so the text field and button are switched
   * explicitly.
   */
  @Override
  public void setEnabled(boolean x)
  {
    super.setEnabled(x);

    Component[] components = this.getComponents();

    for (int i = 0; i < components.length; i++)
    {
      components[i].setEnabled(x);
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    if (ae.getSource() == calendarButton && isEnabled())
    {
      field.requestFocus();
      this.getRootPane().setDefaultButton(null);
      // An empty field is filled with the current time, so the popup opens on now.
      if (field.getText().equals(""))
      {
        field.setText(formatter.format(Calendar.getInstance().getTime()));
      }

      if (!popup.isVisible())
      {
        // The x offset lines up the popup's right edge with the button's right edge: for a button
        // 16 wide and a popup 200 wide, x is -184 and y is the button height, just below it.
        Dimension dim = calendarButton.getSize();
        calendar.setDate(getFieldDate());
        popup.show(calendarButton, dim.width - popup.getPreferredSize().width,
            dim.height);
      }
      else
      {
        // A second click on the button closes the popup and commits the current text to listeners.
        popup.setVisible(false);
        field.grabFocus();
        dispatchActionEvent();
      }
    }
    else if (ae.getSource() == calendar)
    {
      date = calendar.getDate();
      field.setText(formatter.format(date.getTime()));
      field.format();
      // Re-reading the written text keeps the calendar in step with what the field can hold; with
      // the date-only formatter the parsed value falls at midnight.
      calendar.setDate(getFieldDate());
      popup.setVisible(false);

      field.grabFocus();

      dispatchActionEvent();

      field.getCaret().setVisible(true);
    }
    else if (ae.getSource() == field)
    {
      field.format();
      calendar.setDate(getFieldDate());
      dispatchActionEvent();
    }
  }

  protected void dispatchActionEvent()
  {
    // Each listener gets a new event with this panel as source, id 0 and an empty command.
    for (Iterator i = actionListeners.iterator(); i.hasNext();)
    {
      ((ActionListener) i.next()).actionPerformed(new ActionEvent(this, 0, ""));
    }
  }

  /**
   * Tries to parse the text and returns a new Calendar; on a ParseException the text is
   * overwritten with the formatted `date`, and that stored Calendar is returned. For example,
   * "abc" is replaced by the last accepted date.
   */
  protected Calendar getFieldDate()
  {
    Calendar fieldDate = this.date;

    try
    {
      field.format();
      Date date = formatter.parse(field.getText());
      fieldDate = Calendar.getInstance();
      fieldDate.setTime(date);
    }
    catch (ParseException pe)
    {
      field.setText(formatter.format(this.date.getTime()));
      field.format();
    }

    return fieldDate;
  }

  /**
   * A null date only clears the text; `date` and the popup calendar keep their old value, yet
   * getDate returns null because the text is empty.
   */
  public void setDate(Date date)
  {
    if (date == null)
    {
      field.setText("");
      return;
    }

    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    setDate(cal);
  }

  public void setDate(Calendar date)
  {
    if (date == null)
    {
      field.setText("");
      return;
    }

    field.setText(formatter.format(date.getTime()));
    this.field.format();
    this.date = date;
    calendar.setDate(date);
  }

  /**
   * Empty text means no date. Otherwise the text is parsed, and text that cannot be parsed is
   * first reset to the last accepted date.
   */
  public Calendar getDate()
  {
    if (field.getText().equals(""))
    {
      return null;
    }
    else
    {
      return getFieldDate();
    }
  }

  /**
   * Like the other string getters, this goes through getDate, so it returns "" for empty text and
   * may rewrite text that cannot be parsed.
   */
  public String getDateString()
  {
    Calendar c = getDate();
    if (c != null)
    {
      return formatter.format(c.getTime());
    }
    return "";
  }

  public Date getDateDate()
  {
    Calendar c = getDate();
    if (c != null)
    {
      return c.getTime();
    }
    return null;
  }

  public String getDateOnlyString()
  {
    Calendar c = getDate();
    if (c != null)
    {
      return dateOnlyFormatter.format(c.getTime());
    }
    return "";
  }

  public String getTimeOnlyString()
  {
    Calendar c = getDate();
    if (c != null)
    {
      return timeOnlyFormatter.format(c.getTime());
    }
    return "";
  }

  /**
   * Parses with a new default SimpleDateFormat, not with `formatter`; on any exception the field
   * is left unchanged.
   */
  public void setDateString(String dstr)
  {
    try
    {
      setDate((new SimpleDateFormat()).parse(dstr));
    }
    catch (Exception exc)
    {
    }
  }

  /**
   * Only the reference changes; the popup and the listener registered in the constructor still
   * refer to the first calendar.
   */
  public void setCalendar(JCalendar calendar)
  {
    this.calendar = calendar;
  }

  public JCalendar getCalendar()
  {
    return calendar;
  }

  public DateFormat getDateFormat()
  {
    return formatter;
  }

  /**
   * From now on the new formatter is used both to display and to parse. The current text is not
   * reformatted, so text in the old pattern may fail to parse and be replaced by the stored date.
   */
  public void setDateFormat(DateFormat formatter)
  {
    this.formatter = formatter;
  }

  public String getText()
  {
    return field.getText();
  }

  public void setText(String x)
  {
    field.setText(x);
  }

  /**
   * Focus that reaches the panel is passed on to the text field so typing goes there.
   */
  public void focusGained(FocusEvent fe)
  {
    if (fe.getSource() == this)
    {
      field.requestFocus();
    }

    field.getCaret().setVisible(true);
  }

  /**
   * Reformats the text whenever the panel or the field loses focus.
   */
  public void focusLost(FocusEvent fe)
  {
    if (fe.getSource() == this || fe.getSource() == field)
    {
      field.format();
    }
  }

  /**
   * Width is the field's width plus the button's, for example 120 + 16 = 136; height comes from
   * the panel's layout.
   */
  public Dimension getPreferredSize()
  {
    Dimension d1 = field.getPreferredSize();
    Dimension d2 = calendarButton.getPreferredSize();
    Dimension d3 = super.getPreferredSize();
    return new Dimension((int) (d1.getWidth() + d2.getWidth()),
        (int) (d3.getHeight()));
  }

  /**
   * Throws when the text field reports its content as invalid after formatting.
   */
  public void format()
      throws PropertyTypeException
  {
    field.format();
    if (!field.getIsValid())
    {
      throw new PropertyTypeException("Invalid value", null, null, true);
    }
  }

  public void setPropertyType(int packageID, String code)
  {
    // do nothing...
  }

  public void setPropertyType(int packageID, String code, boolean loadList,
      Object filterValue)
  {
    // do nothing...
  }

  /**
   * Expects a String, and any other type fails the cast. Non-blank text goes through
   * setDateString.
   */
  public void setValue(Object x)
  {
    // blank values leave the field unchanged
    if (x != null && !((String) x).equals(""))
    {
      setDateString((String) x);
    }
  }

  /**
   * Returns the raw text, not a parsed date.
   */
  public Object getValue()
  {
    return getText();
  }

  public Object getReportValue()
  {
    return getValue();
  }
  
  /**
   * Any key press while the popup is visible only closes it. When the popup is closed, Down or
   * keypad Down opens it, and so do Up and keypad Up, placed the same way as from the arrow
   * button.
   */
  private class MyKeyListener extends KeyAdapter
  {
    public void keyPressed(KeyEvent ke)
    {
      if (popup.isVisible())
      {
        popup.setVisible(false);
      }
      else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
        if (popup.isVisible())
        {
          popup.setVisible(false);
          ke.consume();
        }
      }
      else if (ke.getKeyCode() == KeyEvent.VK_DOWN
          || ke.getKeyCode() == KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN,
              0).getKeyCode())
      {
        if (!popup.isVisible())
        {
          Dimension dim = calendarButton.getSize();
          calendar.setDate(getFieldDate());
          popup.show(calendarButton,
              dim.width - popup.getPreferredSize().width, dim.height);
        }
      }
      else if (ke.getKeyCode() == KeyEvent.VK_UP
          || ke.getKeyCode() == KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0)
              .getKeyCode())
      {
        if (!popup.isVisible())
        {
          Dimension dim = calendarButton.getSize();
          calendar.setDate(getFieldDate());
          popup.show(calendarButton,
              dim.width - popup.getPreferredSize().width, dim.height);
        }
        else if (popup.isVisible())
        {
          popup.setVisible(false);
        }
      }
    }

    /**
     * Typing a character also closes an open popup.
     */
    public void keyTyped(KeyEvent e)
    {
      if (popup.isVisible())
      {
        popup.setVisible(false);
      }
    }

    boolean isTypeAheadKey(KeyEvent e)
    {
      return !e.isAltDown() && !e.isControlDown() && !e.isMetaDown();
    }

    boolean isNavigationKey(int keyCode)
    {
      return keyCode == KeyEvent.VK_UP
          || keyCode == KeyEvent.VK_DOWN
          || keyCode == KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0)
              .getKeyCode()
          || keyCode == KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0)
              .getKeyCode() || keyCode == KeyEvent.VK_BACK_SPACE
          || keyCode == KeyEvent.VK_DELETE;
    }
  }
}
