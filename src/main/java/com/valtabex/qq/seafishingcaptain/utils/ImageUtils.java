package com.valtabex.qq.seafishingcaptain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The picture steps of the three screens that upload one (AddOrRegisterShip, PerfectShipInfo,
 * SetShareFlag): the gallery or camera, the crop screen, the preview and the upload part. Results
 * come back to the screen under its request codes: 0 gallery, 1 camera, then the crop's own code.
 */
public class ImageUtils {

    //  选择图片来源:相册(请求码0)或拍照(请求码1,照片存在DCIM下的fileName)
    public static void showSelectDialog(final Activity activity, String title, final String fileName) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent pick = new Intent(Intent.ACTION_PICK);
                            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(pick, 0);
                        } else {
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, fileName)));
                            activity.startActivityForResult(camera, 1);
                        }
                    }
                })
                .show();
    }

    //  裁剪图片为outputX×outputY的正方形,PNG结果写入outUri
    public static void cropImage(Activity activity, Uri uri, int outputX, int outputY, Uri outUri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    //  上传用的图片文件(表单字段file)
    public static MultipartBody.Part filePart(Uri imageUri) {
        File file = new File(imageUri.getPath());
        return MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    /**
     * Decodes the image at uri (the cropped picture file) and returns it as PNG bytes, which
     * Glide 3 loads with load(byte[]) and never caches, so a new crop into the same file always
     * shows. Returns null when the file can't be read or decoded.
     */
    public static byte[] getBitmapFromUri(Uri uri, Context context) {
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            return output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
