/*
 * Sends envelope detail and open requests for an HbItem and turns the replies into HbDetailEvent
 * and HbOpenEvent on the default EventBus. A successful open also updates LogicHbListMgr, which
 * replaces or removes the opened entry, and asks LogicHbWalletMgr to reload the balance.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageHbDetail;
import com.galmeno.baobao.baby.logic.request.PackageHbOpen;

import org.greenrobot.eventbus.EventBus;

public class LogicHbDetailMgr implements HttpResponseListener {
	public static class HbDetailEvent extends BaseEvent {
		public HbItem envelope;
	}
	
	public static class HbOpenEvent extends BaseEvent {
		/**
		 * Stays "0" when the open fails, because only a successful reply copies the request's
		 * status.
		 */
		public String status = "0";
	}
	
	private static LogicHbDetailMgr instance = new LogicHbDetailMgr();
	
	public static LogicHbDetailMgr getInstance() {
		return instance;
	}
	
	public void onReset() {
	}
	
	public void requestDetail(HbItem hb) {
		// A null item sends nothing, so no event follows.
		if (hb != null) {
			PackageHbDetail.HbDetailRequest req = new PackageHbDetail.HbDetailRequest();
			req.setUid(hb.uid);
			req.setHbId(hb.id);
			HttpManager.getInstance().send(req, getInstance());
		}
	}
	
	public void openEnvelope(HbItem hb) {
		if (hb != null) {
			PackageHbOpen.HbOpenRequest req = new PackageHbOpen.HbOpenRequest();
			req.setUid(hb.uid);
			req.setHbId(hb.id);
			// The status travels in the request because the reply handler reads it back from the
			// request, not the response.
			req.setStatus(hb.status);
			HttpManager.getInstance().send(req, getInstance());
		}
	}
	
	@Override
	public void onHttpResponse(int type, String message, LogicBaseReq req,
			LogicBaseResp resp) {
		switch (type) {
		case 53: // 红包详情
		{
			HbDetailEvent event = new HbDetailEvent();
			
			// On failure the envelope stays null, but the event is still posted with the code and
			// message.
			if ("0".equals(message) && resp != null) {
				PackageHbDetail.HbDetailResponse hbDetailResp = (PackageHbDetail.HbDetailResponse)resp;
				event.envelope = hbDetailResp.getEnvelope();
			}
			
			event.setCode(type);
			event.setMessage(message);
			EventBus.getDefault().post(event);
		}
			break;
		case 54: // 开红包
		{
			HbOpenEvent event = new HbOpenEvent();
			
			if ("0".equals(message) && resp != null && req != null) {
				PackageHbOpen.HbOpenResponse openResp = (PackageHbOpen.HbOpenResponse)resp;
				PackageHbOpen.HbOpenRequest openReq = (PackageHbOpen.HbOpenRequest)req;
				HbItem envelope = openResp.getEnvelope();
				HbItem nextItem = openResp.getNextEnvelope();
				
				// 删除并更新列表
				if (envelope != null) {
					// Keyed by the returned envelope's uid; a null next envelope makes updateItem
					// remove the entry, otherwise the entry takes the next envelope's data if the
					// id differs.
					LogicHbListMgr.getInstance().updateItem(envelope.uid, nextItem);
				}
				
				// 设置红包状态
				event.status = openReq.getStatus();
				// 重新获取余额
				LogicHbWalletMgr.getInstance().loadBalance();
			}
			
			event.setCode(type);
			event.setMessage(message);
			EventBus.getDefault().post(event);
		}
			break;
		// Other types post no event.
		default:
			break;
		}
	}
}
