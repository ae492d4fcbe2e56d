/*
 * Plain Activity holding a YoutubeItemsPage, a list view and a YouTube player field. onCreate only
 * runs the base setup and sets no layout.
 */
package com.tellevel.kivi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayer;
import com.tellevel.kivi.youtube.YoutubeItemsPage;

public class SingerVideosActivity extends Activity
{

	private YoutubeItemsPage helper = new YoutubeItemsPage();
	private ListView listView;
	private YouTubePlayer youTubePlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
