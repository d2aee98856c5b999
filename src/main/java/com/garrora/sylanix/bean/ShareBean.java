/*
 * Mutable carrier that a caller fills before a share. It holds a URL, title and description for a
 * page, the image as a base64 string, optional thumbnail bytes, and shareType to choose between
 * page and image. The setters store values as given, with no checks or copies.
 */
package com.garrora.sylanix.bean;

/**
 * What ShareUtils sends to WeChat: a web page (shareType other than 1) or a base64 image
 * (shareType 1), with an optional thumbnail.
 */
public class ShareBean {

    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareImage;
    /**
     * The same array reference is stored and returned. Changing the array after the setter runs
     * also changes the thumbnail that gets sent.
     */
    private byte[] thumbFromNetwork;
    /**
     * Defaults to 0. Only 1 means an image, so an unset type is shared as a web page.
     */
    private int shareType;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public byte[] getThumbFromNetwork() {
        return thumbFromNetwork;
    }

    public void setThumbFromNetwork(byte[] thumbFromNetwork) {
        this.thumbFromNetwork = thumbFromNetwork;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
