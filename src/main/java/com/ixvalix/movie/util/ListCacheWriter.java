/*
 * Serializes a List into a named file under the shared object-cache directory for ListCacheReader
 * to load, returning true only when writing and closing both succeed.
 */
package com.ixvalix.movie.util;

import android.os.Environment;

import com.ixvalix.movie.AppStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

public class ListCacheWriter<T> {

    private final String cacheDir = AppStorage.StoragePaths.objectPathDir;
    
    public boolean writeList(String fileName, List<T> cacheList){
        File createDir;
        boolean res = false;
            // When external storage is not mounted, nothing is touched and false is returned.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

                // The directory tree is created on demand.
                createDir = new File(cacheDir);
                if (!createDir.exists()) {
                    createDir.mkdirs();
                }

                File cacheFIle = new File(createDir, fileName);
                FileOutputStream fos;
                ObjectOutputStream oos;
                try {
                    fos = new FileOutputStream(cacheFIle);
                    oos = new ObjectOutputStream(fos);
                    // The list and every element must be Serializable; otherwise a
                    // NotSerializableException, which is an IOException, is caught and false is
                    // returned.
                    oos.writeObject(cacheList);
                    fos.close();
                    oos.close();
                    res = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
            }
        return res;
    }
}
