/*
 * Lays out post text in a TextView so that a given topic string is coloured and clickable, and
 * text longer than three lines is cut to fit an appended "...全部" link. The entry point waits for
 * the view to have a width and measures the text with StaticLayout using the view's own paint.
 * When the text overflows and an "all" callback exists, getCollapsedText shortens it.
 * buildSpannableText then puts colour and click spans on the topic and the marker, and
 * LinkMovementMethod lets those spans receive taps.
 */
package com.valmebex.roki.ui.page.friend.help

import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/**
 * 带话题高亮和收起功能的文本工具
 */
object TopicTextViewHelper {

    /**
     * Line limit used both to decide collapsing and as the view's maxLines: a text measuring 4
     * lines is collapsed, while 3 lines is shown whole.
     */
    private const val MAX_LINES = 3
    /**
     * Its measured width is reserved on the third line, and buildSpannableText finds it by this
     * exact string.
     */
    private const val EXPAND_TEXT = "...全部"

    /**
     * 带话题和收起/展开功能的TextView
     *
     * @param textView 目标TextView
     * @param fullText 完整文本内容（应包含话题，格式：#85左右开门冰箱）
     * @param topic 话题内容（如：#85左右开门冰箱）
     * @param topicColor 话题文字颜色
     * @param allTextColor “全部”文本颜色
     * @param onTopicClick 话题点击回调
     * @param onAllClick “全部”点击回调
     */
    fun setTextWithTopicAndCollapse(
        textView: TextView,
        fullText: String,
        topic: String,
        topicColor: Int,
        allTextColor: Int,
        onTopicClick: ((String) -> Unit)? = null,
        onAllClick: (() -> Unit)? = null,
        onOverflowChange: ((Boolean) -> Unit)? = null // 文本是否超出行数
    ) {
        // Empty text clears the view and skips measuring and spans.
        if (fullText.isEmpty()) {
            textView.text = ""
            return
        }

        // The topic is highlighted only when it is non-empty, has a click callback and appears in
        // the full text.
        val hasTopic = topic.isNotEmpty() && onTopicClick != null && fullText.contains(topic)
        val maxWidth = textView.width

        // Width is 0 before layout, so the call re-runs with the same arguments from the view's
        // message queue.
        if (maxWidth <= 0) {
            textView.post {
                setTextWithTopicAndCollapse(
                    textView, fullText, topic,
                    topicColor, allTextColor,
                    onTopicClick, onAllClick, onOverflowChange
                )
            }
            return
        }

        // 判断是否需要收起（按文本总行数判断）
        val needCollapse = needCollapse(textView, fullText, maxWidth)
        onOverflowChange?.invoke(needCollapse)

        // Without this movement method, taps on a ClickableSpan are not dispatched.
        textView.movementMethod = LinkMovementMethod.getInstance()

        // Without onAllClick, an overflowing text falls to the else branch whole, with no marker,
        // and is clipped only by maxLines.
        if (needCollapse && onAllClick != null) {
            val displayText = getCollapsedText(textView, fullText, maxWidth)
            textView.text = buildSpannableText(
                displayText, topic,
                topicColor, allTextColor,
                hasTopic, onTopicClick, onAllClick
            )
            textView.maxLines = MAX_LINES
        } else {
            textView.text = buildSpannableText(
                fullText, topic,
                topicColor, allTextColor,
                hasTopic, onTopicClick, null
            )
            textView.maxLines = MAX_LINES
        }
    }

    /**
     * 使用默认颜色的版本
     */
    @JvmOverloads
    fun setTextWithTopicAndCollapse(
        textView: TextView,
        fullText: String,
        topic: String,
        onTopicClick: ((String) -> Unit)? = null,
        onAllClick: (() -> Unit)? = null,
        onOverflowChange: ((Boolean) -> Unit)? = null // 文本是否超出行数
    ) {
        // The topic and the marker both get the same default colour.
        setTextWithTopicAndCollapse(
            textView, fullText, topic,
            Color.parseColor("#FF2E63E7"),
            Color.parseColor("#FF2E63E7"),
            onTopicClick, onAllClick, onOverflowChange
        )
    }

    // ==================== 私有方法 ====================

    /**
     * 判断是否需要收起
     */
    private fun needCollapse(textView: TextView, text: String, maxWidth: Int): Boolean {
        val totalLines = measureLineCount(textView, text, maxWidth)
        return totalLines > MAX_LINES
    }

