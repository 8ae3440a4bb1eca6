/*
 * A background thread writes an in-memory PNG byte array into the shared Pictures collection
 * through MediaStore and reports success or failure to Unity. The caller sets the public fields
 * before start(). run inserts a MediaStore row, streams the bytes into it and sends an "s,"
 * message. On any exception it sends an "n," message and deletes the row.
 */
package com.galnenia.eternal.screenshot;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

class ScreenshotTask_SavePng extends Thread {

    public Context m_context;
    public String m_fileName;
    public byte[] m_data;
    public String m_callbackTargetObjectPath;
    public String m_callbackMethodName;

    @Override
    public void run() {
        OutputStream out = null;
        // Declared outside the try so the catch block can remove an entry that was inserted before
        // a failure.
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            // Q and later take a display name and type; older versions take an absolute path under
            // the public Pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, m_fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            }
            else
            {
                values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + m_fileName);
            }
            long timeStamp = (System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_ADDED, timeStamp);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeStamp);
            // The size comes from the array length, since the bytes are already in memory.
            values.put(MediaStore.MediaColumns.SIZE, m_data.length);
            ContentResolver resolver = m_context.getContentResolver();
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            out = resolver.openOutputStream(uri);
            out.write(m_data);
            out.close();
            Screenshot.UnitySendSuccessMessage(m_callbackTargetObjectPath, m_callbackMethodName, m_fileName);
        } catch (Exception e) {
            Screenshot.UnitySendErrorMessage(m_callbackTargetObjectPath, m_callbackMethodName, m_fileName, e.getMessage());

            // The stream is closed before the row is deleted.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e2) {
                }
            }
            // The entry inserted for the image is removed, so no broken image stays in the gallery.
            if (uri != null) {
                m_context.getContentResolver().delete(uri, null, null);
            }
        }
    }

}
