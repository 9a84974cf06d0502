/*
 * Adapter for album entries. With a null album list it falls back to the StandByActivity.image
 * array of resource ids; otherwise it shows one item per album. Each item is a new vertical
 * LinearLayout holding a 300×200 image, with the album description as text below album images.
 * convertView is never reused.
 */
package listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misanix.cloudcheckwork.activity.StandByActivity;
import com.misanix.cloudcheckwork.bean.ClassPhotoBean;

import java.util.List;

/**
 * 班级相册适配器，ListView与MyGalley共用；没有相册时显示四张默认图片
 */
public class MyGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<ClassPhotoBean.photoAlbums> albums;

	public MyGalleryAdapter(Context context, List<ClassPhotoBean.photoAlbums> albums) {
		this.context = context;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		// Only null triggers the fallback; an empty list gives zero items.
		return albums == null ? StandByActivity.image.length : albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums == null ? StandByActivity.image[position] : albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		// The 300 and 200 are raw pixels, not dp.
		item.addView(image, new LinearLayout.LayoutParams(300, 200));
		if (albums == null) {
			image.setImageResource(StandByActivity.image[position]);
		} else {
			ClassPhotoBean.photoAlbums album = albums.get(position);
			// Album images load asynchronously from photoPath through Glide, so the image may
			// appear after the item is shown.
			Glide.with(context).load(album.photoPath).into(image);
			TextView description = new TextView(context);
			description.setText(album.description);
			item.addView(description);
		}
		return item;
	}
}
