/*
 * Holds a push message in plain public fields: a display type and message id, a nested body with
 * the visible title, text, ticker, after-open value and image, and a nested extra block with
 * routing, device, family, recipe and click data.
 */
package com.valmebex.roki.ui.push;

public class Extra {

    public String display_type;
    public BodyDTO body;
    public ExtraDTO extra;
    public String msg_id;

    public static class BodyDTO {

        public String title;
        public String text;
        public String ticker;
        public String after_open;
        public String img;


    }

    public static class ExtraDTO {

        /**
         * Typed as Object, unlike every other field here, so it can hold a value of any type.
         */
        public Object alarmLevel;
        /**
         * Unlike the other fields, route sits beside routeType, page and query, which together
         * carry navigation data.
         */
        public String route;
        public String deviceGuid;
        public String notificationId;
        public String familyId;
        public String alarmCode;
        public String id;
        public String type;
        public String img;
        public String title;
        public String secondTitle;
        public String eventType;
        public String msgExtra;
        public String routeType;
        public String page;
        public String query;
        public String cookbookId;
        public String recipeId;
        public String ingredientNoticeType;//食材通知类型
        public String url;
        public String scene;
        public String clickType;//点击事件类型

    }
}
