/*
 * Shows one month of a Calendar as a 7 by 7 grid and lets the user change the day or the month.
 * The date field is the single state that the arrow buttons, the DayGrid mouse handler and the
 * painting all read and change. Each change goes through showDate, which updates the title and the
 * selection model and repaints. A click on a day also notifies the action listeners after the date
 * is updated.
 */
package strata.common.gui.jcalendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A month view to pick a date from. The arrows step a month back or forward; a click on a day
 * makes it the date and tells the action listeners. The day of the selected date is kept in
 * the selection model as its index in the month (day - 1).
 */
public class JCalendar extends JPanel implements ActionListener
{
  protected Calendar date;
  protected ListSelectionModel selectionModel;
  protected CalendarRenderer dayRenderer;
  protected CalendarRenderer headingRenderer;
  protected CalendarTitle title;
  protected JButton btnPrevious;
  protected JButton btnNext;
  protected DayGrid grid;
  private Vector actionListeners = new Vector();

  public JCalendar()
  {
    this(Calendar.getInstance(), Calendar.getInstance().getFirstDayOfWeek(),
        Calendar.getInstance().getMinimalDaysInFirstWeek(), new DefaultListSelectionModel(),
        new SimpleCalendarRenderer(true), new SimpleCalendarRenderer(false));
  }

  /**
   * @param firstDayOfWeek the week day of the first column (Calendar.SUNDAY is 1)
   * @param minimalDaysInFirstWeek as Calendar.setMinimalDaysInFirstWeek
   */
  public JCalendar(Calendar date, int firstDayOfWeek, int minimalDaysInFirstWeek,
      ListSelectionModel selectionModel, CalendarRenderer dayRenderer,
      CalendarRenderer headingRenderer)
  {
    // The caller's Calendar is cloned so that later month steps and day clicks never change it,
    // and the week settings apply only to the copy.
    this.date = (Calendar) date.clone();
    this.date.setFirstDayOfWeek(firstDayOfWeek);
    this.date.setMinimalDaysInFirstWeek(minimalDaysInFirstWeek);
    this.selectionModel = selectionModel;
    // Forced to single selection because only one day, the one in date, is ever marked.
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.dayRenderer = dayRenderer;
    this.headingRenderer = headingRenderer;

    btnPrevious = new BasicArrowButton(BasicArrowButton.WEST);
    btnPrevious.addActionListener(this);
    btnNext = new BasicArrowButton(BasicArrowButton.EAST);
    btnNext.addActionListener(this);
    title = new CalendarTitle("");
    JPanel north = new JPanel(new BorderLayout());
    north.add(btnPrevious, BorderLayout.WEST);
    north.add(title, BorderLayout.CENTER);
    north.add(btnNext, BorderLayout.EAST);

    grid = new DayGrid();
    setLayout(new BorderLayout());
    add(north, BorderLayout.NORTH);
    add(grid, BorderLayout.CENTER);
    // Fills the title and the selection before the first paint.
    showDate();
  }

  public void addActionListener(ActionListener l)
  {
    actionListeners.add(l);
  }

  /**
   * A copy of the date shown.
   */
  public Calendar getDate()
  {
    return (Calendar) date.clone();
  }

  public void setDate(Calendar date)
  {
    // The week layout chosen in the constructor is kept, so the passed Calendar's own first day of
    // week is replaced on the copy.
    int first = this.date.getFirstDayOfWeek();
    int minimal = this.date.getMinimalDaysInFirstWeek();
    this.date = (Calendar) date.clone();
    this.date.setFirstDayOfWeek(first);
    this.date.setMinimalDaysInFirstWeek(minimal);
    showDate();
  }

  public void actionPerformed(ActionEvent ae)
  {
    // Any source other than btnPrevious steps forward. Calendar.add clamps the day, so 31 January
    // plus one month gives the last day of February.
    date.add(Calendar.MONTH, ae.getSource() == btnPrevious ? -1 : 1);
    showDate();
  }

  protected void showDate()
  {
    title.setText(new SimpleDateFormat("MMMM yyyy").format(date.getTime()));
    // Day 15 becomes index 14.
    int index = date.get(Calendar.DAY_OF_MONTH) - 1;
    selectionModel.setSelectionInterval(index, index);
    grid.repaint();
  }

