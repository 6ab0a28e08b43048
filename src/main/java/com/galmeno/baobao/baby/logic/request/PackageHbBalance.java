/*
 * Fetches the wallet balance with a GET request that has no parameters. Gson parses the reply into
 * HbBalanceResponse, whose getWallet also derives a combined balance.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.HbBalance;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageHbBalance {

    public static class HbBalanceRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = 7468650596772807781L;

        public HbBalanceRequest() {
            setData(ApiUrls.envWalletUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 57);
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, HbBalanceResponse.class);
        }
    }

    public static class HbBalanceResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 7043234636893499645L;
        private HbBalance wallet;

        public HbBalance getWallet() {
            if (this.wallet != null) {
                // myBalance is recomputed on every call as balance plus ex_amount, divided by 100.
                // A balance of 1250 and an ex_amount of 50 give 13.0. A null wallet is returned
                // untouched.
                wallet.myBalance = (wallet.getBalance() + wallet.getEx_amount()) / 100d;
            }
            return wallet;
        }

    }

}
