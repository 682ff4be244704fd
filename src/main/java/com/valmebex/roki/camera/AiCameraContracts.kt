/*
 * Shared constants for the AI camera layer: intent extra keys, media type values, H5 callback
 * actions, tracking event codes and caller source values, plus a Gson helper for bridge responses.
 * The two sets group the source and action constants so a caller can check membership with one
 * lookup.
 */
package com.valmebex.roki.camera

import com.google.gson.Gson
import com.valmebex.roki.camera.config.CameraBridgeResponse

/**
 * AI 相机能力层跨层契约：Intent extra key、媒体类型、H5 回调 action、埋点事件码与调用方来源。
 */
object AiCameraContracts {
    /**
     * Extra keys for a camera result: the media type, captured image paths or video path and
     * duration, whether image processing is needed, the photo size limit in megabytes and whether
     * the photo is saved to the album.
     */
    const val EXTRA_MEDIA_TYPE = "extra_media_type"
    const val EXTRA_IMAGE_PATHS = "extra_image_paths"
    const val EXTRA_VIDEO_PATH = "extra_video_path"
    const val EXTRA_VIDEO_DURATION = "extra_video_duration"
    const val EXTRA_NEED_IMAGE_PROCESS = "extra_need_image_process"
    const val EXTRA_PHOTO_MAX_FILE_SIZE_MB = "extra_photo_max_file_size_mb"
    const val EXTRA_PHOTO_SAVE_TO_ALBUM = "extra_photo_save_to_album"

    /** configJson 配置 JSON。 */
    const val EXTRA_CONFIG_JSON = "extra_config_json"

    /** 耗时统计起点 elapsedRealtime()，用于跨页面耗时串联。 */
    const val EXTRA_PERF_ORIGIN_MS = "extra_perf_origin_ms"

    /** 场景 key 字符串。 */
    const val EXTRA_SCENE = "extra_scene"

    /** 调用方来源，缺省为空串。 */
    const val EXTRA_SOURCE = "extra_source"

    /**
     * String values for the media type of a result.
     */
    const val MEDIA_IMAGE = "image"
    const val MEDIA_VIDEO = "video"

    /** H5 回调 action。 */
    const val ACTION_ASK_FOOD_GOD = "ASK_FOOD_GOD"

    /** H5 回调 action。 */
    const val ACTION_DELICIOUS_RECORD = "DELICIOUS_RECORD"

    /** H5 回调 action。 */
    const val ACTION_RESTORE_RECIPE = "RESTORE_RECIPE"

    /** H5 回调 action。 */
    const val ACTION_INGREDIENT_SEARCH_RECIPE = "INGREDIENT_SEARCH_RECIPE"

    /** 智能导航项点击埋点事件码。 */
    const val EVENT_CLICK_ASK_AICOOKERY_IN_AI_CAMERA = "click_ask_aicookery_in_ai_camera"

    /** 智能导航项点击埋点事件码。 */
    const val EVENT_CLICK_RECORD_FOOD_IN_AI_CAMERA = "click_record_food_in_ai_camera"

    /** 智能导航项点击埋点事件码。 */
    const val EVENT_CLICK_RECO_IN_AI_CAMERA = "click_reco_in_ai_camera"

    /** 智能导航项点击埋点事件码。 */
    const val EVENT_CLICK_REVIVE_RECIPE_IN_AI_CAMERA = "click_revive_recipe_in_ai_camera"

    /** H5 跳转埋点事件码。 */
    const val EVENT_JUMP_TO_AICHAT_WITH_2PIC = "jump_to_aichat_with_2pic"

    /**
     * Caller source values, and all three of them together make up SMART_NAV_SOURCES.
     */
    const val SOURCE_FOOD_CHANNEL_ICON = "FOOD_CHANNEL_ICON"

    const val SOURCE_FOOD_SEARCH_ICON = "FOOD_SEARCH_ICON"

    const val SOURCE_FOOD_GOD_CHAT_CAMERA = "FOOD_GOD_CHAT_CAMERA"

    val SMART_NAV_SOURCES: Set<String> = setOf(
        SOURCE_FOOD_CHANNEL_ICON,
        SOURCE_FOOD_SEARCH_ICON,
        SOURCE_FOOD_GOD_CHAT_CAMERA,
    )

    /**
     * H5 回调中需要被端侧识别的 action 全集。
     */
    val KNOWN_ROUTE_ACTIONS: Set<String> = setOf(
        ACTION_ASK_FOOD_GOD,
        ACTION_DELICIOUS_RECORD,
        ACTION_RESTORE_RECIPE,
        ACTION_INGREDIENT_SEARCH_RECIPE,
    )
}

/**
 * Builds a new Gson on each call and serializes the whole response object using its field names.
 */
internal fun CameraBridgeResponse.toJson(): String = Gson().toJson(this)
