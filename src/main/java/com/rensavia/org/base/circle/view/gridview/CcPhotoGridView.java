/*
 * Shows the chosen photos as a grid with a trailing "+" cell while fewer than max are chosen;
 * tapping a photo opens the pager and tapping "+" starts the system image picker. The chosen list
 * is the static ImageMoreValue.selectPath, shared by this view, the headless PickerFragment and
 * other screens. PickerFragment appends picked URIs to that list and broadcasts ACTION_PHOTO_LOAD,
 * and the receiver registered while the view is attached redraws the grid. uploadImage reads every
 * entry into bytes, Base64-encodes them, posts them in one request and wraps the returned URLs in
 * an UploadResultModel.
 */
package com.rensavia.org.base.circle.view.gridview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.model.UploadResultModel;
import com.rensavia.org.imageutil.utils.ImageMoreValue;
import com.rensavia.org.show.ImagePagerActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import qqkj.qqkj_library.imageload.ImageUtil;

public class CcPhotoGridView extends BaseGridView {

    /**
     * Outcome of uploadImage: onFail gets -1 when a photo cannot be read or the request errors,
     * and 10015 when the server returns no data.
     */
    public interface OnUploadCallBack {
        void onSuccess(UploadResultModel uploadResultModel);

        void onFail(int code, String error);
    }

    /**
     * Used both as the broadcast action and as the receiver's filter; the sender sets the package
     * so delivery stays inside this app.
     */
    public static final String ACTION_PHOTO_LOAD = "photoLoad";
    static final String UPLOAD_URL = "https://api.service-host.example:8080/service/api/feedback/uploadImage";
    /**
     * Lets pickImage find and reuse one headless fragment per activity instead of adding a new one
     * on each tap.
     */
    private static final String PICKER_TAG = "CcPhotoGridView.picker";

    /**
     * Upper bound for addPhoto and for the photos the adapter shows; 9 until initData changes it.
     */
    private int max = 9;
    private final PhotoAdapter adapter = new PhotoAdapter();
    /**
     * Redraws the grid after PickerFragment adds photos; registered in onAttachedToWindow and
     * removed in onDetachedFromWindow.
     */
    private final BroadcastReceiver photoLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    public CcPhotoGridView(Context context) {
        this(context, null);
    }

