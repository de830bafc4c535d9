/*
 * Shows the device list as two pages, bound devices first and unbound second, switched only
 * through the indicator, and adds a plus button whose popup menu can start a QR scan to add a
 * device, start a scan to activate one, or open company selection. Scans go through a permission
 * request, then CaptureActivity, and come back to onActivityResult, where the request code picks
 * the add or activate flow. Activation calls the web API, then opens BindDeviceActivity and
 * refreshes both pages. EventBus messages, received while the view exists, update the indicator
 * counts or refresh the unbound page. The user's agent level in AppStore decides whether the add
 * button and the scan-to-add row are shown.
 */
package com.tormemex.sharepower.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amos.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.amos.modulecommon.utils.FileUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.PermissionUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.blm.ken_util.adapter.MyFragmentAdapter;
import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.CustomViewPager;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.AddDeviceActivity;
import com.tormemex.sharepower.activity.BindDeviceActivity;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.SearchDeviceNewActivity;
import com.tormemex.sharepower.activity.SearchDeviceNewUnBindActivity;
import com.tormemex.sharepower.activity.SelectCompanyActivity;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.view.IndicatorGroupView;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;
import com.tormemex.sharepower.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 设备列表
 */

public class DevicesPowerFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback{
	@BindView(R.id.vp_devices) CustomViewPager vpDevices;
	@BindView(R.id.rl_add_device) RelativeLayout rlAddDevice;
	@BindView(R.id.ll_search) LinearLayout llSearch;
	@BindView(R.id.tv_search) TextView tvSearch;
	@BindView(R.id.igv) IndicatorGroupView igv;

