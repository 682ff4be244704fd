/*
 * Decides whether temperatures stay strictly above one numeric threshold, either for the reading
 * at index 0 or for a run of leading readings covering the rule duration. Progress is always
 * enabled. While the rule is unfinished, the new fraction is combined with the earlier one through
 * Math.max.
 */
package regulation.factory.checkers;

import java.util.Iterator;

import regulation.commom.Constants;
import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.RuleSingleInfo;
import regulation.dto.StatusResult;

/**
 * 温度持续高于阈值
 */
public class RuleUpThresholdChecker implements IRuleTypeChecker
{

    @Override
    public void check(RuleSingleInfo ruleInfo, CurrentRunningStepInfo ruleData, StatusResult status)
    {
        if(ruleInfo.getDurationTime().equals("0")){
            if(ruleData.getTemperatureBuffer().get(0) > Double.parseDouble(ruleInfo.getRuleValue())){
                status.setFinished(true);
                status.setPercentEnable(true);
                status.setProcessingPercent(1.0);
            }
            else
            {
                status.setFinished(false);
                status.setPercentEnable(true);
                // Progress is reading over threshold: a reading of 150 against a threshold of 200
                // gives 0.75.
                status.setProcessingPercent(Math.max(status.getProcessingPercent(), ruleData.getTemperatureBuffer().get(0) / Double.parseDouble(ruleInfo.getRuleValue())));
            }
        }
        else{
            // Readings required: a duration of 2.5 with a period of 0.5 gives 5.
            int compareCount = (int) Math.ceil(Double.parseDouble(ruleInfo.getDurationTime()) / ruleData.getReportPeriod());
            int count = 0;
            // If too few readings are stored, or more are needed than the cap allows, the result
            // is unfinished and progress is kept unless it is below 0.
            if(compareCount > ruleData.getTemperatureBuffer().size() || compareCount > ruleData.getTemperatureBufferSize()){
                status.setFinished(false);
                status.setPercentEnable(true);
                status.setProcessingPercent(Math.max(0, status.getProcessingPercent()));
                return;
            }
            Iterator<Double> it = ruleData.getTemperatureBuffer().iterator();
            // Counts leading readings above the threshold, which is parsed from the string again
            // at each step, and the first reading not above it ends the run. With threshold 200,
            // compareCount 4 and readings 210, 205, 190, the count stops at 2 for 0.5.
            while(it.hasNext() && count < compareCount && count < ruleData.getTemperatureBufferSize()){
                double tmp = it.next();
                if(tmp > Double.parseDouble(ruleInfo.getRuleValue())){
                    count++;
                }
                else
                {
                    status.setFinished(false);
                    status.setPercentEnable(true);
                    status.setProcessingPercent(Math.max((double)count / (double)compareCount, status.getProcessingPercent()));
                    return;
                }
            }
            if(count == compareCount)
                status.setFinished(true);
            else
                status.setFinished(false);
            status.setPercentEnable(true);
            status.setProcessingPercent(Math.max((double)count / (double)compareCount, status.getProcessingPercent()));
        }
    }

    @Override
    public String getRuleType()
    {
        return Constants.RULE_CODE_UP_THRESHOLD;
    }
}
