/*
 * Lets the user pick a place on an AMap map and hands it back to the calling screen as a
 * ResponseBeanGetLocation extra before finishing. The start point is the caller's latitude and
 * longitude extras, or the device location when they are zero, or the centre of a city found by
 * forward geocoding. Reverse geocoding of a point sets the current city and then starts a nearby
 * POI search. Typing in the search box starts a keyword search inside that city, and a
 * SelectCityEvent moves the map to the new city's centre and lists its POIs. Every POI search
 * reports to onPoiSearched, which refills the list shared with the adapter and shows either that
 * list or the not-found view. The fields isInputKeySearch and mSearchLatlonPoint decide whether a
 * finished camera move starts another reverse geocode.
 */
package com.bm001.arena.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.R;
import com.bm001.arena.basis.pullrefresh.simple.QuickAdapter;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.item.SelectCityEvent;
import com.bm001.arena.util.PermissionTool;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.IconFontTextView;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址选择界面
 */
public class MapSelectLocationActivity extends ArenaBaseActivity implements AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener, AMap.OnMapTouchListener {
    private Context mContext;
    private MapView mMapView = null;
    private MyLocationStyle mMyLocationStyle;
    private UiSettings mUiSettings;
    private AMap mAMap;
    private RecyclerView mSearchResultRecyclerView;//poi搜索结果列表

    /**
     * True only when both coordinate extras are 0; it lets a reverse geocode overwrite the city
     * label even after myCity already holds a name.
     */
    private boolean mNeedConfigCurrentCity;
    /**
     * Caller's start point; 0 counts as absent, so an intent without these extras behaves like one
     * passing 0.
     */
    private double mLatitude;
    private double mLongitude;

    private LinearLayout notFound;
    private EditText editText;
    private TextView cityText;
    private IconFontTextView backBtn;
    /**
     * Built over the same list object as mSearchResultPoiItems, so changing that list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private QuickAdapter<PoiItem> mAdapter;
    // detected poi
    private List<PoiItem> mSearchResultPoiItems = new ArrayList<>();
    /**
     * Set from the intent, from a device fix, or from a city geocode; while it is null, typing in
     * the search box only hides the result views.
     */
    private LatLonPoint currentLatLat;// 当前位置 自动定位到的经纬度

    /**
     * Replaced by each call to geocoderSearch(LatLonPoint).
     */
    GeocodeSearch geocoderSearch;
    /**
     * Map centre recorded at the end of every camera move and set back to null after every POI
     * result; reverse geocoding falls back to it only when asked about a null point.
     */
    private LatLonPoint mSearchLatlonPoint;
    private boolean isItemClickAction;

    /**
     * Extra key under which onItemClick puts the chosen address.
     */
    public static final String MAPVIEW_SEARCH_RESULT = "mapViewSearchResult";
    /**
     * Passed to setResult as the result code, not used as a request code here.
     */
    public static final int MAPVIEW_FOR_RESULT = 1006;

    /**
     * Most recent successful POI result.
     */
    private PoiResult poiResult; // poi返回的结果
    /**
     * Default city for the first geocode. It becomes empty when the caller passes coordinates, is
     * replaced by reverse geocoding and city selection, and limits keyword searches.
     */
    private String myCity = "北京市";
    /**
     * Starts true so camera moves made during setup do not start reverse geocoding.
     * searchBoundLocation sets it and every POI result clears it, and a finished camera move
     * geocodes only while it is false.
     */
    private boolean isInputKeySearch = true;// 是否是输入关键字搜索

    // 显示的地图等级
    private int mZoom = 15;

    /**
     * Pinned to screen pixels by addMarkerInScreenCenter, so it stays at the screen centre while
     * the map pans under it.
     */
    private Marker locationMarker;// 中心的自定义的marker

