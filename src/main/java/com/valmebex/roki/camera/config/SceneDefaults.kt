/*
 * Builds a camera session for a scene. The scene string is turned into a CameraScene, that scene's
 * built-in CameraConfig is taken, and CameraConfigMerger lays an override on top of it, either as
 * an object or as JSON. A scene value that CameraScene.from rejects returns null before any merge
 * is done. The defaults differ in facing, capture size and album limit.
 */
package com.valmebex.roki.camera.config

object SceneDefaults {

    /**
     * Each pair is width to height, and all three sizes are 4:3.
     */
    private val CAPTURE_FACE = 1280 to 960
    private val CAPTURE_STANDARD = 1920 to 1440
    private val CAPTURE_LABEL = 2560 to 1920

    /**
     * A null override is passed to the merger unchanged.
     */
    fun resolve(sceneValue: String?, override: CameraConfig?): ResolvedCameraSession? {
        val scene = CameraScene.from(sceneValue) ?: return null
        val defaults = defaults(scene)
        val finalConfig = CameraConfigMerger.merge(defaults, override)
        return ResolvedCameraSession(scene, finalConfig)
    }

    fun resolve(sceneValue: String?, overrideJson: String?): ResolvedCameraSession? {
        val scene = CameraScene.from(sceneValue) ?: return null
        val defaults = defaults(scene)
        val finalConfig = CameraConfigMerger.merge(defaults, overrideJson)
        return ResolvedCameraSession(scene, finalConfig)
    }

    /**
     * Because this when is used as an expression, each new CameraScene value needs its own branch
     * here.
     */
    fun defaults(scene: CameraScene): CameraConfig = when (scene) {
        // Only FACE and TONGUE set LightConfig. Every other scene keeps CameraConfig's default
        // light.
        CameraScene.FACE -> CameraConfig(
            ui = UiConfig("皮肤状态检测", "请平视摄像头，保证头部位于画面中央", true, "face"),
            camera = cameraWithCapture("front", CAPTURE_FACE),
            light = LightConfig(false, true),
            photo = PhotoConfig(maxCount = 1),
            album = AlbumConfig(maxCount = 1),
        )

        CameraScene.TONGUE -> CameraConfig(
            ui = UiConfig("AI舌像健康分析", "对焦舌面正中，舌头放松，保持清晰", true, "tongue"),
            camera = cameraWithCapture("front", CAPTURE_FACE),
            light = LightConfig(false, true),
            photo = PhotoConfig(maxCount = 1),
            album = AlbumConfig(maxCount = 1),
        )

        CameraScene.INGREDIENT -> CameraConfig(
            ui = UiConfig("AI识食材", "请将食材放在框内", true, "ingredient"),
            camera = cameraWithCapture("back", CAPTURE_STANDARD),
            photo = PhotoConfig(maxCount = 1),
            album = AlbumConfig(maxCount = 9),
        )

        CameraScene.CALORIE -> CameraConfig(
            ui = UiConfig("AI识热量", "请将食物置于框内，保持清晰", true, "calorie"),
            camera = cameraWithCapture("back", CAPTURE_STANDARD),
            photo = PhotoConfig(maxCount = 1),
            album = AlbumConfig(maxCount = 9),
        )

        CameraScene.LABEL -> CameraConfig(
            ui = UiConfig("AI分析配料表，吃得更安心", "请确保食品配料表清晰、平整", true, "label"),
            camera = cameraWithCapture("back", CAPTURE_LABEL),
            photo = PhotoConfig(maxCount = 1),
            album = AlbumConfig(maxCount = 9),
        )

        // DIET reuses LABEL's text and capture size and differs only in its overlay key.
        CameraScene.DIET -> CameraConfig(
            ui = UiConfig("AI分析配料表，吃得更安心", "请确保食品配料表清晰、平整", true, "foodRecognition"),
            camera = cameraWithCapture("back", CAPTURE_LABEL),
            photo = PhotoConfig(maxCount = 1),
            album = AlbumConfig(maxCount = 9),
        )

        // GENERAL is the only scene with no hint and no guide overlay.
        CameraScene.GENERAL -> CameraConfig(
            ui = UiConfig("食神AI相机", null, false, null),
            camera = cameraWithCapture("back", CAPTURE_STANDARD),
            photo = PhotoConfig(maxCount = 1),
            album = AlbumConfig(maxCount = 9),
        )
    }

    /**
     * For example, CAPTURE_LABEL gives captureWidth 2560 and captureHeight 1920.
     */
    private fun cameraWithCapture(facing: String, size: Pair<Int, Int>) =
        CameraSettings(defaultFacing = facing, captureWidth = size.first, captureHeight = size.second)
}
