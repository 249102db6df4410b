/*
 * Turns photo files into smaller Bitmaps and JPEG output. getRotateBitmap reads the EXIF rotation
 * and decodes through bitmapCompress, which subsamples by file size and then lets bitmapQuality
 * lower JPEG quality until the encoding fits in 150 KB; it then rotates the result.
 * CompressPhotoTask runs that for a list of paths off the main thread, writes each Bitmap to a
 * temporary file and hands the new paths to a CompressCallback while a progress dialog is shown.
 */
package md.cc.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.l1512.frame.utils.HuiToolCtx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BitmapUtil {
	private static final String TAG = "BitmapUtil";
	/**
	 * 计算图片的缩放值
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Doubles the factor while both halved sides stay above the request, so the result is
			// a power of two. Example: height 4000 and width 3000 against 1920 and 1080 give
			// halves 2000 and 1500, which pass at 1 but not at 2, so 2 is returned.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		Log.d(TAG, "calculateInSampleSize inSampleSize: " + inSampleSize);
		Log.d(TAG, "height: " + height + "   width: " + width);
		Log.d(TAG, "reqHeight: " + reqHeight + "   reqWidth: " + reqWidth);
		return inSampleSize;
	}

	/**
	 * Decodes a file at full size when it is at most 200 KB; otherwise samples it down against the
	 * screen size from HuiToolCtx and passes the result through bitmapQuality.
	 */
	public static Bitmap bitmapCompress2(String srcPath) {
		File mFile = new File(srcPath);
		if (mFile.length() <= 200 * 1024)// 当文件小于200k的时候不进行压缩，直接返回原图
			return BitmapFactory.decodeFile(srcPath);
		int reqWidth = HuiToolCtx.getInstance().getScreenWidth();
		int reqHeight = HuiToolCtx.getInstance().getScreenHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		// 计算图片的压缩值
		int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return bitmapQuality(BitmapFactory.decodeFile(srcPath, options));
	}

	public static Bitmap bitmapCompress(String srcPath) {
		File mFile = new File(srcPath);
		long size = mFile.length();
		long limitSize = 150 * 1024;
		if (size <= limitSize)// 当文件小于limitSize的时候不进行压缩，直接返回原图
			return BitmapFactory.decodeFile(srcPath);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, options);
		int base = options.outHeight;// 以高度做为基准点

		// The square root turns the size ratio into a per-side ratio, since both sides shrink
		// together. Example: a 600 KB file gives 4, root 2, sample size 2; a 1 MB file gives about
		// 6.83, root about 2.61.
		float scale = (float) size / limitSize;
		double sqrtScale = Math.sqrt(scale);

		int scaleHeight = (int) (base / sqrtScale);
		int scaleWidth = (int) (options.outWidth / sqrtScale);

		// 计算缩放比
		options.outHeight = scaleHeight;
		options.outWidth = scaleWidth;
		// Adding 0.5 rounds to nearest, so 2.61 becomes 3; ratios below 2.25, files under about
		// 337 KB, give 1 and rely on bitmapQuality alone.
		options.inSampleSize = (int) (sqrtScale + 0.5);
		options.inJustDecodeBounds = false;

		Bitmap decoded = BitmapFactory.decodeFile(srcPath, options);
		// decodeFile gives null for a missing or undecodable file, and that null reaches the
		// caller.
		if (decoded == null)
			return null;
		return bitmapQuality(decoded);
	}

	/**
	 * 对已经缩放过的进行质量缩放，缩放到150k以内
	 */
	public static Bitmap bitmapQuality(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Steps quality down by 10 from 100, re-encoding into the emptied buffer, until the JPEG
		// fits within 150 KB.
		while (baos.size() > 150 * 1024) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		// Decoding the compressed bytes yields a Bitmap that carries the JPEG loss; if that decode
		// fails, the input Bitmap is returned instead.
		Bitmap bitmap2 = BitmapFactory.decodeStream(bais);
		try {
			baos.close();
			bais.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap2 != null ? bitmap2 : bitmap;
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 *
	 */
	private static int getRotateDegree(String photoPath) {
		try {
			ExifInterface exifInterface = new ExifInterface(photoPath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to degrees; mirrored orientations, a missing tag
			// or an unreadable file give 0.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 通过Matrix把bitmap顺时针旋转degree度
	 * 
	 * @param degree
	 *            度数
	 * @param bitmap
	 *            原bitmap
	 * @return
	 */
	private static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// For 90 and 270 the new Bitmap has width and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 获取旋转后的Bitmap
	 *
	 */
	public static Bitmap getRotateBitmap(String path) {
		// The angle comes from the file, since the decoded Bitmap carries no EXIF data.
		int degree = getRotateDegree(path);
		Bitmap bitmap = bitmapCompress(path);
		// With no rotation or a failed decode, the Bitmap from bitmapCompress, possibly null, is
		// returned as is.
		if (degree > 0 && bitmap != null) {
			return rotateBitmap(degree, bitmap);
		}
		return bitmap;
	}

	/**
	 * 把Bitmap转换为base64
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 回调接口
	 */
	public interface CompressCallback {
		void onCallback(List<String> filePaths);
	}

	public void executeCompressTask(Context context, List<String> filePaths, CompressCallback callback) {
		// The task is an inner class, so this needs a BitmapUtil instance.
		new CompressPhotoTask(context, filePaths, callback).execute();
	}

	class CompressPhotoTask extends AsyncTask<Void, Integer, List<String>> {

		private CompressCallback callback;
		private ProgressDialog progressDialog;
		private List<String> filePaths;

		public CompressPhotoTask(Context context, List<String> filePaths, CompressCallback callback) {
			this.filePaths = filePaths;
			this.callback = callback;
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("图片处理中");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgressNumberFormat(null);
		}

		@Override
		protected List<String> doInBackground(Void... voids) {
			// One timestamp prefix per run; appending the index keeps file names apart within the
			// run.
			String prefix = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
			int rest = filePaths.size();
			List<String> newFilePaths = new ArrayList<>();
			for (int i = 0; i < filePaths.size(); i++) {
				// Reports the share done before each file, so four files show 0, 25, 50 and 75,
				// and the dialog closes without reaching 100.
				publishProgress(100 * i / filePaths.size());
				rest--;
				Bitmap bitmap = getRotateBitmap(filePaths.get(i));
				// Files that fail to decode are skipped, so the result can be shorter than the
				// input and its positions need not match.
				if (bitmap == null)
					continue;
				String path = FileUtil.getInstance().saveBitmapToTempFile(prefix + i, bitmap);
				newFilePaths.add(path);
			}
			return newFilePaths;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(List<String> filePaths) {
			progressDialog.dismiss();
			if (callback != null)
				callback.onCallback(filePaths);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			// AsyncTask calls this instead of onPostExecute after cancellation, so the dialog is
			// closed here too.
			progressDialog.dismiss();
		}
	}
}
