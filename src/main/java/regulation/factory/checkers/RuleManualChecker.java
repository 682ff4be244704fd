/*
 * Never finishes on its own. Each check resets the status to unfinished with progress 0.0 and the
 * fraction disabled, overwriting any earlier progress instead of keeping it.
 */
package regulation.factory.checkers;

import regulation.commom.Constants;
import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.RuleSingleInfo;
import regulation.dto.StatusResult;

/**
 * 手动标记检测
 */
public class RuleManualChecker implements IRuleTypeChecker
{
    @Override
    public void check(RuleSingleInfo ruleInfo, CurrentRunningStepInfo ruleData, StatusResult status)
    {
        status.setFinished(false);
        status.setProcessingPercent(0.0);
        status.setPercentEnable(false);
    }

    @Override
    public String getRuleType()
    {
        return Constants.RULE_CODE_RULE_MANUAL;
    }
}
