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
}
