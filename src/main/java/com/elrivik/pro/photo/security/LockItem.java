/*
 * Plain holder for one entry's id, name, website and image strings, the same four fields as the
 * LOCK_TABLE columns.
 */
package com.elrivik.pro.photo.security;

public class LockItem {
    /**
     * The fields are package-private, so classes in this package can read id directly even though
     * it has no getter.
     */
    int id;
    String name;
    String website;
    String image;

    public LockItem() {
    }

    public LockItem(int id, String name, String website, String image) {
        this.id=id;
        this.name=name;
        this.website=website;
        this.image=image;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
