/*
 * Turns each page about its inner edge by 90 degrees per page of offset. For example, -0.5 rotates
 * -45° around the right edge.
 */
package myview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 立方体外翻页切换
 */
public class CubeOutTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		page.setPivotX(position < 0f ? page.getWidth() : 0f);
		page.setPivotY(page.getHeight() * 0.5f);
		page.setRotationY(90f * position);
	}
}