    /**
     * 测量完整文本的总行数
     */
    private fun measureLineCount(textView: TextView, text: String, maxWidth: Int): Int {
        val paint = textView.paint
        // Uses the view's paint, spacing and padding so that the line count matches what the
        // TextView draws; getCollapsedText repeats these builder settings.
        val layout = StaticLayout.Builder
            .obtain(text, 0, text.length, paint, maxWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
            .setIncludePad(true)
            .build()
        return layout.lineCount
    }

    /**
     * 获取截断后的文本（基于总行数）
     */
    private fun getCollapsedText(textView: TextView, fullText: String, maxWidth: Int): String {
        val paint = textView.paint
        val expandTextWidth = paint.measureText(EXPAND_TEXT)

        // 先测量完整文本的行布局
        val layout = StaticLayout.Builder
            .obtain(fullText, 0, fullText.length, paint, maxWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
            .setIncludePad(true)
            .build()

        // 如果总行数没超过3行，直接返回完整文本
        if (layout.lineCount <= MAX_LINES) {
            return fullText
        }

        // 获取第3行的结束位置（即前3行文本的边界）
        var safeEnd = layout.getLineEnd(MAX_LINES - 1)

        // 从第3行末尾逐字回退，直到第3行还能容纳"...全部"
        while (safeEnd > 0) {
            // Each pass lays out only the prefix again, because a shorter prefix can break its
            // lines differently.
            val subText = fullText.substring(0, safeEnd)

            // 用子文本独立测量行布局
            val subLayout = StaticLayout.Builder
                .obtain(subText, 0, subText.length, paint, maxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .setIncludePad(true)
                .build()

            // A prefix that no longer fills three lines grows by one character and is measured
            // again.
            if (subLayout.lineCount < MAX_LINES) {
                // 不足3行时向后扩展一个字符
                safeEnd++
                continue
            }

            // 检查最后一行是否还能容纳"...全部"
            val lastLineStart = subLayout.getLineStart(MAX_LINES - 1)
            val lastLineEnd = subLayout.getLineEnd(MAX_LINES - 1)
            val lastLineText = fullText.substring(lastLineStart, lastLineEnd)

            // Stops once the third line plus the marker fits. With a width of 320 px, a 300 px
            // third line and a 40 px marker, 340 exceeds 320, so the cut moves back one character.
            if (paint.measureText(lastLineText) + expandTextWidth <= maxWidth) {
                break
            }
            safeEnd--
        }

        // 避免截断emoji或组合字符
        var adjustedEnd = safeEnd
        // Moves the cut back while it splits a surrogate pair or sits before a non-spacing mark,
        // so a character keeps its second half or accent.
        while (adjustedEnd > 0 && adjustedEnd < fullText.length) {
            val c = fullText[adjustedEnd]
            val isHighSurrogate = adjustedEnd > 0 && fullText[adjustedEnd - 1].isHighSurrogate() && c.isLowSurrogate()
            val isCombining = adjustedEnd + 1 < fullText.length && Character.getType(c).toByte() == Character.NON_SPACING_MARK
            if (isHighSurrogate || isCombining) {
                adjustedEnd--
            } else {
                break
            }
        }

        // Trailing whitespace is trimmed so the marker follows the last visible character.
        return fullText.substring(0, adjustedEnd).trimEnd() + EXPAND_TEXT
    }

    /**
     * 构建SpannableString（处理话题高亮和收起/展开）
     */
    private fun buildSpannableText(
        text: String,
        topic: String,
        topicColor: Int,
        allTextColor: Int,
        hasTopic: Boolean,
        onTopicClick: ((String) -> Unit)?,
        onAllClick: (() -> Unit)?
    ): SpannableString {
        val spannable = SpannableString(text)

        // 处理话题高亮
        if (hasTopic && onTopicClick != null) {
            // Only the first occurrence gets spans. If collapsing cut the topic off, indexOf
            // returns -1 and no topic span is added.
            val topicStart = text.indexOf(topic)
            if (topicStart >= 0) {
                val topicEnd = topicStart + topic.length
                if (topicEnd <= text.length) {
                    // 设置颜色
                    spannable.setSpan(
                        ForegroundColorSpan(topicColor),
                        topicStart,
                        topicEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 设置点击事件
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onTopicClick(topic)
                            }

                            // Removes the default link underline from the clickable span.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        },
                        topicStart,
                        topicEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // 处理“全部”文本
        if (onAllClick != null && text.contains(EXPAND_TEXT)) {
            // The "all" span is set only when onAllClick is given and the marker text is present.
            // The uncollapsed branch passes null, so it gets no span.
            val allTextStart = text.indexOf(EXPAND_TEXT)
            if (allTextStart >= 0) {
                val allTextEnd = allTextStart + EXPAND_TEXT.length

                // 设置颜色
                spannable.setSpan(
                    ForegroundColorSpan(allTextColor),
                    allTextStart,
                    allTextEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // 设置点击事件
                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onAllClick()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    allTextStart,
                    allTextEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannable
    }
}
