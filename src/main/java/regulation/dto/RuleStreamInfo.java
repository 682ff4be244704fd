/*
 * Wraps one ordered list of RuleSingleInfo entries that forms a rule stream. The list stays null
 * until it is set.
 */
package regulation.dto;

import java.util.List;

/**
 * 表示当前步骤的所有流的信息
 */
public class RuleStreamInfo
{
    /**
     * 一条规则流中的规则列表
     */
    private List<RuleSingleInfo> ruleStream;

    public List<RuleSingleInfo> getRuleStream()
    {
        return ruleStream;
    }

    public void setRuleStream(List<RuleSingleInfo> ruleStream)
    {
        this.ruleStream = ruleStream;
    }
}
