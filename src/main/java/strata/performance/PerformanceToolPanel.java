/*
 * Panel that fills its center with a report browser built from a one-item list holding TRAFFIC and
 * initialises it after adding it; destroy releases nothing.
 */
package strata.performance;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

import strata.c3c.gui.FrameworkPanel;
import strata.report.ReportBrowserPanel;

/**
 * Performance Tool Panel
 */
public class PerformanceToolPanel extends FrameworkPanel {

    ReportBrowserPanel rp;

    JTabbedPane tabPane;

    public PerformanceToolPanel() {
        setLayout(new BorderLayout());
        ArrayList list = new ArrayList();
        list.add("TRAFFIC");
        rp = new ReportBrowserPanel(list);
        add(rp, "Center");

        // init runs only after the browser has been added to this panel.
        rp.init();
    }

    @Override
    public void destroy() {

    }

}
