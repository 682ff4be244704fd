/*
 * Draws one line of status text for a hood and up to three stove burners, colouring each on state
 * with onColor and each off state with offColor. Setters change boolean fields and call
 * invalidate, adding requestLayout where the set of drawn parts changes. onMeasure builds a string
 * with the same parts to size the view, and onDraw paints the parts left to right, advancing x by
 * each measured width. Three stoves give three labelled states, two give left/right or upper/lower
 * labels, and a single stove shows only its state word.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.valmebex.roki.R;

/**
 * 功能描述：首页的设备信息中灶具的状态，用于展示文本和颜色。
 */
public class KitchenApplianceStatusView extends View {

    private static final String HOOD_TEXT = "烟机 ";
    private static final String LEFT_TEXT = "左灶 ";
    private static final String MIDDLE_TEXT = "中灶 ";
    private static final String RIGHT_TEXT = "右灶 ";
    private static final String UP_TEXT = "上灶 ";
    private static final String DOWN_TEXT = "下灶 ";
    private static final String SEPARATOR = " ｜ ";

    // 设备状态
    private boolean hasHood = false; // 油烟机是否存在
    private boolean hasLeftStove = true; // 左灶是否存在
    private boolean hasRightStove = true; // 右灶是否存在
    private boolean hasMiddleStove = false; // 中灶是否存在
    private boolean hoodOn = false; // 油烟机开关状态
    private boolean leftStoveOn = false; // 左灶状态
    private boolean middleStoveOn = false; // 中灶状态
    private boolean rightStoveOn = false; // 右灶状态
    private boolean isUpAndDownStove = false; // 是否为上下灶
    private boolean isThreeEyes = false; // 是否为3眼灶

    private Paint textPaint;
    private Rect textBounds;
    /**
     * Kept in sp; spToPx converts it when the paint size is set.
     */
    private int textSize = 12;
    private int onColor = ColorUtils.getColor(R.color.v6_FF005DA7);
    /**
     * Field initializers run after the View constructor, so getContext is already available here.
     */
    private int offColor = ContextCompat.getColor(getContext(), R.color.v6_99000000);


    public KitchenApplianceStatusView(Context context) {
        super(context);
        init();
    }

    public KitchenApplianceStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KitchenApplianceStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(spToPx(textSize));

