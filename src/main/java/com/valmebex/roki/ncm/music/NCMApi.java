/*
 * Collects backend endpoint paths as string constants, grouped into music calls and AI assistant
 * calls. Each is an absolute path with no host, so a caller must join it to a base URL. Most sit
 * under /rest/ai/api, but the cookery report, function list and H5 resource paths use other
 * prefixes, the last one under /rest/dms.
 */
package com.valmebex.roki.ncm.music;

/**
 * NCM 音乐及 AI 业务后端 API 路径常量。
 *
 *   - AI/音乐相关走 `/rest/ai/api/...`
 *   - 烹饪行为上报：`/rest/cook/api/cookery/report`
 *   - listAiFunction 走 `/rest/ops/ai/function/listAiFunction`
 */
public final class NCMApi {

    /**
     * Private constructor: the class holds only constants and is never instantiated.
     */
    private NCMApi() {
    }

    /**
     * Path for song lyrics, a sibling of the detail and play URL paths under
     * /rest/ai/api/music/song.
     */
    public static final String AI_MUSIC_SONG_LYRIC = "/rest/ai/api/music/song/lyric";

    /** NCM 音乐 AI 搜索。 */
    public static final String AI_MUSIC_SEARCH_AI = "/rest/ai/api/music/search/ai";

    /**
     * 获取音乐播放地址（单曲）。
     */
    public static final String AI_MUSIC_SONG_PLAYURL = "/rest/ai/api/music/song/playurl";

    /**
     * 批量获取多首音乐播放地址。
     */
    public static final String AI_MUSIC_SONG_PLAYURL_BATCH = "/rest/ai/api/music/song/playurl/batch";

    /**
     * 获取单曲详情。
     */
    public static final String AI_MUSIC_SONG_DETAIL = "/rest/ai/api/music/song/detail";

    /**
     * 获取推荐歌单列表。
     */
    public static final String AI_MUSIC_RECOMMEND_PLAYLIST = "/rest/ai/api/music/recommend/playlist";

    /**
     * 获取歌单详情。
     */
    public static final String AI_MUSIC_PLAYLIST_DETAIL = "/rest/ai/api/music/playlist/detail";

    /**
     * 获取歌单歌曲列表。
     */
    public static final String AI_MUSIC_PLAYLIST_SONGS = "/rest/ai/api/music/playlist/songs";

    /**
     * 上报播放事件。
     */
    public static final String AI_MUSIC_PLAY_REPORT = "/rest/ai/api/music/play/report";

    /**
     * 查询最近播放歌曲列表。
     */
    public static final String AI_MUSIC_RECENTLY_HEARD = "/rest/ai/api/music/recently-heard";

    // ===== 精灵AI助手 相关 =====

    /**
     * AI 精灵烹饪上报。
     */
    public static final String AI_COOKERY_REPORT = "/rest/cook/api/cookery/report";

    /**
     * This constant and the next five share the /rest/ai/api/cookery/chat-session prefix and
     * differ only in the last segment: delete, file, history, page, vote and welcome.
     */
    public static final String AI_COOKERY_CHAT_DELETE =
            "/rest/ai/api/cookery/chat-session/delete";

    public static final String AI_COOKERY_CHAT_FILE =
            "/rest/ai/api/cookery/chat-session/file";

    public static final String AI_COOKERY_CHAT_HISTORY =
            "/rest/ai/api/cookery/chat-session/history";

    public static final String AI_COOKERY_CHAT_PAGE =
            "/rest/ai/api/cookery/chat-session/page";

    public static final String AI_COOKERY_CHAT_VOTE =
            "/rest/ai/api/cookery/chat-session/vote";

    public static final String AI_COOKERY_CHAT_WELCOME =
            "/rest/ai/api/cookery/chat-session/welcome";

    /**
     * Copy sits directly under /rest/ai/api/cookery, outside the chat-session group above.
     */
    public static final String AI_COOKERY_COPY =
            "/rest/ai/api/cookery/copy";

    /**
     * AI 精灵上传图片。
     */
    public static final String AI_COOKERY_IMG_UPLOAD =
            "/rest/ai/api/cookery/file/upload";

    /**
     * AI 精灵白名单校验。
     */
    public static final String AI_COOKERY_SCAN_WHITELIST =
            "/rest/ai/api/cookery/debug/whitelist/check";

    /**
     * AI 精灵 H5 资源最新版本信息。
     */
    public static final String AI_COOKERY_H5_RESOURCE =
            "/rest/dms/api/app/cookery/version/latest";

    /**
     * AI 精灵发言内容。
     */
    public static final String AI_COOKERY_POST_MOUTHPIECE =
            "/rest/ai/api/cookery/llm/post/mouthpiece";

    /**
     * 获取 AI 功能列表。
     */
    public static final String AI_FUNCTION_LIST =
            "/rest/ops/ai/function/listAiFunction";

    /**
     * AI 精灵弹窗接口。
     */
    public static final String AI_COOKERY_POPUP_LIST =
            "/rest/ai/api/cookery/popup/v1/list";

    /**
     * AI 精灵弹窗事件上报接口。
     */
    public static final String AI_COOKERY_POPUP_REPORT =
            "/rest/ai/api/cookery/popup/v1/event/report";
}
