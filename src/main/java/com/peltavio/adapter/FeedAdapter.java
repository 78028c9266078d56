/*
 * Binds feed posts into list rows and wires every tap on them. getView reuses a ViewHolder per
 * row, fills the header and text, hides every type-specific part, reveals only the part the post's
 * type indicator selects, and binds the footer actions last. Privileges are read once in the
 * constructor and decide which actions appear. Taps first pass isActionable. A like shows at once
 * and is sent afterwards, while favourite and delete change the post only after postInBackground
 * hears success on its worker thread and hands control back to the main thread.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.AppConstants;
import com.peltavio.activities.FeedPostActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.PDFVievActivity;
import com.peltavio.activities.VideoFullScreen;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParser;
import com.peltavio.api.WebService_Names;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedEvent;
import com.peltavio.bean.FeedLink;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.bean.FeedPoll;
import com.peltavio.bean.FeedVideo;
import com.peltavio.customview.CircularImageView;
import com.peltavio.customview.DiariesDialogFragment;
import com.peltavio.customview.EventInteractionDialogFragment;
import com.peltavio.customview.EventUserListDialogFragment;
import com.peltavio.customview.PollInteractionDialogFragment;
import com.peltavio.customview.PollUserListDialogFragment;
import com.peltavio.fragments.Feed_HomeScreen;
import com.peltavio.myinterface.CustomDilaogListener;
import com.peltavio.myinterface.OnFeedLikeListener;
import com.peltavio.util.AppUtils;
import com.peltavio.youtube.PlayerViewDemoActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of every feed screen. A row shows the poster, the diaries, the text and the part of
 * its type (photos, video, link, file, event or poll), and the post's actions: like, comment,
 * share into diaries, favourite, and in its menu edit and delete. Each action is offered only
 * with its privilege. A post still waiting to upload (offline, id "-111") only says so.
 */
public class FeedAdapter extends BaseAdapter implements AppConstants {

    /** Set by MainActivity once the storage permission is granted; files open only then. */
    public static boolean filestoragePermission = false;

    /**
     * isPending treats a post as waiting when it has this id or when its offline flag is set, so
     * either marker alone is enough.
     */
    private static final String OFFLINE_FEED_ID = "-111";
    /** Feed_Single_View shows a deleted post as a feed with this id. */
    private static final String DELETED_FEED_ID = "-404";
    /**
     * onMenuItemClick runs delete for any id other than MENU_EDIT, so only these two items may
     * ever be added to the popup.
     */
    private static final int MENU_EDIT = 1;
    private static final int MENU_DELETE = 2;

    /**
     * Cast from the Activity in the constructor, so hosting this adapter in any other activity
     * fails there with a ClassCastException.
     */
    private final MainActivity mActivity;
    private final LayoutInflater mInflater;
    /**
     * Never null, because the constructor and refreshPeltavioFeeds both reject null. The list is
     * shared by reference with the caller and with the photo adapters built in bindPhotos.
     */
    @NonNull
    private ArrayList<Feed> mFeedData;
    // The user's privileges, read once for all rows.
    private final String mLoggedInUserId;
    private final boolean mIsSchoolAdmin;
    /**
     * Read only once here, so a privilege change is seen only by a newly created adapter.
     */
    private final boolean mCanLike, mCanViewComments, mCanShare, mCanFavourite, mCanEdit, mCanDelete, mCanDownloadVideo;

    /**
     * Every caller passes its list view and false; the rows need neither.
     */
    public FeedAdapter(Activity activity, @Nullable ArrayList<Feed> feedData, ListView listView, boolean flag) {
        mActivity = (MainActivity) activity;
        mInflater = LayoutInflater.from(activity);
        // With a null list, getCount returns 0 and the list shows no rows.
        mFeedData = feedData != null ? feedData : new ArrayList<Feed>();
        mLoggedInUserId = mActivity.getLoggedInUserId();
        // The constant is on the left, so a null user type simply gives false.
        mIsSchoolAdmin = ACCOUNT_TYPE_SCHOOL_ADMIN.equals(mActivity.getUserType());
        mCanLike = mActivity.canLikeAPost();
        mCanViewComments = mActivity.canViewComments();
        mCanShare = mActivity.canShareToDiary();
        mCanFavourite = mActivity.canViewFavoriteFeed();
        mCanEdit = mActivity.canEditPost();
        mCanDelete = mActivity.canDeletePost();
        mCanDownloadVideo = mActivity.canDownloadVideo();
    }

