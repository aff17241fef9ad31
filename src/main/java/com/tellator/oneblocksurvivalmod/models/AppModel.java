/*
 * Holds one entry parsed from JSON by Gson, where each annotated field maps to the JSON key named
 * in its @SerializedName, and each image entry becomes an ImageModel whose key "image" fills its
 * single string.
 */
package com.tellator.oneblocksurvivalmod.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppModel {
    /**
     * Stays null when the JSON has no "images" key, so getImages can return null and callers must
     * check it before iterating.
     */
    @SerializedName("images")
    @Expose
    private List<ImageModel> images = null;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("title_def")
    @Expose
    private String titleDef;
    @SerializedName("title_ru")
    @Expose
    private String titleRu;
    @SerializedName("desc_def")
    @Expose
    private String descDef;
    @SerializedName("desc_ru")
    @Expose
    private String descRu;
    private boolean isLiked;

    public List<ImageModel> getImages() {
        return images;
    }

    public void setImages(List<ImageModel> images) {
        this.images = images;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTitleDef() {
        return titleDef;
    }

    public void setTitleDef(String titleDef) {
        this.titleDef = titleDef;
    }

    public String getTitleRu() {
        return titleRu;
    }

    public void setTitleRu(String titleRu) {
        this.titleRu = titleRu;
    }

    public String getDescDef() {
        return descDef;
    }

    public void setDescDef(String descDef) {
        this.descDef = descDef;
    }

    public String getDescRu() {
        return descRu;
    }

    public void setDescRu(String descRu) {
        this.descRu = descRu;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing AppModel, as in outer.new
     * ImageModel(url).
     */
    public class ImageModel {
        @SerializedName("image")
        @Expose
        private String image;

        public ImageModel(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
