/*
 * Loads the singer list once, keeps it in memory, and builds lookups by name and by first letter.
 * loadSingers fetches the main list from singerRepository, then a country-specific list chosen by
 * the device country code. It merges that list into the main one by first letter, indexes the
 * result and hands it to the caller. Later calls return the cached list without fetching.
 * buildSingerIndex fills letterIndex and singersByName, which getLetterPosition and
 * getSingersByName read.
 */
package com.tellevel.swingmusic.manager;

import android.text.TextUtils;

import com.tellevel.heroescapelib.datasource.AbstractDataRequest;
import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.download.CallbackList;
import com.tellevel.kivi.pojo.Singer;
import com.tellevel.swingmusic.repository.SingerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * singer manager
 */
public class SingerManager extends CallbackList {
    private static final String TAG = SingerManager.class.getSimpleName();
    private static SingerManager instance = new SingerManager();

    public static SingerManager getInstance(){
        return instance;
    }
    /**
     * Maps a name's first character, in its original case, to the list index where a run of names
     * with that first character begins; lookups are case-sensitive.
     */
    private Map<String, Integer> letterIndex = new HashMap<String, Integer>();
    /**
     * Keys are lower-cased names, so names differing only in case share one entry, and the singer
     * indexed last wins.
     */
    private Map<String, Singer> singersByName = new HashMap<String, Singer>();

    public Map<String, Singer> getSingersByName(){
        return this.singersByName;
    }

    /**
     * Stays null until a non-empty list has been indexed; loadSingers uses it as its cache.
     */
    private List<Singer> singers = null;
    AbstractDataRequest<Singer> singerRepository = new SingerInfo();

    private SingerManager(){
        items.add(singerRepository);
    }

