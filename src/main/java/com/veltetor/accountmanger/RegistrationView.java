/*
 * Builds a registration form inside a RelativeLayout: initViews inflates the layout, finds the
 * fields, hint icons and error panels, and registers this view as click, focus and checkbox
 * listener. Field checks run locally first and, when they pass, start a RegistrationTask with a
 * code string and the field text. The Handler fields, wrapped as HttpClient ResponseHandler
 * objects, carry replies back. The visibility of the error panels is the shared state: canSubmit
 * reads it, and gaining focus clears a field's hints through the reset methods. Submitting needs
 * both canSubmit and validateAll to pass before the final task is started.
 */
package com.veltetor.accountmanger;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.TermsActivity;
import com.veltetor.utils.LogUtils;
import com.veltetor.utils.MyEditText;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ResponseHandler;

/**
 * Acts as its own listener for the checkbox, the buttons, the two links and focus changes, so
 * every callback switches on the view id.
 */
public class RegistrationView extends RelativeLayout implements View.OnClickListener,
		View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	MyEditText emailEdit;
	MyEditText usernameEdit;
	private MyEditText passwordEdit;
	MyEditText passwordConfirmEdit;
	MyEditText checkCodeEdit;
	private CheckBox agreeCheckBox;// 同意这个选项
	private TextView serviceAgreementText, privacyStatementText;// 服务和隐私TextView

	private ImageView usernameWarnIcon, emailWarnIcon, passwordWarnIcon,
			passwordConfirmWarnIcon;// 小的那个感叹号
	private ImageView checkCodeWarnIcon;// 验证码

	ImageView validateImage;// 验证码获取
	/**
	 * Holds the email, username, password and confirm fields in that order; validateAll checks
	 * them in this order and stops at the first failure.
	 */
	private ArrayList<EditText> inputFields = new ArrayList<EditText>(); // EditText集合
	/**
	 * The watchers get this view so they can update its hints as text changes; they are created
	 * with the field initializers, before initViews attaches them.
	 */
	private final TextWatcher passwordWatcher = new PasswordWatcher(this);
	private final TextWatcher checkCodeWatcher = new CheckCodeWatcher(this);
	protected static final String logTag = null;
	View usernameError, emailError, checkCodeError;// 显示错误提示的TextView框
	ImageView passwordStrengthIcon;// 密码强度图
	private View passwordConfirmError, passwordError;
	private ImageView passwordConfirmOkIcon;
	View emailOkView, usernameOkView;
	Button submitButton;// 注册的btn
	ProgressBar progressBar;
	HttpHelper responseFactory;
	final Context context;

	public RegistrationView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public RegistrationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Field initializers such as this pattern run before each constructor body, so the pattern and
	 * the handlers below already exist when initViews runs. validateUsername also uses it to
	 * accept an email address as a username.
	 */
	Pattern emailPattern = Pattern
			.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");// 验证邮箱格式；

	/**
	 * View.GONE is 8 and the other visibility values are smaller (VISIBLE 0, INVISIBLE 4), so the
	 * sum of the four panels reaches 32 only when every panel is GONE; for example, one visible
	 * error gives 8+8+8+0 = 24 and blocks submission.
	 */
	final boolean canSubmit() { // 是否处于可提交状态
		return (usernameError.getVisibility()
				+ passwordConfirmError.getVisibility()
				+ emailError.getVisibility() + checkCodeError.getVisibility()) == 32
				&& agreeCheckBox.isChecked();
	}

	public void resetPasswordHint() {// 密码获得焦点时清除提示
		if (passwordWarnIcon.getVisibility() == View.VISIBLE
				|| passwordStrengthIcon.getVisibility() == View.VISIBLE) {
			passwordWarnIcon.setVisibility(View.GONE);
			passwordStrengthIcon.setVisibility(View.GONE);
			passwordEdit.markFieldError(true);
		}
	}

	public void resetCheckCodeHint() {// 验证码获得焦点时清除提示
		if (checkCodeWarnIcon.getVisibility() == View.VISIBLE) {
			checkCodeWarnIcon.setVisibility(View.GONE);
			checkCodeEdit.markFieldError(true);
		}

	}

	public void resetPasswordConfirmHint() {// 确认密码获得焦点时清除提示
		if (passwordConfirmWarnIcon.getVisibility() == View.VISIBLE
				|| passwordConfirmOkIcon.getVisibility() == View.VISIBLE) {
			passwordConfirmWarnIcon.setVisibility(View.GONE);
			passwordConfirmOkIcon.setVisibility(View.GONE);
			passwordConfirmEdit.markFieldError(true);
		}
	}

	/**
	 * Clears whichever of the OK mark and the warning icon is shown, and always restores the
	 * normal text color that showErrorColor may have replaced.
	 */
	public void resetUsernameHint() {
		if (usernameOkView.getVisibility() == View.VISIBLE) {
			usernameOkView.setVisibility(View.GONE);
			usernameEdit.markFieldError(true);
		}
		if (usernameWarnIcon.getVisibility() == View.VISIBLE) {
			usernameWarnIcon.setVisibility(View.GONE);
			usernameEdit.markFieldError(true);
		}
		usernameEdit.setTextColor(getResources().getColor(R.color.reg_username_color));
	}

	public void resetEmailHint() {
		if (emailOkView.getVisibility() == View.VISIBLE) {
			emailOkView.setVisibility(View.GONE);
			emailEdit.markFieldError(true);
		}
		if (emailWarnIcon.getVisibility() == View.VISIBLE) {
			emailWarnIcon.setVisibility(View.GONE);
			emailEdit.markFieldError(true);
		}
		emailEdit.setTextColor(getResources().getColor(R.color.reg_username_color));
	}

	/**
	 * The OK mark is shown as soon as the local rules pass, before the task started here has any
	 * reply; when validateUsername fails, it returns false without starting a task.
	 */
	private boolean checkUsernameAvailable(String fieldContent) {// 检验用户名是否可用
		boolean isValid = false;
		if (validateUsername(fieldContent)) {
			new RegistrationTask(this).execute("3",
					fieldContent);
			hideError(usernameError);
			usernameEdit
					.markFieldError(false);
			showView(usernameOkView);
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Only checks that the code is not empty; a non-empty code starts the task with "5" and counts
	 * as valid at once.
	 */
	private  boolean validateCheckCode(String fieldContent) {// 验证验证码
		boolean isValid = false;
		if (TextUtils.isEmpty(fieldContent)) {

			showIcon(checkCodeWarnIcon);
			showErrorText(checkCodeError, "请输入验证码");
		} else {
			new RegistrationTask(this).execute("5",
					fieldContent);
			hideError(checkCodeError);
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Empty input is reported here with its own message; otherwise validateEmailFormat sets the
	 * hints, and the task with "2" is started only on a match.
	 */
	private boolean validateEmail(String fieldContent) {
		boolean isValid = false;
		if( TextUtils.isEmpty(fieldContent)){
			showIcon(emailWarnIcon);
			showErrorText(emailError,"请输入邮箱");
			emailEdit
			.markFieldError(false);
			hideView(emailOkView);
		}else {
			isValid = validateEmailFormat(fieldContent);
		if (isValid) {
			new RegistrationTask(this).execute("2",
					fieldContent);
			hideError(emailError);
			emailEdit
					.markFieldError(false);
			showView(emailOkView);
		}
		}

		return isValid;
	}

	boolean validateEmailFormat(String fieldContent) {// 验证邮箱的内容和格式
		boolean isValid = false;
		fieldContent = fieldContent.trim();
		if (!emailPattern.matcher(fieldContent).matches()) {
			showErrorColor(emailEdit);
			emailEdit.markFieldError(false);
			showErrorText(emailError, "您输入的邮箱格式不正确");
			showIcon(emailWarnIcon);
			hideView(emailOkView);
		} else {
			hideError(emailError);
			showView(emailOkView);
			isValid = true;
		}
		return isValid;
	}

	/**
	 * When the password passes, the confirm field is checked again if it has text, so changing the
	 * password can turn a matching confirmation into a mismatch; an empty confirm field only has
	 * its error hidden.
	 */
	private  boolean validatePasswordFirst(String pwd) {
		boolean isValid = validatePassword(pwd);
		if (isValid) {
			if (!TextUtils.isEmpty(passwordConfirmEdit.getText().toString()
					.trim())) {
				isValid = validatePasswordConfirm(passwordConfirmEdit.getText()
						.toString().trim());
			} else {
				hideError(passwordConfirmError);
			}
		}
		return isValid;
	}

	/**
	 * Compares the trimmed confirm text with the password field's full text; each branch marks the
	 * field and sets either the warning icon and message or the OK icon.
	 */
	private boolean validatePasswordConfirm(String fieldContent) {// 验证两个密码是否一致
		boolean isValid = false;
		if (TextUtils.isEmpty(fieldContent)) {
			passwordConfirmEdit
					.markFieldError(false);
			showIcon(passwordConfirmWarnIcon);
			showErrorText(passwordConfirmError, "请再次输入密码");
		} else if (passwordEdit.getText().toString().equals(fieldContent)) {
			passwordConfirmEdit.markFieldError(false);
			hideError(passwordConfirmError);
			showView(passwordConfirmOkIcon);
			isValid = true;
		} else {
			passwordConfirmEdit.markFieldError(false);
			showIcon(passwordConfirmWarnIcon);
			showErrorText(passwordConfirmError, "两次输入密码不一致");
		}
		return isValid;
	}

	/**
	 * The rules apply in order and the first failing one sets the message: length under 6, length
	 * over 16, same as the username, one of three fixed common values, then strength below 15.
	 * Example: "abc" has length 3, so the strength icon is shown, the warning icon hidden and the
	 * minimum-length message set; empty input shows the warning icon instead.
	 */
	boolean validatePassword(String fieldContent) {// 验证密码
		boolean isValid = false;
		fieldContent = fieldContent.trim();
		if (fieldContent.length() < 6) {
			passwordEdit.markFieldError(false);
			if (fieldContent.length() != 0) {
				passwordStrengthIcon.setVisibility(View.VISIBLE);
				hideIcon(passwordWarnIcon);
			} else {
				showIcon(passwordWarnIcon);
			}
			showErrorText(passwordError, "最少6个字符");

		} else if (fieldContent.length() > 16) {
			passwordEdit.markFieldError(false);
			passwordStrengthIcon.setVisibility(View.VISIBLE);
			hideIcon(passwordWarnIcon);
			showErrorText(passwordError, "最多16个字符");
		} else if (fieldContent.equals(usernameEdit.getText().toString().trim())) {
			passwordEdit.markFieldError(false);
			passwordStrengthIcon.setVisibility(View.VISIBLE);
			hideIcon(passwordWarnIcon);
			showErrorText(passwordError, "密码不能与2345帐号一致，请重新输入");

		} else if (fieldContent.equals("123456")
				|| fieldContent.equals("654321") || fieldContent.equals("111222")) {
			passwordEdit.markFieldError(false);
			passwordStrengthIcon.setVisibility(View.VISIBLE);
			hideIcon(passwordWarnIcon);
			showErrorText(passwordError, "您的密码过于简单，请重新输入");
		} else if ((Integer)passwordStrengthIcon.getTag() < 15) {
			// 强度等级保存在强度图的tag中
			passwordStrengthIcon.setVisibility(View.VISIBLE);
			// Reaching here means the level stored in the icon's tag is below 15, the range
			// setStrengthIcon draws with strong_d; the cast expects that tag to hold an Integer.
			passwordEdit.markFieldError(false);
			hideIcon(passwordWarnIcon);
			showErrorText(passwordError, "密码强度太弱");
		} else {
			// Every rule passed: the confirm error is hidden and the strength icon stays visible
			// as the positive result.
			hideError(passwordConfirmError);
			passwordEdit.markFieldError(false);
			showView(passwordStrengthIcon);
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Each handler is built with this view so that replies can update it;
	 * HttpHelper.createResponseHandler wraps each one below for the tasks to use.
	 */
	private final Handler usernameHandler = new RegisterResultHandler(this);
	private final Handler emailHandler = new UsernameCheckHandler(this);
	private final Handler passwordConfirmHandler = new EmailCheckHandler(this);
	private final Handler imageHandler = new CaptchaCheckHandler(this);
	private final Handler registerHandler = new CaptchaResultHandler(this);

	final ResponseHandler<String> usernameResponse = HttpHelper
			.createResponseHandler(usernameHandler);
	final ResponseHandler<String> passwordConfirmResponse = HttpHelper
			.createResponseHandler(passwordConfirmHandler);
	final ResponseHandler<String> emailResponse = HttpHelper
			.createResponseHandler(emailHandler);
	final ResponseHandler<String> imageResponse = HttpHelper
			.createResponseHandler(imageHandler);
	final ResponseHandler<String> registerResponse = HttpHelper
			.createResponseHandler(registerHandler);

	/**
	 * Expects a TextView whose parent is a FrameLayout; hides both and empties the text, which
	 * also makes the view count as GONE in canSubmit.
	 */
	static void hideError(final View errorView) {
		((FrameLayout) errorView.getParent()).setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		((TextView) errorView).setText("");
	}

	static void hideView(final View errorView) {
		errorView.setVisibility(View.GONE);
	}

	private static void hideIcon(final ImageView icon) {
		icon.setVisibility(View.GONE);
	}
	private static void showIcon(final ImageView icon) {
		icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps a strength level to one of four images and keeps the level in the tag for
	 * validatePassword. Example: 27 is at least 25 but below 30, so strong_b; 20 gives strong_c;
	 * 10 gives strong_d.
	 */
	static void setStrengthIcon(final ImageView icon, final int level) {
		icon.setImageResource(level >= 30 ? R.drawable.strong_a :
		 (level >= 25 && level < 30 ? R.drawable.strong_b :
		 (level >= 15 && level < 25 ? R.drawable.strong_c : R.drawable.strong_d)));
		icon.setTag(level);
	}

	/**
	 * Has the same layout expectation as hideError; the message is shown and scheduled to fade
	 * after two seconds, and while the panel stays visible canSubmit returns false.
	 */
	static void showErrorText(final View errorPanel, String message) {
		((FrameLayout) errorPanel.getParent()).setVisibility(View.VISIBLE);
		errorPanel.setVisibility(View.VISIBLE);
		((TextView) errorPanel).setText(message);
		RegistrationView.scheduleHide(errorPanel);
	}

	private void showErrorColor(final MyEditText field) {
		field.setTextColor(getResources().getColor(R.color.reg_error_color));
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one, normally the UI thread; the runnable runs 2000 ms later.
	 */
	private static void scheduleHide(final View view) {
		new Handler().postDelayed(new ViewFadeOutRunnable(view), 2000);
	}

	static void showView(final View errorView) {
		errorView.setVisibility(View.VISIBLE);
	}

	boolean validateUsername(String fieldContent) {// 验证用户名内容
		boolean isValid = false;
		fieldContent = fieldContent.trim();
		if (fieldContent.length() < 2) {
			showErrorColor(usernameEdit);
			usernameEdit
					.markFieldError(false);
			showErrorText(usernameError, "最少2个字符");
			showIcon(usernameWarnIcon);
			hideView(usernameOkView);
		} else if (fieldContent.length() > 24) {
			showErrorText(usernameError, "请不要超过24个字符");
			showErrorColor(usernameEdit);
			usernameEdit
					.markFieldError(false);
			showIcon(usernameWarnIcon);
			hideView(usernameOkView);
		} else {
			Pattern usernamePattern = Pattern
					.compile("^[a-zA-Z0-9\\d\\u4e00-\\u9fa5]+$");
			Matcher usernameMatcher = usernamePattern.matcher(fieldContent);
			LogUtils.info("RegistrationView", "验证用户名" + usernameMatcher.matches());
			if (!usernameMatcher.matches()) {
				if (!emailPattern.matcher(fieldContent).matches()) {
					showErrorText(usernameError, "请输入汉字，字母，数字或邮箱地址");
					hideView(usernameOkView);
				} else {
					hideError(usernameError);
					hideIcon(usernameWarnIcon);
					showView(usernameOkView);
					isValid = true;
				}
			} else {
				hideError(usernameError);
				hideIcon(usernameWarnIcon);
				showView(usernameOkView);
				isValid = true;
			}

		}
		return isValid;
	}

	/**
	 * Picks the rule set by view id; an id with no case logs and returns true, so it never blocks
	 * validateAll.
	 */
	private boolean validateField(String fieldContent, int viewId) {
		boolean isValid = true;
		switch (viewId) {
		case R.id.reg_username_edt:
			LogUtils.info("RegistrationView", "reg_username_edt");
			isValid = checkUsernameAvailable(fieldContent);
			break;
		case R.id.reg_email_edt:
			LogUtils.info("RegistrationView", "reg_email_edt");
			isValid = validateEmail(fieldContent);
			break;
		case R.id.reg_passwordd_edt:
			LogUtils.info("RegistrationView", "reg_passwordd_edt");
			isValid = validatePasswordConfirm(fieldContent);
			break;
		case R.id.reg_password_edt:
			LogUtils.info("RegistrationView", "reg_password_edt");
			isValid = validatePasswordFirst(fieldContent);
			break;
		case R.id.reg_checkcode_edt:
			isValid = validateCheckCode(fieldContent);
			break;
		default:
			LogUtils.info("RegistrationView", "default");
			LogUtils.info("RegistrationView", "big");
		}

		return isValid;
	}

	/**
	 * Checks the trimmed text of each listed field in order and breaks at the first failure, so
	 * only that field's error appears; an empty list returns true.
	 */
	private boolean validateAll() { // 全部验证
		boolean isValid = true;
		for (int i = 0, size = inputFields.size(); i < size; ++i) {// 轮流验证
			final View active = inputFields.get(i);
			if (active instanceof EditText) {
				isValid = validateField(((EditText) active).getText()
						.toString().trim(), active.getId());
				if (!isValid) {
					break;
				}
			}
		}
		return isValid;
	}

	/**
	 * Called when a field gains focus, to clear its previous hints before the user edits it.
	 */
	private void validateOnFocus(final View clicked) {
		switch (clicked.getId()) {
		case R.id.reg_username_edt:
			resetUsernameHint();
			break;
		case R.id.reg_email_edt:
			resetEmailHint();
			break;
		case R.id.reg_password_edt:
			resetPasswordHint();
			break;
		case R.id.reg_passwordd_edt:
			resetPasswordConfirmHint();
			break;
		case R.id.reg_checkcode_edt:
			resetCheckCodeHint();
		}
	}

	/**
	 * Inflating into this view must come first, since every findViewById below searches the
	 * inflated children.
	 */
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.registration_layout, this);

		emailEdit = (MyEditText) findViewById(R.id.reg_email_edt);
		usernameEdit = (MyEditText) findViewById(R.id.reg_username_edt);
		passwordEdit = (MyEditText) findViewById(R.id.reg_password_edt);
		passwordConfirmEdit = (MyEditText) findViewById(R.id.reg_passwordd_edt);
		checkCodeEdit = (MyEditText) findViewById(R.id.reg_checkcode_edt);

		// Only these two fields get text watchers; the others are checked through validateField.
		checkCodeEdit.addTextChangedListener(checkCodeWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);

		usernameError = findViewById(R.id.error_username);
		passwordConfirmError = findViewById(R.id.error_passwordd);
		passwordError = findViewById(R.id.error_password);
		emailError = findViewById(R.id.error_checkemail);
		checkCodeError = findViewById(R.id.error_code);

		passwordStrengthIcon = (ImageView) findViewById(R.id.pwdstrong_valresview);
		passwordConfirmOkIcon = (ImageView) findViewById(R.id.pwdd_valresview);
		emailOkView = findViewById(R.id.email_valresview);
		usernameOkView = findViewById(R.id.username_valresview);

		passwordWarnIcon = (ImageView) findViewById(R.id.pwdstrong_warnview);
		passwordConfirmWarnIcon = (ImageView) findViewById(R.id.pwddstrong_warnview);
		emailWarnIcon = (ImageView) findViewById(R.id.email_warnview);
		usernameWarnIcon = (ImageView) findViewById(R.id.username_warnview);
		checkCodeWarnIcon = (ImageView) findViewById(R.id.checkcode_warnview);

		// The order here sets the validation order in validateAll; the check code field is not
		// listed.
		inputFields.add(emailEdit);
		inputFields.add(usernameEdit);
		inputFields.add(passwordEdit);
		inputFields.add(passwordConfirmEdit);

		agreeCheckBox = (CheckBox) findViewById(R.id.reg_agree_checkBox);
		validateImage = (ImageView) findViewById(R.id.reg_validate_img);
		submitButton = (Button) findViewById(R.id.reg_button);

		progressBar = (ProgressBar) findViewById(R.id.regProgressBar);

		serviceAgreementText = (TextView) findViewById(R.id.reg_serviceagreement);
		privacyStatementText = (TextView) findViewById(R.id.reg_privcystatement);
		agreeCheckBox.setOnCheckedChangeListener(this);
		submitButton.setOnClickListener(this);
		serviceAgreementText.setOnClickListener(this);
		privacyStatementText.setOnClickListener(this);
		validateImage.setOnClickListener(this);

		emailEdit.setOnFocusChangeListener(this);
		usernameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		passwordConfirmEdit.setOnFocusChangeListener(this);
		checkCodeEdit.setOnFocusChangeListener(this);
		// Starts the task with "1" once when the form is built; clicking validateImage starts the
		// same request again.
		new RegistrationTask(this).execute("1");

	}

	/**
	 * canSubmit also requires the box to be checked, so unchecking always disables the button.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && canSubmit()) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_button:
			// Both local checks must pass. The button is disabled and relabelled before the task
			// with "6" and the check code text starts, so taps on the disabled button start no
			// second task.
			if (canSubmit() && validateAll()) {
				submitButton.setEnabled(false);
				progressBar.setVisibility(View.VISIBLE);
				submitButton.setText("稍等,正在注册...");
				new RegistrationTask(this).execute("6",
						checkCodeEdit.getText().toString());
			}
			break;
		case R.id.reg_validate_img:
			new RegistrationTask(this).execute("1");
			break;
		case R.id.reg_serviceagreement:
			// Both links open TermsActivity with a different "state" extra: 2 for the service
			// agreement and 3 for the privacy statement.
			Intent serviceAgreementIntent = new Intent(context,
					TermsActivity.class);
			serviceAgreementIntent.putExtra("state", 2);
			context.startActivity(serviceAgreementIntent);
			break;
		case R.id.reg_privcystatement:
			Intent TermsPrivacy = new Intent(context, TermsActivity.class);
			TermsPrivacy.putExtra("state", 3);
			context.startActivity(TermsPrivacy);
			break;
		}

	}

	/**
	 * Gaining focus resets the field's hints through validateOnFocus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			final String fieldContent = ((EditText) v).getText().toString()
					.trim();

			switch (v.getId()) {
			case R.id.reg_username_edt:
			case R.id.reg_email_edt:
			case R.id.reg_password_edt:
			case R.id.reg_passwordd_edt:
			case R.id.reg_checkcode_edt:
				break;
			}
		} else {
			validateOnFocus(v);
		}
	}
}
