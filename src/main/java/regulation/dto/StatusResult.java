/*
 * Mutable result that a checker writes into: whether the rule is finished, a progress fraction,
 * and whether that fraction is meaningful. The threshold, section and overtime checkers fold a new
 * fraction into the old one with Math.max, so one instance can carry progress across calls.
 */
package regulation.dto;

public class StatusResult
{
    /**
     * 是否结束
     * true 表示已经结束
     * false 表示未结束
     */
    private Boolean isFinished;

    /**
     * 当前进行状态百分比，百分数的相对值
     */
    private Double processingPercent;

    /**
     * 是否生效
     */
    private Boolean isPercentEnable;

    /**
     * Leaves isFinished and processingPercent null. Call init before passing this to a checker
     * that reads processingPercent, because unboxing a null Double throws.
     */
    public StatusResult()
    {
        isPercentEnable = false;
    }

    public StatusResult(Boolean isFinished, Double processingPercent)
    {
        this.isFinished = isFinished;
        this.processingPercent = processingPercent;
        isPercentEnable = false;
    }

    public StatusResult(Boolean isFinished, Double processingPercent, Boolean isPercentEnable)
    {
        this.isFinished = isFinished;
        this.processingPercent = processingPercent;
        this.isPercentEnable = isPercentEnable;
    }

    public Boolean getFinished()
    {
        return isFinished;
    }

    public void setFinished(Boolean isFinished)
    {
        this.isFinished = isFinished;
    }

    public Double getProcessingPercent()
    {
        return processingPercent;
    }

    public void setProcessingPercent(Double processingPercent)
    {
        this.processingPercent = processingPercent;
    }

    public Boolean getPercentEnable()
    {
        return isPercentEnable;
    }

    public void setPercentEnable(Boolean percentEnable)
    {
        isPercentEnable = percentEnable;
    }

    public void init(){
        isFinished = false;
        processingPercent = 0.0;
        isPercentEnable = false;
    }
}