        textBounds = new Rect();
    }

    /**
     * Multiplies by the font scale density, so 12 sp at a scaledDensity of 3.0 gives 36 px.
     */
    private float spToPx(int sp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return sp * metrics.scaledDensity;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = getPaddingLeft();
        // Baseline that centres the glyphs vertically: ascent is negative, so with ascent -33 and
        // descent 9 the offset is -12 and y is half the height plus 12.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;

        // 绘制油烟机状态
        if (hasHood) {
            // 绘制 "烟机 "
            textPaint.setColor(offColor);
            canvas.drawText(HOOD_TEXT, x, y, textPaint);
            x += textPaint.measureText(HOOD_TEXT);

            // 绘制 "开" 或 "关"
            String status = hoodOn ? "开" : "关";
            // Only the state word takes onColor; the hood label stays in offColor.
            textPaint.setColor(hoodOn ? onColor : offColor);
            canvas.drawText(status, x, y, textPaint);
            x += textPaint.measureText(status);

            // A space separates the hood entry from the stove text and is added only when a left
            // or right stove exists; onMeasure appends the same space.
            if (hasLeftStove || hasRightStove) {
                textPaint.setColor(offColor);
                canvas.drawText(" ", x, y, textPaint);
                x += textPaint.measureText(" ");
            }
        }

        // The three-stove branch is checked first, so isThreeEyes overrides the two-stove flags.
        if (isThreeEyes) {
            // 绘制左灶
            textPaint.setColor(leftStoveOn ? onColor : offColor);
            // Label and state share the state's colour, unlike the hood entry.
            canvas.drawText(LEFT_TEXT, x, y, textPaint);
            x += textPaint.measureText(LEFT_TEXT);
            canvas.drawText(leftStoveOn ? "开" : "关", x, y, textPaint);
            x += textPaint.measureText(leftStoveOn ? "开" : "关");

            // 绘制分隔符 " ｜ "
            textPaint.setColor(offColor);
            canvas.drawText(SEPARATOR, x, y, textPaint);
            x += textPaint.measureText(SEPARATOR);

            //绘制中灶
            textPaint.setColor(middleStoveOn ? onColor : offColor);
            canvas.drawText(MIDDLE_TEXT, x, y, textPaint);
            x += textPaint.measureText(MIDDLE_TEXT);
            canvas.drawText(middleStoveOn ? "开" : "关", x, y, textPaint);
            x += textPaint.measureText(middleStoveOn ? "开" : "关");

            // 绘制分隔符 " ｜ "
            textPaint.setColor(offColor);
            canvas.drawText(SEPARATOR, x, y, textPaint);
            x += textPaint.measureText(SEPARATOR);

            // 绘制右灶
            textPaint.setColor(rightStoveOn ? onColor : offColor);
            canvas.drawText(RIGHT_TEXT, x, y, textPaint);
            x += textPaint.measureText(RIGHT_TEXT);
            // This is the last entry, so x is not advanced further.
            canvas.drawText(rightStoveOn ? "开" : "关", x, y, textPaint);

        } else if (hasLeftStove && hasRightStove) {
            // 绘制灶具状态
            textPaint.setColor(leftStoveOn ? onColor : offColor);

            // Upper/lower labels replace left/right when isUpAndDownStove is set, while the
            // colours still follow leftStoveOn and rightStoveOn.
            if (isUpAndDownStove) {
                canvas.drawText(UP_TEXT, x, y, textPaint);
            } else {
                // 绘制左灶
                canvas.drawText(LEFT_TEXT, x, y, textPaint);
            }
            x += textPaint.measureText(LEFT_TEXT);
            canvas.drawText(leftStoveOn ? "开" : "关", x, y, textPaint);
            x += textPaint.measureText(leftStoveOn ? "开" : "关");

            // 绘制分隔符 " ｜ "
            textPaint.setColor(offColor);
            canvas.drawText(SEPARATOR, x, y, textPaint);
            x += textPaint.measureText(SEPARATOR);

            // 绘制右灶
            textPaint.setColor(rightStoveOn ? onColor : offColor);
            if (isUpAndDownStove) {
                canvas.drawText(DOWN_TEXT, x, y, textPaint);
            } else {
                canvas.drawText(RIGHT_TEXT, x, y, textPaint);
            }
            x += textPaint.measureText(RIGHT_TEXT);
            canvas.drawText(rightStoveOn ? "开" : "关", x, y, textPaint);

        } else if (hasLeftStove || hasRightStove) {
            // 绘制状态
            boolean isOn = hasLeftStove ? leftStoveOn : rightStoveOn;
            String status = isOn ? "开" : "关";
            textPaint.setColor(isOn ? onColor : offColor);
            canvas.drawText(status, x, y, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Builds the text from the same parts as onDraw but with '开' in every state slot, so
        // on/off changes leave the measured size unchanged and their setters skip requestLayout.
        StringBuilder statusText = new StringBuilder();

        // 构建油烟机部分
        if (hasHood) {
            statusText.append(HOOD_TEXT).append("开");
            if (hasLeftStove || hasRightStove) {
                statusText.append(" ");
            }
        }

        // 构建灶具状态部分
        if (isThreeEyes) {
            statusText.append(LEFT_TEXT).append("开").append(SEPARATOR).append(MIDDLE_TEXT).append("开").append(SEPARATOR).append(RIGHT_TEXT).append("开");
        } else if (hasLeftStove && hasRightStove) {
            statusText.append(LEFT_TEXT).append("开").append(SEPARATOR).append(RIGHT_TEXT).append("开");
        } else if (hasLeftStove || hasRightStove) {
            statusText.append("开");
        }

        String status = statusText.toString();
        // Takes the bounds of the inked glyphs, so the height is the text's own height rather than
        // the font's line height.
        textPaint.getTextBounds(status, 0, status.length(), textBounds);

        int width = textBounds.width() + getPaddingLeft() + getPaddingRight();
        int height = textBounds.height() + getPaddingTop() + getPaddingBottom();

        // resolveSize keeps the text size under WRAP_CONTENT, caps it under AT_MOST and yields the
        // spec size under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    // 设置是否有油烟机
    public void setHasHood(boolean hasHood) {
        // Changing hood presence adds or removes text, so the view is re-measured as well as
        // redrawn; an unchanged value does nothing.
        if (this.hasHood != hasHood) {
            this.hasHood = hasHood;
            requestLayout();
            invalidate();
        }
    }

    // 设置灶具配置
    public void setStoveConfiguration(boolean hasLeft, boolean hasRight) {
        // A change in either flag can switch between the two-stove, one-stove and empty text,
        // hence requestLayout.
        if (this.hasLeftStove != hasLeft || this.hasRightStove != hasRight) {
            this.hasLeftStove = hasLeft;
            this.hasRightStove = hasRight;
            requestLayout();
            invalidate();
        }
    }

    // 设置油烟机状态
    public void setHoodStatus(boolean on) {
        // This is a state-only change, so the view is redrawn without relayout because the
        // measured text uses a fixed state word.
        if (this.hoodOn != on) {
            this.hoodOn = on;
            invalidate();
        }
    }

    public void setLeftStoveStatus(boolean on) {
        if (this.leftStoveOn != on) {
            this.leftStoveOn = on;
            invalidate();
        }
    }

    public void setRightStoveStatus(boolean on) {
        if (this.rightStoveOn != on) {
            this.rightStoveOn = on;
            invalidate();
        }
    }

    public void setUpAndDownStove(boolean isUpAndDown) {
        if (this.isUpAndDownStove != isUpAndDown) {
            this.isUpAndDownStove = isUpAndDown;
            invalidate();
        }
    }

    /**
     * Targets the left stove when present, otherwise the right; with neither, nothing changes.
     */
    public void setStoveStatus(boolean on) {
        if (hasLeftStove) {
            setLeftStoveStatus(on);
        } else if (hasRightStove) {
            setRightStoveStatus(on);
        }
    }

    // 设置单眼灶状态
    public void setOneEyeStoveStatus(boolean on) {
        // Leaving the two or three stove layout changes the text, so a layout pass is requested as
        // well as a redraw.
        if (!hasLeftStove || hasRightStove || isThreeEyes) {
            requestLayout();
            invalidate();
        }
        // Forces a plain single left stove and clears the three-stove and upper/lower modes; the
        // right stove's on flag is left as it is.
        hasLeftStove = true;
        hasMiddleStove = false;
        hasRightStove = false;
        middleStoveOn = false;
        isThreeEyes = false;
        isUpAndDownStove = false;

        // Returns early when the on state is unchanged; a change of layout was handled above.
        if (this.leftStoveOn == on) {
            return;
        }

        this.leftStoveOn = on;
        invalidate();
    }

    // 设置双眼灶状态
    public void setTwoEyeStoveStatus(boolean leftOn, boolean rightOn) {
        // Relayout happens when the view was not already in the plain two-stove layout.
        if (!hasLeftStove || !hasRightStove || isThreeEyes) {
            requestLayout();
            invalidate();
        }
        hasLeftStove = true;
        // isUpAndDownStove is not touched, so upper/lower labels persist across this call.
        hasMiddleStove = false;
        hasRightStove = true;
        middleStoveOn = false;
        isThreeEyes = false;

        if (this.leftStoveOn == leftOn && this.rightStoveOn == rightOn) {
            return;
        }

        this.leftStoveOn = leftOn;
        this.rightStoveOn = rightOn;
        invalidate();
    }

    // 设置三眼灶状态
    public void setThreeEyeStoveStatus(boolean leftOn, boolean middleOn, boolean rightOn) {
        // Relayout happens when leaving a one- or two-stove layout.
        if (!isThreeEyes || !hasLeftStove || !hasRightStove) {
            requestLayout();
            invalidate();
        }
        // Upper/lower mode is cleared because the three-stove branch draws only left, middle and
        // right labels.
        isUpAndDownStove = false;
        isThreeEyes = true;
        hasLeftStove = true;
        hasMiddleStove = true;
        hasRightStove = true;

        // The on states alone need only a redraw; a change of layout was handled above.
        if (this.leftStoveOn == leftOn && this.rightStoveOn == rightOn && this.middleStoveOn == middleOn) {
            return;
        }

        this.leftStoveOn = leftOn;
        this.middleStoveOn = middleOn;
        this.rightStoveOn = rightOn;
        invalidate();
    }

    // 其他辅助方法，用于自定义文本大小和颜色
    public void setTextSize(int sp) {
        // Text size feeds both drawing and onMeasure, so the size is recomputed as well.
        this.textSize = sp;
        textPaint.setTextSize(spToPx(sp));
        requestLayout();
        invalidate();
    }

    /**
     * Colour only affects drawing, so no relayout is needed.
     */
    public void setOnColor(int color) {
        this.onColor = color;
        invalidate();
    }

    public void setOffColor(int color) {
        this.offColor = color;
        invalidate();
    }
}
