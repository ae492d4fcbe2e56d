/*
 * Wraps an inflated EditText in a RelativeLayout and turns user typing into suggestion queries
 * shown in a drop-down list. Each user edit passes through the text watcher: empty text closes the
 * popup, and other text is sent as a "query" where-clause to the suggestion data source, together
 * with a callback that holds this view. Results come back through showSuggestions, which builds
 * the popup on first use and afterwards only swaps its adapter. setText, the watcher and both
 * request paths share the programmaticChange and suggestionEnabled flags to decide when a query or
 * popup is skipped. etSearch exists only after the two- or three-argument constructor has run.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.pojo.SearchSuggestion;

import java.util.List;

/**
 * 实现搜索框组件，支持请求搜索建议，并可处理该回调
 */
public class HeroSearchView extends RelativeLayout {

    static final String TAG = HeroSearchView.class.getSimpleName();
    private int shadowColor;
    private int textColor;
    private String hint;
    private int searchBackground;
    EditText etSearch;
    private View searchBackgroundView;
    /**
     * Raised around setText so the watcher can tell a programmatic change from typing, and the
     * watcher clears it when it sees it. As a result, a programmatic change triggers no query.
     */
    boolean programmaticChange = false;
    /**
     * Cleared by stopSuggestion; while false, both requests and popups are skipped. The watcher
     * sets it back to true after every user edit, so a stop lasts only until the next typed change
     * is processed.
     */
    private boolean suggestionEnabled = true;
    private boolean searchBackgroundIsColor = false;