    /** Redraws after the caller changed the list it handed in. */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /** Shows the given list instead, such as the reloaded or extended one. */
    public void refreshPeltavioFeeds(@Nullable ArrayList<Feed> feedData) {
        // A null list keeps the current one but still triggers a redraw.
        if (feedData != null) {
            mFeedData = feedData;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFeedData.size();
    }

    @Override
    public Feed getItem(int position) {
        return mFeedData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row looks up its views once and caches them in its tag; a recycled row takes them
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feed_adapter_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Feed feed = mFeedData.get(position);
        bindHeader(holder, feed);
        bindMessage(holder, feed);
        // A recycled row may still show the part of a different post type, so every part is hidden
        // first and each bind method reveals only its own.
        hideTypeParts(holder);
        switch (feed.getFeedTypeIndicator()) {
            case CASE_FEED_PHOTO_GALLERY:
                bindPhotos(holder, feed, position);
                break;
            case CASE_VIDEO_LINK:
            case POST_INTERNAL_VIDEO:
                bindVideo(holder, feed);
                break;
            case CASE_FEED_LINK:
                bindLink(holder, feed);
                break;
            case CASE_FEED_FILE:
                bindFile(holder, feed);
                break;
            case CASE_FEED_EVENT:
                bindEvent(holder, feed, position);
                break;
            case CASE_FEED_POLL:
                bindPoll(holder, feed);
                break;
            default:
                // post, announcement and birthday show the text alone
                break;
        }
        bindActions(holder, feed, position);
        return convertView;
    }

    // ------------------------------------------------------------------ row parts

    private void bindHeader(@NonNull ViewHolder holder, @NonNull final Feed feed) {
        String picture = feed.getProfilePicture();
        if (AppUtils.stringNotEmpty(picture)) {
            // A bare name is placed under the profile_pic base, so "p1.jpg" becomes profile_pic +
            // "p1.jpg"; addresses containing "cloudinary" or "institution" are used as they are.
            if (!picture.contains("cloudinary") && !picture.contains("institution")) {
                picture = WebService_Names.profile_pic + picture;
            }
            Picasso.with(mActivity).load(picture).placeholder(R.drawable.profile_place_holder)
                    .error(R.drawable.profile_place_holder).into(holder.profilePicIV);
        } else {
            // Loading the placeholder through Picasso also cancels any picture request that a
            // recycled row still has pending for this view.
            Picasso.with(mActivity).load(R.drawable.profile_place_holder).into(holder.profilePicIV);
        }
        holder.profilePicIV.setBorderWidth(2);
        holder.profileNameTV.setText(feed.getProfileName());
        // A colour code of 0 means no colour. The layout's own colours, saved in the ViewHolder,
        // are then restored so a recycled row does not keep another poster's colour.
        if (feed.getProfileNameColorCode() != 0) {
            holder.profileNameTV.setTextColor(feed.getProfileNameColorCode());
        } else {
            holder.profileNameTV.setTextColor(holder.profileNameColors);
        }
        AppUtils.setTextOnTextView(holder.profileIndicatorTV, feed.getProfileIndicator());
        View.OnClickListener openProfile = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.stringNotEmpty(feed.getProfileID())) {
                    mActivity.showUserProfile(feed.getProfileID());
                }
            }
        };
        holder.profilePicIV.setOnClickListener(openProfile);
        holder.profileNameTV.setOnClickListener(openProfile);

        if (isPending(feed)) {
            holder.postedTimeTV.setText(mActivity.getString(R.string.upload_progress_txt));
        } else {
            // For example, a formatted time of "5 min" shows "5 min ago", and an empty time shows
            // nothing.
            holder.postedTimeTV.setText(AppUtils.stringNotEmpty(feed.getFormattedPostedTime())
                    ? feed.getFormattedPostedTime() + " ago" : "");
        }

        // Cleared first so a recycled row does not keep opening the previous post's diaries;
        // single-diary rows and pending rows are left with no listener.
        holder.diaryTV.setOnClickListener(null);
        // For example, a post in 3 diaries shows "Posted in 3 diaries" and opens the diary list
        // when tapped, while a post in one diary shows that diary's name.
        if (feed.getGroupCount() > 1) {
            holder.diaryTV.setText("Posted in " + feed.getGroupCount() + " diaries");
            if (!isPending(feed)) {
                holder.diaryTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(new DiariesDialogFragment(), idArguments(feed), DiariesDialogFragment.TAG);
                    }
                });
            }
        } else {
            AppUtils.setTextOnTextView(holder.diaryTV, feed.getGroupName());
        }
        AppUtils.setTextOnTextView(holder.tagTV, feed.getPlacementOrHomework());
        // The tag line takes no space when the post has no placement or homework text.
        holder.tagTV.setVisibility(AppUtils.stringNotEmpty(feed.getPlacementOrHomework()) ? View.VISIBLE : View.GONE);
    }

    private void bindMessage(@NonNull ViewHolder holder, @NonNull Feed feed) {
        String message = feed.getPostedMessage();
        holder.messageTV.setText(message);
        holder.messageTV.setVisibility(AppUtils.stringNotEmpty(message) ? View.VISIBLE : View.GONE);
    }

    private void hideTypeParts(@NonNull ViewHolder holder) {
        holder.photoPager.setVisibility(View.GONE);
        holder.photoRV.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.videoDownloadTV.setVisibility(View.GONE);
        holder.linkLayout.setVisibility(View.GONE);
        holder.filePreviewIV.setVisibility(View.GONE);
        holder.fileTV.setVisibility(View.GONE);
        holder.eventLayout.setVisibility(View.GONE);
        holder.pollLayout.setVisibility(View.GONE);
    }

    /**
     * Several photos show as a grid; one photo as a page sized to it, from the pager adapter that
     * also shows this device's copy of a post it just uploaded.
     */
    private void bindPhotos(@NonNull ViewHolder holder, @NonNull Feed feed, int position) {
        ArrayList<FeedPhotoGallery> photos = feed.getFeedPhotoGalleryList();
        // With no photos, both photo views stay hidden.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        if (photos.size() > 1) {
            holder.photoRV.setVisibility(View.VISIBLE);
            // The grid has two columns, and nested scrolling is off so the grid does not take the
            // list's scroll gestures.
            holder.photoRV.setLayoutManager(new GridLayoutManager(mActivity, 2));
            holder.photoRV.setNestedScrollingEnabled(false);
            holder.photoRV.setAdapter(new FeedMultipleImageAdapter(mActivity, photos, mFeedData, position));
        } else {
            holder.photoPager.setVisibility(View.VISIBLE);
            // The layout's original height is restored first, because an earlier post may have
            // resized this recycled pager.
            holder.photoPager.getLayoutParams().height = holder.photoPagerHeight;
            if (feed.isOfflineFeed() || feed.getLocalPath() != null) {
                holder.photoPager.setAdapter(new FeedImageViewPagerAdapter(mActivity, photos, mFeedData, position));
            } else {
                FeedPhotoGallery photo = photos.get(0);
                // A scaled height wins, so 300 gives 300. Otherwise a device height that has a
                // device width is taken at 40%, so 1000 gives 400. Otherwise the device height is
                // used unchanged. A result of 0 keeps the layout height.
                int height = photo.getDeviceHeight();
                if (photo.getScaledHeight() > 0 && photo.getScaledWidth() > 0) {
                    height = (int) photo.getScaledHeight();
                } else if (height > 0 && photo.getDeviceWidth() > 0) {
                    height = (int) (height * 0.4);
                }
                if (height > 0) {
                    holder.photoPager.getLayoutParams().height = height;
                }
                holder.photoPager.setAdapter(new ImagePagerAdapter(mActivity, photos, feed));
            }
        }
    }

    /**
     * A video the school uploaded plays in the app's player, and may be downloaded with its
     * privilege; any other video link plays in the YouTube player.
     */
    private void bindVideo(@NonNull ViewHolder holder, @NonNull final Feed feed) {
        // The URL comes from the first video entry, then the attachment path, then the local
        // file's path; if none is set, the video part stays hidden.
        String url = null;
        ArrayList<FeedVideo> videos = feed.getFeedVideoLinkTypeList();
        if (videos != null && !videos.isEmpty()) {
            url = videos.get(0).getVideoUrl();
        }
        if (!AppUtils.stringNotEmpty(url)) {
            url = feed.getAttachmentFilePath();
        }
        if (!AppUtils.stringNotEmpty(url) && feed.getFilePath() != null) {
            url = feed.getFilePath().getPath();
        }
        if (!AppUtils.stringNotEmpty(url)) {
            return;
        }
        final String videoUrl = url;
        // A post of internal-video type, or any address containing "cloudinary", plays in the app;
        // only other URLs are searched for a YouTube id.
        final boolean inAppVideo = feed.getFeedTypeIndicator() == POST_INTERNAL_VIDEO || videoUrl.contains("cloudinary");
        final String youTubeKey = inAppVideo ? null : youTubeKey(videoUrl);
        holder.videoLayout.setVisibility(View.VISIBLE);
        if (inAppVideo) {
            Picasso.with(mActivity).load(videoUrl.startsWith("/") ? "file://" + videoUrl : videoUrl.replace("mp4", "png"))
                    .placeholder(R.drawable.peltavio_placeholder).error(R.drawable.peltavio_placeholder)
                    .into(holder.videoThumbIV);
        } else if (AppUtils.stringNotEmpty(youTubeKey)) {
            Picasso.with(mActivity).load("http://img.youtube.com/vi/" + youTubeKey + "/0.jpg")
                    .placeholder(R.drawable.noimage).error(R.drawable.noimage).into(holder.videoThumbIV);
        } else {
            Picasso.with(mActivity).load(R.drawable.noimage).into(holder.videoThumbIV);
        }
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (inAppVideo) {
                    intent = new Intent(mActivity, VideoFullScreen.class);
                    intent.putExtra("videoUrl", videoUrl);
                } else if (AppUtils.stringNotEmpty(youTubeKey)) {
                    intent = new Intent(mActivity, PlayerViewDemoActivity.class);
                    intent.putExtra("VIDEO_KEY", youTubeKey);
                } else {
                    // When neither case applies, the link goes to any app that can view it, and
                    // the startActivity wrapper shows an error if no app can.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                }
                // The list position is saved before leaving so the home screen returns to this
                // post.
                keepListPosition(feed);
                startActivity(intent);
            }
        });
        // Only remote in-app videos can be downloaded, because a local path never starts with
        // "http".
        if (inAppVideo && videoUrl.startsWith("http") && mCanDownloadVideo) {
            holder.videoDownloadTV.setVisibility(View.VISIBLE);
            holder.videoDownloadTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(videoUrl);
                }
            });
        }
    }

    /** The id of a YouTube link: its "v" parameter, or the path of a short youtu.be link. */
    @Nullable
    private static String youTubeKey(@NonNull String url) {
        Uri uri = Uri.parse(url);
        // isHierarchical is checked first because getQueryParameter throws on opaque URIs. For
        // example, a watch URL with "?v=abc" gives "abc".
        if (uri.isHierarchical() && uri.getQueryParameter("v") != null) {
            return uri.getQueryParameter("v");
        }
        // Without a "v" parameter, a URL containing YOU_TUBE gives its last path segment; any
        // other URL gives null, and tapping it then falls back to ACTION_VIEW.
        return url.contains(YOU_TUBE) ? uri.getLastPathSegment() : null;
    }

    private void bindLink(@NonNull ViewHolder holder, @NonNull Feed feed) {
        ArrayList<FeedLink> links = feed.getFeedLinkTypeList();
        final FeedLink link = links != null && !links.isEmpty() ? links.get(0) : null;
        // Uses the link's own URL, otherwise the post text; a post with no link entry shows no
        // link part even when its text is a URL.
        final String url = link != null && AppUtils.stringNotEmpty(link.getLinkURL()) ? link.getLinkURL() : feed.getPostedMessage();
        if (link == null || !AppUtils.stringNotEmpty(url)) {
            return;
        }
        holder.linkLayout.setVisibility(View.VISIBLE);
        // When there is no site title, the URL itself is used as the title.
        AppUtils.setTextOnTextView(holder.linkTitleTV, AppUtils.stringNotEmpty(link.getSiteTitle()) ? link.getSiteTitle() : url);
        AppUtils.setTextOnTextView(holder.linkDescriptionTV, link.getSiteDescrpction());
        String image = link.getImagePath();
        if (AppUtils.stringNotEmpty(image)) {
            holder.linkImageIV.setVisibility(View.VISIBLE);
            // A relative image name is placed under getFeedLinkImage.
            Picasso.with(mActivity).load(image.startsWith("http") ? image : WebService_Names.getFeedLinkImage + image)
                    .placeholder(R.drawable.peltavio_placeholder).error(R.drawable.peltavio_placeholder)
                    .into(holder.linkImageIV);
        } else {
            holder.linkImageIV.setVisibility(View.GONE);
        }
        holder.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A URL without a scheme gets httpString in front of it so that ACTION_VIEW can
                // find a browser for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("http") ? url : httpString + url)));
            }
        });
    }

    private void bindFile(@NonNull ViewHolder holder, @NonNull Feed feed) {
        // A file post without a file shows nothing in its type part.
        File file = feed.getFilePath();
        if (file == null) {
            return;
        }
        // The preview image appears only when the post has one; the file row is shown either way.
        if (AppUtils.stringNotEmpty(feed.getPreview())) {
            holder.filePreviewIV.setVisibility(View.VISIBLE);
            Picasso.with(mActivity).load(feed.getPreview()).placeholder(R.drawable.peltavio_placeholder)
                    .error(R.drawable.peltavio_placeholder).into(holder.filePreviewIV);
        }
        showFile(holder, file.getName(), file.getPath(), feed);
    }

    /**
     * The file's name with its kind's icon; a tap opens it in the document viewer, which can also
     * save it, so the storage permission is asked for first.
     */
    private void showFile(@NonNull ViewHolder holder, String name, final String path, @NonNull final Feed feed) {
        holder.fileTV.setVisibility(View.VISIBLE);
        holder.fileTV.setText(name);
        holder.fileTV.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawableId(name), 0, 0, 0);
        holder.fileTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending post is refused with the upload message before anything is opened.
                if (isPending(feed)) {
                    mActivity.alertShort(mActivity.getString(R.string.upload_progress_txt));
                    return;
                }
                if (!AppUtils.stringNotEmpty(path)) {
                    return;
                }
                // Permission is requested again on every tap, before the flag is read.
                MainActivity.grantReadPermission();
                if (filestoragePermission) {
                    Intent intent = new Intent(mActivity, PDFVievActivity.class);
                    // fileUrl turns the stored path into an address the viewer can load.
                    intent.putExtra("pdfOpen", fileUrl(path));
                    keepListPosition(feed);
                    startActivity(intent);
                } else {
                    mActivity.alertShort("You don't have storage permission");
                }
            }
        });
    }

    /** A full address as it is; a file name under the server's file library. */
    @NonNull
    private static String fileUrl(@NonNull String path) {
        if (path.contains("://")) {
            return path;
        }
        // A java.io.File keeps "https:/host/..." of an address, with one slash.
        if (path.startsWith("http:/") || path.startsWith("https:/")) {
            return path.replaceFirst(":/", "://");
        }
        return WebService_Names.FILE_URL_PREFIX + (path.startsWith("/") ? path.substring(1) : path);
    }

    private void bindEvent(@NonNull ViewHolder holder, @NonNull final Feed feed, final int position) {
        holder.eventLayout.setVisibility(View.VISIBLE);
        ArrayList<FeedEvent> events = feed.getFeedEventList();
        // Uses the first event in the list, otherwise the single event field; with neither, the
        // three texts are blanked so a recycled row shows no old event.
        FeedEvent event = events != null && !events.isEmpty() ? events.get(0) : feed.getFeedEvent();
        if (event != null) {
            AppUtils.setTextOnTextView(holder.eventTitleTV, event.getTitle());
            // For example, a start of D1 T1 and an end of D2 with no time give "D1 T1 - D2".
            holder.eventDateTV.setText(join(event.getStartDate(), event.getStartTime()) + " - "
                    + join(event.getEndDate(), event.getEndTime()));
            AppUtils.setTextOnTextView(holder.eventContentTV, event.getEventContent());
        } else {
            holder.eventTitleTV.setText("");
            holder.eventDateTV.setText("");
            holder.eventContentTV.setText("");
        }
        // An event's attachment uses the same file row, and the same rules for opening it, as a
        // file post.
        if (AppUtils.stringNotEmpty(feed.getAttachmentFileName())) {
            showFile(holder, feed.getAttachmentFileName(), feed.getAttachmentFilePath(), feed);
        }
        holder.eventRespondTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionable(feed)) {
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("feed", feed);
                    // The row's position is passed as "feedPosition" along with the serialised
                    // feed.
                    arguments.putInt("feedPosition", position);
                    showDialog(new EventInteractionDialogFragment(), arguments, EventInteractionDialogFragment.TAG);
                }
            }
        });
        holder.eventResponsesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionable(feed)) {
                    Bundle arguments = idArguments(feed);
                    // The poster's id is passed as "user".
                    arguments.putString("user", feed.getProfileID());
                    showDialog(new EventUserListDialogFragment(), arguments, EventUserListDialogFragment.TAG);
                }
            }
        });
    }

    @NonNull
    private static String join(@Nullable String date, @Nullable String time) {
        // trim removes the space left when either part is absent; with both absent the result is
        // "".
        return ((date == null ? "" : date) + " " + (time == null ? "" : time)).trim();
    }

    /** The options with their votes; tapping one opens the vote dialog. */
    private void bindPoll(@NonNull ViewHolder holder, @NonNull final Feed feed) {
        holder.pollLayout.setVisibility(View.VISIBLE);
        // A recycled row still holds the previous post's option views, so they are removed first.
        holder.pollOptionsLayout.removeAllViews();
        List<FeedPoll> polls = feed.getFeedPollList();
        if (polls != null && !polls.isEmpty()) {
            FeedPollOptionAdapter optionAdapter = new FeedPollOptionAdapter(mActivity, polls);
            optionAdapter.setPollOptionListener(new FeedPollOptionAdapter.OnPollOptionSelectedListener() {
                @Override
                public void onSelect(FeedPoll poll) {
                    if (isActionable(feed)) {
                        Bundle arguments = new Bundle();
                        arguments.putSerializable("feed", feed);
                        showDialog(new PollInteractionDialogFragment(), arguments, PollInteractionDialogFragment.TAG);
                    }
                }
            });
            // Option views are built by calling getView with no recycled view and are added to a
            // plain LinearLayout, so every option shows inside the row at once.
            for (int i = 0; i < optionAdapter.getCount(); i++) {
                holder.pollOptionsLayout.addView(optionAdapter.getView(i, null, holder.pollOptionsLayout));
            }
        }
        holder.pollVotersTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionable(feed)) {
                    showDialog(new PollUserListDialogFragment(), idArguments(feed), PollUserListDialogFragment.TAG);
                }
            }
        });
    }

    // ------------------------------------------------------------------ actions

    private void bindActions(@NonNull final ViewHolder holder, @NonNull final Feed feed, final int position) {
        // A deleted post, shown with id "-404", gets no footer, and canEdit and canDelete below
        // are false for it, so it gets no menu either.
        boolean realFeed = !DELETED_FEED_ID.equals(feed.getFeedID());
        holder.footerLayout.setVisibility(realFeed ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the other footer controls in their places.
        holder.likeIV.setVisibility(mCanLike ? View.VISIBLE : View.INVISIBLE);
        holder.likeIV.setImageResource(YES.equals(feed.getFeedLikedByLoggedInUser()) ? R.drawable.liked : R.drawable.like);
        AppUtils.setTextOnTextView(holder.likeCountTV, feed.getLikeCount());
        holder.likeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLike(holder, feed);
            }
        });

        holder.commentTV.setVisibility(mCanViewComments ? View.VISIBLE : View.INVISIBLE);
        // Shows the count when there is one, otherwise the word "Comment"; the share text below
        // does the same with "Share".
        holder.commentTV.setText(AppUtils.stringNotEmpty(feed.getCommentCount()) ? feed.getCommentCount() : "Comment");
        holder.commentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionable(feed)) {
                    keepListPosition(feed);
                    mActivity.onShareOrComment(feed);
                }
            }
        });

        holder.shareTV.setVisibility(mCanShare ? View.VISIBLE : View.INVISIBLE);
        holder.shareTV.setText(AppUtils.stringNotEmpty(feed.getShareCount()) ? feed.getShareCount() : "Share");
        holder.shareTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionable(feed)) {
                    openPostScreen(feed, FEED_SHARE);
                }
            }
        });

        holder.favouriteIV.setVisibility(mCanFavourite ? View.VISIBLE : View.INVISIBLE);
        holder.favouriteIV.setImageResource(YES.equals(feed.getIsFavourite()) ? R.drawable.star_hover : R.drawable.star);
        holder.favouriteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavourite(holder, feed);
            }
        });

        // A post is the user's own when the poster's id equals the logged-in user's id; an empty
        // poster id is never treated as own.
        final boolean own = AppUtils.stringNotEmpty(feed.getProfileID()) && feed.getProfileID().equals(mLoggedInUserId);
        final boolean canEdit = realFeed && own && mCanEdit;
        // Delete also goes to a school admin on other users' posts. For example, an admin with
        // both privileges sees only Delete on someone else's post, while the poster sees Edit and
        // Delete.
        final boolean canDelete = realFeed && (own || mIsSchoolAdmin) && mCanDelete;
        // With neither item allowed, the menu icon is gone, so the popup is never opened empty.
        holder.menuIV.setVisibility(canEdit || canDelete ? View.VISIBLE : View.GONE);
        holder.menuIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, because the upload state and the network can change after
                // the row was bound.
                if (!isActionable(feed)) {
                    return;
                }
                PopupMenu menu = new PopupMenu(mActivity, v);
                if (canEdit) {
                    menu.getMenu().add(0, MENU_EDIT, 0, "Edit");
                }
                if (canDelete) {
                    menu.getMenu().add(0, MENU_DELETE, 1, mActivity.getString(R.string.delete));
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any item other than Edit is Delete, which goes through a confirmation
                        // dialog first.
                        if (item.getItemId() == MENU_EDIT) {
                            openPostScreen(feed, FEED_EDIT);
                        } else {
                            confirmDelete(feed);
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    /** Shows the new like state at once, tells the other screens, then the server. */
    private void onLike(@NonNull ViewHolder holder, @NonNull Feed feed) {
        if (!isActionable(feed)) {
            return;
        }
        if (!mActivity.isNetWorkAvailble()) {
            mActivity.alertShort(mActivity.getString(R.string.no_internet));
            return;
        }
        // For example, a liked post at 3 goes to 2 and becomes unliked, and an unliked post at 3
        // goes to 4 and becomes liked.
        int likeCount = AppUtils.getCount(feed.getLikeCount());
        if (YES.equals(feed.getFeedLikedByLoggedInUser())) {
            // The count never goes below zero.
            if (likeCount <= 0) {
                // A liked post showing 0 is left unchanged, and nothing is sent to the server.
                return;
            }
            feed.setLikeCount(AppUtils.showCountInFromat("" + --likeCount, mActivity.getString(R.string.peltavio)));
            feed.setFeedLikedByLoggedInUser(NO);
        } else {
            feed.setLikeCount(AppUtils.showCountInFromat("" + ++likeCount, mActivity.getString(R.string.peltavio)));
            feed.setFeedLikedByLoggedInUser(YES);
        }
        // The tapped row's holder is updated directly, so the change shows without redrawing the
        // whole list.
        holder.likeIV.setImageResource(YES.equals(feed.getFeedLikedByLoggedInUser()) ? R.drawable.liked : R.drawable.like);
        AppUtils.setTextOnTextView(holder.likeCountTV, feed.getLikeCount());
        mActivity.changeFeed(feed);

        // The local state is already set, and the empty listener leaves it unchanged whatever the
        // server replies.
        Map<String, String> postItems = new HashMap<>();
        postItems.put("user_id", MainActivity.getUserId_2());
        postItems.put(FEED_ID, feed.getFeedID());
        ApiHandler.getInstance(mActivity).onFeedLike(postItems, new OnFeedLikeListener() {
            @Override
            public void onFeedLikeSuccess(Map<String, String> data) {
            }
        }, false);
    }

    /** Marks or unmarks the post as a favourite once the server has done so. */
    private void onFavourite(@NonNull ViewHolder holder, @NonNull final Feed feed) {
        if (!isActionable(feed)) {
            return;
        }
        postInBackground(WebService_Names.feedFav, feed, new Runnable() {
            @Override
            public void run() {
                // The flag flips only after the server reports success; for example, NO becomes
                // YES and the toast says the post was added.
                feed.setIsFavourite(YES.equals(feed.getIsFavourite()) ? NO : YES);
                // The list is redrawn instead of the holder being updated, because the row may
                // have been recycled for another post while the request ran.
                notifyDataSetChanged();
                mActivity.changeFeed(feed);
                mActivity.alertShort(YES.equals(feed.getIsFavourite()) ? "Added to favourites" : "Removed from favourites");
            }
        });
    }

    private void confirmDelete(@NonNull final Feed feed) {
        mActivity.alertDialog(mActivity.getString(R.string.delete), "Delete this post?",
                mActivity.getString(R.string.delete), mActivity.getString(R.string.cancel), new CustomDilaogListener() {
                    @Override
                    public void onClickOk() {
                        postInBackground(WebService_Names.feedDelete, feed, new Runnable() {
                            @Override
                            public void run() {
                                // Every feed screen listening drops the post, and the saved copy goes.
                                mActivity.deleteFeed(feed.getFeedID());
                                mActivity.alertShort("Post deleted");
                            }
                        });
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
    }

    /**
     * Posts the user and feed ids to url off the main thread; onSuccess runs on the main thread
     * when the server answers message "1", otherwise the error is shown.
     */
    private void postInBackground(final String url, @NonNull Feed feed, @NonNull final Runnable onSuccess) {
        // Checked here, before the thread starts, so the offline message appears at once.
        if (!mActivity.isNetWorkAvailble()) {
            mActivity.alertShort(mActivity.getString(R.string.no_internet));
            return;
        }
        final Map<String, String> postItems = new HashMap<>();
        postItems.put("user_id", MainActivity.getUserId_2());
        postItems.put(FEED_ID, feed.getFeedID());
        // The request runs on a worker thread because Android forbids network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ApiCallLegacy.processApiRequest(postItems, url);
                // An empty reply, or any status other than SUCCESS, counts as failure.
                final boolean done = AppUtils.stringNotEmpty(response) && SUCCESS.equals(JSONParser.parseSuccessStatus(response));
                // Control goes back to the main thread because onSuccess and the alerts touch
                // views and the activity.
                new Handler(mActivity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            onSuccess.run();
                        } else {
                            mActivity.alertShort(mActivity.getString(R.string.err_txt));
                        }
                    }
                });
            }
        }).start();
    }

    /** Opens the post screen with the feed, to edit its text or share it into diaries. */
    private void openPostScreen(@NonNull Feed feed, int editType) {
        // The edit type is set on the feed itself, so it travels inside the FEED extra.
        feed.setFeedEditType(editType);
        Intent intent = new Intent(mActivity, FeedPostActivity.class);
        intent.putExtra(FEED, feed);
        keepListPosition(feed);
        // Started for a result under FEED_EDIT_REQUEST, so MainActivity receives what the post
        // screen returns.
        mActivity.startActivityForResult(intent, FEED_EDIT_REQUEST);
    }

    private void download(String url) {
        MainActivity.grantReadPermission();
        if (!filestoragePermission) {
            mActivity.alertShort("You don't have storage permission");
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file is saved in the public Downloads folder under the URL's last path segment, so
        // ".../clip.mp4" is saved as clip.mp4, and a notification stays visible once the download
        // completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // enqueue returns at once, so the toast only confirms that the download was queued.
        mActivity.alertShort(mActivity.getString(R.string.download_txt));
    }

    // ------------------------------------------------------------------ helpers

    private static boolean isPending(@NonNull Feed feed) {
        return feed.isOfflineFeed() || OFFLINE_FEED_ID.equals(feed.getFeedID());
    }

    /** A post can be acted on once uploaded and while online; otherwise the user is told why not. */
    private boolean isActionable(@NonNull Feed feed) {
        if (isPending(feed)) {
            mActivity.alertShort(mActivity.getString(R.string.upload_progress_txt));
            return false;
        }
        if (!mActivity.isNetWorkAvailble()) {
            mActivity.alertShort(mActivity.getString(R.string.no_internet));
            return false;
        }
        return true;
    }

    /** The home screen comes back to this post instead of reloading. */
    private void keepListPosition(@NonNull Feed feed) {
        // indexOf relies on Feed's equals; a post no longer in the list gives -1, which becomes 0.
        Feed_HomeScreen.lastPosition = Math.max(0, mFeedData.indexOf(feed));
        Feed_HomeScreen.shouldRefresh = false;
    }

    @NonNull
    private static Bundle idArguments(@NonNull Feed feed) {
        Bundle arguments = new Bundle();
        // The feed id under ID is the only argument this builds; the event responses caller adds
        // "user" on top of it.
        arguments.putString(ID, feed.getFeedID());
        return arguments;
    }

    private void showDialog(@NonNull DialogFragment dialog, Bundle arguments, String tag) {
        dialog.setArguments(arguments);
        dialog.show(mActivity.getSupportFragmentManager(), tag);
    }

    private void startActivity(@NonNull Intent intent) {
        // An intent that no app can handle shows the error toast instead of crashing.
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.alertShort(mActivity.getString(R.string.err_txt));
        }
    }

    /**
     * Holds each row's views, looked up once when the row is inflated and kept in the row's tag.
     */
    static class ViewHolder {
        final CircularImageView profilePicIV;
        final ColorStateList profileNameColors;
        final TextView profileNameTV, profileIndicatorTV, postedTimeTV, diaryTV, tagTV, messageTV;
        final ImageView menuIV;
        final ViewPager photoPager;
        final int photoPagerHeight;
        final RecyclerView photoRV;
        final View videoLayout;
        final ImageView videoThumbIV;
        final TextView videoDownloadTV;
        final View linkLayout;
        final ImageView linkImageIV;
        final TextView linkTitleTV, linkDescriptionTV;
        final ImageView filePreviewIV;
        final TextView fileTV;
        final View eventLayout;
        final TextView eventTitleTV, eventDateTV, eventContentTV, eventRespondTV, eventResponsesTV;
        final View pollLayout;
        final LinearLayout pollOptionsLayout;
        final TextView pollVotersTV;
        final View footerLayout;
        final ImageView likeIV, favouriteIV;
        final TextView likeCountTV, commentTV, shareTV;

        ViewHolder(@NonNull View view) {
            profilePicIV = (CircularImageView) view.findViewById(R.id.feedProfilePicIV);
            profileNameTV = (TextView) view.findViewById(R.id.feedProfileNameTV);
            // Saved before any post can recolour the name, so bindHeader can restore the layout's
            // colours.
            profileNameColors = profileNameTV.getTextColors();
            profileIndicatorTV = (TextView) view.findViewById(R.id.feedProfileIndicatorTV);
            postedTimeTV = (TextView) view.findViewById(R.id.feedPostedTimeTV);
            diaryTV = (TextView) view.findViewById(R.id.feedDiaryTV);
            menuIV = (ImageView) view.findViewById(R.id.feedMenuIV);
            tagTV = (TextView) view.findViewById(R.id.feedTagTV);
            messageTV = (TextView) view.findViewById(R.id.feedMessageTV);
            photoPager = (ViewPager) view.findViewById(R.id.feedPhotoPager);
            // The pager's layout height, saved before any post resizes it, so bindPhotos can
            // restore it.
            photoPagerHeight = photoPager.getLayoutParams().height;
            photoRV = (RecyclerView) view.findViewById(R.id.feedPhotoRV);
            videoLayout = view.findViewById(R.id.feedVideoLayout);
            videoThumbIV = (ImageView) view.findViewById(R.id.feedVideoThumbIV);
            videoDownloadTV = (TextView) view.findViewById(R.id.feedVideoDownloadTV);
            linkLayout = view.findViewById(R.id.feedLinkLayout);
            linkImageIV = (ImageView) view.findViewById(R.id.feedLinkImageIV);
            linkTitleTV = (TextView) view.findViewById(R.id.feedLinkTitleTV);
            linkDescriptionTV = (TextView) view.findViewById(R.id.feedLinkDescriptionTV);
            filePreviewIV = (ImageView) view.findViewById(R.id.feedFilePreviewIV);
            fileTV = (TextView) view.findViewById(R.id.feedFileTV);
            eventLayout = view.findViewById(R.id.feedEventLayout);
            eventTitleTV = (TextView) view.findViewById(R.id.feedEventTitleTV);
            eventDateTV = (TextView) view.findViewById(R.id.feedEventDateTV);
            eventContentTV = (TextView) view.findViewById(R.id.feedEventContentTV);
            eventRespondTV = (TextView) view.findViewById(R.id.feedEventRespondTV);
            eventResponsesTV = (TextView) view.findViewById(R.id.feedEventResponsesTV);
            pollLayout = view.findViewById(R.id.feedPollLayout);
            pollOptionsLayout = (LinearLayout) view.findViewById(R.id.feedPollOptionsLayout);
            pollVotersTV = (TextView) view.findViewById(R.id.feedPollVotersTV);
            footerLayout = view.findViewById(R.id.feedFooterLayout);
            likeIV = (ImageView) view.findViewById(R.id.feedLikeIV);
            likeCountTV = (TextView) view.findViewById(R.id.feedLikeCountTV);
            commentTV = (TextView) view.findViewById(R.id.feedCommentTV);
            shareTV = (TextView) view.findViewById(R.id.feedShareTV);
            favouriteIV = (ImageView) view.findViewById(R.id.feedFavouriteIV);
        }
    }
}
