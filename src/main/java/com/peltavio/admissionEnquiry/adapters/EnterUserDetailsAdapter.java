/*
 * Renders a server-defined form as list rows, each being a text input, a number input or a
 * dropdown, and keeps every row's input in parallel lists indexed by position instead of in the
 * recycled views. The constructor sizes those lists to the form length; the text watcher and the
 * spinner listener write into them as the user edits; getView restores each row from them when a
 * view is reused. checkForEmptyFields reads the mandatory flags, and getUserEnteredData wraps the
 * collected entries with the enquiry, academic year and school ids into a request. Every id goes
 * through Integer.parseInt, so a non-numeric id throws NumberFormatException.
 */
package com.peltavio.admissionEnquiry.adapters;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.peltavio.R;
import com.peltavio.admissionEnquiry.models.request.core.UserDetailsData;
import com.peltavio.admissionEnquiry.models.request.wrapper.SubmitUserDetailsRequest;
import com.peltavio.admissionEnquiry.models.response.core.FormElements;

import java.util.ArrayList;
import java.util.List;

public class EnterUserDetailsAdapter extends BaseAdapter {

    private List<FormElements> formElementsList;
    private LayoutInflater mLayoutInflater;
    /**
     * True for a position when the field is optional or when a mandatory field currently holds
     * input.
     */
    private List<Boolean> hasUserEnteredDataList;
    /**
     * Raw text per row, written back into a reused EditText so typed input survives scrolling.
     */
    private List<String> enteredTextList = new ArrayList<>();
    /**
     * Selected spinner index per row, where 0 is the placeholder entry.
     */
    private List<Integer> selectedIndexList = new ArrayList<>();
    private String enquiryId, academicYearId, schoolId;

    /**
     * One entry per row; untouched rows keep the blank UserDetailsData created in the constructor
     * and are sent as such.
     */
    private List<UserDetailsData> listOfUserEnteredData = new ArrayList<>();

    public EnterUserDetailsAdapter(Context context, ArrayList<FormElements> formElementsList, String enquiryId, String academicYearId, String schoolId) {
        this.formElementsList = formElementsList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hasUserEnteredDataList = new ArrayList<>();
        this.enquiryId =enquiryId;
        this.academicYearId = academicYearId;
        this.schoolId = schoolId;

        for(int i =0; i<formElementsList.size(); i++){

            // With i equal to the current size, add(i, ...) simply appends, keeping the list in
            // step with the form.
            listOfUserEnteredData.add(i,new UserDetailsData(0,"","",""));
            enteredTextList.add("");
            selectedIndexList.add(0);

            if(formElementsList.get(i).isMandatory())
                hasUserEnteredDataList.add(false);    // mandatory items start as not entered so they can be tracked
            else
                hasUserEnteredDataList.add(true);

        }
    }

    @Override
    public int getCount() {
        return formElementsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither getItem nor getItemId is used to read form state; all state lives in the
        // position-indexed lists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final FormElements formElement = formElementsList.get(position);
        // Final copy of the position for the spinner listener created on this bind.
        final int p = position;

        final ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.admission_enter_details_listitem, viewGroup, false);
            holder.editTextView = (EditText) convertView.findViewById(R.id.editTextView);
            holder.spinnerView = (MaterialSpinner) convertView.findViewById(R.id.spinnerView);
            holder.inputLayoutEditText = (TextInputLayout) convertView.findViewById(R.id.inputLayoutEditText);

