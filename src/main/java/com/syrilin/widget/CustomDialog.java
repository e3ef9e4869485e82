/*
 * Dialog with a fixed frame holding a title icon and text, an optional inflated body, and confirm
 * and cancel buttons, styled for day or night. Each setter stores its value in a field and applies
 * it at once only if the views exist. onCreate finds the views and then replays every stored
 * value, so calls made before or after show() end the same way. Subclasses fill the body in
 * initView, which runs last.
 */
package com.syrilin.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.jisu2345.R;

/**
 * 自定义对话框：标题（图标+文字）、内容布局、确定和取消按钮。<br/>
 * Setters may be called before or after show(); before, the values are kept and applied in onCreate.
 */
public class CustomDialog extends android.app.Dialog implements NightModeListener {

	public Context context;
	/** The inflated body layout, set in onCreate; null for the plain message dialog. */
	protected View contentView;
	/**
	 * Body layout to inflate into the frame; 0, which the one-argument constructor passes, means
	 * no body.
	 */
	private int layoutRes;

	private View rootView;
	private ImageView titleIcon;
	private TextView titleText;
	private Button confirmButton;
	private Button cancelButton;

	private CharSequence title;
	private int titleIconRes;
	private CharSequence confirmText;
	private int buttonColorRes;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	private boolean nightMode;

	public CustomDialog(Context context) {
		this(context, 0);
	}

	public CustomDialog(Context context, int layoutRes) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.layoutRes = layoutRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		rootView = findViewById(R.id.custom_dialog_root);
		titleIcon = (ImageView) findViewById(R.id.custom_dialog_icon);
		titleText = (TextView) findViewById(R.id.custom_dialog_title);
		confirmButton = (Button) findViewById(R.id.custom_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.custom_dialog_cancel);
		if (layoutRes != 0) {
			ViewGroup body = (ViewGroup) findViewById(R.id.custom_dialog_body);
			// Inflating with the body as parent but not attached gives contentView the body's
			// layout params, and addView then attaches it once.
			contentView = LayoutInflater.from(getContext()).inflate(layoutRes, body, false);
			body.addView(contentView);
		}
		// Cancel dismisses by default; a stored cancelListener set below replaces this.
		cancelButton.setOnClickListener(new DismissClickListener(this));
		applyTitle();
		if (confirmText != null) {
			confirmButton.setText(confirmText);
		}
		if (buttonColorRes != 0) {
			setButtonColor(buttonColorRes);
		}
		if (confirmListener != null) {
			confirmButton.setOnClickListener(confirmListener);
		}
		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		}
		// Runs after the button colour is applied: when buttonColorRes is set, setNightMode leaves
		// the confirm colour alone, so the custom colour survives.
		setNightMode(nightMode);
		initView();
	}

	/**
	 * Called at the end of onCreate, when contentView and the buttons exist.
	 */
	protected void initView() {
	}

	private void applyTitle() {
		// Before onCreate the views are null, so only the fields change and onCreate applies them
		// later.
		if (titleText == null) {
			return;
		}
		titleText.setText(title);
		// A resource id of 0 hides the icon with GONE, so a title without an icon takes no space
		// for it.
		if (titleIconRes != 0) {
			titleIcon.setImageResource(titleIconRes);
			titleIcon.setVisibility(View.VISIBLE);
		} else {
			titleIcon.setVisibility(View.GONE);
		}
	}

	public void setTitleText(String text) {
		title = text;
		applyTitle();
	}

	public void setTitleIcon(int drawableRes) {
		titleIconRes = drawableRes;
		applyTitle();
	}

	/** 确定按钮文字颜色 */
	public void setButtonColor(int colorRes) {
		buttonColorRes = colorRes;
		if (confirmButton != null) {
			confirmButton.setTextColor(context.getResources().getColor(colorRes));
		}
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
		if (confirmButton != null) {
			confirmButton.setOnClickListener(listener);
		}
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		if (cancelButton != null) {
			cancelButton.setOnClickListener(listener);
		}
	}

	/** 提示文字 */
	public void setTitleText(int messageRes) {
		setTitleText(context.getString(messageRes));
	}

	/** 确定按钮文字 */
	public void setConfirmText(String text) {
		confirmText = text;
		if (confirmButton != null) {
			confirmButton.setText(text);
		}
	}

	@Override
	public void setNightMode(Boolean isNightMode) {
		// A null Boolean counts as day mode.
		nightMode = isNightMode != null && isNightMode;
		if (rootView == null) {
			return;
		}
		rootView.setBackgroundColor(context.getResources().getColor(nightMode ? R.color.custom_dialog_bg_night_color : R.color.custom_dialog_bg_day));
		titleText.setTextColor(context.getResources().getColor(nightMode ? R.color.custom_dialog_text_night : R.color.custom_dialog_text));
		cancelButton.setTextColor(context.getResources().getColor(nightMode ? R.color.custom_dialog_text_night : R.color.custom_dialog_text));
		// The accent colour is only a default; a colour set through setButtonColor keeps priority.
		if (buttonColorRes == 0) {
			confirmButton.setTextColor(context.getResources().getColor(R.color.setting_accent));
		}
	}
}
