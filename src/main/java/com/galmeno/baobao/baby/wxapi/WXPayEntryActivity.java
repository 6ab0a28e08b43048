/*
 * Receives the result WeChat returns after a payment, shows a matching toast, posts a
 * PayResultEvent on the default EventBus and closes. The API is created with the app id from the
 * WXPayParam held by LogicPurchasedScheduleMgr, so that parameter must be stored before payment
 * starts. Other response types are ignored.
 */
package com.galmeno.baobao.baby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.common.WXPayParam;
import com.galmeno.baobao.baby.logic.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI wxApi;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        WXPayParam wxPayParam = LogicPurchasedScheduleMgr.getInstance().getWxPayParam();
        wxApi = WXAPIFactory.createWXAPI(this, wxPayParam == null ? null : wxPayParam.appid);
        wxApi.handleIntent(getIntent(), this);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the redelivered result before
		// it is handled.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type post nothing and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean pay_success = true;
            switch (resp.errCode)
            {
                case 0:
                    Toast.makeText(this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    pay_success = false;
                    Toast.makeText(this, R.string.pay_faile, Toast.LENGTH_SHORT).show();
                    break;
                // There is no break here: a cancel shows its toast, then falls into default, so it
                // also reports success false.
                case -2:
                    Toast.makeText(this, R.string.pay_cancel, Toast.LENGTH_SHORT).show();
                // Codes other than 0, -1 and -2 report failure without a toast.
                default:
                 // 微信支付返回错误
                    pay_success = false;
                    break;

            }
			
            PayResultEvent event = new PayResultEvent();
            event.success = pay_success;
            EventBus.getDefault().post(event);
            this.finish();
		}
	}
}
