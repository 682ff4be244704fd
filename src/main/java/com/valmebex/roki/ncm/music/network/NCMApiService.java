package com.valmebex.roki.ncm.music.network;

import com.valmebex.roki.ncm.music.model.BaseResponse;
import com.valmebex.roki.ncm.music.model.PlayReportReq;
import com.valmebex.roki.ncm.music.model.PlaylistSongsResp;
import com.valmebex.roki.ncm.music.model.RKNCMPlayURL;
import com.valmebex.roki.ncm.music.model.RKNCMPlaylist;
import com.valmebex.roki.ncm.music.model.RKNCMTrack;
import com.valmebex.roki.ncm.music.model.SearchReq;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * NCM 音乐 API 接口
 */
public interface NCMApiService {

    /** 搜索 AI */
    @POST("/rest/ai/api/music/search/ai")
    Call<BaseResponse<List<RKNCMTrack>>> searchAI(@Body SearchReq req);

    /** 获取播放URL */
    @GET("/rest/ai/api/music/song/playurl")
    Call<BaseResponse<RKNCMPlayURL>> songPlayURL(@Query("songId") String songId, @Query("bitrate") int bitrate);

    /** 获取歌词 */
    @GET("/rest/ai/api/music/song/lyric")
    Call<BaseResponse<Map<String, Object>>> songLyric(@Query("songId") String songId);

    /** 获取歌曲详情 */
    @GET("/rest/ai/api/music/song/detail")
    Call<BaseResponse<RKNCMTrack>> songDetail(@Query("songId") String songId);

    /** 批量获取播放URL */
    @POST("/rest/ai/api/music/song/playurl/batch")
    Call<BaseResponse<List<RKNCMPlayURL>>> songPlayURLBatch(@Body Map<String, Object> body);

    /** 推荐歌单 */
    @GET("/rest/ai/api/music/recommend/playlist")
    Call<BaseResponse<List<RKNCMPlaylist>>> recommendPlaylists(@Query("offset") int offset);

    /** 最近在听（播放历史） */
    @GET("/rest/ai/api/music/recently-heard")
    Call<BaseResponse<List<RKNCMPlaylist>>> recentlyHeard();

    /** 歌单详情 */
    @GET("/rest/ai/api/music/playlist/detail")
    Call<BaseResponse<RKNCMPlaylist>> playlistDetail(@Query("playlistId") String playlistId);

    /** 歌单歌曲（分页） */
    @GET("/rest/ai/api/music/playlist/songs")
    Call<BaseResponse<PlaylistSongsResp>> playlistSongs(
            @Query("playlistId") String playlistId,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /** 上报播放 */
    @POST("/rest/ai/api/music/play/report")
    Call<BaseResponse<Object>> playReport(@Body PlayReportReq req);
}
