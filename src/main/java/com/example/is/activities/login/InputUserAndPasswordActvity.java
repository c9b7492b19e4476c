/*
 * Runs a multi-step login screen. The login button sorts the typed account into phone, numeric
 * user ID or name and sends it through p1.sendToGetLoginFlag. getLoginFlag then branches on the
 * returned flag: it shows an error, requests a token directly, or opens one of three popups (phone
 * binding, user list or school picker), and each popup's confirm action calls sendToGetLoginFlag
 * again. A successful token result leads to sendToGetConfig, and a successful config result leads
 * to p1.saveLoginInfo. inputLoginInfo holds what the user typed, while requestLoginInfo gathers
 * the school ID, user ID, password, phone and token that the token and config steps use.
 */
package com.example.is.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.adapter.DistrictAdapter;
import com.example.is.adapter.SchoolAdapter;
import com.example.is.adapter.UserSelectAdapter;
import com.example.is.base.BaseMVPWithTwoPresenterActivity;
import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.presenter.InputUserAndPwdPresenter;
import com.example.is.presenter.SchoolPresenter;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.view.IInputUserAndPwdView;
import com.example.is.view.ISchoolView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 输入学工号，密码界面, 以及对应的选择学校界面，输入绑定手机界面，选择多学校，用户界面也在该界面
 */
