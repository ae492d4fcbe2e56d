/*
 * Shows a paged list of child views inside an inflated layout. Each tap on the expand row asks the
 * ViewProvider for the next page and appends it. Two counters work together: offset advances by
 * pageSize on each non-null page, while loadedCount adds up the views actually appended. The
 * expand row is hidden once loadedCount reaches the provider's total, or when the provider returns
 * null. loadMore does nothing until a provider is set.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.R;

import java.util.List;

/**内部使用获取的CommentTotal count信息进行判断*/
public class CommentContainerView extends LinearLayout {
    private static final String TAG = CommentContainerView.class.getSimpleName();
    /**
     * Start position for the next request. It advances by pageSize even when fewer views come
     * back.
     */
    private int offset = 0;
    private int pageSize = 5;
    private View expandMoreView;
    private ViewGroup container;
    private ViewProvider viewProvider;
    /**
     * Views appended so far. It is compared with the provider's total to decide when to hide the
     * expand row.
     */
    private int loadedCount =0;

    public CommentContainerView(Context context) {
        super(context);
        init(context);
    }

    public CommentContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        View rootView= LayoutInflater.from(context).inflate(R.layout.view_comment_container,null);
        container= (ViewGroup) rootView.findViewById(R.id.llContainer);

        expandMoreView=rootView.findViewById(R.id.llExpandMore);
        addView(rootView);
        expandMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    /**
     * Removes the children only. offset and loadedCount keep their values, so a following loadMore
     * continues from the previous position.
     */
    public void clearViews(){
        container.removeAllViews();
    }

    public void setViewBuilder(ViewProvider viewProvider){
        this.viewProvider = viewProvider;
    }

    private void appendViews(List<View> childViews){
        if(childViews==null){
            Logger.info(TAG,"childViews is null");
            return;
        }
        for(View view:childViews){
            container.addView(view);
        }
        loadedCount +=childViews.size();
        // With a total of 12 and pages of 5, pages of 5, 5 and 2 give loadedCount 5, 10 and 12,
        // and the row is hidden after the third.
        if(loadedCount >= viewProvider.getTotalCount()){
            Logger.debug(TAG,"no more data");
            expandMoreView.setVisibility(View.GONE);
        }
    }


    public void loadMore(){
        if(viewProvider != null){
            List<View> childViews=viewProvider.loadViews(offset,pageSize);
            // A null page means the provider has nothing more, and offset is left unchanged.
            if(childViews==null){
                Logger.debug(TAG,"no more data");
                expandMoreView.setVisibility(View.GONE);
            }else {
                offset+=pageSize;
                appendViews(childViews);
            }
        }
    }


    public interface ViewProvider{
        List<View> loadViews(int offset,int pageSize);
        int getTotalCount();
    }
}
