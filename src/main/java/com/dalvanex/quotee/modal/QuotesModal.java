/*
 * Immutable pair of a quote's text and its category name, used both for asset lists and for stored
 * favourites.
 */
package com.dalvanex.quotee.modal;

public class QuotesModal {

    private String quote, category;


    public QuotesModal(String quotes, String category) {
        this.quote=quotes;
        this.category=category;
    }

    public String getQuote() {
        return quote;
    }

    public String getCategory() {
        return category;
    }
}
