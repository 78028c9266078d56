/*
 * Binds a list of feed comments to rows showing the commenter's avatar and name, the comment text,
 * its time, the like count, a like icon and a delete button. Taps are passed to the
 * CommentAdapterListener given to setAdapterListener, which must be set before rows are tapped,
 * since each click handler calls it directly. Avatar and name taps also open the commenter's
 * profile through MainActivity. The delete button shows only for the logged-in user's own comments
 * or when MainActivity reports user type "3".
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.FeedComment;
import com.peltavio.customview.CircularImageView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class FeedCommentsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private CommentAdapterListener mListener;
    private MainActivity mActivity;
    private ArrayList<FeedComment> mCommentList;
    /**
     * Read once in the constructor; getView compares each comment's author against it to decide
     * whether the delete button shows.
     */
    private String mLoggedInUserID;

    /**
     * Callbacks for row actions; profile taps call onProfileView and then the adapter itself opens
     * the profile.
     */
    public interface CommentAdapterListener {
        void onCommentLike(FeedComment feedComment);

        void onCommentDelete(FeedComment feedComment);

        void onProfileView(FeedComment feedComment);
    }

    public FeedCommentsAdapter(Activity activity,
                               ArrayList<FeedComment> commentList) {
        // The activity must be a MainActivity, or this cast throws ClassCastException; profile
        // opening relies on it.
        this.mActivity = (MainActivity) activity;
        this.mCommentList = commentList;
        mInflater = LayoutInflater.from(mActivity.getApplicationContext());
        mLoggedInUserID = MainActivity.getUserId_2();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return mCommentList != null ? mCommentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.peltavio_comment_row,
                    null, false);
            viewHolder = new ViewHolder(view);
            // The holder is kept in the row's tag so recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final FeedComment mComment = mCommentList.get(position);
        if (mComment != null) {
            // The row position is stored in the avatar's tag so the click handler reads the
            // position this recycled view was last bound to.
            viewHolder.commentProfilePicIV.setTag(position);
            // A comment with a picture URL loads it with the placeholder shown while loading and
            // on error; otherwise the placeholder drawable itself is loaded, which also replaces
            // any picture left on a recycled view.
            if (AppUtils.stringNotEmpty(mComment.getCommentedUserProfilePic())) {
                Picasso.with(mActivity)
                        .load(mComment.getCommentedUserProfilePic())
                        .placeholder(
                                R.drawable.profile_place_holder)
                        .error(R.drawable.profile_place_holder)
                        .into(viewHolder.commentProfilePicIV);
            } else {
                Picasso.with(mActivity)
                        .load(R.drawable.profile_place_holder)
                        .into(viewHolder.commentProfilePicIV);
            }
            viewHolder.commentProfilePicIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    mListener.onProfileView(mComment);
                    // The position is read from the tag and checked against the current list size,
                    // so a tap after the list shrank does not index past its end.
                    int position = (int) v.getTag();
                    if (position < mCommentList.size()) {
                        String userID = mCommentList.get(position).getCommentedUserID();
                        if (AppUtils.stringNotEmpty(userID)) {
                            mActivity.showUserProfile(userID);
                        }
                    }
                }
            });
            viewHolder.commentProfilePicIV.setBorderWidth(2);
            viewHolder.commentProfileNameTV.setTextColor(mComment.getProfileNameColor());
            viewHolder.commentProfileNameTV.setText(mComment.getCommentedUserProfileName());
            // The name view carries the position too, so its handler below behaves the same as the
            // avatar's.
            viewHolder.commentProfileNameTV.setTag(position);
            viewHolder.commentProfileNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    mListener.onProfileView(mComment);
                    int position = (int) v.getTag();
                    if (position < mCommentList.size()) {
                        String userID = mCommentList.get(position).getCommentedUserID();
                        if (AppUtils.stringNotEmpty(userID)) {
                            mActivity.showUserProfile(userID);
                        }
                    }
                }
            });
            // The like icon sits at the right of the text: liked comments get the liked drawable,
            // others the plain like drawable.
            if (mComment.isLiked()) {
                viewHolder.peltavioTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.liked, 0);
            } else {
                viewHolder.peltavioTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.like, 0);
            }
            viewHolder.peltavioTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.onCommentLike(mComment);
                }
            });
            viewHolder.commentTV.setText(mComment.getComment().trim());
            viewHolder.commentTimeTV.setText(mComment.getFormattedCommentTime());
            viewHolder.commentLikedTV.setText("" + mComment.getCommentLikeCount());
            viewHolder.deleteCommentIV.setTag(position);
            // Example: another user's comment viewed by user type "2" hides the button; the same
            // comment viewed by type "3", or the user's own comment, shows it and wires the delete
            // callback.
            if (!mComment.getCommentedUserID().equals(mLoggedInUserID) && !(MainActivity.mAct.getUserType().equalsIgnoreCase("3"))) {
                viewHolder.deleteCommentIV.setVisibility(View.GONE);
            } else {
                viewHolder.deleteCommentIV.setVisibility(View.VISIBLE);
                viewHolder.deleteCommentIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onCommentDelete(mComment);
                    }
                });
            }
        }
        return view;
    }

    public void setAdapterListener(CommentAdapterListener l) {
        mListener = l;
    }

    /**
     * Caches the row's child views once per inflated row; the avatar is a CircularImageView so
     * getView can set its border width.
     */
    static class ViewHolder {
        TextView commentProfileNameTV, commentTV, commentTimeTV, commentLikedTV, peltavioTV;
        CircularImageView commentProfilePicIV;
        ImageButton deleteCommentIV;

        public ViewHolder(@NonNull View view) {
            commentProfileNameTV = (TextView) view
                    .findViewById(R.id.commentProfileNameTV);
            commentTV = (TextView) view
                    .findViewById(R.id.commentTV);
            commentTimeTV = (TextView) view
                    .findViewById(R.id.commentTimeTV);
            commentLikedTV = (TextView) view
                    .findViewById(R.id.commentLikedTV);
            peltavioTV = (TextView) view
                    .findViewById(R.id.peltavioTV);
            commentProfilePicIV = (CircularImageView) view
                    .findViewById(R.id.profile_avatar);
            deleteCommentIV = (ImageButton) view
                    .findViewById(R.id.deleteCommentIV);
        }
    }
}
