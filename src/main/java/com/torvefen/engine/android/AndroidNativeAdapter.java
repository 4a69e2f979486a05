/*
 * Connects Lua game code to Android services through static methods called over the Cocos2dx
 * Lua–Java bridge. On first use, a static initializer reads up to five class names from the
 * application's meta-data, creates each named plugin (account, charge, ad, design ad, collection)
 * and initializes it; later calls forward Lua requests and activity lifecycle events to whichever
 * plugins are non-null. Lua callbacks arrive as integer handles and are invoked on the GL thread,
 * while dialogs and toasts are posted to the UI thread. Alarm state is a pipe-separated string
 * stored under "alarmData"; setAlarm parses it and schedules a broadcast through the AlarmManager
 * that init caches.
 */
package com.torvefen.engine.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torvefen.engine.android.account.AccountBase;
import com.torvefen.engine.android.ad.ADBase;
import com.torvefen.engine.android.ad.ADBaseDesign;
import com.torvefen.engine.android.collection.CollectionBase;
import com.torvefen.engine.android.pay.ChargeBase;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 游戏Android端上特定使用的适配器类。
 * <p>通过反射机制为Lua提供java调用的接口，通过外部注入的方式、赋予有限的java功能。
 * <p>Android下特定提供的移动平台使用的接口。
 *
 */
public class AndroidNativeAdapter
{
    /*Charge type*/
    public static final int BUNDLE_TYPE_CHARGE = 1;

    /*Account type*/
    public static final int BUNDLE_TYPE_ACCOUNT = 2;

    /*AD type*/
    public static final int BUNDLE_TYPE_AD = 3;

    public static final String TAG = AndroidNativeAdapter.class.getName();

    public static ProgressDialog mPd = null;
    /**
     * Guard flags for showBaseDialog and showCustomDialog. The custom flag is set on the UI thread
     * just before its dialog shows, and is cleared on the GL thread after the Lua listener runs,
     * or directly when there is no listener.
     */
    public static boolean isBaseDialogShow = false;
    public static boolean isCustomDialogShow = false;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
     */
    public static long DAY_OF_MILLISECOND = 86400000;
    public static boolean _isVaildSign = false;
    /**
     * Each plugin field is assigned only by the static initializer. It stays null when its
     * meta-data key is absent or when loading stops on an exception, which is why every forwarding
     * method checks for null first.
     */
    public static ChargeBase mCharge = null;
    public static AccountBase mAccount = null;
    public static ADBase mADBase = null;
    public static ADBaseDesign mADBaseDesign = null;
    public static CollectionBase mCollection = null;
    /**
     * Holds the Lua handle passed to setBackKeyFun; it is only stored here.
     */
    public static int mbackKeyFun = 0;
    /**
     * Created in the static initializer, so it is bound to the looper of the thread that first
     * loads this class; startShare posts its work to it.
     */
    public static Handler mHandler = null;
    public static ProgressDialog mProgressDialog = null;

    //power information
    public static int ALARMDATA_MAXLIVE = 0;
    /**
     * Field positions in the pipe-separated alarmData string, usable as the type argument of
     * getAlarmData and setAlarmData. setAlarm parses index 0 (the field declared above) as max
     * lives, index 1 as lives and index 2 as exit time in seconds. It does not read index 3.
     */
    public static int ALARMDATA_LIVES = 1;
    public static int ALARMDATA_EXIT_TIME = 2;
    public static int ALARMDATA_AFK_COUNT = 3;
    /**
     * Set only by init. setPowerAlarm and setTimeAlarm use it without a null check, so init must
     * run before any path that reaches setAlarm, such as ExitThisGame, onDestroy or the exit
     * dialog.
     */
    public static AlarmManager _am = null;

    /**
     * Only the value "en" has an effect: showExitDialog then uses built-in English texts instead
     * of the stored ones.
     */
    public static String language = "cn";

    /**
     * Bitwise OR of View system UI flags that request a stable, full-screen, sticky immersive
     * layout with the navigation bar hidden.
     */
    public static int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * The alarm service is cached before setAlarm runs because setAlarm may schedule through it.
     * setAlarm then reschedules any alarm described by the stored alarmData.
     */
    public static void init(Activity activity) {
        _am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        AndroidNativeAdapter.setAlarm();
    }

