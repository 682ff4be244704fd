/*
 * Maps a soup-reminder configuration: an off entry listing the hours and minutes that can be
 * chosen, and a defaultTime giving the preselected hour and minute. In the sample, hours run from
 * 0 to 9, minutes from 1 to 60 mostly in steps of 5, and the default is 0 h 30 min.
 */
package com.valmebex.roki.model.bean;

import java.util.List;

public class StoveDeviceRemindSoup {
    /**
     * cmd : 2
     * param : {"off":{"paramType":"array","heardId":"soup","hour":[0,1,2,3,4,5,6,7,8,9],"min":[1,5,10,15,20,25,30,35,40,45,50,55,60]},"defaultTime":{"paramType":"int32","hour":0,"min":30}}
     */

    public Integer cmd;
    public ParamDTO param;



    public static class ParamDTO {
        /**
         * off : {"paramType":"array","heardId":"soup","hour":[0,1,2,3,4,5,6,7,8,9],"min":[1,5,10,15,20,25,30,35,40,45,50,55,60]}
         * defaultTime : {"paramType":"int32","hour":0,"min":30}
         */

        public OffDTO off;
        /**
         * hour and min are primitive ints, so a missing key reads as 0 rather than null.
         */
        public DefaultTimeDTO defaultTime;



        public static class OffDTO {
            /**
             * paramType : array
             * heardId : soup
             * hour : [0,1,2,3,4,5,6,7,8,9]
             * min : [1,5,10,15,20,25,30,35,40,45,50,55,60]
             */

            public String paramType;
            public String heardId;
            public List<Integer> hour;
            public List<Integer> min;


        }

        public static class DefaultTimeDTO {
            /**
             * paramType : int32
             * hour : 0
             * min : 30
             */

            public String paramType;
            public int hour;
            public int min;


        }
    }


}