	Unbinder unbinder;
	/**
	 * Set in onAttach by casting the context, so this fragment can only be attached to a
	 * MainActivity. Any other host throws ClassCastException.
	 */
	private MainActivity mMainActivity;
	private BindDeviceFragment mBindDeviceFragment;
	private UnbindDeviceFragment mUnbindDeviceFragment;
	private MyFragmentAdapter mFragmentAdapter;
	private PopupWindow mAddDeviceWindow;
	/**
	 * Request codes tell the two scan flows apart when CaptureActivity returns to
	 * onActivityResult.
	 */
	private final int REQUEST_TO_ADD_DEVICE = 1;//扫描添加
	private final int REQUEST_TO_ACTIVE_DEVICE = 2;//扫描激活
	/**
	 * True from onCreateView until onDestroyView, so it records whether the bound view fields are
	 * usable.
	 */
	private boolean isBindView;
	/**
	 * Both flags are set by the per-permission callbacks in gotoScan and read when the combined
	 * result fails, to build the toast text.
	 */
	private boolean isCamera = false;//是否已获取相机权限
	private boolean isStorage = false;//是否已获取存储权限

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_devices_power,container,false);
		unbinder = ButterKnife.bind(this,view);
		isBindView = true;
		// Paired with the unregister in onDestroyView, so Event only receives messages while this
		// view exists.
		EventBus.getDefault().register(this);

		initView(view);

		return view;
	}

	private void initView(View view){
		// Level "3" hides the add button and any other non-empty level shows it; a null user or an
		// empty level leaves the layout's default visibility.
		if(AppStore.userBean!=null&&!TextUtils.isEmpty(AppStore.userBean.getAgentLevel())){
			if(AppStore.userBean.getAgentLevel().equals("3")){//不能添加设备
				rlAddDevice.setVisibility(View.GONE);
			}else {
				rlAddDevice.setVisibility(View.VISIBLE);
			}
		}

		initFragment();
	}

	private void initFragment(){
		// Pages are hosted by this fragment's child manager, so they go with this fragment.
		mFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
		mBindDeviceFragment = new BindDeviceFragment();
		mUnbindDeviceFragment = new UnbindDeviceFragment();
		mFragmentAdapter.addItem(mBindDeviceFragment);
		mFragmentAdapter.addItem(mUnbindDeviceFragment);
		vpDevices.setAdapter(mFragmentAdapter);
		// The limit of 4 is above the two pages, so neither page is destroyed when off screen, and
		// with paging disabled only the indicator's setCurrentItem changes pages.
		vpDevices.setOffscreenPageLimit(4);
		vpDevices.setPagingEnabled(false);
		igv.setListener(new OnItemClickListener(){
			@Override public void onItemClick(int position){
				vpDevices.setCurrentItem(position);
			}
		});
	}

	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		mMainActivity = (MainActivity) context;
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		isBindView = false;
		unbinder.unbind();
		// Dropping the popup makes the next showAddDeviceWindow build a new one, since the old
		// one's dismiss listener holds the anchor view from the destroyed layout.
		mAddDeviceWindow = null;
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	@OnClick({R.id.rl_add_device,R.id.tv_search})
	public void onViewClicked(View view){
		switch(view.getId()){
			case R.id.rl_add_device:
				showAddDeviceWindow(rlAddDevice);
				// Turns the plus button 0 to 45 degrees on opening; the popup's dismiss listener
				// turns it back from 45 to 0.
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlAddDevice,"rotation",0f,45f);
				objectAnimator.setDuration(300);
				objectAnimator.setInterpolator(new BounceInterpolator());
				objectAnimator.start();
				break;
			case R.id.tv_search:
				// Page 0 is the bound list because it was added first, so search opens the
				// bound-device search there and the unbound search otherwise.
				if(vpDevices.getCurrentItem()==0){
					toActivity(SearchDeviceNewActivity.class);
				}else {
					toActivity(SearchDeviceNewUnBindActivity.class);
				}
				break;
		}
	}

	/**
	 * 显示添加设备界面
	 *
	 * @param v
	 */
	public void showAddDeviceWindow(final View v){
		// Negative offsets in showAsDropDown move the popup 70dp left and 8dp up from the anchor's
		// bottom-left corner.
		int yoff = ScreenInfoUtil.dip2px(getActivityContext(),8);
		int xoff = ScreenInfoUtil.dip2px(getActivityContext(),70);
		// Built once per view and reused. Its height, the scan row's visibility and the anchor used
		// by the dismiss animation are all fixed on the first show.
		if(mAddDeviceWindow==null){
			int height = 0;
			if(AppStore.userBean!=null&&!TextUtils.isEmpty(AppStore.userBean.getAgentLevel())){
				// Level "2" gives 120dp with the scan row hidden and level "1" gives 180dp; any
				// other level or a missing user leaves 0, which dip2px then converts.
				switch(AppStore.userBean.getAgentLevel()){
					case "2"://不显示扫码添加
						height = 120;
						break;
					case "1":
						height = 180;
						break;
				}
			}

			View contentView = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_add_device_window,null,false);
			int width = ScreenInfoUtil.dip2px(getActivityContext(),140);//popWindow宽度
			height = ScreenInfoUtil.dip2px(getActivityContext(),height);//popWindow高度
			mAddDeviceWindow = new PopupWindow(contentView,width,height,true);
			mAddDeviceWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mAddDeviceWindow.setOutsideTouchable(true);
			mAddDeviceWindow.setTouchable(true);

			// Each row first dismisses the popup, which runs the rotate-back animation, and then
			// starts its action.
			RelativeLayout rl_scan = (RelativeLayout) contentView.findViewById(R.id.rl_scan);
			RelativeLayout rl_active = (RelativeLayout) contentView.findViewById(R.id.rl_active);
			if(AppStore.userBean!=null&&!TextUtils.isEmpty(AppStore.userBean.getAgentLevel())){
				if(AppStore.userBean.getAgentLevel().equals("2")){//不展示扫码添加
					rl_scan.setVisibility(View.GONE);
				}
			}

			RelativeLayout rl_assign = (RelativeLayout) contentView.findViewById(R.id.rl_assign);
			rl_scan.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v){
					mAddDeviceWindow.dismiss();
					gotoScan(REQUEST_TO_ADD_DEVICE);
				}
			});
			rl_active.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v){
					mAddDeviceWindow.dismiss();
					gotoScan(REQUEST_TO_ACTIVE_DEVICE);
				}
			});
			rl_assign.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v){
					mAddDeviceWindow.dismiss();
					toActivity(SelectCompanyActivity.class);
				}
			});

			mAddDeviceWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
				@Override
				public void onDismiss(){
					// v is the anchor from the call that built the popup, because the listener is
					// only attached once.
					ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v,"rotation",45f,0f);
					objectAnimator.setDuration(500);
					objectAnimator.setInterpolator(new BounceInterpolator());
					objectAnimator.start();
				}
			});
		}
		mAddDeviceWindow.showAsDropDown(v,-xoff,-yoff);
	}

	/*
    前往扫码
     */
	private void gotoScan(final int requestCode){
		// The callback handles a result per permission by name, plus an aggregate result named
		// "android.permission.REQUEST_ALL" that decides whether the scanner opens.
		String[] permissions={PermissionUtils.REQUEST_PERMISSIONS[3],PermissionUtils.REQUEST_PERMISSIONS[5]};
		PermissionUtils.getInstance().requestPermission(getActivity(),permissions,new OnRequestPermissionsCallBack(){
			@Override public void onResult(Object permission,boolean isSuccess){
				LogUtil.i(permission+"........."+isSuccess);
				switch(String.valueOf(permission)){
					case "android.permission.CAMERA":
						isCamera = isSuccess;
						break;
					case "android.permission.WRITE_EXTERNAL_STORAGE":
						isStorage = isSuccess;
						if(isSuccess){
							// Creating the app's files is only attempted once storage access is
							// granted.
							FileUtil.createAllFile();
						}
						break;
					case "android.permission.REQUEST_ALL":
						if(isSuccess){
							// Started from the fragment, so the scan result comes back to this
							// fragment's onActivityResult with the given request code.
							Intent intent = new Intent(getActivity(),CaptureActivity.class);
							startActivityForResult(intent,requestCode);
						}else {
							// Message examples: both denied gives "相机、存储"; only storage denied
							// gives "、存储", whose leading separator is stripped to "存储"; if both
							// flags are true the text stays empty and no toast is shown.
							String permissionResult = "";
							if(!isCamera){
								permissionResult+="相机";
							}
							if(!isStorage){
								permissionResult+="、存储";
							}
							if(!TextUtils.isEmpty(permissionResult)){
								if(permissionResult.startsWith("、")){
									permissionResult = permissionResult.replaceFirst("、","");
								}
								permissionResult = "亲，您还没有授权"+permissionResult+"权限";
								ToastUtil.showToast(getActivity(),permissionResult);
							}
						}

						break;
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// A scan that returns no intent or no extras, such as a cancelled one, is ignored.
		if(data==null||data.getExtras()==null) return;
		String result = data.getExtras().getString("result");
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==REQUEST_TO_ADD_DEVICE){//扫描添加
				// Adding requires the scanned text to contain ConfigServer.SCAN_CABINET_URL, and
				// the whole scanned string is passed on as device_no.
				if(!TextUtils.isEmpty(result)&&result.contains(ConfigServer.SCAN_CABINET_URL)){
					Bundle bundle = new Bundle();
					bundle.putString("device_no",result);
					toActivity(REQUEST_TO_ADD_DEVICE,AddDeviceActivity.class,bundle);
				}else {
					printn("请扫描正确的二维码");
				}
			}else if(requestCode==REQUEST_TO_ACTIVE_DEVICE){//扫描激活
				// Activation passes the scanned text to the server as cabinetNo without checking
				// its format.
				activeDevice(result);
			}

		}
	}

	/*
	激活设备
	 */
	private void activeDevice(final String result){
		// The dialog is hidden in the callback whatever the result; a failed activation shows no
		// message here.
		showProgressDialog();
		List<RequestParm> params = new ArrayList<>();
		params.add(new RequestParm("cabinetNo",result));
		WebRequestUtil.getInstance(getApplicationContext()).activeDevice(params,new ResultCallback<Boolean>(){
			@Override
			public void getResult(Boolean isSuccess){
				hideProgressDialog();
				if(isSuccess){
					printn("激活成功");
					Bundle bundle = new Bundle();
					bundle.putString("cabinetNo",result);
					toActivity(1,BindDeviceActivity.class,bundle);
					// Both lists reload after activation, since the device may now belong on
					// either page.
					fresh();
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(EventMessage<CabinetBean> event){
		if(event!=null){
			String tag = event.getTag();
			// "CabinetBean" puts the bound and unbound counts into the indicator titles; "fresh"
			// reloads only the unbound page.
			switch(tag){
				case "CabinetBean":
					CabinetBean cabinetBean = event.getT();
					if(cabinetBean!=null){
						igv.setTitleNumFirst(cabinetBean.getBindNum()+"");
						igv.setTitleNumSecond(cabinetBean.getNoBindNum()+"");
					}
					break;
				case "fresh"://刷新未绑定电柜列表
					if(mUnbindDeviceFragment!=null){
						mUnbindDeviceFragment.fresh();
					}
					break;
			}
		}
	}

	public void fresh(){
		// The page fragments exist only after initFragment, so each is checked for null before
		// refreshing.
		if(mUnbindDeviceFragment!=null){
			mUnbindDeviceFragment.fresh();
		}
		if(mBindDeviceFragment!=null){
			mBindDeviceFragment.fresh();
		}
	}
}
