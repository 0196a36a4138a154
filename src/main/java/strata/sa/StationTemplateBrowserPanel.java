/*
 * Station browser fixed to templates: after the normal setup it selects "Templates Only" and
 * disables that filter combo.
 */
package strata.sa;

public class StationTemplateBrowserPanel extends StationBrowserPanel
{
    private static final long serialVersionUID = 6996775478083116191L;

    @Override
    public void init()
    {
        super.init();
        this.finderPanel.cboStaTemplates.setSelectedItemByKey("Templates Only");
        this.finderPanel.cboStaTemplates.setEnabled(false);

    }
}
