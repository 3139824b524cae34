/*
 * Loads every image in the assets folder "face" into name and bitmap pairs and splits them into
 * pages of four. Each page is an inflated layout with a GridView and left and right arrows, and
 * all pages go into one ViewPager. Tapping a cell passes that image's file name to the
 * IMsgFaceItemOnClick given to the constructor. loadFace decodes all assets again and installs a
 * new adapter each time it runs. showFace and hideFace only toggle the pager's visibility.
 */
package net.jaldanix.pegasus.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.R;

public class ViewPagerManager {

    /**
     * The page count in loadFace and the slice bounds in loadGridView both come from this size.
     */
    private final int pageIconCount = 4;
    private Activity mActivity;
    private ViewPager mViewPagerFace;
    private IMsgFaceItemOnClick mFaceItemOnClick;

    public ViewPagerManager(Activity activity, IMsgFaceItemOnClick faceItemOnClick) {
        this.mActivity = activity;
        this.mFaceItemOnClick = faceItemOnClick;
    }

    /**
     * The pager that shows the face pages; set it before showFace, hideFace or loadFace.
     */
    public void setViewPager(ViewPager viewPager) {
        this.mViewPagerFace = viewPager;
    }

    public void showFace() {
        this.mViewPagerFace.setVisibility(View.VISIBLE);
    }

    public void hideFace() {
        this.mViewPagerFace.setVisibility(View.GONE);
    }

    public void loadFace() {
        LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());

        List<FaceInfo> lstFaceInfo = getImageFromAssetsFile(mActivity.getApplicationContext());
        // This is ceiling division: 10 images give 10/4 = 2, plus 1 for the remainder of 2, so 3
        // pages. 8 images give exactly 2, and no images give no pages.
        int inidcator_count = lstFaceInfo.size() / pageIconCount;
        if (lstFaceInfo.size() % pageIconCount > 0) {
            inidcator_count++;
        }

        List<View> views = new ArrayList<View>();
        for (int i = 0; i < inidcator_count; i++) {
            View view = inflater.inflate(R.layout.activity_bar, null);
            GridView gridView = (GridView) view.findViewById(R.id.gridview_bar);
            ImageView imgLeft = (ImageView) view.findViewById(R.id.img_left);
            ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
            imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrows move from the pager's current item, not from this page's index i.
                    int item = mViewPagerFace.getCurrentItem();
                    mViewPagerFace.setCurrentItem(item - 1);
                }
            });
            imgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int item = mViewPagerFace.getCurrentItem();
                    mViewPagerFace.setCurrentItem(item + 1);
                }
            });
            // With a single page both arrows hide, because i is both 0 and count-1.
            if (i == 0) {
                imgLeft.setVisibility(View.GONE);
            }
            if (i == inidcator_count - 1) {
                imgRight.setVisibility(View.GONE);
            }
            loadGridView(lstFaceInfo, gridView, i);
            views.add(view);
        }

        FacePager facePager = new FacePager(views);
        // Every page view is built up front and kept by the adapter, so all decoded bitmaps stay
        // referenced while it is installed.
        mViewPagerFace.setAdapter(facePager);
    }


    private void loadGridView(List<FaceInfo> lstFaceInfo, GridView gridView, int position) {
        // Page p gets the slice [p*4, min((p+1)*4, size)), so with 10 images page 2 gets indices 8
        // and 9. loadFace only passes positions below its page count, so start is below the size.
        if ((position * pageIconCount) <= lstFaceInfo.size()) {
            int start = position * pageIconCount;
            int end;
            if (lstFaceInfo.size() > ((position + 1) * pageIconCount)) {
                end = start + pageIconCount;
            } else {
                end = lstFaceInfo.size();
            }
            // Layout resource 0 is never inflated, because getView is overridden to build a new
            // ImageView for each cell.
            gridView.setAdapter(new ArrayAdapter<FaceInfo>(mActivity, 0, lstFaceInfo.subList(start, end)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView img = new ImageView(mActivity);
                    img.setImageBitmap(getItem(position).bitmap);
                    return img;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter here holds only this page's sublist, so position is page-local.
                    // The callback gets the file name as listed inside "face", without the folder
                    // prefix.
                    mFaceItemOnClick.onFaceItemClick(((FaceInfo) parent.getItemAtPosition(position)).name);
                }
            });
        }
    }


    /**
     * 得到表情库
     *
     * @param context
     * @return
     */
    private List<FaceInfo> getImageFromAssetsFile(Context context) {
        String path = "face";
        List<FaceInfo> faceList = new ArrayList<FaceInfo>();
        String[] list_image = null;
        try {
            list_image = context.getAssets().list(path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < list_image.length; i++) {
            InputStream open = null;
            try {
                String temp = "face/" + list_image[i];
                // Each asset is opened under the "face/" prefix and closed in finally whether
                // decoding works or not. A file that fails to open is skipped. A file
                // BitmapFactory cannot decode is still added, with a null bitmap.
                open = context.getAssets().open(temp);
                Bitmap bitmap = BitmapFactory.decodeStream(open);
                FaceInfo obj = new FaceInfo();
                obj.name = list_image[i];
                obj.bitmap = bitmap;
                faceList.add(obj);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (open != null) {
                        open.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return faceList;
    }

    public interface IMsgFaceItemOnClick {
        void onFaceItemClick(String facesSrc);
    }

    /**
     * 表情对象，用于GridView中
     */
    public class FaceInfo {
        /**
         * FaceInfo is an inner class, so each instance keeps a reference to its ViewPagerManager.
         */
        public String name;
        public Bitmap bitmap;
    }


    public class FacePager extends PagerAdapter {
        private List<View> mViews;

        public FacePager(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, so identity comparison is the match.
            return view == object;
        }

        /**
         * instantiateItem adds the cached view to the pager, and destroyItem removes it. The same
         * views stay in mViews and are re-added when the pager needs them again.
         */
        @Override
        public View instantiateItem(View view, int i) {
            ((ViewPager) view).addView(mViews.get(i), 0);
            return mViews.get(i);
        }

        @Override
        public void destroyItem(View view, int i, Object object) {
            ((ViewPager) view).removeView(mViews.get(i));
        }

        /**
         * The update and state hooks do nothing, and saveState returns null, so no adapter state
         * survives a state save.
         */
        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
}
