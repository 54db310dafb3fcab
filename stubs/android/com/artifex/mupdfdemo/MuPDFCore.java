/*
 * Stand-in for the native PDF renderer's core (com.artifex.mupdfdemo), which cannot be had.
 * Own small replacement written from the app's calls; not the library's code: it reads the
 * file and counts its page objects, and renders nothing.
 */
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    /** A page object: "/Type /Page" not followed by more letters (so not "/Pages"). */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final int mPageCount;

    /**
     * Reads the PDF at path.
     *
     * @throws IllegalStateException if the file cannot be read
     */
    public MuPDFCore(Context context, String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open " + path, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Counts only the page objects written as plain text in the file; the library's core
        // parses the document and renders its pages, which this one never does.
        Matcher m = PAGE.matcher(new String(data, Charset.forName("ISO-8859-1")));
        int count = 0;
        while (m.find()) {
            count++;
        }
        mPageCount = count;
    }

    public int countPages() {
        return mPageCount;
    }

    /** Releases the document; the file was already read and closed, so nothing is left open. */
    public void onDestroy() {
    }
}
