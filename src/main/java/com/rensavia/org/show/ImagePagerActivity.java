/*
 * Full-screen image pager that shows either remote URLs from the intent or the shared local
 * selection list ImageMoreValue.selectPath. initDefaultData reads the extras and builds mAdapter,
 * which initView then attaches, so initDefaultData has to run first. In local mode a delete menu
 * removes the current image from the shared list and rebuilds the pages. In remote mode a save
 * button downloads the current URL on a worker thread, and the handler reports the result on the
 * main thread. pagerPosition follows the visible page so that the download takes the right URL.
 */
package com.rensavia.org.show;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.circle.util.CcFileUtil;
import com.rensavia.org.base.circle.util.CcStringUtil;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.circle.view.gridview.CcPhotoGridView;
import com.rensavia.org.base.circle.view.popup.PopBottomMenu;
import com.rensavia.org.imageutil.utils.ImageMoreValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	//查看的是否是本地图片
	public static final String EXTRA_IMAGE_SHOWHLOCALPIC = "showLocalPic";
	//是否可以下载
	public static final String EXTRA_IMAGE_ISDOWNLOAD = "isDownLoad";
	private TextView save;
	private boolean isDownLoad = true;
	private boolean showLocalPic = false;
	private TextView indicator;
	private String[] urls;
	private HackyViewPager mPager;
	private int pagerPosition;
	private List<String> listUrls;
	private Button photo_bt_exit;
	private Button photo_bt_del;
	ImagePagerAdapter mAdapter;
	Dialog dialogDownload;

	@SuppressLint("NewApi")
	public void setRootView() {
		setContentView(R.layout.activity_image_showpager);
		StatusBarCompat.compatByColorId(this, R.color.black);

	}

	public void initView() {
		mPager = (HackyViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		// Local mode shows the exit and delete bar. Remote mode shows the save bar, with the save
		// button hidden when downloading is turned off.
		if (showLocalPic) {
			setVisibleViews(View.VISIBLE, findViewById(R.id.localphoto_relativeLayout));
			photo_bt_exit = initView(R.id.photo_bt_exit, new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			photo_bt_del = initView(R.id.photo_bt_del, new OnClickListener() {
				@Override
				public void onClick(final View v) {
					new PopBottomMenu(ImagePagerActivity.this).
							setTitle("确定删除?", 0, 0).
							setFirstBtn("删除", 0, new OnClickListener() {
								@Override
								public void onClick(View view) {
									sendBroadcast(new Intent(CcPhotoGridView.ACTION_PHOTO_LOAD));
									int position = mPager.getCurrentItem();
									// Removing the path from the shared static list also shrinks
									// the selection seen elsewhere. For example, deleting page 2
									// of 3 leaves 2 paths, and the pager shows the next path at
									// that index.
									ImageMoreValue.selectPath.remove(position);
									// Closing after the last path is removed avoids showing an
									// empty pager.
									if (ImageMoreValue.selectPath.size() == 0) {
										finish();
									} else {
										// update copies the list again. Because getItemPosition
										// returns POSITION_NONE, every page is rebuilt, and the
										// indicator is recomputed from the new count.
										mAdapter.update(ImageMoreValue.selectPath);
										indicator.setText(getString(R.string.viewpager_indicator, mPager.getCurrentItem() + 1, mAdapter.getCount()));
									}
								}
							}).
							show(v);
				}
			});
		} else {
			setVisibleViews(View.VISIBLE, findViewById(R.id.photo_relativeLayout));
			save = (TextView) findViewById(R.id.save);
			if (!isDownLoad) {
				save.setVisibility(View.GONE);
			} else {
				save.setVisibility(View.VISIBLE);
				save.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						download();
					}
				});
			}
		}
		// The indicator starts at page 1. When pagerPosition is not 0, setCurrentItem at the end
		// fires onPageSelected, which corrects the indicator.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());

				// Remembering the selected page lets download pick urls[pagerPosition].
				pagerPosition = arg0;
				indicator.setText(text);
			}
		});
		mPager.setCurrentItem(pagerPosition);
	}

	public void getData() {

	}

	@Override
	public void initDefaultData(Intent intent) {
		pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
		showLocalPic = intent.getBooleanExtra(EXTRA_IMAGE_SHOWHLOCALPIC, false);
		// Downloading is allowed unless the extra is explicitly false.
		isDownLoad=getIntent().getBooleanExtra(EXTRA_IMAGE_ISDOWNLOAD, true);
		if (!showLocalPic) {
			urls = intent.getStringArrayExtra(EXTRA_IMAGE_URLS);
			// When the array is empty, listUrls stays null, and the adapter turns null into an
			// empty list with a count of 0.
			if (urls.length > 0) {
				listUrls = Arrays.asList(urls);
			}
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), listUrls);
		} else {
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), ImageMoreValue.selectPath);
		}
	}

	public void registerReceivers() {
	}

	public void doAction() {

	}

	@Override
	public void finish() {
		super.finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialogDownload.dismiss();
			if (CcStringUtil.checkNotEmpty(msg.obj.toString(),"下载失败!")) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(msg.obj.toString()));
				intent.setData(uri);
				sendBroadcast(intent);
				showToast("文件下载成功,文件路径:" + msg.obj.toString());
			}

		}
	};

	/**
	 * The loading dialog stays up until the worker thread posts the downloaded path, or whatever
	 * CcFileUtil.downloadFile returned, to handler. The URL is read through pagerPosition, so this
	 * only applies in remote mode, the only mode where the save button exists.
	 */
	public void download() {
		dialogDownload = commomUtil.showLoadDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				String picPath = CcFileUtil.downloadFile(urls[pagerPosition], CcFileUtil.imageDownloadDir);
				msg.obj = picPath;
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the visible page under STATE_POSITION.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	private static final String STATE_POSITION = "STATE_POSITION";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
			super(fm);
			// The adapter keeps its own copy, so changes to the source list do not affect the
			// pages until update is called.
			this.fileList = new ArrayList<String>();
			this.fileList.clear();
			if (fileList != null) {
				this.fileList.addAll(fileList);
			}
		}

		public void update(List<String> fileList) {
			this.fileList.clear();
			this.fileList.addAll(fileList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			// Each page is an ImageDetailFragment given the path and the local/remote flag.
			return ImageDetailFragment.newInstance(url, showLocalPic);

		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every fragment as gone makes notifyDataSetChanged recreate them all, so
			// pages after a deleted image do not keep showing stale images.
			return POSITION_NONE;
		}
	}

}
