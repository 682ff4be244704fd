/*
 * Decides whether temperatures stay strictly below one numeric threshold, either for the reading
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
 * 温度持续低于阈值
 */
public class RuleDownThresholdChecker implements IRuleTypeChecker
{
    @Override
    public void check(RuleSingleInfo ruleInfo, CurrentRunningStepInfo ruleData, StatusResult status)
    {
        if(ruleInfo.getDurationTime().equals("0")){
            if(ruleData.getTemperatureBuffer().get(0) < Double.parseDouble(ruleInfo.getRuleValue())){
                status.setFinished(true);
                status.setPercentEnable(true);
                status.setProcessingPercent(1.0);
            }
            else
            {
                status.setFinished(false);
                status.setPercentEnable(true);
                // Progress is threshold over reading: a threshold of 60 and a reading of 80 give
                // 0.75.
                status.setProcessingPercent(Math.max(status.getProcessingPercent(), Double.parseDouble(ruleInfo.getRuleValue()) / ruleData.getTemperatureBuffer().get(0)));
            }
        }
        else
        {
            // Readings required: a duration of 2 with a period of 0.5 gives 4.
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
            // Counts leading readings below the threshold, and the first reading that is not below
            // ends the run. With compareCount 4, threshold 60 and readings 50, 55, 70, the count
            // stops at 2 and progress becomes 0.5.
            while(it.hasNext() && count < compareCount && count < ruleData.getTemperatureBufferSize()){
                double tmp = it.next();
                if(tmp < Double.parseDouble(ruleInfo.getRuleValue())){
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
        return Constants.RULE_CODE_DOWN_THRESHOLD;
    }
}
