/*
 * Lists the tasks held by the ConvertTaskQueue singleton in a ListView through ConvertListAdapter.
 * The adapter is given the queue's task collection once, at creation, and this activity sets no
 * listeners and makes no further calls on the queue.
 */
package com.tellevel.kivi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.remote.ConvertTaskQueue;
import com.tellevel.kivi.ui.adapter.ConvertListAdapter;

public class VideoConvertActivity extends Activity
{
	private ListView listView;
	private ConvertListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_video_convert);
		listView = (ListView) findViewById(R.id.lvVideosConvertList);
		adapter = new ConvertListAdapter(this, ConvertTaskQueue.getInstance().getTasks());
		listView.setAdapter(adapter);
	}
}
