// Stand-in for the speech SDK's com.quavador.export.widget.feedback.FeedbackWidget: a typed
// widget with its fields (a), extras (b) and content items (c).
package com.quavador.export.widget.feedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FeedbackWidget<T extends FeedbackWidget<T>> {
    public final String type;
    protected final Map<String, String> a = new HashMap<>();
    protected final Map<String, String> b = new HashMap<>();
    protected final List<ContentFeedbackWidget> c = new ArrayList<>();

    protected FeedbackWidget(String type) {
        this.type = type;
    }

    public abstract T addExtra(String key, String value);
}
