/*
 * Shows a mutable list of ListOfBooks entries as rows from books_added_list_item and lets the user
 * remove them. Binding follows the same fallbacks as the library list, but here the text views
 * show total copies and page count. Each row's delete icon removes its entry from the shared list,
 * shows a toast and redraws all rows. Because the constructor keeps the caller's list, the
 * caller's list shrinks too.
 */
package com.peltavio.library.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.library.models.request.ListOfBooks;

import java.util.List;

public class SelectedBooksAdapter extends RecyclerView.Adapter<SelectedBooksAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's own list, so the deletions below remove elements from it directly.
     */
    private List<ListOfBooks> bookList;

    public SelectedBooksAdapter(List<ListOfBooks> bookList, Context context) {
        this.bookList = bookList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_added_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {

        if (bookList.get(position).getAuthorsNameList() != null && bookList.get(position).getAuthorsNameList().size() > 0)
            viewHolder.txtAuthor.setText(bookList.get(position).getAuthorsNameList().get(0));
        else
            viewHolder.txtAuthor.setText("Not Available");

        if (bookList.get(position).getBookName() != null && !bookList.get(position).getBookName().equalsIgnoreCase(""))
            viewHolder.txtBookName.setText(bookList.get(position).getBookName());
        else
            viewHolder.txtBookName.setText("Not Available");

        // Zero counts as missing, so 0 copies shows "Not Available" and 3 shows "3". The "" +
        // turns the int into text; setText with a bare int would be read as a resource id.
        if (bookList.get(position).getTotalNoOfCopies() != 0)
            viewHolder.txtPhoneNumber.setText("" + bookList.get(position).getTotalNoOfCopies());
        else
            viewHolder.txtPhoneNumber.setText("Not Available");

        // The page count goes into the view named txtReturnDate, with the same zero rule and
        // string conversion.
        if (bookList.get(position).getNoOfPages() != 0)
            viewHolder.txtReturnDate.setText(bookList.get(position).getNoOfPages() + "");
        else
            viewHolder.txtReturnDate.setText("Not Available");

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

        // A new listener replaces the one left from the holder's earlier row on every bind.
        viewHolder.ivDeleteBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound position is fixed at bind time and goes stale after earlier rows are
                // removed, so the current position is read at click time. For example, after row 0
                // is deleted, the holder bound at 2 reports 1.
                int currentPosition = viewHolder.getAdapterPosition();
                // NO_POSITION comes back while the holder is detached or awaiting layout, and the
                // size check keeps remove from throwing.
                if (currentPosition == RecyclerView.NO_POSITION || currentPosition >= bookList.size())
                    return;
                bookList.remove(currentPosition);
                Toast.makeText(context, "Item removed successfully", Toast.LENGTH_SHORT).show();
                // Rebinds every row, so the remaining rows pick up their shifted positions.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgLibraryImage, ivDeleteBook;
        TextView txtBookName, txtAuthor, txtPhoneNumber, txtReturnDate;

        public MyViewHolder(View convertView) {
            super(convertView);

            txtBookName = (TextView) convertView.findViewById(R.id.txtBookName);
            txtAuthor = (TextView) convertView.findViewById(R.id.txtAuthor);
            txtPhoneNumber = (TextView) convertView.findViewById(R.id.txtPhoneNumber);
            imgLibraryImage = (ImageView) convertView.findViewById(R.id.imgLibraryImage);
            txtReturnDate = (TextView) convertView.findViewById(R.id.txtReturnDate);
            ivDeleteBook = (ImageView) convertView.findViewById(R.id.ivDeleteBook);

        }
    }
}
