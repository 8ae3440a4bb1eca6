package com.galnenia.eternal.screenshot;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * スクリーンショットを非同期で処理します。
 */
public class Screenshot {

    /**
     * PNGファイルをピクチャーフォルダに保存します。(単純保存) 保存完了を通知しません。
     *
     * @param context           Unity Context
     * @param fileName          保存するファイル名
     * @param data              PNGデータ
     */
    public static void SavePngToPictureFolder(Context context, String fileName, byte[] data) {
        // With a null object path or method name, no completion message is ever sent, whether the
        // save succeeds or fails.
        SavePngToPictureFolder(context, fileName, data, null, null);
    }

    /**
     * PNGファイルをピクチャーフォルダに保存します。 保存完了を通知します。
     *
     * @param context                   Unity Context
     * @param fileName                  保存するファイル名
     * @param data                      PNGデータ
     * @param callbackTargetObjectPath  UnitySendMessageで送るターゲットオブジェクト名のパス(*ゲームオブジェクト名だけではなく、階層上パスが必要)
     * @param callbackMethodName        UnitySendMessageで呼び出すメソッド名
     */
    public static void SavePngToPictureFolder(Context context, String fileName, byte[] data, String callbackTargetObjectPath, String callbackMethodName) {
        // The save runs on a new thread and this call returns at once. The array reference is
        // handed to the thread as is, so callers must not change it until the save finishes.
        ScreenshotTask_SavePng task = new ScreenshotTask_SavePng();
        task.m_context = context;
        task.m_fileName = fileName;
        task.m_data = data;
        task.m_callbackTargetObjectPath = callbackTargetObjectPath;
        task.m_callbackMethodName = callbackMethodName;
        task.start();
    }

    /**
     * ファイルをピクチャーフォルダにコピーします。(単純保存) 保存完了を通知しません。
     *
     * @param context           Unity Context
     * @param destName          保存するファイル名
     * @param srcPath           コピーするファイルパス(フルパス)
     */
    public static void CopyFileToPictureFolder(Context context, String destName, String srcPath) {
        CopyOrMoveFileToPictureFolder(context, destName, srcPath, false, null, null);
    }

    /**
     * ファイルをピクチャーフォルダにコピーします。 保存完了を通知します。
     *
     * @param context                   Unity Context
     * @param destName                  保存するファイル名
     * @param srcPath                   コピーするファイルパス(フルパス)
     * @param callbackTargetObjectPath  UnitySendMessageで送るターゲットオブジェクト名のパス(*ゲームオブジェクト名だけではなく、階層上パスが必要)
     * @param callbackMethodName        UnitySendMessageで呼び出すメソッド名
     */
    public static void CopyFileToPictureFolder(Context context, String destName, String srcPath, String callbackTargetObjectPath, String callbackMethodName) {
        CopyOrMoveFileToPictureFolder(context, destName, srcPath, false, callbackTargetObjectPath, callbackMethodName);
    }

    /**
     * ファイルをピクチャーフォルダに移動します。 保存完了を通知しません。
     *
     * @param context           Unity Context
     * @param destName          保存するファイル名
     * @param srcPath           移動するファイルパス(フルパス)
     */
    public static void MoveFileToPictureFolder(Context context, String destName, String srcPath) {
        CopyOrMoveFileToPictureFolder(context, destName, srcPath, true, null, null);
    }

    /**
     * ファイルをピクチャーフォルダに移動します。 保存完了を通知します。
     *
     * @param context                   Unity Context
     * @param destName                  保存するファイル名
     * @param srcPath                   移動するファイルパス(フルパス)
     * @param callbackTargetObjectPath  UnitySendMessageで送るターゲットオブジェクト名のパス(*ゲームオブジェクト名だけではなく、階層上パスが必要)
     * @param callbackMethodName        UnitySendMessageで呼び出すメソッド名
     */
    public static void MoveFileToPictureFolder(Context context, String destName, String srcPath, String callbackTargetObjectPath, String callbackMethodName) {
        CopyOrMoveFileToPictureFolder(context, destName, srcPath, true, callbackTargetObjectPath, callbackMethodName);
    }

    /**
     * When moveMode is true, the source file is deleted only after the copy has been written and
     * closed.
     */
    private static void CopyOrMoveFileToPictureFolder(Context context, String destName, String srcPath, Boolean moveMode, String callbackTargetObjectPath, String callbackMethodName) {
        ScreenshotTask_CopyFile task = new ScreenshotTask_CopyFile();
        task.m_context = context;
        task.m_destName = destName;
        task.m_srcPath = srcPath;
        task.m_callbackTargetObjectPath = callbackTargetObjectPath;
        task.m_callbackMethodName = callbackMethodName;
        task.m_moveMode = moveMode;
        task.start();
    }

    /**
     * Both callbacks do nothing unless the target path and method name are set.
     */
    static void UnitySendSuccessMessage( String targetObjectPath, String callbackMethodName, String fileName ) {
        if (targetObjectPath == null || callbackMethodName == null) {
            return;
        }
        // Success message format is "s,<fileName>", for example "s,shot.png". It is sent from the
        // worker thread.
        UnityPlayer.UnitySendMessage(targetObjectPath, callbackMethodName, "s," + fileName);
    }

    static void UnitySendErrorMessage( String targetObjectPath, String callbackMethodName, String fileName, String message ) {
        if (targetObjectPath == null || callbackMethodName == null) {
            return;
        }
        // Error message format is "n,<fileName>,<message>". A null exception message becomes the
        // text "null", as in "n,shot.png,null". The message may itself contain commas, so the
        // receiver should split on the first two commas only.
        UnityPlayer.UnitySendMessage(targetObjectPath, callbackMethodName, "n," + fileName + "," + message);
    }

}
