/*
 * Maps each rule type code to the checker that evaluates it. A single lazily created instance
 * builds the map once, registering seven checkers under the code each one returns from
 * getRuleType. Callers then fetch a checker by a rule's type code and call its check method. None
 * of the shown checker classes has fields, so one shared instance of each serves every caller.
 */
package regulation.factory;

import com.google.common.collect.Maps;

import java.util.Map;

import regulation.factory.checkers.IRuleTypeChecker;
import regulation.factory.checkers.RuleAccelerateChecker;
import regulation.factory.checkers.RuleDownThresholdChecker;
import regulation.factory.checkers.RuleManualChecker;
import regulation.factory.checkers.RuleOvertimeChecker;
import regulation.factory.checkers.RuleSectionChecker;
import regulation.factory.checkers.RuleTempTrendChecker;
import regulation.factory.checkers.RuleUpThresholdChecker;

/**
 * 检查规则工厂，在此将不同的检测规则注册到一个map中
 */
public class RuleTypeCheckerFactory
{
    private static RuleTypeCheckerFactory instance;

    private Map<String, IRuleTypeChecker> ruleTypeCheckerMap;

    /**
     * The seven codes are distinct, so the map ends with seven entries. A checker that reported a
     * code already present would replace the earlier entry.
     */
    private RuleTypeCheckerFactory()
    {
        ruleTypeCheckerMap = Maps.newConcurrentMap();
        IRuleTypeChecker ruleTypeChecker1 = new RuleAccelerateChecker();
        IRuleTypeChecker ruleTypeChecker2 = new RuleDownThresholdChecker();
        IRuleTypeChecker ruleTypeChecker3 = new RuleManualChecker();
        IRuleTypeChecker ruleTypeChecker4 = new RuleOvertimeChecker();
        IRuleTypeChecker ruleTypeChecker5 = new RuleSectionChecker();
        IRuleTypeChecker ruleTypeChecker6 = new RuleTempTrendChecker();
        IRuleTypeChecker ruleTypeChecker7 = new RuleUpThresholdChecker();

        ruleTypeCheckerMap.put(ruleTypeChecker1.getRuleType(), ruleTypeChecker1);
        ruleTypeCheckerMap.put(ruleTypeChecker2.getRuleType(), ruleTypeChecker2);
        ruleTypeCheckerMap.put(ruleTypeChecker3.getRuleType(), ruleTypeChecker3);
        ruleTypeCheckerMap.put(ruleTypeChecker4.getRuleType(), ruleTypeChecker4);
        ruleTypeCheckerMap.put(ruleTypeChecker5.getRuleType(), ruleTypeChecker5);
        ruleTypeCheckerMap.put(ruleTypeChecker6.getRuleType(), ruleTypeChecker6);
        ruleTypeCheckerMap.put(ruleTypeChecker7.getRuleType(), ruleTypeChecker7);
    }

    /**
     * synchronized keeps two first callers from each building a factory.
     */
    public static synchronized RuleTypeCheckerFactory getInstance()
    {
        if(instance == null)
            instance = new RuleTypeCheckerFactory();
        return instance;
    }

    /**
     * Returns null for a code with no registered checker, so callers must test the result before
     * calling check.
     */
    public IRuleTypeChecker getRuleTypeCheckerByTypeCode(String typeCode){
        return ruleTypeCheckerMap.get(typeCode);
    }
}