  protected void dispatchActionEvent()
  {
    // Iterates over a copy so a listener that adds listeners during dispatch does not disturb the
    // loop.
    for (Iterator i = new Vector(actionListeners).iterator(); i.hasNext();)
    {
      ((ActionListener) i.next()).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
    }
  }

  /**
   * Column of the first day of the shown month, counted from the first day of the week.
   */
  protected int firstColumn()
  {
    Calendar first = (Calendar) date.clone();
    first.set(Calendar.DAY_OF_MONTH, 1);
    // Adding 7 keeps the result from going negative. If the 1st is a Sunday (1) and weeks start
    // Monday (2), (1 - 2 + 7) % 7 = 6, the last column.
    return (first.get(Calendar.DAY_OF_WEEK) - date.getFirstDayOfWeek() + 7) % 7;
  }

  /**
   * One heading row of week-day names and six week rows, painted through the renderers.
   */
  protected class DayGrid extends JComponent
  {
    private CellRendererPane pane = new CellRendererPane();

    DayGrid()
    {
      add(pane);
      addMouseListener(new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
          // The grid is 7 equal columns and 7 equal rows, with row 0 holding the headings; the max
          // of 1 avoids division by zero before layout.
          int col = e.getX() * 7 / Math.max(1, getWidth());
          int row = e.getY() * 7 / Math.max(1, getHeight());
          // With firstColumn 3, a click in row 1, column 3 gives 0 * 7 + 3 - 3 + 1 = day 1.
          int day = (row - 1) * 7 + col - firstColumn() + 1;
          // Clicks on the heading row or on empty cells before day 1 or after the month's last day
          // are ignored.
          if (row < 1 || day < 1 || day > date.getActualMaximum(Calendar.DAY_OF_MONTH))
            return;
          date.set(Calendar.DAY_OF_MONTH, day);
          showDate();
          dispatchActionEvent();
        }
      });
    }

    public Dimension getPreferredSize()
    {
      // A heading cell sized for a sample name, padded by 6 by 4 pixels, sets each of the 7 by 7
      // cells.
      Component c = headingRenderer.getCalendarRendererComponent(JCalendar.this, "Wed", false, false);
      Dimension d = c.getPreferredSize();
      return new Dimension((d.width + 6) * 7, (d.height + 4) * 7);
    }

    protected void paintComponent(Graphics g)
    {
      g.setColor(dayRenderer.getBackdrop());
      g.fillRect(0, 0, getWidth(), getHeight());
      String[] names = new DateFormatSymbols().getShortWeekdays();
      int start = firstColumn();
      int max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
      for (int row = 0; row < 7; row++)
      {
        for (int col = 0; col < 7; col++)
        {
          // Edges are computed from integer division, so the widths add up to the full width; at
          // width 100, column 0 spans 0 to 14 and column 6 spans 85 to 100.
          int x = col * getWidth() / 7;
          int y = row * getHeight() / 7;
          int w = (col + 1) * getWidth() / 7 - x;
          int h = (row + 1) * getHeight() / 7 - y;
          Component c;
          if (row == 0)
          {
            // This maps a column to a Calendar week-day constant from 1 to 7, the index used by
            // getShortWeekdays. With weeks starting Monday (2), column 6 gives (1 + 6) % 7 + 1 =
            // 1, Sunday.
            int weekDay = (date.getFirstDayOfWeek() - 1 + col) % 7 + 1;
            c = headingRenderer.getCalendarRendererComponent(JCalendar.this, names[weekDay], false, false);
          }
          else
          {
            int day = (row - 1) * 7 + col - start + 1;
            // These cells are not painted, so the backdrop shows.
            if (day < 1 || day > max)
              continue;
            boolean selected = selectionModel.isSelectedIndex(day - 1);
            c = dayRenderer.getCalendarRendererComponent(JCalendar.this, String.valueOf(day), selected, false);
          }
          pane.paintComponent(g, c, this, x, y, w, h, true);
        }
      }
    }
  }
}
