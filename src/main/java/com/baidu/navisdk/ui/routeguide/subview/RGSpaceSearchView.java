/*
 * Shows a facility-search panel during route guidance. The user picks one of four categories, the
 * panel runs an asynchronous catalog search around the car or the screen center, and the hits are
 * drawn on map background layer 4. The constructor inflates and wires the panel and registers
 * mSearchObserver on the shared BNPoiSearcher; destory removes the panel and unregisters it. The
 * observer turns results into the layer and a camera move, and retries online once if an offline
 * search fails. A tap on a drawn POI (handleSpaceSearchBkgLayerClick) opens the via-point bar, and
 * handleRoutePlanSuccess then swaps the back button for a resume-navigation button.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.navisdk.ui.routeguide.control.NMapControlProxy;
import com.baidu.navisdk.ui.routeguide.control.RGEngineControl;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.CoordinateTransformUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;

import java.util.ArrayList;

/**
 * Handles its own button clicks through onClick. The refresh button is the exception and uses its
 * own listener.
 */
public class RGSpaceSearchView extends RGBaseView implements View.OnClickListener {

    private static final String TAG = "RouteGuide";

    /**
     * 主要布局
     */
    private Activity mActivity;
    /**
     * Container the panel is added to at the end of the constructor and removed from in destory.
     */
    private ViewGroup mViewGroup;
    private View mSpaceSearchView;
    private LinearLayout mBackBtn; // 返回按钮
    private TextView mBackBtnTV;
    private LinearLayout mSpaceSearchListLayout; // 目录列表
    private RelativeLayout mGasStationLayout; // 加油站
    private ImageView mGasStationIV;
    private TextView mGasStationTV;
    private RelativeLayout mToiletLayout; // 厕所
    private ImageView mToiletIV;
    private TextView mToiletTV;
    private RelativeLayout mParkingLayout; // 停车场
    private ImageView mParkingIV;
    private TextView mParkingTV;
    private RelativeLayout mServiceAreaLayout; // 服务区
    private ImageView mServiceAreaIV;
    private TextView mServiceAreaTV;
    /**
     * The three dividers between the four category cells; onUpdateStyle recolors them and skips
     * any that are null.
     */
    private View[] mLineVerticalIVs;
    private RelativeLayout mViaPtLayout; // 添加途径点
    private TextView mViaTV;
    private TextView mViaPtDescTV;
    private ImageView mCloseViaPtIV;
    /**
     * Category slot 0 to 3 from the last tap (gas station, toilet, parking, service area), or -1
     * before any tap. mySearchSpace uses it to choose the radius, and updateBkgLayer passes it to
     * updateBkgCache.
     */
    private int mCatalogIndex = -1;
    /**
     * Catalog id parsed from the hex string of the tapped slot. The observer's online retry reuses
     * it, so it must still describe the search that is in flight.
     */
    private int mCurrentCatalogID;
    private LinearLayout mResumeNaviLayout; // 路线规划成功，显示继续导航按钮
    private ImageButton mSearchRefreshBtn;  // “刷新”搜索


    /**
     * 目录id列表
     */
    private String[] mCatalogIdStr;
    /**
     * 查询目录名称列表
     */
    private String[] mCatalogDescStr;

    /**
     * Center and radius of the latest search. mySearchSpace rebuilds it on each search; the online
     * retry reuses it, and zoomToBound centers the camera on its center.
     */
    private SearchCircle mSearchCircle;

    /**
     * 是否已经被POI检索成功
     */
    private boolean mbSearchStarted;

    /**
     * Count of successful searches. At zero the search centers on the car; after that it centers
     * on the screen, so a panned map is searched where the user is looking.
     */
    private int mSearchCnt = 0;

    /**
     * POI from the last layer tap, passed to the engine by addViaPtToCalcRoute; it stays null
     * until handleSpaceSearchBkgLayerClick runs.
     */
    private SearchPoi mPoiClicked;
    /**
     * Set by handleRoutePlanSuccess and cleared by resumeNavi. It decides whether back() resumes
     * navigation and whether the via bar shows the resume button.
     */
    private boolean mbRoutePlanSuccess = false; // 途径点路线规划是否成功

