/*
 * Drives the startup sequence of a game shell. It initialises a third-party PT SDK handler, loads
 * the microclient config and share SDKs, runs the login, and then loads the game URL into the host
 * activity's X5 web view. Each step is a Task dispatched by startTask, and SDK results come back
 * through the HGameResultCallback methods, which queue the next Task. mCurrentInitState gates the
 * chain on the SDK init result, while mCurrentState is only reported outward to a status listener.
 * Activity lifecycle and plugin events are forwarded to the handler once it exists.
 */
package org.egret.android_template;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.hoodinn.hgame.sdk.HGameSDKAndroid;
import com.hoodinn.hgame.sdk.browser.base.HGameBaseFactory;
import com.hoodinn.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.hoodinn.hgame.thirdsdk.HGameResultCallback;
import com.hoodinn.hgame.thirdsdk.HGameThirdSDKImpl;

import rx.Observable;

/**
 * Owns at most one PT handler at a time and serves as its result callback, since initPTEnv passes
 * this object into the handler's constructor.
 */
public class MicroClientManager implements HGameResultCallback
{

    public static final int OPEN_GAME_TYPE_X5 = 2;

    /**
     * State codes handed to the listener through changeCurrentState; in the code shown, only
     * RELOGIN and INIT_SUCCESS are ever set.
     */
    protected static final int MICRO_CLIENT_STATE_IDLE = 0;
    protected static final int MICRO_CLIENT_STATE_INIT = 1;
    protected static final int MICRO_CLIENT_STATE_REQUEST_UPDATE = 2;
    protected static final int MICRO_CLIENT_STATE_UPDATE_DOWNLOAD = 3;
    protected static final int MICRO_CLIENT_STATE_INSTALL = 4;
    protected static final int MICRO_CLIENT_STATE_OPEN_GAME = 5;
    protected static final int MICRO_CLIENT_STATE_CHECK_LOCAL = 6;
    protected static final int MICRO_CLIENT_STATE_REQUEST_XWALK_DOWNLOAD = 7;
    protected static final int MICRO_CLIENT_STATE_XWALK_DOWNLOAD = 8;
    protected static final int MICRO_CLIENT_STATE_LOGIN_CONTENT = 9;
    protected static final int MICRO_CLIENT_STATE_WAITING_LOGIN = 16;
    protected static final int MICRO_CLIENT_STATE_FINISH_LOGIN = 17;
    protected static final int MICRO_CLIENT_STATE_RELOGIN = 18;

    protected static final int MICRO_CLIENT_STATE_INIT_SUCCESS = 19;

    /**
     * Action codes read by startTask; an action with no matching branch, including
     * START_GAME_NORMAL, does nothing.
     */
    protected static final int MICRO_CLIENT_TASK_INIT = 0;
    protected static final int MICRO_CLIENT_TASK_START_GAME_NORMAL = 6;
    protected static final int MICRO_CLIENT_TASK_START_GAME_X5 = 8;
    protected static final int MICRO_CLIENT_TASK_LOGIN_WITH_PT = 20;
    protected static final int MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT = 21;
    protected static final int MICRO_CLIENT_TASK_PT_INIT = 22;
    protected static final int MICRO_CLIENT_TASK_DUMMY = 23;

    /**
     * Progress of the PT SDK init; initPTEnv starts a new attempt only from IDLE or FAIL, so a
     * call while PROGRESS or after SUCCESS is ignored.
     */
    private static final int INIT_IDLE = 0;
    private static final int INIT_PROGRESS = -1;
    private static final int INIT_SUCCESS = 1;
    private static final int INIT_FAIL = 2;

    private MainActivity mContext;

    private ThirdPTBaseHandler mPtHandler;
    private int mCurrentState = MICRO_CLIENT_STATE_IDLE;
    private int mCurrentInitState = INIT_IDLE;


    /**
     * Optional; changeCurrentState skips the notification while it is null.
     */
    private MicroClientStatusChangeListener mMicroClientStatusChangeListener;

    public MicroClientManager(MainActivity context)
    {
        this.mContext = context;
    }

    public void setMicroClientStatusChangeListener(MicroClientStatusChangeListener microClientStatusChangeListener)
    {
        this.mMicroClientStatusChangeListener = microClientStatusChangeListener;
    }

