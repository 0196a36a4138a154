package strata.common.service.time;

import java.util.Comparator;
import java.util.Date;

public class ScheduleEntryComparator implements Comparator
{

    /**
     * Entries not on hold come first, ordered by next trigger. Held entries and ties go by lastTs,
     * with never-run entries first. Each comparison calls nextTrigger, which recomputes and stores
     * both schedules. A null argument compares equal to anything.
     */
    public int compare (Object o1, Object o2)
    {
        ScheduleEntry s1 = (ScheduleEntry) o1;
        ScheduleEntry s2 = (ScheduleEntry) o2;

        if (s1 != null && s2 != null)
        {
            long t1 = s1.nextTrigger();
            long t2 = s2.nextTrigger();

            // If s1 is on hold and s2 is not, always put s2 first
            if (s1.isOnHold() && !s2.isOnHold())
            {
                return 1;
            }

            // If s2 is on hold and s1 is not, always put s1 first
            if (!s1.isOnHold() && s2.isOnHold())
            {
                return -1;
            }

            if (!s1.isOnHold() && !s2.isOnHold())
            {
                // put the one whose time is less, first
                if (t1<t2)
                {
                    return -1;
                }
                else if (t1>t2)
                {
                    return 1;
                }
            }

            // Must be on hold, or be the same time. Whoever has been processed first is put first.
            Date last1 = s1.getLastTs ();
            Date last2 = s2.getLastTs ();

            if (last1 == null && last2 == null)
            {
                return 0; // never processed before.
            }
            else if (last1 == null && last2 != null)
            {
                return -1;
            }
            else if (last1 != null && last2 == null)
            {
                return 1;
            }
            else
            {
                if (last1.before (last2))
                    return -1;
                else if (last1.equals (last2))
                    return 0;
                else
                    return 1;
            }
        }

        return 0;
    }
}