public class InputUserAndPasswordActvity extends
        BaseMVPWithTwoPresenterActivity<IInputUserAndPwdView, InputUserAndPwdPresenter, ISchoolView, SchoolPresenter>
        implements IInputUserAndPwdView, ISchoolView {

    //intent传入是否被强制下线的标志
    private static final String INTENT_KEY_KICK_ALERT = "hxalert";
    //intent数据是否显示关闭按钮
    private static final String INTENT_KEY_SHOW_CLOSE = "isShowClose";
    //intent传入登录帐号
    private static final String INTENT_KEY_USERID = "userID";
    //intent传入登录密码
    private static final String INTENT_KEY_PWD = "password";
    //服务器返回JSON为map解析中的flag键
    private final String KEY_FLAG = "flag";
    //服务器返回JSON为map解析中的result键
    private final String KEY_RESULT = "result";
    //服务器返回JSON为map解析中的shoolid键
    private final String KEY_SCHOOLID = "schoolid";
    //服务器返回JSON为map解析中的token键
    private final String KEY_TOKEN = "token";
    //服务器返回JSON为map解析中的userid键
    private final String KEY_USERID = "userid";
    //服务器返回JSON为map解析中的msg键
    private final String KEY_MSG = "msg";
    //服务器返回JSON为map解析中的flag值，用户密码错误
    private final String FLAG_USER_PASSWORD_ERROR = "0";
    //服务器返回JSON为map解析中的flag值，学工号或手机号帐号密码成功，且是一个学校1个用户
    private final String FLAG_ONE_USER = "1";
    //服务器返回JSON为map解析中的flag值，学工号或手机号帐号密码成功，且是一个学校2个或以上用户
    private final String FLAG_ONE_SCHOOL_USERS = "2";
    //服务器返回JSON为map解析中的flag值，输入手机号帐号密码成功，且是一个手机号对应2个或以上的学校
    private final String FLAG_USERS_PHONE_LOGIN = "3";
    //服务器返回JSON为map解析中的flag值，输入教师帐号，需要手机绑定，再进行登录
    private final String FLAG_USERS_TEACHER_LOGIN = "4";
    //服务器返回JSON为map解析中的flag值，输入学生帐号，需要选择学校
    private final String FLAG_USERS_STUDENT_LOGIN = "5";
    //服务器返回JSON为map解析中的result值,成功
    private final String FLAG_RESULT_OK = "1";
    //服务器返回JSON为map解析中的result值,错误
    private final String FLAG_RESULT_ERROR = "0";
    //登录界面UI切换,回到省份
    private final int UI_TYPE_PRONVINCE = 0;
    //登录界面UI切换,回到城市
    private final int UI_TYPE_CITY = 1;
    //登录界面UI切换,回到区县
    private final int UI_TYPE_COUNTY = 2;
    //登录界面UI切换,回到学校
    private final int UI_TYPE_SCHOOL = 3;
    /********************
     * 主界面项
     *********************/
    //输入学工号或电话输入框
    @Bind(R.id.UserInput)
    EditText userInput;
    //密码输入框
    @Bind(R.id.passwordInput)
    EditText pwdInput;
    //登录按钮
    @Bind(R.id.loginButton)
    TextView loginBtn;
    //关闭按钮
    @Bind(R.id.titleBack)
    ImageButton closeBtn;
    //忘记密码按钮
    @Bind(R.id.fg_psd)
    TextView forgetPwdBtn;
    /********************
     * 输入电话项
     *********************/
    //输入电话界面
    private PopupWindow inputPhonePopView;
    //输入电话界面关闭按钮
    private ImageView inputPhoneCloseBtn;
    //输入电话界面确认按钮
    private TextView inputPhoneConfirmBtn;
    //输入电话界面输入电话号码框
    private EditText inputPhoneInput;
    /********************
     * 用户选择项
     *********************/
    //用户列表选择界面
    private PopupWindow userSelectPopView;
    //用户列表关闭按钮
    private ImageButton userSelectCloseBtn;
    //用户选择列表
    private ListView userSelectListView;
    //用户选择适配器
    private UserSelectAdapter userSelectAdapter;
    /********************
     * 学校选择项
     *********************/
    //学校选择列表界面
    private PopupWindow schoolSelectPopView;
    //学校选择关闭按钮
    private ImageButton schoolSelectCloseBtn;
    //学校选择框
    private Spinner districtSelect, provinceSelect, citySelect, schoolSelect;
    //学校选择登录按钮
    private Button schoolLoginBtn;
    /********************
     * 数据项
     *********************/
    //上一步登录的请求标志
    private String lastLoginFlag = "";
    //存储登录数据
    private InputLoginInfoBean inputLoginInfo = new InputLoginInfoBean();
    //存储拼接后登录数据
    private InputLoginInfoBean requestLoginInfo = new InputLoginInfoBean();
    //是否显示关闭按钮
    boolean isShowCloseBtn;
    //selected school id
    private String selectedSchoolID;
    //记录省份列表
    private List<DBDistrict> mProvinceList;
    //记录学校id列表
    private List<String> mSchoolIDList;
    //记录已选UI
    private int selectedUIType;
    //软键盘管理
    private InputMethodManager manager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and ButterKnife.bind has to run
        // after it, so the bound views exist before initViews and setListener use them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_new_layout);
        NaviBarUtil.initSystemBar(this);
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        setListener();
    }

    /**
     * 初始化视图项
     */
    private void initViews(Bundle savedInstanceState) {
        // Stored here because both the login click and onTouchEvent use it to hide the keyboard,
        // and both can only run after initViews.
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // A saved Bundle takes priority over the launching intent, so after recreation the typed
        // account, password and close-button flag come from onSaveInstanceState. The intent is
        // read only on first creation, and both sources use the same key constants.
        if (savedInstanceState != null) {
            String intentUserId = savedInstanceState.getString(INTENT_KEY_USERID);
            String intentPassword = savedInstanceState.getString(INTENT_KEY_PWD);
            if (!TextUtils.isEmpty(intentUserId)) {
                userInput.setText(intentUserId);
            }
            if (!TextUtils.isEmpty(intentPassword)) {
                pwdInput.setText(intentPassword);
            }
            // A missing key defaults to false, which hides the close button.
            isShowCloseBtn = savedInstanceState.getBoolean(INTENT_KEY_SHOW_CLOSE, false);
            if (isShowCloseBtn) {
                closeBtn.setVisibility(View.VISIBLE);
            } else {
                closeBtn.setVisibility(View.GONE);
            }
        } else {
            // If no intent is present, the inputs stay empty and closeBtn keeps the visibility set
            // by the layout.
            Intent myIntent = getIntent();
            if (myIntent != null) {
                String intentUserId = myIntent.getStringExtra(INTENT_KEY_USERID);
                String intentPassword = myIntent.getStringExtra(INTENT_KEY_PWD);
                if (!TextUtils.isEmpty(intentUserId)) {
                    userInput.setText(intentUserId);
                }
                if (!TextUtils.isEmpty(intentPassword)) {
                    pwdInput.setText(intentPassword);
                }
                // Example: startInputUserAndPasswordActivity(ctx, true, false) puts
                // isShowClose=true, so the close button is shown. An intent without the extra
                // gives false, so the button is GONE.
                isShowCloseBtn = myIntent.getBooleanExtra(INTENT_KEY_SHOW_CLOSE, false);
                if (isShowCloseBtn) {
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 登录界面添加监听
     */
    private void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideSoftInputFromWindow needs the window token of the focused view, so the call
                // is skipped when nothing has focus.
                if (getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                String inputUser = String.valueOf(userInput.getText());
                // The password is written on every click. The account fields are reset below so
                // that values from an earlier click do not remain in the reused inputLoginInfo.
                inputLoginInfo.setPassword(String.valueOf(pwdInput.getText()));
                // An 11-digit entry is taken as a phone number, and this test runs before the
                // digits-only test, so an 11-digit user ID is also sent as a phone.
                if (inputUser != null && inputUser.length() == 11 && TextUtils.isDigitsOnly(inputUser)) {
                    inputLoginInfo.setUserId(null);
                    inputLoginInfo.setPhone(inputUser);
                    inputLoginInfo.setUserName(null);
                } else if (inputUser != null && TextUtils.isDigitsOnly(inputUser)) {
                    inputLoginInfo.setUserId(inputUser);
                    inputLoginInfo.setPhone(null);
                    inputLoginInfo.setUserName(null);
                } else {
                    // In each branch exactly one of userId, phone and userName is set, and the
                    // other two are cleared to null.
                    inputLoginInfo.setUserId(null);
                    inputLoginInfo.setPhone(null);
                    inputLoginInfo.setUserName(inputUser);
                }
                //请求登录标志，根据返回的标志进行下一步
                p1.sendToGetLoginFlag(inputLoginInfo);
            }
        });

        forgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordActivity.startActivity(InputUserAndPasswordActvity.this);
            }
        });

        // The button is visible only when isShowCloseBtn is true. finish leaves this screen
        // without logging in.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Empty fields are not written, so on restore initViews reads null, its isEmpty checks
        // skip them and the inputs stay blank.
        if (!String.valueOf(userInput.getText()).equals("")) {
            outState.putString(INTENT_KEY_USERID, String.valueOf(userInput.getText()));
        }
        if (!String.valueOf(pwdInput.getText()).equals("")) {
            outState.putString(INTENT_KEY_PWD, String.valueOf(pwdInput.getText()));
        }
        // Always written, so that on restore the close button keeps the visibility it had.
        outState.putBoolean(INTENT_KEY_SHOW_CLOSE, isShowCloseBtn);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void getLoginFlag(Map<String, Object> result) {
        //获取登录标志，
        if (result == null) {
            hideLoading();
            showToastMsg(R.string.network_error);
        } else {
            // String.valueOf turns a missing flag into the text "null". That text is not empty and
            // matches no flag constant, so it reaches the final please_update_version branch. The
            // isEmpty check only catches a flag whose value is the empty string.
            String flag = String.valueOf(result.get(KEY_FLAG));
            if (TextUtils.isEmpty(flag)) {
                hideLoading();
                showToastMsg(R.string.network_error);
            } else if (flag.equals(FLAG_USER_PASSWORD_ERROR)) {
                /*************
                 * 密码错误
                 **************/
                hideLoading();
                //*** 1. 密码错误 ***
                if (lastLoginFlag.equals(FLAG_USERS_TEACHER_LOGIN)) {
                    ToastUtil.showToast(this, R.string.login_input_phone_error);
                } else {
                    ToastUtil.showToast(this, R.string.loginError);
                }
            } else if (flag.equals(FLAG_ONE_USER)) {
                /******************
                 * 登录无误，对应一个用户
                 * 请求token
                 *******************/
                //*** 2. 仅仅一个用户，并且密码正确 ***
                //result节点是arraylist
                if (result.get(KEY_RESULT) != null && result.get(KEY_RESULT).getClass() == ArrayList.class) {
                    // The class must be exactly ArrayList. Any other type under the result key
                    // skips this branch.
                    ArrayList<Object> resultArray = (ArrayList<Object>) result.get(KEY_RESULT);
                    if (resultArray.get(0) != null) {
                        Map<String, String> loginInfoMap = (Map<String, String>) resultArray.get(0);
                        if (loginInfoMap != null) {
                            //开始去请求
                            requestLoginInfo.setSchoolId(String.valueOf(loginInfoMap.get(KEY_SCHOOLID)));
                            requestLoginInfo.setUserId(String.valueOf(loginInfoMap.get(KEY_USERID)));
                            requestLoginInfo.setPassword(inputLoginInfo.getPassword());
                            requestLoginInfo.setPhone(inputLoginInfo.getPhone());
                            if (TextUtils.isEmpty(requestLoginInfo.getSchoolId())) {
                                showToastMsg(R.string.network_error);
                            } else {
                                // The same literal "isapp" is also passed to sendToGetConfig in
                                // getLoginToken.
                                p1.sendToGetToken(requestLoginInfo.getSchoolId(), requestLoginInfo.getUserId(), "isapp");
                            }
                        }
                    }
                }

            } else if (flag.equals(FLAG_ONE_SCHOOL_USERS)) {
                /******************
                 * 登录无误，一个学校，2个或以上的用户
                 * 显示用户选择界面
                 *******************/
                //*** 3. 一个学校多个用户 ***
                if (result.get(KEY_RESULT).getClass() == ArrayList.class) {
                    ArrayList<Object> resultArray = (ArrayList<Object>) result.get(KEY_RESULT);
                    p1.getUserSelectInfoList(resultArray);
                }
            } else if (flag.equals(FLAG_USERS_PHONE_LOGIN)) {
                /******************
                 * 输入电话登录，2个或以上学校
                 * 显示学校选择界面
                 * 选择下一级后自动从数据库中选出数值
                 *******************/
                //*** 4. 手机号发现是2个或2个以上学校***
                if (result.get(KEY_RESULT).getClass() == ArrayList.class) {
                    ArrayList<Object> resultArray = (ArrayList<Object>) result.get(KEY_RESULT);
                    // Flag "3" (phone matching several schools) and flag "5" (student account)
                    // both pass the result array to p1.getSchoolSelectInfoList, which leads to the
                    // school picker.
                    p1.getSchoolSelectInfoList(resultArray);
                }
            } else if (flag.equals(FLAG_USERS_TEACHER_LOGIN)) {
                /******************
                 * 教师帐号登录，需要绑定手机号
                 * 显示输入电话界面
                 *******************/
                //*** 5. 老师登录，绑定手机号码***
                lastLoginFlag = FLAG_USERS_TEACHER_LOGIN;
                hideLoading();
                showInputPhone();
            } else if (flag.equals(FLAG_USERS_STUDENT_LOGIN)) {
                /******************
                 * 学生帐号登录
                 * 显示学校选择界面
                 * 选择下一级后自动从数据库中选出数值
                 *******************/
                if (result.get(KEY_RESULT).getClass() == ArrayList.class) {
                    ArrayList<Object> resultArray = (ArrayList<Object>) result.get(KEY_RESULT);
                    p1.getSchoolSelectInfoList(resultArray);
                }
            } else {
                // Any flag outside "0" to "5", including the text "null", tells the user to update
                // the app.
                hideLoading();
                showToastMsg(R.string.please_update_version);
            }
        }
    }


    @Override
    public void getLoginToken(Map<String, Object> result) {
        if (result == null) {
            hideLoading();
            showToastMsg(R.string.network_error);
        } else {
            // The token step uses its own flag values: "1" means success and "0" means error.
            String flag = String.valueOf(result.get(KEY_FLAG));
            if (TextUtils.isEmpty(flag)) {
                hideLoading();
                showToastMsg(R.string.network_error);
            } else if (flag.equals(FLAG_RESULT_OK)) {
                /*********
                 * token获取成功
                 * 请求登录配置
                 ***********/
                String token = String.valueOf(result.get(KEY_TOKEN));
                if (TextUtils.isEmpty(token)) {
                    showToastMsg(R.string.network_error);
                } else {
                    // The token is stored in requestLoginInfo before the config request, because
                    // saveLoginInfo in getLoginConfig receives requestLoginInfo.
                    requestLoginInfo.setToken(token);
                    p1.sendToGetConfig("isapp", token);
                }
            } else if (flag.equals(FLAG_RESULT_ERROR)) {
                /******************
                 * 提交学校和帐号信息错误
                 * 显示token字段中的错误信息
                 *******************/
                String msg = String.valueOf(result.get(KEY_TOKEN));
                hideLoading();
                if (TextUtils.isEmpty(msg)) {
                    showToastMsg(R.string.network_error);
                } else {
                    showToastMsg(msg);
                }
            } else {
                hideLoading();
                showToastMsg(R.string.please_update_version);
            }
        }
    }

    @Override
    public void getLoginConfig(Map<String, Object> result) {
        // Every failure path here goes through loginFail, which hides the loading indicator before
        // showing the toast.
        if (result == null) {
            loginFail(R.string.network_error);
        } else {
            String flag = String.valueOf(result.get(KEY_FLAG));
            if (TextUtils.isEmpty(flag)) {
                loginFail(R.string.network_error);
            } else {
                if (flag.equals(FLAG_RESULT_OK)) {
                    /************
                     * 获取登录信息成功
                     * 保存登录数据
                     ************/
                    p1.saveLoginInfo(requestLoginInfo, result);
                } else if (flag.equals(FLAG_RESULT_ERROR)) {
                    /************
                     * 获取登录信息失败
                     * 显示错误信息
                     ************/
                    String msg = String.valueOf(result.get(KEY_MSG));
                    loginFail(msg);
                } else {
                    loginFail(R.string.please_update_version);
                }
            }
        }
    }

    /*********************************************************************
     *                                   静态方法区                      *
     *********************************************************************/
    public static void startInputUserAndPasswordActivity(Context context, boolean isShowClose,
                                                         boolean hxalert) {
        // The plain starter: it sets only the close-button and kick-alert extras, so the account
        // and password fields open empty.
        Intent intent = new Intent(context, InputUserAndPasswordActvity.class);
        intent.putExtra(INTENT_KEY_SHOW_CLOSE, isShowClose);
        intent.putExtra(INTENT_KEY_KICK_ALERT, hxalert);
        context.startActivity(intent);
    }


    public static void startInputUserAndPasswordActivityWithUserInfo(Context context, boolean isShowClose,
                                                                     boolean hxalert, String userID, String userPassword) {
        Intent intent = new Intent(context, InputUserAndPasswordActvity.class);
        intent.putExtra(INTENT_KEY_SHOW_CLOSE, isShowClose);
        intent.putExtra(INTENT_KEY_KICK_ALERT, hxalert);
        // These two extras prefill the account and password inputs through initViews.
        intent.putExtra(INTENT_KEY_USERID, userID);
        intent.putExtra(INTENT_KEY_PWD, userPassword);
        context.startActivity(intent);
    }

    public static void reLogin(Context context, boolean isShowClose,
                               boolean hxalert, String userID, String userPassword) {
        Intent intent = new Intent(context, InputUserAndPasswordActvity.class);
        intent.putExtra(INTENT_KEY_SHOW_CLOSE, isShowClose);
        intent.putExtra(INTENT_KEY_KICK_ALERT, hxalert);
        intent.putExtra(INTENT_KEY_USERID, userID);
        intent.putExtra(INTENT_KEY_PWD, userPassword);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as an application
        // or service context. This is the only starter that adds it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*********************************************************************
     *                                输入电话界面                     *
     ********************************************************************/
    @Override
    public void showInputPhone() {
        // Each call inflates a new view and builds a new PopupWindow, replacing the references
        // held in the inputPhone fields.
        View popupView = getLayoutInflater().inflate(R.layout.input_phone_num, null);
        inputPhoneCloseBtn = ButterKnife.findById(popupView, R.id.img_close);
        inputPhoneInput = ButterKnife.findById(popupView, R.id.edit_phone);
        inputPhoneConfirmBtn = ButterKnife.findById(popupView, R.id.tv_sure);
        inputPhonePopView = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must come after the PopupWindow is created, because setPopupClickListener attaches its
        // dismiss listener to inputPhonePopView.
        setPopupClickListener();
        // Focusable lets the phone EditText receive the keyboard. Touches outside the popup are
        // not delivered to it.
        inputPhonePopView.setFocusable(true);
        inputPhonePopView.setOutsideTouchable(false);
        //设置背景变暗
        WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
        // Dims the activity window to 30% alpha. The dismiss listener in setPopupClickListener
        // sets it back to 1.0.
        layoutParam.alpha = 0.3f;
        getWindow().setAttributes(layoutParam);
        inputPhonePopView.setAnimationStyle(R.style.anim_popupwindow);
        // Centered on the decor view and shifted 30 pixels to the right.
        inputPhonePopView.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER,
                30, 0);
    }

    /**
     * 输入手机页面的按钮点击监听器
     */
    private void setPopupClickListener() {
        inputPhoneCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputPhone();
            }
        });

        inputPhoneConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is replaced. The user ID or name and the password from the last
                // login click stay in inputLoginInfo and are sent along with it.
                inputLoginInfo.setPhone(String.valueOf(inputPhoneInput.getText()));
                if (TextUtils.isEmpty(inputLoginInfo.getPhone())) {
                    showToastMsg(R.string.please_input_right_phone);
                } else if (TextUtils.isDigitsOnly(inputLoginInfo.getPhone()) &&
                        inputLoginInfo.getPhone().length() >= 11) {
                    // The reply arrives in getLoginFlag while lastLoginFlag is still the teacher
                    // flag, so a flag "0" answer shows login_input_phone_error.
                    p1.sendToGetLoginFlag(inputLoginInfo);
                } else {
                    showToastMsg(R.string.please_input_right_phone);
                }
            }
        });

        inputPhonePopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.3 dimming applied in showInputPhone.
                WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
                layoutParam.alpha = 1.0f;
                getWindow().setAttributes(layoutParam);
                // 绑定手机的步骤结束，之后的密码错误按普通登录提示
                lastLoginFlag = "";
            }
        });
    }

    /**
     * 隐藏输入电话界面
     */
    @Override
    public void hideInputPhone() {
        // The null and isShowing checks let this be called before the popup was ever created, or
        // after it has closed.
        if (inputPhonePopView != null && inputPhonePopView.isShowing()) {
            inputPhonePopView.dismiss();
        }
    }

    @Override
    public void loginSuccess() {
        // Starts the tab screen. This method does not finish the login activity.
        TabActivity.startTabActivity(this);
    }

    /*********************************************************************
     *                            用户选择界面                         *
     ********************************************************************/
    @Override
    public void showUserSelectView(List<UserSelectInfoJsonBean> userSelectList) {
        // Like the phone popup, this rebuilds the view and PopupWindow on every call, so the
        // adapter and listeners are attached anew each time.
        View userSelectView = getLayoutInflater().inflate(R.layout.select_user, null);

        userSelectCloseBtn = (ImageButton) ButterKnife.findById(userSelectView, R.id.ib_select_user_close);
        userSelectListView = (ListView) ButterKnife.findById(userSelectView, R.id.lv_user);
        userSelectPopView = new PopupWindow(userSelectView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        initUserSelectPopView(userSelectList);
        userSelectPopView.setFocusable(true);
        // Unlike the phone and school popups, this one is marked outside-touchable.
        userSelectPopView.setOutsideTouchable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().setAttributes(layoutParams);
        userSelectPopView.setAnimationStyle(R.style.anim_popupwindow);
        userSelectPopView.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化用户选择界面
     *
     * @param userSelectList 用户选择信息
     */
    private void initUserSelectPopView(List<UserSelectInfoJsonBean> userSelectList) {
        userSelectAdapter = new UserSelectAdapter(this, 0, userSelectList);
        userSelectListView.setAdapter(userSelectAdapter);
        userSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's school and user IDs, plus the typed password, go into requestLoginInfo
                // and are sent back to sendToGetLoginFlag rather than straight to the token
                // request. requestLoginInfo's phone and token keep any earlier values.
                UserSelectInfoJsonBean selectedUserInfo = userSelectAdapter.getSelectedItem(position);
                requestLoginInfo.setSchoolId(selectedUserInfo.getSchoolId());
                requestLoginInfo.setUserId(selectedUserInfo.getUserId());
                requestLoginInfo.setPassword(inputLoginInfo.getPassword());
                p1.sendToGetLoginFlag(requestLoginInfo);
            }
        });

        userSelectCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUserSelectView();
            }
        });
        userSelectPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha after the 0.3 dimming set in showUserSelectView.
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * 隐藏用户选择界面
     */
    @Override
    public void hideUserSelectView() {
        if (userSelectPopView != null && userSelectPopView.isShowing()) {
            userSelectPopView.dismiss();
        }
    }

    /*********************************************************************
     *                               学校选择界面                        *
     ********************************************************************/

    /**
     * 展示学校选择界面
     *
     * @param provinceList 省份数据，用于拼接界面
     * @param schoolList   学校列表
     */
    @Override
    public void showSchoolSelectView(List<DBDistrict> provinceList, List<String> schoolList) {
        // Full-screen popup with MATCH_PARENT size. It does not dim the window, so it has no
        // alpha-restoring dismiss listener.
        View schoolSelectView = getLayoutInflater().inflate(R.layout.select_school_layout, null);
        schoolSelectCloseBtn = ButterKnife.findById(schoolSelectView, R.id.titleBack);
        provinceSelect = ButterKnife.findById(schoolSelectView, R.id.provinceSelect);
        citySelect = ButterKnife.findById(schoolSelectView, R.id.citySelect);
        districtSelect = ButterKnife.findById(schoolSelectView, R.id.districtSelect);
        schoolSelect = ButterKnife.findById(schoolSelectView, R.id.schoolSelect);
        schoolLoginBtn = ButterKnife.findById(schoolSelectView, R.id.loginButton);
        schoolSelectPopView = new PopupWindow(schoolSelectView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs before the first query, so all four spinners start disabled. showDistrictFromDb and
        // showSchoolFromDb enable each spinner once it has data.
        initSchoolSelectPopView();
        //从省份级别（级别0）开始查询
        mProvinceList = provinceList;
        // Both lists are kept so that every later spinner selection passes the same province and
        // school lists to p2.
        mSchoolIDList = schoolList;
        // Passed as the starting district, together with province level both as the query level
        // and as the spinner to fill.
        DBDistrict firstQueryDbdistrict = new DBDistrict("0", "0", 0L, "0");
        // The first result fills the province spinner.
        p2.initDBSchoolListByProvinceListAndSchoolList(this, firstQueryDbdistrict, UI_TYPE_PRONVINCE, UI_TYPE_PRONVINCE, provinceList, schoolList);
        schoolSelectPopView.setFocusable(true);
        schoolSelectPopView.setOutsideTouchable(false);
        schoolSelectPopView.setAnimationStyle(R.style.anim_popupwindow);
        schoolSelectPopView.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 学校选择界面初始化
     */
    private void initSchoolSelectPopView() {
        provinceSelect.setEnabled(false);
        citySelect.setEnabled(false);
        districtSelect.setEnabled(false);
        schoolSelect.setEnabled(false);
        schoolSelectCloseBtn.setVisibility(View.VISIBLE);
        schoolSelectCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSchoolSelectView();
            }
        });

        schoolLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLoginInfo.setSchoolId(selectedSchoolID);
                p1.sendToGetLoginFlag(inputLoginInfo);
            }
        });
    }

    /**
     * 隐藏学校选择界面
     */
    @Override
    public void hideSchoolSelectView() {
        if (schoolSelectPopView != null && schoolSelectPopView.isShowing()) {
            schoolSelectPopView.dismiss();
        }
    }


    /**
     * 根据等级展示不同的选项
     *
     * @param districtList 当前选择可以选择的信息
     * @param changeUIType 选择不同的选择以后需要改变的项
     */
    @Override
    public void showDistrictFromDb(final List<DBDistrict> districtList, final int changeUIType) {
        // The UI_TYPE values are final ints with constant initializers, so Java accepts them as
        // case labels. 0, 1 and 2 select the province, city and county spinners, and any other
        // value falls back to the province spinner.
        Spinner selecteView;
        switch (changeUIType) {
            case UI_TYPE_PRONVINCE:
                selecteView = provinceSelect;
                break;
            case UI_TYPE_CITY:
                selecteView = citySelect;
                break;
            case UI_TYPE_COUNTY:
                selecteView = districtSelect;
                break;
            default:
                selecteView = provinceSelect;
        }
        // Copied into a final local so the anonymous listener below can capture it.
        final Spinner mSelectView = selecteView;
        DistrictAdapter adapter = new DistrictAdapter(this, 0, districtList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new adapter replaces the spinner's previous entries, and the spinner is then enabled.
        mSelectView.setAdapter(adapter);
        mSelectView.setEnabled(true);
        // The listener is attached only when there are entries. A null or empty list shows the
        // network error toast instead.
        if (districtList != null && districtList.size() != 0) {
            // A Spinner also reports its initial selection after an adapter is set. Filling one
            // level therefore selects its first entry and triggers the query for the next level
            // down.
            mSelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The parent id of the chosen entry decides which level is queried next in the
                    // city and county branches.
                    String tempDt_pid = districtList.get(position).getDt_pid();
                    if (mSelectView.equals(provinceSelect)) {
                        //点击省份项，UI保持在第0层，刷新城市项
                        selectedUIType = UI_TYPE_PRONVINCE;
                        p2.initDBSchoolListByProvinceListAndSchoolList(InputUserAndPasswordActvity.this,
                                districtList.get(position), selectedUIType, UI_TYPE_CITY, mProvinceList, mSchoolIDList);
                    } else if (mSelectView.equals(citySelect)) {
                        //点击城市项
                        //所点城市有pid，则UI变为第1层，否则回到第0层，然后刷新区县项
                        if (tempDt_pid != null && !tempDt_pid.equals("")) {
                            selectedUIType = UI_TYPE_CITY;
                        } else {
                            selectedUIType = UI_TYPE_PRONVINCE;
                        }
                        p2.initDBSchoolListByProvinceListAndSchoolList(InputUserAndPasswordActvity.this,
                                districtList.get(position), selectedUIType, UI_TYPE_COUNTY, mProvinceList, mSchoolIDList);
                    } else if (mSelectView.equals(districtSelect)) {
                        //点击县区级，刷新学校。
                        //所点县区有pid则按第2层查询，否则沿用已选层级
                        int tempSelectedUIType = (tempDt_pid != null && !tempDt_pid.equals("")) ? UI_TYPE_COUNTY : selectedUIType;
                        p2.initDBSchoolListByProvinceListAndSchoolList(InputUserAndPasswordActvity.this,
                                districtList.get(position), tempSelectedUIType, UI_TYPE_SCHOOL, mProvinceList, mSchoolIDList);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            showToastMsg(R.string.network_error);
        }
    }

    @Override
    public void showSchoolFromDb(final List<DBSchool> schoolList, int defaultSchoolPosition) {
        SchoolAdapter adapter = new SchoolAdapter(this, 0, schoolList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoolSelect.setAdapter(adapter);
        schoolSelect.setEnabled(true);
        // Called before the list is checked, with animation turned on by the true argument.
        schoolSelect.setSelection(defaultSchoolPosition, true);
        //默认选中第一个学校
        if (schoolList != null && schoolList.size() != 0) {
            // Until the listener reports a selection, the login button sends entry 0's school ID,
            // whatever defaultSchoolPosition was.
            selectedSchoolID = schoolList.get(0).getSl_id();
            schoolSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter was built from.
                    selectedSchoolID = schoolList.get(position).getSl_id();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // With a null or empty list, selectedSchoolID keeps the value from any earlier school
            // list.
            showToastMsg(R.string.login_school_no);
        }
    }

    /*********************************************************************
     *                               初始化Presenter                     *
     ********************************************************************/
    @Override
    public InputUserAndPwdPresenter createPresenter1() {
        // Passes this activity as the view for the login-flow presenter type named in the base
        // class's generic parameters.
        return new InputUserAndPwdPresenter(this);
    }

    @Override
    public SchoolPresenter createPresenter2() {
        // Passes this activity as the view for the school presenter type named in the base class's
        // generic parameters.
        return new SchoolPresenter(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An Activity's onTouchEvent only receives touches that no view consumed. A press on empty
        // screen space therefore hides the keyboard of whichever input has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is still passed to the default handling, and its result is returned.
        return super.onTouchEvent(event);
    }

    @Override
    public void loginFail(int resId) {
        // Hides the loading indicator before the toast, so a failed config step does not leave the
        // spinner showing.
        hideLoading();
        showToastMsg(resId);
    }

    @Override
    public void loginFail(String msg) {
        // Same as the resource-ID overload, but shows a message string, such as the server's msg
        // text from getLoginConfig.
        hideLoading();
        showToastMsg(msg);
    }
}
