/*
 * Shows genres in a list adapter, with a name, a blurred background and a cover image in each row.
 * The background comes from a cached PNG named after the genre, loaded with Glide into
 * GenreImageTarget, when that file exists. Otherwise Picasso downloads the cover URL into
 * GenreCoverTarget, which blurs and saves the image through SaveCoverRunnable and applies it
 * through ApplyCoverRunnable. The holder's genre field is set on each bind, so these late
 * callbacks can tell whether the row now shows another genre.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevel.heroescapelib.download.BitmapCache;
import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.Genre;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.List;

public class GenreAdapter extends BaseAdapter {

    /**
     * Stored by reference; a null list gives zero rows.
     */
    private List<Genre> genres;

    private boolean selectionEnabled = false;

    Context context;


    public GenreAdapter(Context context, List<Genre> genres) {
        this.context = context;
        this.genres = genres;
    }

    @Override
    public int getCount() {
        return genres == null ? 0 : genres.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Genre genre = genres.get(position);
        GenreViewHolder holder;
        // New rows are inflated without a parent and keep their views in a holder stored as the
        // tag; recycled rows reuse that holder.
        if(convertView == null){
            holder = new GenreViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_genre_piazza, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvGenreName);
            holder.backgroundView = (ImageView) convertView.findViewById(R.id.ivGenreBg);
            holder.coverView = (ImageView) convertView.findViewById(R.id.civCoverImage);
            convertView.setTag(holder);

        }else{
            holder = (GenreViewHolder)convertView.getTag();
        }
        holder.nameView.setText(genre.getName());
        // A fresh listener is set on each bind, so a recycled row opens the genre it currently
        // shows.
        convertView.setOnClickListener(new GenreClickListener(this, genre));

        // Clears the old background and marks the holder with this genre before any load starts,
        // so a result for the previous genre fails the identity check.
        holder.backgroundView.setImageBitmap(null);
        holder.genre = genre;

        // The cache file is keyed only by the genre name, so a genre named Jazz uses Jazz.png, and
        // two genres with the same name share one background.
        String genreCoverFileName = genre.getName() + ".png";
        File coverFile = new File(BitmapCache.getInstance().getPicPath(this.context, genreCoverFileName));
        if (coverFile.exists()){
            Glide.with(this.context).load(coverFile.getPath()).asBitmap().into(new GenreImageTarget(this, holder, genre));
        }else if (!TextUtils.isEmpty(genre.getCoverImageUrl())){
            // Picasso keeps only a weak reference to a Target, so the target is stored in the
            // holder to keep it alive until the load ends. With neither a cached file nor a URL,
            // the background stays cleared.
            Picasso.with(this.context).load(genre.getCoverImageUrl()).into(holder.coverTarget = new GenreCoverTarget(this, coverFile, genre, holder));
        }

        if (!TextUtils.isEmpty(genre.getCoverImageUrl())){
            Picasso.with(this.context).load(genre.getCoverImageUrl()).into(holder.coverView);
        } else {
            // Cancels any pending load on a recycled view and clears it, so an earlier genre's
            // cover does not appear.
            Picasso.with(this.context).cancelRequest(holder.coverView);
            holder.coverView.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * The image callbacks compare the genre field by reference, not with equals.
     */
    class GenreViewHolder{
        public ImageView backgroundView;
        public ImageView coverView;
        public TextView nameView;
        public Genre genre;
        public Target coverTarget;

        private GenreViewHolder() {
        }
    }
}
