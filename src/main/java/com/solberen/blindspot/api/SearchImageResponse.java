package com.solberen.blindspot.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of an image search: the image URLs and whether a next page exists.
 */
public class SearchImageResponse {

    @SerializedName("urls")
    private List<String> listUrls;

    @SerializedName("load_more")
    private boolean loadMore;

    public List<String> getListUrls() {
        return listUrls;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
