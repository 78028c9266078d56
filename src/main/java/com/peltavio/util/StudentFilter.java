package com.peltavio.util;

import com.peltavio.bean.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Cleans a member list for display: a person listed more than once (a student added to a diary
 * through several class sections, for example) is kept once, at the first place they appear.
 */
public class StudentFilter {

    public static ArrayList<User> filter(ArrayList<User> users) {
        ArrayList<User> result = new ArrayList<>();
        Set<String> seenIds = new HashSet<>();
        for (User user : users) {
            if (user.getUserID() == null || seenIds.add(user.getUserID())) {
                result.add(user);
            }
        }
        return result;
    }
}
