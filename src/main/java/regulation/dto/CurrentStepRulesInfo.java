/*
 * Holds the list of rule streams for the current step. The no-argument constructor leaves that
 * list null until setRules is called.
 */
package regulation.dto;

import java.util.List;

public class CurrentStepRulesInfo
{
    List<RuleStreamInfo> rules;


    public CurrentStepRulesInfo(List<RuleStreamInfo> rules)
    {
        this.rules = rules;
    }

    public CurrentStepRulesInfo(){}

    public List<RuleStreamInfo> getRules()
    {
        return rules;
    }

    public void setRules(List<RuleStreamInfo> rules)
    {
        this.rules = rules;
    }
}