    static {
        // Runs once, on first use of the class, and needs Cocos2dxHelper.getActivity() to be
        // non-null. Everything sits in one try block, so the first exception ends loading and
        // every later plugin stays null. Causes include an unknown class, a wrong type, or a
        // manifest with no meta-data, where metaData is null.
        try {
            mHandler = new Handler();

            // GET_META_DATA is required for appInfo.metaData to be filled from the manifest's
            // meta-data entries.
            ApplicationInfo appInfo = Cocos2dxHelper.getActivity()
                    .getPackageManager()
                    .getApplicationInfo(
                            Cocos2dxHelper.getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);

            // Each key must name a class with a public no-argument constructor. A class that is
            // not an AccountBase fails the cast with ClassCastException, which the catch below
            // handles.
            String className = appInfo.metaData.getString("ACCOUNT_PATH");
            if (className != null) {
                mAccount = (AccountBase) Class.forName(className).newInstance();
            }
            // init is called only after construction succeeds, and it receives the current
            // activity.
            if (mAccount != null) {
                mAccount.init(Cocos2dxHelper.getActivity());
            }

            className = appInfo.metaData.getString("CHARGE_PATH");
            if (className != null) {
                mCharge = (ChargeBase) Class.forName(className).newInstance();
            }
            if (mCharge != null) {
                mCharge.init(Cocos2dxHelper.getActivity());
            }

            className = appInfo.metaData.getString("AD_PATH");
            if (className != null) {
                mADBase = (ADBase) Class.forName(className).newInstance();
            }
            if (mADBase != null) {
                mADBase.init(Cocos2dxHelper.getActivity());
            }

            className = appInfo.metaData.getString("AD_DESIGN_PATH");
            if (className != null) {
                mADBaseDesign = (ADBaseDesign) Class.forName(className).newInstance();
            }
            if (mADBaseDesign != null) {
                mADBaseDesign.init(Cocos2dxHelper.getActivity());
            }

            className = appInfo.metaData.getString("COLLECTION_PATH");
            if (className != null) {
                mCollection = (CollectionBase) Class.forName(className).newInstance();
            }
            if (mCollection != null) {
                mCollection.init(Cocos2dxHelper.getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得SignMD5
     *
     * @return 执行sign的md5结果
     */
    private static String getSignMD5() {
        // Hashes the bytes of the first signing signature with MD5.md5sum. Returns null if the
        // package lookup or the hashing throws.
        String md5Value = null;
        try {
            PackageInfo packageInfo = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(Cocos2dxHelper.getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[ 0 ];
            md5Value = MD5.md5sum(sign.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Value;
    }

    /**
     * 设置SignMD5的值
     *
     * @param checkSign lua中的checkSign方法
     */
    public static void setSignMD5(int checkSign) {
        // A handle of 0 or less means no Lua callback, and nothing is done. Otherwise the digest
        // is sent in lower case. The handle is not released here.
        if (checkSign > 0) {
            String md5 = getSignMD5();
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(checkSign, md5.toLowerCase());
        }
    }

    public static String getProviderName() {
        /*初始化, 判断运营商, CUCC-联通, CTCC-电信, MM-移动*/
        TelephonyManager tm = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // "MM" is the result when the subscriber id is null, empty or unrecognised, and also when
        // reading it throws. An id starting with "46001" gives "CUCC", and one starting with
        // "46003" gives "CTCC".
        String providersName = "MM";
        try {
            String IMSI = tm.getSubscriberId();
            if (IMSI == null) {
                IMSI = "";
            }
            System.out.println(IMSI);

            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                providersName = "MM";
            } else if (IMSI.startsWith("46001")) {
                providersName = "CUCC";
            } else if (IMSI.startsWith("46003")) {
                providersName = "CTCC";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return providersName;
    }

    public static String getSIMLineNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // Returns whatever TelephonyManager reports, which can be null. The fixed eleven-digit
            // string is returned only when the call throws.
            return tm.getLine1Number();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "10000000000";
        }
    }

    public static boolean hasSdcard() {
        // Returns true only for the exact MEDIA_MOUNTED state, so read-only, unmounted or removed
        // storage gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String pathForFile(String file) {
        // Returns an empty string for any argument.
        return "";
    }

    public static void startShare() {
        // The URL is read on the caller's thread and the intent is started through mHandler. An
        // empty or missing JUMP_URL does nothing; any other value is opened with an ACTION_VIEW
        // intent.
        final String _url = Cocos2dxHelper.getActivity()
                .getSharedPreferences("Cocos2dxPrefsFile",
                        Context.MODE_PRIVATE).getString("JUMP_URL", "");
        mHandler.post(new Runnable() {
            public void run() {
                if (!_url.equals("")) {
                    Uri uri = Uri.parse(_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    Cocos2dxHelper.getActivity().startActivity(intent);
                }
            }
        });
    }

    public static String getLocale() {
        // Locale.toString joins language and country with an underscore, for example "zh_CN".
        return Locale.getDefault().toString();
    }

    public static String getUUID(int deviceName) {
        // deviceName is not used. The short id is "35" followed by one digit per Build field: the
        // field's length mod 10. For example, a MODEL of "Pixel 5" (7 characters) adds the digit
        // 7, and a 12-character BOARD adds 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits
        // A null ANDROID_ID becomes "" so that hashCode can be taken in both branches below.
        String m_szAndroidID = Settings.System.getString(Cocos2dxHelper.getActivity().getContentResolver(), Settings.System.ANDROID_ID);
        if (m_szAndroidID == null) m_szAndroidID = "";
        String serial = null;
        try {
            // SystemProperties is read through reflection. If any step throws, the result is built
            // from the short id and ANDROID_ID only.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serial = (String) get.invoke(c, "ro.serialno", "unknown");
        } catch (Exception exception) {
            // 无法读取序列号时只用设备信息和ANDROID_ID生成
            return new UUID(m_szDevIDShort.hashCode(), m_szAndroidID.hashCode()).toString();
        }
        // The ANDROID_ID hash goes into the high 32 bits and the serial hash, widened without its
        // sign, into the low 32 bits.
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), ((long) m_szAndroidID.hashCode()) << 32 | (serial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

    /**
     * 直接退出程序
     */
    public static void ExitThisGame() {
        // The alarm is rescheduled from the saved data first, because the process is terminated at
        // the end of this method. The engine is ended before the activity finishes.
        setAlarm();
        Cocos2dxHelper.end();
        Cocos2dxHelper.getActivity().finish();
        Cocos2dxHelper.terminateProcess();
    }

    /**
     * 弹出退出确认框,并添加回调方法
     */
    public static void showExitDialogWithCallBack() {

        // Builds and shows the dialog on the calling thread, so the caller must be on the UI
        // thread. Any missing text key gives an empty title, message or button label.
        SharedPreferences settings = Cocos2dxHelper.getActivity().getSharedPreferences("Cocos2dxPrefsFile",
                Context.MODE_PRIVATE);
        String _title = settings.getString("EXIT_DIALOG_TITLE", "");
        String _desc = settings.getString("EXIT_DIALOG_MESSAGE", "");
        String _ok = settings.getString("EXIT_DIALOG_COMFIRM", "");
        String _cancel = settings.getString("EXIT_DIALOG_CANCEL", "");

        new AlertDialog.Builder(Cocos2dxHelper.getActivity()).setTitle(_title).setMessage(_desc)
                .setPositiveButton(_ok, new DialogInterface.OnClickListener() {

                    // Confirm leaves the exit to the account plugin. If no account plugin is
                    // loaded, confirming does nothing, just like cancel.
                    public void onClick(DialogInterface dialog, int which) {
                        if (mAccount != null) {
                            mAccount.exitGame();
                        }
                    }
                }).setNegativeButton(_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * 弹出退出确认框
     */
    public static void showExitDialog() {

        SharedPreferences settings = Cocos2dxHelper.getActivity().getSharedPreferences("Cocos2dxPrefsFile",
                Context.MODE_PRIVATE);
        String _title = settings.getString("EXIT_DIALOG_TITLE", "");
        String _desc = settings.getString("EXIT_DIALOG_MESSAGE", "");
        String _ok = settings.getString("EXIT_DIALOG_COMFIRM", "");
        String _cancel = settings.getString("EXIT_DIALOG_CANCEL", "");
        // With language "en", the stored texts are replaced by fixed English ones.
        if ("en".equals(language)) {
            _title = "Exit";
            _desc = "Exit Game?";
            _ok = "YES";
            _cancel = "NO";
        }

        new AlertDialog.Builder(Cocos2dxHelper.getActivity()).setTitle(_title).setMessage(_desc)
                .setPositiveButton(_ok, new DialogInterface.OnClickListener() {

                    // Schedules the alarm, ends the engine and terminates the process. Unlike
                    // ExitThisGame, it does not call finish on the activity.
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidNativeAdapter.setAlarm();
                        Cocos2dxHelper.end();
                        Cocos2dxHelper.terminateProcess();
                    }
                }).setNegativeButton(_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * 弹出退出确认框
     */
    public static void showExitConfirmDialog() {
        // Runs on the UI thread because showExitDialog builds its dialog directly. A loaded
        // account plugin handles the exit itself, and the built-in dialog is used only when there
        // is none.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAccount != null) {
                    mAccount.exit();
                    return;
                }
                showExitDialog();
            }
        });
    }

    public static String getModel(int modelType) {
        // modelType is not used. The result is model and release joined by "/", for example "Pixel
        // 5/13"; a null model becomes "Unknow Android".
        String model = android.os.Build.MODEL; //手机型号
        String version = android.os.Build.VERSION.RELEASE;// 手机Android系统版本号
        if (model == null) {
            model = "Unknow Android";
        }
        return model + "/" + version;
    }

    public static void luaLog(String log) {
        System.out.println(log);
    }

    public static void buy(String itemID, final int sucFunc, final int failFunc, final int cancelFunc) {
        // Without a charge plugin, no Lua handle is ever called or released. The plugin's
        // callbacks may arrive on any thread, so each one is moved to the GL thread before Lua is
        // called.
        if (mCharge != null) {
            mCharge.payment(itemID, new ChargeBase.ChargeListener() {

                @Override
                public void onSuccess(final String value) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("success!!!!");
                            System.out.println(sucFunc);
                            System.out.println(value);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sucFunc, value);
                            // Only one of the three handlers is called, so all three are released.
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(sucFunc);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(failFunc);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(cancelFunc);
                            System.out.println("success!!!!");
                        }
                    });
                }

                @Override
                public void onFailed(final String value) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("failed!!!!");
                            // The failure path sends the plugin's value to failFunc, then releases
                            // all three handles, as the success path does.
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(failFunc, value);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(sucFunc);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(failFunc);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(cancelFunc);
                            System.out.println("failed!!!!");
                        }
                    });
                }

                @Override
                public void onCancel(final String value) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("cancel!!!!");
                            // The cancel path sends the value to cancelFunc and releases all three
                            // handles.
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(cancelFunc, value);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(sucFunc);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(failFunc);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(cancelFunc);
                            System.out.println("cancel!!!!");
                        }
                    });
                }

            });
        }
    }

    /**
     * 弹出退出确认框
     */
    public static void showExitDialog(int dlg) {
        // dlg is not used; this overload only delegates to showExitConfirmDialog.
        AndroidNativeAdapter.showExitConfirmDialog();
    }

    /**
     * 弹出基本提示框
     *
     * @param title 提示框标题
     * @param msg   提示框内容
     */
    public static void showBaseDialog(String title, String msg) {
        // The flag drops repeat requests while one base dialog is open or posted. It is set here,
        // on the caller's thread, and cleared only by the confirm button.
        if (!isBaseDialogShow) {
            isBaseDialogShow = true;
            // A null message becomes "" and a null title becomes the default "信息".
            final String dlgMsg = (msg == null ? "" : msg);
            final String dlgTitle = (title == null ? "信息" : title);
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxHelper.getActivity());
                    builder.setMessage(dlgMsg);
                    builder.setTitle(dlgTitle);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isBaseDialogShow = false;
                        }
                    });
                    // Because the dialog is not cancelable, the back key cannot dismiss it, so the
                    // confirm button is the only way to clear isBaseDialogShow.
                    builder.setCancelable(false);
                    builder.create().show();
                }
            });
        }
    }

    /**
     * 显示自定义提示框
     *
     * @param title    提示框标题标题
     * @param msg      提示框的内容
     * @param listener 绑定监听事件
     */
    public static void showCustomDialog(String title, String msg, final int listener) {
        // Calls made while a custom dialog is showing are dropped. The listener handle is never
        // released here, so it can be reused by later dialogs.
        if (!isCustomDialogShow) {
            final String dlgMsg = (msg == null ? "" : msg);
            final String dlgTitle = (title == null ? "信息" : title);
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxHelper.getActivity());
                    builder.setMessage(dlgMsg);
                    // A title that is empty or only whitespace leaves the dialog without a title
                    // bar.
                    if (!dlgTitle.trim().equalsIgnoreCase("")) {
                        builder.setTitle(dlgTitle);
                    }
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // With a listener, confirm sends "0" to Lua on the GL thread and
                            // clears the flag there. Without one, the flag is cleared at once on
                            // the UI thread.
                            if (listener > 0) {
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, "0");
                                        isCustomDialogShow = false;
                                    }
                                });
                            } else {
                                isCustomDialogShow = false;
                            }
                        }
                    });
                    // The cancel button, which sends "1", is added only when there is a listener
                    // to receive it.
                    if (listener > 0) {
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, "1");
                                        isCustomDialogShow = false;
                                    }
                                });
                            }
                        });
                    }
                    builder.setCancelable(false);
                    // Reports "1" in the same way as the cancel button. With setCancelable(false),
                    // the back key does not trigger it.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, "1");
                                    isCustomDialogShow = false;
                                }
                            });
                        }
                    });
                    isCustomDialogShow = true;
                    builder.create().show();
                }
            });
        }
    }

    /**
     * 弹出Toast提示框
     *
     * @param comment 弹出内容
     */
    public static void showToast(final String comment) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Uses Toast.LENGTH_SHORT. It is posted to the UI thread, so it can be called from
                // the GL thread.
                Toast.makeText(Cocos2dxHelper.getActivity(), comment, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void addUserDataForInteger(int type, String key, int value) {
        // type picks the target plugin: 1 charge, 2 account, 3 ad. Any other type, or a plugin
        // that is not loaded, is ignored. The design-ad and collection plugins cannot be reached
        // through this method.
        switch (type) {
            case BUNDLE_TYPE_CHARGE:
                if (mCharge != null) {
                    mCharge.addUserDataForInteger(key, value);
                }
                break;
            case BUNDLE_TYPE_ACCOUNT:
                if (mAccount != null) {
                    mAccount.addUserDataForInteger(key, value);
                }
                break;
            case BUNDLE_TYPE_AD:
                if (mADBase != null) {
                    mADBase.addUserDataForInteger(key, value);
                }
                break;
        }
    }

    public static void addUserDataForString(int type, String key, String value) {
        // Uses the same routing by type as addUserDataForInteger.
        switch (type) {
            case BUNDLE_TYPE_CHARGE:
                if (mCharge != null) {
                    mCharge.addUserDataForString(key, value);
                }
                break;
            case BUNDLE_TYPE_ACCOUNT:
                if (mAccount != null) {
                    mAccount.addUserDataForString(key, value);
                }
                break;
            case BUNDLE_TYPE_AD:
                if (mADBase != null) {
                    mADBase.addUserDataForString(key, value);
                }
                break;
        }
    }

    //第三方额外控制
    public static void thirdFunction(int type, String param) {
        // The same call goes to both the account and the charge plugin, account first, and each
        // plugin decides whether the type applies to it.
        if (mAccount != null) {
            mAccount.thirdFunction(type, param);
        }
        if (mCharge != null) {
            mCharge.thirdFunction(type, param);
        }
    }

    //数据收集额外控制
    public static void collectionThirdFunction(int type, String param) {
        if (mCollection != null) {
            mCollection.thirdFunction(type, param);
        }
    }

    //发送收集数据
    public static void sendCollection(String param) {
        if (mCollection != null) {
            mCollection.sendCollection(param);
        }
    }

    //初始化收集数据
    public static void initCollectionLua(String param) {
        if (mCollection != null) {
            mCollection.initLua(param);
        }
    }

    //检查网络
    public static void checkNetworkConnected(int luaFun) {
        // luaFun is not called. The result is written to the shared key "network" as "1" or "0",
        // and Lua reads it from there. "0" is written when there is no activity, no active
        // network, or the network is not available.
        Context context = Cocos2dxHelper.getActivity();
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.isAvailable()) {
                    Cocos2dxHelper.setStringForKey("network", "1");
                } else {
                    Cocos2dxHelper.setStringForKey("network", "0");
                }
            } else {
                Cocos2dxHelper.setStringForKey("network", "0");
            }
        } else {
            Cocos2dxHelper.setStringForKey("network", "0");
        }
    }

    //获取网络时间
    public static void getWebTime(String url, final int callback) {
        // The request runs on a new thread to keep network work off the UI thread. The callback is
        // posted from that worker thread to the GL thread.
        final HttpClient client = new DefaultHttpClient();
        // The request is built on the caller's thread and run on the worker thread below.
        final HttpGet get = new HttpGet(url);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = client.execute(get);
                    Header[] heads = response.getAllHeaders();
                    // Every header named Date, matched without regard to case, overwrites "Time"
                    // with the raw HTTP date string and triggers a callback. A response without a
                    // Date header, or a failed request, stores nothing and never calls back.
                    for (int i = 0; i < heads.length; i++) {
                        if (heads[i].getName().equalsIgnoreCase("Date")) {
                            Cocos2dxHelper.setStringForKey("Time", heads[i].getValue());
                            if (callback > 0) {
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "1");
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the request succeeded or threw, so the client's connections are
                    // always released. The client is used for one request only.
                    client.getConnectionManager().shutdown();
                }
            }
        });
        t.start();
    }

    /**
     * 界面暂停回调函数
     */
    public static void onPause() {
        // Lifecycle calls go to the plugins in a fixed order: account, charge, ad, collection,
        // design ad. onActivityResult below skips the collection plugin, and onDestroy also
        // reschedules the alarm.
        if (mAccount != null) {
            mAccount.onPause();
        }
        if (mCharge != null) {
            mCharge.onPause();
        }
        if (mADBase != null) {
            mADBase.onPause();
        }
        if (mCollection != null) {
            mCollection.onPause();
        }
        if (mADBaseDesign != null) {
            mADBaseDesign.onPause();
		}
    }

    /**
     * 界面停止的回调函数
     */
    public static void onStop() {
        if (mAccount != null) {
            mAccount.onStop();
        }
        if (mCharge != null) {
            mCharge.onStop();
        }
        if (mADBase != null) {
            mADBase.onStop();
        }
        if (mCollection != null) {
            mCollection.onStop();
        }
        if (mADBaseDesign != null) {
            mADBaseDesign.onStop();
        }
    }

    /**
     * 界面恢复回调函数
     */
    public static void onResume() {
        if (mAccount != null) {
            mAccount.onResume();
        }
        if (mCharge != null) {
            mCharge.onResume();
        }
        if (mADBase != null) {
            mADBase.onResume();
        }
        if (mCollection != null) {
            mCollection.onResume();
        }
        if (mADBaseDesign != null) {
            mADBaseDesign.onResume();
        }
    }

    /**
     * 界面再次开启回调函数
     */
    public static void onRestart() {
        if (mAccount != null) {
            mAccount.onRestart();
        }
        if (mCharge != null) {
            mCharge.onRestart();
        }
        if (mADBase != null) {
            mADBase.onRestart();
        }
        if (mCollection != null) {
            mCollection.onRestart();
        }
        if (mADBaseDesign != null) {
            mADBaseDesign.onRestart();
        }
    }

    /**
     * 界面返回回调函数
     */
    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        if (mAccount != null) {
            mAccount.onActivityResult(requestCode, resultCode, data);
        }
        if (mCharge != null) {
            mCharge.onActivityResult(requestCode, resultCode, data);
        }
        if (mADBase != null) {
            mADBase.onActivityResult(requestCode, resultCode, data);
        }
        if (mADBaseDesign != null) {
            mADBaseDesign.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * activity的销毁函数
     */
    public static void onDestroy() {
        if (mAccount != null) {
            mAccount.onDestroy();
        }
        if (mCharge != null) {
            mCharge.onDestroy();
        }
        if (mADBase != null) {
            mADBase.onDestroy();
        }
        if (mCollection != null) {
            mCollection.onDestroy();
        }
        if (mADBaseDesign != null) {
            mADBaseDesign.onDestroy();
        }
        // Runs after every plugin has been destroyed, so the alarm is rescheduled from the stored
        // data as the activity goes away.
        AndroidNativeAdapter.setAlarm();
    }

    /**
     * 显示loading圈
     */
    public static void showLoading() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Each call creates and shows a new dialog and stores it in mProgressDialog,
                // replacing any earlier reference.
                mProgressDialog = new ProgressDialog(Cocos2dxHelper.getActivity());
                mProgressDialog.setMessage("正在加载...");
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        });
    }

    /**
     * 隐藏loading圈
     */
    public static void hideLoading() {
        // Posted to the UI thread like showLoading, so it runs after a showLoading posted before it.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is dismissed and the reference cleared only while it is showing. A
                // dialog that was never shown keeps its reference.
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }
        });
    }

    public static void setBackKeyFun(int fun) {
        mbackKeyFun = fun;
    }


    /**
     * showDesignBannerAd
     * 显示设计广告(banner)
     */
    public static void showDesignBannerAd(int id) {
        if (mADBaseDesign != null) {
            mADBaseDesign.showDesignBannerAd(id);
        }
    }

    /**
     * showDesignInterstitialAd
     * 显示设计广告(Interstitial)
     */
    public static void showDesignInterstitialAd(int id) {
        // Logs with an empty tag.
        Log.d("", "   ----------     showDesignInterstitialAd     -----------   ");
        if (mADBaseDesign != null) {
            mADBaseDesign.showDesignInterstitialAd(id);
        }
    }

    /**
     * fillDesignInterstitialAd
     * 缓存设计广告(Interstitial)
     */
    public static void fillDesignInterstitialAd(int id) {
        Log.d("", "   ----------     fillDesignInterstitialAd     ----------   ");
        if (mADBaseDesign != null) {
            // id is not passed on; the plugin fills its interstitial without it.
            mADBaseDesign.fillDesignInterstitialAd();
        }
    }

    /**
     * showBannerAD
     * 显示banner广告
     */
    public static void showBannerAD(int id) {
        if (mADBase != null) {
            // id is not used by this method or by the other ADBase wrappers below except
            // showFullScreenAD.
            mADBase.showBannerAD();
        }
    }

    /**
     * showFullScreenAD
     * 全屏广告
     */
    public static void showFullScreenAD(int id) {
        if (mADBase != null) {
            mADBase.showFullScreenAD(id);
        }
    }

    /**
     * removeBannerAD
     * 隐藏banner广告
     */
    public static void removeBannerAD(int id) {
        if (mADBase != null) {
            mADBase.removeBannerAD();
        }
    }

    /**
     * initBannerParams
     * 初始化banner广告位置
     */
    public static void initBannerParams(int id) {
        if (mADBase != null) {
            mADBase.initAdBannerParams();
        }
    }

    /**
     * initFullScreenParams
     * 初始化全屏广告屏幕方向
     */
    public static void initFullScreenParams(int id) {
        if (mADBase != null) {
            mADBase.initAdFullScreenParams();
        }
    }

    /**
     * type picks the plugin, as in addUserDataForInteger. For type 3, adType chooses banner (1) or
     * full-screen (2) setup, and any other adType does nothing. The AD_TYPE constants are
     * compile-time constants, so using them before their declaration is allowed.
     */
    public static void luaInit(int type, int adType) {

        switch (type) {
            case BUNDLE_TYPE_CHARGE:
                if (mCharge != null) {
                    mCharge.luaInit();
                }
                break;
            case BUNDLE_TYPE_ACCOUNT:
                if (mAccount != null) {
                    mAccount.luaInit();
                }
                break;
            case BUNDLE_TYPE_AD:
                if (mADBase != null) {
                    if (adType == AD_TYPE_BANNER) {
                        mADBase.initAdBannerParams();
                    } else if (adType == AD_TYPE_FULLSCREEN) {
                        mADBase.initAdFullScreenParams();
                    }
                }
                break;
        }
    }

    /**
     * Values accepted in luaInit's adType argument.
     */
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_FULLSCREEN = 2;

	/*实现登录方法和注销的方法*/

    public static void login(int loginType) {

        if (mAccount != null) {
            // loginType is passed to the plugin, but all three listener methods are empty, so no
            // login result reaches Lua from here.
            mAccount.login(new AccountBase.AccountLoginListener() {
                @Override
                public void onSuccess(final String jsonResult) {
                }

                @Override
                public void onFailed(final String jsonResult) {
                }

                @Override
                public void onCancel(final String jsonResult) {
                }
            }, loginType);
        }
    }

    public static void logout(int loginType) {
        if (mAccount != null) {
            // loginType is not passed to logout, and the listener ignores every result.
            mAccount.logout(new AccountBase.AccountLoginListener() {
                @Override
                public void onSuccess(final String jsonResult) {
                }

                @Override
                public void onFailed(final String jsonResult) {
                }

                @Override
                public void onCancel(final String jsonResult) {
                }
            });
        }
    }

    public static boolean isLogin(int loginType) {
        if (mAccount != null) {
            // Returns false when no account plugin is loaded.
            return mAccount.isLogin();
        }
        return false;
    }

	/**
	 * alarm start
	 */

    public static void setAlarm() {
        // For example, "5|2|1000" gives maxLive 5, lives 2 and exit time 1000 seconds. Null or
        // empty data schedules nothing. A non-numeric field throws NumberFormatException to the
        // caller.
        String alarmData = Cocos2dxHelper.getStringForKey("alarmData", null);
        if (alarmData != null && !alarmData.equalsIgnoreCase("")) {
            System.out.println("Start alarm string = " + alarmData);
            String[] data = alarmData.split("\\|");
            // Data of fewer than three fields is not complete yet and sets no alarm, as empty
            // data does.
            if (data.length < 3) {
                return;
            }
            int maxLive = Integer.parseInt(data[0]);
            int lives = Integer.parseInt(data[1]);
            int time = Integer.parseInt(data[2]);

            setPowerAlarm(maxLive, lives, time);
        }
    }

    public static String getAlarmData(Context mContext, int type) {
        String alarmData;
        // Reads the same key directly from Cocos2dxPrefsFile when no activity exists, as in a
        // broadcast receiver; otherwise it goes through Cocos2dxHelper.
        if (Cocos2dxHelper.getActivity() == null) {
            SharedPreferences settings = mContext.getSharedPreferences("Cocos2dxPrefsFile",
                    Context.MODE_PRIVATE);
            alarmData = settings.getString("alarmData", null);
        } else {
            alarmData = Cocos2dxHelper.getStringForKey("alarmData", null);
        }
        if (alarmData == null) {
            return "";
        }
        // String.split drops trailing empty fields, so "5||" splits to just ["5"]. A type past the
        // end, or a negative type, returns "". With "5|2|1000", type 1 returns "2".
        String[] tempData = alarmData.split("\\|");
        if (type >= 0 && type < tempData.length) {
            return tempData[ type ];
        }
        return "";
    }

    public static void setAlarmData(Context mContext, String data, int type) {
        String alarmData;
        if (Cocos2dxHelper.getActivity() == null) {
            SharedPreferences settings = mContext.getSharedPreferences("Cocos2dxPrefsFile",
                    Context.MODE_PRIVATE);
            alarmData = settings.getString("alarmData", null);
        } else {
            alarmData = Cocos2dxHelper.getStringForKey("alarmData", null);
        }
        // If nothing is stored yet, the method does nothing, so it can only change an existing
        // alarmData string and never create one. A negative type is also ignored.
        if (alarmData == null) {
            return;
        }

        String[] tempData = alarmData.split("\\|");
        if (type >= 0) {
            if (type >= tempData.length) {
                // The array grows to type + 1 slots, padding with "", only when type is past its
                // end; the fields after index type are kept.
                String[] temp = new String[type + 1];   //务必+1
                for (int i = 0; i < temp.length; i++) {
                    if (i < tempData.length) {
                        temp[ i ] = tempData[ i ];
                    } else {
                        temp[ i ] = "";
                    }
                }
                tempData = temp;
            }
            // Example: stored "5|2" with type 3 and data "7" pads to ["5","2","",""], sets index
            // 3, and the join below writes "5|2||7".
            tempData[ type ] = data;

            alarmData = "";
            // Joins the fields with "|" and no trailing separator, giving back the format that
            // split read.
            for (int i = 0; i < tempData.length - 1; i++) {
                alarmData += (tempData[ i ] + "|");
            }
            alarmData += tempData[ tempData.length - 1 ];
            // Writes to the same store the value was read from; commit saves it synchronously.
            if (Cocos2dxHelper.getActivity() == null) {
                SharedPreferences settings = mContext.getSharedPreferences("Cocos2dxPrefsFile",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor sp = settings.edit();
                sp.putString("alarmData", alarmData);
                sp.commit();
            } else {
                Cocos2dxHelper.setStringForKey("alarmData", alarmData);
            }
        }
    }

    private static void setPowerAlarm(int maxLives, int lives, int exitTime) {

        // The intent matches on the same component and request code 0 each time, so cancel removes
        // the alarm set earlier and set replaces it.
        Intent alarmIntent = new Intent(Cocos2dxHelper.getActivity(), AlarmReceiver.class);
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _am.cancel(mAlarmSender);

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nm = (NotificationManager) Cocos2dxHelper.getActivity().getSystemService(ns);
        // Clears the notification with this id, so a stale one does not stay shown while the alarm
        // is rescheduled.
        nm.cancel(10086);

        try {
            // An alarm is set only when lives are below the maximum and an exit time is recorded;
            // otherwise any pending alarm stays cancelled.
            if (maxLives > lives && exitTime > 0) {
                // exitTime is in seconds and is widened to long before multiplying by 1000, so an
                // int value near the current epoch does not overflow. ms is the time left in the
                // current 5-minute (300000 ms) step, clamped to 0 once it has passed.
                long ms = (60 * 5 * 1000) - (System.currentTimeMillis() - (long) exitTime * 1000);
                lives = lives + 1;
                if (ms < 0) {
                    ms = 0;
                }
                // Example: maxLives 5, lives 2, exit 120 s ago. ms = 300000 - 120000 = 180000,
                // lives becomes 3, and the total is 180000 + 2 * 300000 = 780000 ms, so the alarm
                // fires 13 minutes from now.
                long nextUpdateTimeMsConduction = (ms + ((maxLives - lives) * 5 * 60 * 1000));
                // AlarmManager.RTC does not wake the device; the broadcast is delivered the next
                // time the device is awake.
                _am.set(AlarmManager.RTC, System.currentTimeMillis() + nextUpdateTimeMsConduction, mAlarmSender);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis() + nextUpdateTimeMsConduction);
                System.out.println("Alarm at :" + c.get(Calendar.HOUR_OF_DAY) + " hours " + c.get(Calendar.MINUTE) + " minutes " + c.get(Calendar.SECOND) + " seconds");
            } else {
                _am.cancel(mAlarmSender);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the earlier alarm and clears its notification first. A negative argument stops after
     * that, so nothing new is scheduled.
     */
    private static void setTimeAlarm(int second) {
        Intent alarmIntent = new Intent(Cocos2dxHelper.getActivity(), TimeAlarmReceiver.class);
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _am.cancel(mAlarmSender);

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nm = (NotificationManager) Cocos2dxHelper.getActivity().getSystemService(ns);
        nm.cancel(10087);

        if (second < 0) {
            return;
        }
        try {
            // The argument is added to currentTimeMillis unchanged, so it is counted in
            // milliseconds.
            _am.set(AlarmManager.RTC, second + System.currentTimeMillis(), mAlarmSender);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(second + System.currentTimeMillis());
            System.out.println("Alarm at :" + c.get(Calendar.HOUR_OF_DAY) + " hours " + c.get(Calendar.MINUTE) + " minutes " + c.get(Calendar.SECOND) + " seconds");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAlarmToggle(Context mContext, boolean isAlarm) {
        SharedPreferences settings = mContext.getSharedPreferences("Cocos2dxPrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stored as the string "1" or "0", not as a boolean, and saved synchronously with commit.
        if (isAlarm) {
            editor.putString("isAlarm", "1");
        } else {
            editor.putString("isAlarm", "0");
        }
        editor.commit();
    }

    public static String getAlarmToggle(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences("Cocos2dxPrefsFile",
                Context.MODE_PRIVATE);
        // Returns "0" when the toggle has never been set.
        return settings.getString("isAlarm", "0");
    }

    /**
     * alarm end
     */

    //用来获取Android Sign
    public static String getSingInfo() {
        String signNumber = "";
        try {
            // Reads the first signing signature. Returns "" if the lookup or the parse throws.
            PackageInfo packageInfo = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(Cocos2dxHelper.getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[ 0 ];
            signNumber = parseSignature(sign.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signNumber;
    }

    public static String parseSignature(byte[] signature) {
        String signNumber = "";
        try {
            // The signature bytes are parsed as an X.509 certificate. The result is its serial
            // number as a decimal string; the other fields are only printed. A parse failure
            // returns "".
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String pubKey = cert.getPublicKey().toString();
            signNumber = cert.getSerialNumber().toString();
            System.out.println("signName:" + cert.getSigAlgName());
            System.out.println("pubKey:" + pubKey);
            System.out.println("signNumber:" + signNumber);
            System.out.println("subjectDN:" + cert.getSubjectDN().toString());
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return signNumber;
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Looks for the entry whose pid matches this process. Returns "" when the list is null or
        // empty, or when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = mActivityManager.getRunningAppProcesses();
        if (null != infoList && infoList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : infoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    /**
     * 初始化Json串到java端
     */
    public static void luaJsonInit(String data) {
        // Passed only to the account plugin, and ignored when none is loaded.
        if (mAccount != null) {
            mAccount.luaJsonInit(data);
        }
    }

    /**
     * 初始化回调函数
     */
    public static void addCallback(int bundleType, int key, int value) {
        // Only BUNDLE_TYPE_CHARGE is handled; any other bundleType is ignored.
        switch (bundleType) {
            case BUNDLE_TYPE_CHARGE:
                if (mCharge != null) {
                    mCharge.addCustomCallback(key, value);
                }
                break;
        }
    }

    /**
     * Returning true after loading the URL in the same view keeps every link inside this WebView,
     * so no other app takes over the navigation.
     */
    public static class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url); //在当前的WebView中显示网页，不会打开系统浏览器
            return true;
        }
    }
}