    /**
     * load singers, merged with the country specific singers
     * @param callback
     */
    public void loadSingers(final ResponseStatus<List<Singer>> callback) {
        // Cache hit: the stored list is returned at once, without next values.
        if(this.singers != null && !this.singers.isEmpty()){
            if(callback != null)
                callback.onSuccess(this.singers);
        } else {
            final long startTime = System.currentTimeMillis();
            // Empty params let the repository load its default singer list.
            final PojoCallbackAdapter params = new PojoCallbackAdapter();
            fetchSingers(params, new ResponseStatus<List<Singer>>() {
                @Override
                public void onSuccess(final List<Singer> singers, String... next) {
                    loadLocalSingers(new ResponseStatus<List<Singer>>() {
                        @Override
                        public void onSuccess(List<Singer> localSingers, String... next) {
                            // mergeSingers inserts into the fetched list in place, so the same
                            // list object is indexed and returned.
                            mergeSingers(singers, localSingers);
                            buildSingerIndex(singers);
                            if (callback != null)
                                callback.onSuccess(singers);
                            Logger.debug(TAG, "loadSingers cost time:" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onFailure(String message, int code) {
                            // If the country-specific list fails, the main list is still indexed
                            // and reported as a success.
                            buildSingerIndex(singers);
                            if (callback != null)
                                callback.onSuccess(singers);
                        }
                    });
                }

                @Override
                public void onFailure(String errMsg, int errCode){
                    // If the main list fails, no country-specific list is tried.
                    if(callback != null)
                        callback.onFailure(errMsg, errCode);
                }
            });
        }
    }

    /**
     * Shared by both loads; the country loads differ from the main load only in the uri set on
     * params.
     */
    private void fetchSingers(PojoCallbackAdapter params, final ResponseStatus<List<Singer>> callback){
        singerRepository.loadList(new ResponseStatus<List<Singer>>(){
            @Override
            public void onSuccess(List<Singer> singers, String... next) {
                if (callback != null)
                    callback.onSuccess(singers, next);
            }

            @Override
            public void onFailure(String message, int code){
                if(callback != null)
                    callback.onFailure(message, code);
            }
        }, params, Singer.class);
    }

    private void loadLocalSingers(final ResponseStatus<List<Singer>> callback){
        PojoCallbackAdapter params = new PojoCallbackAdapter();
        String countryCode = DeviceInfo.getCountryCode();
        // Only these three codes, compared case-insensitively, have an extra list. Any other
        // country gets onSuccess(null), which mergeSingers ignores.
        if("IND".equalsIgnoreCase(countryCode)){
            params.setUri("IND/singers_info.json");
            fetchSingers(params, callback);
        } else if("CHN".equalsIgnoreCase(countryCode)){
            params.setUri("CHN/singers_info.json");
            fetchSingers(params, callback);
        } else if("JPN".equalsIgnoreCase(countryCode)){
            params.setUri("JPN/singers_info.json");
            fetchSingers(params, callback);
        } else {
            if (callback != null)
                callback.onSuccess(null);
        }
    }

    /**
     * Each sub singer is inserted before the first main singer whose lower-cased first letter
     * begins the sub name. Example: main [Adele, Bruno] and sub "bob": 'a' does not match, 'b'
     * matches at pos 1, giving [Adele, bob, Bruno]. A sub singer whose letter matches no main
     * singer is left out.
     */
    private void mergeSingers(List<Singer> mainSingers, List<Singer> subSingers){
        if(subSingers == null){
            Logger.info(TAG, "subSingers is null");
            return;
        }
        if(mainSingers == null)
            mainSingers = new ArrayList<Singer>();
        for(Singer subSinger : subSingers) {
            if(subSinger == null || TextUtils.isEmpty(subSinger.getName())){
                Logger.info(TAG, "subSinger is null or name is empty");
                continue;
            }
            // pos is also advanced for skipped null or unnamed entries, so it always equals the
            // index of the current main singer.
            int pos = 0;
            for(Singer mainSinger : mainSingers){
                if(mainSinger == null){
                    Logger.info(TAG, "mainSinger is null");
                    pos ++;
                    continue;
                }
                String mainSingerName = mainSinger.getName();
                if(TextUtils.isEmpty(mainSingerName)){
                    Logger.info(TAG, "mainSinger name is empty");
                    pos ++;
                    continue;
                }
                // Both sides are lower-cased, so the match ignores case.
                String letter = mainSingerName.substring(0, 1).toLowerCase();
                if (subSinger.getName().toLowerCase().startsWith(letter)) {
                    mainSingers.add(pos, subSinger);
                    Logger.debug(TAG, "insert subSinger:" + subSinger.getName() + " in pos:" + pos + " main singer:" + mainSingerName);
                    // Leaving the loop right after the insert stops iteration over a list that
                    // just changed, which would otherwise fail on the next step.
                    break;
                }
                pos ++;
            }
        }
    }

    private void buildSingerIndex(List<Singer> singers){
        // A null or empty list leaves the cache and both maps untouched.
        if(singers == null || singers.size() <= 0){
            Logger.info(TAG, "singers list is empty");
            return;
        }
        this.singers = singers;
        String letter = null;
        // A position is recorded whenever the first character differs from the previous named
        // entry. Example: [Amy, Ben, Ann] records A→0, B→1, then A→2, so a letter that appears
        // again maps to its last run.
        for(int i = 0; i < singers.size(); i ++){
            Singer singer = singers.get(i);
            if(singer == null){
                Logger.info(TAG, "singer is null");
                continue;
            }
            String singerName = singer.getName();
            if(TextUtils.isEmpty(singerName)) {
                Logger.info(TAG, "singer name is empty");
                continue;
            }
            singersByName.put(singer.getName().toLowerCase(), singer);
            String firstLetter = singerName.substring(0,1);
            // remember the position where a new first letter begins
            if(firstLetter != null && !firstLetter.equals(letter)){
                Logger.debug(TAG, firstLetter + " start with pos:" + i + " singer:" + singerName);
                letterIndex.put(firstLetter, i);
                letter = firstLetter;
            }
        }
    }

    /**
     * An unknown or differently cased letter returns 0, the top of the list.
     */
    public int getLetterPosition(String letter){
        Integer position = letterIndex.get(letter);
        if (position != null) {
            return position.intValue();
        } else {
            return 0;
        }
    }
}
