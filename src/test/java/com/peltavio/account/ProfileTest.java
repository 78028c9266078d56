/*
 * Drives the signed-in app with Robolectric through profile screens and checks both the screens
 * and the rows kept in Store. It covers editing one's own contact and basic details, refusing a
 * bad email, and setting and removing the profile photo through the camera and the cropper. It
 * also covers viewing, calling, messaging and editing other people's profiles by role. myProfile
 * reaches the own profile from the drawer. profileOf goes through people to the search list,
 * narrows it by typing a name and clicks the single row left. Each helper waits until
 * content_frame holds the expected fragment with a built view before returning it.
 */
package com.peltavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.fragments.Message_Custom_Compose;
import com.peltavio.fragments.OthersProfileFragment;
import com.peltavio.fragments.Search_Profile;
import com.peltavio.fragments.UserProfileFragment;
import com.peltavio.stub.Store;
import com.peltavio.stub.StubServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** My profile, other people's profiles and the people search. */
public class ProfileTest extends AccountTest {

    /**
     * Whatever fragment occupies the content frame right now; callers re-read it instead of
     * keeping a reference, so after a navigation they see the screen actually shown.
     */
    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Returns the text of a TextView as a String; a cast exception follows if the id belongs to
     * another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The users row with this id, looked up afresh on each call so an assertion sees values the
     * app wrote after any earlier lookup.
     */
    private static Map<String, Object> user(String id) {
        return Store.byId("users", id);
    }

    /**
     * Returns the root view only once the frame holds a UserProfileFragment whose view exists, so
     * callers can look up widgets at once.
     */
    private static View myProfile(MainActivity main) {
        tapDrawerItem(main, "Profile");
        waitFor("my profile", () -> screen(main) instanceof UserProfileFragment && screen(main).getView() != null);
        return screen(main).getView();
    }

    /** Searches the people from the action bar's search and opens the profile of the one with this name. */
    private static View profileOf(MainActivity main, String name) {
        // The same list object stays in use: typing the name filters it, and the wait below
        // re-reads its adapter.
        ListView people = people(main);
        ((EditText) main.getSupportActionBar().getCustomView().findViewById(R.id.searchET)).setText(name);
        // Only a single remaining row lets row 0 be taken as the named person.
        waitFor(name + " alone in the list", () -> people.getAdapter().getCount() == 1);
        // The row view is built from the adapter and clicked directly to open that person's
        // profile.
        people.getAdapter().getView(0, null, people).performClick();
        // The name check rules out a profile of some earlier person still in the frame.
        waitFor("the profile", () -> screen(main) instanceof OthersProfileFragment && screen(main).getView() != null
                && name.equals(text(screen(main).getView(), R.id.profileNameTV)));
        return screen(main).getView();
    }

    /** Opens the people search from the action bar. */
    private static ListView people(MainActivity main) {
        // Chooses the action bar's search item through the activity's shadow, as a menu tap would.
        shadowOf(main).clickMenuItem(R.id.actionSearch);
        // The list shows the kept people at once, then the server's answer: a person types once it has come.
        waitFor("the people", () -> screen(main) instanceof Search_Profile && screen(main).getView() != null
                && ((ListView) screen(main).getView().findViewById(R.id.userList)).getAdapter() != null && StubServer.quietFor(300));
        return screen(main).getView().findViewById(R.id.userList);
    }

    /**
     * Clicks the contact-info edit icon and returns the dialog found by its mobileET field.
     */
    private static Dialog contactDialog(View profile) {
        profile.findViewById(R.id.contact_info_iv).performClick();
        return dialogWith(R.id.mobileET, null);
    }

