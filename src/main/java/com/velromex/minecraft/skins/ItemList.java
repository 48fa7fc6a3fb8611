/*
 * Holds the fields of one list row as plain mutable state: a new instance has every field at its
 * Java default (null, 0 or false), and whoever builds a row sets only the fields its kind of row
 * uses. No method checks or converts a value. Category and bitmap have no setter, so their getters
 * return null.
 */
package com.velromex.minecraft.skins;

import android.graphics.Bitmap;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

/**
 * One row of the app's lists: a skin (name, base64 image, ids, coin), a comment (detail), an
 * account (uid), an ad slot, or a theme cell (index, selected).
 */
public class ItemList {
    private String name;
    /**
     * MainActivity fills this from the skin table's url column, and an account row gets an empty
     * string here.
     */
    private String image;
    /**
     * This is the row's id from the skin table, and MainActivity orders and pages the catalogue by
     * it, newest first.
     */
    private long id;
    private long idPost;
    private int coin;
    private String category;
    private String detail;
    private String uid;
    private Bitmap bitmap;
    private AdRequest adRequest;
    private NativeAd nativeAd;
    private int index;
    private boolean selected;

    /**
     * The constructor adds nothing to the defaults, so an item read before any setter runs has no
     * name or image and an id of 0.
     */
    public ItemList() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdPost() {
        return idPost;
    }

    public void setIdPost(long idPost) {
        this.idPost = idPost;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getCategory() {
        return category;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
