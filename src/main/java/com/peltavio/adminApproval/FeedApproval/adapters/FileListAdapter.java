/*
 * Backs a ListView with the attachments of one post awaiting approval. Each row shows the last
 * path segment of the file's URL in the platform one-line row layout. Tapping a row sends an
 * ACTION_VIEW intent for the full URL. The list is kept as the caller passed it, and a null list
 * counts as empty.
 */
package com.peltavio.adminApproval.FeedApproval.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;

import java.util.List;

/**
 * Files of a post awaiting approval, one file name a row; a tap opens the file's URL in the app
 * that handles it.
 */
public class FileListAdapter extends BaseAdapter {
    private final List<FeedListResponse.FilesUploaded> files;
    private final Context context;

    public FileListAdapter(List<FeedListResponse.FilesUploaded> files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never calls getItem or getView on it.
        return files == null ? 0 : files.size();
    }

    @Override
    public FeedListResponse.FilesUploaded getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast holds because the root of simple_list_item_1
        // is a TextView.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        final String url = getItem(position).getFileUrl();
        // Shows the text after the last '/': ".../uploads/report.pdf" gives "report.pdf". A URL
        // without a slash gets lastIndexOf -1 + 1 = 0, so the whole string shows. A trailing slash
        // gives an empty label.
        row.setText(url == null ? "" : url.substring(url.lastIndexOf('/') + 1));
        // A new listener is set on every bind and captures this position's url, so a recycled row
        // never opens the URL of the item it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url != null) {
                    try {
                        // When no installed app can handle the URL, the ActivityNotFoundException
                        // below is caught and only logged, so the tap does nothing visible.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return row;
    }
}
