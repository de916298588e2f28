// Stand-in for libp7zip's Z7Extractor, which no registry here serves: extracts a 7z archive with
// Apache commons-compress (SevenZFile) instead of native 7-Zip. DownloadService calls extractFile
// on the downloaded database archive.
package com.hzy.lib7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 7z extraction. Error codes passed to onError and returned: 1 the archive is missing or
 * unreadable (corrupt, not 7z), 2 an entry would be written outside the output folder, 16 not
 * enough space on the device.
 */
public class Z7Extractor {

    private static final int SUCCESS = 0;
    private static final int ERROR_ARCHIVE = 1;
    private static final int ERROR_UNSAFE_ENTRY = 2;
    private static final int ERROR_NO_SPACE = 16;

    private Z7Extractor() {
    }

    /**
     * Extracts every entry of the archive into outPath, creating folders as needed and replacing
     * files already there. Runs on the calling thread.
     *
     * @return 0 on success, otherwise the error code also given to onError
     */
    public static int extractFile(String filePath, String outPath, IExtractCallback callback) {
        callback.onStart();
        File archive = new File(filePath);
        if (!archive.isFile()) {
            return fail(callback, ERROR_ARCHIVE, "Archive not found: " + filePath);
        }
        File outDir = new File(outPath);
        try (SevenZFile sevenZFile = SevenZFile.builder().setFile(archive).get()) {
            if (!outDir.isDirectory() && !outDir.mkdirs()) {
                return fail(callback, ERROR_ARCHIVE, "Cannot create folder: " + outPath);
            }
            int fileNum = 0;
            long totalSize = 0;
            for (SevenZArchiveEntry entry : sevenZFile.getEntries()) {
                if (!entry.isDirectory()) {
                    fileNum++;
                    totalSize += entry.getSize();
                }
            }
            callback.onGetFileNum(fileNum);
            if (totalSize > outDir.getUsableSpace()) {
                return fail(callback, ERROR_NO_SPACE, "Not enough space to extract " + totalSize + " bytes");
            }

            String root = outDir.getCanonicalPath();
            byte[] buffer = new byte[64 * 1024];
            SevenZArchiveEntry entry;
            while ((entry = sevenZFile.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(root) && !targetPath.startsWith(root + File.separator)) {
                    return fail(callback, ERROR_UNSAFE_ENTRY, "Entry outside the output folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("Cannot create folder: " + targetPath);
                    }
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create folder: " + parent);
                }
                callback.onProgress(entry.getName(), entry.getSize());
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = sevenZFile.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // A damaged archive can also surface as a runtime exception from the header parser.
            String message = String.valueOf(e.getMessage());
            boolean noSpace = message.contains("ENOSPC") || message.contains("No space left");
            return fail(callback, noSpace ? ERROR_NO_SPACE : ERROR_ARCHIVE, message);
        }
        callback.onSucceed();
        return SUCCESS;
    }

    private static int fail(IExtractCallback callback, int code, String message) {
        callback.onError(code, message);
        return code;
    }
}
