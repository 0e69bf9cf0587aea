/*
 * Helpers that move bitmaps and serialized objects between memory and files. Each method catches
 * its own exceptions and prints them instead of throwing, and closes its stream in a finally
 * block. The load methods signal failure only by returning null, and the save methods give no
 * failure signal. saveObject and loadObject work as a pair: an object written under a dir and
 * filename is read back with the same two arguments.
 */
package com.ixvalix.movie.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class FileUtils {
    public static File saveBitmap(Bitmap bitmap, String filename) {
        File bitmapFile = null;
        BufferedOutputStream bos = null;
        try {
            bitmapFile = new File(filename);
            // The parent directory is everything before the last separator; a filename with no
            // separator throws here, the exception is caught below, and the method still returns
            // the File built above.
            String path = filename.substring(0, 
                    filename.lastIndexOf(File.separator));
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            bitmapFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(bitmapFile));
            // The bitmap is written as JPEG at full quality 100, so any alpha channel is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.e("", e.getMessage(), e);
                }
            }
        }
        return bitmapFile;
    }
    
    public static Bitmap loadBitmap(Uri photoUri, Context context) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), photoUri);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    public static void saveObject(Object object, File dir, String filename) {
        // Nothing is written when the object is null or dir is missing; dir is not created here.
        if(object == null || dir == null || !dir.exists())
            return;
        ObjectOutputStream oos = null;
        try {
            File movieFile = new File(dir, filename);
            oos = new ObjectOutputStream(new FileOutputStream(movieFile));
            // The object must be Serializable; otherwise writeObject throws and the failure is
            // only printed.
            oos.writeObject(object);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public static Object loadObject(File dir, String filename) {
        // Returns null when dir is missing, and also when the file is absent, corrupt or names an
        // unknown class.
        if(dir == null || !dir.exists())
            return null;
        ObjectInputStream ois = null;
        Object object = null;
        try {
            File movieFile = new File(dir, filename);
            ois = new ObjectInputStream(new FileInputStream(movieFile));
            object = ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }
}
