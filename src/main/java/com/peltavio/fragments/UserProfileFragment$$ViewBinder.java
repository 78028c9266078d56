/*
 * Connects a UserProfileFragment to the views of its inflated layout and later releases them. bind
 * returns an InnerUnbinder. Its constructor looks up each id through the Finder against the given
 * source, stores the results in the fragment's fields, and attaches a debounced click listener to
 * the change-profile text view that calls onChangeProfilePictureClick. unbind nulls those same
 * fields, detaches that listener and clears its own target, so a second unbind throws. Almost
 * every lookup is optional and leaves its field null when the id is absent; the change-profile
 * view is the one required lookup.
 */
package com.peltavio.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltavio.R;

// Generated code from Butter Knife. Do not modify!
public class UserProfileFragment$$ViewBinder<T extends UserProfileFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A new unbinder is created on every call, so each inflated view hierarchy gets its own holder
    // of the target and of the listener view.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserProfileFragment> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on, even after
     * the fragment's own field has been nulled.
     */
    private View changeProfileView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Optional lookups yield null instead of failing when the id is missing from the layout,
      // which is why the matching fragment fields are declared @Nullable.
      target.editBasicInfoIV = finder.findOptionalViewAsType(source, R.id.basic_info_iv, "field 'editBasicInfoIV'", ImageView.class);
      target.editAboutInfoIV = finder.findOptionalViewAsType(source, R.id.about_info_iv, "field 'editAboutInfoIV'", ImageView.class);
      target.editContactInfoIV = finder.findOptionalViewAsType(source, R.id.contact_info_iv, "field 'editContactInfoIV'", ImageView.class);
      target.editFamilyInfoIV = finder.findOptionalViewAsType(source, R.id.family_info_iv, "field 'editFamilyInfoIV'", ImageView.class);
      View view;
      // Required lookup: the click binding needs this view, so a layout without changeProfileTV
      // fails here instead of leaving the handler unattached.
      view = finder.findRequiredView(source, R.id.changeProfileTV, "method 'onChangeProfilePictureClick'");
      // The one view object serves both the field binding and the click binding; castView only
      // casts it to the field's type.
      target.changeProfileTV = finder.castView(view, R.id.changeProfileTV, "field 'changeProfileTV'");
      changeProfileView = view;
      // The debouncing listener ignores clicks that arrive before the previously handled click has
      // finished its main-thread pass, so rapid taps do not trigger the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls the fragment method through the captured target parameter, not through the field
          // that unbind clears.
          target.onChangeProfilePictureClick();
        }
      });
      target.classInfoTR = finder.findOptionalViewAsType(source, R.id.classInfoRow, "field 'classInfoTR'", TableRow.class);
      target.sectionInfoTR = finder.findOptionalViewAsType(source, R.id.section_info_row, "field 'sectionInfoTR'", TableRow.class);
      target.profileNameTV = finder.findOptionalViewAsType(source, R.id.profileNameTV, "field 'profileNameTV'", TextView.class);
      target.classNameTV = finder.findOptionalViewAsType(source, R.id.classNameTV, "field 'classNameTV'", TextView.class);
      target.sectionTV = finder.findOptionalViewAsType(source, R.id.section_tv, "field 'sectionTV'", TextView.class);
      target.designationTV = finder.findOptionalViewAsType(source, R.id.designationTV, "field 'designationTV'", TextView.class);
      target.changeTitle = finder.findOptionalViewAsType(source, R.id.changeTitle, "field 'changeTitle'", TextView.class);
      target.profile_name_tv = finder.findOptionalViewAsType(source, R.id.profile_name_tv, "field 'profile_name_tv'", TextView.class);
      target.genderTV = finder.findOptionalViewAsType(source, R.id.gender_tv, "field 'genderTV'", TextView.class);
      target.dobTV = finder.findOptionalViewAsType(source, R.id.dob_tv, "field 'dobTV'", TextView.class);
      target.mUserNameTV = finder.findOptionalViewAsType(source, R.id.user_name_tv, "field 'mUserNameTV'", TextView.class);
      target.mPassWordTV = finder.findOptionalViewAsType(source, R.id.password_tv, "field 'mPassWordTV'", TextView.class);
      target.addressTV = finder.findOptionalViewAsType(source, R.id.address_tv, "field 'addressTV'", TextView.class);
      target.cityTV = finder.findOptionalViewAsType(source, R.id.city_tv, "field 'cityTV'", TextView.class);
      target.pincodeTV = finder.findOptionalViewAsType(source, R.id.pincode_tv, "field 'pincodeTV'", TextView.class);
      target.stateTV = finder.findOptionalViewAsType(source, R.id.state_tv, "field 'stateTV'", TextView.class);
      target.countryTV = finder.findOptionalViewAsType(source, R.id.country_tv, "field 'countryTV'", TextView.class);
      target.mobileNoTV = finder.findOptionalViewAsType(source, R.id.mobile_number_tv, "field 'mobileNoTV'", TextView.class);
      target.emailTV = finder.findOptionalViewAsType(source, R.id.email_tv, "field 'emailTV'", TextView.class);
      target.aboutStudentMoreInfo = finder.findOptionalViewAsType(source, R.id.about_student_more, "field 'aboutStudentMoreInfo'", LinearLayout.class);
      target.desigantioninforRow = finder.findOptionalViewAsType(source, R.id.designationRow, "field 'desigantioninforRow'", TableRow.class);
      // Dividers are bound as untyped Views; the fragment only changes their visibility.
      target.divider1 = finder.findOptionalView(source, R.id.divder1);
      target.divider2 = finder.findOptionalView(source, R.id.divder2);
      target.divider3 = finder.findOptionalView(source, R.id.divider3);
      target.sinceTV = finder.findOptionalViewAsType(source, R.id.since_tv, "field 'sinceTV'", TextView.class);
      target.groupsTV = finder.findOptionalViewAsType(source, R.id.groups_tv, "field 'groupsTV'", TextView.class);
      target.familyInfoTR = finder.findOptionalViewAsType(source, R.id.family_info_row, "field 'familyInfoTR'", TableRow.class);
      target.fatherNameTV = finder.findOptionalViewAsType(source, R.id.father_name_tv, "field 'fatherNameTV'", TextView.class);
      target.motherNameTV = finder.findOptionalViewAsType(source, R.id.mother_name_tv, "field 'motherNameTV'", TextView.class);
      target.parentContactNumber = finder.findOptionalViewAsType(source, R.id.parent_contact_tv, "field 'parentContactNumber'", TextView.class);
      target.mContainer = finder.findOptionalViewAsType(source, R.id.container, "field 'mContainer'", CardView.class);
      target.profilePicIV = finder.findOptionalViewAsType(source, R.id.profilePicIV, "field 'profilePicIV'", ImageView.class);
      target.mProgressBar = finder.findOptionalViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind clears target, so any later call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // These clears mirror the constructor's assignments so the fragment keeps no references into
      // the destroyed view hierarchy.
      target.editBasicInfoIV = null;
      target.editAboutInfoIV = null;
      target.editContactInfoIV = null;
      target.editFamilyInfoIV = null;
      target.changeProfileTV = null;
      target.classInfoTR = null;
      target.sectionInfoTR = null;
      target.profileNameTV = null;
      target.classNameTV = null;
      target.sectionTV = null;
      target.designationTV = null;
      target.changeTitle = null;
      target.profile_name_tv = null;
      target.genderTV = null;
      target.dobTV = null;
      target.mUserNameTV = null;
      target.mPassWordTV = null;
      target.addressTV = null;
      target.cityTV = null;
      target.pincodeTV = null;
      target.stateTV = null;
      target.countryTV = null;
      target.mobileNoTV = null;
      target.emailTV = null;
      target.aboutStudentMoreInfo = null;
      target.desigantioninforRow = null;
      target.divider1 = null;
      target.divider2 = null;
      target.divider3 = null;
      target.sinceTV = null;
      target.groupsTV = null;
      target.familyInfoTR = null;
      target.fatherNameTV = null;
      target.motherNameTV = null;
      target.parentContactNumber = null;
      target.mContainer = null;
      target.profilePicIV = null;
      target.mProgressBar = null;

      // Runs without a null check because the required lookup in the constructor guarantees this
      // view was set.
      changeProfileView.setOnClickListener(null);
      changeProfileView = null;

      // Cleared last so this unbinder rejects any further unbind call.
      this.target = null;
    }
  }
}
