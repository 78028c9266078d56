/*
 * A mutable holder for one book's details: name, authors, publisher, ISBN, edition, summary,
 * image, copy and page counts, price, shelf id and tags. UploadBooks carries a list of these.
 * SelectedBooksAdapter reads the name, first author, total copies, page count and image for
 * display. Int fields stay 0 when never set, and that adapter shows 0 as "Not Available".
 */
package com.peltavio.library.models.request;

import java.util.List;

public class ListOfBooks {

    private String PublisherName;
    private String Isbn;
    /**
     * When non-empty, this string is handed straight to Picasso as the image to load.
     */
    private String Image;
    private String BookName;
    private int Ebook;
    private String Summary;
    /**
     * Shown by SelectedBooksAdapter in its txtPhoneNumber view.
     */
    private int TotalNoOfCopies;
    private String Edition;
    /**
     * Shown by SelectedBooksAdapter in its txtReturnDate view.
     */
    private int NoOfPages;
    private int NoOfReadableCopies;
    private int ShelfId;
    private int NoOfIssuableCopies;
    private int Price;
    private List<String> BookTagsList;
    /**
     * Only the first element is displayed; a null or empty list shows "Not Available".
     */
    private List<String> AuthorsNameList;

    public int getNoOfPages() {
        return NoOfPages;
    }

    public void setNoOfPages(int noOfPages) {
        NoOfPages = noOfPages;
    }

    public String getPublisherName() {
        return PublisherName;
    }

    public void setPublisherName(String publisherName) {
        PublisherName = publisherName;
    }

    public String getIsbn() {
        return Isbn;
    }

    public void setIsbn(String isbn) {
        Isbn = isbn;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public int getEbook() {
        return Ebook;
    }

    public void setEbook(int ebook) {
        Ebook = ebook;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getTotalNoOfCopies() {
        return TotalNoOfCopies;
    }

    public void setTotalNoOfCopies(int totalNoOfCopies) {
        TotalNoOfCopies = totalNoOfCopies;
    }

    public String getEdition() {
        return Edition;
    }

    public void setEdition(String edition) {
        Edition = edition;
    }

    public int getNoOfReadableCopies() {
        return NoOfReadableCopies;
    }

    public void setNoOfReadableCopies(int noOfReadableCopies) {
        NoOfReadableCopies = noOfReadableCopies;
    }

    public int getShelfId() {
        return ShelfId;
    }

    public void setShelfId(int shelfId) {
        ShelfId = shelfId;
    }

    public int getNoOfIssuableCopies() {
        return NoOfIssuableCopies;
    }

    public void setNoOfIssuableCopies(int noOfIssuableCopies) {
        NoOfIssuableCopies = noOfIssuableCopies;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public List<String> getBookTagsList() {
        return BookTagsList;
    }

    public void setBookTagsList(List<String> bookTagsList) {
        BookTagsList = bookTagsList;
    }

    public List<String> getAuthorsNameList() {
        return AuthorsNameList;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference also
     * change this book.
     */
    public void setAuthorsNameList(List<String> authorsNameList) {
        AuthorsNameList = authorsNameList;
    }
}
