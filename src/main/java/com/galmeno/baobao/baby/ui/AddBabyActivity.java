/*
 * Multi-step screen for adding a baby that shows one fragment per step in a single container: sex
 * choice, baby info, parent info, then a loading page. Fragments post StepChangeEvent and
 * BackEvent on the EventBus. onRecvStepChange and onBackStep choose the next step, and showStep
 * hides every fragment, adds or shows the target one and reports the page change through
 * trackStep, which also moves currentStep. Head images come back through onActivityResult and go
 * to the info fragment that matches currentStep. The step, sex and crop file name survive
 * recreation through the saved state.
 */
package com.galmeno.baobao.baby.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.event.BackEvent;
import com.galmeno.baobao.baby.logic.event.StepChangeEvent;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.Logger;
import com.soundcloud.android.crop.Crop;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class AddBabyActivity extends BaseActivity  {
    private BabySexFragment sexFragment;
    private EditBabyInfoFragment babyInfoFragment;
    private EditParentInfoFragment parentInfoFragment;
    private LoadingFragment loadingFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Step numbers shared by showStep, the events and trackStep's title table. They must stay 0 to
     * 3 because they index that table.
     */
    private final int sexStep = 0;
    private final int babyInfoStep = 1;
    private final int parentInfoStep = 2;
    private final int loadingStep = 3;
    /**
     * Only trackStep changes this, after reporting. It starts at 0, so the first showStep(0)
     * reports nothing; onActivityResult also relies on it to pick the target fragment.
     */
    private int currentStep = 0;
    /**
     * Defaults to 1 and is replaced by the "sex" extra when step 0 finishes; it is passed on to
     * the baby info fragment.
     */
    private int babySex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    /**
     * Defaults to true; after recreation it is true only if the saved state holds "1" under
     * "back". It is given to the sex fragment when that fragment is first created.
     */
    private boolean fromBack = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            fromBack = "1".equals(savedInstanceState.getString("back"));
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();

        fragmentTransaction = fragmentManager.beginTransaction();

        if(savedInstanceState != null){
            currentStep = savedInstanceState.getInt("currentStep");
            babySex = savedInstanceState.getInt("baby_sex");
            imageFileName = savedInstanceState.getString("fileName");
        }

        // After recreation currentStep already equals this step, so trackStep reports nothing.
        // Fragments restored by the manager are bound in onAttachFragment, so showStep shows them
        // instead of adding copies.
        showStep(currentStep);

        System.out.println("ADD BABY onCreate");

    }

    /**
     * The hide runs as its own committed transaction before the add or show transaction. The first
     * add of steps 1 to 3 also puts the transaction on the back stack.
     */
    private void showStep(int step) {
        hideFragments();

        fragmentTransaction = fragmentManager.beginTransaction();

        switch (step) {
            case sexStep:
                if (sexFragment == null) {
                    sexFragment = BabySexFragment.newInstance(0,fromBack);
                    fragmentTransaction.add(R.id.contentPanel, sexFragment);
                } else {
                    fragmentTransaction.show(sexFragment);
                }
                break;
            case babyInfoStep:
                if (babyInfoFragment == null) {
                    babyInfoFragment = EditBabyInfoFragment.newInstance(1, babySex);
                    fragmentTransaction.add(R.id.contentPanel, babyInfoFragment);
                    fragmentTransaction.addToBackStack((String) null);
                } else {
                    // A reused baby info fragment gets the sex again, because the user may have
                    // gone back and chosen another one.
                    babyInfoFragment.setSex(babySex);
                    fragmentTransaction.show(babyInfoFragment);
                }
                break;

            case parentInfoStep:
                if (parentInfoFragment == null) {
                    parentInfoFragment = EditParentInfoFragment.newInstance(2);
                    fragmentTransaction.add(R.id.contentPanel, parentInfoFragment);
                    fragmentTransaction.addToBackStack((String) null);
                } else {
                    fragmentTransaction.show(parentInfoFragment);
                }
                break;

            case loadingStep:
                if (loadingFragment == null) {
                    loadingFragment = LoadingFragment.newInstance(3);
                    fragmentTransaction.add(R.id.contentPanel, loadingFragment);
                    fragmentTransaction.addToBackStack((String) null);
                } else {
                    fragmentTransaction.show(loadingFragment);
                }
                break;
        }

        fragmentTransaction.commit();

        // Tracking runs after the commit, and it is the call that moves currentStep.
        trackStep(step);
    }

    private void hideFragments() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (sexFragment != null) {
            fragmentTransaction.hide(sexFragment);
        }
        if (babyInfoFragment != null) {
            fragmentTransaction.hide(babyInfoFragment);
        }
        if (parentInfoFragment != null) {
            fragmentTransaction.hide(parentInfoFragment);
        }
        if(loadingFragment != null){
            fragmentTransaction.hide(loadingFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * This reports a page start for the new step and a page end for the current one, then records
     * the new step. A call with the same step, or with either index outside 0 to 3, is ignored.
     * For example, going from 1 to 2 starts title 2 and ends title 1.
     */
    private void trackStep(int step) {
        String[] titles = {"宝宝性别", "添加宝宝", "添加家长信息", "注册过渡页"};

        if (step == currentStep || step > titles.length - 1 || step < 0 || currentStep > titles.length - 1 || currentStep < 0)
            return;

        String title = titles[step];
        Logger.log("onPageStart " + title);
        TCAgent.onPageStart(this, title);

        // 结束上一个页面
        title = titles[currentStep];
        TCAgent.onPageEnd(this, title);
        Logger.log("onPageEnd " + title);

        currentStep = step;
    }

    @Subscribe
    public void onRecvStepChange(StepChangeEvent event) {
        // The event carries the step that just finished, and each case moves on from it.
        int step = event.getStep();

        switch (step) {
            case sexStep:
                babySex = event.getExtras().getInt("sex");
                step++;
                showStep(step);
                break;
            case babyInfoStep:
                // If the application already holds a real name, the screen closes after the baby
                // info step.
                if(!CommonUtils.isEmpty(MyApplication.getInstance().getRealName())) {
                    finish();
                    return;
                }

                MyApplication.trackEvent("首个宝宝添加完成",null);

                // relogin runs before the new-account check. New accounts go on to parent info,
                // and all other accounts jump to the loading page.
                LogicAccountMgr.getInstance().relogin();

                if(LogicAccountMgr.getInstance().isNewAccount()){
                    step++;
                    showStep(step);
                }else{
                    showStep(loadingStep);
                }
                break;
            case parentInfoStep:
                step++;
                showStep(step);
                break;
            case loadingStep:
                // The loading page's tracking is ended here because no later trackStep call will
                // end it.
                TCAgent.onPageEnd(this, "注册过渡页");
                PageRouter.openMain();
                finish();
                break;
        }

    }

    @Subscribe
    public void onFragmentBackClick(BackEvent backEvent) {
        onBackStep(backEvent.getValue());
    }

    /**
     * System back goes through onBackStep with the current step instead of popping the fragment
     * back stack, so at the loading step it does nothing.
     */
    @Override
    public void onBackPressed() {
        onBackStep(currentStep);
    }

    private void onBackStep(int step){
        switch (step) {
            case sexStep:
                // Backing out of step 0 without a real name goes home instead of just closing this
                // screen.
                if(CommonUtils.isEmpty(MyApplication.getInstance().getRealName())) {
                    MyApplication.goHome();
                    return;
                }

                finish();
                break;
            case babyInfoStep:
                showStep(step - 1);
                break;
            case parentInfoStep:
                showStep(step - 1);
                break;
        }
    }

    /**
     * Name of the crop output file. It is kept in a field and in the saved state because the crop
     * result arrives in a later onActivityResult, possibly after recreation.
     */
    String imageFileName;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("ADD BABY onActivityResult");

        // Request 100 returns a ready file path in the "file_path" extra. At steps other than 1
        // and 2 the image is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("file_path");

            System.out.println("ADD BABY " + filePath);

            File file = new File(filePath);
            if (file.exists()) {
                switch (currentStep) {
                    case 1:
                        babyInfoFragment.loadHeadImage(filePath);
                        break;
                    case 2:
                        parentInfoFragment.loadHeader(filePath);
                        break;
                }
            }

        } else if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // The same name rebuilds the output path when Crop.REQUEST_CROP returns, so both
            // branches point to one file.
            imageFileName = "ayst_camera_image_" + System.currentTimeMillis() + "_crop";
            String filepath = CacheManager.getCacheImagePath(0, imageFileName);
            //大图裁剪
            Crop.of(uri, Uri.fromFile(new File(filepath))).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK ) {
                String path = CacheManager.getCacheImagePath(0, imageFileName);
                File file = new File(path);
                if(file.exists()) {
                    switch (currentStep) {
                        case 1:
                            babyInfoFragment.loadHeadImage(path);
                            break;
                        case 2:
                            parentInfoFragment.loadHeader(path);
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        System.out.println("ADD BABY onSaveInstanceState");

        outState.putInt("currentStep", currentStep);
        outState.putInt("baby_sex", babySex);
        outState.putString("fileName", imageFileName);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if(sexFragment == null && fragment instanceof BabySexFragment){
            sexFragment = (BabySexFragment)fragment;
        }else if(babyInfoFragment == null && fragment instanceof EditBabyInfoFragment){
            babyInfoFragment = (EditBabyInfoFragment)fragment;
        }else if(parentInfoFragment == null && fragment instanceof EditParentInfoFragment){
            parentInfoFragment = (EditParentInfoFragment)fragment;
        }else if(loadingFragment == null && fragment instanceof LoadingFragment){
            loadingFragment = (LoadingFragment)fragment;
        }
    }
}
