/*
 * Mutable holder for one downloaded file, built with setters and read back with getters. Nothing
 * is derived from file, so the caller must keep fileName, mimeType and extenstion consistent with
 * it.
 */
package com.ixtanix.daa.longm.model;

import java.io.File;

/**
 * One downloaded file of the music directory. The extension is kept without its dot.
 */
public class DownloadedModel {

    /**
     * The file itself; getFileName does not read from it, so both file and fileName must be set by
     * the caller.
     */
    private File file;
    private String fileName;
    private String filePath;
    private String mimeType;
    private String extenstion;

    public String getExtenstion() {
        return extenstion;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setExtenstion(String extenstion) {
        this.extenstion = extenstion;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
