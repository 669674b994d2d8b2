package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The recipients' part of the compose screen. Until expanded, the copy and blind copy fields stand
 * folded into one "copy, blind copy" field; focusing that field unfolds it into the two, with the
 * focus in the copy field. The fields are named by id (set before init) and looked up in the
 * header's own layout.
 */
public class NewMailHeaderView extends LinearLayout {

	private int toId = View.NO_ID;
	private int ccId = View.NO_ID;
	private int bccId = View.NO_ID;
	private int ccBccId = View.NO_ID;
	private int dividerId = View.NO_ID;
	private boolean ccBccVisible;

	public NewMailHeaderView(Context context) {
		super(context);
	}

	public NewMailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public void setCcId(int ccId) {
		this.ccId = ccId;
	}

	public void setBccId(int bccId) {
		this.bccId = bccId;
	}

	public void setCcBccId(int ccBccId) {
		this.ccBccId = ccBccId;
	}

	public void setDividerId(int dividerId) {
		this.dividerId = dividerId;
	}

	public void init() {
		View ccBcc = findField(ccBccId);
		if (ccBcc instanceof CompoundLetterView) {
			((CompoundLetterView) ccBcc).setFocusListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus && !ccBccVisible) {
						setCcBccVisible(true);
						View cc = findField(ccId);
						if (cc != null) {
							cc.requestFocus();
						}
					}
				}
			});
		}
		updateVisibility();
	}

	/**
	 * True while the copy and blind copy fields are shown apart.
	 */
	public boolean isCcBccVisible() {
		return ccBccVisible;
	}

	public void setCcBccVisible(boolean visible) {
		ccBccVisible = visible;
		updateVisibility();
	}

	private void updateVisibility() {
		setFieldVisible(ccId, ccBccVisible);
		setFieldVisible(bccId, ccBccVisible);
		setFieldVisible(dividerId, ccBccVisible);
		setFieldVisible(ccBccId, !ccBccVisible);
	}

	private void setFieldVisible(int id, boolean visible) {
		View field = findField(id);
		if (field != null) {
			field.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The fields are the header's children, or stand beside it in the same layout.
	 */
	private View findField(int id) {
		if (id == View.NO_ID) {
			return null;
		}
		View field = findViewById(id);
		if (field == null && getParent() instanceof View) {
			field = ((View) getParent()).findViewById(id);
		}
		return field;
	}
}
