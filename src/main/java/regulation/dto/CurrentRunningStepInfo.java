/*
 * Carries the running state of a cookbook step that every checker reads: a list of temperature
 * readings, the elapsed time, and the report period that turns a rule duration into a reading
 * count. The buffer is capped by temperatureBufferSize inside setTemperatureBuffer, so
 * constructors must set that size before storing the list. Checkers treat index 0 as the first
 * reading they test and compare runs from there.
 */
package regulation.dto;

import java.util.ArrayList;
import java.util.List;

public class CurrentRunningStepInfo
{
    /**
     * 菜谱id
     */
    private int cookbookId;

    /**
     * 总步骤数
     */
    private int totalStepNo;

    /**
     * 当前第几步
     */
    private int currentStepNo;

    /**
     * 运行时间统计
     */
    private double elapseTime;

    /**
     * 温度buffer
     */
    private List<Double> temperatureBuffer;

    /**
     * 温度缓冲区的大小设定，默认100
     */
    private int temperatureBufferSize;

    /**
     * 温度上传周期
     */
    private double reportPeriod;


    /**
     * Defaults are an empty buffer, a cap of 100 readings and a period of 0.5, so a rule duration
     * of 3 needs ceil(3 / 0.5) = 6 readings.
     */
    public CurrentRunningStepInfo()
    {
        this.temperatureBuffer = new ArrayList<>();
        this.temperatureBufferSize = 100;
        this.reportPeriod = 0.5;
    }

    public CurrentRunningStepInfo(double reportPeriod,
            int temperatureBufferSize,
            List<Double> temperatureBuffer,
            int elapseTime,
            int totalStepNo,
            int currentStepNo,
            int cookbookId)
    {
        // The cap is assigned before the buffer because setTemperatureBuffer truncates against it.
        // With the field still 0, any non-empty list would be cut to an empty view.
        this.reportPeriod = reportPeriod;
        this.temperatureBufferSize = temperatureBufferSize;
        this.setTemperatureBuffer(temperatureBuffer);
        this.elapseTime = elapseTime;
        this.totalStepNo = totalStepNo;
        this.currentStepNo = currentStepNo;
        this.cookbookId = cookbookId;
    }

    /**
     * Uses the same defaults as the no-argument constructor and again sets the cap before storing
     * the buffer.
     */
    public CurrentRunningStepInfo(List<Double> temperatureBuffer, int elapseTime, int totalStepNo, int currentStepNo, int cookbookId){
        this.temperatureBufferSize = 100;
        this.reportPeriod = 0.5;
        this.setTemperatureBuffer(temperatureBuffer);
        this.elapseTime = elapseTime;
        this.totalStepNo = totalStepNo;
        this.currentStepNo = currentStepNo;
        this.cookbookId = cookbookId;
    }

    public double getReportPeriod()
    {
        return reportPeriod;
    }

    public void setReportPeriod(double reportPeriod)
    {
        this.reportPeriod = reportPeriod;
    }

    public int getCookbookId()
    {
        return cookbookId;
    }

    public void setCookbookId(int cookbookId)
    {
        this.cookbookId = cookbookId;
    }

    public int getCurrentStepNo()
    {
        return currentStepNo;
    }

    public void setCurrentStepNo(int currentStepNo)
    {
        this.currentStepNo = currentStepNo;
    }

    public int getTotalStepNo()
    {
        return totalStepNo;
    }

    public void setTotalStepNo(int totalStepNo)
    {
        this.totalStepNo = totalStepNo;
    }

    public double getElapseTime()
    {
        return elapseTime;
    }

    public void setElapseTime(double elapseTime)
    {
        this.elapseTime = elapseTime;
    }

    public List<Double> getTemperatureBuffer()
    {
        return temperatureBuffer;
    }

    public void setTemperatureBuffer(List<Double> temperatureBuffer)
    {
        // A null list throws here. An oversized list is replaced by a view of its first size
        // elements, which still shares storage with the caller's list.
        if(temperatureBuffer.size() > this.temperatureBufferSize)
        {
            this.temperatureBuffer = temperatureBuffer.subList(0, temperatureBufferSize);
        }
        else
            this.temperatureBuffer = temperatureBuffer;
    }

    public int getTemperatureBufferSize()
    {
        return temperatureBufferSize;
    }

    /**
     * Changing the cap later does not trim a buffer that is already stored. It applies to the next
     * setTemperatureBuffer call and to the checkers' count limits.
     */
    public void setTemperatureBufferSize(int temperatureBufferSize)
    {
        this.temperatureBufferSize = temperatureBufferSize;
    }
}
