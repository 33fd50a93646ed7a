/*
 * Draws a 3×3 grid in the top-left square of the view, with sides equal to the shorter dimension,
 * and tracks a finger across it. Each cell whose circle the finger enters is appended once as a
 * digit 0 to 8. A touch-down starts over, and lifting the finger hands a non-empty string to the
 * listener. showWrong and clearGesture let the owning activity restyle or reset the drawing.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 3×3 的手势密码盘：手指依次连接的点组成手势（点的序号 0-8 连成的字符串），松手时交给监听。
 */
public class GestureLockView extends View {
	interface OnGestureListener {
		void onGestureComplete(String gesture);
	}

	private final StringBuilder mGesture = new StringBuilder();
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable mDefaultDrawable;
	private final Drawable mTouchedDrawable;
	private final Drawable mWrongDrawable;
	private OnGestureListener mListener;
	private boolean mWrong;
	/**
	 * -1 means no finger is down, so no trailing line is drawn.
	 */
	private float mTouchX = -1;
	private float mTouchY = -1;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDefaultDrawable = getResources().getDrawable(R.drawable.sq_base_btn_code_lock_default_holo);
		mTouchedDrawable = getResources().getDrawable(R.drawable.sq_base_btn_code_lock_touched_holo);
		mWrongDrawable = getResources().getDrawable(R.drawable.sq_base_btn_code_lock_touched_wrong_holo);
		mLinePaint.setStrokeWidth(8);
	}

	void setOnGestureListener(OnGestureListener listener) {
		mListener = listener;
	}

	/**
	 * 用错误的样式显示当前手势。
	 */
	void showWrong() {
		mWrong = true;
		invalidate();
	}

	void clearGesture() {
		mGesture.setLength(0);
		mWrong = false;
		mTouchX = -1;
		invalidate();
	}

	private float cellSize() {
		// Each cell is a third of the shorter side: a 300×450 view gives 100-pixel cells.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		return cellSize() * (index % 3 + 0.5f);
	}

	private float centerY(int index) {
		return cellSize() * (index / 3 + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float size = cellSize();
		// Before layout the size is zero; returning false leaves these events unhandled.
		if (size <= 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Also clears any previous wrong styling before the new drawing starts.
			clearGesture();
		}
		// Truncation maps slightly negative coordinates to 0; the circle check below still rejects
		// them.
		int column = (int) (event.getX() / size);
		int row = (int) (event.getY() / size);
		if (column >= 0 && column < 3 && row >= 0 && row < 3) {
			int index = row * 3 + column;
			// 只在点的圆内才算经过该点
			if (Math.hypot(event.getX() - centerX(index), event.getY() - centerY(index)) < size / 3
					&& mGesture.indexOf(String.valueOf(index)) < 0) {
				mGesture.append(index);
			}
		}
		mTouchX = event.getX();
		mTouchY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Hides the trailing line to the finger once it lifts.
			mTouchX = -1;
			if (mGesture.length() > 0 && mListener != null) {
				mListener.onGestureComplete(mGesture.toString());
			}
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int radius = (int) (cellSize() / 3);
		// Lines take one color in the wrong state and another otherwise.
		mLinePaint.setColor(mWrong ? 0xFFE53935 : 0xFF1E88E5);
		for (int i = 1; i < mGesture.length(); i++) {
			int from = mGesture.charAt(i - 1) - '0';
			int to = mGesture.charAt(i) - '0';
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mLinePaint);
		}
		if (mGesture.length() > 0 && mTouchX >= 0) {
			int last = mGesture.charAt(mGesture.length() - 1) - '0';
			canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
		}
		// Circles are drawn after the lines so they cover the line ends.
		for (int i = 0; i < 9; i++) {
			Drawable drawable = mGesture.indexOf(String.valueOf(i)) < 0 ? mDefaultDrawable : (mWrong ? mWrongDrawable : mTouchedDrawable);
			drawable.setBounds((int) centerX(i) - radius, (int) centerY(i) - radius, (int) centerX(i) + radius, (int) centerY(i) + radius);
			drawable.draw(canvas);
		}
	}
}
