/*
 * Starts SchoolInfoActivity directly and taps its cards, each of which opens a dialog whose own
 * cards lead to a call, a mail, a web page, the map, the info pages, the timings calendar, the
 * login screen or the Facebook albums; tapInDialog acts on the dialog shown last, so it follows
 * openCard. Other tests start the viewers feed posts hand their data to: the video player with a
 * key, the PDF viewer with a URL, whose download is checked against StubServer and the
 * notifications, and the picture review screen, whose cropping, removal and discarding are traced
 * into the static AppUtils.imagesAndCaptions.
 */
package com.peltavio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.AboutUsActivity;
import com.peltavio.activities.FBAlbumsGallery;
import com.peltavio.activities.FacebookAlbums;
import com.peltavio.galleryModule.PhotoGallery;
import com.peltavio.activities.LoginActivity;
import com.peltavio.activities.PDFVievActivity;
import com.peltavio.activities.PrincipalInfo;
import com.peltavio.activities.SchoolInfoActivity;
import com.peltavio.activities.SchoolMapActivity;
import com.peltavio.activities.SchoolTimingsActivity;
import com.peltavio.activities.SchoolVisionActivity;
import com.peltavio.galleryModule.GalleryImagesListingScreen;
import com.peltavio.stub.Json;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;
import com.peltavio.util.AppUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.peltavio.youtube.PlayerViewDemoActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The school information screens of the other flavors (their flavor checks stay), and the viewers
 * that feed posts hand a video key or a document to, started directly with what their callers pass.
 */
public class SchoolInfoTest extends ModuleTest {

    /**
     * Builds a fresh info screen and taps one card; the dialog that card opens is then the latest
     * dialog.
     */
    private static SchoolInfoActivity openCard(int card) {
        SchoolInfoActivity info = Robolectric.buildActivity(SchoolInfoActivity.class).setup().get();
        info.findViewById(card).performClick();
        return info;
    }

    private static void tapInDialog(int card) {
        ShadowDialog.getLatestDialog().findViewById(card).performClick();
    }

    @Test
    public void findUsCallsMailsAndOpensTheWebsiteOrFacebook() {
        SchoolInfoActivity info = openCard(R.id.cvFindUs);
        tapInDialog(R.id.cvCallUs);
        // Call Us offers a pop-up menu of numbers; choosing Mobile dials it, and the started
        // intent carries the tel: URI.
        choose(info, "Mobile");
        assertEquals("tel:05550100002", nextStarted().getDataString());
        tapInDialog(R.id.cvMailUs);
        // Mail Us starts a chooser, and the mail intent itself rides inside it as EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@school.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tapInDialog(R.id.cvWebsite);
        choose(info, "Facebook");
        assertEquals("https://www.facebook.com/ExampleSchool/", nextStarted().getDataString());
    }

