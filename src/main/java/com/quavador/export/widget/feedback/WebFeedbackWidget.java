/*
 * Builds a feedback widget of type "web". setUrl records the page address under the key url, and
 * addExtra records free-form string pairs; both return the same instance, so calls chain.
 */
package com.quavador.export.widget.feedback;

import java.util.ArrayList;

public class WebFeedbackWidget extends FeedbackWidget<WebFeedbackWidget>{

    public ArrayList<ContentFeedbackWidget> contentWidgets;

    public WebFeedbackWidget() {
        super("web");
        contentWidgets = new ArrayList<>();
    }

    public WebFeedbackWidget setUrl(String url){
        a.put("url", url);
        return this;
    }

    @Override
    public WebFeedbackWidget addExtra(String key, String value) {
        b.put(key, value);
        return this;
    }
}
