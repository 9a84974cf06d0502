/*
 * Gallery whose setSelection wraps positions past the end back to the start using the remainder by
 * the item count. For example, 10 with 4 items selects 2. With no items, the position passes
 * through unchanged.
 */
package myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 班级相册画廊
 */
public class MyGalley extends Gallery {

	public MyGalley(Context context) {
		super(context);
	}

	public MyGalley(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 定时滚动会越过最后一张，越过后从头开始
	 */
	@Override
	public void setSelection(int position) {
		int count = getCount();
		super.setSelection(count == 0 ? position : position % count);
	}
}
