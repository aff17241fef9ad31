// Stand-in for the auto image slider library (not served here): a horizontal strip of pages, one screen wide each.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Binds every page at once, unlike the library's paging slider.
 */
public class SliderView extends HorizontalScrollView {
    private final LinearLayout pages;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        addView(pages);
    }

    // creates and binds a holder for each position and shows its view, in order
    public <VH extends SliderViewAdapter.ViewHolder> void setSliderAdapter(SliderViewAdapter<VH> adapter) {
        pages.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int position = 0; position < adapter.getCount(); position++) {
            VH holder = adapter.onCreateViewHolder(pages);
            adapter.onBindViewHolder(holder, position);
            pages.addView(holder.itemView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
