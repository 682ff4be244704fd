package com.valmebex.roki.model.bean

/**
 * 一条语音对话记录：用户输入、助手回复及推荐菜谱，历史记录另带创建时间(毫秒)。
 */
data class SpeechMessageBean(
    var chatContent: ChatContentBean = ChatContentBean(),
    var createTime: Long? = null
) {
    data class ChatContentBean(
        var inputText: String? = null,
        var outputText: String? = null,
        var list: List<SpeechMessageRecipeBean> = emptyList()
    ) {
        data class SpeechMessageRecipeBean(
            var id: Long = 0,
            var imageUrl: String? = null,
            var title: String? = null
        )
    }
}
