/*
 * Maps a content or file URI to a filesystem path. getPath first checks for a document URI and
 * branches on its provider authority: external storage IDs become a path under the primary storage
 * root, download IDs either carry a raw path or become a downloads content URI, and media IDs pick
 * the images, video or audio table. Each content lookup then goes through getDataColumn. Plain
 * content URIs are queried directly and file URIs give their own path; anything else, or a branch
 * that finds nothing, gives null.
 */
package com.ralverel.lachopi.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the URI of a gallery pick into a file path, reading MediaStore's _data column. Returns
 * null when the URI does not map to a file.
 */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;

        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();

            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/photo.jpg" lives on the primary storage.
                String[] split = docId.split(":");
                // Only the primary volume is resolved; any other volume prefix falls through to
                // the null return after the authority branches.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" ID carries the path itself, so the four-character prefix is cut off:
                // "raw:/a/b" gives "/a/b".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42" is row 42 of the images table.
                String[] split = docId.split(":");
                if (split.length < 2) return null;
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) return null;
                // The row is chosen by _id, with the number after the colon bound as the selection
                // argument.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }

        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Reads the _data column of the first matching row. Providers without that column, or a
     * failing query, give null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is read; an empty result reaches the null return.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor both on the return inside the try and after
            // an exception.
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
