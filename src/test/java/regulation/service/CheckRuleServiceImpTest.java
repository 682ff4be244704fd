/*
 * Exercises CheckRuleServiceImp.checkRule on steps built by small helpers. A step holds streams, a
 * stream holds rules in order, and the running data holds readings newest first with an elapsed
 * time. Each test reads the returned StatusResult: whether the step finished, whether a percent is
 * shown, and the processing percent. The cases cover up and down thresholds, and section, trend
 * and acceleration rules chained in one stream. They also cover a buffer with more readings than
 * it keeps, a rule still waiting for its effect time, a manual stream beside an overtime one, and
 * an unknown rule code.
 */
package regulation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import regulation.commom.Constants;
import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.CurrentStepRulesInfo;
import regulation.dto.RuleSingleInfo;
import regulation.dto.RuleStreamInfo;
import regulation.dto.StatusResult;

public class CheckRuleServiceImpTest
{
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own service.
     */
    private final CheckRuleServiceImp service = new CheckRuleServiceImp();

    /**
     * Rules keep the order given, and the stream checks them in that order.
     */
    private static RuleStreamInfo stream(RuleSingleInfo... rules)
    {
        RuleStreamInfo s = new RuleStreamInfo();
        s.setRuleStream(Arrays.asList(rules));
        return s;
    }

    private static CurrentStepRulesInfo step(RuleStreamInfo... streams)
    {
        return new CurrentStepRulesInfo(Arrays.asList(streams));
    }

    /** Newest reading first, report period 0.5. */
    private static CurrentRunningStepInfo running(int elapse, Double... temps)
    {
        // A resizable copy: Arrays.asList alone is fixed-size and would throw if the readings list
        // were grown or shortened.
        return new CurrentRunningStepInfo(new ArrayList<>(Arrays.asList(temps)), elapse, 3, 1, 7);
    }

    @Test
    public void upThresholdNeedsWholeDurationAbove()
    {
        // duration 2 at period 0.5: the newest 4 readings must be above 80
        CurrentStepRulesInfo rules = step(stream(new RuleSingleInfo(Constants.RULE_CODE_UP_THRESHOLD, "80", "0", "2")));
        // The newest four readings, 85, 84, 83 and 82, are all above 80; the fifth, 20, lies
        // outside the window.
        StatusResult r = service.checkRule(rules, running(20, 85.0, 84.0, 83.0, 82.0, 20.0));
        assertTrue(r.getFinished());
        assertEquals(1.0, r.getProcessingPercent(), 1e-9);

        // 85 and 84 hold before 70 breaks the run, so 2 of 4 readings gives 0.5; the older 90s do
        // not count.
        r = service.checkRule(rules, running(20, 85.0, 84.0, 70.0, 90.0, 90.0));
        assertFalse(r.getFinished());
        assertTrue(r.getPercentEnable());
        assertEquals(0.5, r.getProcessingPercent(), 1e-9);
    }

    @Test
    public void downThresholdOnNewestReading()
    {
        // With duration 0, only the newest reading is judged.
        CurrentStepRulesInfo rules = step(stream(new RuleSingleInfo(Constants.RULE_CODE_DOWN_THRESHOLD, "50", "0", "0")));
        // 40 is below 50; the older 100 does not matter.
        assertTrue(service.checkRule(rules, running(5, 40.0, 100.0)).getFinished());

        StatusResult r = service.checkRule(rules, running(5, 100.0, 40.0));
        assertFalse(r.getFinished());
        // 0.5 equals 50/100, the threshold over the newest reading.
        assertEquals(0.5, r.getProcessingPercent(), 1e-9);
    }

    @Test
    public void sectionThenTrendThenAccelerateInOneStream()
    {
        CurrentStepRulesInfo rules = step(stream(
                new RuleSingleInfo(Constants.RULE_CODE_SECTION_TEMP, "(60,90)", "0", "1"),
                new RuleSingleInfo(Constants.RULE_CODE_TEMPERATURE_TREND, "(1,3)", "0", "0"),
                new RuleSingleInfo(Constants.RULE_CODE_ACCELERATE_TREND, "(-2,0)", "0", "0")));
        // in range 80,78; rise 80-78=2; acceleration 2-3=-1
        assertTrue(service.checkRule(rules, running(10, 80.0, 78.0, 75.0)).getFinished());
        // rise 0.5 is outside (1,3): the stream stops at the trend rule
        assertFalse(service.checkRule(rules, running(10, 80.0, 79.5, 75.0)).getFinished());
        // second reading 95 leaves the section: 1 of the 2 readings held
        StatusResult r = service.checkRule(rules, running(10, 80.0, 95.0, 75.0));
        assertFalse(r.getFinished());
        assertEquals(0.5, r.getProcessingPercent(), 1e-9);

        // over duration 1 (2 steps) the rises 2+3 sum to 5, inside the inclusive [4,5]
        CurrentStepRulesInfo trend = step(stream(new RuleSingleInfo(Constants.RULE_CODE_TEMPERATURE_TREND, "(4,5)", "0", "1")));
        assertTrue(service.checkRule(trend, running(10, 80.0, 78.0, 75.0)).getFinished());
        // The rises 80-79 and 79-78 sum to 2, below the range [4,5].
        assertFalse(service.checkRule(trend, running(10, 80.0, 79.0, 78.0)).getFinished());
    }

