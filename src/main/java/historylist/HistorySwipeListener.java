package historylist;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A sideways fling on a row of the history list removes that game.
 */
public final class HistorySwipeListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public final ListView listView;
    public final HistoryAdapter adapter;
    public final GestureDetector detector;

    public HistorySwipeListener(ListView listView, HistoryAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
        this.detector = new GestureDetector(listView.getContext(), this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The list still scrolls and takes clicks: only a fling is taken here.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        if (down == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        int position = listView.pointToPosition((int) down.getX(), (int) down.getY());
        if (position == AdapterView.INVALID_POSITION) {
            return false;
        }
        adapter.remove(position);
        return true;
    }
}