    public RGSpaceSearchView(Activity activity, ViewGroup viewGroup,
            ISubViewListener subViewListener) {
        mActivity = activity;
        mSubViewListener = subViewListener;
        mViewGroup = viewGroup;
        // Inflated without a parent; it is attached to mViewGroup only as the last constructor
        // step.
        mSpaceSearchView = JarUtils.inflate(mActivity, R.layout.nsdk_layout_rg_space_search, null);

        mBackBtn = (LinearLayout) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_btn_back);
        mBackBtnTV = (TextView) mSpaceSearchView.findViewById(R.id.tv_start_navi);
        mSpaceSearchListLayout = (LinearLayout) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_catalog);
        mGasStationLayout = (RelativeLayout) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_layout_gas_station);
        mGasStationIV = (ImageView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_gas_station_btn);
        mGasStationTV = (TextView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_gas_station_tv);
        mToiletLayout = (RelativeLayout) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_layout_toilet);
        mToiletIV = (ImageView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_toilet_btn);
        mToiletTV = (TextView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_toilet_tv);
        mParkingLayout = (RelativeLayout) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_layout_parking);
        mParkingIV = (ImageView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_parking_btn);
        mParkingTV = (TextView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_parking_tv);
        mServiceAreaLayout = (RelativeLayout) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_layout_service_area);
        mServiceAreaIV = (ImageView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_service_area_btn);
        mServiceAreaTV = (TextView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_service_area_tv);
        mLineVerticalIVs = new View[3];
        mLineVerticalIVs[0] = mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_line_iv1);
        mLineVerticalIVs[1] = mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_line_iv2);
        mLineVerticalIVs[2] = mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_line_iv3);
        mViaPtLayout = (RelativeLayout) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_set_as_via_pt);
        mViaTV = (TextView) mSpaceSearchView.findViewById(R.id.nsdk_rg_via_tx);
        mViaPtDescTV = (TextView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_via_poi_desc);
        mCloseViaPtIV = (ImageView) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_close_via_btn);
        mResumeNaviLayout = (LinearLayout) mSpaceSearchView.findViewById(R.id.nsdk_rg_space_search_resume_navi);
        // The panel starts with only the category list and the back button: the via bar is hidden
        // and resume is off.
        mViaPtLayout.setVisibility(View.GONE);
        enableResumeNav(false);
        mSearchRefreshBtn = (ImageButton) mSpaceSearchView.findViewById(R.id.nsdk_rg_btn_search_refresh);
        // Refresh stays invisible and unclickable until the observer reports a first success;
        // showRefreshSearchBtn controls its visibility after that.
        mSearchRefreshBtn.setVisibility(View.INVISIBLE);
        mSearchRefreshBtn.setClickable(false);
        setSearchRefreshIcon(R.drawable.nsdk_drawable_rg_space_search_refresh_disabled);
        mSearchRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh is delegated to the view controller instead of calling mySearchSpace
                // directly.
                RGViewController.getInstance().refreshSpaceSearch();
            }
        });

        // 读取xml数组
        mCatalogIdStr = JarUtils.getResources().getStringArray(R.array.nsdk_rg_space_catalog_id);
        mCatalogDescStr = JarUtils.getResources().getStringArray(R.array.nsdk_rg_space_catalog_name);

        mBackBtn.setOnClickListener(this);
        mGasStationLayout.setOnClickListener(this);
        mToiletLayout.setOnClickListener(this);
        mParkingLayout.setOnClickListener(this);
        mServiceAreaLayout.setOnClickListener(this);
        mCloseViaPtIV.setOnClickListener(this);
        mViaPtLayout.setOnClickListener(this);
        mResumeNaviLayout.setOnClickListener(this);

        // 对poi搜索模块监听
        BNPoiSearcher.getInstance().setObserver(mSearchObserver);
        // Stays false until the first successful result, which keeps searchSpace() inert until
        // then.
        mbSearchStarted = false;

        mViewGroup.addView(mSpaceSearchView);
    }

    @Override
    protected void onShow() {
        // destory sets the view to null, so show and hide must tolerate a destroyed panel.
        if (mSpaceSearchView != null) {
            mSpaceSearchView.setVisibility(View.VISIBLE);
        }
        super.onShow();
    }

    @Override
    protected void onHide() {
        if (mSpaceSearchView != null) {
            mSpaceSearchView.setVisibility(View.GONE);
        }
        super.onHide();
    }

    /**
     * Takes no data; the panel is driven by clicks, the search observer and the public handlers
     * below.
     */
    @Override
    public void updateData(Bundle data) {

    }

    @Override
    public void destory() {
        if (mViewGroup != null && mSpaceSearchView != null) {
            mViewGroup.removeView(mSpaceSearchView);
            mSpaceSearchView = null;
        }
        BNPoiSearcher.getInstance().deleteObserver(mSearchObserver);
    }

    @Override
    public void onClick(View view) {
        // Each category tap stores its slot and parsed catalog id and then searches. The close
        // icon only hides the via bar, the via bar adds the clicked POI, and resume ends the
        // search mode.
        int id = view.getId();
        if (R.id.nsdk_rg_space_search_btn_back == id) {
            back();
        } else if (R.id.nsdk_rg_space_search_layout_gas_station == id) {
            // With the "0x" prefix, Integer.decode reads the entry as hex, so an entry of "1f"
            // gives 31. An entry with non-hex characters throws NumberFormatException.
            mCurrentCatalogID = Integer.decode("0x" + mCatalogIdStr[0]);
            mCatalogIndex = 0;
            mySearchSpace();
        } else if (R.id.nsdk_rg_space_search_layout_toilet == id) {
            mCurrentCatalogID = Integer.decode("0x" + mCatalogIdStr[1]);
            mCatalogIndex = 1;
            mySearchSpace();
        } else if (R.id.nsdk_rg_space_search_layout_parking == id) {
            mCurrentCatalogID = Integer.decode("0x" + mCatalogIdStr[2]);
            mCatalogIndex = 2;
            mySearchSpace();
        } else if (R.id.nsdk_rg_space_search_layout_service_area == id) {
            mCurrentCatalogID = Integer.decode("0x" + mCatalogIdStr[3]);
            mCatalogIndex = 3;
            mySearchSpace();
        } else if (R.id.nsdk_rg_space_search_close_via_btn == id) {
            // Only hides the bar; mPoiClicked keeps its value.
            mViaPtLayout.setVisibility(View.GONE);
        } else if (R.id.nsdk_rg_space_search_set_as_via_pt == id) {
            addViaPtToCalcRoute();
        } else if (R.id.nsdk_rg_space_search_resume_navi == id) {
            resumeNavi();
        }
    }

    /**
     * 查询周边设施
     */
    private void mySearchSpace() {
        if (mViaPtLayout != null) {
            mViaPtLayout.setVisibility(View.GONE);
        }

        RGViewController.getInstance().showLoading(
                JarUtils.getResources()
                        .getString(R.string.nsdk_string_rg_space_search_ing));

        // Cancels any query still pending before the new one is issued.
        BNPoiSearcher.getInstance().cancelQuery();

        // The empty point is replaced in both branches below.
        GeoPoint viewPoint = new GeoPoint();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        // For example, on a 1080x1920 screen with a 72-pixel status bar the screen center is (540,
        // (1920-72)/2) = (540, 924). The first search uses this point only when the car position
        // is invalid.
        if (mSearchCnt == 0) {
            // 第一次检索
            viewPoint = RGEngineControl.getInstance().getCarGeoPoint();
            if (!viewPoint.isValid()) {
                viewPoint = NMapControlProxy.getInstance()
                        .getGeoPosByScreenPos(ScreenUtil.getWidth(mActivity) / 2,
                                (ScreenUtil.getHeight(mActivity) - statusBarHeight) / 2);
            }
        } else {
            // 不是第一次检索
            viewPoint = NMapControlProxy.getInstance()
                    .getGeoPosByScreenPos(ScreenUtil.getWidth(mActivity) / 2,
                            (ScreenUtil.getHeight(mActivity) - statusBarHeight) / 2);
        }

        // Service area (slot 3) searches a 60000 radius; the other three search 5000.
        int radius = mCatalogIndex == 3 ? 60000 : 5000;
        mSearchCircle = new SearchCircle(viewPoint, radius);

        // 0: 离线检索, 1: 在线检索
        int netMode = 0;
        int searchCount = 0;

        // Offline search is preferred whenever the engine created with argument 0 exists;
        // otherwise the search goes online.
        boolean bSupportOffline = BNPoiSearcher.getInstance().isCreateSuccess(0);
        LogUtil.e(TAG, "searchSpace. isSupportLocalSearch = " + bSupportOffline);
        if (bSupportOffline) {
            LogUtil.e(TAG, "searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OffLine");
            netMode = 0;
        } else {
            LogUtil.e(TAG, "searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OnLine");
            netMode = 1;
        }

        // Offline asks for up to 100 results and online for up to 20; the online retry in the
        // observer also uses 20.
        if (netMode == 0) {
            searchCount = 100;
        } else if (netMode == 1) {
            searchCount = 20;
        }

        // Only the online path needs a network. Without one the user gets a toast, loading is
        // dismissed, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(mActivity) && netMode == 1) {
            TipTool.onCreateToastDialog(mActivity, JarUtils.getResources().getString(
                    R.string.nsdk_string_rg_space_search_network_error));
            RGViewController.getInstance().dismissLoading();
            return;
        }
        LogUtil.e(TAG, "searchSpace by catalog:" + mCurrentCatalogID + " center:" + mSearchCircle + " in netMode:" + netMode);
        // A false return means no result will arrive, so loading is dismissed here. On true the
        // observer dismisses it.
        boolean suc = BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(mCurrentCatalogID, mSearchCircle, searchCount, netMode);
        if (!suc) {
            RGViewController.getInstance().dismissLoading();
        }
    }

    /**
     * Repeats the last category search, but only after one has succeeded. Since mSearchCnt is then
     * above zero, the new circle is centered on the screen center.
     */
    public void searchSpace() {
        if (mbSearchStarted) {
            mySearchSpace();
        }
    }

    /**
     * Collects each POI's view point into the layer cache. An empty result clears the cache,
     * refreshes layer 4 and leaves the camera where it is. A non-empty result shows layer 4,
     * stores the points with the category slot, refreshes the layer and zooms.
     */
    private void updateBkgLayer(ArrayList<SearchPoi> poiList) {
        LogUtil.e(TAG, "updateBkgLayer()");
        ArrayList<GeoPoint> viewPointList = new ArrayList<GeoPoint>();
        viewPointList.clear();
        if (poiList.size() == 0) {
            BNPoiSearcher.getInstance().updateBkgCache(viewPointList, mCatalogIndex);
            // 清除老的聚合数据显示
            BNPoiSearcher.getInstance().clearBkgCache();
            NMapControlProxy.getInstance().updateLayer(4);
            return;
        }
        for (SearchPoi poi : poiList) {
            viewPointList.add(poi.mViewPoint);
        }
        // 显示背景图层
        BNMapController.getInstance().showLayer(4, true);

        BNPoiSearcher.getInstance().updateBkgCache(viewPointList, mCatalogIndex);
        BNMapController.getInstance().updateLayer(4);
        zoomToBound(poiList);
    }

    /**
     * Centers the camera on the search center, not on the POIs, at level 15 with rotation,
     * overlook and offsets reset, animating over 500 ms. animateTo runs even when no map status
     * was available.
     */
    private void zoomToBound(ArrayList<SearchPoi> poiList) {
        MapStatus mapStatus = NMapControlProxy.getInstance().getMapStatus();
        if (mapStatus != null) {
            // The E6 value is divided by 100000.0, so 11631234 becomes 116.31234. LL2MC returns a
            // bundle whose "MCx" and "MCy" ints become the map center.
            double lon = (double) mSearchCircle.mCenter.getLongitudeE6() / 100000.0;
            double lat = (double) mSearchCircle.mCenter.getLatitudeE6() / 100000.0;
            Bundle bundle = CoordinateTransformUtil.LL2MC(lon, lat);
            mapStatus._CenterPtX = bundle.getInt("MCx");
            mapStatus._CenterPtY = bundle.getInt("MCy");
            mapStatus._Level = 15f;
            mapStatus._Rotation = 1;
            mapStatus._Overlooking = 0;
            mapStatus._Xoffset = 0;
            mapStatus._Yoffset = 0;
        }
        NMapControlProxy.getInstance().animateTo(mapStatus, 500);
    }


    /**
     * 数据监听
     */
    private BNPoiSearcherObserver mSearchObserver = new BNPoiSearcherObserver() {
        // Reacts only to type 3. Within it, event 258 carries a result list to draw and event 259
        // reports a failed search; other events are ignored.
        @Override
        public void update(BNSubject subject, int type, int event,
                Object data) {
            LogUtil.e(TAG, "event:" + event);
            switch (type) {
                case 3: {
                    switch (event) {
                        case 258: {
                            BNPoiSearcherObserver.SearchArg arg = (BNPoiSearcherObserver.SearchArg) data;
                            LogUtil.e(TAG, "searchSpace. asynSpaceSearchByCatalog success, netmode = "
                                    + arg.mNetMode);

                            String resultTip;
                            // The tip is built as head text, then the count, then tail text. For
                            // example, 12 POIs give head + "12" + tail; an empty list uses the
                            // no-result text.
                            if (arg.mPoiList.size() > 0) {
                                resultTip = JarUtils.getResources().getString(
                                        R.string.nsdk_string_rg_space_search_result_tip_head)
                                        + arg.mPoiList.size()
                                        + JarUtils.getResources()
                                        .getString(
                                                R.string.nsdk_string_rg_space_search_result_tip_tail);
                            } else {
                                resultTip = JarUtils.getResources().getString(
                                        R.string.nsdk_string_rg_space_search_no_result);
                            }
                            // The layer is drawn before loading is dismissed, so the results
                            // appear as the indicator goes away.
                            updateBkgLayer(arg.mPoiList);

                            RGViewController.getInstance().dismissLoading();
                            setSearchRefreshIcon(R.drawable.nsdk_drawable_rg_space_search_refresh_normal);
                            // A success unlocks searchSpace(), makes refresh clickable, and
                            // increments the count so the next search centers on the screen.
                            mbSearchStarted = true;
                            mSearchRefreshBtn.setClickable(true);
                            mSearchCnt++;
                        }
                            break;

                        case 259: {
                            BNPoiSearcherObserver.SearchArg arg = (BNPoiSearcherObserver.SearchArg) data;
                            LogUtil.e(TAG, "searchSpace. asynSpaceSearchByCatalog failed, netmode = "
                                    + arg.mNetMode);

                            // 先尝试在线，如果在线操作失败，则弹框提示检索失败
                            if (arg.mNetMode == 0) {
                                boolean ret = NetworkUtils.isNetworkAvailable(mActivity);
                                if (ret) {
                                    LogUtil.e(TAG,
                                            "searchSpace. asynSpaceSearchByCatalog try ONLINE");
                                    boolean suc = BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(mCurrentCatalogID, mSearchCircle, 20,
                                            1);
                                    if (!suc) {
                                        RGViewController.getInstance().dismissLoading();
                                    }
                                } else {
                                    TipTool.onCreateToastDialog(mActivity, JarUtils.getResources()
                                            .getString(
                                                    R.string.nsdk_string_rg_space_search_network_error));
                                    RGViewController.getInstance().dismissLoading();
                                }
                            } else {
                                LogUtil.e(TAG,
                                        "searchSpace. asynSpaceSearchByCatalog failed when ONLINE");
                                // 如果是线上的话，则直接告知用户，检索失败
                                TipTool.onCreateToastDialog(mActivity, JarUtils.getResources()
                                        .getString(R.string.nsdk_string_rg_space_search_failed));
                                RGViewController.getInstance().dismissLoading();
                            }
                        }
                            break;

                        default:
                            break;
                    }
                }
                    break;
            }
        }
    };

    /**
     * Loads the drawable through JarUtils resources; the constructor sets the disabled icon and
     * the first success sets the normal one.
     */
    public void setSearchRefreshIcon(int resourceId) {
        mSearchRefreshBtn.setImageDrawable(JarUtils.getResources().getDrawable(resourceId));
    }

    /**
     * 控制刷新按钮是否可见
     */
    public void showRefreshSearchBtn(boolean isShow) {
        if (mSearchRefreshBtn != null) {
            if (isShow) {
                mSearchRefreshBtn.setVisibility(View.VISIBLE);
            } else {
                mSearchRefreshBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击设施点
     *
     * @param poiIndex 点击点在mPoiList中的索引
     */
    public void handleSpaceSearchBkgLayerClick(int poiIndex) {
        LogUtil.e(TAG, "poiIndex = " + poiIndex);

        PoiSearchModel poiModel = (PoiSearchModel) NaviDataEngine.getInstance().getModel(
                "PoiSearchModel");

        // Replaced by an empty SearchPoi before the checks, so an early return leaves an empty POI
        // in mPoiClicked instead of the previous one.
        mPoiClicked = new SearchPoi();
        if (poiModel.getPoiList() == null) {
            return;
        }
        if (!(poiIndex <= poiModel.getPoiList().size() - 1)) {
            return;
        }
        mPoiClicked = (SearchPoi) poiModel.getPoiList().get(poiIndex);
        // Recenters on the POI with the same arithmetic as zoomToBound but keeps the current zoom
        // level, animating over 300 ms.
        MapStatus mapStatus = NMapControlProxy.getInstance().getMapStatus();
        if (mapStatus != null) {
            double lon = (double) mPoiClicked.mViewPoint.getLongitudeE6() / 100000.0;
            double lat = (double) mPoiClicked.mViewPoint.getLatitudeE6() / 100000.0;
            Bundle bundle = CoordinateTransformUtil.LL2MC(lon, lat);
            mapStatus._CenterPtX = bundle.getInt("MCx");
            mapStatus._CenterPtY = bundle.getInt("MCy");
            mapStatus._Rotation = 1;
            mapStatus._Overlooking = 0;
            mapStatus._Xoffset = 0;
            mapStatus._Yoffset = 0;
        }
        NMapControlProxy.getInstance().animateTo(mapStatus, 300);

        // The bar shows resume in place of back if a via route was already planned during this
        // session of the panel.
        mViaPtLayout.setVisibility(View.VISIBLE);
        enableResumeNav(mbRoutePlanSuccess);

        mCloseViaPtIV.setVisibility(View.VISIBLE);

        mViaPtDescTV.setText(mPoiClicked.mName);
    }

    /**
     * 点击途径点
     */
    private void addViaPtToCalcRoute() {
        // A failed add is only logged; the panel state does not change.
        boolean bsuc = RGEngineControl.getInstance().addViaPtToCalcRoute(mPoiClicked);
        if (!bsuc) {
            LogUtil.e(TAG, "addViaPtToCalcRoute Failed");
        }
    }

    /**
     * 根据路线规划结果更新界面
     */
    public void handleRoutePlanSuccess() {
        // 路线规划成功，显示继续导航按钮
        mbRoutePlanSuccess = true;
        enableResumeNav(true);
        zoomToRouteBound();

        // 设置图层模式并更新各图层显示
        NMapControlProxy.getInstance()
                .setLayerMode(3);
        NMapControlProxy.getInstance().showLayer(3, true);
        NMapControlProxy.getInstance().showLayer(4, true);
        NMapControlProxy.getInstance().showLayer(14, false);
    }

    /**
     * 将路线以最佳比例显示
     */
    private void zoomToRouteBound() {
        BNRoutePlaner.getInstance().zoomToRouteBound();
    }

    /**
     * 恢复导航
     */
    private void resumeNavi() {
        // Fires the same state-machine event as the plain back path, then rebuilds the first
        // guidance info and the route description window, and clears the success flag so the next
        // back() no longer resumes.
        RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
        RGViewController.getInstance().initFirstRGInfo();
        RGViewController.getInstance().showRouteDescWindow();
        mbRoutePlanSuccess = false;
    }

    /**
     * After a via route was planned, back also restores guidance; otherwise it only fires the
     * state-machine event.
     */
    public void back() {
        if (mbRoutePlanSuccess) {
            resumeNavi();
        } else {
            RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
        }
    }

    /**
     * 更新夜景模式
     */
    public void onUpdateStyle(boolean isDay) {
        if (mBackBtn == null || mSearchRefreshBtn == null || mSearchRefreshBtn == null
                || mSpaceSearchListLayout == null || mViaPtLayout == null || mGasStationTV == null
                || mToiletTV == null || mServiceAreaTV == null || mParkingTV == null || mViaTV == null
                || mViaPtDescTV == null || mBackBtnTV == null) {
            return;
        }
        mBackBtn.setBackgroundDrawable(isDay ? JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector)
                : JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));

        mSearchRefreshBtn.setBackgroundDrawable(isDay ? JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector)
                 : JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));

        if (this.mSearchRefreshBtn.isClickable()) {
            mSearchRefreshBtn.setImageDrawable((isDay ? JarUtils.getResources().
                    getDrawable(R.drawable.nsdk_drawable_rg_space_search_refresh_normal) :
                    JarUtils.getResources().
                            getDrawable(R.drawable.nsdk_drawable_rg_space_search_refresh_disabled)));
        } else {
            mSearchRefreshBtn.setImageDrawable((isDay ? JarUtils.getResources().
                    getDrawable(R.drawable.nsdk_drawable_rg_space_search_refresh_normal) :
                    JarUtils.getResources().
                            getDrawable(R.drawable.nsdk_drawable_rg_space_search_refresh_disabled)));
        }
        mSpaceSearchListLayout.setBackgroundDrawable(isDay ? JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector)
                : JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
        mViaPtLayout.setBackgroundDrawable(isDay ? JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector)
                : JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));

        mGasStationLayout.setBackgroundDrawable(isDay ? JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj) : JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night));
        mToiletLayout.setBackgroundDrawable(isDay ? JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj) : JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night));
        mServiceAreaLayout.setBackgroundDrawable(isDay ? JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj) : JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night));
        mParkingLayout.setBackgroundDrawable(isDay ? JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj) : JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night));

        // Colors are ARGB ints; the four category labels share one day/night pair.
        mGasStationTV.setTextColor(isDay ? 0xff3f484b : 0xff88969e);
        mToiletTV.setTextColor(isDay ? 0xff3f484b : 0xff88969e);
        mServiceAreaTV.setTextColor(isDay ? 0xff3f484b : 0xff88969e);
        mParkingTV.setTextColor(isDay ? 0xff3f484b : 0xff88969e);

        mViaTV.setTextColor(isDay ? 0xff3f484b : 0xff7d8487);
        // The POI name uses its own day/night pair, different from the labels above.
        mViaPtDescTV.setTextColor(isDay ? 0xff333333 : 0xffb2ddc1);

        mToiletIV.setImageDrawable(isDay ? JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_space_search_toilet_normal):JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_space_search_toilet_disabled));
        mGasStationIV.setImageDrawable(isDay ? JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_space_search_gas_station_normal):JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_space_search_gas_station_disabled));
        mParkingIV.setImageDrawable(isDay ? JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_space_search_parking_normal):JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
        mServiceAreaIV.setImageDrawable(isDay ? JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_space_search_service_area_normal):JarUtils.getResources().
                getDrawable(R.drawable.nsdk_drawable_rg_space_search_service_area_disabled));

        mBackBtnTV.setTextColor(isDay ? 0xff3f484b : 0xff88969e);

        // Null entries are skipped, so a layout without some divider still styles the rest.
        for (int i = 0; i < mLineVerticalIVs.length; i++) {
            if (mLineVerticalIVs[i] != null) {
                mLineVerticalIVs[i].setBackgroundDrawable(isDay ? JarUtils.getResources().
                    getDrawable(R.drawable.nsdk_drawable_rg_line_vertical) : JarUtils.getResources().
                    getDrawable(R.drawable.nsdk_drawable_rg_line_vertical_night));
            }
        }

    }

    /**
     * 启用禁用继续导航按钮
     *
     * @param isEnabled
     */
    private void enableResumeNav(boolean isEnabled) {
        if (mResumeNaviLayout == null || mBackBtn == null) {
            return;
        }
        if (isEnabled) {
            mResumeNaviLayout.setVisibility(View.VISIBLE);
            mBackBtn.setVisibility(View.INVISIBLE);
        } else {
            mResumeNaviLayout.setVisibility(View.INVISIBLE);
            mBackBtn.setVisibility(View.VISIBLE);
        }
    }

}
