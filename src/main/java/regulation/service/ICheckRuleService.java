/*
 * Declares rule checking at three levels: a whole step, one rule stream and one single rule. The
 * stream and single-rule methods write into the passed StatusResult instead of returning one.
 */
package regulation.service;

import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.CurrentStepRulesInfo;
import regulation.dto.RuleSingleInfo;
import regulation.dto.RuleStreamInfo;
import regulation.dto.StatusResult;

public interface ICheckRuleService {
    StatusResult checkRule(CurrentStepRulesInfo currentStepRulesInfo, CurrentRunningStepInfo currentRunningStepInfo);
    void checkRuleStream ( RuleStreamInfo ruleStreamInfo, CurrentRunningStepInfo currentRunningStepInfo, StatusResult result );
    void checkSingleRule ( RuleSingleInfo ruleSingleInfo, CurrentRunningStepInfo currentRunningStepInfo, StatusResult result );
}
