/*
 * Connects a SwipeView's BaseAdapter to ViewPager: each page is the view the adapter returns,
 * added to the container on creation and removed on destruction.
 */
package swipepager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import fr.selrerex.cgandroid.widgets.SwipeView;

/**
 * The pages of a SwipeView: one per item of the view's BaseAdapter, made by its getView.
 */
public class SwipeAdapter extends PagerAdapter {
    public final SwipeView swipeView;

    public SwipeAdapter(SwipeView swipeView) {
        this.swipeView = swipeView;
    }

    @Override
    public int getCount() {
        // A view with no adapter has no pages.
        return swipeView.adapter == null ? 0 : swipeView.adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = swipeView.adapter.getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so the match is by identity.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
