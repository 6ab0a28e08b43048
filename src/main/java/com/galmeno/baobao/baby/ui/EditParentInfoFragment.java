/*
 * Collects a parent's gender, nickname and optional avatar picture, then saves them through
 * LogicAccountMgr, uploading the picture first when there is one. Commit either calls saveUserInfo
 * at once or starts an upload whose ResUploadEvent calls it once the link arrives. The
 * AccountEvent answer then closes the progress dialog and, on success, posts a StepChangeEvent
 * carrying this page's position. headFilePath, headUrl and gender are shared by these handlers and
 * survive recreation through the saved-instance bundle.
 */
package com.galmeno.baobao.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.StepChangeEvent;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.base.BaseFragment;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditParentInfoFragment extends BaseFragment {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;

    @BindView(R.id.header)
    CircleImageView header;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.et_baby_name)
    EditText etBabyName;
    @BindView(R.id.btn_commit)
    Button btnCommit;


    /**
     * Step index read from the arguments and sent as the value of both BackEvent and
     * StepChangeEvent; stays 0 when no arguments were set.
     */
    private int position = 0;
    /**
     * -1 means no choice yet; setGender only ever stores 1 or 2, and saveUserInfo keeps the stored
     * gender while this is -1.
     */
    private int gender = -1;
    /**
     * Local path of the chosen picture; a null or empty value makes commit skip the upload.
     */
    private String headFilePath;
    /**
     * Link returned by a successful upload of headFilePath; reset to null on every commit path
     * that skips the upload.
     */
    private String headUrl;

    /**
     * Stores position under the "position" key that onCreate reads back.
     */
    public static EditParentInfoFragment newInstance(int position) {
        EditParentInfoFragment fragment = new EditParentInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_parent_info;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, vg, savedInstanceState);
        // The back arrow is hidden, so the R.id.btn_back branch of onClick cannot be reached by a
        // tap while it stays invisible.
        btnBack.setVisibility(View.INVISIBLE);
        // Maps the two radio ids to 1 and 2; any other id leaves gender unchanged.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.baba:
                        setGender(1);
                        break;
                    case R.id.mama:
                        setGender(2);
                        break;
                }
            }
        });
        // When this changes the selection it runs the listener above, so gender becomes 2 as the
        // default before the user touches the group.
        rgSex.check(R.id.mama);
        return v;
    }

    /**
     * Ignores an empty path; otherwise it remembers the path and, only while the view is bound,
     * decodes the file through Glide into a bitmap set on the round header image.
     */
    public void loadHeader(String headFilePath) {
        if (!CommonUtils.isEmpty(headFilePath)) {
            this.headFilePath = headFilePath;
            if (header != null) {
                File file = new File(this.headFilePath);
                Glide.with(this).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        header.setImageBitmap(bitmap);
                    }

                });
            }
        }
    }

    private void saveUserInfo() {
        User.UserInfo info = null;
        info = LogicAccountMgr.getInstance().getUserInfo();
        // With no cached info a new record is built for the current user id; an existing one is
        // cloned and the clone is edited instead of the cached instance.
        if (info == null) {
            info = new User.UserInfo();
            info.user_id = MyApplication.getInstance().getUserId();
        } else {
            info = info.clone();
        }
        // Gender is stored as a string: with gender 2 the field becomes "2", while -1 keeps the
        // old value.
        info.gender = gender == -1 ? info.gender : gender + "";
        // The nickname always overwrites the stored one, even when the text is empty.
        info.nick_name = etBabyName.getText().toString();
        // Kept as stored when null, which is the case whenever no upload happened on this
        // commit.
        info.avatar_url = headUrl == null ? info.avatar_url : headUrl;
        // No result is read here; the progress dialog opened at commit is closed only in
        // onRecvLogic or on a failed upload.
        LogicAccountMgr.getInstance().updateParentInfo(info);

    }

    @OnClick({R.id.header, R.id.btn_back, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header:
                // Dialog index 0 opens the camera and index 1 the picker, matching the order of
                // these items.
                final String[] items = new String[]{getString(R.string.take_photo), getString(R.string.choose_photo)};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PageRouter.openCamera(true);
                                break;
                            case 1:
                                Crop.pickImage(getActivity());
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_back:
                // Back is reported over the event bus with this page's position rather than
                // handled here.
                com.galmeno.baobao.baby.logic.event.BackEvent e = new com.galmeno.baobao.baby.logic.event.BackEvent();
                e.setValue(position);
                EventBus.getDefault().post(e);
                break;
            case R.id.btn_commit:
                ((BaseActivity) getActivity()).showProgress(getString(R.string.saving));
                File file = null;
                // A missing path or a file that no longer exists falls back to saving without an
                // avatar change; an existing file is uploaded and saving continues in
                // onFileUpload.
                if (!CommonUtils.isEmpty(headFilePath)) {
                    file = new File(headFilePath);
                    if (file.exists())
                        LogicFileUploader.getInstance().upload(file);
                    else {
                        headUrl = null;
                        saveUserInfo();
                    }
                } else {
                    headUrl = null;
                    saveUserInfo();
                }

                break;
        }
    }

    /**
     * Accepts only 1 and 2; any other value leaves the field as it was.
     */
    private void setGender(int gender) {
        switch (gender) {
            case 1:
                this.gender = gender;
                break;
            case 2:
                this.gender = gender;
                break;
        }
    }

    /**
     * Reacts only to code 7: the message "0" moves the flow on by posting StepChangeEvent with
     * position, while any other message just closes the dialog.
     */
    @Subscribe
    public void onRecvLogic(LogicAccountMgr.AccountEvent e) {
        if (e.getCode() == 7) {
            ((BaseActivity) getActivity()).dismissProgress();
            if ("0".equals(e.getMessage())) {
                StepChangeEvent e1 = new StepChangeEvent();
                e1.setStep(position);
                EventBus.getDefault().post(e1);
            }
        }
    }

    /**
     * Handles code 3 only for the file this page chose; comparing fullPath with headFilePath
     * ignores other uploads. Message "0" stores the link and saves, otherwise the dialog closes
     * with an error toast and nothing is saved.
     */
    @Subscribe
    public void onFileUpload(LogicFileUploader.ResUploadEvent event) {
        if (event.getCode() == 3) {
            if (!CommonUtils.isEmpty(event.fullPath) && event.fullPath.equals(headFilePath)) {
                if ("0".equals(event.getMessage())) {
                    headUrl = event.link;
                    saveUserInfo();
                } else {
                    ((BaseActivity) getActivity()).dismissProgress();
                    ((BaseActivity) getActivity()).showToast(getString(R.string.save_err));
                }

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onViewStateRestored.
        outState.putString("headFilePath", headFilePath);
        outState.putString("headUrl", headUrl);
        outState.putInt("user_gender", gender);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Null on a first creation, so the fields keep their defaults; on recreation the saved
        // picture is loaded into the header again.
        if (savedInstanceState != null) {
            headFilePath = savedInstanceState.getString("headFilePath");
            headUrl = savedInstanceState.getString("headUrl");
            gender = savedInstanceState.getInt("user_gender");
            loadHeader(headFilePath);
        }
    }
}
