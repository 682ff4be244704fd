/*
 * Plain event holding a topic id and an optional evenName; the one-argument constructor leaves
 * evenName null.
 */
package com.valmebex.common.events;

public class TopicEvent {

    public String topicId;
    public String evenName;

    public TopicEvent(String topicId) {
        this.topicId = topicId;
    }

    public TopicEvent(String topicId, String evenName) {
        this.topicId = topicId;
        this.evenName = evenName;
    }

}
