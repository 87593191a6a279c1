/*
 * Opens AccountInfoActivity from the intent that the "me" page's account row starts for a result,
 * then drives its nickname, avatar and password dialogs. Each change is checked on screen, in
 * SpUtils and in the server's user record. The nickname is also checked on the "me" page after a
 * result is fed back to MainTabActivity. The second test checks which bad inputs are refused at
 * once and which are refused only after the server replies.
 */
package com.melnono.zhuantiku.sydw.business.me;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 从“我的”页的账号一栏打开账号信息：改昵称、换头像、改密码，界面、替身与返回后的“我的”页都变了。 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    private BackendServer server;
    private MainTabActivity main;
    /**
     * Kept so a result can be delivered back to main with the same intent.
     */
    private ShadowActivity.IntentForResult asked;
    private AccountInfoActivity account;

    @Before
    public void setUp() throws Exception {
        server = login();
        main = MainTabTestSupport.open(2).get();
        main.findViewById(R.id.rl_account_info).performClick();
        asked = shadowOf(main).getNextStartedActivityForResult();
        // Built from the intent the click started, so every extra main passed reaches
        // AccountInfoActivity.
        account = Robolectric.buildActivity(AccountInfoActivity.class, asked.intent).setup().get();
    }

    @Test
    public void changesNicknameAvatarAndPassword() throws Exception {
        assertEquals("张三", text(R.id.tv_account_nick));
        assertEquals("13800000001", text(R.id.tv_account_mobile));

        changeNick("三哥");
        waitUntil("nick", () -> "三哥".equals(text(R.id.tv_account_nick)));
        assertEquals("三哥", SpUtils.getNick());
        assertEquals("三哥", server.store.user(UID).nick);
        // Even with RESULT_CANCELED and no data, the "me" page must show the new nickname.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);     // 回到“我的”页
        assertEquals("三哥", ((TextView) main.findViewById(R.id.textview_number)).getText().toString());

        account.findViewById(R.id.rl_account_avatar).performClick();
        // The picker is started for a result; the test answers it itself with a content Uri.
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The Uri serves 1234 zero bytes, so the server records an upload of size 1234 named
        // avatar.jpg.
        shadowOf(account.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[1234]));
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Waits for both the server upload and the local avatar URL, because they are set at
        // different times.
        waitUntil("avatar", () -> server.store.avatars.containsKey(UID) && !SpUtils.getAvatar().isEmpty());
        JsonObject upload = server.store.avatars.get(UID);
        assertEquals(1234, upload.get("size").getAsInt());
        assertEquals("avatar.jpg", upload.get("name").getAsString());
        assertEquals(server.store.user(UID).avatar, SpUtils.getAvatar());

        // 123456 is the stored password, so the change is accepted.
        changePassword("123456", "abcdef", "abcdef");
        waitUntil("password", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abcdef", server.store.user(UID).password);
    }

    @Test
    public void refusesBadNicknamesAndPasswords() throws Exception {
        // An empty nickname is refused before any request, so the toast is read without waiting.
        changeNick("");
        assertEquals("昵称无效", ShadowToast.getTextOfLatestToast());
        changeNick("三 哥");      // 替身不收带空白的昵称
        waitUntil("format error", () -> "昵称格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三", text(R.id.tv_account_nick));
        assertEquals("张三", server.store.user(UID).nick);

        // The mismatched confirmation is refused locally; the wrong old password reaches the
        // server, so that toast must be awaited.
        changePassword("123456", "abcdef", "abcdeg");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword("wrong1", "abcdef", "abcdef");
        waitUntil("wrong old password", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.store.user(UID).password);
    }

    private void changeNick(String nick) {
        account.findViewById(R.id.rl_account_nick).performClick();
        // The dialog opened by the click is taken as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_nick)).setText(nick);
        dialog.findViewById(R.id.dialog_bt_sure).performClick();
    }

    private void changePassword(String old, String password, String confirm) {
        account.findViewById(R.id.rl_account_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.et_new_password_confirm)).setText(confirm);
        dialog.findViewById(R.id.dialog_bt_password_sure).performClick();
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }
}
