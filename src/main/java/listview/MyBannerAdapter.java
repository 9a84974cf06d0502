/*
 * Pager that appears endless. It reports Integer.MAX_VALUE pages when there are URLs and picks
 * each page's image by position modulo the URL count. Each page is a new ImageView that Glide
 * fills, and that same view is the key removed in destroyItem.
 */
package listview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 底部轮播图适配器，页码无限增长，按图片数取余
 */
public class MyBannerAdapter extends PagerAdapter {
	private Context context;
	private String[] urls;

	public MyBannerAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// Returning zero for a null or empty array means instantiateItem is never asked for a
		// page, which would otherwise divide by zero in the modulo.
		return urls == null || urls.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// For example, position 7 with 3 URLs shows urls[1].
		Glide.with(context).load(urls[position % urls.length]).into(image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
