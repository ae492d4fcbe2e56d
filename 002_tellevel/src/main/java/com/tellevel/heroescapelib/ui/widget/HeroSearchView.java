/*
 * Builds a search box from an inflated layout and shows suggestions in a popup under it.
 * requestSuggestions sends the text through the data source given to setSuggestionDataSource, and
 * the reply reaches showSuggestions through SuggestionCallback. showSuggestions builds the popup
 * when none exists and otherwise only swaps the list adapter. PopupDismissListener nulls
 * suggestionPopup on dismissal, so the next result builds a fresh popup. The package's helper
 * classes read and write the package-private fields etSearch, suggestionPopup, programmaticChange
 * and suggestionItemClickListener.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class HeroSearchView extends RelativeLayout {

    static final String TAG = HeroSearchView.class.getSimpleName();

    private ListView suggestionList;
    private View searchBg;
    private String hint;
    private int shadowColor;
    EditText etSearch;
    /**
     * String adapter behind the suggestion ListView; each constructor creates one before initView,
     * and showSuggestions fills it with each suggestion's text.
     */
    ArrayAdapter<String> suggestionListView;
    /**
     * Null until the first non-empty result and again after each dismissal; showSuggestions uses
     * that null to choose between building the popup and refreshing it.
     */
    PopupWindow suggestionPopup;

    private int textColor;
    private int searchBackground;
    private boolean backgroundIsColor = false;
    private AbstractDataRequest<SearchSuggestion> suggestionDataSource;
    /**
     * Set around programmatic writes to etSearch so text-change callbacks can tell them from
     * typing.
     */
    boolean programmaticChange = false;

    OnSuggestionItemClickListener suggestionItemClickListener;
    private SuggestionAdapter suggestionAdapter;

    public HeroSearchView(Context context) {
        super(context);
        suggestionListView = new ArrayAdapter<String>(getContext(), R.layout.item_default_search_suggestion);
        // readAttributes must run before initView, which applies the text color, hint and
        // background it stores.
        readAttributes(context, null);
        initView(context);
    }

    public HeroSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        suggestionListView = new ArrayAdapter<String>(getContext(), R.layout.item_default_search_suggestion);
        readAttributes(context, attrs);
        initView(context);
    }

    public void setSuggestionDataSource(AbstractDataRequest<SearchSuggestion> suggestionDataSource){
        this.suggestionDataSource = suggestionDataSource;
    }

    public HeroSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        suggestionListView = new ArrayAdapter<String>(getContext(), R.layout.item_default_search_suggestion);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every read below falls back to
        // its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeroSearchView);
        shadowColor = typedArray.getColor(R.styleable.HeroSearchView_shadow_color,
                Color.BLACK);
        textColor = typedArray.getInt(R.styleable.HeroSearchView_text_color, Color.BLACK);
        hint = typedArray.getString(R.styleable.HeroSearchView_hint);
        // searchBackground is first read as a resource id. When there is none, the same attribute is read as
        // a color, defaulting to white, and backgroundIsColor records which setter initView must
        // use.
        searchBackground = typedArray.getResourceId(R.styleable.HeroSearchView_search_background, -1);
        if (searchBackground == -1) {
            searchBackground = typedArray.getColor(R.styleable.HeroSearchView_search_background, Color.WHITE);
            backgroundIsColor = true;
        }
        // The TypedArray goes back to the system after recycle and must not be read again.
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Inflated without a parent and then attached by addView, so the layout root becomes one
        // child of this RelativeLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.view_search_view, null);
        etSearch = (EditText) root.findViewById(R.id.etSearch);
        searchBg = root.findViewById(R.id.vSearchBg);
        etSearch.setTextColor(textColor);
        etSearch.setHint(hint);
        // One setter always runs: with no resource id backgroundIsColor is true, which also covers
        // white, whose int value is -1.
        if (backgroundIsColor || searchBackground != -1)
            if (backgroundIsColor)
                searchBg.setBackgroundColor(searchBackground);
            else
                searchBg.setBackgroundResource(searchBackground);
        addView(root);
        addTextWatcher();
    }

    public void setOnSuggestionItemClickListener(OnSuggestionItemClickListener suggestionItemClickListener) {
        this.suggestionItemClickListener = suggestionItemClickListener;
    }

    public interface OnSuggestionItemClickListener {
        void onSuggestionItemClick(SearchSuggestion suggestion);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener){
        // Each call replaces the previous listener; the wrapper is what closes the popup on a
        // search action.
        etSearch.setOnEditorActionListener(new EditorActionForwarder(this,editorActionListener));

    }

    public Editable getText() {
        return etSearch.getText();
    }

    public void setText(String s) {
        // EditText runs its text watchers inside setText, so the flag is true for exactly the
        // callbacks this write triggers.
        programmaticChange = true;
        etSearch.setText(s);
        programmaticChange = false;
    }

    public int getTextLength() {
        return etSearch.length();
    }

    /**
     * Base for custom suggestion adapters: setData stores the list and calls notifyDataSetChanged
     * so an attached view redraws.
     */
    public abstract static class SuggestionAdapter extends BaseAdapter {

        private List<SearchSuggestion> suggestions;
        private Context context;

        public void setData(List<SearchSuggestion> suggestions) {
            this.suggestions = suggestions;
            notifyDataSetChanged();
        }
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    private void addTextWatcher() {
        etSearch.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Without a data source this only logs; otherwise the text goes as the "query" parameter, and
     * the reply arrives through SuggestionCallback.
     */
    void requestSuggestions(String where) {
        if (suggestionDataSource == null)
            Logger.info(TAG, "suggestionDataSource is null!!");
        else {
            QueryParams queryParams = new QueryParams();
            queryParams.addWhere("query", where);
            suggestionDataSource.request(new SuggestionCallback(this), queryParams, SearchSuggestion.class);
        }
    }


    void showSuggestions(List<SearchSuggestion> suggestions) {
        // Null or empty results leave any open popup as it is.
        if (suggestions == null || suggestions.size() <= 0) {
            Logger.info(TAG, "suggestionList is empty!!");
            return;
        }
        // A reply arriving after the field was cleared is dropped, so it cannot open a popup over
        // an empty box.
        if (etSearch.length() == 0) {
            Logger.info(TAG, "search text is empty, suggestion not shown");
            return;
        }
        Logger.debug(TAG, "suggestionList.get(0):" + suggestions.get(0).getSuggestion());
        if (suggestionPopup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_suggestion, null);
            suggestionList = (ListView) contentView.findViewById(R.id.llSuggestions);

            suggestionListView.clear();
            for (SearchSuggestion suggestion : suggestions) {
                suggestionListView.add(suggestion.getSuggestion());
            }
            suggestionList.setAdapter(suggestionListView);

            // Not focusable, so keystrokes keep going to etSearch; the background set next lets
            // outside touches close it.
            suggestionPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            suggestionPopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.total_transparent_bg));
            suggestionPopup.setOutsideTouchable(true);
            suggestionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            suggestionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            // On API 24 and later the popup is placed at window position x 0, y 50 dp; earlier
            // versions hang it below searchBg, raised by 10 dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int dp = DeviceInfo.dpToPx(getContext(), 50);

                suggestionPopup.showAtLocation(searchBg, Gravity.NO_GRAVITY, 0, dp);
            } else {
                int yOffset = DeviceInfo.dpToPx(getContext(), -10);
                suggestionPopup.showAsDropDown(searchBg, 0, yOffset);
            }
            suggestionPopup.setOnDismissListener(new PopupDismissListener(this));
        } else {
            // While the popup is open, a fresh adapter goes onto the existing ListView, changing
            // rows without showing the popup again.
            suggestionListView = new ArrayAdapter<String>(getContext(), R.layout.item_default_search_suggestion);
            suggestionListView.clear();
            for (SearchSuggestion suggestion : suggestions) {
                suggestionListView.add(suggestion.getSuggestion());
            }
            suggestionList.setAdapter(suggestionListView);
        }

        // Replaced on every result so a row position indexes the newest suggestions list.
        suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this,suggestions));
    }

}
