/*
 * A ViewPager that always runs on its own SwipeAdapter, which either constructor builds and
 * installs; a BaseAdapter handed in is only stored and followed by a change notification on that
 * internal adapter. Measuring sizes the pager to its tallest child when the height is AT_MOST,
 * then pads both sides so neighbouring pages show at the edges.
 */
package fr.selrerex.cgandroid.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import swipepager.SwipeAdapter;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Liste à balayage dont les vues voisines restent en partie visibles.
 */
public class SwipeView extends ViewPager {

	public SwipeView(Context context) {
		super(context);
		
		swipeAdapter = new SwipeAdapter(this);
		super.setAdapter(swipeAdapter);
	}
	
	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		swipeAdapter = new SwipeAdapter(this);
		super.setAdapter(swipeAdapter);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Any PagerAdapter passed in is ignored and the internal one is reinstalled, so it stays
		// the only adapter.
		super.setAdapter(swipeAdapter);
	}
	
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;

		// Prévenir les observateurs de l'adaptateur interne
		// notifyDataSetChanged tells the pager's own observer first, then every observer
		// registered on the adapter.
		this.swipeAdapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// With no children, nothing is resized and no side padding is set.
		if (getChildCount() == 0) {
			return;
		}

		// Forcer l'uniformité de taille
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		boolean isAtMost = mode == MeasureSpec.AT_MOST;
		if (isAtMost) {
			int maxHeight = getMeasuredHeight();

			View view = getChildAt(0);
			// Each child keeps its measured width exactly but may shrink in height, and the
			// largest result becomes the pager's exact height.
			view.measure(MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.AT_MOST));
			maxHeight = getChildAt(0).getMeasuredHeight();

			for (int i = 1; i < getChildCount(); i++) {
				view = getChildAt(i);
				view.measure(MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.AT_MOST));
				maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
			}

			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
		}
		
		// Afficher un peu des vues suivante
		int padding = MeasureSpec.getSize(widthMeasureSpec) / 6;
		// Example: a 600 px wide spec gives 100 px on each side; with clip-to-padding left on,
		// neighbours would be cut off at the padding.
		setPadding(padding, 0, padding, 0);
		setClipToPadding(false);

	}
	
	public BaseAdapter adapter;
	public final ArrayList items = new ArrayList();
	public SwipeAdapter swipeAdapter;
}
