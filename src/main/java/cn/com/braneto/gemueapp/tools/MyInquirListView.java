/*
 * Changes only how a ListView measures its height; the width and all other behaviour stay those of
 * ListView.
 */
package cn.com.braneto.gemueapp.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：按全部行的高度测量，所有行都显示出来
 */
public class MyInquirListView extends ListView {

    public MyInquirListView(Context context) {
        super(context);
    }

    public MyInquirListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyInquirListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit the
        // remaining 30. AT_MOST with so large a bound makes ListView sum the heights of all its
        // rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
