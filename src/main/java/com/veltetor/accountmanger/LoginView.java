/*
 * Builds and drives the account-and-password login form, with an optional captcha and buttons for
 * QQ login, registration and password recovery. A submit validates the fields and starts a
 * LoginTask. The server reply flows through the HTTP response handler into LoginMessageHandler,
 * and the end of the task flows into LoginResultRunnable, which shares this view's session,
 * counter and button fields. On success onLoginSucceeded saves the account and requests the
 * phone-binding status; LoginResponseHandler uses that reply to pick the next screen, and bookmark
 * sync may also start. QQ login arrives through LoginViewListener and reaches the same success
 * method.
 */
package com.veltetor.accountmanger;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.BrowserWebView;
import com.veltetor.Controller;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncState;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncTask2;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.client.ResponseHandler;

/**
 * 带验证码的登陆框
 */
public class LoginView extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Log tag also used by LoginMessageHandler and SyncHandler.
     */
    public static String TAG = LoginView.class.getSimpleName();
    final UserCenterActivity activity;
    EditText usernameInput;
    EditText passwordInput;
    /**
     * Null until LoginResultRunnable first fills it from AccountSession.getInstance().
     */
    AccountSession loginState;
    /**
     * Count of consecutive wrong passwords, read, raised and reset by LoginResultRunnable; when it
     * is at 3, the next wrong password brings up the captcha.
     */
    int wrongCodeCount;
    ImageView checkImage;
    /**
     * Set by each LoginTask run and cleared by cancelLogin.
     */
    HttpHelper loginApi;
    EditText checkCodeInput;
    private RelativeLayout checkLayout, qqLoginLayout, loginLayout, loginEditLayout;
    TextView loginButton;
    private TextView registerText, forgetPasswordText;
    /**
     * Read from the PushBackResult intent extra, -1 when it is absent; it selects the screen shown
     * after login and whether bookmark sync starts.
     */
    int pushBackResult;//启动页面传过来的请求返回码
    private Animation slideLeftAnimation;
    private Animation slideRightAnimation;
    private TextView registerButton;
    //自定义message处理器
    private final LoginMessageHandler messageHandler = new LoginMessageHandler(this);
    /**
     * Field initializers run in textual order, so messageHandler already exists here; moving this
     * line above it would pass null.
     */
    final ResponseHandler<String> responseHandler = HttpHelper
            .createResponseHandler(messageHandler);
    //书签同步结果处理器
    private SyncHandler syncHandler = new SyncHandler(this);

    public LoginView(UserCenterActivity activity) {
        super(activity);
        this.activity = activity;

        initViews();//初始化控件

    }

    /**
     * Shared end of both login routes shown: password login through LoginResultRunnable and QQ
     * login through LoginSuccessRunnable. nickName is null for password login.
     */
    final void onLoginSucceeded(String uid, String passid, String token, String sec, String userName, String nickName) {
        AccountManager.saveLogin(activity, uid, passid, token, sec, userName, nickName);
        // The reply reaches LoginResponseHandler, which opens the next screen.
        com.normetix.api.AccountStatusClient.fetchBindStatus(activity, new LoginResponseHandler(this));

        //登陆获取返回码
        if (pushBackResult == 1 || pushBackResult == 3) {
            // The flags are set before the task starts; SyncHandler marks the sync finished on
            // success or timeout.
            BookmarkSyncState.getInstance().setSyncing(true);
            BookmarkSyncState.getInstance().setSyncFinished(false);
            BookmarkSyncTask2 task = new BookmarkSyncTask2(activity, syncHandler);
            //调用同步后台方法
            task.start();
        }

    }

    //初始话控件方法
    private void initViews() {
        //返回码
        pushBackResult = activity.getIntent().getIntExtra("PushBackResult", -1);
        //向loginlayout添加控件
        LayoutInflater.from(activity).inflate(R.layout.loginlayout, this);

        // Each ID must exist in R.layout.loginlayout, and the casts fail if the layout declares
        // other view types there.
        loginEditLayout = (RelativeLayout) findViewById(R.id.login_edit_layout);
        checkLayout = (RelativeLayout) findViewById(R.id.layout_check);
        usernameInput = (EditText) findViewById(R.id.text_username);
        passwordInput = (EditText) findViewById(R.id.text_password);
        checkCodeInput = (EditText) findViewById(R.id.editText_check);

        qqLoginLayout = (RelativeLayout) findViewById(R.id.qqlogin);
        loginButton = (TextView) findViewById(R.id.button_login);
        loginLayout = (RelativeLayout) findViewById(R.id.login);

        checkImage = (ImageView) findViewById(R.id.loginimg_check);
        registerText = (TextView) findViewById(R.id.tv_register);
        forgetPasswordText = (TextView) findViewById(R.id.tv_getPwd);
        forgetPasswordText.setOnClickListener(this);//为忘记密码设置监听
        //为密码文本框设置监听
        passwordInput.setOnEditorActionListener(this);
        checkCodeInput.setOnEditorActionListener(this);
        checkImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);

        registerButton = activity.getFreeCallText();
        registerButton.setText("注册");
        registerButton.setVisibility(View.VISIBLE);
        registerButton.setOnClickListener(this);
        // 设置验证码输入法action
        checkCodeInput.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);

        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
        passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
        //usernameInput,passwordInput,checkCodeInput三个编辑框hint的文字大小
        setEditTextHintFontSize(usernameInput);
        setEditTextHintFontSize(passwordInput);
        setEditTextHintFontSize(checkCodeInput);
        // A stored user equal to the literal string "null" means there is no saved user; any other
        // value, including an empty one, is filled in.
        if (!AccountManager.getInstance(activity).getUser().equals("null")) {
            usernameInput.setText(AccountManager.getInstance(activity).getUser());//获取用户名
        }


    }

    /**
     * 验证登陆并获取验证码
     */
    private void attemptLogin() {
        // Without a network nothing happens here, and the button stays enabled.
        if (!AppUtils.isNetworkAvailable(true)) {
            return;
        }

        //密码框和用户名是否有内容
        if (!TextUtils.isEmpty(usernameInput.getText().toString()) && !TextUtils.isEmpty(passwordInput.getText().toString())) {
            // Only VISIBLE requires a captcha; GONE or INVISIBLE falls through to the plain
            // request type "0".
            switch (checkLayout.getVisibility()) {//获取验证码布局的视图状态
                case RelativeLayout.VISIBLE://验证码布局可见时需要带验证码登录
                    Editable checkCode = checkCodeInput.getText();
                    // Exactly four characters pass, for example "ab12"; three or five shake the
                    // field and show the wrong-code toast.
                    if (checkCode.length() == 4) {//验证码是否输入了四位数
                        loginButton.setText(R.string.user_logging_in);//登陆
                        // Stays disabled until LoginResultRunnable or
                        // LoginResponseHandler.onFailure enables it again.
                        loginButton.setEnabled(false);
                        new LoginTask(this).execute("1", usernameInput.getText().toString(),
                                passwordInput.getText().toString(), checkCode.toString());
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);//震动效果
                        checkCodeInput.startAnimation(shake);
                        if (TextUtils.isEmpty(checkCode.toString())) {//判断验证码是否输入
                            AppUtils.showToast((Context) activity, "请输入验证码");
                        } else {
                            AppUtils.showToast((Context) activity, "请输入正确的验证码");
                        }
                    }
                    break;
                default:
                    loginButton.setText(R.string.user_logging_in);
                    loginButton.setEnabled(false);
                    new LoginTask(this)
                            .execute("0", usernameInput.getText().toString(),
                                    passwordInput.getText().toString());
                    break;
            }
        } else {
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);//震动效果
            loginEditLayout.startAnimation(shake);
            // The username is checked first, so when both fields are empty only the account toast
            // shows.
            if (TextUtils.isEmpty(usernameInput.getText().toString()))
                AppUtils.showToast((Context) activity, "请输入Nimbus帐号!");
            else if (TextUtils.isEmpty(passwordInput.getText().toString()))
                AppUtils.showToast((Context) activity, "请先输入密码!");
        }
    }

    /**
     * 显示验证码输入区并获取验证码（默认不显示）
     */
    final void showCheckCode() {
        // Removing the password listener stops Enter there from submitting, and NEXT moves focus
        // to the captcha field, whose DONE action submits instead.
        checkLayout.setVisibility(VISIBLE);//可见
        passwordInput.setOnEditorActionListener(null);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // LoginResultRunnable sets the Bitmap this task returns into checkImage.
        new LoginTask(this).execute("2");

    }

    /**
     * Each field must have a hint in the layout, since getHint() is converted to a string; the
     * span covers the whole hint, from 0 to its length.
     */
    private void setEditTextHintFontSize(EditText editText) {
        int sizeLogin = getResources().getDimensionPixelSize(R.dimen.item_common_texthint_size);
        SpannableString spannableString = new SpannableString(editText.getHint().toString());// 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sizeLogin, true);
        spannableString.setSpan(ass, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannableString));
    }

    /**
     * abs_next and tv_register both open registration with request code 1024; the QQ analytics
     * event is logged even when the network check fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abs_next:
                activity.startActivityForResult(new Intent(activity, RegisterInputPhoneActivity.class), 1024);
                break;
            case R.id.login:
                showLoginEdit();
                break;
            case R.id.qqlogin:
                if (AppUtils.isNetworkAvailable(true)) {
                    if (Controller.getInstance() != null && Controller.getInstance().getCurrentWebView() != null) {
                        Controller.getInstance().getCurrentWebView().resumeTimers();
                    } else {
                        new BrowserWebView(activity).resumeTimers();
                    }
                    // LoginViewListener posts the QQ user back to this view for onLoginSucceeded.
                    TencentLoginHelper.login(activity, new LoginViewListener(this));
                }

                MobclickAgent.onEvent(activity, "qqloginPct");
                break;
            case R.id.tv_register:
                activity.startActivityForResult(new Intent(activity, RegisterInputPhoneActivity.class), 1024);
                break;
            case R.id.loginimg_check:
                //点击更新验证码
                new LoginTask(this).execute("2");
                break;
            case R.id.button_login:
                attemptLogin();//登录
                MobclickAgent.onEvent(activity, "loginPct");//友盟统计
                break;
            case R.id.tv_getPwd://找回密码
                Intent intent = new Intent(activity, RegWebsiteActivity.class);
                intent.putExtra("url", activity.getString(R.string.find_passwd_url));
                intent.putExtra("left_str", "找回密码");
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false so the editor still runs its own handling of the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event comes from an IME action button, and only DONE submits.
        if (event == null) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE://点击登陆/注册按钮时触发的事件
                    attemptLogin();
                    break;
            }
        } else {
            switch (actionId) {//键盘的按下和放开事件
                // actionId is compared with KeyEvent.ACTION_DOWN, whose value 0 matches the
                // EditorInfo.IME_NULL id sent for the Enter key, so Enter hides the keyboard and
                // submits.
                case KeyEvent.ACTION_DOWN:
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_ENTER:
                            com.veltetor.utils.AppUtils.hideSoftInput(activity);
                            attemptLogin();
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * The animations are reloaded on each call; the listener on the left slide clears both panels
     * when that slide ends.
     */
    public void showLoginEdit() {
        registerButton.setVisibility(View.VISIBLE);
        slideLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.login_slide_left);
        slideRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.login_slide_right);
        findViewById(R.id.layout_login).setVisibility(GONE);
        findViewById(R.id.login_edit_view).setVisibility(VISIBLE);
        findViewById(R.id.layout_login).startAnimation(slideLeftAnimation);
        findViewById(R.id.login_edit_view).startAnimation(slideRightAnimation);
        slideLeftAnimation.setAnimationListener(new LoginSlideInListener(this));
    }

    /**
     * Mirror of showLoginEdit using the second set of animations; it also hides the soft keyboard
     * and listens on the right slide.
     */
    public void showLoginView() {
        registerButton.setVisibility(View.VISIBLE);
        slideLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.login_slide_left1);
        slideRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.login_slide_right1);
        findViewById(R.id.layout_login).setVisibility(VISIBLE);
        findViewById(R.id.login_edit_view).setVisibility(GONE);
        findViewById(R.id.login_edit_view).startAnimation(slideRightAnimation);
        findViewById(R.id.layout_login).startAnimation(slideLeftAnimation);
        com.veltetor.utils.AppUtils.hideSoftInput(activity);
        slideRightAnimation.setAnimationListener(new LoginSlideOutListener(this));
    }

    /**
     * After reset the field is null, and the next LoginTask gets a helper again through
     * HttpHelper.getInstance.
     */
    public void cancelLogin() {
        if (loginApi != null) {
            loginApi.reset();
            loginApi = null;
        }
    }
}
