/*
 * Lays out radio buttons in lines that wrap. onMeasure and onLayout both run the same flow pass
 * over the visible children: measuring first sums the space the children take, and layout then
 * places them where that same pass puts them. Layout reuses the sizes from the last measure, so
 * both passes break lines at the same children.
 */
package cn.com.braneto.gemueapp.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons are laid out in a row that wraps onto further lines.
 */
public class RadioGroupEx extends RadioGroup {

    public RadioGroupEx(Context context) {
        super(context);
    }

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives Integer.MAX_VALUE as the limit, and flow keeps that value
        // unchanged instead of subtracting padding, so every child stays on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int[] size = flow(maxWidth, widthMeasureSpec, heightMeasureSpec, false);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The specs are zero because with layout true the children are not measured again; only
        // the available width r - l decides where lines break.
        flow(r - l, 0, 0, true);
    }

    /** Places the children left to right, a new line when one does not fit; returns the size used. */
    private int[] flow(int maxWidth, int widthMeasureSpec, int heightMeasureSpec, boolean layout) {
        int right = maxWidth == Integer.MAX_VALUE ? maxWidth : maxWidth - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!layout) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A line wraps only when it already holds a child, so a child wider than the whole
            // line gets its own line and is never preceded by an empty one. Example: limit 300, no
            // padding, widths 120, 120, 120; the third would end at 360, so it starts at x 0 one
            // line lower.
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                        y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, x);
        }
        // x and y started at the left and top padding, so adding the right and bottom padding
        // gives the full size; the height counts every finished line plus the last line's height.
        return new int[]{widest + getPaddingRight(), y + lineHeight + getPaddingBottom()};
    }
}
