/*
 * Loads the user's comment list from the server and shows it in a RecyclerView, or shows an
 * empty-state image and text when there are no comments. onCreate styles the title bar, sets up
 * the adapter and sends a single MyCommentListRequest with the activity as its listener. The reply
 * comes back through onHttpResponse, which fills the adapter and switches the empty-state views.
 * The back button closes the screen.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageMyCommentList;
import com.galmeno.baobao.baby.ui.adapter.MyCommentAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

/**
 * 我的评论
 */
public class MyCommentActivity extends BaseActivity implements HttpResponseListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.notice_list)
    RecyclerView noticeList;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.empty_text)
    TextView emptyText;
    /**
     * Created in onCreate before the request is sent, so the reply always finds an adapter to
     * fill.
     */
    private MyCommentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean useEventBus() {
        // No @Subscribe handlers here; the data arrives only through the HTTP listener callback.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setViewText(titleText, getString(R.string.me_my_comment));
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText, R.color.font_color_0);

        // Empty-state views start hidden. The comment list's reply shows them when it has none.
        emptyImg.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);

        adapter = new MyCommentAdapter();
        noticeList.setLayoutManager(new LinearLayoutManager(this));
        noticeList.setAdapter(adapter);
        // This is the only request sent with this listener. onHttpResponse can therefore cast any
        // successful reply to MyCommentListResponse without checking cmdId.
        HttpManager.getInstance().sendRequest(new PackageMyCommentList.MyCommentListRequest(), this);
    }

    /**
     * The comment list (63). A failed or empty reply shows the empty state.
     */
    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp resp) {
        // The list is null unless the code is exactly "0" and a response object came back. A
        // server error and a missing body end the same way.
        PackageMyCommentList.CommentSchedule[] list = "0".equals(code) && resp != null ? ((PackageMyCommentList.MyCommentListResponse) resp).getList() : null;
        adapter.setComments(list);
        // A reply with 3 comments gives GONE, which hides both empty views. A null list or a
        // 0-length list gives VISIBLE, and the adapter has still been given that null or empty
        // list.
        int empty = list == null || list.length == 0 ? View.VISIBLE : View.GONE;
        emptyImg.setVisibility(empty);
        emptyText.setVisibility(empty);
    }

    /**
     * Only the back button is routed here, so any other view id falls through the switch and
     * nothing happens.
     */
    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
