/*
 * List adapter that shows one image per row from a list of path strings, in either an editable
 * mode or a view-only mode. In editable mode, each entry is loaded as a local file and its row
 * shows remove and edit controls. Removing deletes the entry from the shared list in place, and
 * editing hands the hosting activity a FileProvider content Uri for that file. The hosting
 * activity must implement ImageClickListener, because the constructor casts it.
 */
package com.peltavio.galleryModule;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;

import java.io.File;
import java.util.List;

public class GalleryImageListingAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> imagesList;
    private LayoutInflater inflater;
    private File imageFile;
    private boolean isViewOnly; //When true, images are shown without remove and edit options
    private ImageClickListener listener;

    public GalleryImageListingAdapter(Activity activity, List<String> imagesList, boolean isViewOnly) {
        this.activity = activity;
        // Throws ClassCastException at construction if the activity does not implement
        // ImageClickListener.
        this.listener = (ImageClickListener) activity;
        this.imagesList = imagesList;
        this.isViewOnly = isViewOnly;
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return imagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched lazily on the first row and then reused.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.images_listing_item_gallery, parent, false);
            holder = new ViewHolder();

            holder.imgSelectedImages = (ImageView) convertView.findViewById(R.id.imgSelectedImages);
            holder.imgCancelImageSelection= (ImageView) convertView.findViewById(R.id.imgCancelImageSelection);
            holder.txtEditImage=(TextView) convertView.findViewById(R.id.txtEditImage);


            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Editable rows treat each entry as a file path. View-only rows pass the string straight
        // to Picasso, which also accepts URI strings, and hide both controls.
        if(!this.isViewOnly){
            imageFile=new File(imagesList.get(position));
            Picasso.with(activity).load(imageFile).into(holder.imgSelectedImages);
            holder.imgCancelImageSelection.setVisibility(View.VISIBLE);
            holder.txtEditImage.setVisibility(View.VISIBLE);

        }else{
            holder.txtEditImage.setVisibility(View.GONE);
            holder.imgCancelImageSelection.setVisibility(View.GONE);
            Picasso.with(activity).load(imagesList.get(position)).into(holder.imgSelectedImages);
        }

        // Listeners are rebound on every call so a recycled row acts on its current position. The
        // removal changes the caller's list object itself, so the host sees the shorter list too.
        holder.imgCancelImageSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagesList.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.txtEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUriForFile needs the authority under which the app's FileProvider is
                // registered, and a path that provider covers; otherwise it throws
                // IllegalArgumentException.
                listener.onEditImageClicked(position, FileProvider.getUriForFile(activity, "com.vawsumlite.peltavio.fileprovider", new File(imagesList.get(position))));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView imgSelectedImages;
        ImageView imgCancelImageSelection;
        TextView txtEditImage;
    }

    /**
     * Swaps in a new list reference and redraws every row.
     */
    void refreshAdapter(List<String> imagesList){
        this.imagesList = imagesList;
        notifyDataSetChanged();
    }

    public interface ImageClickListener {
        void onEditImageClicked(int position, Uri imageUri);

    }
}
