package com.solberen.blindspot.api;

/**
 * Answer of APIManager.getAmazonUploadData: the media id (S3 key without extension), the bucket
 * and region to upload to, and temporary S3 session credentials.
 */
public class UploadIdResponse {
    public String mid;
    public String bucket;
    public String region;
    public String access_key;
    public String secret_key;
    public String session_token;
    public String expiration;
}
