// Stand-in for libp7zip's IExtractCallback, which no registry here serves: what Z7Extractor
// reports while extracting. DownloadService implements it.
package com.hzy.lib7z;

/**
 * Extraction events, in order: onStart, onGetFileNum, onProgress for each entry, then onSucceed
 * or onError.
 */
public interface IExtractCallback {

    void onStart();

    /**
     * @param fileNum number of files (not folders) in the archive
     */
    void onGetFileNum(int fileNum);

    /**
     * @param name entry about to be written
     * @param size its uncompressed size in bytes
     */
    void onProgress(String name, long size);

    void onError(int errorCode, String message);

    void onSucceed();
}
