/*
 * Binds YoutubeListData's element type to YoutubeCommentItem.YoutubeCommentItemWrap for comment
 * pages.
 */
package com.tellevel.swingmusic.pojo.youtubedata;

public class YoutubeCommentListData extends YoutubeListData<YoutubeCommentItem.YoutubeCommentItemWrap> {
}
