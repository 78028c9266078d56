/*
 * Binds a list of LibraryResponse.ResponseObject entries to RecyclerView rows inflated from
 * library_module_list_item. onCreateViewHolder inflates a row, and MyViewHolder looks up its views
 * once. onBindViewHolder then fills them for one position, writing "Not Available" wherever the
 * source value is null or empty and loading the noimage drawable when there is no image string.
 */
package com.peltavio.library.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.library.models.response.core.LibraryResponse;
import com.peltavio.util.Utils;

import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept by reference, so each bind and count reads the caller's list as it is at that moment.
     */
    private List<LibraryResponse.ResponseObject> bookList;

    public LibraryAdapter(List<LibraryResponse.ResponseObject> bookList, Context context) {
        this.bookList = bookList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row's layout params apply while
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_module_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LibraryAdapter.MyViewHolder viewHolder, int position) {

        // Only the first author is shown; for example ["A","B"] shows "A", and a null or empty
        // list shows "Not Available".
        if (bookList.get(position).getAuthorsList() != null && bookList.get(position).getAuthorsList().size() > 0)
            viewHolder.txtAuthor.setText(bookList.get(position).getAuthorsList().get(0));
        else
            viewHolder.txtAuthor.setText("Not Available");

        if (bookList.get(position).getBookName() != null && !bookList.get(position).getBookName().equalsIgnoreCase(""))
            viewHolder.txtBookName.setText(bookList.get(position).getBookName());
        else
            viewHolder.txtBookName.setText("Not Available");

        // The view named txtPhoneNumber receives the book's unique id.
        if (bookList.get(position).getUniqueId() != null && !bookList.get(position).getUniqueId().equalsIgnoreCase(""))
            viewHolder.txtPhoneNumber.setText(bookList.get(position).getUniqueId());
        else
            viewHolder.txtPhoneNumber.setText("Not Available");

        // The date is formatted only when it is non-empty, so Utils.formatDateFromMMddyyyy never
        // receives null or "".
        if (bookList.get(position).getReturnDate() != null && !bookList.get(position).getReturnDate().equalsIgnoreCase(""))
            viewHolder.txtReturnDate.setText(Utils.formatDateFromMMddyyyy(bookList.get(position).getReturnDate()));
        else
            viewHolder.txtReturnDate.setText("Not Available");

        // Both branches start a Picasso request, so a recycled holder never keeps the previous
        // row's image.
        if (bookList.get(position).getImage() != null && !bookList.get(position).getImage().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(bookList.get(position).getImage())
                    .placeholder(R.drawable.noimage)
                    .into(viewHolder.imgLibraryImage);
        } else {
            Picasso.with(context)
                    .load(R.drawable.noimage)
                    .placeholder(R.drawable.noimage)
                    .into(viewHolder.imgLibraryImage);
        }

    }


    @Override
    public int getItemCount() {
        return bookList.size();
    }

    /**
     * Views are found once per inflated row and reused on every later bind of that holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgLibraryImage;
        TextView txtBookName, txtAuthor, txtPhoneNumber, txtReturnDate;
        public MyViewHolder(View convertView) {
            super(convertView);

            txtBookName = (TextView) convertView.findViewById(R.id.txtBookName);
            txtAuthor = (TextView) convertView.findViewById(R.id.txtAuthor);
            txtPhoneNumber = (TextView) convertView.findViewById(R.id.txtPhoneNumber);
            imgLibraryImage = (ImageView) convertView.findViewById(R.id.imgLibraryImage);
            txtReturnDate = (TextView) convertView.findViewById(R.id.txtReturnDate);
        }
    }
}
