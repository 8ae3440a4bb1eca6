/*
 * Requests one Android runtime permission by attaching a headless fragment to the caller's
 * Activity and reporting granted (0) or denied (1) to an IReceiver. The static RequestPermissions
 * stores the permission and receiver in static fields and commits the fragment. onStart then
 * triggers the instance RequestPermissions, which asks the system once. onRequestPermissionsResult
 * turns the grant array into a code, passes it through SendResult and removes the fragment.
 * Because the request lives in statics, only one can be pending: a second call before the result
 * replaces the stored permission and receiver.
 */
package com.galnenia.eternal.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 権限付与ダイアログを呼ぶためのフラグメント
 * 渡されたActivity上にフラグメントを追加して使用します。
 */
public class RequestPermissionFragment extends Fragment {
    /**
     * Lets onRequestPermissionsResult tell this fragment's own request apart from others.
     */
    static final int PERMISSION_REQUEST_CODE = 37312541;
    static final int RESULT_CODE_GRANTED = 0;
    static final int RESULT_CODE_DENIED = 1;

    /**
     * 権限許可のダイアログ入力の結果をUnityへ返すために使用するインターフェースです。
     */
    public interface IReceiver
    {
        void OnComplete(int state);
    }

    /**
     * フラグメントを生成し、IReceiverに権限入力の結果を通知する
     *
     * @param activity 対象となるActivity
     * @param permission 権限名
     * @param receiver 権限ダイアログを許可した結果を受け取るためのインターフェース
     */
    public static void RequestPermissions(Activity activity, String permission, IReceiver receiver)
    {
        FragmentTransaction tr = activity.getFragmentManager().beginTransaction();

        RequestPermissionFragment me = new RequestPermissionFragment();
        s_permissions = new String[1];
        s_permissions[0] = permission;
        s_resultReceiver = receiver;

        tr.add(me, "ReqPermissionFragment");
        tr.commit();
    }

    private static String[] s_permissions;
    private static IReceiver s_resultReceiver;
    /**
     * Per-instance guard: onStart runs again when the Activity returns to the foreground after the
     * dialog, and this stops a second dialog.
     */
    private boolean requestedPermission = false;

    @Override
    public void onStart()
    {
        super.onStart();
        this.RequestPermissions();
    }

    /**
     * 権限ダイアログを呼ぶ。
     */
    public void RequestPermissions()
    {
        if( this.requestedPermission )
        {
            return;
        }
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
        {
            // Android 6未満はアプリインストール時点で付与されているので無条件で許可
            SendResult(s_permissions, RESULT_CODE_GRANTED);
            Dispose(); // 即破棄
            return;
        }
        // Null when SendResult has already delivered and cleared the request; the fragment then
        // removes itself without notifying anyone.
        if( s_permissions == null )
        {
            Dispose();
            return;
        }

        requestPermissions(s_permissions, PERMISSION_REQUEST_CODE);
        this.requestedPermission = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if( requestCode == PERMISSION_REQUEST_CODE ) // 一応Unique判定
        {
            // Example: grantResults {GRANTED, DENIED} stops at the second entry with 1, while all
            // GRANTED leaves 0.
            int resultCode = RESULT_CODE_GRANTED;
            // 一つでもNGなら向こうはNG扱いとする
            for (int result : grantResults)
            {
                if (result != PackageManager.PERMISSION_GRANTED)
                {
                    resultCode = RESULT_CODE_DENIED;
                    break;
                }
            }
            if( grantResults.length == 0 )
            {
                // An interrupted dialog delivers empty arrays: the stored request counts as denied.
                resultCode = RESULT_CODE_DENIED;
                // The stored array replaces the empty one so the name comparison in SendResult
                // matches and the receiver still hears the denial.
                permissions = s_permissions;
            }
            SendResult(permissions, resultCode);

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // 自身を破棄
            this.Dispose();
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static void SendResult(String[] resPermissions, int result)
    {
        // 設定されたパーミッションと結果を渡したパーミッションが一致しているか比較して、一致している場合のみ結果を処理する
        if( s_permissions != null && s_resultReceiver != null && s_permissions.length == resPermissions.length )
        {
            for (int i = 0; i < resPermissions.length; ++i)
            {
                if( s_permissions[i].equals(resPermissions[i]) == false )
                {
                    return;
                }
            }
            s_resultReceiver.OnComplete(result);
            // Clearing both fields makes each request deliver at most once.
            s_permissions = null;
            s_resultReceiver = null;
        }
    }

    /**
     * フラグメントを破棄し、Activity上から削除する
     */
    public void Dispose()
    {
        // Commits a removal of this fragment; after it the fragment is no longer attached to the
        // Activity.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
