/*
 * Runs the attendance kiosk's standby screen: it reads card numbers from a serial reader, checks
 * them against the local card store or the server, photographs the person and uploads the photo
 * and then the check record. A `Timer` task reads the serial port and hands the hex card number to
 * the main-thread handler as message 9. The handler turns it into a 10-digit decimal number and
 * passes it to `OnEditorActionListenerImpl`. For a known card, that listener arms the camera's
 * one-shot preview callback, which calls `showInfo`. `showInfo` saves the frame, greets the
 * person, stores a local record and starts `uploadBitmap`, which leads on to `UploadData` and
 * `upRecord`. Other timers refresh the clock every second, scroll the album list, re-request
 * albums and banners hourly, and retry unsent photos and records every three minutes.
 */
package com.misanix.cloudcheckwork.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import entranceguard.SerialPort;

import com.bumptech.glide.Glide;
import com.misanix.cloudcheckwork.CheckWorkApplication;
import com.misanix.cloudcheckwork.R;
import com.misanix.cloudcheckwork.bean.AttendanceUpload;
import com.misanix.cloudcheckwork.bean.BannerBean;
import com.misanix.cloudcheckwork.bean.CardUser;
import com.misanix.cloudcheckwork.bean.CheckCardRespond;
import com.misanix.cloudcheckwork.bean.ClassPhotoBean;
import com.misanix.cloudcheckwork.bean.PullCardListBean;
import com.misanix.cloudcheckwork.bean.Records;
import com.misanix.cloudcheckwork.bean.RegisterRespond;
import com.misanix.cloudcheckwork.bean.UpDataRespond;
import com.misanix.cloudcheckwork.bean.UploadImageRespond;
import com.misanix.cloudcheckwork.dao.MyCardUserUtil;
import com.misanix.cloudcheckwork.dao.MyRecords;
import com.misanix.cloudcheckwork.location.StateCode;
import com.misanix.cloudcheckwork.net.HttpConnectionUtil;
import com.misanix.cloudcheckwork.net.HttpUtils;
import com.misanix.cloudcheckwork.util.DateUtil;
import com.misanix.cloudcheckwork.util.DownloadAPK;
import com.misanix.cloudcheckwork.util.FileUtils;
import com.misanix.cloudcheckwork.util.GetExternalSpace;
import com.misanix.cloudcheckwork.util.MyHandler;
import com.misanix.cloudcheckwork.util.NetUtil;
import com.misanix.cloudcheckwork.util.SPUtils;
import com.misanix.cloudcheckwork.util.SilentInstall;
import com.misanix.cloudcheckwork.util.StringSplit;
import com.misanix.cloudcheckwork.util.VOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import entranceguard.Constans;
import entranceguard.Gpio;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import listview.MyBannerAdapter;
import listview.MyGalleryAdapter;

import myview.Animation_alpha;
import myview.CubeOutTransformer;
import myview.MyGalley;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * <dl>
 * <dt><b>Package：</b></dt>
 * <dd>com.misanix.cloudcheckwork.activity</dd>
 * <p>
 * <dt><b>Class：</b></dt>
 * <dd>待机界面</dd>
 * </dl>
 */
