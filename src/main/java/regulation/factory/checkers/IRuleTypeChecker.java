/*
 * check writes its verdict into the given StatusResult instead of returning one, and getRuleType
 * supplies the factory's lookup key.
 */
package regulation.factory.checkers;

import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.RuleSingleInfo;
import regulation.dto.StatusResult;

public interface IRuleTypeChecker
{
    void check(RuleSingleInfo ruleInfo, CurrentRunningStepInfo ruleData, StatusResult status);
    String getRuleType();
}
