/*
 * Keeps the user's shipping address list and sends add, update and delete requests for addresses
 * through one shared instance, which is also the listener for its own requests. requestAddressList
 * and saveAddress each set a busy flag, so a second call while one is pending is dropped.
 * onHttpResponse clears these flags, refills the cached list for command 81 and works out which
 * kind of address operation finished for command 80. Every response, successful or not, ends in an
 * AddressEvent posted on the default EventBus with the command id and result code, after which
 * screens read getAddressList.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.AddressInfo;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageAddressList;
import com.galmeno.baobao.baby.logic.request.PackageAddressOperation;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicAddressMgr implements HttpResponseListener {

    private static LogicAddressMgr instance = new LogicAddressMgr();

    public static LogicAddressMgr getInstance() {
        return instance;
    }

    /**
     * Operation codes written into AddressEvent.operationType; only TYPE_DELETE is ever sent to
     * the server, as the operation type of a delete request.
     */
    public static String TYPE_ADD = "1";
    public static String TYPE_UPDATE = "2";
    public static String TYPE_DELETE = "3";

    private boolean listLoading;
    private boolean saving;
    private List<AddressInfo> addressList;

    public void requestAddressList() {
        if (!listLoading) {
            listLoading = true;
            PackageAddressList.AddressListRequest req = new PackageAddressList.AddressListRequest();
            HttpManager.getInstance().send(req, this);
        }
    }

    /**
     * Sends the fields of info as a new address with no address id and no operation type, and
     * onHttpResponse relies on that to tell an add from an update. The saving flag blocks further
     * saves until the reply arrives.
     */
    public void saveAddress(AddressInfo info) {
        if (info != null && !saving) {
            saving = true;
            PackageAddressOperation.AddressOperationRequest req = new PackageAddressOperation.AddressOperationRequest();
            req.setPhone_num(info.getPhone_num());
            req.setAddress_detail(info.getAddress_detail());
            req.setArea(info.getArea());
            req.setCity(info.getCity());
            req.setDefault_address(info.getDefault_address());
            req.setProvince(info.getProvince());
            req.setReceiver_name(info.getReceiver_name());
            HttpManager.getInstance().send(req, this);
        }
    }

    /**
     * Uses the same request type as saveAddress but carries the address id, and that id is what
     * makes a successful reply count as TYPE_UPDATE. No busy flag is used, so overlapping updates
     * are all sent.
     */
    public void updateAddress(AddressInfo info) {
        if (info != null && !CommonUtils.isEmpty(info.getAddressId())) {
            PackageAddressOperation.AddressOperationRequest req = new PackageAddressOperation.AddressOperationRequest();
            req.setAddressId(info.getAddressId());
            req.setProvince(info.getProvince());
            req.setCity(info.getCity());
            req.setArea(info.getArea());
            req.setAddress_detail(info.getAddress_detail());
            req.setReceiver_name(info.getReceiver_name());
            req.setPhone_num(info.getPhone_num());
            req.setDefault_address(info.getDefault_address());
            HttpManager.getInstance().send(req, this);
        }
    }

    /**
     * A delete is recognised in the reply by its operation type alone, and the cached list is not
     * changed when it succeeds.
     */
    public void deleteAddress(String addressId) {
        if (!CommonUtils.isEmpty(addressId)) {
            PackageAddressOperation.AddressOperationRequest req = new PackageAddressOperation.AddressOperationRequest();
            req.setAddressId(addressId);
            req.setOperation_type(TYPE_DELETE);
            HttpManager.getInstance().send(req, this);
        }
    }

    public List<AddressInfo> getAddressList() {
        return addressList;
    }

    /**
     * Returns the first entry of the last loaded list, or null when nothing has loaded yet or the
     * list is empty.
     */
    public AddressInfo getDefaultAddress() {
        return addressList != null && addressList.size() > 0 ? addressList.get(0) : null;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        AddressEvent event = new AddressEvent();
        switch (cmdId) {
            case 81: // address list
                listLoading = false;
                // On failure the previous list is kept. On success the list is cleared and
                // refilled in place, so a list obtained earlier from getAddressList sees the new
                // contents.
                if ("0".equals(code) && baseResp != null) {
                    PackageAddressList.AddressListResponse resp = (PackageAddressList.AddressListResponse) baseResp;
                    if (addressList == null) {
                        addressList = new ArrayList<>();
                    }
                    addressList.clear();
                    if (resp.getList() != null && resp.getList().length > 0) {
                        for (int i = 0; i < resp.getList().length; i ++) {
                            addressList.add(resp.getList()[i]);
                        }
                    }
                }
                break;
            case 80: // address operation
                // For a failed operation, saving is cleared only when the request is missing or
                // looks like an add (no delete type and no address id), because only saveAddress
                // sets that flag.
                if (!"0".equals(code) || req == null || baseResp == null) {
                    PackageAddressOperation.AddressOperationRequest failed = (PackageAddressOperation.AddressOperationRequest) req;
                    if (failed == null || (!TYPE_DELETE.equals(failed.getOperation_type()) && CommonUtils.isEmpty(failed.getAddressId()))) {
                        saving = false;
                    }
                }
                if ("0".equals(code) && req != null && baseResp != null) {
                    PackageAddressOperation.AddressOperationRequest req1 = (PackageAddressOperation.AddressOperationRequest) req;
                    if (TYPE_DELETE.equals(req1.getOperation_type())) {
                        event.operationType = TYPE_DELETE;
                    } else {
                        // A successful add clears saving before it reloads the list; deletes and
                        // updates leave the cached list unchanged.
                        if (CommonUtils.isEmpty(req1.getAddressId())) {
                            event.operationType = TYPE_ADD;
                            saving = false;
                            requestAddressList();
                        } else {
                            event.operationType = TYPE_UPDATE;
                        }
                    }
                }
                break;
        }
        // Posted for any command id, including ones not handled above, with operationType left
        // null unless a successful address operation set it.
        event.setMessage(code);
        event.setCode(cmdId);
        EventBus.getDefault().post(event);
    }

    public static class AddressEvent extends BaseEvent {

        /**
         * 1 表示新增 2表示编辑 3表示删除
         */
        public String operationType;
    }
}
