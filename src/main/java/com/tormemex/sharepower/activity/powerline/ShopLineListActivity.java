/*
 * Shows one shop's header (name, address, cabinet count, logo) and its cabinet list, both taken
 * from a single JSON POST to "Linecabinet/shopCabinet" that is filtered by the search box text.
 * init reads shopId and calls onRefresh, which resets page and calls deviceList. deviceList's
 * callback stores the reply, ends the refresh layout's animations through requestFinish and fills
 * the views in initData. The search action, the clear button and onRestart all reload through that
 * same onRefresh. The title button asks for permissions and opens the scanner; a valid scan leads
 * to AddDeviceActivity, and after it returns OK the scanner opens again.
 */
package com.tormemex.sharepower.activity.powerline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.amos.modulecommon.utils.FileUtil;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.PermissionUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.AddDeviceActivity;
import com.tormemex.sharepower.adapter.DeviceLineAdapter;
import com.tormemex.sharepower.bean.CabinetLineBean;
import com.tormemex.sharepower.bean.DeviceLineDetailBean;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopLineListActivity extends BaseActivity {
    private ImageView img_photo;
    private TextView txt_address,txt_contact,txt_shop_name,txt_user_type;
    private SmartRefreshLayout refresh_view;
    private ListView lv_base;
    private View img_clean;
    private EditText edit_search;
    /**
     * onRefresh resets this to 1 before every request and onLoadMore only raises it; initData
     * clears the old rows only while it is 1, otherwise the reply is appended.
     */
    private int page=1;
    /**
     * Holds the last successful reply, stored by deviceList's success callback; a failed request
     * leaves the previous reply in place.
     */
    private DeviceLineDetailBean bean;
    /**
     * Read from the launch extras in init, and empty without them. It is sent as-is in the cabinet request
     * and passed to the shop editor and AddDeviceActivity.
     */
    private String shopId ="";
    @Override
    protected void findViews() {
        getTitleView();
        refresh_view = findViewByIds(R.id.refresh_view);
        img_photo = findViewById(R.id.img_photo);
        txt_shop_name = findViewById(R.id.txt_shop_name);
        txt_contact = findViewById(R.id.txt_contact);
        txt_address = findViewById(R.id.txt_address);
        txt_user_type = findViewById(R.id.txt_user_type);
        lv_base = findViewById(R.id.lv_base);
        img_clean = findViewByIds(R.id.img_clean);
        edit_search = findViewByIds(R.id.edit_search);
        // Search keys are capped at 20 characters and pass through EmojiInputFilter before they
        // are sent as the searchKey parameter.
        InputFilter[] filters = {new InputFilter.LengthFilter(20), new EmojiInputFilter()};
        edit_search.setFilters(filters);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shop_line_list;
    }
    /**
     * The adapter is built over this same list, so initData changes it in place and then calls
     * notifyDataSetChanged rather than handing the adapter a new list.
     */
    private ArrayList<CabinetLineBean> arrayList;
    private DeviceLineAdapter adapter;
    @Override
    protected void init(Bundle bundle) {
        if(bundle!=null){
            shopId =bundle.getString("shopId","");
        }
        arrayList = new ArrayList<>();
        adapter = new DeviceLineAdapter(activity,arrayList);
        lv_base.setAdapter(adapter);
        // The progress shown here is dismissed by whichever deviceList callback runs, success or
        // failure.
        showProgress();
        onRefresh();
    }
    @Override
    protected void widgetListener() {
        getTitleView().setRightBtnTxt("+添加设备", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OtherUtils.getInstance().isFastClick(v)){
                    return;
                }
                // 1234 is the request code that onActivityResult matches to pick up the scanner's
                // result.
                gotoScan(1234);
            }
        });
        // Both gestures end through requestFinish: pull-down refetches the list, while pull-up
        // only marks that there is no more data.
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                ShopLineListActivity.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                ShopLineListActivity.this.onRefresh();
            }
        });
        // Tapping the shop header opens EditShopInfoActivity for this shopId; coming back triggers
        // onRestart, which refetches so the edits show.
        findViewById(R.id.headerView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OtherUtils.getInstance().isFastClick(v)){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("shopId",shopId);
                IntentUtil.gotoActivity(activity,EditShopInfoActivity.class,bundle);
            }
        });
        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OtherUtils.getInstance().isFastClick(v)){
                    return;
                }
                // Emptying the box also refetches, so the unfiltered list comes back.
                KeyboardUtil.hideKeyBord(edit_search);
                edit_search.setText("");
                showProgress();
                onRefresh();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; any other action returns false and gets
                // the default handling.
                switch(actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        KeyboardUtil.hideKeyBord(edit_search);
                        showProgress();
                        onRefresh();
                        return true;
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    img_clean.setVisibility(View.GONE);
                }else{
                    img_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Posts shopId and the search text as read at send time. Both callbacks dismiss the progress
     * and stop the refresh and load-more animations, and only success updates the views.
     */
    public void deviceList(){
        HashMap<String, Object> map = RequestUtil.getParamsBuild("Linecabinet/shopCabinet")
                .setParam("shopId",shopId)
                .setParam("searchKey",edit_search.getText().toString())
                .build();
        RequestUtil.getInstance().postJson(map, new HttpRequestCallBack(DeviceLineDetailBean.class) {
            @Override
            public void onSuccess(Object bean, String msg) {//请求成功回调
                dismissProgress();
                ShopLineListActivity.this.bean = (DeviceLineDetailBean) bean;
                requestFinish(false);
                initData(ShopLineListActivity.this.bean);
            }
            @Override
            public void onFail(String code, String msg) {//请求失败回调
                dismissProgress();
                ToastUtil.showToast(activity,msg);
                requestFinish(false);
            }
        });
    }
    /**
     * true puts the footer into its no-more-data state, false just stops the load-more animation;
     * the refresh animation is stopped in both cases. It returns early if the layout is null.
     */
    protected void requestFinish(boolean noDataFlag){
        if(refresh_view==null){
            return;
        }
        if(noDataFlag){
            refresh_view.finishLoadMoreWithNoMoreData();
        }else{
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }
    public void onRefresh() {
        page=1;
        deviceList();
    }

    public void onLoadMore() {
        page++;
        // The shop's whole list comes in one reply, so there is no more to load.
        requestFinish(true);
    }
    /**
     * Fills the header and the list from one reply. With page 1 the old rows are cleared first, so
     * an empty cabinet list from a new search leaves the list empty.
     */
    private void initData(DeviceLineDetailBean bean) {
        if(bean==null){
            return;
        }
        txt_shop_name.setText(bean.getShopName());
        txt_address.setText(bean.getShopAddress());
        // For example, a cabinet count of 5 is shown as "设备 5 根".
        txt_user_type.setText("设备 "+bean.getCabinetNum()+" 根");
        PicassoUtil.loadRoundImage(activity,bean.getShopLog(),img_photo,1.0F);
        ArrayList<CabinetLineBean> shopCabinetList = bean.getShopCabinetList();
        if(page==1){
            arrayList.clear();
        }
        if(shopCabinetList.size()>0){
            arrayList.addAll(shopCabinetList);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Per-permission results from the single onResult callback, kept in fields so the REQUEST_ALL
     * branch can name which ones were denied.
     */
    private boolean isCamera=false,isStorage=false;;
    private void gotoScan(final int requestCode) {
        String[] PERMISSIONS = new String[]{
                PermissionUtils.REQUEST_PERMISSIONS[3],
                PermissionUtils.REQUEST_PERMISSIONS[5],
        };
        PermissionUtils.getInstance().requestPermission(activity, PERMISSIONS, new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object permission, boolean result) {
                LogUtil.i(permission+"........."+result);
                switch (String.valueOf(permission)){
                    case "android.permission.CAMERA":
                        isCamera = result;
                        break;
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        isStorage = result;
                        if(result){
                            FileUtil.createAllFile();
                        }
                        break;
                    // result of the whole permission request
                    case "android.permission.REQUEST_ALL":
                        if(result){
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            startActivityForResult(intent, requestCode);
                        }else{
                            // Names are joined with "、". With both denied this gives "相机、存储". With
                            // only storage denied it gives "、存储", whose leading separator is
                            // removed below. If both flags are true, no toast is shown.
                            String deniedNames="";
                            if(!isCamera){
                                deniedNames+= "相机";
                            }
                            if(!isStorage){
                                deniedNames+= "、存储";
                            }
                            if(!TextUtils.isEmpty(deniedNames)){
                                deniedNames="亲，您还没有授权"+(deniedNames.startsWith("、")?deniedNames.replaceFirst("、",""):deniedNames)+"权限";
                                ToastUtil.showToast(activity,deniedNames);
                            }
                        }
                        break;
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 1234:
                    if(data!=null&&data.getExtras()!=null){
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        // A scan is accepted only if its text contains
                        // ConfigServer.SCAN_CABINET_URL; the whole scanned text is passed on as
                        // device_no.
                        if(TextUtils.isEmpty(result)||!result.contains(ConfigServer.SCAN_CABINET_URL)){
                            showToast("请扫描正确的二维码");
                        }else{
                            bundle = new Bundle();
                            bundle.putString("device_no",result);
                            bundle.putBoolean("isLine",true);
                            bundle.putString("shopId",shopId);
                            // 1235 brings control back here when AddDeviceActivity finishes.
                            IntentUtil.gotoActivityForResult(activity,AddDeviceActivity.class,bundle,1235);
                        }
                    }
                    break;
                case 1235:
                    // When a device has been added with an OK result, the scanner is opened again,
                    // going back through the permission request, ready for the next device.
                    gotoScan(1234);
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 and keeps whatever search text is still in the box.
        onRefresh();
    }
}
