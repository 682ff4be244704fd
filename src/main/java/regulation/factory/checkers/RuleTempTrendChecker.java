/*
 * Tests temperature change against the range parsed from the rule value. When the duration is "0"
 * it checks a single first difference. Otherwise it checks the sum of the first compareCount
 * differences. The progress fraction is always disabled.
 */
package regulation.factory.checkers;

import java.util.Iterator;
import java.util.List;

import regulation.commom.Constants;
import regulation.commom.ResolverUtils;
import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.LowUpValue;
import regulation.dto.RuleSingleInfo;
import regulation.dto.StatusResult;

public class RuleTempTrendChecker implements IRuleTypeChecker
{
    @Override
    public void check(RuleSingleInfo ruleInfo, CurrentRunningStepInfo ruleData, StatusResult status)
    {
        LowUpValue valueRange = ResolverUtils.getStructValue(ruleInfo.getRuleValue());
        // One difference needs two readings.
        if(ruleData.getTemperatureBuffer().size() < 2){
            status.setFinished(false);
            status.setPercentEnable(false);
            return;
        }
        if(ruleInfo.getDurationTime().equals("0")){
            // Bounds are exclusive here but inclusive in the summed branch below.
            double tmp = ruleData.getTemperatureBuffer().get(0) - ruleData.getTemperatureBuffer().get(1);
            if(tmp < valueRange.getUpValue() && tmp > valueRange.getLowValue()){
                status.setFinished(true);
                status.setPercentEnable(false);
            }
            else
            {
                status.setFinished(false);
                status.setPercentEnable(false);
            }
        }
        else
        {
            int count = 0;
            // Readings needed: a duration of 1.5 with a period of 0.5 gives 3.
            int compareCount = (int) Math.ceil(Double.parseDouble(ruleInfo.getDurationTime()) / ruleData.getReportPeriod());
            List<Double> diff1 = ResolverUtils.diffOperation(ruleData.getTemperatureBuffer());
            // diff1 holds one fewer element than the buffer, hence the minus 1 against the cap.
            if(compareCount > diff1.size() || compareCount > ruleData.getTemperatureBufferSize() - 1){
                status.setFinished(false);
                status.setPercentEnable(false);
                return;
            }
            Iterator<Double> it = diff1.iterator();
            double sum = 0;
            // The sum telescopes to b0 minus b[compareCount]: readings 100, 98, 95, 91 with
            // compareCount 3 give 2 + 3 + 4 = 9 = 100 - 91.
            while(it.hasNext() && count < compareCount && count < (ruleData.getTemperatureBufferSize() - 1)){
                double tmp =it.next();
                count++;
                sum += tmp;
            }
            if(sum <= valueRange.getUpValue() && sum >= valueRange.getLowValue()){
                status.setFinished(true);
                status.setPercentEnable(false);
            }
            else
            {
                status.setFinished(false);
                status.setPercentEnable(false);
            }
        }
    }

    @Override
    public String getRuleType()
    {
        return Constants.RULE_CODE_TEMPERATURE_TREND;
    }
}
