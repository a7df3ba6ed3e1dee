/*
 * Loads an image file and publishes it to the device gallery, and checks the storage permission
 * needed for that. decodeImage turns a path into a Bitmap, undoing a key-prefixed XOR layer when
 * one is present. saveImageToGallery calls it, overwrites the source file with the decoded picture
 * as JPEG, then registers that picture with the media store. The way it registers depends on the
 * API level. checkStoragePermission is a separate step for callers to run first, and it reports
 * later grants through a callback.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import permission.PermissionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import logging.Logger;

import callback.PermissionCallback;

public class ImageSaver {
    /**
     * Returns true straight away on API 33 and above. On 29–32 it checks the read permission, and
     * below 29 the write permission. If that permission is missing, it starts a request with code
     * 99008 and returns false, and the outcome arrives later through the callback.
     */
    public static boolean checkStoragePermission(Activity act, PermissionCallback callback){
        if(Build.VERSION.SDK_INT >= 33) {
            return true;
        }
        String permission;
        if(Build.VERSION.SDK_INT >= 29){
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }else{
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if(!PermissionHelper.hasPermission(act, permission)){
            PermissionHelper.requestPermission(act, 99008, permission, result -> invokeCallback(callback, result));
            return false;
        }
        return true;
    }
    /**
     * With an empty key, the file is decoded directly. Otherwise the buffer is sized from
     * available() and filled by one read call. The result is null after an IOException, or
     * whenever BitmapFactory cannot decode the bytes.
     */
    public static Bitmap decodeImage(String path, String gmkey){
        Bitmap bitmap2save;
        if(gmkey.isEmpty()){
            bitmap2save=BitmapFactory.decodeFile(path);
        }else{
            try(FileInputStream inputstream = new FileInputStream(path)){
                byte[] key = gmkey.getBytes();
                int keyLength = key.length;
                byte[] base64EncodedImage = new byte[inputstream.available()];
                inputstream.read(base64EncodedImage);
                String base64ImageData = new String(base64EncodedImage);
                // A keyed file starts with the key; other files are decoded as plain images.
                if(!base64ImageData.startsWith(gmkey)){
                    bitmap2save = BitmapFactory.decodeFile(path);
                }else{
                    // Skip the first key-length bytes and XOR the rest with the key
                    byte[] hdh = new byte[base64EncodedImage.length - keyLength];
                    for (int i = 0; i < hdh.length; i++) {
                        // Each output byte comes from file offset j = i + keyLength and is XORed
                        // with key[j % keyLength]. With a 4-byte key, output index 1 reads file
                        // offset 5 and uses key[1].
                        hdh[i] = (byte) (base64EncodedImage[i + keyLength] ^ key[(i + keyLength) % keyLength]);
                    }
                    bitmap2save = BitmapFactory.decodeByteArray(hdh, 0, hdh.length);
                }
            } catch (IOException e){
                Logger.exception("nf_save",e);
                return null;
            }
        }

        return bitmap2save;
    }
    /**
     * Returns false, leaving the file as it is, when it cannot be decoded; true once the local file
     * is rewritten. Gallery insertion failures are only logged.
     */
    public static boolean saveImageToGallery(Activity act, String path, String gmkey){
        Logger.debug("nf_SaveToLocal", "pic path :", path);
        Bitmap bitmap2save = decodeImage(path,gmkey);
        if(bitmap2save==null){
            return false;
        }
        boolean success = false;
        String name = "myImage";
        File currpic = new File(path);
        try {
            String file_name = currpic.getName();
            int dot = file_name.lastIndexOf('.');
            // The extension is stripped for the gallery display name: "a.b.jpg" becomes "a.b". A
            // name with no dot is kept whole.
            name = dot >= 0 ? file_name.substring(0,dot) : file_name;
            // The source file is replaced in place by JPEG data at quality 100, whatever its
            // extension or keyed form was. Any later read of this path sees the plain picture.
            FileOutputStream out = new FileOutputStream(currpic);
            if(bitmap2save!=null){
                bitmap2save.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            out.close();
            Logger.debug("nf_SaveToLocal", "succre ", path);
            success = true;
        } catch (FileNotFoundException e) {
            Logger.warning("nf_SaveToLocal", "error1 : ", e.toString());
            success = false;
        } catch (IOException e) {
            Logger.warning("nf_SaveToLocal", "error2", e.toString());
            success = false;
        }
        if(success){
            // From API 29, a new Pictures entry is inserted through the content resolver and the
            // bitmap is written into it a second time. A null URI or stream skips the write, and
            // success is not changed.
            if(Build.VERSION.SDK_INT >= 29){
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                ContentResolver resolver = act.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    if (uri != null) {
                        OutputStream stream = act.getContentResolver().openOutputStream(uri);
                        if (stream != null) {
                            if(bitmap2save!=null){
                                bitmap2save.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            }
                            stream.close();
                        }
                    }

                }catch (IOException e ) {
                    Logger.error("nf_SaveToLocal", e.getMessage());
                }
            }else{
                try {
                    // Below API 29, the rewritten file is copied into the media store by path. A
                    // missing file is only logged.
                    MediaStore.Images.Media.insertImage(act.getApplicationContext().getContentResolver(), currpic.getAbsolutePath(), name, null);
                } catch (FileNotFoundException e) {
                    Logger.error("SaveToLocal", e.getMessage());
                }

                // The media scanner is asked to index the rewritten file at its original location.
                act.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(currpic)));
            }
        }
        return  success;
    }
    /**
     * Does nothing for a null callback. Otherwise it forwards the value that PermissionHelper
     * passes back.
     */
    private static void invokeCallback(PermissionCallback callback, int requestCode) {
        if (callback != null) {
            callback.onResult(requestCode);
        }
    }
}
