/*
 * Manages a picture grid in two modes. initPics builds an editable list from local image paths and
 * adds a trailing "add" cell. Tapping that cell opens ImageGet, and the chosen file is inserted
 * before the add cell and uploaded under the "Repair" type; each mediaid the server returns is
 * collected into mListPic, which getImgKeys exposes. A long press shows delete buttons, and a
 * delete removes the item together with its mediaid. initPicsOnlyShow instead shows server images
 * loaded by key, with no add cell and no click listeners of its own. The hosting activity must
 * forward onActivityResult so that ImageGet can deliver the picked image.
 */
package net.jaldanix.pegasus.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.PostBaseInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseFile;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;
import net.jaldanix.pegasus.company.utils.CommonDialog;
import net.jaldanix.pegasus.company.utils_file.ImageGet;

public class DossiorPics {
	private Context mContext;
	private Activity mActivity;
	private GridView mGridView;
	/** 图片信息 **/
	private List<ItemPics> mDatas;
	private CommonAdapter<ItemPics> mAdapter;
	private ImageGet mImageGet;
	/**
	 * Holds the mediaids of successful uploads, in upload order. It stays null until the first
	 * success, so getImgKeys can return null.
	 */
	private List<String> mListPic;
	
	public DossiorPics(Context context,Activity activity) {
		mContext = context;
		mActivity = activity;
	}
	
