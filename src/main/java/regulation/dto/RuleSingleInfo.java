/*
 * Keeps one rule's code, value, effect time and duration exactly as the strings passed to the
 * constructor, with no parsing, validation or defaults. It has only getters, so a rule cannot
 * change after creation, and callers must parse the numeric and interval values themselves.
 */
package regulation.dto;

/**
 * 一条规则：规则类型、规则值、生效时间、持续时间
 */
public class RuleSingleInfo
{
    /**
     * 规则类型编码，见 Constants
     */
    private String ruleCode;

    /**
     * 规则值：阈值如 "80"，区间如 "(1.5,3)"，超时时间如 "60"
     */
    private String ruleValue;

    /**
     * 步骤开始后多久规则才生效（整数）
     */
    private String effectTime;

    /**
     * 条件需持续的时间，"0" 表示只看最新读数
     */
    private String durationTime;

    public RuleSingleInfo(String ruleCode, String ruleValue, String effectTime, String durationTime)
    {
        this.ruleCode = ruleCode;
        this.ruleValue = ruleValue;
        this.effectTime = effectTime;
        this.durationTime = durationTime;
    }

    public String getRuleCode()
    {
        return ruleCode;
    }

    public String getRuleValue()
    {
        return ruleValue;
    }

    public String getEffectTime()
    {
        return effectTime;
    }

    public String getDurationTime()
    {
        return durationTime;
    }
}
