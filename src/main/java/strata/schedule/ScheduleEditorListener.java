/*
 * Callback that receives a report from the schedule editor panel.
 */
package strata.schedule;

import strata.common.bo.Report;

public interface ScheduleEditorListener {

   void updateListener(Report report);

}

//end ScheduleEditorListener interface
