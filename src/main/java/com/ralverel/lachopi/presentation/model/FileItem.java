package com.ralverel.lachopi.presentation.model;

/**
 * One row of the file explorer: a storage root, a folder, a .db file or the go-back entry. type
 * holds one of SelectFileDialog's item types and level the depth it was listed at.
 */
public class FileItem {

    private String filename;
    private String path;
    private int type;
    private int level;

    public FileItem(String filename, String path, int type, int level) {
        this.filename = filename;
        this.path = path;
        this.type = type;
        this.level = level;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