    public void startMicroClient()
    {

        // Only the PT init runs here; the rest of the chain is started from the onInitSuccess
        // callback.
        startTask(new Task(MICRO_CLIENT_TASK_PT_INIT));
    }

    /**
     * Dispatches on the action code and runs synchronously, so chained tasks recurse on the
     * caller's stack. The usual order is PT_INIT, then INIT (from onInitSuccess),
     * SHOW_LOGIN_CONTENT, LOGIN_WITH_PT, and finally START_GAME_X5 (from onLoginSuccess). Only the
     * X5 start reads task data, and a non-String payload there throws ClassCastException.
     */
    public void startTask(Task task)
    {

        if (task.getTaskAction() == MICRO_CLIENT_TASK_PT_INIT)
        {

            initPTEnv();
        }
        else if (task.getTaskAction() == MICRO_CLIENT_TASK_INIT)
        {

            //初始化MC配置
            initMCConfig();
            // The login step is chained only after initMCConfig returns, so the share SDKs and
            // microclient info are registered before login begins; the X5 type rides along as task
            // data.
            Task openGameTask = new Task(MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT, OPEN_GAME_TYPE_X5);
            startTask(openGameTask);
        }

        else if (task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME_X5)
        {

            startGameImmediatelyWithUrl((String) task.getTaskData());
        }
        else if (task.getTaskAction() == MICRO_CLIENT_TASK_LOGIN_WITH_PT)
        {

            // mPtHandler is assigned only in initPTEnv, so this branch needs PT_INIT to have run
            // first, or it throws NullPointerException.
            mPtHandler.initLogin();
            mPtHandler.initPay();
        }
        else if (task.getTaskAction() == MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT)
        {

            // Login starts only after a successful SDK init; while init is in progress or has
            // failed, this task does nothing.
            if (mCurrentInitState == INIT_SUCCESS)
            {

                Task loginTask = new Task(MICRO_CLIENT_TASK_LOGIN_WITH_PT);
                startTask(loginTask);
            }
            else if (mCurrentInitState == INIT_IDLE)
            {

                Task reloginTask = new Task(MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT);
                startTask(reloginTask);
            }
        }
        else if (task.getTaskAction() == MICRO_CLIENT_TASK_DUMMY)
        {

        }
    }

    /**
     * Reads the MCConfig instance for this context, registers whichever of the wx, weibo and qq
     * share SDKs have an entry, then passes microclient metadata and the icon id to
     * HGameSDKAndroid. The icon id is found by the name iconName + iconSuffix under resource type
     * iconType in the app package. For example, name ic_launcher with an empty suffix and type
     * mipmap would resolve to R.mipmap.ic_launcher, while an unknown name makes getIdentifier
     * return 0. Returns an Observable that emits this config once.
     */
    public Observable<MCConfig> initMCConfig()
    {

        MCConfig mcConfig = MCConfig.getInstance(mContext);

        //注册分享组件
        MCConfig.MCShareItem wxShareSetting = MCConfig.getInstance(mContext).getShareItem("wx");
        // A missing share entry leaves that SDK uninitialised, and setup continues with the next
        // one.
        if (wxShareSetting != null)
        {
            HGameSDKAndroid.initWX(wxShareSetting.getId(), wxShareSetting.getKey());
        }

        MCConfig.MCShareItem weiboShareSetting = MCConfig.getInstance(mContext).getShareItem("weibo");
        if (weiboShareSetting != null)
        {
            HGameSDKAndroid.initWeibo(weiboShareSetting.getId(), weiboShareSetting.getCallback(), weiboShareSetting.getScope());
        }

        MCConfig.MCShareItem qqShareSetting = MCConfig.getInstance(mContext).getShareItem("qq");
        if (qqShareSetting != null)
        {
            HGameSDKAndroid.initQQ(qqShareSetting.getId(), qqShareSetting.getScope());
        }


        //保存微端的信息
        HGameSDKAndroid.setMicroClientInfo(
                MCConfig.getInstance(mContext).getMcName(),
                MCConfig.getInstance(mContext).getMcAppVersion(),
                MCConfig.getInstance(mContext).getMcGameId(),
                MCConfig.getInstance(mContext).getMcAppId(),
                MCConfig.getInstance(mContext).getMcCoreType(),
                MCConfig.getInstance(mContext).getMcOpenGameType()
        );

        //设置图标
        HGameSDKAndroid.setIcon(mContext.getResources().getIdentifier(
                MCConfig.getInstance(mContext).getIconName() + MCConfig.getInstance(mContext).getIconSuffix(),
                MCConfig.getInstance(mContext).getIconType(),
                mContext.getPackageName()));

        return Observable.just(mcConfig);
    }