            // The watcher is attached once per inflated view, so it reads the current row from
            // holder.position rather than from a captured position.
            holder.editTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    int p = holder.position;
                    // A negative position marks a programmatic setText during rebinding, which
                    // must not be recorded as user input.
                    if(p<0) return;
                    FormElements formElement = formElementsList.get(p);
                    enteredTextList.set(p, s.toString());
                    if(formElementsList.get(p).isMandatory()) hasUserEnteredDataList.set(p,s.toString().trim().length()>0);
                    // The stored value is trimmed while enteredTextList keeps the raw text: typing
                    // "  abc " stores "abc" for submission but shows "  abc " again when the row
                    // is redrawn.
                    listOfUserEnteredData.set(p, new UserDetailsData(Integer.parseInt(formElement.getId()), s.toString().trim(), formElement.getType(), formElement.getTitle()));

                }
            });

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Without setting -1 first, restoring row 3's text into a view still tagged with row 1
        // would fire the watcher and overwrite row 1's state.
        holder.position = -1;
        holder.editTextView.setText(enteredTextList.get(p));
        holder.position = p;

        // A type matching none of the cases changes no visibility or input type on the view.
        switch (formElement.getType()){

            case "text":

                holder.editTextView.setVisibility(View.VISIBLE);
                holder.spinnerView.setVisibility(View.GONE);
                // The input type is set on every bind because a reused view may have last shown a
                // number field.
                holder.editTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                holder.inputLayoutEditText.setHint(formElement.getPlaceholder());
                break;

            case "number":

                holder.editTextView.setVisibility(View.VISIBLE);
                holder.spinnerView.setVisibility(View.GONE);
                holder.editTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                holder.inputLayoutEditText.setHint(formElement.getPlaceholder());
                break;

            case "dropdown":

                holder.editTextView.setVisibility(View.GONE);
                holder.spinnerView.setVisibility(View.VISIBLE);

                ArrayList<String> dropDownItems = new ArrayList<>();
                for(int i =0; i<formElement.getListItems().size(); i++){

                    dropDownItems.add(formElement.getListItems().get(i).getName());
                }
                // The placeholder at index 0 shifts every choice by one: with list items A and B
                // the spinner shows placeholder, A, B, and choosing B gives index 2, which maps
                // back to list item 1.
                dropDownItems.add(0, formElement.getPlaceholder());

                holder.spinnerView.setItems(dropDownItems);
                holder.spinnerView.setSelectedIndex(selectedIndexList.get(p));
                break;


        }

        // The listener is replaced on every bind so the captured p and formElement match the row
        // this view now shows.
        holder.spinnerView.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {

                selectedIndexList.set(p, position);
                // Going back to index 0 marks a mandatory dropdown as not entered again.
                if(formElementsList.get(p).isMandatory()) hasUserEnteredDataList.set(p,position!=0);

                // The selected list item's id, not its displayed name, is what gets submitted.
                if(position!=0) listOfUserEnteredData.set(p,new UserDetailsData(Integer.parseInt(formElement.getId()), formElement.getListItems().get(position-1).getId(), formElement.getType(), formElement.getTitle()));
                else listOfUserEnteredData.set(p,new UserDetailsData(Integer.parseInt(formElement.getId()), "", formElement.getType(), formElement.getTitle()));

            }
        });

        return convertView;
    }

    /**
     * Stops at the first field whose flag is false; an empty form returns true.
     */
    public boolean checkForEmptyFields(){

        boolean isAllRequiredDetailsEntered = true;
        for(int i = 0; i<formElementsList.size(); i++){

            if(!hasUserEnteredDataList.get(i)){
                isAllRequiredDetailsEntered = false;
                break;
            }
        }

        return isAllRequiredDetailsEntered;
    }

    /**
     * The three id strings passed to the constructor are parsed here, at submit time, not when the
     * adapter is built.
     */
    public SubmitUserDetailsRequest getUserEnteredData(){

        SubmitUserDetailsRequest submitUserDetailsRequest = new SubmitUserDetailsRequest();
        submitUserDetailsRequest.setAcademicYearId(Integer.parseInt(academicYearId));
        submitUserDetailsRequest.setElements(listOfUserEnteredData);
        submitUserDetailsRequest.setEnquiryId(Integer.parseInt(enquiryId));
        submitUserDetailsRequest.setSchoolId(Integer.parseInt(schoolId));

        return submitUserDetailsRequest;
    }

    private class ViewHolder{
        private EditText editTextView;
        private MaterialSpinner spinnerView;
        private TextInputLayout inputLayoutEditText;
        /**
         * Row index this view is bound to, or -1 while getView is restoring its text.
         */
        private int position;
    }
}
