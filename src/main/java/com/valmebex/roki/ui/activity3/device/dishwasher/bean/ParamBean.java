/*
 * Plain data holder for a mode's parameters: a function code, a model number and a type, plus
 * lists of work-description entries and of assist-function entries that carry electric, water,
 * time and temperature strings.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.bean;

import java.util.List;

public class ParamBean {


    public String funCode;
    public int model;
    public String type;
    public List<WorkDesDTO> work_des;
    public List<AssistFuncDTO> assist_func;


    public static class WorkDesDTO {
        public String title;
        public String functionName; //功能码
        //功能码一样的情况下需要 icon
        public String icon;
        public String unit;
        public String value;
    }

    public static class AssistFuncDTO {
        public String functionName;
        public String electric;
        public String value;
        public String water;
        public String time;
        public String temp;
        public String title;
    }
}
