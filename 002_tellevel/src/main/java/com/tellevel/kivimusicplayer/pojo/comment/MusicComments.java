/*
 * Holds the comments returned for one track: two total counts and two lists of Comment, one for
 * the newest comments and one for the wonderful ones, each with a plain getter and setter. It
 * extends HttpPojo, so it can be used wherever that type is expected. Nothing here keeps the
 * counts in step with the list sizes.
 */
package com.tellevel.kivimusicplayer.pojo.comment;

import com.tellevel.heroescapelib.pojo.HttpPojo;

import java.util.List;

public class MusicComments extends HttpPojo {
    private int allWonderfulCommentCounts;
    private int allNewCommentCounts;
    /**
     * Both lists stay null until their setters run, so callers must check for null before
     * iterating.
     */
    private List<Comment> newestComments,wonderfulComments;

    public int getAllWonderfulCommentCounts() {
        return allWonderfulCommentCounts;
    }

    public void setAllWonderfulCommentCounts(int allWonderfulCommentCounts) {
        this.allWonderfulCommentCounts = allWonderfulCommentCounts;
    }

    public int getAllNewCommentCounts() {
        return allNewCommentCounts;
    }

    public void setAllNewCommentCounts(int allNewCommentCounts) {
        this.allNewCommentCounts = allNewCommentCounts;
    }

    public List<Comment> getNewestComments() {
        return newestComments;
    }

    public void setNewestComments(List<Comment> newestComments) {
        this.newestComments = newestComments;
    }

    public List<Comment> getWonderfulComments() {
        return wonderfulComments;
    }

    public void setWonderfulComments(List<Comment> wonderfulComments) {
        this.wonderfulComments = wonderfulComments;
    }
}
