/*
 * Shows a list dialog of actions for a phone number taken from the host part of the launching
 * intent's URI, carries out the chosen action and then closes. A selection runs onItemSelected,
 * which starts a call, opens the insert-or-edit contact screen with the number, or copies the
 * number to the clipboard. Cancelling the dialog just finishes the activity. The private helper
 * methods repeat the same three actions.
 */
package com.cynelia.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.dialog.ListDialog;
import com.cynelia.dialog.OnItemSelectedListener;
import com.cynelia.util.CommonUtils;

/**
 * 聊天中，点击电话后的处理Activity
 */
public class HandleMobileActivity extends Activity implements DialogInterface.OnCancelListener, OnItemSelectedListener {

    /**
     * These are compared with the index passed to onItemSelected: 0 calls, 1 adds the number to
     * contacts, and 2 copies the number to the clipboard.
     */
    private final static int ACTION_CALL = 0; // 0 打电话
    private final static int ACTION_INSERT_CONTACT = 1; // 1 加入通讯录
    private final static int ACTION_SEND_SMS = 2; // 2 复制电话号码
    private String phoneNumber = null; // 电话号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        Uri data = i.getData();
        // The number comes from the URI's host part, so any path or port in the URI is not
        // included.
        phoneNumber = data.getHost();
        // A blank or whitespace-only number closes the activity before any dialog is shown.
        if (phoneNumber == null || phoneNumber.trim().length() == 0) { // 电话号码为空，直接退出
            finish();
            return ;
        }
        String actions[] = getResources().getStringArray(R.array.handle_url_mobile_actions); //关于电话对应的item ，先不下载图片
        // The activity is passed as both the selection listener and the cancel listener, so both
        // picking and cancelling end in finish().
        ListDialog.show(this, phoneNumber, actions, null, this, this); //popup显示
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onItemSelected(int which) { // ACTION_CALL ACTION_INSERT_CONTACT ACTION_SEND_SMS
        switch (which) {
            case ACTION_CALL: // 打电话
            {
                // call phone
                String url = "tel:"+phoneNumber;    
                // ACTION_CALL starts the call directly instead of opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            break;
            
            case ACTION_INSERT_CONTACT: // 加入通讯录
            {
                // add phone to contact
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType("vnd.android.cursor.item/contact");
                intent.putExtra("phone", phoneNumber);
                startActivity(intent);
            }
            break;
            
            case ACTION_SEND_SMS: // 复制电话号码到剪切板
                CommonUtils.copyToClipboard(this, phoneNumber);
                break;
        }
        
        // This runs for any index, including one that matches no case, so the activity closes
        // after every selection.
        finish();
    }
    
    private void callPhone() {
        // call phone
        String url = "tel:"+phoneNumber;    
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
    
    private void insertContact() {
        // add phone to contact
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("phone", phoneNumber);
        startActivity(intent);
    }
    
    private void sendSms() {
        CommonUtils.copyToClipboard(this, phoneNumber);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }
}
