/*
 * Fills a RecyclerView with one image cell per gallery photo of a single feed entry.
 * onBindViewHolder loads each photo with Picasso: a file URI for an offline entry, a 320x320
 * remote URL for a bare relative path, or the path as given. For an online entry with a local
 * copy, that file is shown first and the remote image is swapped in after it. The owning entry is
 * looked up in the shared feed list by the position given at construction, and a tap opens that
 * entry full screen.
 */
package com.peltavio.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.fragments.Feed_HomeScreen;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

class FeedMultipleImageAdapter extends RecyclerView.Adapter<FeedMultipleImageAdapter.ViewHolders> {
    private ArrayList<FeedPhotoGallery> images;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Written on each bind whose URL is non-empty and read later in the same bind; finalMImagePath
     * keeps the callbacks apart from later binds.
     */
    private String mImagePath;
    private int listviewPosition;
    private ArrayList<Feed> mFeedData;


    /**
     * Both lists are kept by reference, and position is the owning entry's index in feedData.
     */
    FeedMultipleImageAdapter(Context mContext, ArrayList<FeedPhotoGallery> feedPhotoGalleries, ArrayList<Feed> feedData, int position) {
        this.context = mContext;
        this.images = feedPhotoGalleries;
        this.mFeedData = feedData;
        this.listviewPosition = position;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolders onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root params from the XML are dropped; onBindViewHolder
        // sets the image view's own width and height on every bind.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_images_slide, null);
        ViewHolders rcv = new ViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolders viewHolder, final int position) {
        viewHolder.feedImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewHolder.feedImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (images != null && images.size() > 0) {
            if (AppUtils.stringNotEmpty(images.get(position).getPhotoURL())) {
                mImagePath = images.get(position).getPhotoURL();
                // Offline entries load only the file URI and skip the online chain below.
                if (mFeedData.get(listviewPosition).isOfflineFeed()) {
                    mImagePath = "file://" + mImagePath;
                    Picasso.with(context).load(mImagePath).placeholder(R.drawable.peltavio_placeholder).into(viewHolder.feedImage);
                } else {
                    // With neither host marker the path counts as relative, so 'p/1.jpg' is loaded
                    // from the 320x320 photo-library URL ending in 'p/1.jpg'.
                    if (!(mImagePath.contains("cloudinary") || mImagePath.contains("institution"))) {

                        Picasso.with(context).load("https://institution.example/photolibrary/320x320/" + images.get(position).getPhotoURL()).placeholder(R.drawable.peltavio_placeholder).into(viewHolder.feedImage);
                    } else {
                        Picasso.with(context).load(images.get(position).getPhotoURL()).placeholder(R.drawable.peltavio_placeholder).into(viewHolder.feedImage);
                    }
                }

            }
            // The URL check is repeated so that an empty URL skips this chain instead of reading
            // an mImagePath left by another bind.
            if (!mFeedData.get(listviewPosition).isOfflineFeed() && AppUtils.stringNotEmpty(images.get(position).getPhotoURL())) {
                // Rebuilds the remote URL the first load used: a marked path stays as it is and a
                // relative one gets the 320x320 prefix.
                final String finalMImagePath = (mImagePath.contains("cloudinary") || mImagePath.contains("institution"))
                        ? mImagePath : "https://institution.example/photolibrary/320x320/" + mImagePath;
                // The local path is stored per feed entry, so every cell of the entry first shows
                // that same file.
                String localPath = mFeedData.get(listviewPosition).getLocalPath();
                if (localPath != null) {
                    // Show the local copy first, then replace it with the remote image
                    Picasso.with(context).load("file://" + localPath).placeholder(R.drawable.peltavio_placeholder)
                            .into(viewHolder.feedImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // noPlaceholder keeps the local image visible until the remote
                                    // one arrives.
                                    Picasso.with(context).load(finalMImagePath).noPlaceholder()
                                            .into(viewHolder.feedImage);
                                }

                                // If the local file fails to load, the remote image is
                                // requested directly.
                                @Override
                                public void onError() {
                                    Picasso.with(context).load(finalMImagePath).placeholder(R.drawable.peltavio_placeholder)
                                            .into(viewHolder.feedImage);
                                }
                            });
                } else {
                    // With no local copy this repeats the remote load chosen above; Picasso
                    // replaces the earlier request for the same ImageView.
                    if (!(mImagePath.contains("cloudinary") || mImagePath.contains("institution"))) {
                        Picasso.with(context).load("https://institution.example/photolibrary/320x320/" + mImagePath).placeholder(R.drawable.peltavio_placeholder).into(viewHolder.feedImage);
                    } else {
                        Picasso.with(context).load(mImagePath).placeholder(R.drawable.peltavio_placeholder).into(viewHolder.feedImage);
                    }
                }
            }
        }

        // The cell index is tagged on the image, but the click reads the holder's position
        // instead.
        viewHolder.feedImage.setTag(position);
        viewHolder.feedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final Feed mPeltavioFeed = mFeedData.get(listviewPosition);
                        if (mPeltavioFeed != null) {
                            Feed_HomeScreen.lastPosition = listviewPosition;
                            Feed_HomeScreen.shouldRefresh = false;
                            // The holder's position is read when the runnable runs, so it follows
                            // items moved since binding; it is NO_POSITION (-1) if the holder was
                            // removed first.
                            MainActivity.mAct.showFullScreenPhoto(mPeltavioFeed, viewHolder.getAdapterPosition());
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null image list reports zero cells.
        return images != null ? images.size() : 0;
    }

    class ViewHolders extends RecyclerView.ViewHolder {
        ImageView feedImage;

        ViewHolders(@NonNull View itemView) {
            super(itemView);
            feedImage = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
