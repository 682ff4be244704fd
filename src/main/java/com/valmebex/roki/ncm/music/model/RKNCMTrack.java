/*
 * Serializable track model holding song metadata, a cached play URL and many entitlement flags,
 * plus ncm_ helpers that turn those flags into display and playback decisions. visible and
 * playFlag start true, so a track built without them counts as directly playable;
 * ncm_normalizeAfterParse restores that default when raw JSON lacked those keys, and copies an
 * integer fee into songFee. The cover and subtitle helpers pick what a list row shows, and
 * ncm_unavailableToast yields a message only when playFlag is false. AiRecommendRKNCMTrack filters
 * on playable and visible rather than on playFlag.
 */
package com.valmebex.roki.ncm.music.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * qualities is typed Object, so serializing an instance also depends on whatever object the parser
 * stored there.
 */
public class RKNCMTrack implements Serializable
{

   private  String songId;
   private  String name;
   private String artists;
    private String albumName;
    private String coverUrl;
    private String albumCoverUrl;
    private long duration;
    private String alg;
    private boolean playable;
    private int fee;
    private String publishTime;
    private String sourceId;
    private String sourceType;
    private boolean visible = true;
    private boolean playFlag = true;
    private boolean vipFlag;
    private boolean vipPlayFlag;
    private boolean payPlayFlag;
    private int songFee;
    private String maxBrLevel;
    private Object qualities;
    private boolean freeTrailFlag;
    private boolean resConsumable;
    private boolean userConsumable;
    private boolean privateCloudSong;
    private boolean liked;
    private int singlePayed;
    private int albumPayed;
    private boolean dirty;
    private int displayType =1;
    /**
     * playUrl is public as well as having accessors, so it can change without passing through
     * setPlayUrl.
     */
    public String playUrl;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.albumCoverUrl = albumCoverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    /**
     * playable is a separate flag from playFlag; ncm_isDirectlyPlayable reads playFlag, while
     * AiRecommendRKNCMTrack reads playable.
     */
    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public int getFee() {
        return fee;
    }

    /**
     * fee and songFee are separate fields; ncm_isDigitalAlbum reads songFee, which
     * ncm_normalizeAfterParse fills from the raw fee value.
     */
    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    public boolean isVipPlayFlag() {
        return vipPlayFlag;
    }

    public void setVipPlayFlag(boolean vipPlayFlag) {
        this.vipPlayFlag = vipPlayFlag;
    }

    public boolean isPayPlayFlag() {
        return payPlayFlag;
    }

    public void setPayPlayFlag(boolean payPlayFlag) {
        this.payPlayFlag = payPlayFlag;
    }

    public int getSongFee() {
        return songFee;
    }

    public void setSongFee(int songFee) {
        this.songFee = songFee;
    }

    public String getMaxBrLevel() {
        return maxBrLevel;
    }

    public void setMaxBrLevel(String maxBrLevel) {
        this.maxBrLevel = maxBrLevel;
    }

    public Object getQualities() {
        return qualities;
    }

    public void setQualities(Object qualities) {
        this.qualities = qualities;
    }

    public boolean isFreeTrailFlag() {
        return freeTrailFlag;
    }

    public void setFreeTrailFlag(boolean freeTrailFlag) {
        this.freeTrailFlag = freeTrailFlag;
    }

    public boolean isResConsumable() {
        return resConsumable;
    }

    public void setResConsumable(boolean resConsumable) {
        this.resConsumable = resConsumable;
    }

    public boolean isUserConsumable() {
        return userConsumable;
    }

    public void setUserConsumable(boolean userConsumable) {
        this.userConsumable = userConsumable;
    }

    public boolean isPrivateCloudSong() {
        return privateCloudSong;
    }

