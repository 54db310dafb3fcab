/*
 * Stand-in for the native PDF renderer's search result (com.artifex.mupdfdemo), which cannot be
 * had. Own small replacement written from the app's calls; not the library's code.
 */
package com.artifex.mupdfdemo;

public class SearchTaskResult {

    private static SearchTaskResult sCurrent;

    /** Page of the document where the text was found, from 0. */
    public int pageNumber;

    /**
     * There is no get() here, unlike the library, so nothing reads this back.
     */
    public static void set(SearchTaskResult result) {
        sCurrent = result;
    }
}
