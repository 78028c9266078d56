/*
 * Mirrors the JSON of the list of unapproved messages: a success flag and a list of messages. Each
 * message carries its sender's details and a nested list of recipients. Values are read through
 * getters. Only the message list and a message's posted time have setters, so code can replace
 * either after parsing.
 */
package com.peltavio.adminApproval.MessageApproval.models;

import java.util.List;

/**
 * Messages waiting for an admin's approval, newest first.
 */
public class UnApprovedMessageListResponse {

    private boolean isOk;
    /**
     * When filled by reflective JSON mapping such as Gson's, the key is the field name,
     * responseObject, not the getter's name.
     */
    private List<ResponseObject> responseObject;

    public boolean isOk() {
        return isOk;
    }

    /**
     * Null when the JSON carried no responseObject key, so callers must check before iterating.
     */
    public List<ResponseObject> getResponseObjectList() {
        return responseObject;
    }

    public void setResponseObject(List<ResponseObject> responseObject) {
        this.responseObject = responseObject;
    }

    /**
     * One message; isReply is "Yes" or "No", postedTime is "yyyy-MM-dd hh:mm:ss" as sent.
     */
    public static class ResponseObject {

        private String messageId;
        private String parentMessageId;
        private String isReply;
        private String subject;
        private String message;
        private String fileName;
        private String postedTime;
        private String senderName;
        private String senderDesignation;
        private String senderProfilePic;
        /**
         * Stays null when the message arrives without recipient details.
         */
        private List<RecipientDetail> recipientDetailsList;

        public String getMessageId() {
            return messageId;
        }

        public String getParentMessageId() {
            return parentMessageId;
        }

        public String getIsReply() {
            return isReply;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public String getFileName() {
            return fileName;
        }

        public String getPostedTime() {
            return postedTime;
        }

        /**
         * Overwrites the value as sent. Any code that reads postedTime afterwards gets the
         * replaced text and cannot assume the sent format.
         */
        public void setPostedTime(String postedTime) {
            this.postedTime = postedTime;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderDesignation() {
            return senderDesignation;
        }

        public String getSenderProfilePic() {
            return senderProfilePic;
        }

        public List<RecipientDetail> getRecipientDetailsList() {
            return recipientDetailsList;
        }

        /**
         * One recipient; className and sectionName are empty for staff.
         */
        public static class RecipientDetail {

            /**
             * Every recipient field is a plain string from the JSON, including the id.
             */
            private String id;
            private String name;
            private String designation;
            private String className;
            private String sectionName;
            private String profilePic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDesignation() {
                return designation;
            }

            public String getClassName() {
                return className;
            }

            public String getSectionName() {
                return sectionName;
            }

            public String getProfilePic() {
                return profilePic;
            }
        }
    }
}
