/*
 * Drives the user center screen: at creation it shows the stored nickname and cached avatar, then
 * asks the server for profile details, and its click handler sends each button to another screen
 * or action. Most account actions are gated on a non-empty stored user ID, and `mPreferences` is
 * the shared state read and changed by `onCreate`, `onClick` and the avatar callbacks. Changing
 * the avatar is a chain of activity results: picking an image leads to a crop request, and the
 * cropped bitmap is saved, uploaded, then linked to the profile. A version check compares the
 * installed version code with the server's and starts a download when newer.
 */
package net.jaldanix.pegasus.app.activities.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.download.UpdateManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.jaldanix.pegasus.app.MainActivity;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.about.AboutUSActivity;
import net.jaldanix.pegasus.app.activities.about.HelpActivity;
import net.jaldanix.pegasus.app.activities.about.OpinionFeekbackActivity;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.booking.BookServiceHistoryActivity;
import net.jaldanix.pegasus.app.activities.order.OrderSearchActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsActivity;
import net.jaldanix.pegasus.company.httpbean.Information;
import net.jaldanix.pegasus.company.httpbean.PostBaseInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseFile;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpbean.VersionInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;
import net.jaldanix.pegasus.company.utils.CommonDialog;
import net.jaldanix.pegasus.company.utils.ImageManipulation;
import net.jaldanix.pegasus.company.utils.VersionManager;
import net.jaldanix.pegasus.utility.ImageSaveRead;
import net.jaldanix.pegasus.utility.UIHelper;

