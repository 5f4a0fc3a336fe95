package com.solberen.blindspot.api;

/**
 * Answer of APIManager.getDownloadUrl: the URL the media file is fetched from.
 */
public class DownloadMediaIdResponse {
    public String url;
}
