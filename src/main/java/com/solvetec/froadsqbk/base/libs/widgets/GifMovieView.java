/*
 * Decodes a raw GIF resource into a Movie once, at construction, sizes the view to the movie's
 * frame and draws one frame per onDraw, centered. Playback time is the uptime elapsed since
 * mMovieStart, wrapped by the movie's duration. setPaused freezes or resumes that time, and while
 * playing each draw schedules the next animation frame.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 播放 gif 属性指定的动画；paused 为 true 时停在当前帧。
 */
public class GifMovieView extends View {
	private Movie mMovie;
	private long mMovieStart;
	private int mCurrentAnimationTime;
	private boolean mPaused;

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gifMoviewViewStyle);
	}

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle, R.style.Widget_GifMoviewView);
		int gifId = array.getResourceId(R.styleable.GifMoviewView_gif, 0);
		mPaused = array.getBoolean(R.styleable.GifMoviewView_paused, false);
		array.recycle();
		// A resource id of 0 means no gif attribute was set; mMovie stays null, so measuring falls
		// back to View and drawing does nothing.
		if (gifId != 0) {
			mMovie = Movie.decodeStream(getResources().openRawResource(gifId));
		}
	}

	public void setPaused(boolean paused) {
		mPaused = paused;
		if (!paused) {
			// 从暂停的那一帧继续播放
			mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
		}
		invalidate();
	}

	public boolean isPaused() {
		return mPaused;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie != null) {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		if (!mPaused) {
			long now = SystemClock.uptimeMillis();
			// Zero marks a movie not yet started, so the first playing draw starts the clock.
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			// A zero duration is treated as 1000 ms to keep the modulo defined; for example, 2500
			// ms elapsed with a 1000 ms movie shows the frame at 500 ms.
			int duration = mMovie.duration() == 0 ? 1000 : mMovie.duration();
			mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
		}
		mMovie.setTime(mCurrentAnimationTime);
		mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
		if (!mPaused) {
			postInvalidateOnAnimation();
		}
	}
}
