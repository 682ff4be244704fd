/*
 * Static parsing and differencing helpers shared by the range and trend checkers.
 */
package regulation.commom;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import regulation.dto.LowUpValue;

public class ResolverUtils
{

    /**
     * The split falls at the last comma, so "(1.5,3)" yields 1.5 and 3.0. No match returns null,
     * and non-numeric parts throw.
     */
    public static LowUpValue getStructValue(String ruleValue)
    {
        Pattern pattern = Pattern.compile("\\((.*),(.*)\\)");
        Matcher matcher = pattern.matcher(ruleValue);
        if(matcher.find()){
            return new LowUpValue(Double.valueOf(matcher.group(1)), Double.valueOf(matcher.group(2)));
        }
        return null;
    }

    /**
     * Each element minus its successor: [10, 7, 5] gives [3, 2]. Lists of fewer than two elements
     * give an empty list.
     */
    public static List<Double> diffOperation(List<Double> value){
        List<Double> result = new ArrayList<>();
        for(int i=0;i<value.size()-1;i++){
            result.add(value.get(i) - value.get(i+1));
        }
        return result;
    }
}
