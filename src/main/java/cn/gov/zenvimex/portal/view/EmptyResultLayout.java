/*
 * A status panel like EmptyLayout, inflated from result_empty_layout, whose empty-data branch
 * shows result_none with result_view_empty, while setErrorText still falls back to
 * error_view_empty. setErrortype picks the no-network or empty state from
 * NetWorkUtils.isNetWorkAvailable and records ERROR. Either branch clears clickEnable, which
 * blocks touches and the listener set through setOnLayoutClickListener until setClickEnable(true)
 * is called.
 */
package cn.gov.zenvimex.portal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.util.NetWorkUtils;
import cn.gov.zenvimex.portal.util.StringUtil;

public class EmptyResultLayout extends LinearLayout implements View.OnClickListener {

	private boolean clickEnable = true;
	private Context mContext;
	private ImageView imageView;
	private TextView mTxtMsg;

	public void setClickEnable(boolean clickEnable) {
		this.clickEnable = clickEnable;
	}

	public EmptyResultLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public EmptyResultLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, false is returned, so the touch is not consumed and no click reaches the
		// listener wrapper.
		if (clickEnable) {
			return super.onTouchEvent(event);
		} else {
			return clickEnable;
		}
	}

	private void init() {
		View view = View.inflate(mContext, R.layout.result_empty_layout, null);
		imageView = (ImageView) view.findViewById(R.id.img_status);
		mTxtMsg = (TextView) view.findViewById(R.id.txt_msg);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickEnable) {
					if (listener != null)
						listener.onClick(v);
				}
			}
		});
		addView(view);
	}

	private OnClickListener listener;
	/**
	 * Holds 0 at first, equal to neither constant, until setErrortype, dismiss or a GONE
	 * visibility assigns it.
	 */
	private int ErrorStatus;
	public static final int LAYOUT_HIDE = 103;
	public static final int ERROR = 101;

	public int getErrorStatus() {
		return ErrorStatus;
	}

	public boolean isErrorStatus() {
		return ErrorStatus == ERROR;
	}

	@Override
	public void onClick(View v) {

	}

	public void setErrorImage(int resid) {
		try {
			imageView.setImageResource(resid);
		} catch (Exception e) {
		}
	}

	public void dismiss() {
		ErrorStatus = LAYOUT_HIDE;
		setVisibility(GONE);
	}

	public void setErrortype(int errorType) {
		// Visibility is set first, so LAYOUT_HIDE immediately reverts it to GONE and an unknown
		// type leaves the panel visible and unchanged.
		this.setVisibility(VISIBLE);
		switch (errorType) {
		case ERROR:
			ErrorStatus = ERROR;
			if (!NetWorkUtils.isNetWorkAvailable()) {
				imageView.setImageResource(R.drawable.ic_nonetwork);
				mTxtMsg.setText(R.string.error_view_net);
				clickEnable = false;
			} else {
				imageView.setImageResource(R.drawable.result_none);
				mTxtMsg.setText(R.string.result_view_empty);
				clickEnable = false;
			}
			break;
		case LAYOUT_HIDE:
			this.setVisibility(GONE);
			break;
		}
	}

	public void setErrorText(String msg) {
		// StringUtil.isEmpty decides whether the given message or the default empty-state string
		// is shown.
		if (!StringUtil.isEmpty(msg)) {
			mTxtMsg.setText(msg);
		} else {
			mTxtMsg.setText(R.string.error_view_empty);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Any GONE request marks the status LAYOUT_HIDE, so isErrorStatus turns false however the
		// panel was hidden.
		if (visibility == GONE)
			ErrorStatus = LAYOUT_HIDE;
		super.setVisibility(visibility);
	}

	public void setOnLayoutClickListener(OnClickListener listener) {
		this.listener = listener;
	}
}
