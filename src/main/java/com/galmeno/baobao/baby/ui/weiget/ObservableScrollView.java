/*
 * Extends ScrollView to pass each scroll position change, with the new and old offsets, to a
 * single optional listener.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged2(ObservableScrollView scrollView,
                             int x, int y, int oldx, int oldy);

    }

    private ScrollViewListener listener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy){
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null){
            listener.onScrollChanged2(this,x,y,oldx,oldy );
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        this.listener = scrollViewListener;
    }

}
