/*
 * Launches the system camera, gallery, video recorder and crop screen with startActivityForResult,
 * then turns the result into a local file path. The owning Activity must pass its result arguments
 * to this class's onActivityResult, which picks the path by request code. The crop result is not
 * read here. A camera photo goes to a file named before launch and kept in the static
 * cameraFilePath, which onActivityResult reads and clears. A launch with no matching app shows a
 * toast instead of throwing.
 */
package net.dravator.zwh.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import net.dravator.zwh.file.FilePathUtils;

/**
 * 调用系统相机、相册和录像，取回所选媒体的本地路径；头像用系统裁剪。
 * 请求码：1 拍照，2 相册图片，3 本地视频，4 录像（MainActivity 按 4 处理），1000821 裁剪（UserDetailInfoActivity）。
 */
public class GetSysMedia {

	public static final int REQUEST_CAMERA_PHOTO = 1;
	public static final int REQUEST_GALLERY_PHOTO = 2;
	public static final int REQUEST_GALLERY_VIDEO = 3;
	public static final int REQUEST_CAMERA_VIDEO = 4;
	public static final int REQUEST_PIC_CUT = 1000821;

	/**
	 * 拍照的输出文件。静态保存，因为结果可能由同一界面的另一个实例取回。
	 */
	private static String cameraFilePath = null;

	/**
	 * Used to launch intents, build dialogs and query the content resolver.
	 */
	private Activity activity;

	public GetSysMedia(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 选择图片：拍照或相册
	 */
	public void showDialog() {
		new AlertDialog.Builder(activity).setTitle("选择图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							getPhotoViaCamera();
						} else {
							start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_PHOTO);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 选择视频：录像或本地视频
	 */
	public void showVideoDialog() {
		new AlertDialog.Builder(activity).setTitle("选择视频")
				.setItems(new String[] { "录制视频", "选择本地视频" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							getVideoViaCamera();
						} else {
							start(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_VIDEO);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	public void getVideoViaCamera() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Quality 1 asks the recorder for high quality; 0 would ask for low.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		start(intent, REQUEST_CAMERA_VIDEO);
	}

	private void getPhotoViaCamera() {
		File dir = new File(FilePathUtils.SDCARD_ROOT_PATH + "camera/");
		dir.mkdirs();
		// The millisecond timestamp gives each shot a new name. The path is stored before launch
		// because the camera writes to EXTRA_OUTPUT and this request ignores the result intent.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		cameraFilePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		start(intent, REQUEST_CAMERA_PHOTO);
	}

	/**
	 * 系统裁剪成 150x150 的头像，结果以 "data" Bitmap 返回，请求码 1000821
	 */
	public void startPicCut(Activity activity, Uri uri) {
		// Uses the Activity passed in rather than the field, so the crop result reaches that
		// Activity's onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		try {
			activity.startActivityForResult(intent, REQUEST_PIC_CUT);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的图片裁剪程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @return 所选或所拍媒体的本地路径；取消、请求码不是本类的或路径取不到时为 null
	 */
	public String onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel returns before the request code is read, so cameraFilePath stays set until the
		// next shot replaces it.
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		switch (requestCode) {
		case REQUEST_CAMERA_PHOTO:
			String path = cameraFilePath;
			// Cleared so a later result cannot return an old photo path.
			cameraFilePath = null;
			// A missing file has length 0 too, so both cases mean the camera saved nothing.
			if (path != null && new File(path).length() > 0) {
				return path;
			}
			return null;
		case REQUEST_GALLERY_PHOTO:
		case REQUEST_GALLERY_VIDEO:
		case REQUEST_CAMERA_VIDEO:
			// The picker and recorder results carry the media Uri in data.
			return data == null ? null : uriToPath(data.getData());
		default:
			return null;
		}
	}

	private String uriToPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path; any other Uri is looked up in the MediaStore DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		// Any query failure, such as a provider without a DATA column, is swallowed and ends in
		// null.
		try {
			cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Shared launcher for every request except crop, which has its own toast text.
	 */
	private void start(Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的相机或相册程序", Toast.LENGTH_SHORT).show();
		}
	}
}
