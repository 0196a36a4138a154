/*
 * Carries what executeReader needs to replay a log: the viewer that receives matching messages,
 * the listener for progress notices, and a filter created empty here whose rule the reader sets
 * before use.
 */
package strata.common.service.log;

import java.io.Serializable;

import strata.common.service.StatusListener;
import strata.util.NameValueFilter;

public class ReadLogListener implements Serializable {

    private LogViewer lv;
    private StatusListener statusListener = null;
    private NameValueFilter nvf;

    public ReadLogListener(LogViewer logv, StatusListener statusListener) {
        this.lv = logv;
        this.statusListener = statusListener;
        this.nvf = new NameValueFilter();
    }

    NameValueFilter getNVF() {
        return nvf;
    };
    LogViewer getLogViewer() {
        return lv;
    };

    StatusListener getStatusListener() {
        return statusListener;
    }
}
