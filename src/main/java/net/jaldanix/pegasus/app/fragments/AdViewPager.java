/*
 * Builds one image page of an ad pager. The factory packs the ad's fields into the argument
 * bundle, and onCreate reads them back. onCreateView then shows the image and opens the link in a
 * browser when the image is tapped.
 */
package net.jaldanix.pegasus.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.utility.UIHelper;

public class AdViewPager extends Fragment {

	@InjectView(R.id.ivImage)
	ImageView ivImage;

	private String imageUrl;
	private String linkUrl;
	private String title;
	private long id;

	/**
	 * The values travel in the argument bundle rather than in fields, so they come back when the
	 * system recreates the fragment; the keys must match those read in onCreate.
	 */
	public static AdViewPager getInstance(String imageUrl, String linkUrl,
			long id, String title) {
		AdViewPager pager = new AdViewPager();

		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("linkUrl", linkUrl);
		bundle.putString("title", title);
		bundle.putLong("id", id);
		pager.setArguments(bundle);

		return pager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		imageUrl = bundle.getString("imageUrl");
		linkUrl = bundle.getString("linkUrl");
		title = bundle.getString("title");
		id = bundle.getLong("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pagerView = inflater.inflate(R.layout.image_view_pager, container,
				false);
		ButterKnife.inject(this, pagerView);

		ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showBrowser(getActivity(), linkUrl);
			}
		});

		// A null or blank address loads nothing, and the image view keeps whatever the layout
		// gives it.
		if (imageUrl != null && !imageUrl.trim().isEmpty()) {
			// relative paths are served from the image server
			if (imageUrl.startsWith("http://") == false && imageUrl.startsWith("https://") == false) {
				// For a relative path the server base loses one trailing slash before the path is
				// appended, so a base ending in "img/" and the path "/a.jpg" give "img/a.jpg".
				ImageLoader.getInstance().displayImage(
						HttpUrl.getImageUrl("").replaceFirst("/$", "") + imageUrl, ivImage);
			} else {
				ImageLoader.getInstance().displayImage(imageUrl, ivImage);
			}
		}
		return pagerView;
	}
}
