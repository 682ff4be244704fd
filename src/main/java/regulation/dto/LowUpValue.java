/*
 * Holds an interval rule's lower and upper bounds as doubles, set once in the constructor and only
 * read afterwards.
 */
package regulation.dto;

/**
 * 区间规则值 "(low,up)" 的下限与上限
 */
public class LowUpValue
{
    private double lowValue;

    private double upValue;

    public LowUpValue(double lowValue, double upValue)
    {
        this.lowValue = lowValue;
        this.upValue = upValue;
    }

    public double getLowValue()
    {
        return lowValue;
    }

    public double getUpValue()
    {
        return upValue;
    }
}
