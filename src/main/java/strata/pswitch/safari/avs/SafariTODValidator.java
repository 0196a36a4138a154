/*
 * Checks the two time-of-day blocks of each weekday in a config and throws a
 * RuleViolationException at the first bad one. validate calls checkBlocks once per day, Sunday
 * through Saturday, passing that day's ten property names. checkBlocks reads hours and minutes
 * through NumberUtil.getInt and checks that each enabled block starts before it ends. When both
 * blocks are enabled, it also checks that block 1 starts first and ends before block 2 starts. The
 * hunt group and simring group validations call it after their own property checks.
 */
package strata.pswitch.safari.avs;

import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.util.NumberUtil;
import strata.util.RuleViolationException;

public class SafariTODValidator {

    /**
     * All ten arguments are property names, not values; on failure the message names the
     * abbreviation of the field found out of order.
     */
    private static boolean checkBlocks(Config instance, String blk1InUseTag, String blk1StartHrTag,
                    String blk1StartMinTag, String blk1EndHrTag, String blk1EndMinTag,
                    String blk2InUseTag, String blk2StartHrTag, String blk2StartMinTag,
                    String blk2EndHrTag, String blk2EndMinTag) throws RuleViolationException {

        int startHr;
        int startMin;
        int endHr;
        int endMin;

        // new Boolean(String) is true only for "true" in any case, so a blank or missing flag
        // disables the block and its times go unchecked.
        boolean blk1Enabled = (new Boolean(instance.getPropertyValue(blk1InUseTag))).booleanValue();

        if (blk1Enabled) {
            // check that start times and end times are valid
            int startHr1 = NumberUtil.getInt(instance.getPropertyValue(blk1StartHrTag));
            int startMin1 = NumberUtil.getInt(instance.getPropertyValue(blk1StartMinTag));
            int endHr1 = NumberUtil.getInt(instance.getPropertyValue(blk1EndHrTag));
            int endMin1 = NumberUtil.getInt(instance.getPropertyValue(blk1EndMinTag));

            // An end hour of -1 skips the hour comparison; otherwise a start hour of 14 with an
            // end hour of 9 throws START_HR_AFTER_END_HR.
            if (startHr1 > endHr1 && endHr1 != -1) {
                throw new RuleViolationException(new SystemMessage("START_HR_AFTER_END_HR",
                                new String[] { instance.getProperty(blk1EndHrTag)
                                                .getPropertyDef().getAbbreviation(), }));
            }
            // Within the same hour the start minute must be strictly smaller, so 9:30 to 9:30 and
            // 9:30 to 9:15 both throw START_MIN_AFTER_END_MIN; an end minute of -1 skips this
            // check.
            if (startHr1 == endHr1 && startMin1 >= endMin1 && endMin1 != -1) {
                throw new RuleViolationException(new SystemMessage("START_MIN_AFTER_END_MIN",
                                new String[] { instance.getProperty(blk1EndMinTag)
                                                .getPropertyDef().getAbbreviation(), }));
            }
        }

        boolean blk2Enabled = (new Boolean(instance.getPropertyValue(blk2InUseTag))).booleanValue();

        if (blk2Enabled) {

            // Block 2 gets the same two checks, using the method-level variables.
            startHr = NumberUtil.getInt(instance.getPropertyValue(blk2StartHrTag));
            startMin = NumberUtil.getInt(instance.getPropertyValue(blk2StartMinTag));
            endHr = NumberUtil.getInt(instance.getPropertyValue(blk2EndHrTag));
            endMin = NumberUtil.getInt(instance.getPropertyValue(blk2EndMinTag));

            if (startHr > endHr && endHr != -1) {
                throw new RuleViolationException(new SystemMessage("START_HR_AFTER_END_HR",
                                new String[] { instance.getProperty(blk2EndHrTag)
                                                .getPropertyDef().getAbbreviation(), }));
            }
            if (startHr == endHr && startMin >= endMin && endMin != -1) {
                throw new RuleViolationException(new SystemMessage("START_MIN_AFTER_END_MIN",
                                new String[] { instance.getProperty(blk2EndMinTag)
                                                .getPropertyDef().getAbbreviation(), }));
            }
        }

        // if both blocks checked then check that block 1 and block 2 are in right order and don't
        // overlap
        if (blk1Enabled && blk2Enabled) {
            // Block 1's values are read again because the earlier locals were scoped to its own if
            // block.
            int startHr1 = NumberUtil.getInt(instance.getPropertyValue(blk1StartHrTag));
            int startMin1 = NumberUtil.getInt(instance.getPropertyValue(blk1StartMinTag));
            int endHr1 = NumberUtil.getInt(instance.getPropertyValue(blk1EndHrTag));
            int endMin1 = NumberUtil.getInt(instance.getPropertyValue(blk1EndMinTag));
            int startHr2 = NumberUtil.getInt(instance.getPropertyValue(blk2StartHrTag));
            int startMin2 = NumberUtil.getInt(instance.getPropertyValue(blk2StartMinTag));

            // Block 1 must start strictly earlier: starts of 10:00 and 9:00, or 9:30 and 9:30,
            // throw BLK1_MUST_BE_FIRST; a block 2 start value of -1 skips the matching comparison.
            if (startHr1 > startHr2 && startHr2 != -1) {
                throw new RuleViolationException(new SystemMessage("BLK1_MUST_BE_FIRST",
                                new String[] { instance.getProperty(blk2StartHrTag)
                                                .getPropertyDef().getAbbreviation() }));
            }
            if (startHr1 == startHr2 && startMin1 >= startMin2 && startMin2 != -1) {
                throw new RuleViolationException(new SystemMessage("BLK1_MUST_BE_FIRST",
                                new String[] { instance.getProperty(blk2StartMinTag)
                                                .getPropertyDef().getAbbreviation() }));
            }
            // Block 1 must end strictly before block 2 starts: 8:00 to 12:00 followed by a 12:00
            // start throws TIME_BLOCKS_OVERLAP, because end minute 0 is not less than start minute
            // 0, while 8:00 to 11:30 followed by 13:00 passes.
            if (endHr1 > startHr2 && startHr2 != -1) {
                throw new RuleViolationException(new SystemMessage("TIME_BLOCKS_OVERLAP",
                                new String[] { instance.getProperty(blk2StartHrTag)
                                                .getPropertyDef().getAbbreviation() }));
            }
            if (endHr1 == startHr2 && endMin1 >= startMin2 && startMin2 != -1) {
                throw new RuleViolationException(new SystemMessage("TIME_BLOCKS_OVERLAP",
                                new String[] { instance.getProperty(blk2StartMinTag)
                                                .getPropertyDef().getAbbreviation() }));
            }
        }

        // The method returns true whenever it returns at all; every failure is signalled by the
        // exception.
        return true;
    }

