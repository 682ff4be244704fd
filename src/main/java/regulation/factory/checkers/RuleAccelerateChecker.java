/*
 * Tests whether the second difference of the temperature buffer lies strictly between getLowValue
 * and getUpValue of the range parsed from the rule value. This is done once when the duration is
 * "0", or for a run of leading values covering the duration otherwise. The progress fraction is
 * always disabled.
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

public class RuleAccelerateChecker implements IRuleTypeChecker
{
    @Override
    public void check(RuleSingleInfo ruleInfo, CurrentRunningStepInfo ruleData, StatusResult status)
    {
        LowUpValue valueRange = ResolverUtils.getStructValue(ruleInfo.getRuleValue());
        // One second difference needs three readings.
        if(ruleData.getTemperatureBuffer().size() < 3){
            status.setFinished(false);
            status.setPercentEnable(false);
            return;
        }
        // Only the literal "0" takes this branch. "0.0" goes below, gives compareCount 0 and
        // reports finished without testing any value.
        if(ruleInfo.getDurationTime().equals("0")){
            // Computes (b0 - b1) - (b1 - b2): readings 10, 7, 5 give 3 - 2 = 1, which must lie
            // strictly between the bounds.
            double tmp = ruleData.getTemperatureBuffer().get(0) - ruleData.getTemperatureBuffer().get(1) - (ruleData.getTemperatureBuffer().get(1) - ruleData.getTemperatureBuffer().get(2));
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
            // Readings needed for the duration: 1.0 / 0.5 rounds up to 2.
            int compareCount = (int) Math.ceil(Double.parseDouble(ruleInfo.getDurationTime()) / ruleData.getReportPeriod());
            List<Double> diff1 = ResolverUtils.diffOperation(ruleData.getTemperatureBuffer());
            List<Double> diff2 = ResolverUtils.diffOperation(diff1);
            // diff2 has two fewer elements than the buffer, hence the minus 2 against the cap.
            if(compareCount > diff2.size() || compareCount > ruleData.getTemperatureBufferSize() - 2){
                status.setFinished(false);
                status.setPercentEnable(false);
                return;
            }
            Iterator<Double> it = diff2.iterator();
            // Each of the first compareCount second differences must be inside the range, and the
            // first value outside it ends the check as unfinished. A buffer of 10, 7, 5, 4 gives
            // diff1 3, 2, 1 and diff2 1, 1.
            while(it.hasNext() && count < compareCount && count < (ruleData.getTemperatureBufferSize() - 2)){
                double tmp =it.next();
                if(tmp < valueRange.getUpValue() && tmp > valueRange.getLowValue()){
                    count++;
                }
                else
                {
                    status.setFinished(false);
                    status.setPercentEnable(false);
                    return;
                }
            }
            if(count == compareCount){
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
        return Constants.RULE_CODE_ACCELERATE_TREND;
    }
}
