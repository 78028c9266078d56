/*
 * Supplies one image row per PhotosPosted entry to a ListView, loading each photo with Picasso and
 * opening ImageFullScreenView with that photo's URL when the image is tapped. Count and items are
 * read straight from the list given to the constructor, so it must not be null, and item ids are
 * simply row positions.
 */
package com.peltavio.adminApproval.FeedApproval.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.activities.ImageFullScreenView;
import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;

import java.util.List;

public class ImageListingAdapter extends BaseAdapter {
    private Context context;
    private ImageView imgSelectedImages;
    private LayoutInflater inflater;
    private List<FeedListResponse.PhotosPosted> imagesList;

    public ImageListingAdapter(Context context, List<FeedListResponse.PhotosPosted> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public Object getItem(int location) {
        return imagesList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is looked up once, on the first row, and kept for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused as they are and only new rows are inflated; with a null parent
        // the layout's root layout parameters are not applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.images_listing_item, null);

        // Looked up again on every bind, recycled or not, so this field only refers to the image
        // of the most recently bound row.
        imgSelectedImages = (ImageView) convertView.findViewById(R.id.imgSelectedImages);


        Picasso.with(context)
                .load((imagesList.get(position).getPhotoUrl()))
                .placeholder(R.drawable.peltavio_placeholder)
                .into(imgSelectedImages);
        // A new listener is set on each bind and captures this row's position, so a recycled view
        // opens the photo it now shows; getPhotoUrl supplies the host-prefixed URL the viewer
        // needs.
        imgSelectedImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageFullScreenView.class);
                intent.putExtra("imageUrl", imagesList.get(position).getPhotoUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
