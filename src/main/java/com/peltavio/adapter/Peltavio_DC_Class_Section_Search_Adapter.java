/*
 * Binds a flat list of class header rows (option type 1) and section rows (option type 2) to a
 * list, and keeps their tick marks in step with each other and with the fragment's static
 * select-all checkbox. Selection lives in the Class_Section objects as the strings "yes" and "no",
 * so every click edits the shared list and then calls notifyDataSetChanged to redraw. A class
 * click ticks or clears every section that shares its class ID, and a section click may tick or
 * clear its class row. The flag field tells the select-all listener whether a change of that
 * checkbox should rewrite every row or only record the new state.
 */
package com.peltavio.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.bean.Class_Section;
import com.peltavio.fragments.DiaryCreate_Class_Seaction_Search;

import java.util.ArrayList;

public class Peltavio_DC_Class_Section_Search_Adapter extends BaseAdapter {

    private final Activity mActivity;
    /**
     * Shared with the caller, and clicks change these objects in place; a section is tied to its
     * class only by an equal class ID, not by its position in the list.
     */
    private ArrayList<Class_Section> mClass_Sections;
    private final LayoutInflater mInflater;
    // 1: the select-all box may select every row; 0: it may clear every row
    private int flag = 1;
    /**
     * Scratch counters kept as fields; each is reset to zero before it is used, so no value
     * carries over from one click to the next.
     */
    private int countSectionInEachClass = 0;
    private int countSelectedSectionInEachClass = 0;
    private int countClassSectionSelected = 0;

    public Peltavio_DC_Class_Section_Search_Adapter(Activity activity, ArrayList<Class_Section> peltavio_class_sections) {
        mActivity = activity;
        mClass_Sections = peltavio_class_sections;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row rather than zero.
        return (mClass_Sections.size() == 0) ? 1 : mClass_Sections.size();
    }

