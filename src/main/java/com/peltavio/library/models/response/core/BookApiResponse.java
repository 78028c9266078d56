/*
 * Gson model of a book search answer, nested as items, then volumeInfo, then imageLinks. Only the
 * fields read elsewhere are mapped, and any other keys are ignored. A key missing from the JSON
 * leaves its object field null or its int at 0. @Expose matters only when Gson is built to skip
 * fields without it.
 */
package com.peltavio.library.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A book volume search result, keyed as the Google Books API answers ("totalItems", "items").
 */
public class BookApiResponse {
    @SerializedName("totalItems")
    @Expose
    private int totalItems;
    @SerializedName("items")
    @Expose
    private List<Items> items;

    public int getTotalItems() {
        return totalItems;
    }

    /**
     * Null, not empty, when the answer has no "items" key, as with zero results.
     */
    public List<Items> getItems() {
        return items;
    }

    /**
     * Each result carries only its volume details here.
     */
    public static class Items {
        @SerializedName("volumeInfo")
        @Expose
        private VolumeInfo volumeInfo;

        public VolumeInfo getVolumeInfo() {
            return volumeInfo;
        }
    }

    public static class VolumeInfo {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("authors")
        @Expose
        private List<String> authors;
        @SerializedName("publisher")
        @Expose
        private String publisher;
        /**
         * Kept as the raw text the service sends.
         */
        @SerializedName("publishedDate")
        @Expose
        private String publishedDate;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Zero when the key is absent.
         */
        @SerializedName("pageCount")
        @Expose
        private int pageCount;
        @SerializedName("categories")
        @Expose
        private List<String> categories;
        /**
         * Null when the volume has no images, so callers must check before asking for the
         * thumbnail.
         */
        @SerializedName("imageLinks")
        @Expose
        private ImageLinks imageLinks;

        public String getTitle() {
            return title;
        }

        public List<String> getAuthors() {
            return authors;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public String getDescription() {
            return description;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<String> getCategories() {
            return categories;
        }

        public ImageLinks getImageLinks() {
            return imageLinks;
        }
    }

    /**
     * Only the small thumbnail address is mapped.
     */
    public static class ImageLinks {
        @SerializedName("smallThumbnail")
        @Expose
        private String smallThumbnail;

        public String getSmallThumbnail() {
            return smallThumbnail;
        }
    }
}
