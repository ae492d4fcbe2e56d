package com.tellevel.kivimusicplayer.pojo.comment;

import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a music: its text, author, time (epoch milliseconds), praise count and whether the
 * current user has praised it. A reply points at the comment it answers through toComment.
 */
public class Comment extends HttpPojo {
    private long id;
    private Music music;
    private User user;
    private String content;
    private long createTime;
    private int praiseNum;
    private boolean havePraised;
    private Comment toComment;
    private List<Comment> repliesComments = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isHavePraised() {
        return havePraised;
    }

    public void setHavePraised(boolean havePraised) {
        this.havePraised = havePraised;
    }

    public Comment getToComment() {
        return toComment;
    }

    public void setToComment(Comment toComment) {
        this.toComment = toComment;
    }

    public List<Comment> getRepliesComments() {
        return repliesComments;
    }

    public void setRepliesComments(List<Comment> repliesComments) {
        this.repliesComments = repliesComments;
    }
}
