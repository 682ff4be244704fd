/*
 * Serializable playlist model with id, resource type, name, cover, description, creator, play and
 * track counts, subscription state and tags. Two int fields, displayType and curType, both default
 * to 1 and steer how the playlist is shown. AiRecommendRKNCMTrack.getAiRecommendTheme builds one
 * with curType 100 and trackCount set to its filtered song count. RKNCMTrack has a displayType of
 * its own with the same default.
 */
package com.valmebex.roki.ncm.music.model;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance needs every stored value to be
 * serializable; tags is declared only as List, so the concrete list passed to setTags decides
 * that.
 */
public class RKNCMPlaylist implements Serializable {

    private String playlistId;
    private String resourceType;
    private String name;
    private String coverUrl;
    private String descriptionText;
    private String creatorName;
    private long playCount;
    private long trackCount;
    private boolean subscribed;
    private List<String> tags;
    private int displayType=1;
    private int curType= 1;

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getTrackCount() {
        return trackCount;
    }

    /**
     * AiRecommendRKNCMTrack passes List.size(), an int, which widens to this long with no loss.
     */
    public void setTrackCount(long trackCount) {
        this.trackCount = trackCount;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * displayType starts at 1, so a caller that never sets it reads 1, not 0.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getCurType() {
        return curType;
    }

    /**
     * curType starts at 1; getAiRecommendTheme sets 100 on playlists built from recommended songs,
     * so readers can tell those apart from the default.
     */
    public void setCurType(int curType) {
        this.curType = curType;
    }

    @Override
    public String toString() {
        // tags prints through the list's own toString, and null string fields print as null inside
        // the quotes.
        return "RKNCMPlaylist{" +
                "playlistId='" + playlistId + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", name='" + name + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", descriptionText='" + descriptionText + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", playCount=" + playCount +
                ", trackCount=" + trackCount +
                ", subscribed=" + subscribed +
                ", tags=" + tags +
                ", displayType=" + displayType +
                ", curType=" + curType +
                '}';
    }
}