    /**
     * The days are checked in order and the first failure ends the run, so later days go
     * unchecked; when no day fails, the result is true.
     */
    public static boolean validate(Config instance) throws RuleViolationException {

        checkBlocks(instance, "sundayBlock1InUse", "sunday1StartTimeHr", "sunday1StartTimeMins",
                        "sunday1EndTimeHr", "sunday1EndTimeMins", "sundayBlock2InUse",
                        "sunday2StartTimeHr", "sunday2StartTimeMins", "sunday2EndTimeHr",
                        "sunday2EndTimeMins");

        checkBlocks(instance, "mondayBlock1InUse", "monday1StartTimeHr", "monday1StartTimeMins",
                        "monday1EndTimeHr", "monday1EndTimeMins", "mondayBlock2InUse",
                        "monday2StartTimeHr", "monday2StartTimeMins", "monday2EndTimeHr",
                        "monday2EndTimeMins");

        checkBlocks(instance, "tuesdayBlock1InUse", "tuesday1StartTimeHr", "tuesday1StartTimeMins",
                        "tuesday1EndTimeHr", "tuesday1EndTimeMins", "tuesdayBlock2InUse",
                        "tuesday2StartTimeHr", "tuesday2StartTimeMins", "tuesday2EndTimeHr",
                        "tuesday2EndTimeMins");

        checkBlocks(instance, "wednesdayBlock1InUse", "wednesday1StartTimeHr",
                        "wednesday1StartTimeMins", "wednesday1EndTimeHr", "wednesday1EndTimeMins",
                        "wednesdayBlock2InUse", "wednesday2StartTimeHr", "wednesday2StartTimeMins",
                        "wednesday2EndTimeHr", "wednesday2EndTimeMins");

        checkBlocks(instance, "thursdayBlock1InUse", "thursday1StartTimeHr",
                        "thursday1StartTimeMins", "thursday1EndTimeHr", "thursday1EndTimeMins",
                        "thursdayBlock2InUse", "thursday2StartTimeHr", "thursday2StartTimeMins",
                        "thursday2EndTimeHr", "thursday2EndTimeMins");

        checkBlocks(instance, "fridayBlock1InUse", "friday1StartTimeHr", "friday1StartTimeMins",
                        "friday1EndTimeHr", "friday1EndTimeMins", "fridayBlock2InUse",
                        "friday2StartTimeHr", "friday2StartTimeMins", "friday2EndTimeHr",
                        "friday2EndTimeMins");

        checkBlocks(instance, "saturdayBlock1InUse", "saturday1StartTimeHr",
                        "saturday1StartTimeMins", "saturday1EndTimeHr", "saturday1EndTimeMins",
                        "saturdayBlock2InUse", "saturdayStartTimeHr", "saturday2StartTimeMins",
                        "saturday2EndTimeHr", "saturday2EndTimeMins");

        return true;
    }
}