	public void initPics(GridView gridView, List<String> imgKeys) {
		mGridView = gridView;
		// Every item, the add cell included, gets showDelete set. convert ignores the flag for the
		// add cell, so only photos show a delete button. The grid height is then re-measured.
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				int size = mDatas.size();
				for(int i=0; i<size; i++) {
					mDatas.get(i).showDelete = true;
				}
				mAdapter.notifyDataSetChanged();
				CommonAdapter.setGridViewHeightBasedOnChildrenAddOneLine(mGridView);
				return true;
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Only the trailing add cell reacts to a tap. Taps on photo cells do nothing.
				if (mAdapter.getItem(position).isEnd) {
					if (mImageGet == null) {
						// ImageGet is created lazily and then kept, so onActivityResult forwards
						// to the same instance that started the picker.
						mImageGet = new ImageGet(mContext);
					}
					mImageGet.openPhoto(mActivity,new ImageGet.IImageCallback(){

						@Override
						public void onImagePath(String imgPath) {
							// An empty path or a file that does not exist is ignored, so nothing
							// is added or uploaded.
							if (!TextUtils.isEmpty(imgPath)) {
								File imgF = new File(imgPath);
								if (imgF.exists()) {
									openPhoto(imgPath);
								}
							}
						}
						
					});
				}
			}
			
		});
		
		mDatas = new ArrayList<DossiorPics.ItemPics>();
		if (imgKeys != null) {
			for (String info : imgKeys) {
				ItemPics pics = new ItemPics();
				pics.mImgName = info;
				pics.isEnd = false;
				mDatas.add(pics);
			}
		}
		// The add cell carries no image path. convert therefore always draws it with the
		// add-picture icon and no delete button.
		ItemPics pics = new ItemPics();
		pics.img = "";
		pics.isEnd = true;
		mDatas.add(pics);
		
		mAdapter = new CommonAdapter<DossiorPics.ItemPics>(mContext,mDatas,R.layout.item_gridview_pic) {
			@Override
			public void convert(ViewHolder helper, ItemPics item) {
				if (item.isEnd) {
					helper.setImageResource(R.id.img_pic, R.drawable.voice_add_pic);
					helper.setVisibility(R.id.img_delete, View.GONE);
				} else {
					helper.setImageResource(R.id.img_pic, R.drawable.icon_img_loading);
					if (!TextUtils.isEmpty(item.mImgName)) {
						helper.setImageBitmap(R.id.img_pic, BitmapFactory.decodeFile(item.mImgName));
					}
					if (!item.showDelete) {
						helper.setVisibility(R.id.img_delete, View.GONE);
					} else {
						helper.setVisibility(R.id.img_delete, View.VISIBLE);
					}
					
					// Each photo cell binds the one shared delete listener. The position that
					// listener receives is used directly as an index into mDatas.
					helper.setButtonOnClick(R.id.img_delete, mOnButtonClickListener);
				}
			}
		};
		mGridView.setAdapter(mAdapter);
		CommonAdapter.setGridViewHeightBasedOnChildren(mGridView);
	}
	
	private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {
		@Override
		public void OnItemClick(int position, View v) {
			// Delete mode is cleared for all items. Then the item is removed from mDatas, and its
			// media id, if its upload succeeded, from mListPic.
			int size = mDatas.size();
			for(int i=0; i<size; i++) {
				mDatas.get(i).showDelete = false;
			}
			
			if (mListPic != null) {
				mListPic.remove(mDatas.get(position).mediaid);
			}
			// The mediaid is read above before this removal, because after it the index no longer
			// points at the same item.
			mDatas.remove(position);
			mAdapter.notifyDataSetChanged();
			CommonAdapter.setGridViewHeightBasedOnChildrenAddOneLine(mGridView);
		}
	};
	
	public void initPicsOnlyShow(GridView gridView, List<String> imgKeys) {
		mGridView = gridView;
		mDatas = new ArrayList<DossiorPics.ItemPics>();
		if (imgKeys != null) {
			for (String info : imgKeys) {
				ItemPics pics = new ItemPics();
				pics.mImgName = info;
				pics.isEnd = false;
				mDatas.add(pics);
			}
		}

		mAdapter = new CommonAdapter<DossiorPics.ItemPics>(mContext,mDatas,R.layout.item_gridview_pic) {
			@Override
			public void convert(final ViewHolder helper, final ItemPics item) {
				// Keys become full URLs through HttpUrl.getAvatarUrl. The same URL string is
				// passed to setImageResource and later used with findViewWithTag to locate the
				// cell.
				final String imgUrl = HttpUrl.getAvatarUrl(item.mImgName);
				helper.setImageResource(R.id.img_pic, R.drawable.icon_img_loading,imgUrl);
				if (!TextUtils.isEmpty(imgUrl)) {
					// When the bitmap arrives it is set through the holder, and again on any grid
					// child found by the URL tag. A null grid or a missing match skips that second
					// step.
					new AsyncImageLoader().loadBitmapByServer(mContext, imgUrl, new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap imageBitmap) {
							helper.setImageBitmap(R.id.img_pic, imageBitmap);
							if (mGridView != null) {
								ImageView imgView = (ImageView) mGridView.findViewWithTag(imgUrl);
								if (imgView != null) {
									imgView.setImageBitmap(imageBitmap);
								}
							}
						}
					});
				}
			}
		};
		mGridView.setAdapter(mAdapter);
		CommonAdapter.setGridViewHeightBasedOnChildren(mGridView);
	}
	
	/**
	 * The picture is shown in the grid before the upload starts, so it stays visible even if the
	 * upload fails. Only mListPic reflects success.
	 */
	private void openPhoto(String fileName) {
		addPic(fileName,fileName);
		uploadRepairPic(fileName);
	}
	
	/**
	 * 返回activity 的返回结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mImageGet != null) {
			mImageGet.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void addPic(String content,String imgName) {
		ItemPics pics = new ItemPics();
		pics.img = content;
		pics.mImgName = imgName;
		int size = mDatas.size();
		// With the add cell present, size-1 is its index, so the photo lands just before it. For
		// example, two photos plus the add cell give size 3, and the new photo is inserted at
		// index 2.
		if (size >= 1) {
			mDatas.add(size-1,pics);
		} else {
			mDatas.add(0, pics);
		}
		mAdapter.notifyDataSetChanged();
		CommonAdapter.setGridViewHeightBasedOnChildrenAddOneLine(mGridView);
	}
	
	/**
	 * Returns the live list itself, or null if no upload has succeeded yet.
	 */
	public List<String> getImgKeys() {
		return mListPic;
	}
	
	private class ItemPics {
		public int id;
		public String img;
		public boolean isEnd;
		/**
		 * Holds a local file path for items from initPics and addPic, and a server image key in
		 * initPicsOnlyShow.
		 */
		public String mImgName;
		/** 上传成功后服务器返回的 mediaid **/
		public String mediaid;
		/**
		 * Set on every item by a long press and cleared on every item after any delete.
		 */
		public boolean showDelete;
	}
	
	/**
	 * 上传用户报修图片
	 * @param localImgPath  产品图片
	 */
	public void uploadRepairPic(final String localImgPath) {
		// Both callbacks close the dialog, so it ends on success, on a nonzero errcode, and on a
		// transport error.
		final CommonDialog dialog = new CommonDialog(mActivity);
		dialog.openProgressDialog("正在上传中...");
		File file = new File(localImgPath);
		HttpManager.upLoadImage(mContext, file, "Repair", new DataCallBack() {
			@Override
			public <T> void onDataCallback(T DataClass) {
				 dialog.closeProgressDialog();
				ResponseFile mod = (ResponseFile) DataClass;
				// errcode 0 means success. Only then is the returned mediaid appended to mListPic
				// and kept on the newest grid item of this file that has none yet.
				if (mod != null && mod.errcode == 0) {
					PostBaseInfo info = new PostBaseInfo();
					ApkSharedPreferences preferences = new ApkSharedPreferences(mContext);
					info.name = preferences.getNikeName();
					info.id = preferences.getUserID();
					info.mediaid = mod.mediaid;
					
					
					if (mListPic == null) {
						mListPic = new ArrayList<String>();
					}
					
					// For example, if the same path sits at indexes 1 and 3 and neither has an id,
					// index 3 gets this mediaid and the next success for that path goes to index
					// 1.
					for (int i = mDatas.size() - 1; i >= 0; i--) {
						ItemPics item = mDatas.get(i);
						if (!item.isEnd && item.mediaid == null && localImgPath.equals(item.mImgName)) {
							item.mediaid = mod.mediaid;
							break;
						}
					}
					mListPic.add(mod.mediaid);
					// The toasts are posted through runOnUiThread, so the callback does not need
					// to run on the UI thread.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "上传成功",Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext,"上传失败!",Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			
			@Override
			public void onError(String errorMsg) {
				dialog.closeProgressDialog();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,"上传失败!",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
