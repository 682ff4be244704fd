/*
 * Activity list bean: the data key maps to a list of Data entries, each describing one activity
 * with its name, type, status, image, time range, links, counts and share text.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.net.base.BaseBean;

import java.util.List;

public class GetActivityListBean extends BaseBean {

    public static class News {

        public String id;
        public String title;
        public String coverUrl;
        public String url;
        public int pageView;
        public String shareTitle;
        public String shareDescription;
        public String shareCoverUrl;
    }

    public static class Data {

        public int id;
        public String activityName;
        public String activityDescribe;
        public int activityType;
        public int activityStatus;
        public String activityImage;
        /**
         * Times are kept as raw strings and are not parsed into dates here.
         */
        public String startDatetime;
        public String endDatetime;
        public String createDatetime;
        public String updateDatetime;
        public String updateUser;
        public String activityUrl;
        /**
         * Primitive int and boolean fields read as 0 or false when their keys are omitted.
         */
        public int unpackingTotalCount;
        public boolean displayStatus;
        public boolean joinStatus;
        public String forwardTitle;
        public String forwardDesc;
        public String forwardImageUrl;
        public String nameFlag;
        public String year;
    }

    @SerializedName("data")
    public List<Data> data;
}