    /** Taps the item with this title in the pop-up menu shown last. */
    private static void choose(Activity activity, String title) {
        // A pop-up menu is not a dialog but a window added to the window manager, so the last view
        // added is the newest menu.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by their string form against the title.
            if (title.equals(menu.getAdapter().getItem(i).toString())) {
                // getChildAt(i) takes row i to be child i, which holds while the short menu is not
                // scrolled.
                menu.performItemClick(menu.getChildAt(i), i, i);
                return;
            }
        }
        // A missing title fails the test instead of tapping nothing.
        throw new AssertionError("no " + title + " in the menu");
    }

    @Test
    public void theMapOpensFromFindUs() {
        openCard(R.id.cvFindUs);
        tapInDialog(R.id.cvMap);
        SchoolMapActivity map = follow(SchoolMapActivity.class);
        // The back control must finish the map screen.
        map.findViewById(R.id.back).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void knowUsOpensThePrincipalVisionAndAboutPages() {
        openCard(R.id.cvKnowUs);
        // Each pair is a card id and the activity that card starts; each page's back control must
        // finish it.
        for (Object[] page : new Object[][]{{R.id.cvPrincipal, PrincipalInfo.class},
                {R.id.cvVision, SchoolVisionActivity.class}, {R.id.cvAboutUs, AboutUsActivity.class}}) {
            tapInDialog((Integer) page[0]);
            // The array holds plain objects, so the class needs an unchecked cast.
            @SuppressWarnings("unchecked")
            Activity shown = follow((Class<? extends Activity>) page[1]);
            shown.findViewById(R.id.back).performClick();
            assertTrue(shown.isFinishing());
        }
    }

    @Test
    public void theLoginCardOpensTheLoginScreen() {
        openCard(R.id.cvLogin);
        follow(LoginActivity.class);
    }

    @Test
    public void theTimingsCalendarShowsTheEventOfTheDayPicked() throws Exception {
        openCard(R.id.cvKnowUs);
        tapInDialog(R.id.cvTimings);
        SchoolTimingsActivity timings = follow(SchoolTimingsActivity.class);
        MaterialCalendarView calendar = timings.findViewById(R.id.calendarView);
        // Moves the calendar to the month of the day to tap, and idling the looper lays out its
        // day views before the search.
        calendar.setCurrentDate(CalendarDay.from(2019, 2, 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dayView(calendar, CalendarDay.from(2019, 2, 11)).performClick();
        assertTrue(shows(timings, "Exams"));
        assertTrue(shows(timings, "Annual exams begin"));
        // shouldDecorate is asked directly for a date outside the month shown, so the answer does
        // not depend on what is laid out.
        assertTrue(timings.shouldDecorate(CalendarDay.from(2018, 7, 15)));
    }

    /** The calendar's view of a day of the month shown. */
    private static View dayView(View view, CalendarDay day) throws Exception {
        // Day views are matched by class simple name and their date read reflectively through
        // getDate, made accessible in case it is not public; disabled day views are passed over.
        if (view.getClass().getSimpleName().equals("DayView") && view.isEnabled()) {
            Method date = view.getClass().getDeclaredMethod("getDate");
            date.setAccessible(true);
            // A day view with another date ends that branch with null, and the search goes on
            // among its siblings.
            return day.equals(date.invoke(view)) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anAlbumOfTheSchoolsFacebookPageOpensWithItsPhotos() {
        openCard(R.id.cvAlbums);
        // The Albums card opens the school page's albums, which share openFirstAlbum with the
        // drawer's gallery.
        openFirstAlbum(follow(FacebookAlbums.class));
    }

    @Test
    public void thePhotoGalleryOfTheDrawerShowsTheAlbumsAndTheirPhotos() {
        tapDrawerItem(signIn("teacher"), "Photo Gallery");
        // PhotoGallery is handed to openFirstAlbum as a FacebookAlbums, so it goes through the
        // same album checks.
        PhotoGallery gallery = follow(PhotoGallery.class);
        assertEquals("Photo Gallery", gallery.getSupportActionBar().getTitle());
        openFirstAlbum(gallery);
    }

    /** Waits for the school's albums, opens the first and waits for its photos. */
    private static void openFirstAlbum(FacebookAlbums albums) {
        // Both the album name and its picture count must be shown.
        waitFor("the albums", () -> shows(albums, "Annual Day") && shows(albums, "2 pictures"));
        RecyclerView list = albums.findViewById(R.id.fbRecyclerView);
        // Each album shows its cover, the picture the stand-in serves (no picture, no drawable).
        waitFor("the covers", () -> cover(list, 0) != null && cover(list, 1) != null);
        // Tapping the first album row opens its photo grid.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FBAlbumsGallery gallery = follow(FBAlbumsGallery.class);
        GridView photos = gallery.findViewById(R.id.fbGalleryGrid);
        // Three photos are expected, and waiting on the third cell's drawable makes sure loading
        // reached the last one.
        waitFor("the album's photos", () -> photos.getAdapter().getCount() == 3 && photos.getChildCount() == 3
                && ((ImageView) photos.getChildAt(2)).getDrawable() != null);
    }

    private static Drawable cover(RecyclerView albums, int position) {
        RecyclerView.ViewHolder row = albums.findViewHolderForAdapterPosition(position);
        // Null while the row is not laid out or its cover has not loaded, which keeps the wait
        // above polling.
        return row == null ? null : ((ImageView) row.itemView.findViewById(R.id.ivFBCoverPic)).getDrawable();
    }

    @Test
    public void theEmbeddedPlayerPlaysTheVideoItIsHanded() {
        PlayerViewDemoActivity player = Robolectric.buildActivity(PlayerViewDemoActivity.class,
                new Intent().putExtra("VIDEO_KEY", "frac0001")).setup().get();
        assertTrue(shows(player, "\u25B6 Playing YouTube video frac0001"));
    }

    @Test
    public void aPlayerWithoutAVideoKeySaysSo() {
        Robolectric.buildActivity(PlayerViewDemoActivity.class, new Intent().putExtra("VIDEO_KEY", "")).setup();
        // An empty key is refused with a toast instead of playing.
        toast("Invalid file name");
    }

    @Test
    public void aDocumentIsViewedAndThenDownloaded() {
        // Store holds the file under the name the URL below asks for.
        Store.insert("feed_files", Json.obj("file_name", "term-plan.pdf", "name", "term-plan.pdf", "bytes", "%PDF term plan".getBytes()));
        String url = "https://institution.edu-portal.example/filelibrary/term-plan.pdf";
        PDFVievActivity viewer = Robolectric.buildActivity(PDFVievActivity.class,
                new Intent().putExtra("pdfOpen", url)).setup().get();
        WebView page = viewer.findViewById(R.id.webView);
        // The viewer does not load the file itself but shows it through the Google Docs viewer
        // with the URL appended.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + url, shadowOf(page).getLastLoadedUrl());
        // The page load is finished by hand through the web view's client before the menu is used.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(viewer).clickMenuItem(R.id.downloadFile);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The download counts as done once it has posted a notification.
        waitFor("the download", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // The saved file must hold exactly the served bytes: %PDF term plan is 4 + 1 + 4 + 1 + 4 =
        // 14 bytes.
        assertEquals(14, new File(Environment.getExternalStorageDirectory(), "Peltavio Downloads/term-plan.pdf").length());
        // Each logged request's second field is its path.
        assertTrue(StubServer.log().stream().anyMatch(r -> r[1].equals("/filelibrary/term-plan.pdf")));
        // Once the school has taken the document away, a download is not reported as done.
        Store.remove("feed_files", f -> "term-plan.pdf".equals(f.get("name")));
        // Clearing the notifications lets the last check see only what the second download posts.
        notifications.cancelAll();
        shadowOf(viewer).clickMenuItem(R.id.downloadFile);
        // Two requests to the path show the second download reached the server, and waiting for
        // the server to go quiet gives it time to post anything before checking that nothing came.
        waitFor("the failed download", () -> StubServer.log().stream().filter(r -> r[1].equals("/filelibrary/term-plan.pdf")).count() == 2
                && StubServer.quietFor(300));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** Two pictures picked for a post. */
    private static GalleryImagesListingScreen review() throws Exception {
        // Writes two 40 by 30 PNG files into the cache directory and starts the review screen with
        // their paths in mFilePathList.
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"first.png", "second.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(file.getPath());
        }
        return Robolectric.buildActivity(GalleryImagesListingScreen.class,
                new Intent().putExtra("mFilePathList", picked)).setup().get();
    }

    @Test
    public void thePickedImagesAreCroppedOrRemovedBeforePosting() throws Exception {
        GalleryImagesListingScreen review = review();
        ListView images = review.findViewById(R.id.listviewImagesListing);
        images.getChildAt(1).findViewById(R.id.txtEditImage).performClick();
        // Edit on the second image starts the cropper for a result, and that intent is replayed
        // into a real CropImageActivity.
        Intent crop = shadowOf(review).getNextStartedActivityForResult().intent;
        // The control that finishes cropping is reached by position inside the content view, so a
        // change to the cropper's layout breaks this step.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ((ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1))
                .getChildAt(1).performClick();
        // The cropper's result code and intent go back to the review screen as the answer to the
        // crop request.
        shadowOf(review).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Removing the first, uncropped image leaves only the cropped one, so posting gives one
        // entry whose path has cropped_ in it.
        images.getChildAt(0).findViewById(R.id.imgCancelImageSelection).performClick();
        shadowOf(review).clickMenuItem(R.id.post_button);
        assertEquals(1, AppUtils.imagesAndCaptions.size());
        assertTrue(AppUtils.imagesAndCaptions.get(0).contains("cropped_"));
    }

    @Test
    public void leavingTheReviewAsksBeforeDiscarding() throws Exception {
        GalleryImagesListingScreen review = review();
        // The static list may hold entries from another test; clearing it makes the last check
        // depend on leaving alone.
        AppUtils.imagesAndCaptions.clear();
        // Back asks first; the positive button discards, and idling runs whatever that click
        // queued.
        review.onBackPressed();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(review.isFinishing());
        // Discarding leaves the shared list empty.
        assertEquals(Arrays.asList(), AppUtils.imagesAndCaptions);
    }
}
