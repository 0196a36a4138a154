package strata.pswitch.a2.systemData;

import strata.c3c.gui.FrameworkPanel;

public class AdhocConfSystemDataFinderPanel extends SystemDataFinderPanel {

    public AdhocConfSystemDataFinderPanel(FrameworkPanel parent) {
        super(parent);

        //automatically select the AD HOC CONFERENCING stuff on the drop-down.
        cboSystemDataServiceType.removeActionListener(this);
        cboSystemDataServiceType.setSelectedItem("AD_HOC_CONFERENCING");
        cboSystemDataServiceType.addActionListener(this);
    }
}
