/*
 * Copies bytes between files and streams in 1 KB chunks, and moves a file by copying it and then
 * deleting the source. Paths are built by joining a directory string and a name with no separator
 * added, so directory arguments must already end with one. The copy methods report the outcome as
 * a boolean: an IOException is printed and turned into false. moveFile returns nothing, and it
 * deletes the source only after the copy finishes without an exception.
 */
package com.ralverel.lachopi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static boolean copyFile(String fromDir, String toDir, String sourceName, String targetName) {
        try {
            InputStream myInput = null;
            // Creates the whole missing directory chain. The mkdirs result is ignored, so a
            // failure here surfaces later as a FileNotFoundException when the output is opened.
            File dir = new File(toDir);
            if (!dir.exists())
                dir.mkdirs();

            myInput = new FileInputStream(fromDir+sourceName);
            String outFileName = toDir+targetName;
            OutputStream myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 only at end of stream and may fill less than the buffer, so only the
            // first length bytes are written each pass.
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myInput.close();
            myOutput.flush();
            myOutput.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Writes a file into a stream owned by the caller and closes that stream afterward, so the
     * caller cannot reuse it after a true result.
     */
    public static boolean copyFile(OutputStream to, String fromDir, String sourceName) {
        try {
            InputStream myInput = null;

            myInput = new FileInputStream(fromDir+sourceName);
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                to.write(buffer, 0, length);
            }
            // Close the streams
            myInput.close();
            to.flush();
            to.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Drains the caller's stream into toDir+targetName and closes that input stream on success. An
     * existing target is overwritten, because FileOutputStream opens it without append.
     */
    public static boolean copyFile(InputStream from, String toDir, String targetName) {
        try {
            File dir = new File(toDir);
            if (!dir.exists())
                dir.mkdirs();

            String outFileName = toDir+targetName;
            OutputStream myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = from.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            from.close();
            myOutput.flush();
            myOutput.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The name is kept: fromDir+fileName is copied to toDir+fileName. If any step throws, the
     * source stays in place and the caller gets no signal beyond the printed trace.
     */
    public static void moveFile(String fromDir, String toDir, String fileName) {
        InputStream myInput;
        try {
            File dir = new File(toDir);
            if (!dir.exists())
                dir.mkdirs();

            myInput = new FileInputStream(fromDir+fileName);
            String outFileName = toDir+fileName;
            OutputStream myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myInput.close();
            myOutput.flush();
            myOutput.close();
            deleteFile(fromDir, fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean from File.delete is dropped, so a file that cannot be removed stays and nothing
     * is reported.
     */
    public static void deleteFile(String fromDir, String fileName) {
        File f = new File(fromDir+fileName);
        f.delete();
    }
}
