/*
 * Serializable envelope for the birthday list call: a server message, an ok flag, a numeric status
 * and the list of birthday entries. DisplayBirthdaysActivity counts a response as usable only when
 * HTTP succeeded, a body was parsed and isOk is true, and only then does it read the entries. Each
 * BirthdayDetail carries the person's identity, class data, image, birthday, the current date as
 * the server reports it, and whether a wish was already sent.
 */
package com.peltavio.birthdays;

import java.io.Serializable;
import java.util.List;

public class BirthdayListResponse implements Serializable {

    private String message;

    /**
     * The success flag that callers check together with HTTP success, before they trust the
     * message or the list.
     */
    private boolean isOk;

    private int status;

    /**
     * The entries that DisplayBirthdaysActivity iterates and sorts into today's and upcoming
     * lists.
     */
    private List<BirthdayDetail> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BirthdayDetail> getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(List<BirthdayDetail> responseObject) {
        this.responseObject = responseObject;
    }

    /**
     * A non-static inner class, so every instance carries a reference to its enclosing response.
     * Java serialisation writes that outer object too, which works because the outer class is
     * Serializable as well.
     */
    public class BirthdayDetail implements Serializable {

        /**
         * birthday and currentDate are split on "-" by DisplayBirthdaysActivity, which reads the
         * parts at index 1 and 2. Each value therefore needs at least three hyphen-separated
         * parts, or the indexing throws. userId and classSectionId are sent back when posting a
         * wish.
         */
        private String userId, userName, classSection, birthday, userProfileImage, rollNumber, classSectionId, currentDate;
        /**
         * Set to true by CurrentBirthdayAdapter after a successful post. It decides whether a row
         * shows the message input or the "already sent" text.
         */
        private boolean isWished;

        public boolean isWished() {
            return isWished;
        }

        public void setWished(boolean wished) {
            isWished = wished;
        }

        public String getClassSectionId() {
            return classSectionId;
        }

        public void setClassSectionId(String classSectionId) {
            this.classSectionId = classSectionId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getClassSection() {
            return classSection;
        }

        public void setClassSection(String classSection) {
            this.classSection = classSection;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getUserProfileImage() {
            return userProfileImage;
        }

        public void setUserProfileImage(String userProfileImage) {
            this.userProfileImage = userProfileImage;
        }

        public String getRollNumber() {
            return rollNumber;
        }

        public void setRollNumber(String rollNumber) {
            this.rollNumber = rollNumber;
        }

        public String getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }
    }
}