    /**
     * Records the new state and notifies the listener synchronously on the calling thread, so the
     * listener runs inside whichever SDK callback caused the change.
     */
    public void changeCurrentState(int newState)
    {

        this.mCurrentState = newState;
        if (mMicroClientStatusChangeListener != null)
        {
            mMicroClientStatusChangeListener.onMicroClientStatusChange(newState);
        }
    }

    /**
     * Opens the index URL in the SDK's own game view and then finishes the host activity, whereas
     * startGameImmediatelyWithUrl keeps the activity and loads into it.
     */
    public void startGameImmediately()
    {

        //启动后直接退出了
        HGameSDKAndroid.openGameView(mContext,
                MCConfig.getInstance(mContext).getMcIndexUrl(),
                OPEN_GAME_TYPE_X5,
                false);
        mContext.finish();
    }

    public void startGameImmediatelyWithUrl(String url)
    {
        // Loads the URL into the host activity with the X5 web view core rather than opening a
        // separate game view.
        mContext.loadUrl(url, HGameBaseFactory.HGameCoreType.X5_WEB_VIEW, false);
    }

    /**
     * Builds a fresh handler on each accepted attempt, so a retry after INIT_FAIL replaces the
     * failed handler instead of reusing it.
     */
    private void initPTEnv()
    {

        if (mCurrentInitState == INIT_IDLE || mCurrentInitState == INIT_FAIL)
        {
            // Handler is created from the idle state, and again after a failed init; its JSON
            // argument carries the game id and key passed to the PT SDK.
            mPtHandler = new ThirdPTBaseHandler(mContext, this, "{\"GAME_ID\":\"1111\",\"GAME_KEY\":\"12\"}");
            // Set before init() is called, so a second call made meanwhile does not build another
            // handler. If init() reports success synchronously, onInitSuccess then overwrites this
            // value with SUCCESS rather than being overwritten by it.
            mCurrentInitState = INIT_PROGRESS;
            mPtHandler.init();
        }
        else if (mCurrentInitState == INIT_PROGRESS)
        {

        }
        else if (mCurrentInitState == INIT_SUCCESS)
        {

        }
    }

    /******************* ------------回调相关------------ ******************/

    @Override
    public void onInitSuccess()
    {

        // Must be set before the INIT task starts, because SHOW_LOGIN_CONTENT checks for
        // INIT_SUCCESS later in this same call chain.
        this.mCurrentInitState = INIT_SUCCESS;

        Task task = new Task(MICRO_CLIENT_TASK_INIT);
        startTask(task);
    }

    @Override
    public void onInitFail()
    {

        // The next startMicroClient call rebuilds the handler, because initPTEnv accepts the FAIL
        // state.
        this.mCurrentInitState = INIT_FAIL;
    }

    @Override
    public void onLoginSuccess(HGameThirdSDKImpl.PTLoginData loginData)
    {
        loginData.toUrl();
        // The handler combines the configured index URL with the login data; START_GAME_X5 then
        // loads the result into the X5 web view.
        String url = mPtHandler.createIndexUrl(MCConfig.getInstance(mContext).getMcIndexUrl(), loginData);
        Task openGameTask = new Task(MICRO_CLIENT_TASK_START_GAME_X5, url);
        startTask(openGameTask);
    }

    @Override
    public void onChannelSuccess(String channelStr)
    {
    }

    @Override
    public void onLoginCancel()
    {
        // Cancel and failure both report RELOGIN, so the listener sees the same code for either
        // case.
        changeCurrentState(MICRO_CLIENT_STATE_RELOGIN);
    }

    @Override
    public void onLoginFail()
    {
        Log.d("THIRD_SDK", "onLoginFail");
        changeCurrentState(MICRO_CLIENT_STATE_RELOGIN);
    }