    /**
     * Left and right compound drawables read from the layout's search box; the right one is shown
     * only while the box holds text.
     */
    private Drawable searchDra;
    private Drawable clearDra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            StatusBarCompat.setStatusBarColor(this, Color.WHITE,true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        setContentView(R.layout.map_activity_location_selected);
        mContext = this;

        // The 0 default makes a missing extra count as "no coordinates". Example: latitude 31.2
        // with longitude 0 leaves mNeedConfigCurrentCity false and myCity at its default, while
        // initMapConfig still turns on device location.
        mLatitude = getIntent().getDoubleExtra("latitude",0);
        mLongitude = getIntent().getDoubleExtra("longitude",0);

        // 是否需要自动配置当前城市 经纬度都为空时默认自动配置
        mNeedConfigCurrentCity = mLatitude == 0 && mLongitude == 0;
        // 经纬度都不为空时 不需要配置当前城市
        if (mLatitude != 0 && mLongitude != 0) {
            // With an empty city, the first reverse geocode fills myCity and always updates the
            // city label.
            myCity = "";
        }

        ((TextView)findViewById(R.id.text_title)).setText("选择地址");

        mMapView = (MapView) findViewById(R.id.map);

        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);

        // On first creation the map controller is taken from the view; every other map call goes
        // through mAMap.
        if (mAMap == null) {
            mAMap = mMapView.getMap();

            mUiSettings = mAMap.getUiSettings();
        }


        cityText = (TextView) findViewById(R.id.text_city);
        editText = (EditText) findViewById(R.id.edit_text);

        backBtn = (IconFontTextView) findViewById(R.id.go_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Receives the SelectCityEvent posted after a city is picked in MapSelectCityActivity;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // 在有权限之前有些方法无法执行 地图显示的当前位置也可能错误
        PermissionTool.checkPermission(this,
                "即将申请的权限是地图必须依赖的权限",
                "本功能需要定位权限",
                new Runnable() {
                    @Override
                    public void run() {
                        // Both callbacks given to PermissionTool configure the map and widgets the
                        // same way.
                        initLocationSetting();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // This callback also centres on the default city and lists its POIs when
                        // no coordinates were passed in.
                        initLocationSetting();

                        // With coordinates, initMapConfig has already moved the camera and started
                        // reverse geocoding, so only the city filter is cleared here.
                        if (0 != mLatitude && 0 != mLongitude) {
                            // 搜索范围为传进来的经纬度数值
                            myCity = "";
                        } else {
                            // 获取当前城市中心坐标
                            geocodeLocation(myCity, myCity, new GeocodeCallback() {
                                @Override
                                public void finish(GeocodeResult result) {
                                    // A failed geocode hands over null, so the address list is
                                    // checked before it is read.
                                    List<GeocodeAddress> geocodeAddresses = result != null ? result.getGeocodeAddressList() : null;
                                    if (geocodeAddresses != null && geocodeAddresses.size() != 0) {
                                        LatLonPoint latLng = geocodeAddresses.get(0).getLatLonPoint();
                                        // Setting this turns on keyword search in the text
                                        // watcher.
                                        currentLatLat = latLng;
                                        showLocation(latLng.getLatitude(), latLng.getLongitude(), mZoom);//地图移动到当前位置
                                    }
                                    // 先获取城市中心 再搜索poi
                                    searchLocation(null, myCity);
                                }
                            });

                        }
                    }
                },
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs map setup first and then wires the widgets. Search results arrive later through
     * asynchronous callbacks, so notFound, the list view and the adapter are assigned before
     * onPoiSearched can use them.
     */
    private void initLocationSetting() {
        initMapConfig();

        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSelectCityActivity.actionStart(MapSelectLocationActivity.this);
            }
        });

