/*
 * Supplies the three pages of a ViewPager, building each page's view on first request and caching
 * it in a field. Later requests for the same position add the cached view back to the container,
 * and destroyItem only detaches it, so each page keeps its view after being paged out.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.kivi.ui.trending.GenrePiazzaView;
import com.tellevel.kivi.ui.trending.SingerPiazzaView;
import com.tellevel.kivi.ui.trending.TrendingPiazzaView;

public class HomePagerAdapter extends android.support.v4.view.PagerAdapter {

    private Context context;

    private final int pageIndexHigh = 2;
    private final int pageIndexMid = 1;
    private final int pageIndexLow = 0;

    private View page0View;
    private View page1View;
    private View page2View;

    public HomePagerAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {

        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a key to its view.
        return o == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;

        // Positions map 2 to the singer page, 1 to the genre page and 0 to the trending page.
        if (position == pageIndexHigh) {

            if (page2View == null) {
                page2View = new SingerPiazzaView().createView(context);
            }
            container.addView(page2View);
            view = page2View;
        } else if (position == pageIndexMid) {

            if (page1View == null) {
                page1View = new GenrePiazzaView()
                        .createView(context);
            }
            container.addView(page1View);
            view = page1View;
        } else if (position == pageIndexLow) {
            if (page0View == null) {
                page0View = new TrendingPiazzaView()
                        .createView(context);
            }
            container.addView(page0View);
            view = page0View;
        } else {
            // Any other position gets a fresh genre view that is not cached.
            view = new GenrePiazzaView()
                    .createView(context);
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {


        ((ViewGroup) container).
                removeView((View) object);
    }

}
