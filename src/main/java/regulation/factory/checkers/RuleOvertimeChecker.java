/*
 * Finishes once the step's elapsed time strictly exceeds a limit taken from the rule value.
 * Otherwise progress is elapsed time over the limit, never below its earlier value.
 */
package regulation.factory.checkers;

import regulation.commom.Constants;
import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.RuleSingleInfo;
import regulation.dto.StatusResult;

public class RuleOvertimeChecker implements IRuleTypeChecker
{
    @Override
    public void check(RuleSingleInfo ruleInfo, CurrentRunningStepInfo ruleData, StatusResult status)
    {
        double currentElapseTime = ruleData.getElapseTime();
        // The limit must be an integer string here, even though the progress line parses it as a
        // double, so "12.5" throws.
        int overtimeTime = Integer.parseInt(ruleInfo.getRuleValue());
        if(currentElapseTime > overtimeTime)
        {
            status.setFinished(true);
            status.setPercentEnable(true);
            status.setProcessingPercent(1.0);
        }
        else
        {
            status.setFinished(false);
            status.setPercentEnable(true);
            // An elapsed time of 30 with a limit of 120 gives 0.25.
            status.setProcessingPercent(Math.max(status.getProcessingPercent(), (double) ruleData.getElapseTime() / Double.parseDouble(ruleInfo.getRuleValue())));
        }
    }

    @Override
    public String getRuleType()
    {
        return Constants.RULE_CODE_OVERTIME;
    }
}