    @Test
    public void myEditedContactDetailsAreSavedAndShown() {
        MainActivity main = signIn("teacher");
        View profile = myProfile(main);
        // The teacher's number before any edit; the same person is users row 2, checked again
        // after saving.
        assertEquals("9000000002", text(profile, R.id.mobile_number_tv));
        Dialog edit = contactDialog(profile);
        ((EditText) edit.findViewById(R.id.cityET)).setText("Mumbai");
        ((EditText) edit.findViewById(R.id.mobileET)).setText("9111111111");
        // Scans the spinner for the entry equal to Goa and selects it; if there is none, the
        // selection stays and the state assertion fails.
        Spinner state = edit.findViewById(R.id.stateSpinner);
        for (int i = 0; i < state.getCount(); i++) {
            if ("Goa".equals(state.getItemAtPosition(i))) {
                state.setSelection(i);
            }
        }
        // Runs pending main-looper work so the spinner's selection is delivered before the form is
        // submitted.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.submitButton).performClick();
        // Waits on the screen's city first, then checks the mobile number in the stored row and
        // the state on the screen.
        waitFor("the saved details", () -> "Mumbai".equals(text(screen(main).getView(), R.id.city_tv)));
        assertEquals("9111111111", user("2").get("mobile_no"));
        assertEquals("Goa", text(screen(main).getView(), R.id.state_tv));
    }

    @Test
    public void myEditedBasicDetailsAreSaved() {
        MainActivity main = signIn("teacher");
        myProfile(main).findViewById(R.id.basic_info_iv).performClick();
        // The basic-info dialog is found by its name field.
        Dialog edit = dialogWith(R.id.profile_name_et, null);
        // No birth date is known: the form says so.
        assertEquals("NA", text(edit.getWindow().getDecorView(), R.id.dateSelectorTV));
        ((EditText) edit.findViewById(R.id.profile_name_et)).setText("Thomas Fisher");
        edit.findViewById(R.id.submitButton).performClick();
        // Two waits in order: first the stored row, then the profile view showing the new name.
        waitFor("the new name", () -> "Thomas Fisher".equals(user("2").get("name")));
        waitFor("the profile shown again", () -> "Thomas Fisher".equals(text(screen(main).getView(), R.id.profileNameTV)));
        // The unknown birth date is saved back as the same NA text the form showed.
        assertEquals("NA", user("2").get("dob"));
    }

