/*
 * Shows a full-width bottom sheet with two views: a home view that lists playlists, and a detail
 * view that lists one playlist's tracks. A chosen track queue goes to the shared
 * RKNCMPlayerManager, which plays it in an EasyFloat window tagged FLOAT_TAG. Home data arrives
 * through the RKNCMViewModel LiveData recentlyHeardList and recommendPlayList and is merged into
 * the single mixed items list: String entries are section headers, RKNCMPlaylist entries are grid
 * cells and RKNCMTrack entries are track rows. Opening a playlist sets inDetail and starts a song
 * request; playlistSongs triggers a play-URL request, and playPlayInfoDetailSongs writes the URLs
 * onto the tracks and replaces items. The acceptSongCallbacks flag and the view model's request
 * generation drop song responses that belong to an abandoned request, while an AI recommendation
 * in aiRecommendRKNCMTrack can add a custom theme and auto-start playback once per home load.
 */
package com.example.musicpopup.ui

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elsaria.utils.LogUtils
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnFloatCallbacks
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.ncm.music.model.AiRecommendRKNCMTrack
import com.valmebex.roki.ncm.music.model.PlayUrlReq
import com.valmebex.roki.ncm.music.model.PlaylistPlayResp
import com.valmebex.roki.ncm.music.model.PlaylistSongsResp
import com.valmebex.roki.ncm.music.model.RKNCMPlaylist
import com.valmebex.roki.ncm.music.model.RKNCMTrack
import com.valmebex.roki.ncm.music.player.RKNCMPlayerManager
import com.valmebex.roki.ncm.music.ui.MiniPlayerView
import com.valmebex.roki.ncm.music.ui.RKNCMViewModel
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager
import com.valmebex.roki.utils.DeviceIdUtil
import com.smallbuer.jsbridge.core.BridgeWebView
import java.util.Locale
import java.util.UUID
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Bottom sheet fragment whose content view is inflated once and kept in rootView, so a recreated
 * view reuses the same widgets, adapter and items list.
 */
class MusicBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Wait after showing the float window before layoutFloatPlayer reads its width and pins it
         * to the right edge.
         */
        private const val FLOAT_LAYOUT_DELAY_MS = 600L
        /**
         * Delay for the last relayout pass in onConfigurationChanged, after the immediate and
         * next-frame passes.
         */
        private const val CONFIG_RELAYOUT_DELAY_MS = 300L
        /**
         * Sheet height as a share of the activity height; with a 1000 px tall activity the sheet
         * becomes 850 px, while the dialog window itself spans all 1000 px.
         */
        private const val SHEET_HEIGHT_RATIO = 0.85f
        const val FRAGMENT_TAG = "fr_music_view"
        const val TAG = "MusicBottomSheetDialog"
        const val FLOAT_TAG = "music_view"

        /**
         * View types for SelectorAdapter. TYPE_PLAYLIST_CUSTOM is never returned as a view type;
         * it is stored in RKNCMPlaylist.curType to mark a locally built theme whose songs come
         * from the AI recommendation or the current track rather than a playlist request.
         */
        const val TYPE_HEADER = 0
        const val TYPE_PLAYLIST = 1
        const val TYPE_PLAYLIST_CUSTOM = 100
        const val TYPE_TRACK = 2

        fun newInstance() = MusicBottomSheetDialog()
    }


    /**
     * Set by the caller before the view is created; its type, destSongs, defaultRkList,
     * isLoadingData and themeId decide auto-play and which custom theme appears on the home list.
     */
    var aiRecommendRKNCMTrack: AiRecommendRKNCMTrack? = null

    /**
     * Handed to RKNCMPlayerManager.webView before playback, so the player's sendMusicMsg has a
     * bridge to send through.
     */
    var webView: BridgeWebView? = null

    private var initialPlaylistId: String? = null

    private var rootView: ViewGroup? = null
    private var recycler: RecyclerView? = null
    /**
     * Backing list for SelectorAdapter, which reads it directly by position, so changes here are
     * followed by notifyDataSetChanged before the adapter next binds.
     */
    private val items = mutableListOf<Any>()
    private var allPlayTv: TextView? = null
    private var allPlayIv: ImageView? = null
    private var allPlayLV: LottieAnimationView? = null
    private var trackPlayGruop: ViewGroup? = null
    private var ivTrackImage: ImageView? = null
    private var tvTrackName: TextView? = null
    private var tvBack: View? = null
    private var tvTrackCount: TextView? = null
    private var trackGroup: ViewGroup? = null
    private var ivLogo: View? = null

    private var options: RequestOptions? = null
    private var adapter: SelectorAdapter? = null
    /**
     * Created lazily with this fragment as owner, so it is not shared with the host activity and
     * lives as long as this fragment instance.
     */
    private val viewModel: RKNCMViewModel by lazy {
        ViewModelProvider(this).get(RKNCMViewModel::class.java)
    }
    /**
     * When false, the playlistSongs and playPlayInfoDetailSongs observers return at once; the home
     * view turns it off so late song responses cannot replace the playlist grid.
     */
    private var acceptSongCallbacks = false
    /**
     * Guards observer() so each observer is registered once per view; onDestroyView resets it
     * because the observers are bound to viewLifecycleOwner and end with that view.
     */
    private var observersBound = false

    /**
     * Sizing waits for the show listener, when the dialog window and its sheet container views can
     * be found and measured.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            applyBottomSheetSize()
        }
        return dialog
    }

    /**
     * Makes the window cover the whole activity area while the sheet itself is SHEET_HEIGHT_RATIO
     * of that height, expanded and with no collapsed state. It runs on show and again after
     * configuration changes, so every step only reassigns layout values and can be repeated.
     */
    private fun applyBottomSheetSize() {
        // Posted runnables from onConfigurationChanged may arrive after the fragment is removed,
        // so nothing is touched unless it is still attached.
        if (!isAdded || isDetached) return

        val dialog = dialog as? BottomSheetDialog ?: return

        val hostActivity = activity ?: return
        // 获取 BottomSheetDialog 的 Window
        val window = dialog.window ?: return

        val size = GridColumnCalculator.getActivityActualWidthAndHeight(hostActivity)
        val screenWidth = size[0]
        val screenHeight = size[1]
        // A zero or negative size would give a zero-height sheet, so the current layout is kept
        // instead.
        if (screenWidth <= 0 || screenHeight <= 0) return

        val targetHeight = (screenHeight * SHEET_HEIGHT_RATIO).toInt()

        // 设置 Window 的大小
        val params = window.attributes
        params.width = screenWidth
        params.height = screenHeight
        window.attributes = params
        window.setLayout(screenWidth, screenHeight)

        // 移除默认容器布局限制，防止覆盖高度
        listOf(
            com.hjq.shape.R.id.container,
            com.hjq.shape.R.id.coordinator,
        ).forEach { viewId ->
            dialog.findViewById<View>(viewId)?.let { v ->
                v.layoutParams = (v.layoutParams ?: return@let).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        // 设置 BottomSheetBehavior 高度
        val bottomSheet = dialog.findViewById<FrameLayout>(com.hjq.shape.R.id.design_bottom_sheet)
            ?: return
        // The sheet gets a fixed pixel height, which together with peekHeight and STATE_EXPANDED
        // opens it fully at SHEET_HEIGHT_RATIO of the activity.
        bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT  // 让宽度跟随 Window
            height = targetHeight
        }

        // With skipCollapsed set and peekHeight equal to the full sheet height, a downward drag
        // goes from expanded straight to hidden instead of stopping at a peek state.
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = targetHeight
            isDraggable = true
            isFitToContents = true
            halfExpandedRatio = SHEET_HEIGHT_RATIO
            skipCollapsed = true

        }

        // Reasserts that the content root fills the resized sheet and asks for a new layout pass
        // so the grid is measured at the new size.
        rootView?.let { root ->
            root.layoutParams?.let { lp ->
                root.layoutParams = lp.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            root.requestLayout()
        }

        window.decorView.requestLayout()

        LogUtils.d("MusicBottomSheetDialog", "applyBottomSheetSize width=$screenWidth height=$targetHeight")
    }

    /**
     * Rebuilds the grid for the current width; the column count from GridColumnCalculator feeds
     * both the GridLayoutManager and PlaylistSpanSizeLookup, so the two are always created
     * together. Runs at init and after configuration changes.
     */
    private fun applyPlaylistGridLayout() {
        val recycler = recycler ?: return
        val adapter = adapter ?: return
        val ctx = activity ?: return
        val spanCount = GridColumnCalculator.calculateColumnCount(ctx, 140, 3)
        recycler.layoutManager = GridLayoutManager(ctx, spanCount).apply {
            spanSizeLookup = PlaylistSpanSizeLookup(adapter, spanCount)
        }
        recycler.isNestedScrollingEnabled = false
        // The adapter is attached only if it is not already set; the new layout manager still
        // needs notifyDataSetChanged so every row is rebound with the new spans.
        if (recycler.adapter !== adapter) {
            recycler.adapter = adapter
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Calls invalidateSongRequests, then records whether song responses should be handled at all.
     * The song observers read currentSongRequestGeneration on entry and drop their work if it
     * changed before they finish.
     */
    private fun beginSongRequest(acceptCallbacks: Boolean = true) {
        viewModel.invalidateSongRequests()
        acceptSongCallbacks = acceptCallbacks
    }

    /**
     * Opens a custom theme in detail mode without a song list request: the AI destSongs are posted
     * straight into playlistSongs, whose observer then asks for play URLs. With no AI songs the
     * posted response is empty, and the observer returns early, leaving an empty detail list.
     */
    private fun loadDefaultMusic(item: RKNCMPlaylist) {
        inDetail = true
        items.clear()
        adapter?.notifyDataSetChanged()
        beginSongRequest()
        // detailCover is set first so its observer draws the detail header before the songs
        // arrive.
        viewModel.detailCover.value = item

        val playlistSongsResp = PlaylistSongsResp()
        playlistSongsResp.total = aiRecommendRKNCMTrack?.destSongs?.size ?: 0
        playlistSongsResp.more = false
        playlistSongsResp.songs = aiRecommendRKNCMTrack?.destSongs?.toMutableList() ?: mutableListOf()
        viewModel.playlistSongs.value = playlistSongsResp
    }

    /**
     * With playable AI songs, builds a custom theme from them, shows it as the detail cover and
     * feeds the songs through playlistSongs. A playMusic request without songs falls back to the
     * first recently heard playlist and loads its tracks. Neither branch sets inDetail, so from
     * the home view the URL response only reaches tryAutoPlay.
     */
    fun loadAiRecommendMusic() {
        val isAiPlayMusic = aiRecommendRKNCMTrack?.type == "playMusic"
        when {
            aiRecommendRKNCMTrack?.hasPlayableMusic() == true -> {
                val destSongs = aiRecommendRKNCMTrack?.destSongs
                if (destSongs.isNullOrEmpty()) return

                // The custom theme takes the first song's cover and uses that song's songId as its
                // playlistId, so that id is what playThemeId is later compared with; three songs
                // give trackCount 3.
                val currentPlayTheme = RKNCMPlaylist().apply {
                    val ncmTrack = destSongs.first()
                    name = "\u63a8\u8350\u6b4c\u66f2"
                    curType = TYPE_PLAYLIST_CUSTOM
                    trackCount = destSongs.size.toLong()
                    coverUrl = ncmTrack.coverUrl
                    playlistId = ncmTrack.songId
                }

                // 只有确认是 AI 播放场景，才允许覆盖当前主题。
                if (isAiPlayMusic && RKNCMPlayerManager.shared().isPlaying) {
                    RKNCMPlayerManager.shared().stop()
                    RKNCMPlayerManager.shared().playThemeId = currentPlayTheme.playlistId
                    RKNCMPlayerManager.shared().playThemeBean = currentPlayTheme
                }

                beginSongRequest()
                viewModel.detailCover.value = currentPlayTheme
                viewModel.playlistSongs.value = PlaylistSongsResp().apply {
                    total = destSongs.size
                    more = false
                    songs = destSongs.toMutableList()
                }
            }
            isAiPlayMusic -> {
                // Returns without loading when the recently heard list has not arrived yet or is
                // empty.
                val playTheme = viewModel.recentlyHeardList.value?.list?.firstOrNull() ?: return
                if (RKNCMPlayerManager.shared().isPlaying) {
                    RKNCMPlayerManager.shared().stop()
                    RKNCMPlayerManager.shared().playThemeId = playTheme.playlistId
                    RKNCMPlayerManager.shared().playThemeBean = playTheme
                }
                viewModel.detailCover.value = playTheme
                loadThemeMusicList(playTheme.playlistId)
            }
        }
    }

    /**
     * Binds the header and list views from the inflated root and wires the back, play-all and
     * close buttons; runs once per root because onCreateView reuses rootView.
     */
    fun initView(rootView: ViewGroup) {
        // Shared Glide options for covers: centre crop, rounded corners of dp_8, and the default
        // icon as both placeholder and error image.
        options = RequestOptions()
            .centerCrop()
            .transform(RoundedCorners(requireContext().resources.getDimension(R.dimen.dp_8).toInt()))
            .placeholder(R.mipmap.music_defualt_icon)
            .error(R.mipmap.music_defualt_icon)
            .priority(Priority.NORMAL)
        recycler = rootView.findViewById(R.id.recycler)
        recycler?.apply {
            // 让 BottomSheet 来承载滚动
            isNestedScrollingEnabled = true

        }
        trackGroup = rootView.findViewById(R.id.cl_track_info)
        trackPlayGruop = rootView.findViewById(R.id.track_play_all)
        allPlayTv = rootView.findViewById(R.id.tv_all_play)
        allPlayIv = rootView.findViewById(R.id.iv_all_play)
        allPlayLV = rootView.findViewById(R.id.lv_all_play)
        ivTrackImage = rootView.findViewById(R.id.iv_track_image)
        tvTrackName = rootView.findViewById<TextView>(R.id.tv_track_name)
        tvTrackCount = rootView.findViewById<TextView>(R.id.tv_track_song_count)
        tvBack = rootView.findViewById<View>(R.id.tv_back)
        ivLogo = rootView.findViewById<View>(R.id.iv_logo)
        // Going back starts a new generation with callbacks off, so a detail response still in
        // flight cannot repopulate the list after the home list is rebuilt.
        tvBack?.setOnClickListener {
                inDetail = false
                beginSongRequest(false)
                tvBack?.visibility = View.INVISIBLE
                ivLogo?.visibility = View.VISIBLE
                trackGroup?.visibility = View.GONE
            // 返回首页时不重新请求接口，直接复用内存中的数据重组列表
            rebuildHomeListFromCache()
        }
        // Play-all queues every track now in items, in list order, and starts at index 0; a list
        // with no tracks does nothing. Once the float window is ready the header is redrawn, so
        // the play-all area shows the playing state for the new playThemeId.
        trackPlayGruop!!.setOnClickListener {
            if (items.isNotEmpty()) {
                playSongs.clear()
                items.forEach {
                    if (it is RKNCMTrack) {
                        playSongs.add(it)
                    }
                }
                if (playSongs.isEmpty()) return@setOnClickListener
                showEasyFloatRecipe(0) {
                    updateTrackInfo(viewModel.detailCover.value)
                }
            }

        }
        // 关闭按钮
        rootView.findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The adapter must exist before applyPlaylistGridLayout, which returns early without one.
        adapter = SelectorAdapter()
        applyPlaylistGridLayout()

        // BridgeWebView
        webView?.let { RKNCMPlayerManager.webView = it }
    }

    /**
     * 点返回按键，还原未点击某个 item 之前的列表
     * 复用 ViewModel 中已有的 recentlyHeardList 和 recommendPlayList，不重新请求接口
     */
    private fun rebuildHomeListFromCache() {
        // The AI and playing themes go first, so the recently heard header is added below only
        // when they did not already add one.
        items.clear()
        adapter?.notifyDataSetChanged()

        // 1. 恢复 AI 推荐与正在播放的主题
        dealAiRecommendThemeAndPlayingTheme()

        // 2. 恢复最近常听
        val cachedRecentlyHeard = viewModel.recentlyHeardList.value
        cachedRecentlyHeard?.list?.let {
            if (it.isNotEmpty()) {
                if (items.isEmpty()) {
                    items.add("\u6700\u8fd1\u5e38\u542c")
                }
                items.addAll(it)
                adapter?.notifyDataSetChanged()
            }
        }

        // 3. 恢复推荐歌单
        val cachedRecommend = viewModel.recommendPlayList.value
        // The recommended header is always appended when playlists exist, since items was just
        // cleared and the steps above never add it.
        cachedRecommend?.list?.let {
            if (it.isNotEmpty()) {
                items.add("\u63a8\u8350\u6b4c\u5355")
                items.addAll(it)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Adds up to two custom entries under the recently heard header: the AI default playlist, and
     * the playing theme if it is a different playlist. Each is skipped when a playlist with the
     * same id is already in recentlyHeardList or recommendPlayList, so it is not listed twice.
     * Callers clear items first.
     */
    private fun dealAiRecommendThemeAndPlayingTheme() {

        // Records the AI playlist id so the playing-theme step below does not add the same
        // playlist a second time.
        var aiRecommendThemeId = ""
        aiRecommendRKNCMTrack?.defaultRkList?.let { aiRecommendList ->

            aiRecommendThemeId = aiRecommendList.playlistId ?: ""
            // 已经在最近常听或推荐歌单里，则不再添加
            val inRecently =
                viewModel.recentlyHeardList.value?.list?.find { it.playlistId == aiRecommendList.playlistId }
            // A match from either list. Null means the theme is in neither.
            val inEitherList =
                if (inRecently != null) inRecently else viewModel.recommendPlayList.value?.list?.find { it.playlistId == aiRecommendList.playlistId }

            if (inEitherList == null) {
                items.add("\u6700\u8fd1\u5e38\u542c")
                items.add(aiRecommendList)
            }
        }

        // The playing theme is looked up in the cached lists by the player's playThemeId, and only
        // added while the player is playing.
        val playingTheme = RKNCMPlayerManager.shared().playThemeBean
        if (RKNCMPlayerManager.shared()
                .isPlaying && playingTheme != null && aiRecommendThemeId != playingTheme.playlistId
        ) { // 当前有自定义播放列表
            val inRecently =
                viewModel.recentlyHeardList.value?.list?.find { it.playlistId == RKNCMPlayerManager.shared().playThemeId }
            val inEitherList =
                if (inRecently != null) inRecently else viewModel.recommendPlayList.value?.list?.find { it.playlistId == RKNCMPlayerManager.shared().playThemeId }

            if (inEitherList == null) {  // 加入到最近常听
                if (items.isEmpty()) {
                    items.add("\u6700\u8fd1\u5e38\u542c")
                }

                items.add(playingTheme)
            }
        }
    }

    /**
     * Registers the LiveData observers. The two home lists are counted in hasReusltCout so
     * dealThemeList runs after both have answered; later recommend responses only swap the
     * playlists after the existing recommended header; the two song observers form the pipeline
     * from song list to play URLs.
     */
    private fun observer() {
        if (observersBound) return
        observersBound = true
        // Home observers ignore responses while a detail view is open, so they cannot overwrite
        // its track list.
        viewModel.recentlyHeardList.observe(viewLifecycleOwner) {
            if (inDetail) return@observe
            //  hasReusltCout 只是个标记，不适合用来严格判定两个联立请求的完成，如果网络慢可能出问题
            if (++hasReusltCout >= 2) dealThemeList()
        }

        viewModel.recommendPlayList.observe(viewLifecycleOwner) { resp ->
            if (inDetail) return@observe
            hasReusltCout++
            val i = items.indexOf("\u63a8\u8350\u6b4c\u5355")
            // When the recommended header is already present, everything up to and including it is
            // kept and only the playlists after it are replaced. Example: [recent header, A, B,
            // recommended header, C, D] with response [E] becomes [recent header, A, B,
            // recommended header, E].
            if (i >= 0) {
                // 已有推荐歌单标题时，只替换标题后的歌单
                val list = resp?.list ?: return@observe
                list.onEach {
                    it.displayType = TYPE_PLAYLIST
                }
                items.subList(0, i + 1).toMutableList().apply {
                    addAll(list)
                }.also {
                    items.clear()
                    items.addAll(it)
                }
                adapter?.notifyDataSetChanged()
            } else {
                if (hasReusltCout >= 2) dealThemeList()
            }
        }

        viewModel.detailCover.observe(viewLifecycleOwner) {
            updateTrackInfo(it)
        }

        // Writes play URLs onto the tracks of the current playlistSongs value by songId, marks
        // tracks with an empty URL invisible, and drops them when filterNotPlayMusic is set. The
        // generation is read on entry and checked again before items changes, so a request started
        // meanwhile wins.
        viewModel.playPlayInfoDetailSongs.observe(viewLifecycleOwner) { playPlayInfo ->
            if (!acceptSongCallbacks) return@observe
            val expectedGeneration = viewModel.currentSongRequestGeneration()
            val urls = playPlayInfo.urls
            if (urls.isNullOrEmpty()) return@observe

            viewModel.playlistSongs.value?.songs?.let { destList ->
                for (track in destList) {
                    val url = urls.find { it.songId == track.songId }
                    if (url != null) {
                        // Tracks with no matching entry in urls keep their previous isVisible,
                        // playUrl and sourceId.
                        track.isVisible = !url.url.isNullOrEmpty()
                        track.playUrl = url.url
                        track.sourceId = url.sourceId
                    }
                }

                destList.forEach {
                    it?.displayType = TYPE_TRACK
                }
                val filteredList = if (filterNotPlayMusic) {
                    destList.filter { it.isVisible }
                } else {
                    destList
                }

                if (expectedGeneration != viewModel.currentSongRequestGeneration()) {
                    return@observe
                }

                // 详情页时先刷新列表，再尝试自动播放
                if (inDetail) {
                    items.clear()
                    items.addAll(filteredList)
                    adapter?.notifyDataSetChanged()
                    updateTrackInfo(viewModel.detailCover.value)
                    // Outside detail the list is left alone and only auto-play is tried, as for
                    // songs loaded by loadAiRecommendMusic from the home view.
                    tryAutoPlay(filteredList)
                } else {
                    tryAutoPlay(filteredList)
                }
            }
        }

        // First step of the song pipeline: collects the song ids and asks for their play URLs,
        // whose response arrives in the playPlayInfoDetailSongs observer.
        viewModel.playlistSongs.observe(viewLifecycleOwner) {
            if (!acceptSongCallbacks) return@observe
            val expectedGeneration = viewModel.currentSongRequestGeneration()
            val destList = it?.songs
            if (destList.isNullOrEmpty()) return@observe
            val ids = destList.map { track -> track.songId }
            val playUrlReq = PlayUrlReq().apply {
                deviceId = DeviceIdUtil.getDeviceId()
                appVersion = AppUtils.getAppVersionName()
                netStatus = "WIFI"
                songIds = ids
            }
            if (expectedGeneration != viewModel.currentSongRequestGeneration()) {
                return@observe
            }
            viewModel.getMusicPlayListUrl(playUrlReq)
        }
    }

    /**
     * Starts playback at index 0 at most once per home load: it needs an AI request of type
     * playMusic, isPlayAl still false and an idle player, and then sets isPlayAl.
     */
    private fun tryAutoPlay(destList: List<RKNCMTrack>) {
        // 不是 AI 触发的播放，直接返回，不改动其他列表
        if (aiRecommendRKNCMTrack?.type != "playMusic") return
        if (isPlayAl) return
        if (RKNCMPlayerManager.shared().isPlaying) return

        val tracks = destList.filterIsInstance<RKNCMTrack>()
        if (tracks.isEmpty()) return
        isPlayAl = true
        // 填充播放队列并唤起悬浮播放器
        playSongs.clear()
        playSongs.addAll(tracks)

        showEasyFloatRecipe(0)
        if(inDetail) updateTrackInfo(viewModel.detailCover.value)
    }

    /**
     * Rebuilds the home list from scratch in this order: AI and playing themes, recently heard
     * playlists, then the recommended header and playlists, setting each playlist's displayType on
     * the way. When the AI data is flagged as loading, it first starts loadAiRecommendMusic, whose
     * song request runs while the home list is shown.
     */
    private fun dealThemeList() {
        if(inDetail) return
        if (aiRecommendRKNCMTrack?.isLoadingData == true) {
            // AI 推荐数据加载中时，先加载推荐歌曲
            loadAiRecommendMusic()
        }
        items.clear()
        // 机器人新唤起的主题，使用新的主题数据
        dealAiRecommendThemeAndPlayingTheme()
        viewModel.recentlyHeardList.value?.list?.let {
            if (it.isNotEmpty()) {
                if (items.isEmpty()) {
                    items.add("\u6700\u8fd1\u5e38\u542c")
                }
                it.onEach { playlist ->
                    playlist.displayType = TYPE_PLAYLIST
                }
                items.addAll(it)
            }
            adapter?.notifyDataSetChanged()
        }

        // 再添加 recommendPlayList
        viewModel.recommendPlayList.value?.list?.let {
            if (it.isNotEmpty()) {
                // If a recommended header is already present, the list is cut back to end at it
                // before the playlists are appended.
                val i = items.indexOf("\u63a8\u8350\u6b4c\u5355")
                if (i > 0) {
                    items.subList(0, i + 1).toMutableList().also { head ->
                        items.clear()
                        items.addAll(head)
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    items.add("\u63a8\u8350\u6b4c\u5355")
                }
                it.onEach { playlist ->
                    playlist.displayType = TYPE_PLAYLIST
                }
                items.addAll(it)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private var hasQueryDetail = false
    /**
     * Also read by updateTrackInfo to choose between the home and detail header, and by
     * dealThemeList and the home observers to stay out of a detail view.
     */
    private var inDetail = false // 只有 viewModel.playlistSongs.observe 有响应，inDetail==true 过来的是详情数据
    /**
     * Resets the home state (isPlayAl, response counter, items, song callbacks off) and requests
     * both home lists. Each request gets its own parameter map, and only the recommend map gets
     * offset 0.
     */
    private fun loadHome() {
        inDetail = false
        isPlayAl = false
        hasReusltCout = 0
        items.clear()
        adapter?.notifyDataSetChanged()
        beginSongRequest(false)
        val map = getQueryParam()
        viewModel.recentlyHeard(getQueryParam())

        map["offset"] = "0"
        viewModel.recommendPlaylists(map)
    }

    /**
     * Builds the common device parameters; a new map is returned on each call, so callers can add
     * keys without affecting each other.
     */
    private fun getQueryParam(): MutableMap<String, String>{
        val map = mutableMapOf<String, String>()
        map["deviceId"] = DeviceIdUtil.getDeviceId()
        map["appVersion"] = AppUtils.getAppVersionName()
        map["netStatus"] = "WIFI"
        return map
    }

    /**
     * Home list responses received since loadHome set it to zero; the observers call dealThemeList
     * once it reaches 2.
     */
    private var hasReusltCout = 0
    /**
     * Requests the recommended playlists again from offset 0; on the home view its response goes
     * through the header-present branch of the recommendPlayList observer.
     */
    private fun reLoadRcommend() {
        val map = mutableMapOf<String, String>()
        map["deviceId"] = DeviceIdUtil.getDeviceId()
        map["appVersion"] = AppUtils.getAppVersionName()
        map["netStatus"] = "WIFI"
        map["offset"] = "0"
        viewModel.recommendPlaylists(map)
    }

    /**
     * Opens a normal playlist: requests its detail, then its first page of at most 50 songs from
     * offset 0, by adding the paging keys to the same map after the detail call.
     */
    private fun loadPlaylistDetail(playlistId: String) {
        inDetail = true
        items.clear()
        adapter?.notifyDataSetChanged()
        beginSongRequest()
        val map = mutableMapOf<String, String>()
        map["deviceId"] = DeviceIdUtil.getDeviceId()
        map["appVersion"] = AppUtils.getAppVersionName()
        map["netStatus"] = "G5"
        map["playlistId"] = playlistId
        viewModel.playlistDetail(map)
        // 拉歌曲
        map["limit"] = "50"
        map["offset"] = "0"
        map["qualityFlag"] = "true"
        viewModel.playlistSongs(map)
    }

    /**
     * Loads up to 50 songs of a playlist without changing inDetail or items, for the AI fallback
     * that may auto-play from the home view.
     */
    private fun loadThemeMusicList(playlistId: String) {
        beginSongRequest()
        val map = mutableMapOf<String, String>()
        map["deviceId"] = DeviceIdUtil.getDeviceId()
        map["appVersion"] = AppUtils.getAppVersionName()
        map["netStatus"] = "G5"
        map["playlistId"] = playlistId
        map["limit"] = "50"
        map["offset"] = "0"
        map["qualityFlag"] = "true"
        viewModel.playlistSongs(map)
    }

    // 本地广播通知  -------------------------------------------------
    private var playerReceiver: BroadcastReceiver? = null

    /**
     * Listens on the local broadcast bus; only ncm_player_changed is acted on, refreshing custom
     * theme names and covers and rebinding all rows so the play indicators follow the current
     * song.
     */
    fun bindPlayerNotifications() {
        playerReceiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, i: Intent) {
                when (i.action) {
                    "ncm_player_changed" -> {
                        // 播放歌曲变化时，同步自定义播放主题的名称和封面
                        changeCusPlayTheme()
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction("ncm_player_changed")
            addAction("ncm_player_progress")
            addAction("ncm_player_failed")
        }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(playerReceiver!!, filter)
    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    fun unbindPlayerNotifications() {
        playerReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        playerReceiver = null
    }

    /**
     * Keeps custom themes in step with the current track. In detail it updates only the cover of a
     * custom detailCover and redraws the header. On the home list it rewrites the name and cover
     * of each custom playlist entry and leaves the redraw to the caller.
     */
    private fun changeCusPlayTheme() {
        if(inDetail){
            val value = viewModel.detailCover.value
            if(value != null && value.curType == TYPE_PLAYLIST_CUSTOM){
                val playTheme = getPlayTheme()
                playTheme?.list?.let {
                    if(it.isNotEmpty()){
                        value.coverUrl = it[0].coverUrl
                        updateTrackInfo(value)
                    }
                }
            }
        }else{
            items.forEach {
                if(it is RKNCMPlaylist){
                    if(it.curType == TYPE_PLAYLIST_CUSTOM){
                        val playTheme = getPlayTheme()
                        playTheme?.list?.let { list ->
                            if(list.isNotEmpty()){
                                it.name = list[0].name
                                it.coverUrl = list[0].coverUrl
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The receiver is tied to attach and detach rather than to the view, so broadcasts can also
     * arrive while no view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        bindPlayerNotifications()
    }

    override fun onDetach() {
        super.onDetach()
        unbindPlayerNotifications()
    }


    /**
     * When true, tracks whose play URL came back empty are left out of the detail list.
     */
    private var filterNotPlayMusic = true
    /**
     * Queue handed to RKNCMPlayerManager; it is rebuilt from the track entries of items before
     * each play.
     */
    private var playSongs = mutableListOf<RKNCMTrack>()
    /**
     * Waits for the float window to be ready; it is cleared before it runs, so it fires at most
     * once per request.
     */
    private var pendingFloatReady: (() -> Unit)? = null
    /**
     * 设置悬浮播放的播放列表
     * @param index 初始播放position
     * @param onReady 悬浮窗就绪后的回调
     */
    fun showEasyFloatRecipe(index: Int, onReady: (() -> Unit)? = null) {
        // If the float window already exists, only the queue is replaced through changeMusic and
        // onReady runs at once. Otherwise the queue goes to the player, the window is created,
        // onReady runs from the show callback, and the window is pinned right after
        // FLOAT_LAYOUT_DELAY_MS.
        if (isHidden || isDetached) return
        pendingFloatReady = onReady

        val floatView = EasyFloat.getFloatView(FLOAT_TAG)
        if (floatView !== null) {
            changeMusic(index)
            LogUtils.d("mmmm", "floatView   ..." + floatView.javaClass.name)
            invokePendingFloatReady()
            return
        }


        // Example: with 3 queued songs only indices 0 to 2 go on; index 3 returns without playing
        // and drops onReady.
        val songs = playSongs.filterNotNull()
        if (songs.isEmpty() || index !in songs.indices) {
            pendingFloatReady = null
            return
        }
        val destSongId = songs[index].songId

        // 映射到 RKNCMPlayerManager
        webView?.let { RKNCMPlayerManager.webView = it }

        // The theme is set from detailCover before the queue, so play indicators compare against
        // the shown playlist; with no detailCover the previous theme stays.
        viewModel.detailCover.value?.let {
            RKNCMPlayerManager.shared().playThemeId = it.playlistId
            RKNCMPlayerManager.shared().playThemeBean = it
        }
        RKNCMPlayerManager.shared().playSongId = destSongId
        RKNCMPlayerManager.shared().replaceQueue(songs, index)


        // The float layout gets a blurred background through Glide and a root width capped by
        // MiniPlayerView.getPlayerViewMaxWidth.
        EasyFloat.with(requireContext())
            .setTag(FLOAT_TAG)
            .setLayout(R.layout.ncm_music_play)
            { pfView ->
                Glide.with(requireContext()).load(R.drawable.bg_mini_player).apply(
                    RequestOptions.bitmapTransform(
                        BlurTransformation(200,2)
                    )
                ).into(pfView.findViewById<ImageView>(R.id.blurBg))
                LogUtils.d("mmmm", "show setLayout   ")
                pfView.findViewById<View>(R.id.ncm_root).apply {
                    this.layoutParams = layoutParams.also {
                        GridColumnCalculator.getActivityActualWidth(ActivityManager.getInstance().topActivity)
                        it.width = MiniPlayerView.getPlayerViewMaxWidth(requireContext())
                    }
                }
            }
            .setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
            .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
            .setSidePattern(SidePattern.RIGHT)
            .apply { floatCallbacks?.let { registerCallbacks(it) } }
            .show()
        // Pinned after a delay, since the window's measured width is needed for its x position.
        rootView?.postDelayed({
            if (!isHidden && !isDetached) {
                layoutFloatPlayer()
            }
        }, FLOAT_LAYOUT_DELAY_MS)

        // Sends the play message through the bridge and rebinds rows so the play indicators show
        // the new song.
        RKNCMPlayerManager.sendMusicMsg(RKNCMPlayerManager.webView, "true", "true")
        adapter?.notifyDataSetChanged()
    }

    private fun invokePendingFloatReady() {
        val callback = pendingFloatReady
        pendingFloatReady = null
        callback?.invoke()
    }

    /**
     * Keeps the float window flush with the right edge of the top activity: on every drag event
     * and at drag end, x is reset to the activity width minus the view width. Example: width 1920
     * and view width 400 give x = 1520.
     */
    private var floatCallbacks:OnFloatCallbacks? = object :OnFloatCallbacks{
        override fun touchEvent(view: View, event: MotionEvent) {
        }

        override fun drag(view: View, event: MotionEvent) {
            var pfView = view
            var lp = pfView.layoutParams as WindowManager.LayoutParams
            lp.x = GridColumnCalculator.getActivityActualWidth(ActivityManager.getInstance().topActivity) - pfView.width
            pfView.layoutParams = lp
            LogUtils.d("mmmm", "drag init   ...pfView.width ${pfView.width} x ${lp.x}")
        }

        override fun dragEnd(view: View) {
            var pfView = view
            var lp = pfView.layoutParams as WindowManager.LayoutParams
            lp.x = GridColumnCalculator.getActivityActualWidth(ActivityManager.getInstance().topActivity) - pfView.width
            pfView.layoutParams = lp
            LogUtils.d("mmmm", "dragEnd init   ...pfView.width ${pfView.width} x ${lp.x}")
        }

        override fun createdResult(isCreated: Boolean, msg: String?, view: View?) {
        }

        // Releases pendingFloatReady for the path in showEasyFloatRecipe that creates a new
        // window.
        override fun show(view: View) {
            LogUtils.d("mmmm", "show init   ")
            invokePendingFloatReady()
        }

        override fun hide(view: View) {
        }

        override fun dismiss() {
        }

    }

    /**
     * Adds the mini player mask, then moves the float window to the right edge and pushes the new
     * params to the WindowManager; an exception from updateViewLayout is only logged.
     */
    private fun layoutFloatPlayer() {

        addFloatMask()
        val floatView = EasyFloat.getFloatView(FLOAT_TAG) ?: return
        val activity = ActivityManager.getInstance().topActivity ?: return
        var lp = floatView.layoutParams as? WindowManager.LayoutParams ?: return
        lp.x = GridColumnCalculator.getActivityActualWidth(activity) - floatView.width
        floatView.layoutParams = lp
        LogUtils.d("mmmm", "pfView init   ...pfView.width ${floatView.width} x ${lp.x}")

        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return
        try {
            windowManager.updateViewLayout(floatView, floatView.layoutParams)

        } catch (e: Exception) {
            LogUtils.d(TAG, "layoutFloatPlayer ${e.message}")
        }
    }

    /**
     * 当多层不是 windowLayout 的 parent View 时，需要递归寻找到 windowLayout 的 parent View
     */
    fun getPfView(view: View): View {
        // Each step casts the parent to View, so the given view must sit inside a window root with
        // WindowManager.LayoutParams.
        val isWinLayout = view.layoutParams is WindowManager.LayoutParams
        return if (!isWinLayout) {
            getPfView(view.parent as View)
        } else {
            view
        }
    }

    /**
     * 切歌
     */
    fun changeMusic(index: Int) {
        // Replaces the player's queue with playSongs from index without recreating the float
        // window. The end of the current track is reported first, then the theme and song ids are
        // set and the header is redrawn. An index outside the queue does nothing.
        val songs = playSongs.filterNotNull()
        if (songs.isEmpty() || index !in songs.indices) {
            return
        }
        val destSongId = songs[index].songId

        // 映射到 RKNCMPlayerManager
        webView?.let { RKNCMPlayerManager.webView = it }

        RKNCMPlayerManager.shared().reportEnd(RKNCMPlayerManager.shared().currentTrack)
        viewModel.detailCover.value?.let {
            RKNCMPlayerManager.shared().playThemeId = it.playlistId
            RKNCMPlayerManager.shared().playThemeBean = it
        }
        RKNCMPlayerManager.shared().playSongId = destSongId
        RKNCMPlayerManager.shared().replaceQueue(songs, index)

        updateTrackInfo(viewModel.detailCover.value)
    }

    /**
     * Draws the header for the current mode. Home shows the logo and hides the track info. Detail
     * shows the back button only when some home data is cached to return to, and fills the name,
     * count and cover from info. The play-all area switches to the playing state when info's
     * playlistId equals the player's playThemeId.
     */
    private fun updateTrackInfo(info: RKNCMPlaylist?) {
        // Returns before initView has bound the header views.
        if (tvBack == null || ivLogo == null || trackGroup == null) return
        // 不在详情页时，显示首页头部
        if (!inDetail) {
            tvBack?.visibility = View.INVISIBLE
            ivLogo?.visibility = View.VISIBLE
            trackGroup?.visibility = View.GONE
            return
        }
        run {
            if ((viewModel.recommendPlayList.value?.list?.size ?: 0) > 0 ||
                (viewModel.recentlyHeardList.value?.list?.size ?: 0) > 0) {
                tvBack?.visibility = View.VISIBLE
                ivLogo?.visibility = View.INVISIBLE
            } else {
                tvBack?.visibility = View.INVISIBLE
                ivLogo?.visibility = View.VISIBLE
            }
        }
        if(info != null){
            trackGroup?.visibility = View.VISIBLE
            tvTrackName?.text = info.name
            tvTrackCount?.text = "${info.trackCount}\u9996"

            // requireContext throws once the fragment is detached, and this runs from observers
            // and broadcasts, so isAdded is checked first.
            if (ivTrackImage != null && options != null && isAdded) {
                Glide
                    .with(requireContext())
                    .load(info.coverUrl)
                    .apply(options!!)
                    .into(ivTrackImage!!)
            }

            if(info.playlistId == RKNCMPlayerManager.shared().playThemeId){
                allPlayIv?.visibility = View.GONE
                allPlayTv?.text = "\u64ad\u653e\u4e2d"
                allPlayLV?.visibility = View.VISIBLE
                allPlayLV?.setAnimation(R.raw.ncm_play_write)
                allPlayLV?.playAnimation()
            }else{
                allPlayTv?.text = "\u5168\u90e8\u64ad\u653e"
                allPlayIv?.visibility = View.VISIBLE
                allPlayLV?.visibility = View.GONE
            }
        } else {
            trackGroup?.visibility = View.GONE
        }
    }

    /**
     * Resetting observersBound lets the next view register fresh observers for its own
     * viewLifecycleOwner.
     */
    override fun onDestroyView() {
        observersBound = false
        super.onDestroyView()
        // 退出前自动收回
        startAutoCollapsing()
    }

    /**
     * Acts only when the float window exists and its ncm_player view is a visible MiniPlayerView.
     */
    private fun addFloatMask() {
        val floatView = EasyFloat.getFloatView(FLOAT_TAG) ?: return
        floatView.findViewById<View>(R.id.ncm_player)?.let { view ->
            if (view.visibility == View.VISIBLE && view is MiniPlayerView) {
                view.addFloatMask()
            }
        }
    }

    private fun startAutoCollapsing() {
        val floatView = EasyFloat.getFloatView(FLOAT_TAG) ?: return
        floatView.findViewById<View>(R.id.ncm_player)?.let { view ->
            if (view.visibility == View.VISIBLE && view is MiniPlayerView) {
                view.autoCollapsing()
            }
        }
    }


    /**
     * The root is inflated and initialised once per fragment instance; later calls detach the kept
     * root from its old parent, because a view can have only one parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if(rootView == null){
            rootView = (inflater.inflate(R.layout.ncm_selector_activity, container, false) as ViewGroup).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                initView(this)
            }
        }else{
            (rootView?.parent as? ViewGroup)?.removeView(rootView) // 从旧的父布局中移除
        }
        return rootView!!
    }

    /**
     * Gives the AI recommendation a themeId before the home load: the first song's id when there
     * are songs, otherwise a random UUID. getPlayTheme uses it as the custom theme's playlistId.
     * Observers are added after the requests start, and LiveData delivers the latest value once
     * observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (aiRecommendRKNCMTrack?.themeId == null) {
            if (aiRecommendRKNCMTrack?.destSongs?.isNotEmpty() == true) {
                aiRecommendRKNCMTrack?.themeId = aiRecommendRKNCMTrack?.destSongs?.get(0)?.songId
            }
            if (aiRecommendRKNCMTrack?.themeId == null) {
                aiRecommendRKNCMTrack?.themeId = UUID.randomUUID().toString()
            }
        }

        loadHome()
        observer()
    }

    /**
     * Relayout runs three times: right away, after the next frame, and after
     * CONFIG_RELAYOUT_DELAY_MS, so sizes that settle later in the change are also applied.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 再按新尺寸重排
        applyBottomSheetSize()
        applyPlaylistGridLayout()
        rootView?.post { applyBottomSheetSize() }
        rootView?.postDelayed({
            if (!isAdded || isDetached) return@postDelayed
            applyBottomSheetSize()
            applyPlaylistGridLayout()
        }, CONFIG_RELAYOUT_DELAY_MS)
    }

    /**
     * Set by tryAutoPlay and cleared by loadHome, limiting auto-play to one start per home load.
     */
    private var isPlayAl = false

    /**
     * Wraps the current track as a one-entry custom theme list, using the track's name and cover
     * under the AI themeId, or a fixed id when there is no AI data. Returns null when no track is
     * current.
     */
    fun getPlayTheme():PlaylistPlayResp?{
        var destBean: RKNCMTrack? = RKNCMPlayerManager.shared().currentTrack
        if(destBean != null){
            val resp = PlaylistPlayResp()
            resp.list = mutableListOf()
            val playTheme = RKNCMPlaylist().apply {
                playlistId = aiRecommendRKNCMTrack?.themeId ?: "100020003000"
                name = destBean?.name
                coverUrl = destBean?.coverUrl
                curType = TYPE_PLAYLIST_CUSTOM
            }
            resp.list.add(playTheme)
            return resp
        }
        return null
    }


    /**
     * Reads items directly; the view type comes from the entry's class, not from its displayType.
     */
    inner class SelectorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(p: Int) = when (items[p]) {
            is String -> TYPE_HEADER
            is RKNCMPlaylist -> TYPE_PLAYLIST
            else -> TYPE_TRACK
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, vt: Int): RecyclerView.ViewHolder {
            val inf = LayoutInflater.from(parent.context)
            return when (vt) {
                TYPE_HEADER -> HeaderVH(inf.inflate(R.layout.ncm_item_header, parent, false))
                TYPE_PLAYLIST -> PlaylistVH(inf.inflate(R.layout.ncm_item_playlist, parent, false))
                else -> TrackVH(inf.inflate(R.layout.ncm_item_track, parent, false))
            }
        }

        /**
         * Click listeners are set again on each bind, so they always act on the entry now at that
         * position.
         */
        override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) {
            val o = items[p]
            when {
                h is HeaderVH -> {
                    h.tv.text = o as String
                    // Only the recommended header shows the change button, which reloads the
                    // recommended playlists.
                    h.llChange.visibility = if("\u63a8\u8350\u6b4c\u5355" == o) View.VISIBLE else View.INVISIBLE
                    h.llChange.setOnClickListener {
                        reLoadRcommend()
                    }
                }
                h is PlaylistVH && o is RKNCMPlaylist -> {
                    h.title.text = o.name
                    // 自定义列表不显示播放量
                    if(o.curType == TYPE_PLAYLIST_CUSTOM){
                        h.count.text = ""
                    }else{
                        h.count.text = getPlayCountDisplayValue(o.playCount)
                    }
                    h.itemView.setOnClickListener {
                        hasQueryDetail = false
                        // 自定义列表直接使用本地歌曲，不请求歌单详情
                        if(o.curType == TYPE_PLAYLIST_CUSTOM){
                            loadDefaultMusic(o)
                        }else{
                            loadPlaylistDetail(o.playlistId)
                        }
                    }

                    // 需同时匹配歌单 id 和播放状态
                    if(RKNCMPlayerManager.shared().playThemeId == o.playlistId && RKNCMPlayerManager.shared().isPlaying) {
                        h.playStateLottie.visibility = View.VISIBLE
                        h.playStateLottie.setAnimation(R.raw.ncm_play_write)
                        h.playStateLottie.playAnimation()
                        h.ivPlay.visibility = View.INVISIBLE
                    } else {
                        h.playStateLottie.visibility = View.INVISIBLE
                        h.playStateLottie.cancelAnimation()
                        h.ivPlay.visibility = View.VISIBLE
                    }

                    Glide.with(requireContext()).load(o.coverUrl).apply(options!!).into(h.cover)
                }
                h is TrackVH && o is RKNCMTrack -> {
                    h.title.text = o.name
                    h.subtitle.text = o.ncm_displaySubtitle()

                    Glide.with(requireContext()).load(o.coverUrl).apply(options!!).into(h.cover)

                    // A track shows the playing animation only when it is the player's current
                    // song and playback is running.
                    if(RKNCMPlayerManager.shared().playSongId == o.songId  && RKNCMPlayerManager.shared().isPlaying){
                        h.playIv.visibility = View.INVISIBLE
                        h.playStateLottie.visibility = View.VISIBLE
                        h.playStateLottie.setAnimation(R.raw.ncm_play_red)
                        h.playStateLottie.playAnimation()
                    }else{
                        h.playIv.visibility = View.VISIBLE
                        h.playStateLottie.visibility = View.INVISIBLE
                        h.playStateLottie.cancelAnimation()
                    }
                    // ncm_shouldDimInList decides the 0.4 alpha, while whether a tap plays is
                    // decided separately by ncm_isDirectlyPlayable and isVisible.
                    val shouldDim = o.ncm_shouldDimInList()
                    h.itemView.alpha = if (shouldDim) 0.4f else 1f
                    // Tapping a playable track queues all tracks in items and starts at the tapped
                    // one, found by songId. Example: tracks [a, b, c] and a tap on c start at
                    // index 2.
                    h.itemView.setOnClickListener {
                        val canPlay = o.ncm_isDirectlyPlayable()
                        if(!canPlay || !o.isVisible){
                            val s = o.ncm_unavailableToast() ?: "\u4e0d\u53ef\u64ad\u653e"
                            Toast.makeText(requireContext(), s, Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                        LogUtils.d("mmmm", "play   ...${o.songId}")
                        playSongs.clear()
                        items.forEach {
                            if (it is RKNCMTrack) {
                                playSongs.add(it)
                            }
                        }
                        val i = playSongs.indexOfFirst { track -> track.songId == o.songId }
                        if (playSongs.isNotEmpty() && i >= 0) {
                            showEasyFloatRecipe(i)
                        }
                    }

                    when {
                        !o.isVisible -> {
                            h.itemView.setBackgroundColor(Color.TRANSPARENT)
                        }

                        else -> {
                            h.itemView.setBackgroundColor(0x00FFFFFF)
                        }
                    }
                }
            }
        }

        /**
         * Counts up to 10000 are shown as they are; larger ones are divided by 10000 and given a
         * unit suffix, so 123456 becomes 12.35 followed by the suffix.
         */
        private fun getPlayCountDisplayValue(count: Long): String{
            if(count <= 10000){
                return count.toString()
            }else{
                return "${divideKeepMaxTwoDecimals(count, 10000)}\u4e07"
            }
        }

        /**
         * Formats a/b with two decimals, then strips trailing zeros and a trailing dot:
         * 150000/10000 gives 15.00 and then 15, and 125000/10000 gives 12.5. Locale.ROOT keeps the
         * dot as the decimal separator that the trimming expects.
         */
        fun divideKeepMaxTwoDecimals(a: Long, b: Long): String {
            val result = a * 1.0f / b
            return String.format(Locale.ROOT, "%.2f", result).trimEnd('0').trimEnd('.')
        }
    }
    /**
     * Playlist cells take one span, while headers and track rows take the whole row. With 4
     * columns, [header, p1, p2, p3, p4, p5] gives the header, then p1 to p4, then p5 alone.
     */
    private class PlaylistSpanSizeLookup(
        private val adapter: SelectorAdapter,
        private val spanCount: Int,
    ) :
        GridLayoutManager.SpanSizeLookup() {
        init {
            isSpanIndexCacheEnabled = true
        }
        override fun getSpanSize(p: Int) = if (adapter.getItemViewType(p) == TYPE_PLAYLIST) 1 else spanCount
    }

    class HeaderVH(
        v: View
    ) : RecyclerView.ViewHolder(v) {

        var tv: TextView = v.findViewById(R.id.tv_header)
        var llChange: ViewGroup = v.findViewById(R.id.ll_change)
    }

    class PlaylistVH(
        v: View
    ) : RecyclerView.ViewHolder(v) {

        var title: TextView = v.findViewById(R.id.tv_title)
        var cover: ImageView = v.findViewById(R.id.img_cover)
        var count: TextView = v.findViewById(R.id.tv_play_count)
        var playStateLottie: LottieAnimationView = v.findViewById(R.id.lottie_play)
        var ivPlay: ImageView = v.findViewById(R.id.iv_play)
    }

    class TrackVH(
        v: View
    ) : RecyclerView.ViewHolder(v) {
        var title: TextView = v.findViewById(R.id.tv_title)
        var subtitle: TextView = v.findViewById(R.id.tv_desc)
        var cover: ImageView = v.findViewById(R.id.img_cover)
        var playIv: ImageView = v.findViewById(R.id.iv_play)
        var playStateLottie: LottieAnimationView = v.findViewById(R.id.lottie_play)
    }

    /**
     * Applies the app's bottom sheet style to the dialog.
     */
    override fun getTheme(): Int = R.style.AppTheme_BottomSheet

}
