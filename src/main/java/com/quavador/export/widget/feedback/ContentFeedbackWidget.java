/*
 * Builds a feedback widget of type "content" through chained setters. Each setter records one
 * string field (image, label, link, subtitle or title) under a fixed key and returns the same
 * instance, so the calls can be strung together in any order. addExtra records free-form key–value
 * pairs beside those fixed fields.
 */
package com.quavador.export.widget.feedback;

public class ContentFeedbackWidget extends FeedbackWidget<ContentFeedbackWidget> {

    public ContentFeedbackWidget() {
        super("content");
    }

    // 图片链接
    public ContentFeedbackWidget setImageUrl(String imageUrl) {
        a.put("imageUrl", imageUrl);
        return this;
    }

    // 标签
    public ContentFeedbackWidget setLabel(String label) {
        a.put("label", label);
        return this;
    }

    // 链接
    public ContentFeedbackWidget setLinkUrl(String linkUrl) {
        a.put("linkUrl", linkUrl);
        return this;
    }

    // 副标题
    public ContentFeedbackWidget setSubTitle(String subTitle) {
        a.put("subTitle", subTitle);
        return this;
    }

    // 标题
    public ContentFeedbackWidget setTitle(String title) {
        a.put("title", title);
        return this;
    }

    @Override
    public ContentFeedbackWidget addExtra(String key, String value) {
        b.put(key,value);
        return this;
    }
}
