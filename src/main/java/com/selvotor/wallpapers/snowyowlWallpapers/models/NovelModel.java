package com.selvotor.wallpapers.snowyowlWallpapers.models;

/**
 * One wallpaper: Gson fills the fields from the JSON list, MainActivity sets them otherwise.
 */
public class NovelModel {
    /**
     * Gson matches these field names to the JSON keys, so a renamed field is left unfilled.
     */
    int id;
    String fileName;
    int fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }
}
