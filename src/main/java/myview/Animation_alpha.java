/*
 * Fades pages by their distance from the centre. Alpha is 1 at position 0, 0.5 at ±0.5, and 0 at
 * or beyond ±1.
 */
package myview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 按位置渐隐渐显的页面切换
 */
public class Animation_alpha implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1f || position >= 1f) {
			page.setAlpha(0f);
		} else {
			page.setAlpha(1f - Math.abs(position));
		}
	}
}
