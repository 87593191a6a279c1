/*
 * Reads the nickname, the mobile number or username, and the avatar from SpUtils, and writes
 * changes back there only after the server accepts them. Avatar changes go through the system
 * picker and onActivityResult to uploadAvatar, which reads the image into memory and posts it as
 * multipart. Nickname and password changes run from dialogs. Each dialog validates its input,
 * dismisses itself, and then sends the request, so the outcome is reported only by toasts. Every
 * request joins mCompositeSubscription and delivers its result on the main thread.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ChangeNicknameBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ChangePasswordBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.DeleteResponseBean;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.utils.CircleTransform;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账号信息：头像（从相册选一张上传）、昵称、账号、修改密码。改好的昵称与头像存进 SpUtils，
 * “我的”页返回时（请求码 119）从那里刷新。
 */
public class AccountInfoActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to tell the picker's result apart from any other result.
     */
    private static final int REQUEST_PICK_AVATAR = 1;

    /**
     * Kept as fields because they are redrawn after a successful avatar upload or nickname change.
     */
    private ImageView iv_account_avatar;
    private TextView tv_account_nick;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title_titlebar)).setText("账号信息");
        iv_account_avatar = (ImageView) findViewById(R.id.iv_account_avatar);
        tv_account_nick = (TextView) findViewById(R.id.tv_account_nick);
        // Shows the cached nickname; it is not fetched from the server here.
        tv_account_nick.setText(SpUtils.getNick());
        ((TextView) findViewById(R.id.tv_account_mobile)).setText(
                TextUtils.isEmpty(SpUtils.getMobile()) ? SpUtils.getUname() : SpUtils.getMobile());
        showAvatar();
        findViewById(R.id.rl_left_topbar).setOnClickListener(this);
        findViewById(R.id.rl_account_avatar).setOnClickListener(this);
        findViewById(R.id.rl_account_nick).setOnClickListener(this);
        findViewById(R.id.rl_account_password).setOnClickListener(this);
    }

    /**
     * Always reads the address from SpUtils, so after an upload it shows the new image once
     * setAvatar has run.
     */
    private void showAvatar() {
        ImageLoadUtils.load(this, SpUtils.getAvatar(), iv_account_avatar, R.mipmap.image11, R.mipmap.image11, new CircleTransform(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_topbar:
                finish();
                break;
            case R.id.rl_account_avatar:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_AVATAR);
                break;
            case R.id.rl_account_nick:
                showNickDialog();
                break;
            case R.id.rl_account_password:
                showPasswordDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is prefilled with the cached nickname. An empty entry keeps the dialog open with
     * a toast; any other entry closes it before the request starts.
     */
    private void showNickDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.layout.dialog_edit_nick);
        final EditText et_nick = (EditText) dialog.findViewById(R.id.dialog_et_nick);
        et_nick.setText(SpUtils.getNick());
        dialog.findViewById(R.id.dialog_bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is not trimmed, so a value of only spaces passes the empty check
                // and is sent.
                final String nick = et_nick.getText().toString();
                if (TextUtils.isEmpty(nick)) {
                    ToastUtils.showShort("昵称无效");
                    return;
                }
                dialog.dismiss();
                mCompositeSubscription.add(mHttpService.changeNickname(nick)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ChangeNicknameBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("昵称修改失败");
                            }

                            @Override
                            public void onNext(ChangeNicknameBean bean) {
                                // Only code 1000000 updates SpUtils and the label. Codes 1112105,
                                // 1112106 and 1110002 each get their own toast, and any other code
                                // shows the generic failure text.
                                int code = bean.getCode();
                                if (code == 1000000) {
                                    // The nickname is written to SpUtils as well as the label,
                                    // because other screens read it from there.
                                    SpUtils.setNick(nick);
                                    tv_account_nick.setText(nick);
                                    ToastUtils.showShort("修改成功");
                                } else if (code == 1112105) {
                                    ToastUtils.showShort("昵称格式错误");
                                } else if (code == 1112106) {
                                    ToastUtils.showShort("昵称包含敏感词");
                                } else if (code == 1110002) {
                                    ToastUtils.showShort("用户会话过期");
                                } else {
                                    ToastUtils.showShort("昵称修改失败");
                                }
                            }
                        }));
            }
        });
        dialog.show();
    }

    /**
     * The old password is not checked locally; only the new one is checked, for length and for
     * matching its confirmation.
     */
    private void showPasswordDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.layout.dialog_change_password);
        final EditText et_old = (EditText) dialog.findViewById(R.id.et_old_password);
        final EditText et_new = (EditText) dialog.findViewById(R.id.et_new_password);
        final EditText et_confirm = (EditText) dialog.findViewById(R.id.et_new_password_confirm);
        dialog.findViewById(R.id.dialog_bt_password_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = et_new.getText().toString();
                // Length is counted on the untrimmed text: 5 characters fail, and 6 through 16
                // pass.
                if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showShort("密码为6-16位");
                    return;
                }
                if (!TextUtils.equals(password, et_confirm.getText().toString())) {
                    ToastUtils.showShort("两次输入的密码不一致");
                    return;
                }
                dialog.dismiss();
                // changePassword receives the new password first and the old password second.
                mCompositeSubscription.add(mHttpService.changePassword(password, et_old.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ChangePasswordBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("密码修改失败，请检查网络");
                            }

                            @Override
                            public void onNext(ChangePasswordBean bean) {
                                // Any code other than 1000000 shows the server's message, and
                                // nothing is cached in either case.
                                ToastUtils.showShort(bean.code == 1000000 ? "密码修改成功" : bean.message);
                            }
                        }));
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, and a missing Intent or Uri is also skipped,
        // so uploadAvatar only receives a non-null Uri.
        if (requestCode == REQUEST_PICK_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadAvatar(data.getData());
        }
    }

    /** 读出所选图片，以 multipart 的 file 上传；成功后回来的头像地址存进 SpUtils */
    private void uploadAvatar(Uri uri) {
        byte[] bytes;
        // try-with-resources closes the stream even when reading fails. An IOException or a
        // SecurityException (a Uri this app may not read) ends with a toast and no upload.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads 8192-byte chunks until read returns -1; a 20000-byte image arrives as 8192,
            // 8192 and 3616 bytes. If openInputStream returns null, the loop never runs and bytes
            // ends up empty.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException | SecurityException e) {
            ToastUtils.showShort("读取图片失败");
            return;
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "avatar.jpg",
                RequestBody.create(MediaType.parse("image/*"), bytes));
        mCompositeSubscription.add(mHttpService.sendImage(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("头像上传失败，请检查网络");
                    }

                    @Override
                    public void onNext(DeleteResponseBean bean) {
                        // Success requires code 1000000 and non-empty data. The new address is
                        // cached first, and then showAvatar reloads it from SpUtils.
                        if (bean.code == 1000000 && !TextUtils.isEmpty(bean.data)) {
                            SpUtils.setAvatar(bean.data);
                            showAvatar();
                            ToastUtils.showShort("头像已更新");
                        } else {
                            ToastUtils.showShort(bean.message);
                        }
                    }
                }));
    }
}