    PopupWindow suggestionPopup;
    private ListView suggestionListView;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Backs the suggestion ListView. Once the popup exists, showSuggestions replaces this adapter
     * with a fresh one on every call.
     */
    ArrayAdapter<String> suggestionArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_default_search_suggestion);
    OnSuggestionItemClickListener suggestionItemClickListener;
    /**
     * When this is unset, requestSuggestions logs and returns, so no suggestion is requested.
     */
    private AbstractDataRequest<SearchSuggestion> suggestionDataSource;

    public void setSuggestionDataSource(AbstractDataRequest<SearchSuggestion> suggestionDataSource) {
        this.suggestionDataSource = suggestionDataSource;
    }

    public HeroSearchView(Context context) {
        super(context);
    }

    public HeroSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public HeroSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Colours default to black. The background attribute is first read as a resource id. Only when
     * it is not a resource reference (getResourceId returns the -1 default) is it read as a
     * colour, defaulting to white, and searchBackgroundIsColor is set so initView picks
     * setBackgroundColor over setBackgroundResource.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.HeroSearchView);
        shadowColor = a.getColor(R.styleable.HeroSearchView_shadow_color,
                Color.BLACK);
        textColor = a.getInt(R.styleable.HeroSearchView_text_color, Color.BLACK);
        hint = a.getString(R.styleable.HeroSearchView_hint);
        searchBackground = a.getResourceId(R.styleable.HeroSearchView_search_background, -1);
        if (searchBackground == -1) {
            searchBackground = a.getColor(R.styleable.HeroSearchView_search_background, Color.WHITE);
            searchBackgroundIsColor = true;
        }
        // The TypedArray is recycled only after the last attribute read.
        a.recycle();
    }

    /**
     * Must run after readAttributes, because it applies the text colour, hint and background that
     * were just read. The layout is inflated without a parent and then added as the single child,
     * and the text watcher is attached last.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_search_view, null);
        etSearch = view.findViewById(R.id.etSearch);
        searchBackgroundView = view.findViewById(R.id.vSearchBg);
        etSearch.setTextColor(textColor);
        etSearch.setHint(hint);
        if (searchBackground != -1) {
            if (searchBackgroundIsColor) {
                searchBackgroundView.setBackgroundColor(searchBackground);
            } else {
                searchBackgroundView.setBackgroundResource(searchBackground);
            }
        }
        addView(view);
        addTextWatcher();
    }

    public void stopSuggestion(){
        Logger.debug(TAG, "stopSuggestion");
        suggestionEnabled = false;
    }
    public void startSuggestion(){
        Logger.debug(TAG, "startSuggestion");
        suggestionEnabled = true;
    }

    /**
     * Ignores the direction and rectangle and hands focus straight to the inner EditText, so
     * focusing this view focuses the input field.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return etSearch.requestFocus();
    }

    /**
     * 设置建议项的点击接口
     * 此接口在点击建议项回调方法中返回数据给外部，不实现此接口，不会有任何建议项数据输出
     * @param suggestionItemClickListener
     */
    public void setOnSuggestionItemClickListener(OnSuggestionItemClickListener suggestionItemClickListener) {
        this.suggestionItemClickListener = suggestionItemClickListener;
    }

    @Override
    public void clearFocus() {
        etSearch.clearFocus();
    }


    /**
     * The listener is not set directly; it is wrapped in an EditorActionForwarder built with this
     * view and the given listener.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        etSearch.setOnEditorActionListener(new EditorActionForwarder(this, listener));
    }

    public Editable getText() {
        return etSearch.getText();
    }
    /**
     * The flag is raised before setText because the watcher runs synchronously inside setText. The
     * watcher therefore skips the suggestion request for this text.
     */
    public void setText(String text){
        programmaticChange = true;
        etSearch.setText(text);
        programmaticChange = false;
    }
    public int getTextLength() {
        return etSearch.length();
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    private void addTextWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //由程序设置的文本不请求建议
                if (HeroSearchView.this.programmaticChange) {
                    // Also reset here, not only in setText, so that only this one change is
                    // skipped.
                    HeroSearchView.this.programmaticChange = false;
                    return;
                }
                // Empty text closes any open popup instead of sending a query.
                if(TextUtils.isEmpty(s.toString())){
                    dismissSuggestion();
                }else{
                    requestSuggestions(s.toString());
                }
                // Runs after the request. A prior stopSuggestion call therefore blocks the request
                // for this edit but is undone by it, and the next edit queries again.
                startSuggestion();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Drops the query when there is no data source or suggestions are stopped. Otherwise the text
     * becomes the "query" where-clause, and a SuggestionCallback built with this view is passed to
     * queryList with SearchSuggestion as the result type.
     */
    private void requestSuggestions(String query){
        if(suggestionDataSource == null){
            Logger.info(TAG, "suggestionDataSource is null!!");
            return;
        }
        if (!suggestionEnabled) {
            Logger.info(TAG, "no need show suggestion call startShowSuggestion to reshow");
            return;
        }
        QueryParams callback = new QueryParams();
        callback.addWhere("query", query);
        suggestionDataSource.queryList(new SuggestionCallback(this), callback, SearchSuggestion.class);
    }

    /**
     * Re-checks state because results can arrive after the user cleared the text or stopped
     * suggestions. A null or empty list, a stopped state or an empty field each return without
     * touching the popup.
     */
    void showSuggestions(final List<SearchSuggestion> suggestionList){

        if (suggestionList == null || suggestionList.size() <= 0) {
            Logger.info(TAG, "suggestionList is empty!!");
            return;
        }
        if (!suggestionEnabled) {
            Logger.info(TAG, "show suggestion stopped,call showSuggestion() to reshow it");
            return;
        }
        if (TextUtils.isEmpty(etSearch.getText())) {
            Logger.info(TAG, "search text is empty, suggestion not shown");
            return;
        }
        Logger.debug(TAG, "suggestionList.get(0):" + suggestionList.get(0).getSuggestion());
        // On the first result, the list is inflated, the shared adapter is filled, and a popup is
        // created that spans the parent width and wraps its height. The popup is created with
        // focusable false, so key input stays with the EditText, and it is anchored 20 dp below
        // the background view.
        if (suggestionPopup == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_suggestion, null);
            suggestionListView = popView.findViewById(R.id.llSuggestions);
            suggestionArrayAdapter.clear();
            for (SearchSuggestion suggestion : suggestionList) {
                suggestionArrayAdapter.add(suggestion.getSuggestion());
            }
            suggestionListView.setAdapter(suggestionArrayAdapter);
            suggestionPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // A background drawable is set so that, together with outside touch enabled on the
            // next line, touching outside the popup dismisses it.
            suggestionPopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.total_transparent_bg));
            suggestionPopup.setOutsideTouchable(true);
            suggestionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            suggestionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            suggestionPopup.showAsDropDown(searchBackgroundView, 0, DeviceInfo.dpToPx(getContext(), 20));
            // The dismiss listener is attached after showAsDropDown and is built with this view.
            suggestionPopup.setOnDismissListener(new PopupDismissListener(this));
        } else {
            // Later results reuse the existing popup and list and only swap in a newly built
            // adapter; the popup is not shown again here.
            suggestionArrayAdapter = new ArrayAdapter<>(getContext(),R.layout.item_default_search_suggestion);
            suggestionArrayAdapter.clear();
            for (SearchSuggestion suggestion : suggestionList) {
                suggestionArrayAdapter.add(suggestion.getSuggestion());
            }
            suggestionListView.setAdapter(suggestionArrayAdapter);
        }
        // Rebound on every call with the current list, so a clicked position maps into the same
        // list that produced the visible rows.
        suggestionListView.setOnItemClickListener(new SuggestionItemClickListener(this, suggestionList));
    }

    /**
     * Does nothing when no popup has been created yet or when it is already hidden.
     */
    public void dismissSuggestion(){
        if(suggestionPopup!=null&&suggestionPopup.isShowing()){
            suggestionPopup.dismiss();
        }
    }

    /**
     * setData replaces the list reference and notifies observers, so an attached list view
     * refreshes.
     */
    public static abstract class SuggestionAdapter extends BaseAdapter {
        private List<SearchSuggestion> suggestions;
        private Context context;

        public void setData(List<SearchSuggestion> suggestions) {
            this.suggestions = suggestions;
            notifyDataSetChanged();
        }
    }

    /**
     * Called with the whole SearchSuggestion, while the list rows show only its suggestion string.
     */
    public interface OnSuggestionItemClickListener {
        void onSuggestionItemClick(SearchSuggestion searchSuggestion);
    }

}