        // The array is ordered left, top, right, bottom, which is why indexes 0 and 2 are taken;
        // these drawables come from the view and already have bounds, which setCompoundDrawables
        // needs.
        Drawable[] drawables = editText.getCompoundDrawables();
        searchDra = drawables[0];
        clearDra = drawables[2];
        // The clear icon is hidden until the user types.
        editText.setCompoundDrawables(searchDra,null,null, null);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable s) {
                Log.i(ContentValues.TAG, "beforeTextChanged: " + s.toString());

                String key = s.toString();
                Drawable clear = key.length() > 0 ? clearDra : null;

                // Example: typing before any location is known only hides the list and the
                // not-found view, and no search runs.
                if (currentLatLat == null) {
                    mSearchResultRecyclerView.setVisibility(View.INVISIBLE);
                    notFound.setVisibility(View.INVISIBLE);
                } else {
                    // Runs on every change, including a reset to "", so each keystroke starts a
                    // new asynchronous search, and whichever result arrives last fills the list.
                    keyWordSearch(key);
                }

                // Shows the clear icon only when the key is not empty.
                editText.setCompoundDrawables(searchDra, null, clear, null);
            }
        });

        // 找不到结果
        notFound = (LinearLayout) findViewById(R.id.not_found);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_poi_result);
        mSearchResultRecyclerView = recyclerView;

        // 滚动列表时隐藏键盘
        mSearchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 当前状态 空闲，滚动拖拽，滚动惯性
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard only when a drag starts, not on fling or idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    UIUtils.hideIME(editText);
                }
            }

            // 滚动过程中调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Binds rows by position from the shared result list that onPoiSearched refills.
        QuickAdapter<PoiItem> quickAdapter = new QuickAdapter<PoiItem>(mSearchResultPoiItems) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.location_cell;
            }

            /**
             * 对每个item进行数据装配
             * @param holder item布局对应的viewholder 通过getView方法找到item中的子view直接进行数据装配
             * @param item item对应的数据bean
             * @param position item在列表中的位置
             */
            @Override
            public void convert(QuickAdapter.VH holder, final PoiItem item, int position) {
                TextView title = (TextView)holder.getView(R.id.title);
                TextView detail = (TextView) holder.getView(R.id.address);
                TextView myLocation = (TextView) holder.getView(R.id.my_locarion);

                // Only the first row shows the my-location label; other rows hide it with GONE so
                // it takes no space.
                myLocation.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

                // Reads the same element as item, straight from the shared list.
                final PoiItem poiItem = mSearchResultPoiItems.get(position);
                String titleText = poiItem.getTitle();
                String detailTitleText = poiItem.getSnippet();
                title.setText(titleText);
                detail.setText(detailTitleText);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a row ends the screen with that POI as the result.
                        onItemClick(poiItem);
                    }
                });
            }
        };

        recyclerView.setAdapter(quickAdapter);
        mAdapter = quickAdapter;
    }

    /**
     * Sets the location style, picks the start point, and registers the location, touch, camera
     * and map-loaded listeners. The camera then moves to the default zoom.
     */
    private void initMapConfig() {
        mMyLocationStyle = new MyLocationStyle();
        mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。

        // Assumes mMainThemeColor has the form #RRGGBB, which Color.parseColor needs.
        mMyLocationStyle.strokeColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor));// 设置圆形的边框颜色
        // 设置圆形的填充颜色 参数说明颜色通道透明度
        mMyLocationStyle.radiusFillColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor.replace("#","#30")));
        mAMap.setMyLocationStyle(mMyLocationStyle);

        // Both coordinates must be non-zero to use the caller's point instead of device location.
        if (0 != mLatitude && 0 != mLongitude) {
            // 定位到传进来的经纬度 关闭定位蓝点
            mAMap.setMyLocationEnabled(false);
            // A known point right away lets keyword search run before any device fix.
            currentLatLat = new LatLonPoint(mLatitude, mLongitude);
            showLocation(mLatitude, mLongitude, mZoom);
            // Reverse geocoding sets the city and then lists POIs near this point.
            geocoderSearch(currentLatLat);
        } else {
            // 设置为true表示展示定位蓝点并进行定位，设置为false表示隐藏定位蓝点并不进行定位
            mAMap.setMyLocationEnabled(true);
        }

        mAMap.setOnMyLocationChangeListener(this);// 当地图定位数据改变才会调用
        mAMap.setOnMapTouchListener(this);

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Recorded on every finished move, whatever the flags say.
                mSearchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                // A user drag after a POI result has arrived geocodes the new centre and bounces
                // the pin; moves made while a nearby search is pending are skipped.
                if (!isItemClickAction && !isInputKeySearch) {
                    geocoderSearch(mSearchLatlonPoint);
                    startJumpAnimation();
                }
            }
        });

        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Added once the map has loaded, so the camera target and projection give a real
                // screen position.
                addMarkerInScreenCenter(null);
            }
        });

        // 设置显示的地图等级
        CameraUpdate mUpdate =  CameraUpdateFactory.zoomTo(mZoom);
        // Without this the map would open at the SDK's default zoom rather than mZoom.
        mAMap.moveCamera(mUpdate);
    }

    /**
     * 屏幕中心marker的跳动动画
     */
    public void startJumpAnimation() {
        // The marker exists only after onMapLoaded, so an earlier call just logs.
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            // The target lies 125 dp above the pin on screen and is turned back into map
            // coordinates for TranslateAnimation.
            point.y -= UIUtils.dip2px(125);
            LatLng target = mAMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if(input <= 0.5) {
                        // Rises as 0.5 − 2(0.5 − t)², giving 0 at t = 0 and 0.5 at t = 0.5. After
                        // that 0.5 − √((t − 0.5)(1.5 − t)) falls back, for example to about 0.067
                        // at t = 0.75 and to 0 at t = 1. The pin moves at most halfway to the
                        // target and ends where it started.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f)*(1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            locationMarker.setAnimation(animation);
            //开始动画
            locationMarker.startAnimation();

        } else {
            // Reached when a camera move finishes before the map has loaded.
            Log.e("ama","screenMarker is null");
        }
    }


    /**
     * 在地图中心添加marker
     */
    private void addMarkerInScreenCenter(LatLng locationLatLng) {
        // 地图中心的经纬度坐标
        LatLng latLng = mAMap.getCameraPosition().target;
        // 经纬度坐标转化为屏幕坐标
        Point screenPosition = mAMap.getProjection().toScreenLocation(latLng);
        // Created without a map position; setPositionByPixels then pins it to the screen point of
        // the current camera centre.
        locationMarker = mAMap
                .addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));
        // 设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);

        // 设置marker的层级
        locationMarker.setZIndex(1);
    }

    // 定位监听
    @Override
    public void onMyLocationChange(Location location) {
        // Called only for fixes delivered while the location layer is on, which happens only when
        // no coordinates were passed in.
        Log.i(ContentValues.TAG, "onMyLocationChange: 定位到位置"
                + location.getLongitude() + "," + location.getLatitude());
        double mLng = location.getLongitude();
        double mLat = location.getLatitude();

        // A zero longitude or latitude counts as a failed fix.
        if (mLng != 0 && mLat != 0) {
            currentLatLat = new LatLonPoint(mLat, mLng);
            // A good fix becomes the current point and starts city detection and the nearby list.
            geocoderSearch(currentLatLat);
        } else {
            // 定位失败时移动到默认位置
            UIUtils.showToastShort("定位失败，请检查定位设置");
            // Fixed fallback position; currentLatLat is left as it was, so keyword search stays
            // off until another point is known.
            LatLng latLng = new LatLng(32.04, 118.78);
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Any touch on the map hides the keyboard and both result views, so the map can be
        // dragged.
        UIUtils.hideIME(editText);
        notFound.setVisibility(View.INVISIBLE);
        mSearchResultRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCitySelectEvent(SelectCityEvent event) {
        String cityName = event.city.getName();
        cityText.setText(cityName);
        myCity = cityName;
        // myCity is set first because clearing the text fires the watcher, and that search then
        // already uses the new city when a location is known.
        editText.setText("");


        // 获取城市中心坐标
        geocodeLocation(myCity, myCity, new GeocodeCallback() {
            @Override
            public void finish(GeocodeResult result) {
                List<GeocodeAddress> pointList = result != null ? result.getGeocodeAddressList() : null;
                if (pointList != null && pointList.size() != 0) {
                    LatLonPoint latLng = pointList.get(0).getLatLonPoint();
                    currentLatLat = latLng;
                    // The camera moves only if the city resolved; the POI search below runs either
                    // way.
                    showLocation(latLng.getLatitude(), latLng.getLongitude(), mZoom);//地图移动到当前位置
                }
                // 先获取城市中心 再搜索poi
                searchLocation(null, myCity);
            }
        });

    }

    /**
     * Moves the camera with tilt and bearing 0, then adds a marker and a 200 m theme-coloured
     * circle at the point.
     */
    private void showLocation(double mLat, double mLng, int zoom) {
        LatLng latLng = new LatLng(mLat, mLng);
        CameraUpdate mUpdate =  CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
        mAMap.moveCamera(mUpdate);
        //            向地图上添加一个Marker
        mAMap.addMarker(new MarkerOptions().position(latLng).snippet("DefaultMarker"));
        //            在当前中心点添加圆
        mAMap.addCircle(new CircleOptions()
                .center(latLng)//圆的中心点
                .radius(200)//圆的半径，单位是米
                .fillColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor.replace("#","#30")))//圆填充色
                .strokeColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor))
                .strokeWidth(1));//边框宽度

        // 关闭地图的缩放功能按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * Receives a forward geocode result, which may be null when the search failed.
     */
    public interface GeocodeCallback {
        void finish(GeocodeResult result);
    }

    /**
     * Uses a new GeocodeSearch per call, so callbacks from earlier queries are not replaced. The
     * callback is handed the result whatever the result code; a failed search hands it null.
     */
    private void geocodeLocation(String name, String city, GeocodeCallback geocodeCallback) {
        // A local GeocodeSearch, separate from the geocoderSearch field that reverse geocoding
        // uses.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
                if (geocodeCallback != null) {
                    geocodeCallback.finish(geocodeResult);
                }
            }
        });

        // Both callers pass the city name as the query and as the city, so the first address is
        // that city's centre.
        GeocodeQuery mQuery = new GeocodeQuery(name, city);
        geocoderSearch.getFromLocationNameAsyn(mQuery);
    }

    /**
     * Copies the POI's name, address, coordinates and region names into the result bean, returns
     * it under MAPVIEW_SEARCH_RESULT and closes the screen.
     */
    public void onItemClick(PoiItem poiItem) {
        String title = poiItem.getTitle();
        String address = poiItem.getSnippet();
        double latitude = poiItem.getLatLonPoint().getLatitude();
        double longitude = poiItem.getLatLonPoint().getLongitude();
        String province = poiItem.getProvinceName();
        String city = poiItem.getCityName();
        String district = poiItem.getAdName();

        ResponseBeanGetLocation selectAddressBean = new ResponseBeanGetLocation();
        selectAddressBean.setLatitude(latitude);
        selectAddressBean.setLongitude(longitude);
        selectAddressBean.setProvince(province);
        selectAddressBean.setCity(city);
        selectAddressBean.setDistrict(district);
        selectAddressBean.setAddress(address);
        selectAddressBean.setTitle(title);

        Intent mIntent = new Intent();
        mIntent.putExtra(MAPVIEW_SEARCH_RESULT, selectAddressBean);
        // The caller must check for MAPVIEW_FOR_RESULT as the result code, not RESULT_OK.
        setResult(MAPVIEW_FOR_RESULT, mIntent);
        finish();
    }

    /**
     * 逆编码地址获取
     * @param lp
     */
    private void geocoderSearch(LatLonPoint lp) {
        // Replaced on every call, so the field holds only the newest reverse geocode search.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                    // A failed search (no network, service error) delivers no result: the city stays.
                    String city = resultCode == AMapException.CODE_AMAP_SUCCESS ? regeocodeResult.getRegeocodeAddress().getCity() : myCity;

                    // Example: opened with coordinates, myCity is "" and the label takes the
                    // geocoded city; opened with coordinates after a city is known, the label
                    // stays as it is.
                    if (mNeedConfigCurrentCity || TextUtils.isEmpty(myCity)) {
                        if (!TextUtils.isEmpty(city)) {
                            cityText.setText(city);
                        }
                    }

                    // myCity always follows the geocoded city, even when the label is not updated.
                    myCity = city;

                    // 当前城市内的经纬度坐标
                    LatLonPoint latLonPoint = null;
                    // This fallback point matters only when lp is null; otherwise the queried
                    // point is used.
                    if (mSearchLatlonPoint != null) {
                        latLonPoint = mSearchLatlonPoint;
                    } else {
                        latLonPoint = currentLatLat;
                    }

                    LatLonPoint latlonPoint = lp != null ? lp : latLonPoint;
                    if (latlonPoint != null) {
                        // An empty keyword lists nearby POIs of the fixed categories around the
                        // point.
                        searchBoundLocation(latlonPoint, "");
                    }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // Asks for an address within 200 m of the point, in AMap's own coordinate system.
        RegeocodeQuery mQuery = new RegeocodeQuery(lp, 200.0f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(mQuery);
    }

    /**
     * 在城市内按关键字和类型搜索poi数据
     * @param name  搜索关键字
     */
    private void searchLocation(String name, String city) {
        // No keyword: lists up to 40 POIs from a fixed list of category names joined by '|',
        // limited to the given city.
        PoiSearch.Query query = new PoiSearch.Query(name, "餐饮服务|商务住宅|生活服务|公司企业|购物服务|道路附属设施|地名地址信息|医疗保健服务|政府机构及社会团体|住宿服务|风景名胜|公共设施|交通设施服务|金融保险服务|科教文化服务|摩托车服务|汽车服务|汽车维修|汽车销售|事件活动|室内设施|体育休闲服务|通行设施", city);
        query.setPageSize(40);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        PoiSearch search = new PoiSearch(this, query);
        // The result arrives in onPoiSearched like every other search.
        search.setOnPoiSearchListener(this);// 设置数据返回的监听器
        search.searchPOIAsyn();// 开始搜索

    }

    /**
     *  根据搜索边界搜索周边地址
     * @param name  搜索关键字
     */
    private void searchBoundLocation(LatLonPoint latLonPoint, String name) {
        // Set before searching so camera moves that finish before the result arrives do not start
        // another reverse geocode.
        isInputKeySearch = true;
        // The city is left empty because the bound below fixes the area.
        PoiSearch.Query query = new PoiSearch.Query(name, "餐饮服务|商务住宅|生活服务|公司企业|购物服务|道路附属设施|地名地址信息|医疗保健服务|政府机构及社会团体|住宿服务|风景名胜|公共设施|交通设施服务|金融保险服务|科教文化服务|摩托车服务|汽车服务|汽车维修|汽车销售|事件活动|室内设施|体育休闲服务|通行设施", "");
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(this);// 设置数据返回的监听器
        // Searches within 100 000 m of the point; the true flag asks for results sorted by
        // distance.
        search.setBound(new PoiSearch.SearchBound(latLonPoint, 100000, true));
        search.searchPOIAsyn();// 开始搜索
    }

    /**
     * 根据关键字获取poi数据
     * @param key
     */
    private void keyWordSearch(String key) {
        // Uses the keyword with no category filter, limited to the current myCity.
        PoiSearch.Query query = new PoiSearch.Query(key, "", myCity);
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(this);// 设置数据返回的监听器
        search.searchPOIAsyn();// 开始搜索
    }

    /**
     * POI搜索结果回调
     * @param result
     * @param rCode
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Results with any other code leave the list and views unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                poiResult = result;
                List<PoiItem> poiListTemp = new ArrayList<>();
                for(int i=0;i<poiResult.getPois().size();i++){
                    PoiItem mPoi = poiResult.getPois().get(i);   //把一个个poi实体类赋值给 mPoi
                    // POIs whose province name is empty are left out of the list.
                    if(!"".equals(mPoi.getProvinceName())){
                        poiListTemp.add(mPoi);
                    }
                }
                // Refilled in place because the adapter holds this same list object.
                mSearchResultPoiItems.clear();
                mSearchResultPoiItems.addAll(poiListTemp);

                if (mSearchResultPoiItems != null && mSearchResultPoiItems.size() > 0) {
                    mSearchResultRecyclerView.setVisibility(View.VISIBLE);
                    notFound.setVisibility(View.INVISIBLE);

                    mAdapter.notifyDataSetChanged();

                    // Each new result set is shown from its first row.
                    mSearchResultRecyclerView.scrollToPosition(0);
                } else {
                    mSearchResultRecyclerView.setVisibility(View.INVISIBLE);
                    notFound.setVisibility(View.VISIBLE);
                    Log.i(ContentValues.TAG, "onPoiSearched: 展示找不到视图2  ");
                }
            }
        }

        // Runs after every result, success or not. User drags can again start reverse geocoding,
        // and the recorded centre is dropped.
        isInputKeySearch = false;
        mSearchLatlonPoint = null;
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void clearTextBtnClick(View view) {
        // Hides the results first; clearing the text then fires the watcher, which searches with
        // an empty key if a location is known and may show the list again.
        mSearchResultRecyclerView.setVisibility(View.INVISIBLE);
        notFound.setVisibility(View.INVISIBLE);
        editText.setText("");
    }

    @Override
    protected void onDestroy() {
        // MapView lifecycle calls must follow the activity's, so the map is destroyed here
        // together with the EventBus registration.
        super.onDestroy();

        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.i(ContentValues.TAG, "onDestroy: 销毁地图");
    }

    @Override
    protected void onResume() {
        // Keeps the MapView's drawing in step with the activity's resume.
        super.onResume();

        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Opens the keyboard on the search box each time the screen starts.
        UIUtils.showIME(editText);
    }

    @Override
    protected void onPause() {
        // Stops map drawing while the activity is paused.
        super.onPause();

        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map's state is saved into the same bundle that onCreate passes back to
        // mMapView.onCreate.
        super.onSaveInstanceState(outState);

        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }
}
