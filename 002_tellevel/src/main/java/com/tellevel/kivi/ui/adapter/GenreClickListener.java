/*
 * Opens GenreActivity for the tapped genre, passing it as a Serializable extra under the key
 * "genre" and starting the activity from the adapter's context.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevel.kivi.pojo.Genre;
import com.tellevel.kivi.ui.activity.GenreActivity;

class GenreClickListener implements View.OnClickListener{

    final GenreAdapter adapter;
    /**
     * Captured when GenreAdapter.getView binds the row.
     */
    final Genre genre;

    GenreClickListener(GenreAdapter adapter, Genre genre){
        this.adapter = adapter;
        this.genre = genre;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GenreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("genre", genre);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
