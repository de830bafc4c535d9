/*
 * Lets the user type a place name and an address, adds the most recent last-known position across
 * all enabled providers, and returns the bean to the caller that started this screen for a result.
 * An incoming pick is edited in place, so any of its fields not set here carry through unchanged.
 */
package com.tormemex.sharepower.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.PoiBean;
import com.tormemex.sharepower.config.Constant;

/**
 * 添加地址: the place name and address are typed, the position is the newest last known location;
 * returned as a PoiBean under Constant.DEVICE_AREA. Extra DEVICE_AREA fills in an earlier pick.
 */
public class AddAddressActivity extends BaseActivity {
    private EditText etTitle;
    private EditText etAddress;
    private PoiBean mPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setTitleTxt("添加地址");
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        etTitle = (EditText) findViewById(R.id.et_title);
        etAddress = (EditText) findViewById(R.id.et_address);
        // Null when the screen is started without a pick, as the shop form does before any area
        // has been chosen.
        mPoi = (PoiBean) getIntent().getSerializableExtra(Constant.DEVICE_AREA);
        if (mPoi != null) {
            etTitle.setText(mPoi.getTitle());
            etAddress.setText(mPoi.getAddress());
        } else {
            mPoi = new PoiBean();
        }
        findViewById(R.id.bnt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPoi.setTitle(etTitle.getText().toString());
                mPoi.setAddress(etAddress.getText().toString());
                // The position is read at confirm time rather than at screen start, so it is as
                // recent as the providers hold it.
                Location location = getLastLocation();
                // With no position, for example when no provider has one or permission is missing,
                // lat and lon keep whatever values the bean already had.
                if (location != null) {
                    mPoi.setLat(location.getLatitude());
                    mPoi.setLon(location.getLongitude());
                }
                setResult(RESULT_OK, new Intent().putExtra(Constant.DEVICE_AREA, mPoi));
                finish();
            }
        });
    }

    private Location getLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location newest = null;
        try {
            // Only enabled providers are asked, and each cached position is compared by its
            // timestamp. For example, a network reading taken at 10:05 wins over a GPS reading
            // taken at 09:50.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return newest;
    }
}