    @Test
    public void sectionProgressOutsideTheRangeUsesTheBoundMissed()
    {
        CurrentStepRulesInfo rules = step(stream(new RuleSingleInfo(Constants.RULE_CODE_SECTION_TEMP, "(60,90)", "0", "0")));
        // 30 below 60 is halfway there; 120 above 90 gives 90/120
        assertEquals(0.5, service.checkRule(rules, running(10, 30.0)).getProcessingPercent(), 1e-9);
        assertEquals(0.75, service.checkRule(rules, running(10, 120.0)).getProcessingPercent(), 1e-9);
    }

    @Test
    public void overfullBufferKeepsBufferSizeReadings()
    {
        // buffer size 2 and three readings: the newest two are kept, enough for duration 1 (2 readings)
        CurrentStepRulesInfo rules = step(stream(new RuleSingleInfo(Constants.RULE_CODE_SECTION_TEMP, "(60,90)", "0", "1")));
        // Period 0.5 and buffer size 2 are given explicitly, followed by the same trailing values
        // as running().
        CurrentRunningStepInfo data = new CurrentRunningStepInfo(0.5, 2, new ArrayList<>(Arrays.asList(80.0, 78.0, 75.0)), 10, 3, 1, 7);
        assertTrue(service.checkRule(rules, data).getFinished());
    }

    @Test
    public void ruleWaitsForEffectTimeWithoutChecking()
    {
        // empty buffer: the checker would throw if it ran before the effect time
        CurrentStepRulesInfo rules = step(stream(new RuleSingleInfo(Constants.RULE_CODE_UP_THRESHOLD, "80", "10", "10")));
        // No readings and elapse 5, which is still before the effect time 10; 0.25 is the progress
        // expected while waiting.
        StatusResult r = service.checkRule(rules, running(5));
        assertFalse(r.getFinished());
        assertTrue(r.getPercentEnable());
        assertEquals(0.25, r.getProcessingPercent(), 1e-9);
    }

    @Test
    public void manualStreamHoldsUntilOvertimeStreamFinishes()
    {
        CurrentStepRulesInfo manualOnly = step(stream(new RuleSingleInfo(Constants.RULE_CODE_RULE_MANUAL, "", "0", "0")));
        // A manual stream alone stays unfinished even at elapse 1000 and shows no percent.
        StatusResult r = service.checkRule(manualOnly, running(1000, 50.0));
        assertFalse(r.getFinished());
        assertFalse(r.getPercentEnable());

        CurrentStepRulesInfo rules = step(
                stream(new RuleSingleInfo(Constants.RULE_CODE_RULE_MANUAL, "", "0", "0")),
                stream(new RuleSingleInfo(Constants.RULE_CODE_OVERTIME, "60", "0", "0")));
        // Elapse 30 of the overtime limit 60 gives the 0.5 reported, while the manual stream shows
        // none.
        r = service.checkRule(rules, running(30, 50.0));
        assertFalse(r.getFinished());
        assertEquals(0.5, r.getProcessingPercent(), 1e-9);

        // At 61, past 60, the overtime stream finishes the step and the percent is 1.0, not 61/60.
        r = service.checkRule(rules, running(61, 50.0));
        assertTrue(r.getFinished());
        assertEquals(1.0, r.getProcessingPercent(), 1e-9);
    }

    @Test
    public void unknownRuleCodeNeverFinishes()
    {
        // RULE_NONE matches none of the rule constants used here, and even at elapse 100 the step
        // stays unfinished.
        CurrentStepRulesInfo rules = step(stream(new RuleSingleInfo("RULE_NONE", "1", "0", "0")));
        assertFalse(service.checkRule(rules, running(100, 50.0)).getFinished());
    }
}
