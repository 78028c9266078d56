/*
 * Token-entry text view built on TokenCompleteTextView, overriding two of its hooks.
 * getViewForObject turns a token object into an inflated chip that shows the object's user name.
 * defaultObject turns raw typed text into a Person, splitting it into a name and an email-style
 * address. The two hooks share no state.
 */
package com.peltavio.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.bean.Person;
import com.peltavio.bean.User;

public class ContactsCompletionView extends TokenCompleteTextView {

    public ContactsCompletionView(@NonNull Context context) {
        super(context);
    }

    public ContactsCompletionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @NonNull
    protected View getViewForObject(Object object) {

        // The cast requires every object rendered as a token to be a User, or a ClassCastException
        // is thrown.
        User contact = (User) object;

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false lets the layout params resolve against the
        // parent without adding the chip to it.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(contact.getUserName());
        return view;
    }

    @Override
    @NonNull
    protected Object defaultObject(@NonNull String completionText) {
        //Simple guess whether the text is an email address or not
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new Person(completionText, completionText.replace(" ", "") + "@example.com");
        } else {
            return new Person(completionText.substring(0, index), completionText);
        }
    }
}