    @Test
    public void anInvalidEmailIsRefusedOnMyProfile() {
        MainActivity main = signIn("teacher");
        Dialog edit = contactDialog(myProfile(main));
        ((EditText) edit.findViewById(R.id.emailET)).setText("tom@");
        // The email has no domain after the at sign.
        edit.findViewById(R.id.submitButton).performClick();
        // The toast is read right after the click, with no wait; the dialog stays open and the
        // stored email keeps its old value.
        assertEquals("Please give a valid email address", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        assertEquals("teacher@greenfield.example", user("2").get("email"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheCameraIsCroppedAndBecomesMyProfilePhotoUntilRemoved() throws Exception {
        // Camera and storage permissions are granted before the flow starts, so the photo steps
        // run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = signIn("teacher");
        // Opens the change-photo dialog and picks its camera entry.
        myProfile(main).findViewById(R.id.changeProfileTV).performClick();
        dialogWith(R.id.takePicFromCamTV, null).findViewById(R.id.takePicFromCamTV).performClick();
        // The app starts the camera for a result; the test plays the camera from this intent.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its picture where the app asked.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A single solid colour, so any pixel of the photo can be compared later.
        picture.eraseColor(0xff3366cc);
        // Writes a JPEG to the Uri the app put in EXTRA_OUTPUT; try-with-resources closes the
        // stream before the result is delivered.
        try (OutputStream out = main.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with an empty intent, since the picture already sits at the output Uri.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The app answers the camera result by starting the cropper for a result.
        Intent cropping = shadowOf(main).getNextStartedActivityForResult().intent;
        // Runs CropImageActivity from the app's own cropping intent.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        // Reaches the cropper's buttons by child position: the content view's first child, then
        // its second child; the second button of that group is clicked next.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((Button) buttons.getChildAt(1)).performClick();
        // Hands the cropper's result code and intent back to the main activity, as if the cropper
        // had finished.
        shadowOf(main).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Waits until the user's row names a photo file, then until the activity's cached profile
        // details hold the same name.
        waitFor("the new photo", () -> !"".equals(user("2").get("profile_photo")));
        waitFor("the profile to know it", () -> String.valueOf(user("2").get("profile_photo")).equals(main.getProfileDetails().getUserProfilePhoto()));
        // The stand-in serves the photo: my profile and the drawer's header show it.
        byte[] uploaded = (byte[]) Store.where("served_files", "path", "/profile_photo/" + user("2").get("profile_photo")).get(0).get("bytes");
        // The reference colour is read from the uploaded file itself, so JPEG rounding cannot
        // break the comparison with the shown images.
        int colour = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getPixel(0, 0);
        // Both the profile's picture and the drawer header's picture must show a BitmapDrawable
        // whose first pixel has that colour.
        for (ImageView photo : new ImageView[]{screen(main).getView().findViewById(R.id.profilePicIV), main.findViewById(R.id.profilePictureIV)}) {
            waitFor("the photo shown", () -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == colour);
        }
        // "Remove photo" uploads no file, which clears it.
        screen(main).getView().findViewById(R.id.changeProfileTV).performClick();
        // Chooses remove in the change-photo dialog.
        dialogWith(R.id.removePicTV, null).findViewById(R.id.removePicTV).performClick();
        // Removal counts only when both the row and the activity's profile details hold an empty
        // file name.
        waitFor("the photo removed", () -> "".equals(user("2").get("profile_photo")) && "".equals(main.getProfileDetails().getUserProfilePhoto()));
    }

    @Test
    public void anotherPersonsProfileCanBeCalledAndMessaged() {
        MainActivity main = signIn("teacher");
        View profile = profileOf(main, "Paul Fisher");
        assertEquals("Stella Fisher", text(profile, R.id.designationTV));
        // Tapping the mobile row starts a dial intent, not a call, carrying the number as a tel:
        // Uri.
        profile.findViewById(R.id.mobile_number_row).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000006", dial.getDataString());
        // The footer opens the compose screen addressed to this person.
        profile.findViewById(R.id.mQuickReturnFooterFL).performClick();
        waitFor("the message to him", () -> screen(main) instanceof Message_Custom_Compose);
    }

    @Test
    public void theAdminEditsAStudentsProfile() {
        MainActivity main = signIn("admin");
        View profile = profileOf(main, "Stella Fisher");
        // Unlike the parent, the admin gets the basic-info edit icon on a student's profile.
        profile.findViewById(R.id.basic_info_iv).performClick();
        Dialog edit = dialogWith(R.id.profile_name_et, null);
        ((EditText) edit.findViewById(R.id.profile_name_et)).setText("Stella Ann Fisher");
        edit.findViewById(R.id.submitButton).performClick();
        // Stella Fisher is users row 5; the stored name is awaited first, then the refreshed
        // screen.
        waitFor("the new name", () -> "Stella Ann Fisher".equals(user("5").get("name")));
        waitFor("the profile shown again", () -> "Stella Ann Fisher".equals(text(screen(main).getView(), R.id.profileNameTV)));
    }

    @Test
    public void theAdminSavesAStudentsEmailAtASchoolDomainOfACountry() {
        MainActivity main = signIn("admin");
        Dialog edit = contactDialog(profileOf(main, "Stella Fisher"));
        ((EditText) edit.findViewById(R.id.mobileET)).setText("9222222222");
        ((EditText) edit.findViewById(R.id.emailET)).setText("stella.fisher@mail.school.co.in");
        edit.findViewById(R.id.submitButton).performClick();
        waitFor("the saved email", () -> "stella.fisher@mail.school.co.in".equals(user("5").get("email")));
    }

    @Test
    public void aParentSeesButCannotEditTheirChildsProfile() {
        View profile = profileOf(signIn("parent"), "Stella Fisher");
        // The parent sees the contact block, but the basic-info edit icon is gone.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.contact_info).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.basic_info_iv).getVisibility());
    }

    @Test
    public void theSearchFindsPeopleByName() {
        MainActivity main = signIn("parent");
        // The number of people listed when the search first opens.
        int before = people(main).getAdapter().getCount();
        // Someone who joins later is listed when the server's answer follows the kept people.
        Map<String, Object> nina = new HashMap<>(user("9"));
        nina.remove("id");
        nina.put("name", "Nina Roy");
        Store.insert("users", nina);
        // Opening the search again lists exactly one more person.
        assertEquals(before + 1, people(main).getAdapter().getCount());
        // profileOf then finds her alone by name and opens her profile.
        profileOf(main, "Nina Roy");
    }
}