    @Override
    public Object getItem(int position) {
        return mClass_Sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Counts the section rows (type 2) whose class ID matches the row at pos; the row at pos
     * counts itself only if it is a section. Example: class A with sections A1, A2 and A3, with
     * pos pointing at A2, gives 3.
     */
    public int getAllSectionCount(int pos) {

        Class_Section mclassSection = mClass_Sections.get(pos);
        countSectionInEachClass = 0;
        for (int i = 0; i < mClass_Sections.size(); i++) {
            if (mclassSection.getClassID().equals(mClass_Sections.get(i).getClassID()) && mClass_Sections.get(i).getOptionType() == 2) {
                countSectionInEachClass++;

            }
        }
        return countSectionInEachClass;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered; the holder kept in the tag
        // spares repeated findViewById calls on reused rows.
        if (view == null) {
            view = mInflater.inflate(R.layout.class_section_search_row, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Class_Section peltavio_Class_Section = (Class_Section) getItem(position);

        // Each row layout holds both a class frame and a section frame; the option type picks
        // which one is shown and hides the other, so a recycled row never shows content left over
        // from its last use.
        if (peltavio_Class_Section != null) {

            switch (mClass_Sections.get(position).getOptionType()) {

                case 1:

                    viewHolder.classFrame.setVisibility(View.VISIBLE);
                    viewHolder.sectionFrame.setVisibility(View.GONE);

                    // Both branches set the same background, text and colour; only the check image
                    // differs.
                    if (mClass_Sections.get(position).getClassSelected().equals("yes")) {
                        viewHolder.classCB.setImageResource(R.drawable.checkmark_green_on);
                        viewHolder.classFrame.setBackgroundResource(R.color.app_gray);
                        viewHolder.classTV.setText(mClass_Sections.get(position).getClassName());
                        viewHolder.classTV.setTextColor(mActivity.getResources().getColor(R.color.black1));

                    } else {
                        viewHolder.classCB.setImageResource(R.drawable.checkmark_green_off);
                        viewHolder.classFrame.setBackgroundResource(R.color.app_gray);
                        viewHolder.classTV.setText(mClass_Sections.get(position).getClassName());
                        viewHolder.classTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
                    }


                    // The listener reads the row again by position when tapped rather than using
                    // the bound object, so it acts on whatever the list holds at that index at
                    // click time.
                    viewHolder.classFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Setting flag to 1 before unchecking makes the select-all listener
                            // skip its clear-everything loop, which runs only when flag is 0, and
                            // the listener then leaves flag at 1. Without this, tapping one class
                            // while everything is selected would clear every row.
                            if (DiaryCreate_Class_Seaction_Search.selectAllClass.isChecked()) {

                                flag = 1;

                                DiaryCreate_Class_Seaction_Search.selectAllClass.setChecked(false);

                            }

                            System.out.println("clicked");
                            final Class_Section class_Section = mClass_Sections.get(position);
                            if (class_Section.getOptionType() == 1) {
                                // Toggle: a ticked class is cleared together with every section
                                // that shares its class ID, and an unticked class is ticked
                                // together with those sections.
                                if (class_Section.getClassSelected().equals("yes")) {

                                    mClass_Sections.get(position).setClassSelected("no");

                                    // clear every section of this class
                                    for (int i = 0; i < mClass_Sections.size(); i++) {
                                        if (mClass_Sections.get(i).getOptionType() == 2) {
                                            System.out.println(" ID : " + mClass_Sections.get(i).getClassID());

                                            if (class_Section.getClassID().equals(mClass_Sections.get(i).getClassID())) {
                                                System.out.println("All NO" + mClass_Sections.get(i).getClassID());
                                                mClass_Sections.get(i).setSectionSelected("no");
                                            }

                                        }
                                    }
                                    notifyDataSetChanged();
                                } else {

                                    mClass_Sections.get(position).setClassSelected("yes");

                                    System.out.println("YES");

                                    // select every section of this class
                                    for (int i = 0; i < mClass_Sections.size(); i++) {
                                        if (mClass_Sections.get(i).getOptionType() == 2) {
                                            System.out.println(" ID : " + mClass_Sections.get(i).getClassID());

                                            if (class_Section.getClassID().equals(mClass_Sections.get(i).getClassID())) {
                                                System.out.println("All YES" + mClass_Sections.get(i).getClassID());
                                                mClass_Sections.get(i).setSectionSelected("yes");
                                            }

                                        }
                                    }
                                    notifyDataSetChanged();

                                    // Counts rows with either flag at "yes"; the constant-first
                                    // equals tolerates a null flag. When the count equals the list
                                    // size every row is selected, so select-all is checked with
                                    // flag 0 set first, which stops its listener from rerunning
                                    // the tick-all loop. Example: one class and two sections, all
                                    // "yes", gives 3 of 3.
                                    countClassSectionSelected = 0;

                                    for (int i = 0; i < mClass_Sections.size(); i++) {
                                        if ("yes".equals(mClass_Sections.get(i).getSectionSelected()) || "yes".equals(mClass_Sections.get(i).getClassSelected())) {
                                            countClassSectionSelected++;
                                        }
                                    }

                                    if (countClassSectionSelected == mClass_Sections.size()) {
                                        flag = 0;
                                        DiaryCreate_Class_Seaction_Search.selectAllClass.setChecked(true);
                                    }

                                    notifyDataSetChanged();
                                }

                            }

                        }
                    });

                    break;


                case 2:

                    // Section rows show only the section frame, with the normal card background
                    // and a check image chosen from the section flag.
                    viewHolder.classFrame.setVisibility(View.GONE);

                    viewHolder.sectionFrame.setVisibility(View.VISIBLE);
                    viewHolder.sectionTV.setVisibility(View.VISIBLE);

                    viewHolder.sectionFrame.setBackgroundResource(R.drawable.card_frame_normal);

                    if (mClass_Sections.get(position).getSectionSelected().equals("yes")) {
                        viewHolder.sectionCB.setImageResource(R.drawable.checkmark_green_on);

                    } else {
                        viewHolder.sectionCB.setImageResource(R.drawable.checkmark_green_off);

                    }

                    viewHolder.sectionTV.setText(mClass_Sections.get(position).getSectionName());

                    viewHolder.sectionFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The same flag-1 guard as for class rows, so unchecking select-all
                            // from here does not clear the whole list.
                            if (DiaryCreate_Class_Seaction_Search.selectAllClass.isChecked()) {

                                flag = 1;

                                DiaryCreate_Class_Seaction_Search.selectAllClass.setChecked(false);

                            }


                            final Class_Section mclass_Section = mClass_Sections.get(position);


                            if (mclass_Section.getOptionType() == 2) {

                                // Deselecting a section always unticks its class row first,
                                // keeping the rule that a class is shown ticked only while all its
                                // sections are.
                                if (mclass_Section.getSectionSelected().equals("yes")) {

                                    mClass_Sections.get(position).setSectionSelected("no");

                                    int count = 0;

                                    // a deselected section unticks its class
                                    for (int i = 0; i < mClass_Sections.size(); i++) {
                                        if (mclass_Section.getClassID().equals(mClass_Sections.get(i).getClassID()) && (mClass_Sections.get(i).getOptionType() == 1)) {
                                            mClass_Sections.get(i).setClassSelected("no");
                                        }
                                    }

                                    // Then counts rows with this class ID whose section flag is
                                    // "no", skipping rows whose section flag is null; when that
                                    // count equals the section count stored on the clicked row,
                                    // the class row is set to "no" again. Example: a stored count
                                    // of 2 with both sections now off gives 2 == 2.
                                    for (int i = 0; i < mClass_Sections.size(); i++) {

                                        if (mclass_Section.getOptionType() == 2 && (mclass_Section.getClassID().equals(mClass_Sections.get(i).getClassID()))) {

                                            System.out.println("ID :-"+mClass_Sections.get(i).getClassID());

                                            if (mclass_Section.getOptionType() == 2 && mClass_Sections.get(i).getSectionSelected() != null) {

                                                if (mClass_Sections.get(i).getSectionSelected().equals("no")) {

                                                    System.out.println("Executed");
                                                    count++;
                                                }

                                            }


                                        }

                                    }


                                    System.out.println(" Count : "+ count);

                                    System.out.println(" Section Count : " + mclass_Section.getSectionCount());


                                    if (mclass_Section.getSectionCount() == count) {

                                        for (int j = 0; j < mClass_Sections.size(); j++) {

                                            if (mClass_Sections.get(j).getOptionType() == 1) {

                                                System.out.println("**Executed**");
                                                if (mclass_Section.getClassID().equals(mClass_Sections.get(j).getClassID())) {
                                                    mClass_Sections.get(j).setClassSelected("no");
                                                }
                                            }
                                        }
                                    }

                                } else {

                                    // Selecting a section while select-all is checked unchecks the
                                    // box; flag was already set to 1 above, so the listener clears
                                    // nothing.
                                    if (DiaryCreate_Class_Seaction_Search.selectAllClass.isChecked()) {
                                        DiaryCreate_Class_Seaction_Search.selectAllClass.setChecked(false);
                                    }

                                    // Counts this class's sections that are now "yes" and compares
                                    // the count with getAllSectionCount for the clicked row; if
                                    // they match, the class row is ticked. Example: three
                                    // sections, two already ticked, and a click on the third gives
                                    // 3 == 3, so the class row becomes "yes".
                                    countSelectedSectionInEachClass = 0;


                                    mClass_Sections.get(position).setSectionSelected("yes");

                                    /*SHALL WE TICK MARK CLASS IF ALL SECTION GETS TICK MARKED*/

                                    for (int i = 0; i < mClass_Sections.size(); i++) {
                                        if (mClass_Sections.get(i).getOptionType() == 2 && mclass_Section.getClassID().equals(mClass_Sections.get(i).getClassID()) && mClass_Sections.get(i).getSectionSelected().equals("yes")) {
                                            countSelectedSectionInEachClass++;

                                        }
                                    }

                                    if (getAllSectionCount(position) == countSelectedSectionInEachClass) {
                                        for (int i = 0; i < mClass_Sections.size(); i++) {
                                            if (mclass_Section.getClassID().equals(mClass_Sections.get(i).getClassID()) && mClass_Sections.get(i).getOptionType() == 1) {
                                                mClass_Sections.get(i).setClassSelected("yes");
                                            }
                                        }
                                    }

                                }

                            }


                            notifyDataSetChanged();

                            // The same whole-list check as after a class click: if every row has a
                            // "yes" flag, select-all is checked with flag 0 so that its listener
                            // does not run the bulk loop.
                            countClassSectionSelected = 0;

                            for (int i = 0; i < mClass_Sections.size(); i++) {
                                if ("yes".equals(mClass_Sections.get(i).getSectionSelected()) || "yes".equals(mClass_Sections.get(i).getClassSelected())) {
                                    countClassSectionSelected++;
                                }
                            }

                            if (countClassSectionSelected == mClass_Sections.size()) {
                                flag = 0;
                                DiaryCreate_Class_Seaction_Search.selectAllClass.setChecked(true);
                            }

                            notifyDataSetChanged();

                        }
                    });
                    break;
            }


            // Registered again on every getView call, each time replacing the previous listener
            // with one bound to this same adapter. A check ticks every row only when flag is 1,
            // meaning the user toggled the box; when a row click set flag to 0 first, the rows are
            // already all ticked and are left alone. An uncheck clears every row only when flag is
            // 0, by the same rule, and afterwards flag records the box state for the next change.
            DiaryCreate_Class_Seaction_Search.selectAllClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {

                        if (flag == 1) {
                            for (int i = 0; i < mClass_Sections.size(); i++) {
                                if (mClass_Sections.get(i).getOptionType() == 2) {
                                    mClass_Sections.get(i).setSectionSelected("yes");
                                } else {
                                    mClass_Sections.get(i).setClassSelected("yes");
                                }
                            }
                        }
                        flag = 0;


                    } else {

                        if (flag == 0) {
                            for (int i = 0; i < mClass_Sections.size(); i++) {
                                if (mClass_Sections.get(i).getOptionType() == 2) {
                                    mClass_Sections.get(i).setSectionSelected("no");
                                } else {
                                    mClass_Sections.get(i).setClassSelected("no");
                                }
                            }
                        }
                        flag = 1;
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }


    /**
     * Holds one row's views, looked up once when the row is inflated and then reused through the
     * view tag.
     */
    static class ViewHolder {
        FrameLayout classFrame, sectionFrame;
        TextView classTV, sectionTV;
        ImageView classCB, sectionCB;


        public ViewHolder(@NonNull View view) {
            classFrame = (FrameLayout) view.findViewById(R.id.classFrame);
            sectionFrame = (FrameLayout) view.findViewById(R.id.sectionFrame);
            classTV = (TextView) view.findViewById(R.id.classTV);
            sectionTV = (TextView) view.findViewById(R.id.section_tv);
            classCB = (ImageView) view.findViewById(R.id.classCB);
            sectionCB = (ImageView) view.findViewById(R.id.sectionCB);
        }
    }
}
