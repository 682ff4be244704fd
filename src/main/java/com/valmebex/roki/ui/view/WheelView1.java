/*
 * A vertical picker wheel that lays the items from setData out in rows of unitHeight, lets the
 * user drag them, and snaps one item into the centre band drawn between two lines. Touch events
 * set a transient offset on every ItemObject; on release actionUp commits that offset and slowMove
 * animates the snap, while a short fast swipe first runs goonMove to carry the drag further. The
 * background animation threads and touch handling share itemList as a lock and moveToken as a
 * cancel counter, and every new touch or setData bumps the counter so older threads stop. Redraws
 * and endSelect callbacks are routed through the handler to the UI looper.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.valmebex.roki.R;

import java.util.List;

public class WheelView1 extends View{
	
	/**
	 * Fling length in rows: goonMove keeps adding offset until it reaches unitHeight*MOVE_NUMBER.
	 */
	private static final int MOVE_NUMBER = 5;
	private static final int REFRESH_VIEW = 1;

	/**
	 * A release counts as a fling only if it comes less than goonTime ms after the down event and
	 * the finger moved more than goonDistence px.
	 */
	private final long goonTime = 200;
	private final int goonDistence = 100;
	private int lineColor =Color.BLACK ;
	private float lineWidth = 2f;
	private float normalFont = 14f;
	private float selectedFont = 22f;
	private int unitHeight = 50;
	private int itemNumber = 7;
	private int normalColor =Color.BLACK ;
	private int selectedColor =Color.RED ;
	private float maskHight = 48;
	//是否可以滚动
	private boolean isEnable = true;
	//不能整屏为空
	private boolean noEmpty = true;
	
	/**
	 * True while initData rebuilds itemList, so drawList skips that frame instead of reading a
	 * half-filled list.
	 */
	private boolean isClearing = false;

	private float controlHeight,controlWidth;

	private boolean isScrolling = false;
	/**
	 * Also serves as the monitor that touch handling, initData and the animation threads lock
	 * around item updates.
	 */
	private final List<ItemObject> itemList = Lists.newArrayList();
	private List<?> dataList =Lists.newArrayList();
	private OnSelectListener onSelectListener;

	private Paint linePaint;
	
	private long downTime = 0;
	private int downY;
	/**
	 * Each animation thread copies this at start and exits once it differs, so a new touch or
	 * setData cancels animations already running.
	 */
	private volatile int moveToken = 0;

	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that constructs the
	 * view; background threads send REFRESH_VIEW here to invalidate on that thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == REFRESH_VIEW)
				invalidate();
		}
	};

	public WheelView1(Context context) {
		super(context);
		// Without attributes the defaults give a height of 50*7 = 350 px.
		controlHeight = unitHeight * itemNumber;
		initData();
	}

	public WheelView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		initData();
	}

	public WheelView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		initData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnable) {
			return true;
		}
		final int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels any running animation and folds each item's pending offset into
			// its base y, so later moves start from where the items are drawn now.
			synchronized (itemList) {
				moveToken++;
				for (ItemObject item : itemList) {
					// The argument is read before newY zeroes move, so y grows by the old offset.
					item.newY(item.move);
				}
			}
			isScrolling = true;
			downY = (int) event.getY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset is measured from downY, not from the previous move event, so move() sets
			// it outright rather than adding to it.
			actionMove(y - downY);
			onSelectListener();
			break;
		case MotionEvent.ACTION_UP:
			int temp = Math.abs(y-downY);
			// Example: a 150 px swipe in 120 ms flings, while a 150 px drag over 300 ms or an 80
			// px flick just snaps.
			if(System.currentTimeMillis()-downTime<goonTime&&temp>goonDistence){
				goonMove(y - downY);
			}else{
				actionUp(y - downY);
			}
			noEmpty();
			isScrolling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			actionUp(y - downY);
			noEmpty();
			isScrolling = false;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//画线
		drawLine(canvas);
		//画文字
		drawList(canvas);
		//画mask
		drawMask(canvas);
	}

	/**
	 * Any exception thrown while drawing the items is discarded, and the rest of that frame's
	 * items are not drawn.
	 */
	private synchronized void drawList(Canvas canvas) {
		if (isClearing) {
			return;
		}
		try {
			for (ItemObject item : itemList) {
				item.drawSelf(canvas);
			}
		} catch (Exception e) {}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is forced to unitHeight*itemNumber only once a width is measured. controlHeight
		// itself is set in init and setItemNumber, which keep the centre line in step.
		if ((controlWidth = getMeasuredWidth()) != 0) {
			setMeasuredDimension(getMeasuredWidth(), unitHeight * itemNumber);
			controlWidth = getMeasuredWidth();
		}
	}

	/**
	 * Fling: advances the transient offset from the drag in 10 px steps every 5 ms up to
	 * unitHeight*MOVE_NUMBER. With unitHeight 32 that is 160 px, and the loop ends at value 160.
	 */
	private synchronized void goonMove(final int y){
		// Captured under this object's lock so the thread can tell when a later touch or setData
		// has replaced it.
		final int token = moveToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int value= 0;
				while (value<unitHeight*MOVE_NUMBER) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (itemList) {
						if (token != moveToken) {
							return;
						}
						if (y>0) {
							actionThreadMove(y+value);
						}else{
							actionThreadMove(y-value);
						}
					}
					value+=10;
				}
				synchronized (itemList) {
					if (token != moveToken) {
						return;
					}
					// After the loop value is 160 with unitHeight 32, so y±150 matches the offset
					// set by the last actionThreadMove and actionUp commits that exact position.
					if (y>0) {
						actionUp(y+value-10);
					}else{
						actionUp(y-value+10);
					}
					noEmpty();
				}
			}
		}).start();
	}

	/**
	 * When no item overlaps the centre band, jumps the list so its first or last item sits at the
	 * band, then reports that item.
	 */
	private void noEmpty(){
		if (!noEmpty || itemList.isEmpty()) {
			return;
		}
		boolean isNull = true;
		for (ItemObject item:itemList) {
			if (item.isSelected()) {
				isNull = false;
				break;
			}
		}
		if (isNull){
			// A negative value means item 0 lies below the band top, so the list was dragged down
			// past its start; otherwise it was dragged up past its end and the last item is
			// brought in.
			int end = (int) itemList.get(0).moveToSelected();
			if (end<0) {
				defaultMove(end);
			}else{
				defaultMove(
						(int)itemList.get(itemList.size()-1).moveToSelected());
			}
			for (ItemObject item:itemList) {
				if (item.isSelected()) {
					onEndSelect(item);
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds one ItemObject per data entry at base y = i*unitHeight with no offset; the token
	 * bump stops animations running on the old items.
	 */
	private void initData() {
		synchronized (itemList) {
			moveToken++;
			isClearing = true;
			itemList.clear();
			for (int i = 0; i < dataList.size(); i++) {
				ItemObject item = new ItemObject();
				item.id = i;
				item.tag = dataList.get(i);
				item.itemText = dataList.get(i).toString();
				item.x = 0;
				// Example with unitHeight 50 and height 350: item 3 gets y 150, which is exactly
				// the band top 175-25, so it starts selected.
				item.y = i * unitHeight;
				itemList.add(item);
			}
			isClearing = false;
		}
	}

	private void actionMove(final int y) {
		for (ItemObject item : itemList) {
			item.move(y);
		}
		invalidate();
	}

	private void actionThreadMove(final int y) {
		for (ItemObject item : itemList) {
			item.move(y);
		}
		Message m= new Message();
		m.what = REFRESH_VIEW;
		handler.sendMessage(m);
	}

	/**
	 * At a row boundary two neighbouring items can both count as selected, so a downward drag
	 * snaps to the upper one and an upward drag to the lower one.
	 */
	private void actionUp(final int y) {
		int move =0;
		if (y>0) {
			for (int i = 0; i < itemList.size(); i++) {
				if (itemList.get(i).isSelected()) {
					move = (int) itemList.get(i).moveToSelected();
					onEndSelect(itemList.get(i));
					break;
				}
			}
		}else{
			for (int i = itemList.size()-1; i >=0; i--) {
				if (itemList.get(i).isSelected()) {
					move = (int) itemList.get(i).moveToSelected();
					onEndSelect(itemList.get(i));
					break;
				}
			}
		}
		// The offset to the snap target is measured before the drag offset is folded into y, and
		// the fold leaves the drawn position unchanged.
		for (ItemObject item : itemList) {
			item.newY(y);
		}
		slowMove(move);
		Message m= new Message();
		m.what = REFRESH_VIEW;
		handler.sendMessage(m);
	}

	/**
	 * Animates the snap by y pixels one step every 2 ms on a background thread, then reports the
	 * item left in the band.
	 */
	private synchronized void slowMove(final int y){
		final int token = moveToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int move = y>0?y:y*-1;
				int moveY = y>0?1:-1;
				// The loop does |y| one-pixel steps. After the loop move is 0, so the
				// remainder step adds nothing; a |y| of 0 moves nothing.
				while (move>0) {
					move--;
					synchronized (itemList) {
						if (token != moveToken) {
							return;
						}
						for (ItemObject item : itemList) {
							item.newY(1*moveY);
						}
					}
					Message m= new Message();
					m.what = REFRESH_VIEW;
					handler.sendMessage(m);
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				synchronized (itemList) {
					if (token != moveToken) {
						return;
					}
					for (ItemObject item : itemList) {
						item.newY(move*moveY);
					}
				}
				Message m= new Message();
				m.what = REFRESH_VIEW;
				handler.sendMessage(m);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (itemList) {
					if (token != moveToken) {
						return;
					}
					for (ItemObject item : itemList) {
						if (item.isSelected()) {
							onEndSelect(item);
							break;
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Shifts every item's base y at once, with no animation, and requests a redraw.
	 */
	private synchronized void defaultMove(final int y){
		if (itemList==null||itemList.size()==0) {
			return;
		}
		for (ItemObject item : itemList) {
			item.newY(y);
		}
		Message m= new Message();
		m.what = REFRESH_VIEW;
		handler.sendMessage(m);
	}

	/**
	 * Reports every item that overlaps the band, so the listener can hear two items during one
	 * move.
	 */
	private void onSelectListener(){
		if (onSelectListener==null) {
			return;
		}
		for (ItemObject item : itemList) {
			if (item.isSelected()) {
				onSelecting(item);
			}
		}
	}

	private void drawLine(Canvas canvas) {
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(lineColor);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(lineWidth);
		}
		// The lines sit 2 px inside the band edges; with height 350 and unitHeight 50 they are at
		// y 152 and 198, the same limits isSelected uses.
		canvas.drawLine(0, controlHeight/2.0f-unitHeight/2+2,
				controlWidth,  controlHeight/2.0f-unitHeight/2+2, linePaint);
		canvas.drawLine(0, controlHeight/2.0f+unitHeight/2-2,
				controlWidth,  controlHeight/2.0f+unitHeight/2-2, linePaint);
	}

	private  void drawMask(Canvas canvas) {
		// Covers a strip of maskHight at the top and at the bottom of the view with a gradient
		// paint.
		Shader shader = new LinearGradient(0, 0, 0, maskHight, 0xf2f2f2, 0xf2f2f2, Shader.TileMode.MIRROR);
		Paint paint = new Paint();
		paint.setShader(shader);
		canvas.drawRect(0, 0, controlWidth, maskHight, paint);

		Shader shader1 = new LinearGradient(0, controlHeight-maskHight, 0, controlHeight, 0xf2f2f2, 0xf2f2f2, Shader.TileMode.MIRROR);
		Paint paint1 = new Paint();
		paint1.setShader(shader1);
		canvas.drawRect(0, controlHeight-maskHight, controlWidth, controlHeight, paint1);
	}

	private void init(Context context, AttributeSet attrs) {
		if (isInEditMode()) {
			return;
		}
		// In edit mode the attributes are not read, so the field defaults stay and controlHeight
		// keeps its initial 0.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
		unitHeight = (int) typeArray.getDimension(R.styleable.WheelView_unitHeight, 32);
		normalFont = typeArray.getDimension(R.styleable.WheelView_normalFont, 14);
		selectedFont = typeArray.getDimension(R.styleable.WheelView_selectedFont, 22);
		// Whatever the selectedFont attribute holds, the selected size ends up 8 px above
		// normalFont.
		selectedFont = normalFont + 8;
		itemNumber = typeArray.getInt(R.styleable.WheelView_itemNumber, 7);
		normalColor = typeArray.getColor(R.styleable.WheelView_normalColor, Color.BLACK);
		selectedColor = typeArray.getColor(R.styleable.WheelView_selectedColor, Color.RED);
		lineColor = typeArray.getColor(R.styleable.WheelView_lineColor, Color.BLACK);
		lineWidth = typeArray.getDimension(R.styleable.WheelView_lineWidth, 2);
		maskHight = typeArray.getDimension(R.styleable.WheelView_maskHeight, 48);
		noEmpty = typeArray.getBoolean(R.styleable.WheelView_noEmpty, true);
		isEnable = typeArray.getBoolean(R.styleable.WheelView_isEnable, true);
		typeArray.recycle();
		controlHeight = unitHeight * itemNumber;
	}

	public void setData(List<?> dataList){
		this.dataList = dataList;
		initData();
	}
	public void resetData(List<String> dataList) {
		setData(dataList);
		invalidate();
	}

	/**
	 * Returns the first item in list order that overlaps the band, or -1 when none does.
	 */
	public int getSelected() {
		for (ItemObject item:itemList) {
			if (item.isSelected()) {
				return item.id;
			}
		}
		return -1;
	}

	/**
	 * Falls back to the boxed Integer -1 when no item is selected.
	 */
	public Object getSelectedTag() {
		for (ItemObject item:itemList) {
			if (item.isSelected()) {
				return item.tag;
			}
		}
		return -1;
	}
	public String getSelectedText() {
		for (ItemObject item:itemList) {
			if (item.isSelected()) {
				return item.itemText;
			}
		}
		return "";
	}

	public boolean isScrolling() {
		return isScrolling;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * Positions outside the current list are ignored; otherwise that item is jumped straight to
	 * the band top and reported as the final selection.
	 */
	public void setDefault(final int position){
		if (position<0||position>itemList.size()-1) {
			return;
		}
		defaultMove((int)itemList.get(position).moveToSelected());
		onEndSelect(itemList.get(position));
	}
	
	public int getListSize() {
		if (itemList==null) {
			return 0;
		}
		return itemList.size();
	}

	public String getItemText(int index) {
		if (itemList==null) {
			return "";
		}
		return itemList.get(index).itemText;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
		controlHeight = unitHeight * itemNumber;
	}

	private class ItemObject{
		public int id = 0;
		public String itemText = "";
		public Object tag;
		public int x = 0;
		public int y = 0;
		public int move = 0;

		private Paint textPaint;
		private Rect textRect;

		public ItemObject() {}

		public void drawSelf(Canvas canvas) {
			if (textPaint == null) {
				textPaint = new Paint();
				textPaint.setAntiAlias(true);
			}
			if (textRect == null) {
				textRect = new Rect();
			}
			if (isSelected()) {
				textPaint.setColor(selectedColor);
				//判断移动方向，以及在控件中的位置确定字体大小
				float temp = moveToSelected();
				temp = temp > 0 ? temp : temp * -1;
				// The size shrinks with distance from the band top; with fonts 14 and 22 and
				// unitHeight 50, an offset of 25 gives 14 + 8*0.5 = 18.
				float fontTemp = normalFont + (selectedFont-normalFont) * (1-temp / unitHeight);
				textPaint.setTextSize(fontTemp);
			} else {
				textPaint.setColor(normalColor);
				textPaint.setTextSize(normalFont);
			}
			textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
			if (!isInView()) {
				return;
			}
			// The text is centred with bounds measured on itemText alone, before the °C suffix is
			// appended.
			canvas.drawText(itemText+"°C", x+controlWidth/2.0f-textRect.width()/2,
					y+move+unitHeight/2+textRect.height()/2, textPaint);
		}

		/**
		 * An item is skipped when its top is below the view or its text baseline is above it.
		 */
		public boolean isInView(){
			if (y+move>controlHeight) {
				return false;
			}
			if (y+move+unitHeight/2+textRect.height()/2 < 0) {
				return false;
			}
			return true;
		}

		public void move(int y){
			move = y;
		}

		/**
		 * Folds an offset into the base y and clears the transient offset.
		 */
		public void newY(int y){
			move = 0;
			this.y += y;
		}

		/**
		 * An item counts as selected if its top or its bottom edge lies inside the band, or if it
		 * spans the whole band.
		 */
		public boolean isSelected(){
			if ((y+move)>=controlHeight/2.0f-unitHeight/2+2 && (y+move)<=controlHeight/2.0f+unitHeight/2-2) {
				return true;
			}else if(
					(y+move+unitHeight)>=controlHeight/2.0f-unitHeight/2+2 
					&& (y+move+unitHeight)<=controlHeight/2.0f+unitHeight/2-2){
				return true;
			}else if(
					(y+move)<=controlHeight/2.0f-unitHeight/2+2
					&& (y+move+unitHeight)>=controlHeight/2.0f+unitHeight/2-2){
				return true;
			}
			return false;
		}

		/**
		 * Distance from the item's drawn top to the band top; with height 350 and unitHeight 50,
		 * item 0 at y 0 needs +150 and item 3 at y 150 needs 0.
		 */
		public float moveToSelected(){
			return controlHeight/2.0f-unitHeight/2-(y+move);
		}
	}

	public interface OnSelectListener{

		void endSelect(int id, Object tag);

		void selecting(int id, Object tag);

	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * Calls from animation threads are re-posted to the handler's looper, so endSelect always runs
	 * on that thread.
	 */
	void onEndSelect(final ItemObject item){
		if (Looper.myLooper() != handler.getLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onEndSelect(item);
				}
			});
			return;
		}
		if (onSelectListener!=null) {
			onSelectListener.endSelect(item.id, item.tag);
		}
	}
	
	void onSelecting(ItemObject item){
		if (onSelectListener!=null) {
			onSelectListener.selecting(item.id, item.tag);
		}
	}

}