    public CcPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns apply only when the layout does not set android:numColumns itself.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns") == null) {
            setNumColumns(4);
        }
        // 6dp converted to pixels, e.g. density 3 gives 18px between cells.
        int space = Math.round(6 * getResources().getDisplayMetrics().density);
        setHorizontalSpacing(space);
        setVerticalSpacing(space);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter lists the photos first, so any position below the photo count is a
                // photo and the cell after them is "+".
                if (position < photos().size()) {
                    getContext().startActivity(new Intent(getContext(), ImagePagerActivity.class)
                            .putExtra(ImagePagerActivity.EXTRA_IMAGE_SHOWHLOCALPIC, true)
                            .putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position));
                } else {
                    pickImage();
                }
            }
        });
    }

    /**
     * Returns the shared static list itself, so every add here changes what other users of
     * ImageMoreValue see.
     */
    private static List<String> photos() {
        return ImageMoreValue.selectPath;
    }

    /**
     * Clears the shared selection unless keepSelected, resets ImageMoreValue's choice limit to
     * max, then redraws.
     */
    public void initData(int max, boolean keepSelected) {
        this.max = max;
        if (!keepSelected) {
            ImageMoreValue.refresh();
        }
        ImageMoreValue.initChoose(max);
        adapter.notifyDataSetChanged();
    }

    /**
     * Refuses null and a full grid; with max 9 and 9 photos it returns false and adds nothing.
     */
    public boolean addPhoto(String uriOrPath) {
        if (uriOrPath == null || photos().size() >= max) {
            return false;
        }
        photos().add(uriOrPath);
        adapter.notifyDataSetChanged();
        return true;
    }

    public void refresh() {
        ImageMoreValue.refresh();
        ImageMoreValue.initChoose(max);
        adapter.notifyDataSetChanged();
    }

    /**
     * For a FragmentActivity the picker is started from the headless fragment so its
     * onActivityResult parses the result; a plain Activity gets the result in its own
     * onActivityResult; with no Activity in the context chain nothing starts.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Activity activity = findActivity(getContext());
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment picker = fm.findFragmentByTag(PICKER_TAG);
            if (picker == null) {
                picker = new PickerFragment();
                // Committed immediately so the fragment is attached before startActivityForResult
                // is called on it; the state-loss variant avoids throwing after the activity has
                // saved its state.
                fm.beginTransaction().add(picker, PICKER_TAG).commitNowAllowingStateLoss();
            }
            picker.startActivityForResult(intent, PickerFragment.REQUEST_PICK);
        } else if (activity != null) {
            activity.startActivityForResult(intent, PickerFragment.REQUEST_PICK);
        }
    }

    /**
     * Walks the ContextWrapper chain until it meets an Activity; returns null when the chain ends
     * first, as with an application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class PickerFragment extends Fragment {
        static final int REQUEST_PICK = 0x3A1;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Ignores other request codes, a cancelled pick, empty data and a fragment already
            // detached from its activity.
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || getActivity() == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            // A multi-select pick returns ClipData with one item per image; a single pick returns
            // only getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // The cap is ImageMoreValue.MAX because this static fragment holds no view; the
                // adapter still shows at most the view's max.
                if (uri != null && photos().size() < ImageMoreValue.MAX) {
                    photos().add(uri.toString());
                }
            }
            // Any attached grid in this app refreshes on this broadcast.
            getActivity().sendBroadcast(new Intent(ACTION_PHOTO_LOAD).setPackage(getActivity().getPackageName()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(ACTION_PHOTO_LOAD);
        // From API 33 this registration call accepts an export flag; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(photoLoadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(photoLoadReceiver, filter);
        }
        // The shared list may have changed while the view was detached, so it redraws on attach.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow; each attach registers once and each
        // detach removes it.
        getContext().unregisterReceiver(photoLoadReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * All photos are read before any request; the first unreadable one fails the whole upload, and
     * an empty selection succeeds at once with an empty URL list and no request.
     */
    public void uploadImage(boolean showLoading, final OnUploadCallBack callBack) {
        List<String> files = new ArrayList<>();
        for (String photo : photos()) {
            byte[] bytes = readBytes(photo);
            if (bytes == null) {
                callBack.onFail(-1, "图片读取失败");
                return;
            }
            files.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
        if (files.isEmpty()) {
            callBack.onSuccess(result(new ArrayList<String>()));
            return;
        }
        // The progress dialog is shown only when asked and when an Activity can host it.
        Dialog dialog = showLoading && findActivity(getContext()) != null
                ? ProgressDialog.show(getContext(), null, "图片上传中...") : null;
        new HttpUtils().setUrl(UPLOAD_URL).setParams("files", files).setMode(HttpUtils.Mode.List).setClass(String.class)
                .post(new HttpHandler(dialog) {
                    @Override
                    public void dealMessage(Message msg) {
                        // The server replies with a list of URL strings, one per uploaded file.
                        List<String> urls = getList(msg);
                        callBack.onSuccess(result(urls));
                    }

                    @Override
                    public void hasNoData() {
                        callBack.onFail(10015, "图片上传失败");
                    }

                    @Override
                    public void hasError() {
                        callBack.onFail(-1, "图片上传失败");
                    }
                }.setIsShowError(false));
    }

    /**
     * Builds {"code":0,"data":[urls]} and lets Gson turn it into UploadResultModel, so callers get
     * the same model a server response would give; null urls become an empty list.
     */
    private static UploadResultModel result(List<String> urls) {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.addProperty("code", 0);
        json.add("data", gson.toJsonTree(urls == null ? new ArrayList<String>() : urls));
        return gson.fromJson(json, UploadResultModel.class);
    }

    /**
     * Entries containing "://" are opened as URIs through the ContentResolver, others as file
     * paths; a null stream or any exception gives null.
     */
    private byte[] readBytes(String photo) {
        try (InputStream in = photo.contains("://")
                ? getContext().getContentResolver().openInputStream(Uri.parse(photo))
                : new FileInputStream(photo)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Photos are capped at max, plus one "+" cell while below it: max 9 with 3 photos
            // gives 4 cells, with 9 or more gives 9.
            int n = Math.min(photos().size(), max);
            return n < max ? n + 1 : n;
        }

        @Override
        public Object getItem(int position) {
            return position < photos().size() ? photos().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types keep a recycled photo cell from being handed to the "+" cell and the
         * reverse.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < photos().size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new SquareImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Loads the stored path or URI into the cell, passing the dark gray color resource
                // to ImageUtil.
                ImageUtil.getIns()._load_http_image_none(photos().get(position), image, android.R.color.darker_gray);
                return image;
            }
            TextView add = convertView instanceof TextView ? (TextView) convertView : new SquareTextView(getContext());
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(0xFF888888);
            add.setBackgroundColor(0xFFEEEEEE);
            return add;
        }
    }

    /**
     * Measures its height with the width spec so every grid cell is square.
     */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private static class SquareTextView extends TextView {
        SquareTextView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
