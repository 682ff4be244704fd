/*
 * Builds a feedback widget of type "list" from content widgets. addContentWidget appends each
 * given widget in call order and returns this for chaining, and addExtra records free-form string
 * pairs.
 */
package com.quavador.export.widget.feedback;

import java.util.ArrayList;

public class ListFeedbackWidget extends FeedbackWidget<ListFeedbackWidget> {

    public ArrayList<ContentFeedbackWidget> contentWidgets;

    public ListFeedbackWidget() {
        super("list");
        contentWidgets = new ArrayList<>();
    }

    public ListFeedbackWidget addContentWidget(ContentFeedbackWidget contentWidget) {
        c.add(contentWidget);
        return this;
    }

    @Override
    public ListFeedbackWidget addExtra(String key, String value) {
        b.put(key, value);
        return this;
    }
}
