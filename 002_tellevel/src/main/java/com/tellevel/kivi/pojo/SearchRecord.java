/*
 * Maps one row of the search_record table through LiteOrm annotations, with plain accessors.
 */
package com.tellevel.kivi.pojo;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One entry of the search history, stored in the database. updateTime orders the history.
 */
@Table("search_record")
public class SearchRecord {

    /**
     * The database fills id by auto-increment, so a record built in code holds the int default 0
     * until one is assigned.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    /**
     * The search text the user entered.
     */
    private String content;
    /**
     * The field the history is ordered by.
     */
    private long updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
