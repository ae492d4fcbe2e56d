/*
 * RecyclerView that calls a load-more listener whenever a scroll leaves its content at the bottom,
 * plus adapters for lists that grow by appending. DataAdapter holds the item list. LoadMoreAdapter
 * wraps one DataAdapter, appends a single footer row that shows a loading or no-more-data state,
 * and passes every other position, view type and bind to the wrapped adapter.
 * SpacingItemDecoration pads each item equally on all sides. Each constructor installs the scroll
 * listener.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.Logger;

import java.util.ArrayList;
import java.util.List;

public class HeroRecyclerView extends RecyclerView {

    private static final String TAG = HeroRecyclerView.class.getSimpleName();


    static String getLogTag(){
        return TAG;
    }

    public HeroRecyclerView(Context context) {
        super(context);

        setupScrollListener();
    }

    public HeroRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setupScrollListener();
    }

    public HeroRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupScrollListener();
    }

    private LoadMoreAdapter adapter;

    /**
     * This overload takes only a LoadMoreAdapter, and only adapters passed through it are recorded
     * for getAdapter.
     */
    public void setAdapter(LoadMoreAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public LoadMoreAdapter getAdapter() {
        return adapter;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener actionListener;

    public void setActionListener(OnLoadMoreListener actionListener) {
        this.actionListener = actionListener;
    }

    private void setupScrollListener() {
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case SCROLL_STATE_DRAGGING:
                        break;
                    case SCROLL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This check runs on every scroll callback, so several callbacks in a row at the
                // bottom each trigger onLoadMore, and the listener has to tolerate repeated calls.
                if (isAtBottom(recyclerView)) {
                    Logger.debug(HeroRecyclerView.getLogTag(), "scrolled bottom");

                    if (actionListener!=null){
                        actionListener.onLoadMore();
                    }
                }
            }
        });
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The list counts as at the bottom when the visible extent plus the scroll offset
            // reaches the total range, for example extent 800, offset 1200 and range 2000.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
                return true;
        }

        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Base class for the wrapped adapter; subclasses supply the view holders, the binding and
     * getItemCount over items.
     */
    public abstract static class DataAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected List<T> items;

        public DataAdapter() {
            this.items = new ArrayList<T>();
        }

        public void setItems(List<T> newItems) {
            // Stores the given list itself, not a copy, and accepts null; later addItems calls
            // append to this same list.
            this.items = newItems;
            notifyDataSetChanged();
        }

        public void addItems(List<T> newItems) {
            // A null list, as left by setItems(null), is replaced with an empty one before the new
            // items are appended.
            if (items == null) {
                items = new ArrayList<T>();
            }
            items.addAll(newItems);
            notifyDataSetChanged();
        }


    }

    public static class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private DataAdapter<T> innerAdapter;
        private Context context;
        /**
         * Footer view type; the wrapped adapter's own view types must differ from -10000, or its
         * rows would be treated as footers.
         */
        private int loadMoreViewType = -10000;
        /**
         * statusText and progressBar point at the most recently created footer, so showLoading and
         * showNoMoreData update only that footer.
         */
        private TextView statusText;
        private View progressBar;

        /**
         * Kept so that a footer created later still starts in the no-more-data state.
         */
        private boolean noMoreData = false;

        /**
         * Non-static so its constructor can store the footer views in the enclosing adapter's
         * fields.
         */
        private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

            public TextView loadStatusText;

            public LoadMoreViewHolder(View itemView) {
                super(itemView);

                this.loadStatusText = (TextView) itemView.findViewById(R.id.tvLoadStatus);
                progressBar = itemView.findViewById(R.id.pbLoading);

                statusText = loadStatusText;
                // Replays a showNoMoreData call that ran before this footer existed.
                if (noMoreData)
                    showNoMoreData();
            }
        }

        public LoadMoreAdapter(DataAdapter<T> adapter, Context context) {
            innerAdapter = adapter;
            this.context = context;
        }


        public void setData(List<T> data) {
            innerAdapter.setItems(data);
            // The RecyclerView observes this outer adapter, so the change is announced here as
            // well.
            notifyDataSetChanged();
        }

        public void appendData(List<T> data) {
            innerAdapter.addItems(data);
            notifyDataSetChanged();
        }

        public void clearData() {
            // Passes null to the wrapped adapter, so its list stays null until the next setItems
            // or addItems.
            innerAdapter.setItems(null);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The footer is inflated with the adapter's stored context, not the parent's.
            if (viewType == loadMoreViewType) {

                View view = LayoutInflater.from(context).inflate(R.layout.item_load_more, null, false);
                return new LoadMoreViewHolder(view);
            }

            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType != loadMoreViewType) {
                // Positions are passed through unchanged because the footer is the last row, so
                // each inner position maps to itself.
                innerAdapter.onBindViewHolder(holder, position);
            }

        }

        // one extra item for the load-more footer
        @Override
        public int getItemCount() {
            return innerAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With 5 inner items the count is 6 and position 5 is the footer; with no inner items,
            // position 0 is the footer.
            if (position == getItemCount() - 1)
                return loadMoreViewType;

            return innerAdapter.getItemViewType(position);
        }


        /**
         * The flag is set even when no footer exists yet. showLoading does not clear it, so a
         * footer created later still shows no more data.
         */
        public void showNoMoreData() {
            if (statusText != null)
                statusText.setText(context.getResources().getString(R.string.no_more_data));

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            noMoreData = true;
        }

        public void showLoading() {

            if (statusText != null)
                statusText.setText(context.getResources().getString(R.string.loading));
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }

    }

    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Applying the same spacing on every side puts neighboring items twice the spacing
            // apart, for example 16 pixels for spacing 8, while the outer edges get only the
            // spacing itself.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;

        }

    }

}
