/*
 * Shows one tile per album, with its name, its picture count and a cover image. The cover address
 * is read from the album's JSON cover_photo object. Tapping a tile stores the album id in the
 * static ALBUM_ID, clears FBAlbumsGallery.NEXT_ID and starts FBAlbumsGallery, passing the picture
 * count as an extra.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.FBAlbumsGallery;
import com.peltavio.vModel.FBAlbums;

import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    private Context mContext;
    private List<FBAlbums> albumsList;
    /**
     * Static, so it outlives the adapter. Each tap overwrites it with the tapped album's id just
     * before the gallery starts.
     */
    public static String ALBUM_ID;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,count;
        ImageView coverPic;

        MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvAlbumName);
            count = (TextView) view.findViewById(R.id.tvAlbumsCount);
            coverPic = (ImageView) view.findViewById(R.id.ivFBCoverPic);
        }
    }


    public AlbumsAdapter(Context mContext, List<FBAlbums> albumsList) {
        this.mContext = mContext;
        this.albumsList = albumsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_item, parent, false);
        // The context is replaced with the parent's, which is then used both for Picasso and to
        // start the gallery on click.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FBAlbums fbAlbums = albumsList.get(position);
        holder.name.setText(fbAlbums.getName());
        holder.count.setText(fbAlbums.getCount()+" pictures");
        if(fbAlbums.getCover_photo()!=null) {
            // Takes cover_photo.images[0].source. This requires "images" to be a non-empty JSON
            // array whose first entry has a "source" string.
            String cover_picture_url = ((JsonObject) ((JsonArray) fbAlbums.getCover_photo().get("images")).get(0)).get("source").getAsString();
            Picasso.with(mContext).load(cover_picture_url).fit().centerCrop().into(holder.coverPic);
        } else {
            // Cancelling the request and clearing the drawable stops a recycled tile from showing,
            // or later receiving, another album's cover.
            Picasso.with(mContext).cancelRequest(holder.coverPic);
            holder.coverPic.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ALBUM_ID = fbAlbums.getId();
                FBAlbumsGallery.NEXT_ID=null;
                Intent intent = new Intent(mContext,FBAlbumsGallery.class);
                intent.putExtra("count",fbAlbums.getCount());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumsList.size();
    }
}