@SuppressLint("SdCardPath")
public class StandByActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSchoolName, tvTime, tvDate;// 学校名称，时间，日期
    private TextView wifi_name;// 网络情况
    private TextView tv_kindergarten;// 幼儿园名
    private TextView classname, relationship;
    private EditText etCheck;// 输入卡号
    private RelativeLayout rl_change_user;// 切换学校
    private TextView name;// 弹出名字窗口
    private ImageView iv_person_photo;// 拍照图片
    private RelativeLayout wifiArea;// wifi图标
    private RelativeLayout rl_outline;// 离线模式添加蒙版
    // 联网时是否需要重新请求相册和轮播图
    private boolean isConnectNet = true;
    /**
     * Stays null until `requestBanner` succeeds; while it is null, `addNumLayout` draws a single
     * dot.
     */
    private String[] sourceStrArray;// 底部viewpager轮播图片地址
    private ViewPager viewPager;
    private LinearLayout mNumLayout;// viewpager小圆点
    private ListView listview;// 展示相册列表的listview
    /**
     * The `task` timer raises this by 4 on each run, and the handler then scrolls the `ListView`
     * to this position.
     */
    private int index = 0;// 相册列表滚动位置
    public static int[] image = new int[]{
            R.drawable.gallery_1, R.drawable.gallery_2, R.drawable.gallery_3,
            R.drawable.gallery_4};
    public static ArrayList<Bitmap> imgList;
    private MyGalley mygallery;// 画廊
    private List<ClassPhotoBean.photoAlbums> photoList;// 相册列表
    /**
     * Set by the swipe listener, either from the local store or after a server check. It is read
     * later by `showInfo` when the camera frame arrives, so it must already hold the user for the
     * current swipe.
     */
    private CardUser nowCheckUser;

    /**
     * Static text of the last swipe as read from `etCheck`; message 1002 shows it in a toast.
     */
    private static String cardNumNow;
    /**
     * Path of the photo that `showInfo` most recently saved; it is stored in the local record as
     * the local photo.
     */
    private static String fileName;
    /**
     * `initView` instantiates the entry at index 1 by reflection, so the order of the adds in the
     * static block decides which transformer the banner pager uses.
     */
    private static final ArrayList<TransformerItem> TRANSFORM_CLASSES = new ArrayList<StandByActivity.TransformerItem>();

    static {
        // 页面切换动画
        TRANSFORM_CLASSES.add(new TransformerItem(CubeOutTransformer.class));
        // Second entry, index 1: this is the transformer that `initView` applies.
        TRANSFORM_CLASSES.add(new TransformerItem(Animation_alpha.class));
    }

    /* 拍照先置变量 */
    private SurfaceView surfaceView_small;// 视频对象
    /**
     * Taken from `surfaceView_small` in `initListener`; `surfaceCreated` points the camera preview
     * at this holder rather than at the holder it is passed.
     */
    private SurfaceHolder holder = null;
    /**
     * Null when no camera device file exists or opening it failed; the swipe listener then uploads
     * a record with the default photo instead.
     */
    private Camera camera = null;// 摄像头
    private boolean previewRunning = false;// 视频预览标志
    /**
     * `surfaceCreated` opens the camera only if this device file exists.
     */
    private String cameraPath = "/dev/video0";
    /**
     * Folder for saved photos; a successful logout in `SwitchSchool` deletes it, and `showInfo`
     * recreates it.
     */
    private static String SDPATH = "/mnt/sdcard/CloudCheckWork/";
    private File file;// 拍照照片文件
    private Animation translateAnimation, scaleAnimation;
    private AnimationSet set;
    private int screenHeight, screenWidth;
    private Context mContext;
    private View recipe_fragment;
    private MyRecords myRecords;// 本地打卡记录操作对象
    private MyCardUserUtil myCardUser;// 本地卡片用户操作对象
    /**
     * Message id of the one-second clock tick; each tick re-posts itself.
     */
    private final int TIME = 100;
    /**
     * Message id that clears the shown name, sent 2 s after `is_show_message`.
     */
    private final int MESSAGE_MISS = 106;

    // 轮播图片切换
    private final int VIEWPAGETRCYCLE = 400;

    /**
     * Time of the current swipe. `showInfo` formats it with `DB_DateFormat` into the local record,
     * so the stored time is the swipe time, not the time the photo was saved.
     */
    private Date dForCheck;
    /**
     * Rebuilt in each `onResume` as the event map for the stay-time analytics event.
     */
    Map<String, String> map_value;

    /**
     * 设备存储信息
     **/
    private GetExternalSpace getExternalSpace;

    /**
     * Order matters here. `initentrance` opens the serial port and reads the screen size, which
     * `initView` uses to decide whether to start the reader and which gallery widget to use.
     * `initView` finds `surfaceView_small` before `initListener` registers its holder callback.
     */
    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckWorkApplication.getInstance().pushActivity(this);
        // Hides the navigation bar, and makes the status and navigation bars translucent after the
        // layout is set, for a full-screen kiosk.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_standby);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mContext = this;
        MobclickAgent.onEvent(mContext, "onresume_standby");
        initentrance();
        initView();
        initListener();
        initService();
        initAnim();
        // If the package is missing, the speech service APK bundled in assets is copied into the
        // app's files directory. The copy is made readable by all users so that a process outside
        // the app can read it. It is then installed on a background thread so the install does not
        // block `onCreate`; the copy itself still runs on the UI thread.
        boolean isInstalled = isAppInstalled("com.iflytek.vflynote");
        if (!isInstalled) {
            final String path = new File(getFilesDir(), "SpeechService.apk").getAbsolutePath();
            copyApkFromAssets(this, "SpeechService.apk", path);
            new File(path).setReadable(true, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SilentInstall installHelper = new SilentInstall();
                    installHelper.install(path);
                }
            }).start();
        }

    }

    /**
     * Builds a 1 s move of 500 px right and 340 px up, and a 1 s shrink from full size to nothing.
     * `showInfo` adds both to `set`, so the captured photo shrinks away toward the upper right.
     */
    private void initAnim() {
        translateAnimation = new TranslateAnimation(0, 500, 0, -340);// 平移动画
        scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);// 缩放动画
        translateAnimation.setDuration(1000);
        scaleAnimation.setDuration(1000);
        set = new AnimationSet(true);
    }

    /**
     * A 1280x720 screen, or any screen 1366 px wide, opens the port through `getSerialPort`; all
     * other screens use `getSerialPort_s2`. `readtask` repeats the same size test to pick which
     * bytes of a read hold the card number, so the two tests must change together. `gpio35` is
     * initialised here because a recognised swipe pulses it.
     */
    private void initentrance() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        if ((screenWidth == 1280 && screenHeight == 720) || screenWidth == 1366) {
            Constans.getSerialPort();
        } else {
            Constans.getSerialPort_s2();
        }
        Gpio.gpioInt("gpio35");

    }

    /**
     * 初始化服务
     */
    private void initService() {
        // `initView` has already started requests and timers by now. Their HTTP callbacks and
        // handler messages run on the main thread only after `onCreate` returns, so these helpers
        // are set before those callbacks use them.
        myRecords = new MyRecords(this);
        myCardUser = new MyCardUserUtil(this);
        getExternalSpace = new GetExternalSpace(mContext);
        try {
            // Sends free memory, free storage, the build fingerprint, the model, the version name
            // and the package name. Any exception while gathering them is only printed, and the
            // server's reply is ignored.
            submitAttendanceDetails(getExternalSpace.getAvailMemory(), getExternalSpace.getRomAvailableSize(), Build.FINGERPRINT, getExternalSpace.getSystemModel(),
                    DownloadAPK.getVersionNameInfo(mContext), DownloadAPK.getPackageName(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // The callback opens the camera once the surface exists. A fixed 640x480 buffer matches
        // the 640x480 picture size that `surfaceCreated` sets.
        holder = surfaceView_small.getHolder();
        holder.addCallback(new MySurfaceViewCallback());
        holder.setFixedSize(640, 480);
        // 清理log文件
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The log folder is emptied on each start, on a separate thread so the UI thread
                // does not wait for the file I/O.
                String sd_path = "/mnt/sdcard/DDcheck-log/";
                FileUtils.deleteDir(sd_path);

            }
        }).start();

    }

    /**
     * `getPackageInfo` throws `NameNotFoundException` for a package that is not installed; that is
     * the only case that returns false.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 从assets目录中复制apk
     *
     * @param context       上下文
     * @param assetAkpName  assets中的apk文件名
     * @param targetApkPath 复制到的目标路径
     * @return 是否复制完成
     */
    public boolean copyApkFromAssets(Context context, String assetAkpName, String targetApkPath) {
        // Copies in 1 KB chunks and returns true only after every byte has been written and both
        // streams are closed; any `IOException` returns false.
        boolean copyIsFinish = false;

        try {
            InputStream is = context.getAssets().open(assetAkpName);
            File file = new File(targetApkPath);
            // `createNewFile` does nothing if the file already exists, and `FileOutputStream` then
            // truncates it, so an older copy is overwritten.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // `read` returns -1 at the end of the asset, which ends the loop.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            fos.close();
            is.close();
            copyIsFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }

    // 整个页面开始展现
    @Override
    protected void onResume() {
        // On each resume this logs analytics with the fixed `duration` value, refreshes the
        // header, and starts the clock loop that the `TIME` case keeps alive by re-posting itself.
        super.onResume();
        MobclickAgent.onResume(mContext);
        map_value = new HashMap<String, String>();
        map_value.put("username", "username");
        MobclickAgent.onEventValue(this, "stay_time", map_value, duration);
        setInfo();
        handler.sendEmptyMessageDelayed(TIME, 1000);
    }

    // 整个页面开始消失
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the `MobclickAgent.onResume` call so the analytics session covers only the
        // time this screen is visible.
        MobclickAgent.onPause(mContext);
    }

    /**
     * 整个页面关闭
     */
    @Override
    protected void onDestroy() {
        // Removes the pending clock tick and cancels each `TimerTask`, so no further runs post
        // into the handler of the destroyed activity. It then stops and releases the speech
        // engine.
        super.onDestroy();
        handler.removeMessages(TIME);
        refreshtask.cancel();
        time_uploadImgData.cancel();
        readtask.cancel();
        task.cancel();
        mTts.stopSpeaking();
        // 退出时释放连接
        mTts.destroy();

    }

    /**
     * 初始化组件
     */
    private void initView() {

        // 头像基本信息显示
        classname = (TextView) findViewById(R.id.classname);
        relationship = (TextView) findViewById(R.id.relationship);
        // 当前网络状态
        wifi_name = (TextView) findViewById(R.id.wifi_name);
        tvSchoolName = (TextView) findViewById(R.id.bg_textuser);
        // 学校或机构名称
        tv_kindergarten = (TextView) findViewById(R.id.tv_schoolname);
        // School name saved at registration, with a fixed default when none was saved.
        tv_kindergarten.setText(SPUtils.get("kindergartenName", "幼儿园"));

        // 实时时间点显示
        tvTime = (TextView) findViewById(R.id.ground_time);
        tvDate = (TextView) findViewById(R.id.ground_date);
        // 输入卡号的文本框
        etCheck = (EditText) findViewById(R.id.ground_qiandao);
        // Fires when the input method sends an editor action. Card reads from the serial port call
        // the same listener directly through message 9.
        etCheck.setOnEditorActionListener(new OnEditorActionListenerImpl());
        // 切换学校
        rl_change_user = (RelativeLayout) findViewById(R.id.rl_change_user);
        rl_change_user.setOnClickListener(this);

        // 前摄像头
        surfaceView_small = (SurfaceView) findViewById(R.id.surfaceView_small);

        // 名字弹框
        name = (TextView) findViewById(R.id.name);
        // 照片展示
        iv_person_photo = (ImageView) findViewById(R.id.iv_person_photo);

        // Keeps the on-screen keyboard hidden even though `etCheck` holds focus for card input.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCheck.getWindowToken(), 0);

        // wifi
        wifiArea = (RelativeLayout) findViewById(R.id.wifi_area);
        rl_outline = (RelativeLayout) findViewById(R.id.rl_outline);
        // 请求轮播图片
        requestBanner();
        viewPager = (ViewPager) findViewById(R.id.splash_viewpager);
        request_gallery();
        // 请求考勤卡部分
        pull_cardList();
        handler.sendEmptyMessage(20);
        // 定时刷新
        Timer refreshtimer = new Timer();
        // First run after one hour, then every hour; each run posts `REFRESH_UI`, which
        // re-requests the albums and banners.
        refreshtimer.schedule(refreshtask, 3600000, 3600000);// 1个小时
        Timer uploadImgDatatime = new Timer();
        // First run after one minute, then every three minutes, on the Timer thread: it retries
        // photo uploads and pending records.
        uploadImgDatatime.schedule(time_uploadImgData, 60000, 3 * 60000);// 3分钟

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The reader is polled only when `initentrance` managed to open a serial port. Although
        // the period is 195 ms, each run blocks in `read` until data arrives, and the Timer runs
        // one task at a time.
        if (Constans.mSerialPort != null) {
            Timer readData = new Timer();
            readData.schedule(readtask, 0, 195);
        }

        // `photoList` is still null here; `request_gallery` installs a new adapter when the album
        // list arrives.
        MyGalleryAdapter galleyadapter = new MyGalleryAdapter(mContext, photoList);

        // Screens 1080 or 768 px wide use the custom gallery and all others use the `ListView`.
        // `request_gallery` and the `CLASS_PHOTO_ANIMATION` case repeat this test, so all three
        // must agree.
        if (screenWidth != 1080 && screenWidth != 768) {
            MyGalleryAdapter adapter = new MyGalleryAdapter(this, photoList);
            listview = (ListView) findViewById(R.id.lv_listview);
            listview.setAdapter(adapter);
        } else {
            mygallery = (MyGalley) this.findViewById(R.id.gallery);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mygallery.getLayoutParams();
            mygallery.setLayoutParams(mlp);
            if (screenWidth == 768) {
                // Shifts the gallery left by half the screen plus a fixed offset. For example,
                // with a width of 768 the left margin is -(384 + 188) = -572; with 1080 the other
                // branch gives -(540 + 270) = -810.
                mlp.setMargins(-((dm.widthPixels / 2) + 188), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
            } else {
                mlp.setMargins(-((dm.widthPixels / 2) + 270), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
            }
            mygallery.setAdapter(galleyadapter);
        }

        Timer timer = new Timer();
        // Scrolls the album list first after 10.5 s and then every 10.1 s.
        timer.schedule(task, 10500, 10100);
        wifiArea.setOnClickListener(this);
        // `sourceStrArray` is still null at this point; the banner callback replaces this adapter
        // once the URLs arrive.
        viewPager.setAdapter(new MyBannerAdapter(mContext, sourceStrArray));
        mNumLayout = (LinearLayout) findViewById(R.id.ll_pager_num);
        try {
            // Creates the transformer by reflection, so it needs an accessible no-argument
            // constructor. If creation fails, the error is printed and the pager keeps its default
            // page change.
            viewPager.setPageTransformer(true, TRANSFORM_CLASSES.get(1).clazz.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 轮播图切换
        handler.sendEmptyMessageDelayed(VIEWPAGETRCYCLE, 5040);
        // Fills the header at once; `onResume` calls `setInfo` again and starts the one-second
        // refresh.
        setInfo();
    }

    /**
     * Downloads the full list of card users and stores it locally, so `queryByCardSignature` can
     * recognise those cards without the network. Any successful HTTP response clears
     * `isConnectNet`, even one that does not parse or carries a non-success state. Failures are
     * ignored.
     */
    private void pull_cardList() {
        AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
        httpClient.post("http://server.example:38082/attendanceCard/getCardUserList", null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                isConnectNet = false;
                PullCardListBean cardList = VOUtils.convertString2VO(new String(responseBody), PullCardListBean.class);
                if (cardList != null) {
                    if (cardList.state == StateCode.SUCCESS) {
                        if (cardList.cardUsers != null) {
                            myCardUser.persistentCardUser(cardList.cardUsers);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

        });
    }

    // 相册列表
    private void request_gallery() {
        // Sends the stored school name as `userName`. On a success state it replaces `photoList`
        // and gives the active widget a new adapter; on failure the old list stays.
        RequestParams params = new RequestParams();
        params.put("userName", SPUtils.get("schoolName", ""));
        AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
        httpClient.post("http://server.example:38082/photoAlbum_findByUserName.action", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && !TextUtils.isEmpty(new String(responseBody))) {
                    ClassPhotoBean classBean = VOUtils.convertString2VO(new String(responseBody), ClassPhotoBean.class);
                    if (classBean != null) {
                        if (classBean.status == StateCode.SUCCESS) {
                            photoList = classBean.photoAlbums;
                            MyGalleryAdapter adapter = new MyGalleryAdapter(StandByActivity.this, photoList);
                            if (screenWidth != 1080 && screenWidth != 768) {
                                listview = (ListView) findViewById(R.id.lv_listview);
                                listview.setAdapter(adapter);
                            } else {
                                mygallery.setAdapter(adapter);
                            }
                        }
                    }
                }
            }
        });
    }

    // 广告列表
    private void requestBanner() {
        // The banner's `picture` field is split by `StringSplit` into image URLs, which become the
        // new pager adapter. The dots are then redrawn to match the new count.
        RequestParams params = new RequestParams();
        params.put("userName", SPUtils.get("schoolName", ""));
        AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
        httpClient.post("http://server.example:38082/attendance_getBanners.action", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && !TextUtils.isEmpty(new String(responseBody))) {
                    BannerBean banner = VOUtils.convertString2VO(new String(responseBody), BannerBean.class);
                    if (banner != null) {
                        if (banner.status == StateCode.SUCCESS) {
                            String pictureurl = banner.picture;
                            sourceStrArray = StringSplit.StringSplit(pictureurl);
                            viewPager.setAdapter(new MyBannerAdapter(mContext, sourceStrArray));
                            addNumLayout();
                        }
                    }
                }
            }
        });
    }

    /**
     * 上传考勤机设备信息
     */
    public void submitAttendanceDetails(String innerStorage, String outStorage, String mainboard, String machineModel, String version, String packageName) {
        // Sends the six device fields as form parameters; the server's reply is not read.
        RequestParams params = new RequestParams();
        params.put("innerStorage", innerStorage);
        params.put("outStorage", outStorage);
        params.put("mainboard", mainboard);
        params.put("machineModel", machineModel);
        params.put("version", version);
        params.put("packageName", packageName);

        AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
        httpClient.post("http://server.example:38082/machineInfo/uploadMachineInfo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }
        });

    }

    /**
     * 设置信息显示
     */
    private void setInfo() {
        // 输入框获取焦点
        etCheck.setFocusable(true);
        etCheck.setFocusableInTouchMode(true);
        etCheck.requestFocus();
        // The school name is re-read from preferences on every tick, so a change saved elsewhere
        // appears within a second.
        tvSchoolName.setText(SPUtils.get("schoolName", ""));
        if (NetUtil.isNETConnected()) {
            if (StateCode.ONLINE == SPUtils.get("lineState", StateCode.OFFLINE)) {
                wifi_name.setText("当前有网络");
                rl_outline.setVisibility(View.GONE);
                if (isConnectNet) {
                    request_gallery();
                    requestBanner();
                }
            } else {
                wifi_name.setText("当前无网络");
                isConnectNet = true;
                TranslateAnimation animation = new TranslateAnimation(0, -5, 0, 0);
                animation.setInterpolator(new OvershootInterpolator());
                animation.setDuration(100);
                animation.setRepeatCount(3);
                animation.setRepeatMode(Animation.REVERSE);
                rl_outline.setVisibility(View.VISIBLE);
            }
        } else {
            wifi_name.setText("当前无网络");
            isConnectNet = true;
            TranslateAnimation animation = new TranslateAnimation(0, -5, 0, 0);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(100);
            animation.setRepeatCount(3);
            animation.setRepeatMode(Animation.REVERSE);
            rl_outline.setVisibility(View.VISIBLE);
        }
        // The clock and date are formatted from the same `Date`, so the two always agree.
        Date d = new Date();
        String time = Hms_sdf.format(d);
        tvTime.setText(time);
        tvDate.setText(yMd_sdf.format(d));
    }

    /**
     * 上传不保存照片，默认照片
     */
    private void upNoCameraData(String cardNum) {
        // This is used when there is no camera. The record uses onlyId 0, which no stored record
        // has, and the default photo value. It is never stored locally, so it is sent only once
        // and a failed request is not repeated.
        ArrayList<AttendanceUpload> list = new ArrayList<AttendanceUpload>();
        AttendanceUpload tmp = new AttendanceUpload();
        tmp.onlyId = 0;
        tmp.cardSignature = cardNum;
        tmp.photoPath = "4fc1f21e306da901a4d936be7c458a72";
        tmp.signTime = System.currentTimeMillis();
        list.add(tmp);
        // Builds the same one-element JSON list shape that `UploadData` builds, so `upRecord`
        // handles both.
        String cardList = VOUtils.convertVO2String(list);
        // 上传数据到服务器
        upRecord(cardList);

    }

    /**
     * Runs from the preview callback once per recognised swipe. The path is `SDPATH` +
     * "CloudCheckWork" + current millis + ".jpg", for example
     * `/mnt/sdcard/CloudCheckWork/CloudCheckWork1500000000000.jpg`, so two photos saved in the
     * same millisecond share a name.
     */
    protected void showInfo(Bitmap bmp) {
        // 文件名
        StringBuilder builder = new StringBuilder();
        builder.append(SDPATH);
        builder.append("CloudCheckWork");
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        fileName = builder.toString();
        file = new File(fileName);
        // Recreates the folder because a logout in `SwitchSchool` deletes all of `SDPATH`.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Saves at JPEG quality 90. If writing fails, the error is only printed, and the
            // record and upload below still use this path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_person_photo.setVisibility(View.VISIBLE);
        // Glide loads the saved file rather than `bmp`, so what is shown is the stored JPEG.
        Glide.with(getApplicationContext()).load(fileName).asBitmap().into(iv_person_photo);

        // User type 3 is handled as a student: the class name is shown and spoken before the name.
        // Every other type gets the teacher label and greeting. The labels change only in
        // landscape, where those views are set.
        if (nowCheckUser.getUserType() == 3) {
            is_show_message(nowCheckUser.getUserName());
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                relationship.setText("学生");
                classname.setText(nowCheckUser.getClassName());
            }
            mTts.startSpeaking(nowCheckUser.getClassName() + nowCheckUser.getUserName(), mTtsListener);
        } else {
            is_show_message(nowCheckUser.getUserName());
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                relationship.setText("老师");
            }
            mTts.startSpeaking("欢迎" + nowCheckUser.getUserName() + "老师", mTtsListener);
        }

        // Clears the previous run before `set` is attached again and restarted with `startNow`.
        iv_person_photo.clearAnimation();
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        set.setFillAfter(true);
        iv_person_photo.setAnimation(set);

        set.setFillAfter(true);
        set.startNow();
        String str;
        // The same `DB_DateFormat` is used by `UploadData` and `updateFor0` to parse the time
        // back, so the stored text must stay in this format.
        str = DB_DateFormat.format(dForCheck);

        // The record is stored locally first, with the local photo path and no cloud photo. If the
        // upload fails, it stays for `updateForImage` to retry.
        myRecords.insert_table(nowCheckUser, fileName, str, null, 0L);
        String onlyId = "0";
        // 获取记录的OnlyId
        try {
            // Takes the id that `query_table` returns and uses it as the record's `onlyId`; if the
            // query throws, the id stays "0".
            onlyId = myRecords.query_table() + "";
        } catch (Exception e) {

        }
        Message message = new Message();
        message.what = 7;
        handler.sendMessage(message);
        // Runs the photo upload on its own thread; a successful upload leads to the record upload.
        uploadBitmap(file, onlyId);
    }

    /**
     * 显示打卡信息
     *
     * @param message 要显示的文字
     */
    public void is_show_message(String message) {
        // Re-enables the card field that the swipe listener disabled. Removing the pending
        // `MESSAGE_MISS` first means a quick second swipe keeps its name on screen for a full 2 s.
        etCheck.setEnabled(true);
        name.setVisibility(View.VISIBLE);
        name.setText(message);
        handler.removeMessages(MESSAGE_MISS);
        handler.sendEmptyMessageDelayed(MESSAGE_MISS, 2000);
    }

    /**
     * 上传图片至服务器
     *
     * @param file 文件信息
     */
    public void uploadBitmap(final File file, final String onlyId) {
        // Without a saved image server URL nothing happens, and the record stays local with no
        // cloud photo.
        final String url = SPUtils.get("imageServerUrl", "");
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // Runs on a new worker thread because `HttpUtils.uploadFile` is a blocking
                    // call.
                    String json = HttpUtils.uploadFile(file, url);
                    // A reply that starts with `<` is markup rather than JSON and is ignored. The
                    // emptiness check comes first so that `substring(0, 1)` has a character to
                    // read.
                    if (!TextUtils.isEmpty(json) && !("<".equals(json.substring(0, 1)))) {
                        UploadImageRespond res = VOUtils.convertString2VO(json, UploadImageRespond.class);
                        if (res != null) {
                            // Only a reply with `ret` true and a non-empty md5 counts: the md5 is
                            // stored as the cloud photo, the local file is deleted, and the record
                            // is reloaded by id and uploaded.
                            if (res.ret && !TextUtils.isEmpty(res.info.md5)) {
                                myRecords.update_table_cloudPhoto(onlyId, res.info.md5);
                                file.delete();
                                // 上传成功直接上传数据到服务器
                                Records record = myRecords.query_table(onlyId);
                                UploadData(record);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 上传打卡记录
     *
     * @param record 数据
     */
    private void UploadData(Records record) {
        // A record is sent only when it has a card number, a date and a cloud photo. Records that
        // fail any of these checks are skipped here and left for the timed retries.
        if (record != null && !TextUtils.isEmpty(record.getCardSignature()) && record.getDate() != null && !TextUtils.isEmpty(record.getCloudPhoto())) {
            ArrayList<AttendanceUpload> list = new ArrayList<AttendanceUpload>();
            AttendanceUpload tmp = new AttendanceUpload();
            tmp.onlyId = record.getId();
            tmp.cardSignature = record.getCardSignature();
            if (record.getCloudPhoto() == null) {
                tmp.photoPath = "4fc1f21e306da901a4d936be7c458a72";
            } else {
                tmp.photoPath = record.getCloudPhoto();
            }
            try {
                // If the stored date does not parse, the error is printed and `signTime` keeps its
                // default value.
                tmp.signTime = DB_DateFormat.parse(record.getDate()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            list.add(tmp);
            final String cardList = VOUtils.convertVO2String(list);
            // 上传数据到服务器
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    upRecord(cardList);
                }
            });

        }
    }

    /**
     * 请求上传数据
     */
    public void upRecord(String cardList) {
        // Sends the JSON list under `cardList`. Each id in the reply's success list is deleted
        // locally, and anything not listed stays for `updateFor0`.
        RequestParams params = new RequestParams();
        params.put("cardList", cardList);
        AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
        // On failure nothing is deleted, so the records remain and a later timer run sends them
        // again.
        httpClient.post("http://server.example:38082/attendanceCard/uploads", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                UpDataRespond res = VOUtils.convertString2VO(new String(responseBody), UpDataRespond.class);
                if (res != null) {
                    if (res.getSuccess() != null && res.getSuccess().size() > 0) {
                        for (int i = 0; i < res.getSuccess().size(); i++) {
                            myRecords.delete_table(res.getSuccess().get(i));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 定时上传
     */
    public void updateForImage() {
        // Runs on the Timer thread. From the records that have no md5, only the first 10 with a
        // local photo path are uploaded per run, each on its own thread; for example, 25 pending
        // records take three runs.
        List<Records> records = myRecords.query_table_md5_null();
        if (records != null) {
            if (records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    if (i < 10) {
                        if (!TextUtils.isEmpty(records.get(i).getLocalPhoto())) {
                            File file = new File(records.get(i).getLocalPhoto());
                            uploadBitmap(file, records.get(i).getId() + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends every record that `query_table_flag` returns in one request; an empty or null result
     * sends nothing.
     */
    private void updateFor0() {
        List<Records> records = myRecords.query_table_flag();
        List<AttendanceUpload> list = new ArrayList<AttendanceUpload>();
        if (records != null) {
            if (records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    AttendanceUpload tmp = new AttendanceUpload();
                    tmp.onlyId = records.get(i).getId();
                    tmp.cardSignature = records.get(i).getCardSignature();
                    tmp.photoPath = records.get(i).getCloudPhoto();
                    try {
                        // A date that fails to parse leaves `signTime` at its default, but the
                        // record is still sent.
                        tmp.signTime = DB_DateFormat.parse(records.get(i).getDate()).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    list.add(tmp);
                }
                final String cardList = VOUtils.convertVO2String(list);
                // 上传数据到服务器
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        upRecord(cardList);
                    }
                });
            }
        }
    }

    /**
     * 定时刷新相册和广告列表
     */
    private TimerTask refreshtask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(REFRESH_UI);
        }
    };
    private static final int REFRESH_UI = 608;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_area:
                // 弹出网络选择框
                Intent intent = new Intent(this, AlterDialogActivity.class);
                intent.putExtra("AlterState", 1);
				/* 标识本界面跳入其他dialog 的类名 */
                intent.putExtra("AlterFrom", "StandByActivity");
                startActivity(intent);

                break;
            case R.id.rl_change_user:
                //是否要切换用户
                SwitchSchool();
                break;
            default:
                break;
        }

    }

    private long firstTime = 0;

    /**
     * 切换学校或者注册考勤机
     */
    private void SwitchSchool() {
        // On a success state, logging out clears all preferences, deletes the photo folder
        // including unsent local photos, opens registration and closes this screen. The not-bound
        // and offline states show a toast, and any other state does nothing. A request failure is
        // reported as offline mode forbidding logout.
        AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
		httpClient.post("http://server.example:38082/attendance/machineLogout", null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				  RegisterRespond logoutRespond=VOUtils.convertString2VO(new String(responseBody), RegisterRespond.class);
				   if(logoutRespond != null){
				    switch(logoutRespond.state){
				     case StateCode.SUCCESS:
					    SPUtils.clearSP();
					    FileUtils.deleteDir(SDPATH);
					    startActivity(new Intent(StandByActivity.this, RegisterActivity.class));
					    finish();
				    	break;
				     case StateCode.machine_NOT_bind:
					     // 当前未注册过
				    	 midToast("考勤机没有注册绑定过，需要登录绑定学校");
				    	 break;
				     case StateCode.machine_is_outline:
				    	 midToast("考勤机当前为不在线状态");
				    	 break ;

				    }
				    }
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			    Throwable error) {
				midToast("离线模式禁止退出当前账号");
			}
		});
	}


    /**
     * 退出软件再按一次
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two presses within 2 s exit. For example, firstTime starts at 0, so the first press is
        // always more than 2000 ms later: it shows the toast, stores its time and consumes the
        // key. A second press 1500 ms later calls `exitApp` and then falls through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2000毫秒，则不退出
                sysToast("再按一次退出云签到"); // 更新firstTime
                firstTime = secondTime;
                return true;
            } else {
                CheckWorkApplication.getInstance().exitApp();// 否则退出程序
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定时滚动相册列表
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            index = (index + 4);
            handler.sendEmptyMessage(CLASS_PHOTO_ANIMATION);
        }

    };

    /**
     * Posts `REFRESH`, whose case types one of two fixed card numbers in turn and submits it as a
     * swipe.
     */
    private TimerTask time_refresh = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(REFRESH);

        }

    };
    int num;
    private static final int CLASS_PHOTO_ANIMATION = 607;
    private final int REFRESH = 1001;

    /**
     * Every timer and serial-reader event reaches the UI through this handler, so all view changes
     * happen on the main thread.
     */
    public MyHandler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLASS_PHOTO_ANIMATION:
                    // The `ListView` jumps to `index`. The gallery instead moves four items from
                    // its own current selection and fades its children in through the layout
                    // animation.
                    if (screenWidth != 1080 && screenWidth != 768) {
                        listview.setSelection(index);
                        AlphaAnimation aa1 = new AlphaAnimation(0.5f, 1.0f);
                        aa1.setDuration(1000);
                        aa1.setFillAfter(true);
                        listview.setLayoutAnimation(getListAnim());
                    } else {
                        AlphaAnimation aa1 = new AlphaAnimation(0f, 0f);
                        aa1.setDuration(0);
                        aa1.setFillAfter(true);
                        mygallery.startAnimation(aa1);
                        mygallery.setSelection(mygallery.getSelectedItemPosition() + 4);
                        mygallery.setLayoutAnimation(getListAnim());
                    }
                    break;
                case VIEWPAGETRCYCLE:
                    // The page number keeps growing; the dot listener takes it modulo the number
                    // of images, so the dots still match.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    handler.sendEmptyMessageDelayed(VIEWPAGETRCYCLE, 5040);
                    break;
                case TIME:// 时间定时
                    setInfo();
                    handler.sendEmptyMessageDelayed(TIME, 1000);
                    break;
                case MESSAGE_MISS:// 人名信息重置
                    if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                        relationship.setText("...");
                        classname.setText("...");
                    }
                    name.setText("...");
                    break;
                case 9:
                    // 串口读到的卡号转为十进制并补足10位
                    String str = Long.parseLong(cardNumHex, 16) + "";
                    OnEditorActionListenerImpl et = new OnEditorActionListenerImpl();
                    int k = str.length();
                    if (k == 10) {
                        etCheck.setText(str + "");
                    } else if (k == 9) {
                        etCheck.setText("0" + str + "");
                    } else if (k == 8) {
                        etCheck.setText("00" + str + "");
                    } else {
                        etCheck.setText("000" + str + "");
                    }
                    // `setText` does not fire an editor action, so the listener is called
                    // directly.
                    et.onEditorAction(etCheck, KeyEvent.KEYCODE_ENTER, null);
                    break;
                case REFRESH_UI:
                    request_gallery();
                    requestBanner();
                    break;
                case REFRESH:// 模拟刷卡
                    OnEditorActionListenerImpl ext = new OnEditorActionListenerImpl();
                    // `int_time` starts at 1, so the first simulated swipe uses the second number.
                    // Each one is counted, saved in preferences and shown in place of the school
                    // name.
                    if (int_time % 2 == 0) {
                        etCheck.setText("0004481382");
                    } else {
                        etCheck.setText("0001428311");
                    }
                    int_time++;
                    SPUtils.set("int_time", int_time);
                    tv_kindergarten.setText(int_time + "");
                    ext.onEditorAction(etCheck, KeyEvent.KEYCODE_ENTER, null);
                    break;
                case 1002:
                    Toast.makeText(mContext, cardNumNow, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

        // Each child fades in over 300 ms and starts half an animation, 150 ms, after the one
        // before it.
        private LayoutAnimationController getListAnim() {
            AlphaAnimation aa = new AlphaAnimation(0f, 1.0f);
            aa.setDuration(300);
            aa.setFillAfter(true);
            LayoutAnimationController controller = new LayoutAnimationController(aa, 0.5f);
            return controller;
        }
    };

    /**
     * 添加轮播图指示圆点
     */

    public void addNumLayout() {
        mNumLayout.removeAllViews();
        if (sourceStrArray != null) {
            for (int i = 0; i < sourceStrArray.length; i++) {
                Button bt = new Button(this);
                bt.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
                if (i == 0) {
                    bt.setBackgroundResource(R.drawable.home_page_dot_select);
                } else {
                    bt.setBackgroundResource(R.drawable.icon_dot_normal);
                }
                mNumLayout.addView(bt);
            }
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is first marked selected and then reset unless it matches the
                    // page. For example, with 3 images and page 4, 4 % 3 = 1, so only dot 1 stays
                    // selected.
                    for (int i = 0; i < sourceStrArray.length; i++) {
                        Button currentBt = (Button) mNumLayout.getChildAt(i % sourceStrArray.length);
                        currentBt.setBackgroundResource(R.drawable.home_page_dot_select);
                        if (position % sourceStrArray.length != i % sourceStrArray.length) {
                            currentBt.setBackgroundResource(R.drawable.icon_dot_normal);
                        }
                    }
                }
            });
        } else {
            mNumLayout.removeAllViews();
            for (int i = 0; i < 1; i++) {
                Button bt = new Button(this);
                bt.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                if (i == 0) {
                    bt.setBackgroundResource(R.drawable.home_page_dot_select);
                } else {
                    bt.setBackgroundResource(R.drawable.icon_dot_normal);
                }
                mNumLayout.addView(bt);
            }
        }
    }

    // 页面切换动画项
    private static final class TransformerItem {
        final Class<? extends ViewPager.PageTransformer> clazz;
        final String title;

        /**
         * The title is the transformer's simple class name, and `toString` returns it.
         */
        public TransformerItem(Class<? extends ViewPager.PageTransformer> clazz) {
            this.clazz = clazz;
            title = clazz.getSimpleName();
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Opens the camera when the preview surface is created and releases it when the surface is
     * destroyed, so `camera` is non-null only while the surface exists.
     */
    private class MySurfaceViewCallback implements SurfaceHolder.Callback {

        // 在Surface的大小发生改变时激发
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        // 打开摄像头
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // 创建前摄像头
            File camera_file = new File(cameraPath);
            // A missing device file means no camera, and the swipe listener then takes the
            // default-photo path.
            if (!camera_file.exists()) {
                camera = null;
            } else {
                if (camera == null) {
                    try {
                        // `Camera.open` takes a camera index, and `CAMERA_FACING_BACK` is 0, so
                        // this opens camera 0.
                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                }

                try {
                    // Sets 640x480 JPEG pictures at quality 85 and shows the preview in the
                    // activity's holder. `previewRunning` tells `surfaceDestroyed` whether the
                    // preview needs stopping.
                    Camera.Parameters param = camera.getParameters();
                    param.setPictureSize(640, 480);
                    param.setPictureFormat(ImageFormat.JPEG);
                    param.set("jpeg-quality", 85);
                    camera.setParameters(param);
                    camera.setPreviewDisplay(StandByActivity.this.holder);
                    camera.startPreview();
                    previewRunning = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 在Surface将要被摧毁时激发
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The preview is stopped if it had started, and an open camera is released either way.
            if (camera != null) {
                if (previewRunning) {
                    camera.stopPreview();
                    previewRunning = false;
                }
                camera.release();
                camera = null;
            }
        }

    }

    /**
     * Handles one swipe, whether it comes from the keyboard or from message 9. The swipe goes
     * through a length check, a local lookup, and a server check when the card is unknown, and
     * ends in a photo, a message or a spoken error.
     */
    private class OnEditorActionListenerImpl implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            MobclickAgent.onEvent(mContext, "signed_card");
            // Read before the field is cleared, because every later step uses this static copy.
            cardNumNow = etCheck.getText().toString();
            // The field is cleared and disabled for every swipe. Every branch enables it again:
            // is_show_message does, and so do the branches that show no message.
            etCheck.setText("");
            etCheck.setEnabled(false);
            // The swipe time is fixed here and reused when `showInfo` writes the record.
            dForCheck = new Date();
            DateUtil.showDate(dForCheck);
            // Logs each read card number through `FileUtils.record`.
            FileUtils.record("读取到卡号 " + cardNumNow);
            // Only 10-digit numbers go on; message 9 pads reads to this length.
            if (cardNumNow.length() != 10) {
                // 卡号长度不对，提示重新刷卡
                is_show_message("卡片未识别");
                mTts.startSpeaking("卡号错误，重新刷卡", mTtsListener);
            } else {
                nowCheckUser = myCardUser.queryByCardSignature(cardNumNow);
                // A returned user with a null card signature means the card is not stored locally.
                if (nowCheckUser.getCardSignature() != null) {

                    // Pulls `gpio35` low for 50 ms, then high again. The sleep blocks the UI
                    // thread for that time.
                    Gpio.set("gpio35", 0);
                    SystemClock.sleep(50);
                    Gpio.set("gpio35", 1);
                    if (camera != null) {
                        try {
                            // Arms the preview callback, which takes the next frame, clears itself
                            // and calls `showInfo`, so each swipe gives one photo.
                            camera.setPreviewCallback(callback);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    } else {
                        // 无摄像头
                        upNoCameraData(cardNumNow);
                        is_show_message("系统未找到摄像头,将上传默认照片。");
                    }

                } else {
                    // 查看网络是否存在
                    if (NetUtil.isNETConnected()) {
                        RequestParams params = new RequestParams();
                        params.put("cardSignature", cardNumNow);
                        AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(StandByActivity.this);
                        // Asks the server about a card that is not stored locally. Only on the
                        // success state is the card user stored and reloaded before the photo is
                        // taken.
                        httpClient.post("http://server.example:38082/attendanceCard/check", params, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // Logs each server reply with the current time before parsing it.
                                FileUtils.record(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + new String(responseBody));
                                if (responseBody != null && !TextUtils.isEmpty(new String(responseBody))) {
                                    CheckCardRespond httpget = VOUtils.convertString2VO(new String(responseBody), CheckCardRespond.class);
                                    if (httpget != null) {
                                        switch (httpget.state) {
                                            case StateCode.SUCCESS:
                                                Gpio.set("gpio35", 0);
                                                SystemClock.sleep(50);
                                                Gpio.set("gpio35", 1);
                                                if (camera != null) {
                                                    try {

                                                        // The user from the reply is stored and read back by
                                                        // card number, so `showInfo` sees the same record
                                                        // that later swipes will find locally.
                                                        myCardUser.insert_table(httpget);
                                                        nowCheckUser = myCardUser.queryByCardSignature(cardNumNow);
                                                        camera.setPreviewCallback(callback);

                                                    } catch (Exception e) {
                                                        CrashReport.postCatchedException(e);
                                                    }
                                                } else {
                                                    upNoCameraData(cardNumNow);
                                                    is_show_message("系统未找到摄像头,将上传默认照片。");
                                                }
                                                break;
                                            // The error and not-exist states show different text
                                            // but speak the same words; any state not listed here
                                            // shows and speaks nothing.
                                            case StateCode.ERROR:
                                                is_show_message("卡片未识别");
                                                mTts.startSpeaking("卡号不存在", mTtsListener);
                                                break;
                                            case StateCode.CARD_NOT_EXIST:
                                                is_show_message("卡号不存在");
                                                mTts.startSpeaking("卡号不存在", mTtsListener);
                                                break;
                                            case StateCode.UNBIND:
                                                is_show_message("卡号未绑定");
                                                mTts.startSpeaking("卡号未绑定", mTtsListener);
                                                break;
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // Re-enables the field first. If the saved line state is not
                                // online, the machine is announced as offline; otherwise every
                                // kind of network error speaks the same lookup-failed message.
                                etCheck.setEnabled(true);
                                if (StateCode.ONLINE != SPUtils.get("lineState", StateCode.OFFLINE)) {
                                    mTts.startSpeaking("考勤机已离线", mTtsListener);
                                } else if (error instanceof SocketTimeoutException) {
                                    mTts.startSpeaking("卡号联网查询失败", mTtsListener);
                                } else if (error instanceof ConnectTimeoutException) {
                                    mTts.startSpeaking("卡号联网查询失败", mTtsListener);
                                } else {
                                    mTts.startSpeaking("卡号联网查询失败", mTtsListener);
                                }
                            }
                        });

                    } else {
                        // 无网络
                        etCheck.setEnabled(true);
                        mTts.startSpeaking("卡号不存在且无网络", mTtsListener);
                    }
                }

            }
            // Returning false tells the input method that the action was not consumed; direct
            // calls from the handler ignore the value.
            return false;
        }

    }

    /**
     * 统计停留时长的值
     */
    int duration = 43200000;
    /**
     * Counter for the simulated swipes in the `REFRESH` case; it picks which number is typed and
     * is saved after each use.
     */
    private int int_time = 1;
    int numb = 0;
    List<String> list = new ArrayList<String>();
    String[] mStrs = {};
    /**
     * Runs on the Timer thread: first it retries photo uploads that have no md5, then it resends
     * flagged records.
     */
    private TimerTask time_uploadImgData = new TimerTask() {

        @Override
        public void run() {
            updateForImage();
            updateFor0();
        }

    };
    private TimerTask readtask = new TimerTask() {

        @Override
        public void run() {

            // Each run loops until one read returns data, then ends; the next run starts after the
            // Timer's 195 ms delay.
            iscardnull = true;
            byte[] buffer = new byte[1024];
            while (iscardnull) {
                mInputStream = Constans.mSerialPort.getInputStream();
                if (mInputStream == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    int len = mInputStream.read(buffer);
                    if (len != -1) {
                        iscardnull = false;
                        buffLen += len;
                        // Converts the whole buffer to uppercase hex, two characters per byte, so
                        // `substring(0, 8)` is bytes 0 to 3 and `substring(8, 16)` is bytes 4 to
                        // 7. The screen-size test matches the one in `initentrance` that chose the
                        // port.
                        String data = Constans.bytesToHexString(buffer).toUpperCase();
                        if ((screenWidth == 1280 && screenHeight == 720) || screenWidth == 1366) {
                            // cardNumHex is written on the Timer thread and read by the handler on
                            // the UI thread when message 9 arrives. A second read before the
                            // handler runs overwrites it.
                            cardNumHex = data.substring(0, 8);
                            handler.sendEmptyMessage(9);
                        } else {
                            cardNumHex = data.substring(8, 16);
                            handler.sendEmptyMessage(9);
                        }
                    }
                    buffLen = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Keeps the `readtask` loop running until one read returns data.
     */
    private boolean iscardnull = true;
    private int buffLen = 0;
    /**
     * Runs on the main thread because the camera was opened there. Each NV21 frame is turned into
     * a full-frame JPEG at quality 100 and decoded to a `Bitmap`. The callback is cleared after
     * the first frame, so only one photo is taken per swipe. `showInfo` then saves that photo
     * again at quality 90, and the preview is restarted.
     */
    Camera.PreviewCallback callback = new Camera.PreviewCallback() {
        // 预览相机中的数据画面并展示
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Bitmap bmp = null;
            Camera.Size size = camera.getParameters().getPreviewSize();
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            if (image != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, stream);
                bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                camera.setPreviewCallback(null);
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            showInfo(bmp);
            camera.startPreview();
        }
    };
    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    /**
     * Eight uppercase hex characters written by `readtask` on the Timer thread and read by the
     * handler for message 9.
     */
    private String cardNumHex;
    protected SerialPort mSerialPort = null;

}
