/*
 * Evaluates a step's rules against the running step's state and gathers the outcome in one
 * StatusResult. checkRule walks each rule stream, checkRuleStream walks each single rule of a
 * stream, and checkSingleRule gets a type checker from the factory singleton to do the actual
 * check. The same result object is reset and reused by every checkRule call and is handed back to
 * the caller.
 */
package regulation.service;

import regulation.dto.CurrentRunningStepInfo;
import regulation.dto.CurrentStepRulesInfo;
import regulation.dto.RuleSingleInfo;
import regulation.dto.RuleStreamInfo;
import regulation.dto.StatusResult;
import regulation.factory.RuleTypeCheckerFactory;
import regulation.factory.checkers.IRuleTypeChecker;

public class CheckRuleServiceImp implements ICheckRuleService {
    private RuleTypeCheckerFactory ruleTypeCheckerFactory;
    /**
     * checkRule returns this same instance each time rather than a new one, so a caller's earlier
     * result is reused by the next call.
     */
    private StatusResult returnResult;

    public CheckRuleServiceImp(){
        ruleTypeCheckerFactory = RuleTypeCheckerFactory.getInstance();

        returnResult = new StatusResult(
                false, 0.0, false );
    }


    @Override
    public StatusResult checkRule(CurrentStepRulesInfo currentStepRulesInfo, CurrentRunningStepInfo currentRunningStepInfo) {

        // Called before any rule is checked, because the result object is shared across calls.
        returnResult.init();

        for (RuleStreamInfo ruleStreamInfo : currentStepRulesInfo.getRules())
        {
            // Each stream writes into the shared result; if no stream leaves finished true, the
            // state left by the last stream is returned.
            checkRuleStream(ruleStreamInfo, currentRunningStepInfo, returnResult );

            // 작업 완료,대기처리 요청이면 처리 중단하고 끝냄
            if(returnResult.getFinished() == true)
                return returnResult;
        }

        return returnResult;
    }

    @Override
    public void checkRuleStream( RuleStreamInfo ruleStreamInfo,
                                 CurrentRunningStepInfo currentRunningStepInfo,
                                 StatusResult checkResult )
    {
        // Moves to the next rule only while finished is true; the first rule that leaves it false
        // ends this stream, and its later rules are not checked.
        for (RuleSingleInfo ruleSingleInfo : ruleStreamInfo.getRuleStream() )
        {
            checkSingleRule(ruleSingleInfo, currentRunningStepInfo, checkResult);

            // 스트림 룰 검사 중 중단, 결과 처리 요청은 처리 중단하고 끝냄
            if(checkResult.getFinished() != true)
                return;
        }
    }

    /**
     * Parses effect and duration times with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. Example: elapsed 5 with effect time 10 sets finished false without
     * running the checker.
     */
    @Override
    public void checkSingleRule( RuleSingleInfo ruleSingleInfo,
                                 CurrentRunningStepInfo currentRunningStepInfo,
                                 StatusResult checkResult)
    {
        // 각 룰 타입별 검사 클래스 조회
        IRuleTypeChecker iRuleTypeChecker =
                ruleTypeCheckerFactory.getRuleTypeCheckerByTypeCode(ruleSingleInfo.getRuleCode());

        // 등록되지 않은 룰 코드는 넘어간다.
        if(iRuleTypeChecker == null) {
            // A false finished flag here also makes checkRuleStream stop this stream.
            checkResult.setFinished(false);
            return;
        }

        // 경과 시간이 정지 시간 미만일 경우 다음 룰로 넘어간다.
        if (currentRunningStepInfo.getElapseTime() < Integer.parseInt(ruleSingleInfo.getEffectTime())) {
            // 대기 요청 설정 리턴
            checkResult.setFinished(false);

            // 설정된 대기시간 안에 작업을 위한 경과 시간이 필요한 타입엔 진행률 설정한다.
            if (iRuleTypeChecker.getRuleType() == "RULE_UP_THRESHOLD" ||
                    iRuleTypeChecker.getRuleType() == "RULE_DOWN_THRESHOLD" ||
                    iRuleTypeChecker.getRuleType() == "RULE_SECTION_TEMP") {
                // 진행시간 + 대기시간
                checkResult.setProcessingPercent( Math.max(
                        checkResult.getProcessingPercent() ,
                        currentRunningStepInfo.getElapseTime() / ( Integer.parseInt(ruleSingleInfo.getEffectTime()) + Integer.parseInt(ruleSingleInfo.getDurationTime()) )
                        ));

                // The percent set above keeps the largest value from any rule in this call, and
                // only these three rule types enable it.
                checkResult.setPercentEnable(true);
            }
            // Skips the checker until the effect time has passed.
            return;
        }

        // 검사 결과 리턴
        iRuleTypeChecker.check(ruleSingleInfo, currentRunningStepInfo, checkResult);
        return;
    }

}