    public void setPrivateCloudSong(boolean privateCloudSong) {
        this.privateCloudSong = privateCloudSong;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getSinglePayed() {
        return singlePayed;
    }

    public void setSinglePayed(int singlePayed) {
        this.singlePayed = singlePayed;
    }

    public int getAlbumPayed() {
        return albumPayed;
    }

    public void setAlbumPayed(int albumPayed) {
        this.albumPayed = albumPayed;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * True only when visible and playFlag are both true; it is the exact negation of
     * ncm_shouldDimInList, so any track is either directly playable or dimmed, never both.
     */
    public boolean ncm_isDirectlyPlayable() {
        return visible && playFlag;
    }

    public boolean ncm_shouldDimInList() {
        return !visible || !playFlag;
    }

    /**
     * Reads vipFlag alone; vipPlayFlag plays no part.
     */
    public boolean ncm_isVIPSong() {
        return vipFlag;
    }

    /**
     * Compares songFee with the literal 4, the only value treated as a digital album here.
     */
    public boolean ncm_isDigitalAlbum() {
        return songFee == 4;
    }

    /**
     * playFlag false with freeTrailFlag true gives true; playFlag true gives false whatever
     * freeTrailFlag holds.
     */
    public boolean ncm_isTrailClip() {
        return !playFlag && freeTrailFlag;
    }

    /**
     * Needs both resConsumable and userConsumable; either one false gives false.
     */
    public boolean ncm_isFullTrailConsumable() {
        return resConsumable && userConsumable;
    }

    /**
     * Only the value 1 counts in singlePayed or albumPayed; 0, 2 or a negative value gives false
     * unless the other field is 1.
     */
    public boolean ncm_isPurchased() {
        return singlePayed == 1 || albumPayed == 1;
    }

    /**
     * Returns null when playFlag is true, so callers must check for null before showing a toast.
     * With playFlag false the order of tests decides: a track with both freeTrailFlag and vipFlag
     * gets the trial message because freeTrailFlag is tested first, and one with neither gets the
     * generic no-permission message.
     */
    public String ncm_unavailableToast() {
        if (!playFlag) {
            if (freeTrailFlag) {
                return "试听片段";
            }
            if (vipFlag) {
                return "VIP专享";
            }
            return "暂无播放权限";
        }
        return null;
    }

    public String ncm_displayCoverURL() {
        // TextUtils.isEmpty treats null and an empty string alike, so an empty coverUrl also falls
        // back to albumCoverUrl, which may itself be null.
        return !TextUtils.isEmpty(coverUrl) ? coverUrl : albumCoverUrl;
    }

    /**
     * Adds the separator only when both parts are non-empty, e.g. artists "A" with album "B" gives
     * "A - B", album "B" alone gives "B", and neither gives an empty string, never null.
     */
    public String ncm_displaySubtitle() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(artists)) {
            builder.append(artists);
        }
        if (!TextUtils.isEmpty(albumName)) {
            if (builder.length() > 0) {
                builder.append(" - ");
            }
            builder.append(albumName);
        }
        return builder.toString();
    }

    /**
     * Must run after the fields are parsed from rawJSON, since it overwrites parsed state; a null
     * map leaves the track unchanged.
     */
    public void ncm_normalizeAfterParse(Map<String, Object> rawJSON) {
        if (rawJSON == null) {
            return;
        }
        // A missing key resets the flag to true, which also clears a false left from earlier use
        // of the object; a key present with false keeps what the parser set.
        if (!rawJSON.containsKey("visible")) {
            visible = true;
        }
        if (!rawJSON.containsKey("playFlag")) {
            playFlag = true;
        }
        if (rawJSON.containsKey("fee")) {
            Object value = rawJSON.get("fee");
            // Only an Integer is copied; a fee parsed as Long, Double or String, or a null value,
            // leaves songFee unchanged, and the fee field itself is never touched here.
            if (value instanceof Integer) {
                songFee = (Integer) value;
            }
        }
    }


    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getDisplayType() {
        return displayType;
    }

    @Override
    public String toString() {
        // Prints every flag and playUrl; null strings appear as null inside the quotes.
        return "RKNCMTrack{" +
                "songId='" + songId + '\'' +
                ", name='" + name + '\'' +
                ", artists='" + artists + '\'' +
                ", albumName='" + albumName + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", albumCoverUrl='" + albumCoverUrl + '\'' +
                ", duration=" + duration +
                ", alg='" + alg + '\'' +
                ", playable=" + playable +
                ", fee=" + fee +
                ", publishTime='" + publishTime + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", visible=" + visible +
                ", playFlag=" + playFlag +
                ", vipFlag=" + vipFlag +
                ", vipPlayFlag=" + vipPlayFlag +
                ", payPlayFlag=" + payPlayFlag +
                ", songFee=" + songFee +
                ", maxBrLevel='" + maxBrLevel + '\'' +
                ", qualities=" + qualities +
                ", freeTrailFlag=" + freeTrailFlag +
                ", resConsumable=" + resConsumable +
                ", userConsumable=" + userConsumable +
                ", privateCloudSong=" + privateCloudSong +
                ", liked=" + liked +
                ", singlePayed=" + singlePayed +
                ", albumPayed=" + albumPayed +
                ", dirty=" + dirty +
                ", displayType=" + displayType +
                ", playUrl='" + playUrl + '\'' +
                '}';
    }
}
