/*
 * A background thread copies or moves a file into the shared Pictures collection through
 * MediaStore, then reports the outcome to Unity through Screenshot's message helpers. Screenshot
 * fills the public fields before calling start(). run reads the whole source into memory, inserts
 * a MediaStore row that describes it, writes the bytes to that row's stream and, in move mode,
 * deletes the source.
 */
package com.galnenia.eternal.screenshot;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class ScreenshotTask_CopyFile extends Thread {

    public Context m_context;
    public String m_destName;
    public String m_srcPath;
    public String m_callbackTargetObjectPath;
    public String m_callbackMethodName;
    public Boolean m_moveMode;

    @Override
    public void run() {
        FileInputStream fis = null;
        OutputStream out = null;
        try {
            File srcFile = new File(m_srcPath);
            // The length sizes a single buffer, so the whole file is held in memory at once.
            int fsize = (int)srcFile.length();
            byte[] data = new byte[fsize];
            fis = new FileInputStream(srcFile);
            //読み込む
            fis.read(data);
            fis.close();

            ContentValues values = new ContentValues();
            // From Q on, only the display name and type are given and the system places the file;
            // before Q the DATA column gives an absolute path under the public Pictures directory.
            // The type is always image/png, whatever the source holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, m_destName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            }
            else
            {
                values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + m_destName);
            }
            // The date columns take seconds, so milliseconds are divided by 1000: 12,345 ms
            // becomes 12.
            long timeStamp = (System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_ADDED, timeStamp);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeStamp);
            values.put(MediaStore.MediaColumns.SIZE, fsize);
            ContentResolver resolver = m_context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            out = resolver.openOutputStream(uri);
            out.write(data);
            out.close();

            // 移動モードの場合、元のファイルを消す
            if (m_moveMode == true) {
                srcFile.delete();
            }
            Screenshot.UnitySendSuccessMessage(m_callbackTargetObjectPath, m_callbackMethodName, m_destName);
        } catch (Exception e) {
            Screenshot.UnitySendErrorMessage(m_callbackTargetObjectPath, m_callbackMethodName, m_destName, e.getMessage());

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                }
            }
        }
    }

}