public class UserCenterIndexActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTxtLogin;

	private Button mBtnVersion;

	private ApkSharedPreferences mPreferences;
	/**
	 * Request codes for the avatar chain. The gallery pick started from the avatar click returns
	 * under code 1, and code 2 follows the same path. Both lead to the crop request, whose result
	 * returns under code 3.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	private ImageView mImgAvatar;
	private RadioButton rbtnUsercenter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// `resultCode` is not checked, so only null `data` stops the chain. Any other code, such
		// as 100 from the login screen, matches no case and is ignored.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:

			if (data != null)
				startPhotoZoom(data.getData());

			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				startPhotoZoom(data.getData());

			break;

		case PHOTO_REQUEST_CUT:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The crop intent sets `return-data`, so the cropped bitmap arrives in the
					// extras under "data" rather than as a file URI.
					Bitmap photo = bundle.getParcelable("data");
					if (photo != null) {
						mImgAvatar.setImageBitmap(photo);

						// The file name is the current time in milliseconds; a clock value of
						// 123456 gives "123456.jpg", so successive avatars rarely collide.
						final String imgName = System.currentTimeMillis() + ".jpg";
						final String mLocalImgPath = ImageSaveRead.saveImage(mContext, imgName, photo);
						System.out.println("mLocalImgPath:" + mLocalImgPath);

						final File file = new File(mLocalImgPath);

						// Two steps in sequence: upload the file as "HeadImage" to get a
						// `mediaid`, then post that id with the stored nickname and user ID as a
						// profile update. The avatar shows the new bitmap at once, but the stored
						// head image changes only after both steps succeed.
						HttpManager.upLoadImage(mContext, file, "HeadImage",
								new DataCallBack() {

									@Override
									public void onError(String msg) {
										// The toast is posted through `runOnUiThread` because the
										// upload callback may arrive off the main thread.
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(mContext, "上传失败!",
														Toast.LENGTH_SHORT).show();
											}
										});
									}

									@Override
									public <T> void onDataCallback(
											final T DataClass) {

										final ResponseFile mod = (ResponseFile) DataClass;
										// An `errcode` of 0 means success; a null response or any
										// other code shows the upload failure toast.
										if (mod != null && mod.errcode == 0) {

											runOnUiThread(new Runnable() {
												public void run() {
													PostBaseInfo info = new PostBaseInfo();
													ApkSharedPreferences preferences = new ApkSharedPreferences(
															mContext);
													info.name = preferences
															.getNikeName();
													info.id = preferences
															.getUserID();
													info.mediaid = mod.mediaid;
													HttpManager
															.postUpdateUserInfo(
																	mContext,
																	info,
																	new DataCallBack() {

																		@Override
																		public void onError(
																				String msg) {
																			Toast.makeText(mContext, "头像修改失败",
																					Toast.LENGTH_SHORT).show();
																		}

																		@Override
																		public <T> void onDataCallback(
																				T DataClass) {
																			ResponseInfo response = (ResponseInfo) DataClass;
																			if (response != null
																					&& response.errcode == 0) {
																				// Storing the `mediaid` lets the next `onCreate`
																				// build the avatar URL from it through
																				// `HttpUrl.getAvatarUrl`.
																				mPreferences.setHeadImage(mod.mediaid);
																				Toast.makeText(
																						mContext,
																						"头像修改成功",
																						Toast.LENGTH_SHORT)
																						.show();
																			} else {
																				Toast.makeText(mContext, "头像修改失败",
																						Toast.LENGTH_SHORT).show();
																			}
																		}
																	});
												}
											});
										} else {
											runOnUiThread(new Runnable() {
												public void run() {
											Toast.makeText(mContext, "上传失败!",
													Toast.LENGTH_SHORT).show();
												}
											});
										}
									}
								});

					}
				}
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		mTxtLogin = (TextView) findViewById(R.id.txt_login);
		mTxtLogin.setOnClickListener(this);

		// `mPreferences` is assigned here, before any click can reach `onClick`, which reads the
		// user ID from it.
		mPreferences = new ApkSharedPreferences(mContext);
		String userName = mPreferences.getNikeName();
		// The stored nickname is a placeholder; a successful `getInformation` callback replaces it
		// with name and company on two lines.
		if (!TextUtils.isEmpty(userName))
			mTxtLogin.setText(userName);
		
		setupTitle();
		hideRight();
		hideLeft();
		setTitle(getString(R.string.user_center));

		mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
		mImgAvatar.setOnClickListener(this);

		mBtnVersion = (Button) findViewById(R.id.btn_version);
		mBtnVersion.setText("当前版本V" + VersionManager.getVersionName(mContext));

		String avatar = new ApkSharedPreferences(mContext).getHeadImage();
		// With no stored head image the avatar is left as in the layout; otherwise the bitmap is
		// fetched and cropped to a circle, with 100 passed as the size argument.
		if (!TextUtils.isEmpty(avatar)) {
			String url = HttpUrl.getAvatarUrl(avatar);
			new AsyncImageLoader().loadBitmapByServer(mContext, url,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap imageBitmap) {
							if (imageBitmap != null) {
								mImgAvatar.setImageBitmap(ImageManipulation
										.createCircleImage(imageBitmap, 100));
							}
						}
					});
		}

		HttpManager.getInformation(mContext, mPreferences.getUserID(),
				new DataCallBack() {

					@Override
					public void onError(String msg) {
						Toast.makeText(mContext, "加载用户信息失败!",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public <T> void onDataCallback(T DataClass) {
						// A null result is treated like an error and shows the same failure toast.
						if (DataClass == null)
							Toast.makeText(mContext, "加载用户信息失败!",
									Toast.LENGTH_SHORT).show();
						else {
							Information info = (Information) DataClass;
							mTxtLogin.setText(info.name + "\n" + info.corp);
						}
					}
				});
		// Checking tab4 marks this screen as the selected tab in the bottom bar.
		rbtnUsercenter = (RadioButton) this.findViewById(R.id.tab4);
		rbtnUsercenter.setChecked(true);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.img_avatar:
			// A non-empty user ID counts as logged in; only then can the avatar be changed,
			// otherwise the login screen opens.
			if (!TextUtils.isEmpty(mPreferences.getUserID())) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

				startActivityForResult(Intent.createChooser(intent, "从相册中取"), PHOTO_REQUEST_TAKEPHOTO);
				
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivityForResult(intent, 100);
			}

			break;
			
		case R.id.txt_login:
		// The login text and the edit button share one branch: edit profile when logged in, login
		// otherwise.
		case R.id.btn_edit:
			if (!TextUtils.isEmpty(mPreferences.getUserID())) {
				Intent intent = new Intent(mContext, EditProfileActivity.class);
				startActivity(intent);

			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.btnScan:
			UIHelper.ShowScan(this);
			break;

		case R.id.btn_myfavorite:
			Intent intent_myfavorite = new Intent(mContext, MyFavoriteActivity.class);
			startActivity(intent_myfavorite);
			break;
		case R.id.btn_mybook:
			Intent intent_mybook = new Intent(mContext, BookServiceHistoryActivity.class);
			intent_mybook.putExtra("showbook", false);
			startActivityForResult(intent_mybook, 100);
			break;
		case R.id.btn_findpwd:
			// Clears images stored through `ImageSaveRead` and both the memory and disk caches of
			// Universal Image Loader.
			ImageSaveRead.clear(mContext);
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_quit:
			if (TextUtils.isEmpty(mPreferences.getUserID())) {
				Toast.makeText(mContext, "已经注销", Toast.LENGTH_SHORT).show();
			} else {
				
				// Logging out resets the label and empties user ID, user name and password; the
				// empty ID then gates the avatar, edit and feedback actions.
				mTxtLogin.setText("登陆/注册");
				mPreferences.setUserID("");
				mPreferences.setUserName("");
				mPreferences.setPassword("");

				Toast.makeText(mContext, "注销成功", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_opinionfeedback:
			// Feedback needs a logged-in user; without a user ID the login screen opens instead.
			if (TextUtils.isEmpty(mPreferences.getUserID())) {
				Intent intent1 = new Intent(mContext, LoginActivity.class);
				startActivity(intent1);

			} else {
				Intent intent = new Intent(mContext, OpinionFeekbackActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_checkupdate:
			update();
			break;
		case R.id.btn_help:
			Intent intent_help = new Intent(mContext, HelpActivity.class);
			startActivityForResult(intent_help, 100);
			break;
		case R.id.btn_aboutus:
			Intent intent = new Intent(mContext, AboutUSActivity.class);
			startActivity(intent);
			break;
		// 底部tab
		case R.id.tab1:
			Intent main = new Intent(mContext, MainActivity.class);
			startActivity(main);
			break;
		case R.id.tab2:
			Intent order = new Intent(mContext, OrderSearchActivity.class);
			startActivity(order);
			break;
		case R.id.tab3:
			Intent repair = new Intent(mContext, RepairsActivity.class);
			startActivity(repair);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a progress dialog before the request and closes it first on both the error and the
	 * data path, so it never stays up after a reply.
	 */
	private void update() {
		final CommonDialog dialog = new CommonDialog(UserCenterIndexActivity.this);

		dialog.openProgressDialog("正在获取版本信息");

		HttpManager.getUpdateVersion(mContext,new DataCallBack(){

			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "检测失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
			
				dialog.closeProgressDialog();
				if (DataClass!=null) {

					int currCode=VersionManager.getVersionCode(mContext);
					VersionInfo mod=(VersionInfo)DataClass;
					// A newer build is one with a higher version code: installed 5 and server 6
					// starts `UpdateManager` with `mod.url`, while 6 and 6 shows the up-to-date
					// toast.
					if(currCode<mod.code){

						UpdateManager.getInstance(UserCenterIndexActivity.this).update(
								mod.url);
					
						
					}else{
						Toast.makeText(mContext, "已经是最新版本!", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(mContext, "检测失败!",Toast.LENGTH_SHORT).show();
				}
				
				
				
			}});
	
	}
	
	
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square: aspect 300:300 reduces to 1:1, output is 300
		// by 300 pixels, and face detection is turned off.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 300);
		intent.putExtra("aspectY", 300);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);

		// The crop result comes back under `PHOTO_REQUEST_CUT`, where the bitmap in the extras is
		// saved and uploaded.
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
