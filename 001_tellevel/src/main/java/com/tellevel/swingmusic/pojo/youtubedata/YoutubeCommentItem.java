/*
 * Models a YouTube commentThreads item as nested holders, going from the thread's snippet down to
 * the author, text, likes and publish time of one comment. It then maps such a comment onto the
 * player's Comment. A caller walks wrap, snippet and top-level comment, then passes that comment
 * to createFromTopLevelComment. Each reply in Replies has the same TopLevelComment shape, so the
 * same method can map replies too.
 */
package com.tellevel.swingmusic.pojo.youtubedata;

import com.tellevel.heroescapelib.pojo.HttpPojo;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivimusicplayer.pojo.comment.Comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A YouTube commentThreads item (YoutubeCommentItemWrap): the top-level comment in its snippet and
 * the replies to it, and the mapping of such comments onto the player's Comment.
 */
public class YoutubeCommentItem {

    /**
     * The comment's text, author and likes become the Comment's content, user and praise count;
     * publishedAt becomes its create time. Returns null when the comment has no snippet.
     */
    public static Comment createFromTopLevelComment(TopLevelComment topLevelComment) {
        // Both checks are needed, because a thread whose comment or snippet was not set would
        // otherwise throw on the reads below.
        if (topLevelComment == null || topLevelComment.getSnippet() == null) {
            return null;
        }
        CommentSnippet snippet = topLevelComment.getSnippet();
        Comment comment = new Comment();
        comment.setContent(snippet.getTextDisplay());
        // An unset likeCount keeps the int default of 0, so the praise count is then 0.
        comment.setPraiseNum(snippet.getLikeCount());
        // A fresh User gets only a name and an avatar URL, and its other fields stay unset.
        User user = new User();
        user.setName(snippet.getAuthorDisplayName());
        user.setAvatarUrl(snippet.getAuthorProfileImageUrl());
        comment.setUser(user);
        // Without publishedAt the create time is not set at all, and the Comment is still
        // returned.
        if (snippet.getPublishedAt() != null) {
            // The pattern stops at seconds. parse(String) need not consume the whole text, so
            // trailing fractional seconds and a trailing Z are ignored rather than rejected.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            // The text is read as UTC, so the resulting instant does not depend on the device's
            // time zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // getTime turns the parsed date into milliseconds since the epoch, which is what
                // the Comment stores.
                comment.setCreateTime(format.parse(snippet.getPublishedAt()).getTime());
            } catch (ParseException e) {
                // A malformed time only prints the stack trace, and the Comment is still returned
                // without a create time.
                e.printStackTrace();
            }
        }
        return comment;
    }

    /**
     * One commentThreads item: the snippet carries the top-level comment, and replies carries the
     * answers to it. Either field stays null when it was not set.
     */
    public static class YoutubeCommentItemWrap extends HttpPojo {
        private Snippet snippet;
        private Replies replies;

        public Snippet getSnippet() {
            return snippet;
        }

        public void setSnippet(Snippet snippet) {
            this.snippet = snippet;
        }

        public Replies getReplies() {
            return replies;
        }

        public void setReplies(Replies replies) {
            this.replies = replies;
        }
    }

    public static class Snippet {
        private TopLevelComment topLevelComment;

        public TopLevelComment getTopLevelComment() {
            return topLevelComment;
        }

        public void setTopLevelComment(TopLevelComment topLevelComment) {
            this.topLevelComment = topLevelComment;
        }
    }

    /**
     * Each entry is mapped the same way as the top-level comment.
     */
    public static class Replies {
        private List<TopLevelComment> comments;

        public List<TopLevelComment> getComments() {
            return comments;
        }

        public void setComments(List<TopLevelComment> comments) {
            this.comments = comments;
        }
    }

    /**
     * This type is shared by top-level comments and replies, which lets one mapping method serve
     * both.
     */
    public static class TopLevelComment {
        private CommentSnippet snippet;

        public CommentSnippet getSnippet() {
            return snippet;
        }

        public void setSnippet(CommentSnippet snippet) {
            this.snippet = snippet;
        }
    }

    public static class CommentSnippet {
        private String authorDisplayName;
        private String authorProfileImageUrl;
        private String textDisplay;
        private int likeCount;
        /**
         * The raw timestamp text is kept here, and only createFromTopLevelComment parses it.
         */
        private String publishedAt;

        public String getAuthorDisplayName() {
            return authorDisplayName;
        }

        public void setAuthorDisplayName(String authorDisplayName) {
            this.authorDisplayName = authorDisplayName;
        }

        public String getAuthorProfileImageUrl() {
            return authorProfileImageUrl;
        }

        public void setAuthorProfileImageUrl(String authorProfileImageUrl) {
            this.authorProfileImageUrl = authorProfileImageUrl;
        }

        public String getTextDisplay() {
            return textDisplay;
        }

        public void setTextDisplay(String textDisplay) {
            this.textDisplay = textDisplay;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public void setPublishedAt(String publishedAt) {
            this.publishedAt = publishedAt;
        }
    }
}
