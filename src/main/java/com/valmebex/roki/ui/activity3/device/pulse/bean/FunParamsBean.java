/*
 * Plain data holder with no logic. It pairs an order, made of a module number and an order number,
 * with a list of steps. Each step has a description, a name and a tag, and each of these carries a
 * paramType and a value.
 */
package com.valmebex.roki.ui.activity3.device.pulse.bean;

import java.util.List;

public class FunParamsBean {

    public OrderDTO order;
    /**
     * Null unless set.
     */
    public List<StepsDTO> steps;

    public static class OrderDTO {
        public Integer module;
        public Integer order;
    }

    public static class StepsDTO {
        public DescDTO desc;
        public NameDTO name;
        public TagDTO tag;

        public static class DescDTO {
            public String paramType;
            public String value;
        }

        public static class NameDTO {
            public String paramType;
            public String value;
        }

        public static class TagDTO {
            public String paramType;
            public String value;
        }
    }
}
