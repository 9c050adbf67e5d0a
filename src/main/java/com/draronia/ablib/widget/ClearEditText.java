/*
 * An EditText that draws a clear icon at its right edge while it holds text, and empties the text
 * when that icon is tapped. The TextWatcher hides or shows the icon and adds or removes extra
 * right padding so text does not run under it. onDraw places the icon and sets its bounds, and
 * onTouchEvent hit-tests against those bounds, so touches depend on an earlier draw. When
 * mShowLoading is true, a ring spinning by repeated invalidation is drawn instead of the icon.
 */
package com.draronia.ablib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.draronia.ablib.R;

/**
 * @Description: 带删除按键的输入框控件
 */
public class ClearEditText extends EditText {

	/** 删除图标显示区域 */
	private Rect mClearRect;
	/** 绘制区域 */
	private Rect mRectDrawable;
	/** 删除图标 */
	private Drawable mClearDrawable;
	/** 删除按键图标是否隐藏 */
	private boolean mHideClearButton;
	/** 是否是点击删除按键 */
	private boolean mClickingClear;
	/**
	 * Defaults to true from XML. The one-argument constructor leaves it false, so the icon is
	 * never drawn or clickable.
	 */
	private boolean mClearable; // 是否可删除文本

	/**
	 * Pixels added to the right padding while the text is non-empty. The flag below keeps it from
	 * being added or removed twice.
	 */
	private final int EXTRA_RIGHT_PADDING = 50;
	private boolean isSetedExtraRightPadding;
	
	// Button图片绘制部分绘制圆环
	private final int RING_WIDTH = 5; // 圆圈的宽度
	private Paint paint;
	private int startAngle = 0;

	private boolean mShowLoading = false; // 是否显示加载进度状态

	public ClearEditText(Context context) {
		super(context);
		init(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray attributes = context
				.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
		mClearable = attributes.getBoolean(
				R.styleable.ClearableEditText_is_clearable, true);
		attributes.recycle();
		init(context);
	}

	private void init(Context context) {
		// 画笔设置
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		mHideClearButton = true;
		mClearRect = new Rect();
		mRectDrawable = new Rect();
		mClearDrawable = getResources().getDrawable(R.drawable.ic_delete);
		// The watcher is the only place that changes mHideClearButton after init.
		addTextChangedListener(mTextWatcher);
	}

	public Drawable getClearDrawable() {
		return mClearDrawable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		if (mClearable == true && !mHideClearButton) {
			// 点击区域向四周扩大20，并扣除滚动偏移 getScrollX()
			Rect b = new Rect(mClearDrawable.getBounds());
			b.top -= 20;
			b.bottom += 20;
			b.left -= getScrollX() + 20;
			b.right += 20 - getScrollX();

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int x, y;
				x = (int) event.getX();
				y = (int) event.getY();
				// Consuming DOWN here keeps the EditText from starting its own handling for this
				// press.
				if (b.contains(x, y)) {
					int[] state = { android.R.attr.state_pressed };
					mClearDrawable.setState(state);
					mClickingClear = true;
					consumed = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				int x, y;
				x = (int) event.getX();
				y = (int) event.getY();
				// Clears only when the press both started and ended on the icon.
				if (mClickingClear == true && b.contains(x, y)) {
					this.setText("");
					consumed = true;
					requestFocus();
				}
				// The pressed state is reset on every UP, hit or not.
				mClearDrawable.setState(null);
				mClickingClear = false;
			}
		}
		if (!consumed) {
			consumed = super.onTouchEvent(event);
		} else {
			// Redraw so the pressed or cleared state shows.
			postInvalidate();
		}
		return consumed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mClearable == true) {
			if (!mHideClearButton) {
				// getDrawingRect follows horizontal scrolling, so the icon stays at the visible
				// right edge.
				getDrawingRect(mRectDrawable);
				// 10: Magic numeric
				mClearRect.left = mRectDrawable.right
						- mClearDrawable.getIntrinsicWidth() - 10;
				// Centres the icon vertically. Example: height 100 and icon 40 give top + 30.
				mClearRect.top = mRectDrawable.top
						+ (mRectDrawable.bottom - mRectDrawable.top - mClearDrawable
								.getIntrinsicHeight()) / 2;
				mClearRect.right = mClearRect.left
						+ mClearDrawable.getIntrinsicWidth();
				mClearRect.bottom = mClearRect.top
						+ mClearDrawable.getIntrinsicHeight();
				if (!mShowLoading) {
					mClearDrawable.setBounds(mClearRect);
					mClearDrawable.draw(canvas);
				} else {
					RectF rectf = new RectF(mClearRect.left, mClearRect.top,
							mClearRect.right, mClearRect.bottom);
					
					paint.setARGB(200, 200, 200, 200);
					paint.setStrokeWidth(RING_WIDTH);
					// Two 180-degree arcs, one strong and one faint, together make a full ring.
					canvas.drawArc(rectf, 180 + startAngle, 180, false, paint); // 画圆弧
					paint.setARGB(30, 215, 215, 215);
					canvas.drawArc(rectf, 0 + startAngle, 180, false, paint); // 和上面一个组成圆形
					startAngle += 10; // 每次画圆弧时都向后移
					// The halves are 180 degrees apart, so a shift of 180 looks the same as 0. At
					// 10 per frame, one cycle is 18 frames.
					if (startAngle == 180) { // 记住这里设置为180，而非360
						startAngle = 0;
					}
					super.onDraw(canvas);
					// Keeps onDraw running every frame while loading is shown.
					invalidate(); // 重复调用onDraw
				}

			}
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			boolean isEmpty = TextUtils.isEmpty(s.toString());
			// Empty text hides the icon on the next draw.
			mHideClearButton = isEmpty;
			setRightExtraPadding(s);
		}
	};

	/**
	 * 设置右边padding
	 * @param s
	 */
	private void setRightExtraPadding(Editable s) {
		boolean isEmpty = TextUtils.isEmpty(s.toString());
		// The flag makes each add or remove happen once per change between empty and non-empty,
		// not on every keystroke.
		if(isEmpty){
			if(isSetedExtraRightPadding){
				isSetedExtraRightPadding = false;
				int paddingLeft = getPaddingLeft();
				int paddingTop = getPaddingTop();
				int paddingRight = getPaddingRight() - EXTRA_RIGHT_PADDING;
				int paddingBottom = getPaddingBottom();
				setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
		} 
		else 
		{
			if(!isSetedExtraRightPadding){
				isSetedExtraRightPadding = true;
				int paddingLeft = getPaddingLeft();
				int paddingTop = getPaddingTop();
				int paddingRight = getPaddingRight() + EXTRA_RIGHT_PADDING;
				int paddingBottom = getPaddingBottom();
				setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
		}
	}
	
}
