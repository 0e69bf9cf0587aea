/*
 * Entry screen for customer-service chat. If the chat SDK already has a session it shows a
 * progress dialog and adds KefuChatFragment at once; otherwise it logs in with the IM credentials
 * stored in the account info and adds the fragment on success. The loggingIn flag, set by login
 * and cleared on dialog cancel or destroy, makes login callbacks that arrive afterwards do
 * nothing. On a login error it dismisses the dialog, shows a toast and finishes.
 */
package com.ixvalix.movie.ui.kefu;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

public class KefuLoginActivity extends FragmentActivity {
    public KefuLoginActivity self = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_activity_chat);
        self = this;
        // 判断用户是否已经登录SDK
        if (ChatClient.getInstance().isLoggedInBefore()) {
            progressDialog = getProgressDialog();
            progressDialog.setMessage("正在联系客服，请稍等...");
            progressDialog.show();
            showChatFragment();// 如果已经登录进入聊天界面
        } else {
            loginWithStoredAccount();// 使用保存的账号登录
        }
    }

    @Override
    protected void onDestroy() {
        loggingIn = false;
        super.onDestroy();
    }

    /**
     * True only while a started login should still act on its result.
     */
    private boolean loggingIn;
    private ProgressDialog progressDialog;
    private ProgressDialog getProgressDialog() {
        if(progressDialog==null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog abandons the pending login without stopping the SDK call,
            // whose callback then sees false.
            progressDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loggingIn= false;
                }
            });
        }
        return progressDialog;
    }

    private ChatFragment chatFragment;
    private void loginWithStoredAccount() {
        AccountInfo info = MovieDataManager.getInstance().getDataStoreManager().getAccount();
        String username = info.getImUserId();
        String password = info.getImPassword();
        // With an empty user id or password no login starts and no dialog is shown.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            login(username, password);
        }
    }

    private void login(final String username, final String password) {
        loggingIn = true;
        progressDialog = getProgressDialog();
        progressDialog.setMessage("正在联系客服，请稍等...");
        // The dialog is reused, so it is shown only if it is not already visible.
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
        ChatClient.getInstance().login(username, password, new com.hyphenate.helpdesk.callback.Callback() {

            @Override
            public void onSuccess() {
                Log.d("KefuLoginActivity", "demo login success!");
                if (loggingIn) {
                    showChatFragment();// 登录成功后，进入聊天界面
                }

            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }

            @Override
            public void onError(final int errorCode, String arg1) {
                Log.e("KefuLoginActivity", "login fail,code:" + errorCode + ",error:" + arg1);
                if (loggingIn) {
                    // The dialog, toast and finish run through runOnUiThread, since this callback
                    // is not assumed to be on the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(KefuLoginActivity.this, "联系客服失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void showChatFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is left alone when the activity is already finishing.
                if(!KefuLoginActivity.this.isFinishing()) {
                    progressDialog.dismiss();
                }
                // A fragment already in the container means the chat is showing, so repeated calls
                // add nothing.
                if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
                    return;
                }
                chatFragment = new KefuChatFragment();
                // The launching intent's extras become the fragment's arguments;
                // commitAllowingStateLoss lets the add go through even after state has been saved.
                chatFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment)
                        .commitAllowingStateLoss();
            }
        });
    }
}
