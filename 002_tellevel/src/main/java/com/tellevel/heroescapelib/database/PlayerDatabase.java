/*
 * Gives the app a single LiteOrm cascade database with debug output on, named by DB_NAME and
 * opened with the AppContext context on the first getDatabase call, using double-checked locking
 * on the class.
 */
package com.tellevel.heroescapelib.database;

import com.tellevel.heroescapelib.AppContext;
import com.litesuits.orm.LiteOrm;

/**
 * Lazily created, shared database instance.
 */
public class PlayerDatabase {
    private PlayerDatabase(){}
    private static final String DB_NAME="sample_music_player.db";
    /**
     * Volatile, and assigned only after setDebugged has run on a local, so any thread that sees it
     * non-null gets the fully set-up instance.
     */
    private static volatile LiteOrm database=null;
    public static LiteOrm getDatabase(){
        if (database==null){
            synchronized (PlayerDatabase.class){
                if (database==null){
                    LiteOrm d= LiteOrm.newCascadeInstance(AppContext.getInstance().getContext(),DB_NAME);
                    d.setDebugged(true);
                    database=d;
                }
            }
        }
        return database;
    }
}
