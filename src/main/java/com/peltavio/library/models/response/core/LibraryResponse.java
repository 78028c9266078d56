/*
 * Gson model of the server's answer listing a user's books. The top level carries the success flag
 * and the list, and each entry describes one book. A JSON key that is absent leaves its field
 * null, or false for isOk.
 */
package com.peltavio.library.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Books a user holds. Gson maps it from the JSON keys "IsOk" and "ResponseObject".
 */
public class LibraryResponse {
    /**
     * False both when the server says so and when the key is absent.
     */
    @SerializedName("IsOk")
    @Expose
    private boolean isOk;
    @SerializedName("ResponseObject")
    @Expose
    private List<ResponseObject> responseObject;

    public boolean isOk() {
        return isOk;
    }

    /**
     * Null, not empty, when "ResponseObject" is absent.
     */
    public List<ResponseObject> getResponseObject() {
        return responseObject;
    }

    /**
     * One book; returnDate is MM/dd/yyyy text.
     */
    public static class ResponseObject {
        @SerializedName("BookName")
        @Expose
        private String bookName;
        @SerializedName("Image")
        @Expose
        private String image;
        @SerializedName("AuthorsList")
        @Expose
        private List<String> authorsList;
        /**
         * Stays as text; no date parsing happens here.
         */
        @SerializedName("ReturnDate")
        @Expose
        private String returnDate;
        /**
         * Read from the "UniqueId" key, as text.
         */
        @SerializedName("UniqueId")
        @Expose
        private String uniqueId;

        public String getBookName() {
            return bookName;
        }

        public String getImage() {
            return image;
        }

        public List<String> getAuthorsList() {
            return authorsList;
        }

        public String getReturnDate() {
            return returnDate;
        }

        public String getUniqueId() {
            return uniqueId;
        }
    }
}