    @Override
    public void onRelogin()
    {

    }

    @Override
    public void onPaySuccess()
    {

    }

    @Override
    public void onPayCancel()
    {

    }

    @Override
    public void onPayFail()
    {

    }

    @Override
    public void onExit()
    {

    }

    /**
     * recreate() rebuilds the host activity, rerunning its lifecycle on a new instance.
     */
    @Override
    public void restart()
    {
        Log.d("THIRD_SDK", "microclient restart");
        mContext.recreate();
    }

    /**
     * Reports INIT_SUCCESS to the listener only; it neither changes mCurrentInitState nor starts
     * any task, unlike onInitSuccess.
     */
    @Override
    public void onAfterInit()
    {
        Log.d("THIRD_SDK", "on after init");
        changeCurrentState(MICRO_CLIENT_STATE_INIT_SUCCESS);
    }


    /* ------------Activity生命周期相关------------*/

    public void onExecuteExtPlugin(String action, String rawArgs, HGamePluginCallbackContext callbackContext)
    {
        // This and the forwarders below act only once initPTEnv has created the handler; events
        // that arrive earlier are dropped.
        if (mPtHandler != null)
        {

            mPtHandler.onExecuteExtPlugin(action, rawArgs, callbackContext);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState)
    {

        if (mPtHandler != null)
        {

            mPtHandler.onCreate(activity, savedInstanceState);
        }
    }

    public void onStart()
    {

        if (mPtHandler != null)
        {

            mPtHandler.onStart();
        }
    }

    public void onResume()
    {

        if (mPtHandler != null)
        {

            mPtHandler.onResume();
        }
    }

    public void onRestart()
    {

        if (mPtHandler != null)
        {

            mPtHandler.onRestart();
        }
    }

    public void onPause()
    {

        if (mPtHandler != null)
        {

            mPtHandler.onPause();
        }
    }

    public void onStop()
    {

        if (mPtHandler != null)
        {

            mPtHandler.onStop();
        }
    }

    public void onDestroy()
    {

        if (mPtHandler != null)
        {

            mPtHandler.onDestroy();
        }
    }

    public void onNewIntent(Intent intent)
    {

        if (mPtHandler != null)
        {

            mPtHandler.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        if (mPtHandler != null)
        {

            mPtHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig)
    {

        if (mPtHandler != null)
        {

            mPtHandler.onConfigurationChanged(newConfig);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {

        if (mPtHandler != null)
        {

            mPtHandler.onRestoreInstanceState(savedInstanceState);
        }
    }

    protected void onSaveInstanceState(Bundle outState)
    {

        if (mPtHandler != null)
        {

            mPtHandler.onSaveInstanceState(outState);
        }
    }

    public void exitApplication()
    {
        if (mPtHandler != null)
        {
            mPtHandler.exitApplication();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        mPtHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /******************* ------------任务与监听器定义------------ ******************/

    public static class Task
    {
        private int taskAction;

        /**
         * Action-specific payload; START_GAME_X5 expects the URL String here.
         */
        private Object taskData;

        private String taskStrData;

        /**
         * The shorter constructors chain down, leaving any missing payload null.
         */
        public Task(int taskAction)
        {

            this(taskAction, null);
        }

        public Task(int taskAction, Object taskData)
        {

            this(taskAction, taskData, null);
        }

        public Task(int taskAction, Object taskData, String taskStrData)
        {

            this.taskAction = taskAction;
            this.taskData = taskData;
            this.taskStrData = taskStrData;
        }

        public int getTaskAction()
        {
            return taskAction;
        }

        public void setTaskAction(int taskAction)
        {
            this.taskAction = taskAction;
        }

        public Object getTaskData()
        {
            return taskData;
        }

        public void setTaskData(Object taskData)
        {
            this.taskData = taskData;
        }

        public String getTaskStrData()
        {
            return taskStrData;
        }

        public void setTaskStrData(String taskStrData)
        {
            this.taskStrData = taskStrData;
        }
    }


    /**
     * Receives MICRO_CLIENT_STATE_* codes from changeCurrentState.
     */
    public interface MicroClientStatusChangeListener
    {

        void onMicroClientStatusChange(int newStatus);
    }
}
