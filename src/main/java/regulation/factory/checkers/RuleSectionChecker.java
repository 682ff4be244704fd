/*
 * Decides whether temperatures lie strictly between getLowValue and getUpValue of the range parsed
 * from the rule value. This applies either to the reading at index 0 or to a run of leading
 * readings covering the rule duration. Progress is always enabled: it is set to 1.0 on success and
 * otherwise combined with the earlier fraction through Math.max.
 */
package regulation.factory.checkers;

import java.util.Iterator;

import regulation.commom.Constants;
import regulation.commom.ResolverUtils;
import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.LowUpValue;
import regulation.dto.RuleSingleInfo;
import regulation.dto.StatusResult;

/**
 * 温度区间检测器
 */
public class RuleSectionChecker implements IRuleTypeChecker
{
    @Override
    public void check(RuleSingleInfo ruleInfo, CurrentRunningStepInfo ruleData, StatusResult status)
    {
        // A rule value without parentheses gives a null range, and the first bound access below
        // then throws.
        LowUpValue valueRange = ResolverUtils.getStructValue(ruleInfo.getRuleValue());
        if(ruleInfo.getDurationTime().equals("0")){
            // Both bounds are exclusive, so a reading equal to either one counts as outside.
            if(ruleData.getTemperatureBuffer().get(0) < valueRange.getUpValue() && ruleData.getTemperatureBuffer().get(0) > valueRange.getLowValue()){
                status.setFinished(true);
                status.setPercentEnable(true);
                status.setProcessingPercent(1.0);
            }
            else
            {
                // With bounds 100 and 120, a reading of 80 gives 0.8, and a reading of 150 also
                // gives 0.8.
                status.setFinished(false);
                status.setPercentEnable(true);
                // Readings at or below low get reading/low; readings at or above up get up/reading.
                if(ruleData.getTemperatureBuffer().get(0) <= valueRange.getLowValue())
                    status.setProcessingPercent(Math.max(ruleData.getTemperatureBuffer().get(0) / valueRange.getLowValue(), status.getProcessingPercent()));
                else if(ruleData.getTemperatureBuffer().get(0) >= valueRange.getUpValue())
                    status.setProcessingPercent(Math.max(valueRange.getUpValue() / ruleData.getTemperatureBuffer().get(0), status.getProcessingPercent()));
            }
        }
        else{
            // Readings required: a duration of 3 with a period of 0.5 gives 6.
            int compareCount = (int) Math.ceil(Double.parseDouble(ruleInfo.getDurationTime()) / ruleData.getReportPeriod());
            int count = 0;
            // If too few readings are stored, or more are needed than the cap allows, the result
            // is unfinished and progress is kept.
            if(compareCount > ruleData.getTemperatureBuffer().size() || compareCount > ruleData.getTemperatureBufferSize()){
                status.setFinished(false);
                status.setPercentEnable(true);
                status.setProcessingPercent(Math.max(0, status.getProcessingPercent()));
                return;
            }
            Iterator<Double> it = ruleData.getTemperatureBuffer().iterator();
            // Counts leading readings inside the range. The first reading outside ends the run
            // with progress count over compareCount, so 3 of 6 gives 0.5.
            while(it.hasNext() && count < compareCount && count < ruleData.getTemperatureBufferSize()){
                double tmp = it.next();
                if(tmp < valueRange.getUpValue() && tmp > valueRange.getLowValue()){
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
        return Constants.RULE_CODE_SECTION_TEMP;
    }
}
