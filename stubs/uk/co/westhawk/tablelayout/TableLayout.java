// Stand-in for the third-party TableLayout library (uk.co.westhawk.tablelayout), which no
// registry serves. Own code, written from the project's callers: a grid layout manager that
// places each component by the constraint string given to add(String, Component) or
// add(Component, Object).
//
// Constraint grammar, as the callers use it: "col row [colspan [rowspan]] [flags]".
// Leading integers are column, row, column span and row span (a span below 1 counts as 1;
// further integers are ignored). The flags token is a group of letters:
//   w  the component keeps its preferred width instead of filling its cell's width
//   h  the component keeps its preferred height instead of filling its cell's height
//   W  the component's column takes no share of extra width
//   H  the component's row takes no share of extra height
//   l, r  align left / right in the cell when not filling its width (default centre)
//   t, b  align top / bottom in the cell when not filling its height (default centre)
// Other letters are ignored. Without flags a component fills its cell, and its column and row
// share the extra space of the container. A hidden component is not drawn but keeps its room.
package uk.co.westhawk.tablelayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class TableLayout implements LayoutManager2 {

    private static final int PREFERRED = 0;
    private static final int MINIMUM = 1;

    private int columnSpacing = 0;
    private int rowSpacing = 0;
    private final Map<Component, Cell> cells = new LinkedHashMap<Component, Cell>();

    /** Where a component sits and how it is sized, parsed from its constraint string. */
    static class Cell {
        int col, row, colSpan = 1, rowSpan = 1;
        boolean fillWidth = true, fillHeight = true;
        boolean growColumn = true, growRow = true;
        char hAlign = 'c', vAlign = 'c';

        Cell(String constraint) {
            int[] nums = new int[4];
            int count = 0;
            StringTokenizer st = new StringTokenizer(constraint == null ? "" : constraint);
            while (st.hasMoreTokens()) {
                String tok = st.nextToken();
                if (isNumber(tok)) {
                    if (count < nums.length) {
                        nums[count] = Integer.parseInt(tok);
                    }
                    count++;
                } else {
                    flags(tok);
                }
            }
            col = Math.max(0, nums[0]);
            row = Math.max(0, nums[1]);
            colSpan = count > 2 ? Math.max(1, nums[2]) : 1;
            rowSpan = count > 3 ? Math.max(1, nums[3]) : 1;
        }

        private static boolean isNumber(String tok) {
            for (int i = 0; i < tok.length(); i++) {
                if (!Character.isDigit(tok.charAt(i))) {
                    return false;
                }
            }
            return tok.length() > 0;
        }

        private void flags(String tok) {
            for (int i = 0; i < tok.length(); i++) {
                switch (tok.charAt(i)) {
                    case 'w': fillWidth = false; break;
                    case 'h': fillHeight = false; break;
                    case 'W': growColumn = false; break;
                    case 'H': growRow = false; break;
                    case 'l': hAlign = 'l'; break;
                    case 'r': hAlign = 'r'; break;
                    case 't': vAlign = 't'; break;
                    case 'b': vAlign = 'b'; break;
                    default: break;
                }
            }
        }
    }

    public TableLayout() {
    }

    /** Sets the gap in pixels between adjacent columns. */
    public void columnSpacing(int spacing) {
        columnSpacing = spacing;
    }

    /** Sets the gap in pixels between adjacent rows. */
    public void rowSpacing(int spacing) {
        rowSpacing = spacing;
    }

    public void addLayoutComponent(String constraint, Component comp) {
        synchronized (comp.getTreeLock()) {
            cells.put(comp, new Cell(constraint));
        }
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint != null && !(constraint instanceof String)) {
            throw new IllegalArgumentException("TableLayout constraint must be a String: " + constraint);
        }
        addLayoutComponent((String) constraint, comp);
    }

    public void removeLayoutComponent(Component comp) {
        synchronized (comp.getTreeLock()) {
            cells.remove(comp);
        }
    }

    public void invalidateLayout(Container target) {
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, PREFERRED);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, MINIMUM);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private Dimension layoutSize(Container parent, int which) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int[] widths = sizes(parent, true, which);
            int[] heights = sizes(parent, false, which);
            return new Dimension(total(widths, columnSpacing) + in.left + in.right,
                                 total(heights, rowSpacing) + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int availW = parent.getWidth() - in.left - in.right;
            int availH = parent.getHeight() - in.top - in.bottom;
            int[] widths = fit(parent, true, availW);
            int[] heights = fit(parent, false, availH);
            int[] xs = starts(widths, columnSpacing, in.left);
            int[] ys = starts(heights, rowSpacing, in.top);
            for (Map.Entry<Component, Cell> e : cells.entrySet()) {
                Component comp = e.getKey();
                Cell c = e.getValue();
                if (!comp.isVisible() || comp.getParent() != parent) {
                    continue;
                }
                int cellW = span(widths, c.col, c.colSpan, columnSpacing);
                int cellH = span(heights, c.row, c.rowSpan, rowSpacing);
                Dimension pref = comp.getPreferredSize();
                int w = c.fillWidth ? cellW : Math.min(pref.width, cellW);
                int h = c.fillHeight ? cellH : Math.min(pref.height, cellH);
                int x = xs[c.col] + offset(c.hAlign, 'l', 'r', cellW - w);
                int y = ys[c.row] + offset(c.vAlign, 't', 'b', cellH - h);
                comp.setBounds(x, y, w, h);
            }
        }
    }

    private static int offset(char align, char start, char end, int free) {
        if (align == start) {
            return 0;
        }
        if (align == end) {
            return free;
        }
        return free / 2;
    }

    /** Column widths (or row heights) that fit the available space. */
    private int[] fit(Container parent, boolean horizontal, int avail) {
        int gap = horizontal ? columnSpacing : rowSpacing;
        int[] pref = sizes(parent, horizontal, PREFERRED);
        int extra = avail - total(pref, gap);
        if (extra >= 0) {
            boolean[] grow = growing(parent, horizontal, pref.length);
            int n = 0;
            for (int i = 0; i < grow.length; i++) {
                if (grow[i]) {
                    n++;
                }
            }
            for (int i = 0, given = 0, k = 0; i < grow.length && n > 0; i++) {
                if (grow[i]) {
                    k++;
                    int share = extra * k / n - given;
                    pref[i] += share;
                    given += share;
                }
            }
            return pref;
        }
        // Too small: give up the room between preferred and minimum size, in proportion.
        int[] min = sizes(parent, horizontal, MINIMUM);
        long slack = 0;
        for (int i = 0; i < pref.length; i++) {
            min[i] = Math.min(min[i], pref[i]);
            slack += pref[i] - min[i];
        }
        long cut = Math.min(-extra, slack);
        for (int i = 0; i < pref.length && slack > 0; i++) {
            pref[i] -= (int) ((pref[i] - min[i]) * cut / slack);
        }
        return pref;
    }

    /** Which columns (or rows) take a share of extra space. */
    private boolean[] growing(Container parent, boolean horizontal, int n) {
        boolean[] grow = new boolean[n];
        for (Map.Entry<Component, Cell> e : cells.entrySet()) {
            Cell c = e.getValue();
            if (used(e.getKey(), parent) && spanOf(c, horizontal) == 1 && growsIn(c, horizontal)) {
                grow[startOf(c, horizontal)] = true;
            }
        }
        // A spanning component that may grow, over columns of which none grows, lets its last one grow.
        for (Map.Entry<Component, Cell> e : cells.entrySet()) {
            Cell c = e.getValue();
            if (!used(e.getKey(), parent) || spanOf(c, horizontal) == 1 || !growsIn(c, horizontal)) {
                continue;
            }
            boolean any = false;
            int first = startOf(c, horizontal);
            int last = first + spanOf(c, horizontal) - 1;
            for (int i = first; i <= last; i++) {
                any |= grow[i];
            }
            if (!any) {
                grow[last] = true;
            }
        }
        return grow;
    }

    /** Preferred or minimum column widths (or row heights), spans taken into account. */
    private int[] sizes(Container parent, boolean horizontal, int which) {
        int n = 0;
        for (Map.Entry<Component, Cell> e : cells.entrySet()) {
            if (used(e.getKey(), parent)) {
                Cell c = e.getValue();
                n = Math.max(n, startOf(c, horizontal) + spanOf(c, horizontal));
            }
        }
        int gap = horizontal ? columnSpacing : rowSpacing;
        int[] size = new int[n];
        for (int pass = 0; pass < 2; pass++) {
            for (Map.Entry<Component, Cell> e : cells.entrySet()) {
                Component comp = e.getKey();
                Cell c = e.getValue();
                int s = spanOf(c, horizontal);
                if (!used(comp, parent) || (pass == 0) != (s == 1)) {
                    continue;
                }
                Dimension d = which == PREFERRED ? comp.getPreferredSize() : comp.getMinimumSize();
                int need = horizontal ? d.width : d.height;
                int first = startOf(c, horizontal);
                int missing = need - span(size, first, s, gap);
                // A spanning component that does not fit widens its columns evenly.
                for (int i = 0; i < s && missing > 0; i++) {
                    size[first + i] += missing / s + (i < missing % s ? 1 : 0);
                }
            }
        }
        return size;
    }

    /** A hidden component keeps its cell's room, so that showing it later needs no new size. */
    private static boolean used(Component comp, Container parent) {
        return comp.getParent() == parent;
    }

    private static int startOf(Cell c, boolean horizontal) {
        return horizontal ? c.col : c.row;
    }

    private static int spanOf(Cell c, boolean horizontal) {
        return horizontal ? c.colSpan : c.rowSpan;
    }

    private static boolean growsIn(Cell c, boolean horizontal) {
        return horizontal ? c.growColumn : c.growRow;
    }

    private static int span(int[] size, int first, int count, int gap) {
        int sum = 0;
        int last = Math.min(size.length, first + count);
        for (int i = first; i < last; i++) {
            sum += size[i];
        }
        return sum + gap * Math.max(0, last - first - 1);
    }

    private static int total(int[] size, int gap) {
        return span(size, 0, size.length, gap);
    }

    private static int[] starts(int[] size, int gap, int origin) {
        int[] start = new int[size.length];
        int pos = origin;
        for (int i = 0; i < size.length; i++) {
            start[i] = pos;
            pos += size[i] + gap;
        }
        return start;
    }
}
