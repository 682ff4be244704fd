/*
 * Fetches recent and recommended playlists, playlist details, playlist songs and play URLs through
 * the API service, and publishes each result to its own LiveData for observers. Each public fetch
 * starts a coroutine via launch and assigns the apiData() result to one LiveData. Playlist detail,
 * playlist songs and batch play-URL requests record a generation counter before launching. They
 * drop their result if invalidateSongRequests ran in the meantime, so late responses from an
 * abandoned request never overwrite what observers currently see.
 */
package com.valmebex.roki.ncm.music.ui

import androidx.lifecycle.MutableLiveData
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.ncm.music.model.PlayURLBatchReq
import com.valmebex.roki.ncm.music.model.PlayUrlReq
import com.valmebex.roki.ncm.music.model.PlaylistPlayResp
import com.valmebex.roki.ncm.music.model.PlaylistSongsResp
import com.valmebex.roki.ncm.music.model.RKNCMPlayURL
import com.valmebex.roki.ncm.music.model.RKNCMPlaylist

class RKNCMViewModel : BaseViewModel() {

    // 最近播放
    val recentlyHeardList: MutableLiveData<PlaylistPlayResp> = MutableLiveData<PlaylistPlayResp>()

    //为你推荐的歌单
    val recommendPlayList: MutableLiveData<PlaylistPlayResp> = MutableLiveData<PlaylistPlayResp>()

    // 专辑详情图片
    val detailCover: MutableLiveData<RKNCMPlaylist> = MutableLiveData<RKNCMPlaylist>()

    // 专辑详情列表
    val playlistSongs: MutableLiveData<PlaylistSongsResp> = MutableLiveData<PlaylistSongsResp>()

    // 播放单曲连接
    val playDetailSongs: MutableLiveData<RKNCMPlayURL> = MutableLiveData<RKNCMPlayURL>()

    // 批量获取歌曲url
    val playPlayInfoDetailSongs: MutableLiveData<PlayURLBatchReq> = MutableLiveData<PlayURLBatchReq>()

    /**
     * Volatile, so each comparison made after a response arrives reads the latest written value.
     */
    @Volatile
    private var songRequestGeneration = 0

    /**
     * Bumping the counter stops delivery of guarded requests still in flight: one that captured 3
     * and returns after the counter became 4 is discarded.
     */
    fun invalidateSongRequests() {
        songRequestGeneration++
    }

    fun currentSongRequestGeneration(): Int = songRequestGeneration



    /**
     * Like recommendPlaylists and getMusicPlayUrl, this ignores the generation counter and
     * publishes whatever arrives.
     */
    fun recentlyHeard(map: Map<String, String>) {
        launch {
            val ncmRecentlyHeardList: PlaylistPlayResp? = RetrofitManager.getApiService().recentlyHeard(map).apiData()
            recentlyHeardList.value = ncmRecentlyHeardList
        }
    }
    fun recommendPlaylists(map: Map<String, String>) {
        launch {
            val ncmPlayListDaily: PlaylistPlayResp? = RetrofitManager.getApiService().recommendPlaylists(map).apiData()
            recommendPlayList.value = ncmPlayListDaily
        }

    }

    fun playlistDetail(map: Map<String, String>) {
        // Captured before launch, so an invalidation made while the call is pending is detected.
        val requestGeneration = songRequestGeneration
        launch {
            val ncmPlaylistDetail: RKNCMPlaylist? =  RetrofitManager.getApiService()
                .playlistDetail(map).apiData()
            // Stale response: skip publishing, so detailCover keeps whatever a newer request set.
            if (requestGeneration != songRequestGeneration) return@launch
            this@RKNCMViewModel.detailCover.value = ncmPlaylistDetail

        }
    }

    fun playlistSongs(map: Map<String, String>) {
        val requestGeneration = songRequestGeneration
        launch {
            val response = RetrofitManager.getApiService()
                .playlistSongs(map).apiData()
            if (requestGeneration != songRequestGeneration) return@launch
            this.playlistSongs.value = response

        }
    }


    /**
     * Not tied to the generation counter, so its result is published regardless of invalidation.
     */
    fun getMusicPlayUrl(map: Map<String, String>) {
        launch {
            playDetailSongs.value = RetrofitManager.getApiService().getMusicPlayUrl(map).apiData()
        }
    }

    fun getMusicPlayListUrl(map: PlayUrlReq) {
        val requestGeneration = songRequestGeneration
        launch {
            val response: PlayURLBatchReq? =  RetrofitManager.getApiService().getMusicPlayListUrl(map).apiData()
            if (requestGeneration != songRequestGeneration) return@launch
            playPlayInfoDetailSongs.value = response
        }
    }
}
