/*
 * Reads back a List that ListCacheWriter serialized under the shared object-cache directory,
 * returning null when external storage is not mounted or the read fails in any way.
 */
package com.ixvalix.movie.util;

import android.os.Environment;

import com.ixvalix.movie.AppStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.List;

public class ListCacheReader<T> {
    
    /**
     * The directory is taken once per instance from AppStorage and is not created here.
     */
    private final String cacheDir = AppStorage.StoragePaths.objectPathDir;
    
    public List<T> readList(String fileName){
        List<T> res = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
                FileInputStream fis;
                ObjectInputStream ois;
                try {
                    File cacheFIle = new File(cacheDir, fileName);
                    fis = new FileInputStream(cacheFIle);
                    ois = new ObjectInputStream(fis);
                    // The cast is unchecked, so element types are not verified; a file holding
                    // other types fails later with ClassCastException wherever its elements are
                    // used.
                    res = (List<T>)ois.readObject();
                    fis.close();
                    ois.close();
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (OptionalDataException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        return res;
    }

}
