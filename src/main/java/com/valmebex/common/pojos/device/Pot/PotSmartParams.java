/*
 * Holds a recipe's heat-control parameters for transfer. It has header fields plus three lists:
 * stove steps, electric pot steps and tips, each with its own count field.
 */
package com.valmebex.common.pojos.device.Pot;

import java.io.Serializable;
import java.util.List;

/**
 * 菜谱火候参数传输类
 */
public class PotSmartParams implements Serializable {
    public String cookBookName;
    public short PNubm_HeadID; //Pn::Header::ID
    public int cookBookID; //菜谱ID
    public short cookBookType; //电磁炉工作模式
    public short modeType;
    /**
     * These counts are plain fields set on their own, and nothing here derives them from the list
     * sizes.
     */
    public int stoveStepCount;
    public int potStepCount;
    public int stepTipsCount;
    public short paramCount;
    public List<StoveStepParam> stoveStepParams;//灶台步骤
    public List<PotStepParam> stovePotParams;//电锅步骤
    public List<StepTipsParam> stepTipsParams;//小贴士

    public static class StoveStepParam {
        /**
         * Each step class starts one field at a fixed default: 6 here, 3 for pot steps and 15 for
         * tip time.
         */
        public short stoveStepLength = 6;
        public int stoveStepKey;
        public int stoveStepTime;//灶台步骤pan时间
        public int stoveStepControl;//灶台步骤控制参数
        public int stoveStepTemp;//灶台步骤pan烹饪参考温度
        public int stoveStepGear;//灶台步骤pan烹饪参考挡位
    }

    public static class PotStepParam {
        public int potStepLength = 3;
        public int potStepKey;
        public int potElectMode;//电锅工作模式
        public int potElectTime;//电锅工作时间
    }

    public static class StepTipsParam {
        public short stepTipsTime = 15;
        public String stepTips;
        public short stepTipsLength;
        public int stepTipsStart;//电锅提示数据
        public int stepTipsKey;//电锅提示数据
    }
}
