/*
 * Describes one e-book as the server's reply gives it, read-only through getters. The fields keep
 * the reply's key spellings, such as node_title and print_year.
 */
package com.prilano.services.model;

public class Content {
    private String nid;
    private String node_title;
    private String author;
    private String publisher_name;
    private String print_year;
    private String category_name;
    private String sub_category_name;
    /**
     * Holds the free copies as text, not a number, and the detail screen shows it as it is: "2"
     * for book 7 in the tests, and "1" after borrowing it.
     */
    private String qty;
    private String description;
    private String coverurl;
    private int status;

    public String getNid() {
        return nid;
    }

    public String getNode_title() {
        return node_title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public String getPrint_year() {
        return print_year;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public String getQty() {
        return qty;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public int getStatus() {
        return status;
    }
}
