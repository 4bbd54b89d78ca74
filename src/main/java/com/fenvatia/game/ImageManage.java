/*
 * Lets the Unity activity pick a gallery image and get it back as a saved JPEG. TakePhotoImage
 * checks the storage permission. It then opens the picker with request code 101, or asks for the
 * permission with code 110, whose answer arrives in onRequestPermissionsResult. The picker result
 * goes to the static getRealPathFromUri, which resolves the Uri to a file path by API level and
 * provider. It decodes that path with getDiskBitmap and hands the bitmap to SaveBitmap. SaveBitmap
 * writes under a directory built from the static sPackageName, which only chooseFromAlbum sets,
 * and then sends Unity the file name as JSON.
 */
package com.fenvatia.game;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageManage
{

    /**
     * Activity used for the permission check, for starting the picker and for toasts; the
     * constructor sets it once.
     */
    UnityPlayerActivity unityActivity;
    /**
     * Static so that the static SaveBitmap can build its output path from it; it stays empty until
     * chooseFromAlbum runs.
     */
    static String sPackageName="";

    public ImageManage(UnityPlayerActivity _unityActivity)
    {
        unityActivity = _unityActivity;

    }

    static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Request code 101 is the only one getRealPathFromUri accepts, so the two values must change
     * together.
     */
    void chooseFromAlbum() {
        sPackageName = unityActivity.getPackageName();
        Intent choosePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        choosePictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        unityActivity.startActivityForResult(choosePictureIntent, 101);
    }

    //获取相片
    public void TakePhotoImage()
    {
        //判断是否有相册权限
        boolean hasPermission = PermissionsRequest.hasPermission(unityActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Code 110 passed to requestPermissions below must match the value that
        // onRequestPermissionsResult tests.
        if (!hasPermission) {
            CommonTools.LogPrint("TakePhotoImage:相册权限申请");
            if (OSUtils.isMiui()) {
                //如果是小米的手机，系统不再进行权限的弹窗提醒，会直接执行被拒绝的回调
                PhotoImageDenied();
            } else {
                //申请相册权限
                ActivityCompat.requestPermissions(unityActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 110);
            }
        }
        else
        {
            CommonTools.LogPrint("TakePhotoImage:已获取相册权限");
            //获取相册
            chooseFromAlbum();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults)
    {
        CommonTools.LogPrint("onRequestPermissionsResult:"+requestCode+"  "+grantResults.length);
        // An empty grantResults does nothing. Only the first result is read, since TakePhotoImage
        // asks for a single permission.
        if(requestCode == 110 && grantResults.length>0) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonTools.LogPrint("onRequestPermissionsResult:已获取 " + " 相册权限 ");
                //获取相册
                chooseFromAlbum();
            }
            else {
                CommonTools.LogPrint("onRequestPermissionsResult:相册权限" + " 权限拒绝 |  " + ActivityCompat.shouldShowRequestPermissionRationale(unityActivity, permissions[0]));
                PhotoImageDenied();
            }
        }
    }

    void PhotoImageDenied()
    {
        String tips="获取不到相册读写权限，请修改设备权限";
        Toast.makeText(unityActivity,tips, Toast.LENGTH_SHORT).show();
    }


    //处理相册选择结果
    public static void getRealPathFromUri(Context _context, int _requestCode, int _resultCode, Intent _data) {
        if (_requestCode == 101) {

            Log.e("ceaponFire3D", "getRealPathFromUri context=" + _context + "   | resultCode=" + _resultCode + "  ");
            // 获得图片Bitmap
            if(_data == null) {
                // With no Intent there is no Uri to resolve, so nothing is saved and Unity gets no
                // message.
                Log.e("ceaponFire3D", "getRealPathFromUri data == null");
                return;
            }

            int sdkVersion = Build.VERSION.SDK_INT;
            String imagePath = null;
            if(sdkVersion >= Build.VERSION_CODES.KITKAT) {
                Log.e("ceaponFire3D", "getRealPathFromUri sdkVersion >= 19");
                imagePath = ImageManage.getRealPathFromUriAboveApi19(_context,_data.getData());
            } else {
                Log.e("ceaponFire3D", "getRealPathFromUri sdkVersion < 19");
                imagePath = ImageManage.getRealPathFromUriBelowAPI19(_context, _data.getData());
            }

            // When the path cannot be resolved, imagePath stays null: getDiskBitmap returns null
            // and SaveBitmap only logs, so Unity hears nothing.
            Bitmap bmp = ImageManage.getDiskBitmap(imagePath);
            ImageManage.SaveBitmap(bmp);
        }
    }


    /**
     * Reads the first column of the first row and keeps the text after the last ':' as an image
     * id, then returns that id's DATA column from the external images table. If the first column
     * reads "image:42", it looks up _ID 42. Returns null when either query gives no cursor.
     */
    public static String getImagePathFromURI(Context context, Uri contentUri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String id = cursor.getString(0);
            id = id.substring(id.lastIndexOf(":") + 1);
            cursor.close();
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{id}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Android 4.4以下获取 路径
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        // Queries the Uri for its _data column with no selection, so the EMUI branch of
        // getDataColumn applies here.
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Android 4.4及以上版本获取路径
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        // Document Uris are handled by provider authority, then plain content Uris, then file
        // Uris. Document Uris from any provider other than media or downloads give null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的Uri, 则通过document Id处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // 使用':'分割
                String id = documentId.split(":")[1];

                // A document id such as "image:42" yields "42", which is matched against _ID.
                // Because a selection is passed, getDataColumn reads _data directly even on EMUI.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // A "raw:" id holds the file path itself. A numeric id is appended as the row id;
                // any other id, such as "msf:12", gives no path.
                if (documentId.startsWith("raw:")) {
                    // Drops the four characters of "raw:", so "raw:/storage/a.jpg" gives
                    // "/storage/a.jpg".
                    filePath = documentId.substring(4);
                } else if (TextUtils.isDigitsOnly(documentId)) {
                    // A numeric id such as "17" becomes row 17 of the public downloads table.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    filePath = getDataColumn(context, contentUri, null, null);
                }
            }
        } else if (CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if (FILE.equals(uri.getScheme())) {
            // 如果是file类型的Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        // The content scheme matches in any letter case, while "file" must match exactly. Any
        // other scheme leaves filePath null.
        return filePath;
    }




    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        // Only _data is projected, so a provider without that column makes getColumnIndexOrThrow
        // throw.
        String column = _DATA;
        String[] projection = {column};
        String imgPath = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Returns null when the query gives no row or throws. On EMUI a query with no
            // selection takes the path from getImagePathFromURI instead of the _data column.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                // Only calls with no selection reach this branch: the pre-19 path, plain content
                // Uris and numeric downloads ids. It discards this cursor's value and runs two new
                // queries through getImagePathFromURI.
                if(OSUtils.isEmui() && selection == null) // 华为手机特殊处理
                {
                    imgPath = getImagePathFromURI(context,uri);
                }else{
                    imgPath = cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imgPath;
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * 解码出Bitmap
     *
     * @param pathString 图片路径
     * @return 解码得到的Bitmap，失败时为null
     */
    static Bitmap getDiskBitmap(String pathString) {
        // Returns null for a null or empty path, a missing file, a failed decode or an exception
        // while decoding.
        if (TextUtils.isEmpty(pathString)) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves
                // the memory for large photos; the JPEG written later has no alpha anyway.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                bitmap = BitmapFactory.decodeFile(pathString, options);
            }
        } catch (Exception e) {
            Log.e("ceaponFire3D", "getDiskBitmap Exception path isEmpty ==>" + pathString + "  |  e=>" + e);
        }
        return bitmap;
    }

    //保存图片
    static void SaveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Log.e("ceaponFire3D", "SaveBitmap bitmap==null");
            return;
        }

        JSONObject jsonData = null;
        FileOutputStream fos = null;
        String filefullPath="/mnt/sdcard/Android/data/" + sPackageName + "/files/zhu_shen_huan_xiang/SugestBackTexture";
        // The name is the current time in seconds, such as "1234567890.jpg", so two saves within
        // one second use the same file.
        String fileName= CommonTools.getTimeMap() + ".jpg";
        String sugestFileFullName=filefullPath+"/"+fileName;

        try {
            File file = new File(filefullPath);
            if (!file.exists()) {
                // The result of mkdirs is not checked. If the directory is still missing, opening
                // the stream throws FileNotFoundException, fos stays null and the method returns
                // without telling Unity.
                file.mkdirs();
            }

            //文件存在直接覆盖
            fos = new FileOutputStream(sugestFileFullName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos == null) {
            return;
        }
        //JPEG压缩，数值越大质量越高
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Unity gets only eventName "realimage" and the bare file name, not the directory.
        jsonData=new JSONObject();
        try {
            jsonData.put("eventName","realimage");
            jsonData.put("fileName",fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonTools.onSendMsgToUnity(jsonData.toString());
    }


    private static final String _DATA = "_data";
    private static final String CONTENT = "content";
    private static final String FILE = "file";


    //直接读取本地图片
    public byte[] getFromRawLogo(){
        // Reads through UnityPlayer.currentActivity, not the unityActivity field. The PNG quality
        // value is ignored because PNG is lossless. The result is an empty array when the drawable
        // cannot be decoded.
        Resources r= UnityPlayer.currentActivity.getResources();
        Bitmap bmp= BitmapFactory.decodeResource(r, R.drawable.logo);
        Log.d("ceaponFire3D", "getFromRawLogo "+r+"   bitmap="+bmp);
        if(bmp!=null){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
        return new byte[0];
    }
}
