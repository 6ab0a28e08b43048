/*
 * Tears down signed-in state across the app's logic singletons and its network layer.
 * clearAllManagers resets or stops each manager and then the HttpManager. logout signs out of the
 * Unicorn SDK, wipes the stored phone number, openId, unionId, real name, user id and share info,
 * closes every activity, and then calls clearAllManagers. exitApp closes activities, clears the
 * managers and ends the process.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.qiyukf.unicorn.api.Unicorn;

public class AppResetHelper
{
    public static void clearAllManagers()
    {
		LogicAccountMgr.getInstance().clearAccountState();
		LogicBannerMgr.getInstance().reset();
		LogicCustomScheduleListMgr.getInstance().reset();
		LogicDynamicMgr.getInstance().reset();
		LogicEvalMgr.getInstance().reset();
		LogicFavMgr.getInstance().reset();
		LogicFirstPageDataMgr.getInstance().clear();
		LogicNoticeMgr.getInstance().stopPolling();
		LogicOptionScheduleListByTypeMgr.getInstance().clear();
		LogicPublicScheduleMgr.getInstance().reset();
		LogicScheduleDetailMgr.getInstance().clearDetailCache();
		LogicScheduleMgr.getInstance().reset();
		LogicScheduleProgressMgr.getInstance().release();
		LogicScheduleVideoDownloader.getInstance().release();
		LogicSingleCourseScheduleListMgr.getInstance().reset();
		LogicTestReportMgr.getInstance().reset();
		LogicTrainListMgr.getInstance().reset();
		LogicUserBigEventsMgr.getInstance().reset();
		LogicVideoDetaiMgr.getInstance().clear();
		LogicVersionUpdater.getInstance().clearVersionInfo();
		LogicHbStoreMgr.getInstance().reset();
		LogicHbMessageMgr.getInstance().stopPolling();
		LogicHbStoreMgr.getInstance().reset();
		LogicHbListMgr.getInstance().reset();
		LogicHbDetailMgr.getInstance().onReset();
		LogicHbFriendsMgr.getInstance().reset();
		TaskScheduler.getInstance().reset();
		LogicHbWalletMgr.getInstance().clearBalance();
		LogicPurchasedScheduleMgr.getInstance().reset();
		LogicTopListMgr.getInstance().finishLoading();
		LogicHbTaskMgr.getInstance().reset();
		
		HttpManager.getInstance().reset();
    }	
    
    public static void logout()
    {
    	Unicorn.logout();
    	
		// Identity values are cleared in two places: in stored preferences (set to null) and on
		// the application object (set to empty strings).
		AppPrefs.setPhoneNum(null);
		AppPrefs.setOpenId(null);
		AppPrefs.setUnionId(null);
		MyApplication.getInstance().setRealName("");
		MyApplication.getInstance().setUserId("");
		MyApplication.clearShareInfo();
		PageRouter.finishAllActivities();
		clearAllManagers();
    }
    
    public static void exitApp()
    {
        PageRouter.finishAllActivities();
		clearAllManagers();
        
	    // Anything that must be cleared or saved has to happen above this line, because killing
	    // the app's own process stops it here.
	    android.os.Process.killProcess(android.os.Process.myPid());
	    System.exit(0);
    }
}
