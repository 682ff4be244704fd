/*
 * Sizes and places picture children inside a FrameLayout using ratios. Setting curRadio triggers a
 * new measure and redraw. onMeasure sets the height from the width and curRadio, unless the height
 * spec is EXACTLY. It then gives each visible child an exact size, taken as fractions of the
 * parent's size from that child's layout params. Those params come from a colon-separated ratio
 * attribute in XML. onLayout lets FrameLayout place every child, then pins the first three visible
 * children to the top-left, top-right and bottom-right corners.
 */
package com.valmebex.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valmebex.roki.R

class PicGroupLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 当前图片图片的占比
     */
    var curRadio = 0.4441341f
        set(curRadio) {
            field = curRadio
            //requesetLayout()会导致整个View树重新进行测量，因此必须尽可能减少requesetLayout()的使用。
            requestLayout()
            //postInvalidate()作用于View树中的某个节点，当需要更新的只是树中的某个节点时，就需要进行postInvalidate()，
            //其效果是仅仅对该节点进行重绘，然后更新到树中
            postInvalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //宽度取测量规格中的大小
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val withMode = MeasureSpec.getMode(widthMeasureSpec)
        //默认高度
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.EXACTLY -> {
            }
            // The height follows the width, whatever bound the spec carries. For example, a width
            // of 1000 and curRadio 0.4441341 give a height of 444.
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> heightSize = (widthSize * curRadio).toInt()
            else -> heightSize = (widthSize * curRadio).toInt()
        }
        //设置当前宽高
        setMeasuredDimension(widthSize, heightSize)

        // Children are sized from the parent's final widthSize and heightSize. A child with ratio
        // "0.5:0.5" in a 1000x444 parent is measured at exactly 500x222.
        for (i in 0 until childCount){
            if (getChildAt(i).visibility == View.VISIBLE){
                //当前view
                val view = getChildAt(i)
                val viewWidth = (widthSize * getCurViewWidthRadio(view)).toInt()
                val viewHeight = (heightSize * getCurViewHeightRadio(view)).toInt()
                val viewWidthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY)
                val viewHeightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
                view.measure(viewWidthSpec, viewHeightSpec)
            }
        }
    }

    private fun getCurViewWidthRadio(view: View): Float {
        // Children added with other LayoutParams are converted through generateLayoutParams; children
        // added without params go through generateDefaultLayoutParams and get this type.
        val lp = view.layoutParams as PicGroupLayoutLayoutParam
        // A ratio of 0 means the attribute was absent or unparsable, so the child falls back to
        // one tenth of the parent width.
        return if (lp.mWidthRatio == 0f){
            0.1f
        }else{
            lp.mWidthRatio
        }
    }

    private fun getCurViewHeightRadio(view: View): Float {
        val lp = view.layoutParams as PicGroupLayoutLayoutParam
        return if (lp.mHeightRatio == 0f){
            // childCount includes invisible and gone children. With three children, one of them
            // gone, a child without a height ratio still gets a third of the height.
            1f / childCount
        }else{
            lp.mHeightRatio
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout places all children once; the first three visible ones are then moved to their corners.
        super.onLayout(changed, left, top, right, bottom)

        var currentShowChildCount = 0

        for (i in 0 until childCount){
            if (getChildAt(i).visibility == View.VISIBLE){
                //当前view
                val view = getChildAt(i)
                currentShowChildCount++
                when(currentShowChildCount){
                    // The counter is incremented before this check, so 0 never matches; the first
                    // visible child arrives here as 1.
                    0,1 ->{
                        view.layout(0,0,view.measuredWidth,view.measuredHeight)
                    }
                    2 ->{
                        // This is the second visible child, right-aligned at the top edge.
                        view.layout(measuredWidth - view.measuredWidth,0,measuredWidth,view.measuredHeight)
                    }
                    3 ->{
                        // This is the third visible child, aligned to the bottom-right corner of
                        // the parent's measured size.
                        view.layout(measuredWidth - view.measuredWidth,measuredHeight - view.measuredHeight,measuredWidth,measuredHeight)
                    }
                    else ->{
                        // From the fourth visible child on, the FrameLayout pass above has
                        // already placed the child.
                    }
                }
            }
        }
    }

    /**
     * 重写generateDefaultLayoutParams，提供默认的LayouttParams。(这里一般写的是具体每个Child的LayoutParams，而不是父类View的)
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return PicGroupLayoutLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    /**
     * 当我们的容器需要一个LayoutParams时，我们会用到这个方法
     * 在使用inflate解析layout文件时，解析xml时遇到的每个view属性值都没法直接拿来用，而自定义view对属性的解析过程是在generateLayoutParams(AttributeSet attrs)中完成的
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return PicGroupLayoutLayoutParam(context, attrs)
    }
    /**
     * 每一个LayoutParams在接受了一个父容器所要求的LayoutParams后，会将此方法返回成一个自己的LayoutParams，
     * 这里主要是View体系中用来完成参数类型转换
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return PicGroupLayoutLayoutParam(lp)
    }

    /**
     * Returning false for any other type makes the ViewGroup convert the params through
     * generateLayoutParams(lp). The casts in the ratio getters rely on this.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is PicGroupLayoutLayoutParam
    }

    class PicGroupLayoutLayoutParam : LayoutParams {

        /** 宽度比例  */
        var mWidthRatio = 0f
        /** 高度比例  */
        var mHeightRatio = 0f

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            //得到自定义的TypedArray
            val ta = c.obtainStyledAttributes(attrs, R.styleable.PicGroupLayoutLayoutParam)
            //取第一个值
            val ratio = ta.getString(0)
            if (!TextUtils.isEmpty(ratio)){ //按冒号拆分
                // The text is split on ':' and trailing empty parts are dropped. So "0.6:" becomes
                // ["0.6"], giving width 0.6 and height 1. Text that is not a number makes toFloat
                // throw a NumberFormatException.
                val widthArr = ratio!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // With three or more parts, both ratios stay 0, so the measuring defaults apply.
                when (widthArr.size) {
                    1 -> {
                        mWidthRatio = widthArr[0].toFloat()
                        mHeightRatio = 1f
                    }
                    2 -> {
                        mWidthRatio = widthArr[0].toFloat()
                        mHeightRatio = widthArr[1].toFloat()
                    }
                    else -> {

                    }
                }
            }
            //记得调用recycle
            ta.recycle()

        }

        /**
         * Used by generateDefaultLayoutParams. Both ratios stay 0 here.
         */
        constructor(width: Int, height: Int) : super(width, height)

        /**
         * This conversion copies only the base width and height, so both ratios start at 0.
         */
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
